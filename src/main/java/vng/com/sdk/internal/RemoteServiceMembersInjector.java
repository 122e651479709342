package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * A {@link MembersInjector} implementation for {@link BaseConfigTimeUseCase}.
 */
public final class RemoteServiceMembersInjector implements MembersInjector<BaseConfigTimeUseCase> {
  private final Provider<LoginSession3> loginSessionProvider;

  public RemoteServiceMembersInjector(Provider<LoginSession3> loginSessionProvider) {
    this.loginSessionProvider = loginSessionProvider;
  }

  public static MembersInjector<BaseConfigTimeUseCase> create(Provider<LoginSession3> loginSessionProvider) {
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
