/*
 * Dagger members injector that gives a BoundFragment a GuestViewModelFactory through the shared
 * BaseBindingFragmentInjector helper, the same path the login, guest-login and update-user
 * fragments use.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BoundFragmentMembersInjector implements MembersInjector<BoundFragment> {
    private final Provider<GuestViewModelFactory> viewModelFactoryProvider;

    public BoundFragmentMembersInjector(Provider<GuestViewModelFactory> provider) {
        this.viewModelFactoryProvider = provider;
    }

    public static MembersInjector<BoundFragment> create(Provider<GuestViewModelFactory> provider) {
        return new BoundFragmentMembersInjector(provider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(BoundFragment boundFragment) {
        // The provider is queried on every injection, so the fragment receives whatever instance
        // it yields at that moment.
        BaseBindingFragmentInjector.injectViewModelFactory(boundFragment, this.viewModelFactoryProvider.get());
    }
}
