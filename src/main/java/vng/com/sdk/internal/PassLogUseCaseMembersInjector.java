/*
 * Dagger members injector that fills an existing PassLogUseCase with a SessionStringRequestBase
 * taken from the provider when injectMembers runs.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PassLogUseCaseMembersInjector implements MembersInjector<PassLogUseCase> {
    private final Provider<SessionStringRequestBase> provider;

    public PassLogUseCaseMembersInjector(Provider<SessionStringRequestBase> provider) {
        this.provider = provider;
    }

    public static MembersInjector<PassLogUseCase> create(Provider<SessionStringRequestBase> provider) {
        return new PassLogUseCaseMembersInjector(provider);
    }

    @Override
    public void injectMembers(PassLogUseCase instance) {
        injectDependency(instance, provider.get());
    }

    public static void injectDependency(PassLogUseCase instance, SessionStringRequestBase executor) {
        // Unlike the sibling injectors this writes passLogExecutor rather than executor; the field
        // must stay visible to this package, and repeated calls overwrite it.
        instance.passLogExecutor = executor;
    }
}
