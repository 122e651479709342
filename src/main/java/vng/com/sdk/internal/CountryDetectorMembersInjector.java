/*
 * Sets the LoginTrackingSession on an already constructed CountryDetector. It takes a session from
 * the provider on each injectMembers call and delegates to ServiceMembersInjector, the same step
 * CountryDetectorFactory.get performs after construction.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CountryDetectorMembersInjector implements MembersInjector<CountryDetector> {
  private final Provider<LoginTrackingSession> provider;

  public CountryDetectorMembersInjector(Provider<LoginTrackingSession> provider) {
    this.provider = provider;
  }

  public static MembersInjector<CountryDetector> create(Provider<LoginTrackingSession> provider) {
    return new CountryDetectorMembersInjector(provider);
  }

  @Override
  public void injectMembers(CountryDetector instance) {
    ServiceMembersInjector.injectLogFlowRuid(instance, provider.get());
  }
}
