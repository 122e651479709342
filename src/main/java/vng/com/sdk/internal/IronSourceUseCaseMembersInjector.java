package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects only the login session field, through the shared ServiceMembersInjector helper.
 */
public final class IronSourceUseCaseMembersInjector implements MembersInjector<IronSourceUseCase> {
  private final Provider<LoginSession3> dependencyProvider;

  public IronSourceUseCaseMembersInjector(Provider<LoginSession3> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  public static MembersInjector<IronSourceUseCase> create(
      Provider<LoginSession3> dependencyProvider) {
    return new IronSourceUseCaseMembersInjector(dependencyProvider);
  }

  @Override
  public void injectMembers(IronSourceUseCase instance) {
    // A fresh get() runs per injection, so scoping of LoginSession3 decides whether instances
    // share it.
    instance.logFlowRUID = dependencyProvider.get();
  }
}
