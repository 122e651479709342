package vng.com.sdk.internal;

import androidx.viewbinding.ViewBinding;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Field injector for BaseViewBindingFragment: writes the provided GuestViewModelFactory into the
 * fragment's factory field. Subclass injectors reuse the static injectDataStore.
 */
public final class BaseBindingFragmentInjector<VB extends ViewBinding, VM extends BaseViewModel> implements MembersInjector<BaseViewBindingFragment<VB, VM>> {

    private final Provider<GuestViewModelFactory> viewModelFactoryProvider;

    public BaseBindingFragmentInjector(
            Provider<GuestViewModelFactory> dataStoreProvider) {
        this.viewModelFactoryProvider = dataStoreProvider;
    }

    public static <VB extends ViewBinding, VM extends BaseViewModel>
    MembersInjector<BaseViewBindingFragment<VB, VM>> create(
            Provider<GuestViewModelFactory> dataStoreProvider) {
        return new BaseBindingFragmentInjector<>(dataStoreProvider);
    }

    @Override
    public void injectMembers(BaseViewBindingFragment<VB, VM> instance) {
        // A new provider lookup happens on each injection, so whether fragments share one factory
        // depends on the provider's binding scope.
        injectDataStore(instance, viewModelFactoryProvider.get());
    }

    /**
     * Static so other injectors, such as the one for OtpFragment, can set the same field.
     */
    public static <VB extends ViewBinding, VM extends BaseViewModel>
    void injectDataStore(BaseViewBindingFragment<VB, VM> instance, GuestViewModelFactory dataStore) {
        instance.factory = dataStore;
    }
}
