/*
 * Dagger factory returning the ServiceClient from ServiceModule.provideServiceClient; a null from
 * the module raises a NullPointerException with the @Provides message.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceClientFactory implements Factory<ServiceClient> {
    private final ServiceModule module;

    public ServiceClientFactory(ServiceModule module) {
        this.module = module;
    }

    public static ServiceClient provideServiceClient(ServiceModule module) {
        return Preconditions.checkNotNull(module.provideServiceClient(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ServiceClient get() {
        // Each get() asks the module again; no instance is kept.
        return provideServiceClient(module);
    }

    public static ServiceClientFactory create(ServiceModule module) {
        return new ServiceClientFactory(module);
    }
}
