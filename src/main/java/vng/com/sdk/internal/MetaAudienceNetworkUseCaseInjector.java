/*
 * Sets the LoginTrackingSession on an existing MetaAudienceNetworkUseCaseImpl, fetching it from
 * the provider on each injectMembers call. It repeats the post-construction step of
 * MetaAudienceNetworkUseCaseFactory.get for instances that were built elsewhere.
 */
package vng.com.sdk.internal;

import vng.com.sdk.internal.core.domain.usecases.MetaAudienceNetworkUseCaseImpl;
import dagger.MembersInjector;

import javax.inject.Provider;


public final class MetaAudienceNetworkUseCaseInjector implements MembersInjector<MetaAudienceNetworkUseCaseImpl> {
  private final Provider<LoginTrackingSession> provider;

  public MetaAudienceNetworkUseCaseInjector(Provider<LoginTrackingSession> provider) {
    this.provider = provider;
  }

  public static MembersInjector<MetaAudienceNetworkUseCaseImpl> create(
          Provider<LoginTrackingSession> provider) {
    return new MetaAudienceNetworkUseCaseInjector(provider);
  }

  @Override
  public void injectMembers(MetaAudienceNetworkUseCaseImpl instance) {
    ServiceMembersInjector.injectLogFlowRuid(instance, provider.get());
  }
}
