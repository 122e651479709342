/*
 * Dagger factory that builds a new ReceiptRetryManager on every get(), passing the ReceiptStore
 * taken from its provider to the constructor.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReceiptRetryManagerFactory implements Factory<ReceiptRetryManager> {
  private final Provider<ReceiptStore> receiptStoreProvider;

  public ReceiptRetryManagerFactory(Provider<ReceiptStore> receiptStoreProvider) {
    this.receiptStoreProvider = receiptStoreProvider;
  }

  @Override
  public ReceiptRetryManager get() {
    return newInstance(receiptStoreProvider.get());
  }

  public static ReceiptRetryManagerFactory create(Provider<ReceiptStore> receiptStoreProvider) {
    return new ReceiptRetryManagerFactory(receiptStoreProvider);
  }

  /**
   * Constructs the manager directly, so a caller that already holds a ReceiptStore can bypass the
   * provider.
   */
  public static ReceiptRetryManager newInstance(ReceiptStore receiptStore) {
    return new ReceiptRetryManager(receiptStore);
  }
}
