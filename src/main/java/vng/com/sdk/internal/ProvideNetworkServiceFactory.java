/*
 * Dagger factory that asks a ServiceModule for its NetworkService on each get.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideNetworkServiceFactory implements Factory<NetworkService> {
    private final ServiceModule module;

    public ProvideNetworkServiceFactory(ServiceModule serviceModule) {
        this.module = serviceModule;
    }

    @Override // javax.inject.Provider
    public NetworkService get() {
        return provideNetworkService(this.module);
    }

    public static ProvideNetworkServiceFactory create(ServiceModule serviceModule) {
        return new ProvideNetworkServiceFactory(serviceModule);
    }

    /**
     * Static form used by get; Preconditions.checkNotNull turns a null from provideNetworkService
     * into a NullPointerException with that message.
     */
    public static NetworkService provideNetworkService(ServiceModule serviceModule) {
        return Preconditions.checkNotNull(serviceModule.provideNetworkService(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
