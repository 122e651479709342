/*
 * Supplies a RemoteDataSource by calling provideRemoteDataSource on the held ServiceModule each
 * time get() runs.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RemoteDataSourceProvidesFactory implements Factory<RemoteDataSource> {
  private final ServiceModule module;

  public RemoteDataSourceProvidesFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public RemoteDataSource get() {
    return proxyProvideRemoteDataSource(module);
  }

  public static RemoteDataSourceProvidesFactory create(ServiceModule module) {
    return new RemoteDataSourceProvidesFactory(module);
  }

  public static RemoteDataSource proxyProvideRemoteDataSource(ServiceModule instance) {
    // A null return throws NullPointerException with this message, so consumers never receive null
    // from this binding.
    return Preconditions.checkNotNull(instance.provideRemoteDataSource(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
