/*
 * Gives a TrackingEventUseCase its LoginTrackingSession after construction. Each injectMembers
 * call asks the provider for a session and delegates the assignment to
 * ServiceMembersInjector.injectLogFlowRuid.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrackingEventUseCaseMembersInjector implements MembersInjector<TrackingEventUseCase> {
  private final Provider<LoginTrackingSession> provider;

  public TrackingEventUseCaseMembersInjector(Provider<LoginTrackingSession> provider) {
    this.provider = provider;
  }

  public static MembersInjector<TrackingEventUseCase> create(Provider<LoginTrackingSession> provider) {
    return new TrackingEventUseCaseMembersInjector(provider);
  }

  @Override
  public void injectMembers(TrackingEventUseCase instance) {
    ServiceMembersInjector.injectLogFlowRuid(instance, provider.get());
  }
}
