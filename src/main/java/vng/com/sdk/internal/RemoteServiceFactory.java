/*
 * Dagger factory that yields a BaseConfigTimeUseCase by passing a RemoteDataSource to
 * SdkProvidersModule.provideZaloAuthRepository. get() reads the data source provider and calls the
 * static provideRemoteService, which refuses a null result.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} implementation for {@link BaseConfigTimeUseCase}.
 */
public final class RemoteServiceFactory implements Factory<BaseConfigTimeUseCase> {
  private final SdkProvidersModule module;

  private final Provider<RemoteDataSource> remoteDataSourceProvider;

  public RemoteServiceFactory(
      SdkProvidersModule module,
      Provider<RemoteDataSource> remoteDataSourceProvider) {
    this.module = module;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public BaseConfigTimeUseCase get() {
    // The module instance is fixed at construction; only the data source is fetched, and it is
    // fetched on every call.
    return provideRemoteService(module, remoteDataSourceProvider.get());
  }

  public static RemoteServiceFactory create(
      SdkProvidersModule module,
      Provider<RemoteDataSource> remoteDataSourceProvider) {
    return new RemoteServiceFactory(module, remoteDataSourceProvider);
  }

  public static BaseConfigTimeUseCase provideRemoteService(SdkProvidersModule instance, RemoteDataSource remoteDataSource) {
    // checkNotNull throws a NullPointerException with this message when the module returns null.
    return Preconditions.checkNotNull(
        instance.provideZaloAuthRepository(remoteDataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
