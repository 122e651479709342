/*
 * Dagger factory for IpInfoCache. get() obtains a ConfigProvider<GameConfig> and passes it to
 * AppModule.provideGameIpInfoLoader, returning that result.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IpInfoCacheProviderFactory implements Factory<IpInfoCache> {
  private final AppModule module;

  private final Provider<ConfigProvider<GameConfig>> provider;

  public IpInfoCacheProviderFactory(AppModule module, Provider<ConfigProvider<GameConfig>> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public IpInfoCache get() {
    // Both the config provider lookup and the module call run again on each get().
    return provideIpInfoCache(module, provider.get());
  }

  public static IpInfoCacheProviderFactory create(AppModule module,
      Provider<ConfigProvider<GameConfig>> provider) {
    return new IpInfoCacheProviderFactory(module, provider);
  }

  public static IpInfoCache provideIpInfoCache(AppModule instance,
      ConfigProvider<GameConfig> provider) {
    // A null result throws a NullPointerException with this message instead of reaching the
    // injection site.
    return Preconditions.checkNotNull(instance.provideGameIpInfoLoader(provider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
