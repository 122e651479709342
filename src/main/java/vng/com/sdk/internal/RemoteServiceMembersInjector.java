package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * A {@link MembersInjector} implementation for {@link RemoteService}.
 */
public final class RemoteServiceMembersInjector implements MembersInjector<RemoteService> {
  private final Provider<LoginSession3> loginSessionProvider;

  public RemoteServiceMembersInjector(Provider<LoginSession3> loginSessionProvider) {
    this.loginSessionProvider = loginSessionProvider;
  }

  public static MembersInjector<RemoteService> create(Provider<LoginSession3> loginSessionProvider) {
    return new RemoteServiceMembersInjector(loginSessionProvider);
  }

  /**
   * RemoteService gets its session by field injection, on top of what RemoteServiceFactory builds.
   */
  @Override
  public void injectMembers(RemoteService instance) {
    ServiceMembersInjector.injectLogFlowRuid(instance, loginSessionProvider.get());
  }
}
