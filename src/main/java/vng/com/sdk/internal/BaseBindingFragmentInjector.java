/*
 * The class is generic over the binding and view-model types, so one injector class serves every
 * BaseViewBindingFragment subclass. injectMembers takes a factory from the provider on each call
 * and hands it to the static setter.
 */
package vng.com.sdk.internal;

import androidx.viewbinding.ViewBinding;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Field injector for BaseViewBindingFragment: writes the provided GuestViewModelFactory into the
 * fragment's factory field. Subclass injectors reuse the static injectViewModelFactory.
 */
public final class BaseBindingFragmentInjector<VB extends ViewBinding, VM extends BaseViewModel> implements MembersInjector<BaseViewBindingFragment<VB, VM>> {

    private final Provider<GuestViewModelFactory> viewModelFactoryProvider;

    public BaseBindingFragmentInjector(
            Provider<GuestViewModelFactory> viewModelFactoryProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    public static <VB extends ViewBinding, VM extends BaseViewModel>
    MembersInjector<BaseViewBindingFragment<VB, VM>> create(
            Provider<GuestViewModelFactory> viewModelFactoryProvider) {
        return new BaseBindingFragmentInjector<>(viewModelFactoryProvider);
    }

    @Override
    public void injectMembers(BaseViewBindingFragment<VB, VM> instance) {
        // The provider is asked on every injection, so whether two fragments share one factory
        // depends on the provider's scope, not on this class.
        injectViewModelFactory(instance, viewModelFactoryProvider.get());
    }

    /**
     * It is static so other injectors, such as the one for OtpFragment, can set the field without
     * an instance. The value is assigned directly with no null check, and the field must be
     * reachable from this package.
     */
    public static <VB extends ViewBinding, VM extends BaseViewModel>
    void injectViewModelFactory(BaseViewBindingFragment<VB, VM> instance, GuestViewModelFactory factory) {
        instance.factory = factory;
    }
}
