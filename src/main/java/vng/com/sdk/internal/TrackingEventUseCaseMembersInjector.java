package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects only the login session into TrackingEventUseCase.
 */
public final class TrackingEventUseCaseMembersInjector implements MembersInjector<TrackingEventUseCase> {
  private final Provider<LoginSession3> provider;

  public TrackingEventUseCaseMembersInjector(Provider<LoginSession3> provider) {
    this.provider = provider;
  }

  public static MembersInjector<TrackingEventUseCase> create(Provider<LoginSession3> provider) {
    return new TrackingEventUseCaseMembersInjector(provider);
  }

  @Override
  public void injectMembers(TrackingEventUseCase instance) {
    // Takes a new value from the provider each time.
    ServiceMembersInjector.injectLogFlowRuid(instance, provider.get());
  }
}
