/*
 * Supplies RepositoryUseCase with a LoginTrackingSession by calling the shared
 * ServiceMembersInjector.injectLogFlowRuid with the provider's current value.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RepositoryUseCaseMembersInjector implements MembersInjector<RepositoryUseCase> {
  private final Provider<LoginTrackingSession> dependencyProvider;

  public RepositoryUseCaseMembersInjector(Provider<LoginTrackingSession> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  public static MembersInjector<RepositoryUseCase> create(
      Provider<LoginTrackingSession> dependencyProvider) {
    return new RepositoryUseCaseMembersInjector(dependencyProvider);
  }

  @Override
  public void injectMembers(RepositoryUseCase instance) {
    // The provider is read here on each injection, so two RepositoryUseCase instances share a
    // session only if its binding is scoped.
    ServiceMembersInjector.injectLogFlowRuid(instance, dependencyProvider.get());
  }
}
