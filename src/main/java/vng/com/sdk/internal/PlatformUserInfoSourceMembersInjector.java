/*
 * Injects a GgAuthDependency into a PlatformUserInfoSource. injectMembers fetches it from the
 * provider and calls the static injectDependency, which writes the iPlatform field directly.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlatformUserInfoSourceMembersInjector implements MembersInjector<PlatformUserInfoSource> {
  private final Provider<GgAuthDependency> provider;

  public PlatformUserInfoSourceMembersInjector(Provider<GgAuthDependency> provider) {
    this.provider = provider;
  }

  @Override
  public void injectMembers(PlatformUserInfoSource instance) {
    injectDependency(instance, provider.get());
  }

  public static MembersInjector<PlatformUserInfoSource> create(
      Provider<GgAuthDependency> provider) {
    return new PlatformUserInfoSourceMembersInjector(provider);
  }

  public static void injectDependency(PlatformUserInfoSource instance,
      GgAuthDependency dependency) {
    // This is a plain field assignment, so iPlatform must stay accessible within this package.
    instance.iPlatform = dependency;
  }
}
