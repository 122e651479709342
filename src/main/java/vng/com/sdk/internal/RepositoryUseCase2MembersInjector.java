/*
 * Members injector for RepositoryUseCase2: each injectMembers call takes a LoginTrackingSession
 * from its provider and passes it to ServiceMembersInjector.injectLogFlowRuid for that instance.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RepositoryUseCase2MembersInjector implements MembersInjector<RepositoryUseCase2> {
  private final Provider<LoginTrackingSession> loginSessionProvider;

  public RepositoryUseCase2MembersInjector(Provider<LoginTrackingSession> provider) {
    this.loginSessionProvider = provider;
  }

  /**
   * Returns the constructor's result typed as MembersInjector.
   */
  public static MembersInjector<RepositoryUseCase2> create(Provider<LoginTrackingSession> provider) {
    return new RepositoryUseCase2MembersInjector(provider);
  }

  @Override
  public void injectMembers(RepositoryUseCase2 repositoryUseCase2) {
    ServiceMembersInjector.injectLogFlowRuid(repositoryUseCase2, this.loginSessionProvider.get());
  }
}
