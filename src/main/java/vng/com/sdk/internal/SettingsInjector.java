/*
 * Injects a GgAuthDependency into UserInfoLoader.dependency, reading it from the provider once per
 * injectMembers call. The static injectDependency assigns the field directly, so that field must
 * stay visible to this package.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsInjector implements MembersInjector<UserInfoLoader> {
  private final Provider<GgAuthDependency> dependencyProvider;

  public SettingsInjector(Provider<GgAuthDependency> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  public static MembersInjector<UserInfoLoader> create(Provider<GgAuthDependency> dependencyProvider) {
    return new SettingsInjector(dependencyProvider);
  }

  @Override
  public void injectMembers(UserInfoLoader instance) {
    injectDependency(instance, dependencyProvider.get());
  }

  public static void injectDependency(UserInfoLoader instance, GgAuthDependency dependency) {
    instance.dependency = dependency;
  }
}
