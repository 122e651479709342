/*
 * Injects the LoginTrackingSession into a MappingGuestHandler through
 * ServiceMembersInjector.injectLogFlowRuid.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MappingGuestHandlerMembersInjector implements MembersInjector<MappingGuestHandler> {
  private final Provider<LoginTrackingSession> appContextProvider;

  public MappingGuestHandlerMembersInjector(Provider<LoginTrackingSession> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  public static MembersInjector<MappingGuestHandler> create(
      Provider<LoginTrackingSession> appContextProvider) {
    return new MappingGuestHandlerMembersInjector(appContextProvider);
  }

  @Override
  public void injectMembers(MappingGuestHandler instance) {
    // The provider is read here rather than in the constructor, so the session is fetched only
    // when injection actually happens.
    ServiceMembersInjector.injectLogFlowRuid(instance, appContextProvider.get());
  }
}
