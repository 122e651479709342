/*
 * Gives a BaseBootLoader its LoginTrackingSession after construction. Each injectMembers call asks
 * the provider for a session and delegates the assignment to
 * ServiceMembersInjector.injectLogFlowRuid.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseBootLoaderMembersInjector implements MembersInjector<BaseBootLoader> {
  private final Provider<LoginTrackingSession> provider;

  public BaseBootLoaderMembersInjector(Provider<LoginTrackingSession> provider) {
    this.provider = provider;
  }

  public static MembersInjector<BaseBootLoader> create(Provider<LoginTrackingSession> provider) {
    return new BaseBootLoaderMembersInjector(provider);
  }

  @Override
  public void injectMembers(BaseBootLoader instance) {
    ServiceMembersInjector.injectLogFlowRuid(instance, provider.get());
  }
}
