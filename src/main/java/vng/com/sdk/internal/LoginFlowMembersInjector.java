/*
 * Dagger members injector for LoginFlow that sets three dependencies. The login tracking session
 * goes through the shared ServiceMembersInjector.injectLogFlowRuid helper, and the game config and
 * user config providers go into LoginFlow's gameConfig and userConfig fields. The static
 * setGameConfig and setUserConfig do the direct field writes and can be called alone.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * A {@link MembersInjector} implementation for {@link LoginFlow}.
 */
public final class LoginFlowMembersInjector implements MembersInjector<LoginFlow> {
  private final Provider<LoginTrackingSession> loginSessionProvider;

  private final Provider<ConfigProvider<GameConfig>> gameConfigProvider;

  private final Provider<ConfigProvider<UserConfig>> userConfigProvider;

  public LoginFlowMembersInjector(
      Provider<LoginTrackingSession> loginSessionProvider,
      Provider<ConfigProvider<GameConfig>> gameConfigProvider,
      Provider<ConfigProvider<UserConfig>> userConfigProvider) {
    this.loginSessionProvider = loginSessionProvider;
    this.gameConfigProvider = gameConfigProvider;
    this.userConfigProvider = userConfigProvider;
  }

  public static MembersInjector<LoginFlow> create(
      Provider<LoginTrackingSession> loginSessionProvider,
      Provider<ConfigProvider<GameConfig>> gameConfigProvider,
      Provider<ConfigProvider<UserConfig>> userConfigProvider) {
    return new LoginFlowMembersInjector(
              loginSessionProvider, gameConfigProvider, userConfigProvider);
  }

  @Override
  public void injectMembers(LoginFlow instance) {
    // Each of the three providers is read once per injectMembers call, and the session is set
    // first.
    ServiceMembersInjector.injectLogFlowRuid(instance, loginSessionProvider.get());
    setGameConfig(instance, gameConfigProvider.get());
    setUserConfig(instance, userConfigProvider.get());
  }

  public static void setGameConfig(
      LoginFlow instance, ConfigProvider<GameConfig> gameConfig) {
    // This is a plain assignment: a null provider is stored as null and any earlier value is
    // replaced.
    instance.gameConfig = gameConfig;
  }

  public static void setUserConfig(
      LoginFlow instance, ConfigProvider<UserConfig> userConfig) {
    instance.userConfig = userConfig;
  }
}
