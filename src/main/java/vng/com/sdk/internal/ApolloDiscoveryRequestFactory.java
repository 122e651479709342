/*
 * Dagger factory that supplies an ApolloDiscoveryRequest by asking ServiceModule for one; get()
 * and the static helper both end in provideApolloDiscoveryRequest, which turns a null from the
 * module into a NullPointerException with the @Provides message.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApolloDiscoveryRequestFactory implements Factory<ApolloDiscoveryRequest> {
    private final ServiceModule module;

    public ApolloDiscoveryRequestFactory(ServiceModule module) {
        this.module = module;
    }

    public static ApolloDiscoveryRequest provideApolloDiscoveryRequest(ServiceModule module) {
        return Preconditions.checkNotNull(module.provideApolloDiscoveryRequest(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ApolloDiscoveryRequest get() {
        // Nothing is cached here, so each get() asks the module again.
        return provideApolloDiscoveryRequest(module);
    }

    public static ApolloDiscoveryRequestFactory create(ServiceModule module) {
        return new ApolloDiscoveryRequestFactory(module);
    }
}
