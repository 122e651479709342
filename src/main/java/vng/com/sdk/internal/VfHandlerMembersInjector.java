/*
 * Injects the LoginTrackingSession into a VfHandler by assigning logFlowRUID directly. The
 * provider is read afresh on every injectMembers call, so whether handlers share a session depends
 * on how it is bound.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VfHandlerMembersInjector implements MembersInjector<VfHandler> {
  private final Provider<LoginTrackingSession> appContextProvider;

  public VfHandlerMembersInjector(Provider<LoginTrackingSession> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  public static MembersInjector<VfHandler> create(Provider<LoginTrackingSession> appContextProvider) {
    return new VfHandlerMembersInjector(appContextProvider);
  }

  @Override
  public void injectMembers(VfHandler instance) {
    instance.logFlowRUID = appContextProvider.get();
  }
}
