/*
 * Dagger factory that builds a RepositoryHub by passing a RemoteDataSource to
 * SdkProvidersModule.provideStringToFileMultiRepositoryUseCase. get() reads the provider and
 * delegates to the static provideRepositoryHub, which turns a null module result into a
 * NullPointerException.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} implementation for {@link RepositoryHub}.
 */
public final class RepositoryHubFactory implements Factory<RepositoryHub> {
  private final SdkProvidersModule module;

  private final Provider<RemoteDataSource> remoteDataSourceProvider;

  public RepositoryHubFactory(
      SdkProvidersModule module,
      Provider<RemoteDataSource> remoteDataSourceProvider) {
    this.module = module;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public RepositoryHub get() {
    // The module is fixed at construction, and a new data source value is fetched on each call.
    return provideRepositoryHub(module, remoteDataSourceProvider.get());
  }

  public static RepositoryHubFactory create(
      SdkProvidersModule module,
      Provider<RemoteDataSource> remoteDataSourceProvider) {
    return new RepositoryHubFactory(module, remoteDataSourceProvider);
  }

  public static RepositoryHub provideRepositoryHub(SdkProvidersModule instance, RemoteDataSource remoteDataSource) {
    // The message states the rule Dagger enforces for @Provides methods not marked @Nullable.
    return Preconditions.checkNotNull(
        instance.provideStringToFileMultiRepositoryUseCase(remoteDataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
