/*
 * Members injector for ManageAccountFragment: injectMembers takes a GuestViewModelFactory from the
 * provider on each call and sets it through BaseBindingFragmentInjector.injectViewModelFactory,
 * the same path EmptyFragmentMembersInjector uses for EmptyFragment.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ManageAccountFragmentMembersInjector implements MembersInjector<ManageAccountFragment> {
    private final Provider<GuestViewModelFactory> guestViewModelFactoryProvider;

    public ManageAccountFragmentMembersInjector(Provider<GuestViewModelFactory> provider) {
        this.guestViewModelFactoryProvider = provider;
    }

    public static MembersInjector<ManageAccountFragment> create(Provider<GuestViewModelFactory> provider) {
        return new ManageAccountFragmentMembersInjector(provider);
    }

    @Override
    public void injectMembers(ManageAccountFragment manageAccountFragment) {
        BaseBindingFragmentInjector.injectViewModelFactory(manageAccountFragment, this.guestViewModelFactoryProvider.get());
    }
}
