package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provider wrapper around ServiceModule.provideApiConfig for the ApiConfig2 binding.
 */
public final class ProvideApiConfigFactory implements Factory<ApiConfig2> {
    private final ServiceModule module;

    public ProvideApiConfigFactory(ServiceModule serviceModule) {
        this.module = serviceModule;
    }

    @Override // javax.inject.Provider
    public ApiConfig2 get() {
        return provideApiConfig(this.module);
    }

    public static ProvideApiConfigFactory create(ServiceModule serviceModule) {
        return new ProvideApiConfigFactory(serviceModule);
    }

    public static ApiConfig2 provideApiConfig(ServiceModule serviceModule) {
        // A null from the module raises NullPointerException here instead of leaking into a
        // consumer.
        return Preconditions.checkNotNull(serviceModule.provideApiConfig2(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
