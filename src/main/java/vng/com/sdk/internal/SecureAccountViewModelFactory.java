/*
 * Dagger factory that builds a SecureAccountViewModel by constructor injection from three
 * providers: the user config provider, GameInfo and ApiService. get() reads each provider and
 * constructs a new view model on every call. newSecureAccountViewModel builds one from values
 * passed in directly, with no providers involved.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

import vng.com.sdk.internal.core.data.models.GameInfo;

/**
 * A {@link Factory} implementation for {@link SecureAccountViewModel}.
 */
public final class SecureAccountViewModelFactory implements Factory<SecureAccountViewModel> {
  private final Provider<ConfigProvider<UserConfig>> userConfigProvider;

  private final Provider<GameInfo> gameInfoProvider;

  private final Provider<ApiService> apiServiceProvider;

  public SecureAccountViewModelFactory(
      Provider<ConfigProvider<UserConfig>> userConfigProvider,
      Provider<GameInfo> gameInfoProvider,
      Provider<ApiService> apiServiceProvider) {
    this.userConfigProvider = userConfigProvider;
    this.gameInfoProvider = gameInfoProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public SecureAccountViewModel get() {
    // The arguments follow the constructor's order: user config, game info, then API service. Each
    // provider is read once per call.
    return new SecureAccountViewModel(userConfigProvider.get(), gameInfoProvider.get(), apiServiceProvider.get());
  }

  public static SecureAccountViewModelFactory create(
      Provider<ConfigProvider<UserConfig>> userConfigProvider,
      Provider<GameInfo> gameInfoProvider,
      Provider<ApiService> apiServiceProvider) {
    // create only wraps the providers; nothing is read until get() is called.
    return new SecureAccountViewModelFactory(userConfigProvider, gameInfoProvider, apiServiceProvider);
  }

  public static SecureAccountViewModel newSecureAccountViewModel(
      ConfigProvider<UserConfig> userConfig, GameInfo gameInfo, ApiService apiService) {
    return new SecureAccountViewModel(userConfig, gameInfo, apiService);
  }
}
