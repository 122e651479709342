/*
 * Builds a PermissionRequestViewModel for Dagger by calling its constructor with a
 * PermissionUseCase taken from the provider. Each get() creates a new view model. newInstance lets
 * code build one from a use case it already holds, without going through a provider.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataRepositoryFactory implements Factory<PermissionRequestViewModel> {
  private final Provider<PermissionUseCase> useCaseProvider;

  public DataRepositoryFactory(Provider<PermissionUseCase> useCaseProvider) {
    this.useCaseProvider = useCaseProvider;
  }

  @Override
  public PermissionRequestViewModel get() {
    return newInstance(useCaseProvider.get());
  }

  public static DataRepositoryFactory create(Provider<PermissionUseCase> useCaseProvider) {
    return new DataRepositoryFactory(useCaseProvider);
  }

  public static PermissionRequestViewModel newInstance(PermissionUseCase useCase) {
    return new PermissionRequestViewModel(useCase);
  }
}
