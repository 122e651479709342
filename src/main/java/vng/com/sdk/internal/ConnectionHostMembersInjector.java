/*
 * Injects the LoginTrackingSession into a ConnectionHost through
 * ServiceMembersInjector.injectLogFlowRuid, a helper that several injectors in this package share,
 * so the target field is written in one place. The provider is read once per injectMembers call.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConnectionHostMembersInjector implements MembersInjector<ConnectionHost> {
  private final Provider<LoginTrackingSession> appContextProvider;

  public ConnectionHostMembersInjector(Provider<LoginTrackingSession> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  public static MembersInjector<ConnectionHost> create(Provider<LoginTrackingSession> appContextProvider) {
    return new ConnectionHostMembersInjector(appContextProvider);
  }

  @Override
  public void injectMembers(ConnectionHost instance) {
    ServiceMembersInjector.injectLogFlowRuid(instance, appContextProvider.get());
  }
}
