/*
 * Gives MultiRepositoryUseCase its LoginTrackingSession after construction by delegating the field
 * write to ServiceMembersInjector.injectLogFlowRuid.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MultiRepositoryUseCaseMembersInjector implements MembersInjector<MultiRepositoryUseCase> {
  private final Provider<LoginTrackingSession> dependencyProvider;

  public MultiRepositoryUseCaseMembersInjector(Provider<LoginTrackingSession> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  public static MembersInjector<MultiRepositoryUseCase> create(
      Provider<LoginTrackingSession> dependencyProvider) {
    return new MultiRepositoryUseCaseMembersInjector(dependencyProvider);
  }

  @Override
  public void injectMembers(MultiRepositoryUseCase instance) {
    // The session is fetched at injection time, not when this injector is created, so the provider
    // can be bound before the session exists.
    ServiceMembersInjector.injectLogFlowRuid(instance, dependencyProvider.get());
  }
}
