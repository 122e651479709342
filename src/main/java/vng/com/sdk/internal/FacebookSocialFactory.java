/*
 * Builds a FacebookSocial with its no-argument constructor, then sets three fields through
 * BaseSocialLoginMembersInjector: the LoginTrackingSession, the GgAuthDependency and the user
 * configuration holder. get() thus joins construction and member injection, making the same three
 * writes that FacebookSocialMembersInjector makes on an instance created elsewhere.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FacebookSocialFactory implements Factory<FacebookSocial> {
  private final Provider<LoginTrackingSession> appContextProvider;

  private final Provider<GgAuthDependency> configStoreProvider;

  private final Provider<ConfigProvider<UserConfig>> settingsProvider;

  public FacebookSocialFactory(Provider<LoginTrackingSession> appContextProvider,
      Provider<GgAuthDependency> configStoreProvider,
      Provider<ConfigProvider<UserConfig>> settingsProvider) {
    this.appContextProvider = appContextProvider;
    this.configStoreProvider = configStoreProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public FacebookSocial get() {
    // Every get() makes a new object and reads every provider again; this factory caches nothing.
    FacebookSocial instance = newInstance();
    BaseSocialLoginMembersInjector.injectLoginSession(instance, appContextProvider.get());
    BaseSocialLoginMembersInjector.injectLoginDependency(instance, configStoreProvider.get());
    BaseSocialLoginMembersInjector.injectUserConfig(instance, settingsProvider.get());
    return instance;
  }

  public static FacebookSocialFactory create(Provider<LoginTrackingSession> appContextProvider,
      Provider<GgAuthDependency> configStoreProvider,
      Provider<ConfigProvider<UserConfig>> settingsProvider) {
    return new FacebookSocialFactory(appContextProvider, configStoreProvider, settingsProvider);
  }

  /**
   * Returns a bare instance whose three injected fields stay unset until the helpers run.
   */
  public static FacebookSocial newInstance() {
    return new FacebookSocial();
  }
}
