/*
 * Dagger members injector for ConfigTimeUseCase that injects only the login tracking session. The
 * field write is delegated to ServiceMembersInjector.injectLogFlowRuid, so the field set is
 * whichever one that shared helper writes.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * A {@link MembersInjector} implementation for {@link ConfigTimeUseCase}.
 */
public final class ConfigTimeUseCaseMembersInjector implements MembersInjector<ConfigTimeUseCase> {
  private final Provider<LoginTrackingSession> loginSessionProvider;

  public ConfigTimeUseCaseMembersInjector(Provider<LoginTrackingSession> loginSessionProvider) {
    this.loginSessionProvider = loginSessionProvider;
  }

  public static MembersInjector<ConfigTimeUseCase> create(Provider<LoginTrackingSession> loginSessionProvider) {
    return new ConfigTimeUseCaseMembersInjector(loginSessionProvider);
  }

  @Override
  public void injectMembers(ConfigTimeUseCase instance) {
    // The provider is read once for each injected instance.
    ServiceMembersInjector.injectLogFlowRuid(instance, loginSessionProvider.get());
  }
}
