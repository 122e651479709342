package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects only the login session field of MultiRepositoryUseCase2.
 */
public final class MultiRepositoryUseCase2MembersInjector implements MembersInjector<MultiRepositoryUseCase2> {
  private final Provider<LoginTrackingSession> dependencyProvider;

  public MultiRepositoryUseCase2MembersInjector(Provider<LoginTrackingSession> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  public static MembersInjector<MultiRepositoryUseCase2> create(
      Provider<LoginTrackingSession> dependencyProvider) {
    return new MultiRepositoryUseCase2MembersInjector(dependencyProvider);
  }

  @Override
  public void injectMembers(MultiRepositoryUseCase2 instance) {
    // The provider is consulted again for every injection.
    ServiceMembersInjector.injectLogFlowRuid(instance, dependencyProvider.get());
  }
}
