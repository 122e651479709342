/*
 * A Dagger factory for PaService. Each get asks all six providers for a value and passes them to
 * newInstance, so a new service is built per call, and whether the dependencies are shared is
 * decided by the providers. create and the public constructor are equivalent ways to obtain the
 * factory.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

import vng.com.sdk.internal.core.data.models.GameInfo;

/**
 * Builds PaService from six dependencies passed through its constructor.
 */
public final class PurchaseServiceFactory implements Factory<PaService> {
  private final Provider<BillingProviderBase> billingProviderProvider;

  private final Provider<ReceiptRetryManager> receiptRetryManagerProvider;

  private final Provider<ApiKeyProvider> apiKeyProviderProvider;

  private final Provider<GameInfo> gameInfoProvider;

  private final Provider<ReceiptStore> receiptStoreProvider;

  /**
   * The service receives the ConfigProvider itself rather than a single GameConfig value.
   */
  private final Provider<ConfigProvider<GameConfig>> gameConfigProvider;

  public PurchaseServiceFactory(Provider<BillingProviderBase> billingProviderProvider,
      Provider<ReceiptRetryManager> receiptRetryManagerProvider, Provider<ApiKeyProvider> apiKeyProviderProvider,
      Provider<GameInfo> gameInfoProvider, Provider<ReceiptStore> receiptStoreProvider,
      Provider<ConfigProvider<GameConfig>> gameConfigProvider) {
    // The constructor only stores providers, and no dependency is fetched until get is called, so
    // building the factory cannot fail on a dependency.
    this.billingProviderProvider = billingProviderProvider;
    this.receiptRetryManagerProvider = receiptRetryManagerProvider;
    this.apiKeyProviderProvider = apiKeyProviderProvider;
    this.gameInfoProvider = gameInfoProvider;
    this.receiptStoreProvider = receiptStoreProvider;
    this.gameConfigProvider = gameConfigProvider;
  }

  @Override
  public PaService get() {
    // Providers are called in parameter order. If one throws, the ones after it are not called and
    // no PaService is made.
    return newInstance(billingProviderProvider.get(), receiptRetryManagerProvider.get(), apiKeyProviderProvider.get(), gameInfoProvider.get(), receiptStoreProvider.get(), gameConfigProvider.get());
  }

  public static PurchaseServiceFactory create(Provider<BillingProviderBase> billingProviderProvider,
      Provider<ReceiptRetryManager> receiptRetryManagerProvider, Provider<ApiKeyProvider> apiKeyProviderProvider,
      Provider<GameInfo> gameInfoProvider, Provider<ReceiptStore> receiptStoreProvider,
      Provider<ConfigProvider<GameConfig>> gameConfigProvider) {
    return new PurchaseServiceFactory(billingProviderProvider, receiptRetryManagerProvider, apiKeyProviderProvider, gameInfoProvider, receiptStoreProvider, gameConfigProvider);
  }

  /**
   * Keep this parameter order in line with the PaService constructor. Several parameters
   * share no type with each other, but a reordering between two of the same type would still
   * compile and pass the wrong object.
   */
  public static PaService newInstance(BillingProviderBase billingProvider,
      ReceiptRetryManager receiptRetryManager, ApiKeyProvider apiKeyProvider,
      GameInfo gameInfo, ReceiptStore receiptDatabase,
      ConfigProvider<GameConfig> gameConfig) {
    // The ReceiptStore value arrives here under the parameter name receiptDatabase.
    return new PaService(billingProvider, receiptRetryManager, apiKeyProvider, gameInfo, receiptDatabase, gameConfig);
  }
}
