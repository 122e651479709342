/*
 * Injects the LoginTrackingSession into an AiHelpSupportUseCase by writing its logFlowRUID field
 * directly, not through ServiceMembersInjector. GameInfoFactory makes the same write right after
 * construction.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AiHelpSupportUseCaseMembersInjector implements MembersInjector<AiHelpSupportUseCase> {
  private final Provider<LoginTrackingSession> appContextProvider;

  public AiHelpSupportUseCaseMembersInjector(Provider<LoginTrackingSession> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  public static MembersInjector<AiHelpSupportUseCase> create(
      Provider<LoginTrackingSession> appContextProvider) {
    return new AiHelpSupportUseCaseMembersInjector(appContextProvider);
  }

  @Override
  public void injectMembers(AiHelpSupportUseCase instance) {
    // The provider is read on every call and never cached here.
    instance.logFlowRUID = appContextProvider.get();
  }
}
