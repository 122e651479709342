/*
 * Sets ActivityTracker's permissionUseCase field from a PermissionUseCase provider; the static
 * injectSession is the same assignment HelperFactory uses after constructing a tracker.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

import vng.com.sdk.internal.core.helper.ActivityTracker;

public final class HelperMembersInjector implements MembersInjector<ActivityTracker> {
  private final Provider<PermissionUseCase> sessionProvider;

  public HelperMembersInjector(Provider<PermissionUseCase> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<ActivityTracker> create(
      Provider<PermissionUseCase> sessionProvider) {
    return new HelperMembersInjector(sessionProvider);
  }

  @Override
  public void injectMembers(ActivityTracker instance) {
    injectSession(instance, sessionProvider.get());
  }

  public static void injectSession(ActivityTracker instance,
      PermissionUseCase session) {
    // Plain field write with no null check; calling it again replaces the earlier value.
    instance.permissionUseCase = session;
  }
}
