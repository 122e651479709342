package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the iPlatform field of PlatformUserInfoSource.
 */
public final class PlatformUserInfoSourceMembersInjector implements MembersInjector<PlatformUserInfoSource> {
  private final Provider<IPlatform> provider;

  public PlatformUserInfoSourceMembersInjector(Provider<IPlatform> provider) {
    this.provider = provider;
  }

  @Override
  public void injectMembers(PlatformUserInfoSource instance) {
    injectDependency(instance, provider.get());
  }

  public static MembersInjector<PlatformUserInfoSource> create(
      Provider<IPlatform> provider) {
    return new PlatformUserInfoSourceMembersInjector(provider);
  }

  public static void injectDependency(PlatformUserInfoSource instance,
      IPlatform dependency) {
    // Direct field write, so iPlatform must not be private.
    instance.iPlatform = dependency;
  }
}
