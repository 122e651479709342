/*
 * Field-injects an ApolloTrackingViewModel. injectMembers fetches a GameRequest from the provider
 * on every call and routes it through the static injectDependency, which other code can also call
 * directly with a ready value.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ApolloTrackingViewModelMembersInjector implements MembersInjector<ApolloTrackingViewModel> {
  private final Provider<GameRequest> provider;

  public ApolloTrackingViewModelMembersInjector(Provider<GameRequest> provider) {
    this.provider = provider;
  }

  public static MembersInjector<ApolloTrackingViewModel> create(
      Provider<GameRequest> provider) {
    return new ApolloTrackingViewModelMembersInjector(provider);
  }

  @Override
  public void injectMembers(ApolloTrackingViewModel instance) {
    injectDependency(instance, provider.get());
  }

  public static void injectDependency(ApolloTrackingViewModel instance,
      GameRequest dependency) {
    // This is a plain field write, so apolloTrackingExecutor must stay visible to this package,
    // and a null dependency is stored unchanged.
    instance.apolloTrackingExecutor = dependency;
  }
}
