/*
 * Injects the LoginTrackingSession into an EventButtonUseCase through
 * ServiceMembersInjector.injectLogFlowRuid, the same helper the EventButtonHandler injector calls.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventButtonUseCaseMembersInjector implements MembersInjector<EventButtonUseCase> {
  private final Provider<LoginTrackingSession> appContextProvider;

  public EventButtonUseCaseMembersInjector(Provider<LoginTrackingSession> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  public static MembersInjector<EventButtonUseCase> create(
      Provider<LoginTrackingSession> appContextProvider) {
    return new EventButtonUseCaseMembersInjector(appContextProvider);
  }

  @Override
  public void injectMembers(EventButtonUseCase instance) {
    // The provider is read per call, so two use cases share a session only if the provider hands
    // back the same object.
    ServiceMembersInjector.injectLogFlowRuid(instance, appContextProvider.get());
  }
}
