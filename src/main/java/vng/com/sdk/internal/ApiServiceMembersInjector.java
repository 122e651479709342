package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects only the login session into ApiService.
 */
public final class ApiServiceMembersInjector implements MembersInjector<ApiService> {
  private final Provider<LoginSession3> provider;

  public ApiServiceMembersInjector(Provider<LoginSession3> provider) {
    this.provider = provider;
  }

  public static MembersInjector<ApiService> create(Provider<LoginSession3> provider) {
    return new ApiServiceMembersInjector(provider);
  }

  @Override
  public void injectMembers(ApiService instance) {
    // Takes a new value from the provider each time.
    ServiceMembersInjector.injectLogFlowRuid(instance, provider.get());
  }
}
