/*
 * Injects a LoginTrackingSession into IronSourceUseCase by writing its logFlowRUID field directly,
 * where the sibling injectors go through ServiceMembersInjector.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IronSourceUseCaseMembersInjector implements MembersInjector<IronSourceUseCase> {
  /**
   * Resolved lazily, only when injectMembers runs.
   */
  private final Provider<LoginTrackingSession> dependencyProvider;

  public IronSourceUseCaseMembersInjector(Provider<LoginTrackingSession> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  public static MembersInjector<IronSourceUseCase> create(
      Provider<LoginTrackingSession> dependencyProvider) {
    return new IronSourceUseCaseMembersInjector(dependencyProvider);
  }

  @Override
  public void injectMembers(IronSourceUseCase instance) {
    // A fresh get() runs per injection, so scoping of LoginTrackingSession decides whether instances
    // share it.
    instance.logFlowRUID = dependencyProvider.get();
  }
}
