/*
 * Dagger members injector that fills three fields of an existing BaseSocialLogin: the login
 * tracking session goes into logFlowRUID, the GgAuthDependency into iPlatform and the user config
 * provider into userConfig. injectMembers reads each Provider and passes the value to a static
 * inject method. PhoneLoginFlowFactory and PhoneLoginFlowMembersInjector call those static methods
 * directly to set the same fields on PhoneLoginFlow.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * A {@link MembersInjector} implementation for {@link BaseSocialLogin}.
 */
public final class BaseSocialLoginMembersInjector implements MembersInjector<BaseSocialLogin> {
  private final Provider<LoginTrackingSession> loginSessionProvider;

  private final Provider<GgAuthDependency> loginDependencyProvider;

  private final Provider<ConfigProvider<UserConfig>> userConfigProvider;

  public BaseSocialLoginMembersInjector(
      Provider<LoginTrackingSession> loginSessionProvider,
      Provider<GgAuthDependency> loginDependencyProvider,
      Provider<ConfigProvider<UserConfig>> userConfigProvider) {
    this.loginSessionProvider = loginSessionProvider;
    this.loginDependencyProvider = loginDependencyProvider;
    this.userConfigProvider = userConfigProvider;
  }

  public static MembersInjector<BaseSocialLogin> create(
      Provider<LoginTrackingSession> loginSessionProvider,
      Provider<GgAuthDependency> loginDependencyProvider,
      Provider<ConfigProvider<UserConfig>> userConfigProvider) {
    return new BaseSocialLoginMembersInjector(
              loginSessionProvider, loginDependencyProvider, userConfigProvider);
  }

  @Override
  public void injectMembers(BaseSocialLogin instance) {
    // The fields are set in this order: session, dependency, config. Each provider's get() runs
    // once per injectMembers call.
    injectLoginSession(instance, loginSessionProvider.get());
    injectLoginDependency(instance, loginDependencyProvider.get());
    injectUserConfig(instance, userConfigProvider.get());
  }

  public static void injectLoginSession(BaseSocialLogin instance, LoginTrackingSession loginSession) {
    // This is a plain assignment, so a null session is stored as null and any earlier value is
    // replaced.
    instance.logFlowRUID = loginSession;
  }

  public static void injectLoginDependency(BaseSocialLogin instance, GgAuthDependency loginDependency) {
    instance.iPlatform = loginDependency;
  }

  public static void injectUserConfig(
      BaseSocialLogin instance, ConfigProvider<UserConfig> userConfig) {
    instance.userConfig = userConfig;
  }
}
