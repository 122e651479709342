package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the login session on SecureInfoFetcher2 through the shared SessionMembersInjector helper.
 */
public final class SecureInfoFetcher2MembersInjector implements MembersInjector<SecureInfoFetcher2> {
  private final Provider<LoginTrackingSession> loginSessionProvider;

  public SecureInfoFetcher2MembersInjector(Provider<LoginTrackingSession> provider) {
    this.loginSessionProvider = provider;
  }

  public static MembersInjector<SecureInfoFetcher2> create(Provider<LoginTrackingSession> provider) {
    return new SecureInfoFetcher2MembersInjector(provider);
  }

  @Override
  public void injectMembers(SecureInfoFetcher2 secureInfoFetcher2) {
    // Fetches from the provider on each call, so two instances may get different sessions if the
    // binding is unscoped.
    ServiceMembersInjector.injectLogFlowRuid(secureInfoFetcher2, this.loginSessionProvider.get());
  }
}
