/*
 * Generic Dagger members injector that writes a LoginTrackingSession into RepositoryGroup's
 * logFlowRUID field. Its static injectLogFlowRuid is also called by the BootstrapHandler,
 * RepositoryArrayBase and RepositoryGroupRequest injectors, so those subclasses share one
 * injection path.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ServiceMembersInjector<O, P, R extends CachedRequestHolder<P>, I extends ResultSpec<R>> implements MembersInjector<RepositoryGroup<O, P, R, I>> {
    private final Provider<LoginTrackingSession> sessionProvider;

    public ServiceMembersInjector(Provider<LoginTrackingSession> provider) {
        this.sessionProvider = provider;
    }

    /**
     * The type parameters only carry through to RepositoryGroup with the same bounds; they have no
     * effect at runtime.
     */
    public static <O, P, R extends CachedRequestHolder<P>, I extends ResultSpec<R>> MembersInjector<RepositoryGroup<O, P, R, I>> create(Provider<LoginTrackingSession> provider) {
        return new ServiceMembersInjector<>(provider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(RepositoryGroup<O, P, R, I> repositoryGroup) {
        injectLogFlowRuid(repositoryGroup, this.sessionProvider.get());
    }

    public static <O, P, R extends CachedRequestHolder<P>, I extends ResultSpec<R>> void injectLogFlowRuid(RepositoryGroup<O, P, R, I> repositoryGroup, LoginTrackingSession loginTrackingSession) {
        repositoryGroup.logFlowRUID = loginTrackingSession;
    }
}
