/*
 * Dagger members injector for BaseSecureRepositoryUseCase. create wraps a LoginTrackingSession
 * provider. Each injectMembers call takes one session from that provider and hands it, with the
 * instance, to ServiceMembersInjector.injectLogFlowRuid.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseSecureRepositoryUseCaseMembersInjector implements MembersInjector<BaseSecureRepositoryUseCase> {
  private final Provider<LoginTrackingSession> serviceProvider;

  public BaseSecureRepositoryUseCaseMembersInjector(Provider<LoginTrackingSession> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<BaseSecureRepositoryUseCase> create(
      Provider<LoginTrackingSession> serviceProvider) {
    return new BaseSecureRepositoryUseCaseMembersInjector(serviceProvider);
  }

  @Override
  public void injectMembers(BaseSecureRepositoryUseCase instance) {
    // The provider is called again on every injection, so its binding's scope decides whether
    // separate instances receive the same session.
    ServiceMembersInjector.injectLogFlowRuid(instance, serviceProvider.get());
  }
}
