/*
 * Dagger factory for the OkHttpClient made by OkHttpModule; a null from provideOkHttpClient
 * becomes a NullPointerException with the @Provides message.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
    private final OkHttpModule module;

    public OkHttpClientFactory(OkHttpModule module) {
        this.module = module;
    }

    public static OkHttpClient provideOkHttpClient(OkHttpModule module) {
        return Preconditions.checkNotNull(module.provideOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public OkHttpClient get() {
        // Each get() calls the module again, so whether callers share one client depends on the
        // module or on scoping outside this class.
        return provideOkHttpClient(module);
    }

    public static OkHttpClientFactory create(OkHttpModule module) {
        return new OkHttpClientFactory(module);
    }
}
