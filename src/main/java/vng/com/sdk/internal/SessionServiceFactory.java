/*
 * Dagger factory for SessionService that uses field injection instead of constructor arguments.
 * get() builds an empty instance with the no-argument constructor, then sets its login session,
 * user dependency and user config provider through SessionServiceMembersInjector. It returns the
 * instance only after all three are set, and each call yields a new instance.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionServiceFactory implements Factory<SessionService> {
  private final Provider<LoginTrackingSession> preferencesProvider;

  private final Provider<UserDependency> userProvider;

  private final Provider<ConfigProvider<UserConfig>> listProvider;

  public SessionServiceFactory(Provider<LoginTrackingSession> preferencesProvider,
      Provider<UserDependency> userProvider, Provider<ConfigProvider<UserConfig>> listProvider) {
    this.preferencesProvider = preferencesProvider;
    this.userProvider = userProvider;
    this.listProvider = listProvider;
  }

  public static SessionService createEmpty() {
    return new SessionService();
  }

  @Override
  public SessionService get() {
    // The fields are set after construction, so the constructor must not depend on any of the
    // three values.
    SessionService instance = createEmpty();
    SessionServiceMembersInjector.injectLoginSession(instance, preferencesProvider.get());
    SessionServiceMembersInjector.injectUserDependency(instance, userProvider.get());
    SessionServiceMembersInjector.injectUserConfigProvider(instance, listProvider.get());
    return instance;
  }

  public static SessionServiceFactory create(
      Provider<LoginTrackingSession> preferencesProvider, Provider<UserDependency> userProvider,
      Provider<ConfigProvider<UserConfig>> listProvider) {
    return new SessionServiceFactory(preferencesProvider, userProvider, listProvider);
  }
}
