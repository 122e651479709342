/*
 * Members injector for EmptyFragment: each injectMembers call takes a GuestViewModelFactory from
 * the provider and stores it on the fragment through
 * BaseBindingFragmentInjector.injectViewModelFactory.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

import vng.com.sdk.internal.core.ui.fragments.empty.EmptyFragment;

public final class EmptyFragmentMembersInjector implements MembersInjector<EmptyFragment> {
    private final Provider<GuestViewModelFactory> guestViewModelFactoryProvider;

    public EmptyFragmentMembersInjector(Provider<GuestViewModelFactory> provider) {
        this.guestViewModelFactoryProvider = provider;
    }

    /**
     * Returns the same injector the constructor would build, typed as MembersInjector so callers
     * need not name this class.
     */
    public static MembersInjector<EmptyFragment> create(Provider<GuestViewModelFactory> provider) {
        return new EmptyFragmentMembersInjector(provider);
    }

    @Override
    public void injectMembers(EmptyFragment emptyFragment) {
        BaseBindingFragmentInjector.injectViewModelFactory(emptyFragment, this.guestViewModelFactoryProvider.get());
    }
}
