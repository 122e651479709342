/*
 * Dagger factory that builds the SDKLogDatabase by handing a Context and a log name, each resolved
 * from its own provider, to StorageModule.provideSdkLogDatabase. get() resolves both providers on
 * every call and forwards to the static helper, which rejects a null database with a
 * NullPointerException. Nothing is cached here, so whether callers share one database depends on
 * the module or on scoping outside this class.
 */
package vng.com.sdk.internal;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import vng.com.sdk.internal.core.domain.local.SDKLogDatabase;

public final class SDKLogDatabaseFactory implements Factory<SDKLogDatabase> {
    private final StorageModule storageModule;
    private final Provider<Context> contextProvider;
    /**
     * The String supplied here is passed to the module as the log name argument, after the
     * context.
     */
    private final Provider<String> logNameProvider;

    public SDKLogDatabaseFactory(StorageModule storageModule, Provider<Context> contextProvider, Provider<String> logNameProvider) {
        this.storageModule = storageModule;
        this.contextProvider = contextProvider;
        this.logNameProvider = logNameProvider;
    }

    @Override
    public SDKLogDatabase get() {
        return provideSDKLogDatabase(storageModule, contextProvider.get(), logNameProvider.get());
    }

    public static SDKLogDatabaseFactory create(StorageModule storageModule, Provider<Context> contextProvider, Provider<String> logNameProvider) {
        return new SDKLogDatabaseFactory(storageModule, contextProvider, logNameProvider);
    }

    public static SDKLogDatabase provideSDKLogDatabase(StorageModule storageModule, Context context, String logName) {
        return Preconditions.checkNotNull(storageModule.provideSdkLogDatabase(context, logName), "Cannot return null from a non-@Nullable @Provides method");
    }
}
