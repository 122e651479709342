/*
 * Dagger members injector that assigns a MappingGuestRequest, fetched from the provider when
 * injectMembers runs, to the executor field of an existing GuestMappingUseCase.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GuestMappingUseCaseMembersInjector implements MembersInjector<GuestMappingUseCase> {
    private final Provider<MappingGuestRequest> provider;

    public GuestMappingUseCaseMembersInjector(Provider<MappingGuestRequest> provider) {
        this.provider = provider;
    }

    public static MembersInjector<GuestMappingUseCase> create(Provider<MappingGuestRequest> provider) {
        return new GuestMappingUseCaseMembersInjector(provider);
    }

    @Override
    public void injectMembers(GuestMappingUseCase instance) {
        injectDependency(instance, provider.get());
    }

    public static void injectDependency(GuestMappingUseCase instance, MappingGuestRequest executor) {
        // The field is written directly, so it must stay visible to this package; each call
        // overwrites it.
        instance.executor = executor;
    }
}
