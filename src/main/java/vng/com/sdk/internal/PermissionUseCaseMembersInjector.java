/*
 * Dagger members injector for PermissionUseCase. Each injectMembers call gets a
 * LoginTrackingSession from the provider and gives it to ServiceMembersInjector.injectLogFlowRuid,
 * which sets it on the instance.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects only the login session field of PermissionUseCase.
 */
public final class PermissionUseCaseMembersInjector implements MembersInjector<PermissionUseCase> {
  /**
   * Holding a Provider rather than a session resolves the session when injection runs, not when
   * the injector is built.
   */
  private final Provider<LoginTrackingSession> dependencyProvider;

  public PermissionUseCaseMembersInjector(Provider<LoginTrackingSession> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  public static MembersInjector<PermissionUseCase> create(
      Provider<LoginTrackingSession> dependencyProvider) {
    return new PermissionUseCaseMembersInjector(dependencyProvider);
  }

  @Override
  public void injectMembers(PermissionUseCase instance) {
    // The provider is consulted again for every injection.
    ServiceMembersInjector.injectLogFlowRuid(instance, dependencyProvider.get());
  }
}
