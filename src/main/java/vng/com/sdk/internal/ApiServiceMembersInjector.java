/*
 * Supplies an ApiService with a LoginTrackingSession after the service is built. create wraps the
 * provider, and each injectMembers call pulls a session from it and hands the assignment to
 * ServiceMembersInjector.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ApiServiceMembersInjector implements MembersInjector<ApiService> {
  private final Provider<LoginTrackingSession> provider;

  public ApiServiceMembersInjector(Provider<LoginTrackingSession> provider) {
    this.provider = provider;
  }

  public static MembersInjector<ApiService> create(Provider<LoginTrackingSession> provider) {
    return new ApiServiceMembersInjector(provider);
  }

  @Override
  public void injectMembers(ApiService instance) {
    ServiceMembersInjector.injectLogFlowRuid(instance, provider.get());
  }
}
