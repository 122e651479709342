/*
 * Dagger factory for CreateOrderRequest. Each get() calls AppModule.provideCreateOrderRequest
 * again through the static method, and the factory keeps no result between calls.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CreateOrderRequestFactory implements Factory<CreateOrderRequest> {
  private final AppModule module;

  public CreateOrderRequestFactory(AppModule module) {
    this.module = module;
  }

  public static CreateOrderRequest provideCreateOrderRequest(AppModule instance) {
    // If the module returns null, checkNotNull throws a NullPointerException with this message, so
    // null never reaches an injection site.
    return Preconditions.checkNotNull(instance.provideCreateOrderRequest(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public CreateOrderRequest get() {
    return provideCreateOrderRequest(module);
  }

  public static CreateOrderRequestFactory create(AppModule module) {
    return new CreateOrderRequestFactory(module);
  }
}
