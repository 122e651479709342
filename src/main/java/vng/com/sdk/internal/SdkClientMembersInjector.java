/*
 * Injects the LoginTrackingSession into an SdkClient by writing its logFlowRUID field directly.
 * AiHelpSupportUseCaseMembersInjector and VfHandlerMembersInjector use the same direct write
 * instead of the shared ServiceMembersInjector helper.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SdkClientMembersInjector implements MembersInjector<SdkClient> {
  private final Provider<LoginTrackingSession> appContextProvider;

  public SdkClientMembersInjector(Provider<LoginTrackingSession> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  public static MembersInjector<SdkClient> create(Provider<LoginTrackingSession> appContextProvider) {
    return new SdkClientMembersInjector(appContextProvider);
  }

  @Override
  public void injectMembers(SdkClient instance) {
    instance.logFlowRUID = appContextProvider.get();
  }
}
