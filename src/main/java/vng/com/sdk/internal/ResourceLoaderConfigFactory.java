/*
 * Produces the ConfigProvider<ResourceLoader> by passing a Context and a ByteStreamCodec, both
 * read from providers, to a provide method on the held StorageModule. The static proxy holds the
 * call and the null check, so code with ready values can use it without a factory.
 */
package vng.com.sdk.internal;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ResourceLoaderConfigFactory implements Factory<ConfigProvider<ResourceLoader>> {
  private final StorageModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ByteStreamCodec> configProvider;

  public ResourceLoaderConfigFactory(StorageModule module, Provider<Context> contextProvider,
      Provider<ByteStreamCodec> configProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
  }

  @Override
  public ConfigProvider<ResourceLoader> get() {
    // Both providers are read on every get(), before the module method runs.
    return proxyProvideZaloConfigStore(module, contextProvider.get(), configProvider.get());
  }

  public static ResourceLoaderConfigFactory create(StorageModule module, Provider<Context> contextProvider,
      Provider<ByteStreamCodec> configProvider) {
    return new ResourceLoaderConfigFactory(module, contextProvider, configProvider);
  }

  public static ConfigProvider<ResourceLoader> proxyProvideZaloConfigStore(StorageModule instance,
      Context context, ByteStreamCodec config) {
    // A null from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideZaloConfigStore(context, config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
