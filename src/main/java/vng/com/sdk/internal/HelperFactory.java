/*
 * Dagger factory for ActivityTracker that combines constructor and field injection: get() builds
 * the tracker from a Context and a MigrationManager, then sets its permissionUseCase through
 * HelperMembersInjector. Each get() resolves all three providers again and returns a new tracker.
 */
package vng.com.sdk.internal;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import vng.com.sdk.internal.core.helper.ActivityTracker;

public final class HelperFactory implements Factory<ActivityTracker> {
  private final Provider<Context> contextProvider;

  private final Provider<MigrationManager> settingsProvider;

  private final Provider<PermissionUseCase> sessionProvider;

  public HelperFactory(Provider<Context> contextProvider,
      Provider<MigrationManager> settingsProvider,
      Provider<PermissionUseCase> sessionProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public ActivityTracker get() {
    ActivityTracker instance = newInstance(contextProvider.get(), settingsProvider.get());
    // Field injection runs after construction, so code inside the constructor sees
    // permissionUseCase before it is set; newInstance alone leaves that field unset.
    HelperMembersInjector.injectSession(instance, sessionProvider.get());
    return instance;
  }

  public static HelperFactory create(Provider<Context> contextProvider,
      Provider<MigrationManager> settingsProvider,
      Provider<PermissionUseCase> sessionProvider) {
    return new HelperFactory(contextProvider, settingsProvider, sessionProvider);
  }

  public static ActivityTracker newInstance(Context context, MigrationManager settings) {
    return new ActivityTracker(context, settings);
  }
}
