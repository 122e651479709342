/*
 * Dagger factory for MappingGuestHandler, built by SdkProvidersModule's provideGuestMappingUseCase
 * from one MappingGuestQuery. get fetches the query from its provider on each call and reuses the
 * same module object.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceFactory implements Factory<MappingGuestHandler> {
    private final SdkProvidersModule module;

    private final Provider<MappingGuestQuery> apiProvider;

    public ServiceFactory(SdkProvidersModule module, Provider<MappingGuestQuery> apiProvider) {
        this.module = module;
        this.apiProvider = apiProvider;
    }

    @Override
    public MappingGuestHandler get() {
        // Each call asks the provider and the module again, so no handler is cached here.
        return provideService(module, apiProvider.get());
    }

    public static ServiceFactory create(
            SdkProvidersModule module,
            Provider<MappingGuestQuery> apiProvider) {
        return new ServiceFactory(module, apiProvider);
    }

    public static MappingGuestHandler provideService(
            SdkProvidersModule instance,
            MappingGuestQuery api) {
        // Throws a NullPointerException with this message if the module method returns null.
        return Preconditions.checkNotNull(instance.provideGuestMappingUseCase(api), "Cannot return null from a non-@Nullable @Provides method");
    }
}
