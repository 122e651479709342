package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * A {@link MembersInjector} implementation for {@link BaseConfigTimeUseCase}.
 */
public final class RemoteServiceMembersInjector implements MembersInjector<BaseConfigTimeUseCase> {
  private final Provider<LoginTrackingSession> loginSessionProvider;

  public RemoteServiceMembersInjector(Provider<LoginTrackingSession> loginSessionProvider) {
    this.loginSessionProvider = loginSessionProvider;
  }

  public static MembersInjector<BaseConfigTimeUseCase> create(Provider<LoginTrackingSession> loginSessionProvider) {
    return new RemoteServiceMembersInjector(loginSessionProvider);
  }

  /**
   * BaseConfigTimeUseCase gets its session by field injection, on top of what RemoteServiceFactory builds.
   */
  @Override
  public void injectMembers(BaseConfigTimeUseCase instance) {
    ServiceMembersInjector.injectLogFlowRuid(instance, loginSessionProvider.get());
  }
}
