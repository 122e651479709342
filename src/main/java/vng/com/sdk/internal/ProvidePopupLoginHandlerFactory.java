/*
 * Dagger factory that delegates to ServiceModule.providePopupLoginHandler each time get is called.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvidePopupLoginHandlerFactory implements Factory<PopupLoginHandler> {
    private final ServiceModule module;

    public ProvidePopupLoginHandlerFactory(ServiceModule serviceModule) {
        this.module = serviceModule;
    }

    @Override // javax.inject.Provider
    public PopupLoginHandler get() {
        return providePopupLoginHandler(this.module);
    }

    public static ProvidePopupLoginHandlerFactory create(ServiceModule serviceModule) {
        return new ProvidePopupLoginHandlerFactory(serviceModule);
    }

    /**
     * Rejects a null handler via Preconditions.checkNotNull, which throws a NullPointerException
     * with the given message, so get never returns null.
     */
    public static PopupLoginHandler providePopupLoginHandler(ServiceModule serviceModule) {
        return Preconditions.checkNotNull(serviceModule.providePopupLoginHandler(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
