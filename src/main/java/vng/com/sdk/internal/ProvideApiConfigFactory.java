/*
 * Dagger factory that yields the PaymentRepository produced by the given ServiceModule, asking the
 * module again on each get.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provider wrapper around ServiceModule.provideApiConfig for the PaymentRepository binding.
 */
public final class ProvideApiConfigFactory implements Factory<PaymentRepository> {
    /**
     * Module instance whose provider method supplies the repository.
     */
    private final ServiceModule module;

    public ProvideApiConfigFactory(ServiceModule serviceModule) {
        this.module = serviceModule;
    }

    @Override // javax.inject.Provider
    public PaymentRepository get() {
        return provideApiConfig(this.module);
    }

    public static ProvideApiConfigFactory create(ServiceModule serviceModule) {
        return new ProvideApiConfigFactory(serviceModule);
    }

    /**
     * Calls providePaymentRepository on the module and rejects a null result with a
     * NullPointerException carrying the given message.
     */
    public static PaymentRepository provideApiConfig(ServiceModule serviceModule) {
        return Preconditions.checkNotNull(serviceModule.providePaymentRepository(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
