/*
 * Dagger members injector that sets ExecutorTask.executor to an InitSecureTask fetched from its
 * provider. The static injectInitSecureTask does the field write and can also be called on its
 * own.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * A {@link MembersInjector} implementation for {@link ExecutorTask}.
 */
public final class ExecutorTaskMembersInjector implements MembersInjector<ExecutorTask> {
  private final Provider<InitSecureTask> initSecureTaskProvider;

  public ExecutorTaskMembersInjector(Provider<InitSecureTask> initSecureTaskProvider) {
    this.initSecureTaskProvider = initSecureTaskProvider;
  }

  public static MembersInjector<ExecutorTask> create(
      Provider<InitSecureTask> initSecureTaskProvider) {
    return new ExecutorTaskMembersInjector(initSecureTaskProvider);
  }

  @Override
  public void injectMembers(ExecutorTask instance) {
    injectInitSecureTask(instance, initSecureTaskProvider.get());
  }

  public static void injectInitSecureTask(ExecutorTask instance, InitSecureTask initSecureTask) {
    // This is a plain assignment: any earlier value is replaced, and a null argument is stored as
    // null.
    instance.executor = initSecureTask;
  }
}
