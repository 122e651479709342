/*
 * Dagger members injector that gives an existing ExecutorUseCase its executor, an
 * UpdateExtInfoRequest fetched from the provider during injectMembers.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExecutorUseCaseMembersInjector implements MembersInjector<ExecutorUseCase> {
    private final Provider<UpdateExtInfoRequest> provider;

    public ExecutorUseCaseMembersInjector(Provider<UpdateExtInfoRequest> provider) {
        this.provider = provider;
    }

    public static MembersInjector<ExecutorUseCase> create(Provider<UpdateExtInfoRequest> provider) {
        return new ExecutorUseCaseMembersInjector(provider);
    }

    @Override
    public void injectMembers(ExecutorUseCase instance) {
        injectDependency(instance, provider.get());
    }

    public static void injectDependency(ExecutorUseCase instance, UpdateExtInfoRequest executor) {
        // Direct write to a package-visible field; repeated injection replaces the previous
        // request.
        instance.executor = executor;
    }
}
