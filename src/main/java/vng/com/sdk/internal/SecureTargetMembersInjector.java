/*
 * Dagger members injector for SecureTarget: it sets a LoginTrackingSession through
 * ServiceMembersInjector's shared injector, then writes a user config provider into the target's
 * userConfig field.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SecureTargetMembersInjector implements MembersInjector<SecureTarget> {
  private final Provider<LoginTrackingSession> loginSessionProvider;

  private final Provider<ConfigProvider<UserConfig>> userConfigProvider;

  public SecureTargetMembersInjector(Provider<LoginTrackingSession> loginSessionProvider,
      Provider<ConfigProvider<UserConfig>> userConfigProvider) {
    this.loginSessionProvider = loginSessionProvider;
    this.userConfigProvider = userConfigProvider;
  }

  public static MembersInjector<SecureTarget> create(Provider<LoginTrackingSession> loginSessionProvider,
      Provider<ConfigProvider<UserConfig>> userConfigProvider) {
    return new SecureTargetMembersInjector(loginSessionProvider, userConfigProvider);
  }

  @Override
  public void injectMembers(SecureTarget instance) {
    // Both values are taken from their providers at the moment of injection, the session first.
    ServiceMembersInjector.injectLogFlowRuid(instance, loginSessionProvider.get());
    injectUserConfig(instance, userConfigProvider.get());
  }

  public static void injectUserConfig(SecureTarget instance, ConfigProvider<UserConfig> userConfig) {
    instance.userConfig = userConfig;
  }
}
