/*
 * Creates a ReceiptStore from the payment configuration holder, either in get() from the provider
 * or in static newInstance from a value already in hand. Both call the same constructor, and
 * neither caches the result.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReceiptStoreFactory implements Factory<ReceiptStore> {
  private final Provider<ConfigProvider<PaymentConfig>> configProvider;

  public ReceiptStoreFactory(Provider<ConfigProvider<PaymentConfig>> configProvider) {
    this.configProvider = configProvider;
  }

  @Override
  public ReceiptStore get() {
    return new ReceiptStore(configProvider.get());
  }

  public static ReceiptStoreFactory create(Provider<ConfigProvider<PaymentConfig>> configProvider) {
    return new ReceiptStoreFactory(configProvider);
  }

  public static ReceiptStore newInstance(ConfigProvider<PaymentConfig> config) {
    return new ReceiptStore(config);
  }
}
