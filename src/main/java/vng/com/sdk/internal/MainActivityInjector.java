/*
 * Fills three MainActivity fields, each from its own provider. The view model factory and the
 * header store go through ActivityInjector's shared helpers, while the login tracking session is
 * set by this class's own injectLoginSession. Each provider is read once per injectMembers call,
 * in the order written.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

import vng.com.sdk.internal.core.ui.activities.main.MainActivity;

public final class MainActivityInjector implements MembersInjector<MainActivity> {
  private final Provider<GuestViewModelFactory> viewModelFactoryProvider;

  private final Provider<HeaderStore> headerStoreProvider;

  private final Provider<LoginTrackingSession> loginSessionProvider;

  public MainActivityInjector(Provider<GuestViewModelFactory> viewModelFactoryProvider,
      Provider<HeaderStore> headerStoreProvider, Provider<LoginTrackingSession> loginSessionProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.headerStoreProvider = headerStoreProvider;
    this.loginSessionProvider = loginSessionProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<GuestViewModelFactory> viewModelFactoryProvider,
      Provider<HeaderStore> headerStoreProvider, Provider<LoginTrackingSession> loginSessionProvider) {
    return new MainActivityInjector(viewModelFactoryProvider, headerStoreProvider, loginSessionProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    ActivityInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    ActivityInjector.injectHeaderStore(instance, headerStoreProvider.get());
    // Runs after the two shared ActivityInjector steps. The login session field belongs only to
    // MainActivity, so it gets its own setter here.
    injectLoginSession(instance, loginSessionProvider.get());
  }

  public static void injectLoginSession(MainActivity instance, LoginTrackingSession loginSession) {
    // Writes the field directly, so MainActivity.loginSession must stay visible to this package.
    instance.loginSession = loginSession;
  }
}
