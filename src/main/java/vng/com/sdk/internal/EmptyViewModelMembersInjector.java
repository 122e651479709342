/*
 * Injects a GameConfig provider and a UserConfig provider into an EmptyViewModel by assigning its
 * fields directly. injectMembers sets the game config first and then the user config. The static
 * inject methods let other injectors set either field on its own.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

import vng.com.sdk.internal.core.ui.fragments.empty.EmptyViewModel;

public final class EmptyViewModelMembersInjector implements MembersInjector<EmptyViewModel> {
  private final Provider<ConfigProvider<GameConfig>> gameConfigProvider;

  private final Provider<ConfigProvider<UserConfig>> userConfigProvider;

  public EmptyViewModelMembersInjector(Provider<ConfigProvider<GameConfig>> gameConfigProvider,
      Provider<ConfigProvider<UserConfig>> userConfigProvider) {
    this.gameConfigProvider = gameConfigProvider;
    this.userConfigProvider = userConfigProvider;
  }

  public static MembersInjector<EmptyViewModel> create(
      Provider<ConfigProvider<GameConfig>> gameConfigProvider,
      Provider<ConfigProvider<UserConfig>> userConfigProvider) {
    return new EmptyViewModelMembersInjector(gameConfigProvider, userConfigProvider);
  }

  @Override
  public void injectMembers(EmptyViewModel instance) {
    // Both providers are asked again on each call, so injecting the same view model twice replaces
    // the earlier values.
    injectGameConfig(instance, gameConfigProvider.get());
    injectUserConfig(instance, userConfigProvider.get());
  }

  public static void injectUserConfig(EmptyViewModel instance,
      ConfigProvider<UserConfig> userConfig) {
    // This is a plain field assignment with no null check, so whatever the provider returned, null
    // included, is stored as is.
    instance.userConfig = userConfig;
  }

  public static void injectGameConfig(EmptyViewModel instance,
      ConfigProvider<GameConfig> gameConfig) {
    instance.gameConfig = gameConfig;
  }
}
