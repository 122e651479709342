/*
 * Dagger factory that returns the ApolloTrackingSource built by
 * ServiceModule.provideApolloTrackingSource, wrapped so a null from the module raises a
 * NullPointerException with the @Provides message.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OFetcherFactory implements Factory<ApolloTrackingSource> {
    private final ServiceModule module;

    public OFetcherFactory(ServiceModule module) {
        this.module = module;
    }

    public static ApolloTrackingSource provideOFetcher(ServiceModule module) {
        return Preconditions.checkNotNull(module.provideApolloTrackingSource(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ApolloTrackingSource get() {
        // No caching: every get() goes back to the module.
        return provideOFetcher(module);
    }

    public static OFetcherFactory create(ServiceModule module) {
        return new OFetcherFactory(module);
    }
}
