/*
 * Injects the LoginTrackingSession into an EventButtonHandler through
 * ServiceMembersInjector.injectLogFlowRuid.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventButtonHandlerMembersInjector implements MembersInjector<EventButtonHandler> {
  private final Provider<LoginTrackingSession> appContextProvider;

  public EventButtonHandlerMembersInjector(Provider<LoginTrackingSession> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  public static MembersInjector<EventButtonHandler> create(
      Provider<LoginTrackingSession> appContextProvider) {
    return new EventButtonHandlerMembersInjector(appContextProvider);
  }

  @Override
  public void injectMembers(EventButtonHandler instance) {
    // Each call reads the provider anew, so whether separate handlers share one session depends on
    // how that provider is bound.
    ServiceMembersInjector.injectLogFlowRuid(instance, appContextProvider.get());
  }
}
