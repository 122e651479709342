/*
 * Dagger factory that produces an IronSourceUseCase by calling
 * SdkProvidersModule.provideZaloRepositorySingleSignOnService with a Context, a GameInfo, an
 * IronSourceInfo and a user config provider. get() reads all four providers at call time and
 * passes the values to the static provideIronSourceService, which rejects a null result from the
 * module. The module is held directly rather than through a Provider, so every get() uses the same
 * module object that was given at construction.
 */
package vng.com.sdk.internal;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import vng.com.sdk.internal.core.data.models.GameInfo;
import vng.com.sdk.internal.core.data.models.IronSourceInfo;

/**
 * A {@link Factory} implementation for {@link IronSourceUseCase}.
 */
public final class IronSourceServiceFactory implements Factory<IronSourceUseCase> {
  private final SdkProvidersModule module;

  private final Provider<Context> contextProvider;

  private final Provider<GameInfo> gameInfoProvider;

  private final Provider<IronSourceInfo> ironSourceInfoProvider;

  private final Provider<ConfigProvider<UserConfig>> userConfigProvider;

  public IronSourceServiceFactory(
      SdkProvidersModule module,
      Provider<Context> contextProvider,
      Provider<GameInfo> gameInfoProvider,
      Provider<IronSourceInfo> ironSourceInfoProvider,
      Provider<ConfigProvider<UserConfig>> userConfigProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.gameInfoProvider = gameInfoProvider;
    this.ironSourceInfoProvider = ironSourceInfoProvider;
    this.userConfigProvider = userConfigProvider;
  }

  @Override
  public IronSourceUseCase get() {
    // The providers are read in argument order, each once per get(); nothing is cached between
    // calls.
    return provideIronSourceService(module, contextProvider.get(), gameInfoProvider.get(), ironSourceInfoProvider.get(), userConfigProvider.get());
  }

  public static IronSourceServiceFactory create(
      SdkProvidersModule module,
      Provider<Context> contextProvider,
      Provider<GameInfo> gameInfoProvider,
      Provider<IronSourceInfo> ironSourceInfoProvider,
      Provider<ConfigProvider<UserConfig>> userConfigProvider) {
    return new IronSourceServiceFactory(module, contextProvider, gameInfoProvider, ironSourceInfoProvider, userConfigProvider);
  }

  public static IronSourceUseCase provideIronSourceService(
      SdkProvidersModule instance,
      Context context,
      GameInfo gameInfo,
      IronSourceInfo ironSourceInfo,
      ConfigProvider<UserConfig> userConfig) {
    // If the module method returns null, Preconditions.checkNotNull throws a NullPointerException
    // with this message, so a caller never receives null from this factory.
    return Preconditions.checkNotNull(
        instance.provideZaloRepositorySingleSignOnService(context, gameInfo, ironSourceInfo, userConfig), "Cannot return null from a non-@Nullable @Provides method");
  }
}
