/*
 * For each SecureInfoUseCase injected, takes one LoginTrackingSession from the provider and passes
 * both to ServiceMembersInjector.injectLogFlowRuid.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the login session on SecureInfoUseCase through the shared SessionMembersInjector helper.
 */
public final class SecureInfoUseCaseMembersInjector implements MembersInjector<SecureInfoUseCase> {
  private final Provider<LoginTrackingSession> loginSessionProvider;

  public SecureInfoUseCaseMembersInjector(Provider<LoginTrackingSession> provider) {
    this.loginSessionProvider = provider;
  }

  public static MembersInjector<SecureInfoUseCase> create(Provider<LoginTrackingSession> provider) {
    return new SecureInfoUseCaseMembersInjector(provider);
  }

  @Override
  public void injectMembers(SecureInfoUseCase secureInfoUseCase) {
    // The session is fetched at injection time, not when the injector is made. Each use case
    // therefore gets what the provider holds then.
    ServiceMembersInjector.injectLogFlowRuid(secureInfoUseCase, this.loginSessionProvider.get());
  }
}
