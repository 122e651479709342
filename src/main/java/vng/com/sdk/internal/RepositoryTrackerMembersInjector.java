/*
 * Gives a RepositoryTracker its LoginTrackingSession after construction. Each injectMembers call
 * asks the provider for a session and delegates the assignment to
 * ServiceMembersInjector.injectLogFlowRuid.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RepositoryTrackerMembersInjector implements MembersInjector<RepositoryTracker> {
  private final Provider<LoginTrackingSession> provider;

  public RepositoryTrackerMembersInjector(Provider<LoginTrackingSession> provider) {
    this.provider = provider;
  }

  public static MembersInjector<RepositoryTracker> create(Provider<LoginTrackingSession> provider) {
    return new RepositoryTrackerMembersInjector(provider);
  }

  @Override
  public void injectMembers(RepositoryTracker instance) {
    ServiceMembersInjector.injectLogFlowRuid(instance, provider.get());
  }
}
