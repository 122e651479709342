/*
 * Dagger factory for RequestHandlerBase. It returns AppModule's provideSubmitTrackingExecutor
 * result on each get and throws a NullPointerException with the @Provides message if that result
 * is null.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RequestHandlerModuleFactory implements Factory<RequestHandlerBase> {
    private final AppModule source;

    public RequestHandlerModuleFactory(AppModule appModule) {
        this.source = appModule;
    }

    public static RequestHandlerBase provideRequestHandler(AppModule appModule) {
        return Preconditions.checkNotNull(appModule.provideSubmitTrackingExecutor(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public RequestHandlerBase get() {
        return provideRequestHandler(this.source);
    }

    public static RequestHandlerModuleFactory create(AppModule appModule) {
        return new RequestHandlerModuleFactory(appModule);
    }
}
