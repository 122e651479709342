/*
 * Field injection for MultiRepositoryStringUseCase: it resolves a LoginTrackingSession and hands
 * it to ServiceMembersInjector.injectLogFlowRuid, the shared setter for that field.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MultiRepositoryStringUseCaseMembersInjector implements MembersInjector<MultiRepositoryStringUseCase> {
  private final Provider<LoginTrackingSession> dependencyProvider;

  public MultiRepositoryStringUseCaseMembersInjector(Provider<LoginTrackingSession> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  public static MembersInjector<MultiRepositoryStringUseCase> create(
      Provider<LoginTrackingSession> dependencyProvider) {
    return new MultiRepositoryStringUseCaseMembersInjector(dependencyProvider);
  }

  @Override
  public void injectMembers(MultiRepositoryStringUseCase instance) {
    // A new provider get() on each injection; whether instances share a session depends on how
    // LoginTrackingSession is scoped.
    ServiceMembersInjector.injectLogFlowRuid(instance, dependencyProvider.get());
  }
}
