/*
 * Injects an ActivityTracker into AppNotification.helper, reading the tracker from its provider on
 * each injectMembers call. The static injectHelper writes the field directly, so that field must
 * stay visible to this package.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

import vng.com.sdk.internal.core.helper.ActivityTracker;

public final class WorkerScreenInjector implements MembersInjector<AppNotification> {
  private final Provider<ActivityTracker> trackerProvider;

  public WorkerScreenInjector(Provider<ActivityTracker> trackerProvider) {
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<AppNotification> create(Provider<ActivityTracker> trackerProvider) {
    return new WorkerScreenInjector(trackerProvider);
  }

  @Override
  public void injectMembers(AppNotification instance) {
    injectHelper(instance, trackerProvider.get());
  }

  public static void injectHelper(AppNotification instance, ActivityTracker helper) {
    instance.helper = helper;
  }
}
