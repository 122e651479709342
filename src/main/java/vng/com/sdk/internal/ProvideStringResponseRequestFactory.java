/*
 * Dagger factory that obtains a StringResponseRequest from
 * ServiceModule.provideStringResponseRequest on each get.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideStringResponseRequestFactory implements Factory<StringResponseRequest> {
    private final ServiceModule module;

    public ProvideStringResponseRequestFactory(ServiceModule serviceModule) {
        this.module = serviceModule;
    }

    @Override // javax.inject.Provider
    public StringResponseRequest get() {
        return provideStringResponseRequest(this.module);
    }

    public static ProvideStringResponseRequestFactory create(ServiceModule serviceModule) {
        return new ProvideStringResponseRequestFactory(serviceModule);
    }

    /**
     * The result is checked for null because the provider method is treated as non-nullable. A
     * null return ends in a NullPointerException with that message rather than a silently missing
     * dependency.
     */
    public static StringResponseRequest provideStringResponseRequest(ServiceModule serviceModule) {
        return Preconditions.checkNotNull(serviceModule.provideStringResponseRequest(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
