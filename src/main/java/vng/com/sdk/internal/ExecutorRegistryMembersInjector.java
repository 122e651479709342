/*
 * Dagger members injector for ExecutorRegistry: it holds one provider for each of three request
 * executors and, in injectMembers, takes a value from each provider and writes it into the
 * matching field. The static inject methods only do the field writes, so a caller that already
 * holds the values can use them without the providers.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExecutorRegistryMembersInjector implements MembersInjector<ExecutorRegistry> {
  /**
   * Despite its name, this provider supplies the verify-receipt executor.
   */
  private final Provider<VerifyReceiptRequest> apiProvider;

  private final Provider<CreateOrderRequest> orderProvider;

  private final Provider<RewardRegistrationRequest> rewardRegistrationProvider;

  public ExecutorRegistryMembersInjector(Provider<VerifyReceiptRequest> apiProvider,
      Provider<CreateOrderRequest> orderProvider, Provider<RewardRegistrationRequest> rewardRegistrationProvider) {
    this.apiProvider = apiProvider;
    this.orderProvider = orderProvider;
    this.rewardRegistrationProvider = rewardRegistrationProvider;
  }

  public static MembersInjector<ExecutorRegistry> create(Provider<VerifyReceiptRequest> apiProvider,
      Provider<CreateOrderRequest> orderProvider, Provider<RewardRegistrationRequest> rewardRegistrationProvider) {
    return new ExecutorRegistryMembersInjector(apiProvider, orderProvider, rewardRegistrationProvider);
  }

  @Override
  public void injectMembers(ExecutorRegistry instance) {
    // The providers are read in this order; whether each get builds a new object or reuses one
    // depends on how that binding is scoped.
    injectVerifyReceiptInfoExecutor(instance, apiProvider.get());
    injectCreateOrderExecutor(instance, orderProvider.get());
    injectRewardRegistrationExecutor(instance, rewardRegistrationProvider.get());
  }

  public static void injectVerifyReceiptInfoExecutor(ExecutorRegistry instance,
      VerifyReceiptRequest verifyReceiptInfoExecutor) {
    instance.verifyReceiptInfoExecutor = verifyReceiptInfoExecutor;
  }

  public static void injectCreateOrderExecutor(ExecutorRegistry instance,
      CreateOrderRequest createOrderExecutor) {
    instance.createOrderExecutor = createOrderExecutor;
  }

  public static void injectRewardRegistrationExecutor(ExecutorRegistry instance,
      RewardRegistrationRequest rewardRegistrationExecutor) {
    instance.rewardRegistrationExecutor = rewardRegistrationExecutor;
  }
}
