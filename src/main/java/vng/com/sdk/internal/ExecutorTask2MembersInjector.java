package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for ExecutorTask2; it sets the executor field after construction instead
 * of passing it through a constructor.
 */
public final class ExecutorTask2MembersInjector implements MembersInjector<ExecutorTask2> {
    private final Provider<SecureAccountCustomHandler> handlerProvider;

    public ExecutorTask2MembersInjector(Provider<SecureAccountCustomHandler> provider) {
        this.handlerProvider = provider;
    }

    public static MembersInjector<ExecutorTask2> create(Provider<SecureAccountCustomHandler> provider) {
        return new ExecutorTask2MembersInjector(provider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(ExecutorTask2 executorTask2) {
        // A fresh provider lookup happens on each injection, so repeated calls may assign
        // different handler instances unless the binding is scoped.
        injectExecutor(executorTask2, this.handlerProvider.get());
    }

    public static void injectExecutor(ExecutorTask2 executorTask2, SecureAccountCustomHandler secureAccountCustomHandler) {
        executorTask2.executor = secureAccountCustomHandler;
    }
}
