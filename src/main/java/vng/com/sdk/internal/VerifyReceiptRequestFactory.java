/*
 * Dagger factory that gets a VerifyReceiptRequest from AppModule.provideVerifyReceiptUseCase.
 * get() delegates to the static provideVerifyReceiptRequest, which throws a NullPointerException
 * with the given message when the module returns null.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} implementation for {@link VerifyReceiptRequest}.
 */
public final class VerifyReceiptRequestFactory implements Factory<VerifyReceiptRequest> {
  private final AppModule module;

  public VerifyReceiptRequestFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public VerifyReceiptRequest get() {
    // The module is called again on every get(); nothing is cached here.
    return provideVerifyReceiptRequest(module);
  }

  public static VerifyReceiptRequestFactory create(AppModule module) {
    return new VerifyReceiptRequestFactory(module);
  }

  public static VerifyReceiptRequest provideVerifyReceiptRequest(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideVerifyReceiptUseCase(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
