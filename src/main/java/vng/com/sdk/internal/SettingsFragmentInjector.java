/*
 * Members injector for OtpFragment that sets only the view-model factory. It reuses
 * BaseBindingFragmentInjector's static setter, so OtpFragment must be assignable to
 * BaseViewBindingFragment.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsFragmentInjector implements MembersInjector<OtpFragment> {
    private final Provider<GuestViewModelFactory> viewModelFactoryProvider;

    /**
     * The parameter is named dataStoreProvider, but it supplies the GuestViewModelFactory.
     */
    public SettingsFragmentInjector(
            Provider<GuestViewModelFactory> dataStoreProvider) {
        this.viewModelFactoryProvider = dataStoreProvider;
    }

    public static MembersInjector<OtpFragment> create(
            Provider<GuestViewModelFactory> dataStoreProvider) {
        return new SettingsFragmentInjector(dataStoreProvider);
    }

    @Override
    public void injectMembers(OtpFragment instance) {
        // The provider is asked on every injection.
        BaseBindingFragmentInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    }
}
