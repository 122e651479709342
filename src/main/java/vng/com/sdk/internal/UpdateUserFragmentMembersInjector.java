/*
 * Dagger members injector that supplies an UpdateUserFragment with a GuestViewModelFactory via
 * BaseBindingFragmentInjector, the same helper the other fragment injectors use.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpdateUserFragmentMembersInjector implements MembersInjector<UpdateUserFragment> {
    private final Provider<GuestViewModelFactory> viewModelFactoryProvider;

    public UpdateUserFragmentMembersInjector(Provider<GuestViewModelFactory> provider) {
        this.viewModelFactoryProvider = provider;
    }

    public static MembersInjector<UpdateUserFragment> create(Provider<GuestViewModelFactory> provider) {
        return new UpdateUserFragmentMembersInjector(provider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(UpdateUserFragment updateUserFragment) {
        // Each injection asks the provider again for the factory.
        BaseBindingFragmentInjector.injectViewModelFactory(updateUserFragment, this.viewModelFactoryProvider.get());
    }
}
