/*
 * Sets RecoveryGuestRequestHandler's executor field from a RecoveryGuestExecutor provider after
 * construction; the static injectExecutor does the same write for callers that already hold an
 * executor.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecoveryGuestRequestHandlerMembersInjector implements MembersInjector<RecoveryGuestRequestHandler> {
  private final Provider<RecoveryGuestExecutor> executorProvider;

  public RecoveryGuestRequestHandlerMembersInjector(Provider<RecoveryGuestExecutor> executorProvider) {
    this.executorProvider = executorProvider;
  }

  public static MembersInjector<RecoveryGuestRequestHandler> create(
      Provider<RecoveryGuestExecutor> executorProvider) {
    return new RecoveryGuestRequestHandlerMembersInjector(executorProvider);
  }

  @Override
  public void injectMembers(RecoveryGuestRequestHandler instance) {
    injectExecutor(instance, executorProvider.get());
  }

  public static void injectExecutor(RecoveryGuestRequestHandler instance, RecoveryGuestExecutor executor) {
    // Direct field assignment; the handler has no executor until this runs, and a later call
    // overwrites it.
    instance.executor = executor;
  }
}
