/*
 * Gives Dagger the SendLogRepository that ServiceModule.provideSendLogRepository makes. The module
 * is called on every get(), with no caching here.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory that hands out the SendLogRepository built by ServiceModule.
 */
public final class SendLogRepositoryFactory implements Factory<SendLogRepository> {
  private final ServiceModule module;

  public SendLogRepositoryFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public SendLogRepository get() {
    return provideSendLogRepository(module);
  }

  public static SendLogRepositoryFactory create(ServiceModule module) {
    return new SendLogRepositoryFactory(module);
  }

  public static SendLogRepository provideSendLogRepository(ServiceModule instance) {
    // A null from the module becomes a NullPointerException carrying this message rather than a
    // null repository.
    return Preconditions.checkNotNull(instance.provideSendLogRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
