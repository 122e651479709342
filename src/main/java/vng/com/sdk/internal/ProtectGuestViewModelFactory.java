/*
 * Dagger factory for ProtectGuestViewModel: each get reads a MappingGuestHandler, a user config
 * provider and a GameInfo from their providers and passes them, in that order, to the view model's
 * constructor through newInstance. create only wraps the three providers, so nothing is fetched
 * until get runs.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

import vng.com.sdk.internal.core.data.models.GameInfo;

public final class ProtectGuestViewModelFactory implements Factory<ProtectGuestViewModel> {
  private final Provider<MappingGuestHandler> mappingGuestHandlerProvider;

  private final Provider<ConfigProvider<UserConfig>> userConfigProvider;

  private final Provider<GameInfo> gameInfoProvider;

  public ProtectGuestViewModelFactory(Provider<MappingGuestHandler> mappingGuestHandlerProvider,
      Provider<ConfigProvider<UserConfig>> userConfigProvider, Provider<GameInfo> gameInfoProvider) {
    this.mappingGuestHandlerProvider = mappingGuestHandlerProvider;
    this.userConfigProvider = userConfigProvider;
    this.gameInfoProvider = gameInfoProvider;
  }

  @Override
  public ProtectGuestViewModel get() {
    // The providers are read in argument order: the handler is obtained before the user config and
    // the game info.
    return newInstance(mappingGuestHandlerProvider.get(), userConfigProvider.get(), gameInfoProvider.get());
  }

  public static ProtectGuestViewModelFactory create(Provider<MappingGuestHandler> mappingGuestHandlerProvider,
      Provider<ConfigProvider<UserConfig>> userConfigProvider, Provider<GameInfo> gameInfoProvider) {
    return new ProtectGuestViewModelFactory(mappingGuestHandlerProvider, userConfigProvider, gameInfoProvider);
  }

  public static ProtectGuestViewModel newInstance(MappingGuestHandler mappingGuestHandler,
      ConfigProvider<UserConfig> userConfig, GameInfo gameInfo) {
    return new ProtectGuestViewModel(mappingGuestHandler, userConfig, gameInfo);
  }
}
