/*
 * Dagger factory for PreferenceStore that takes a Context, a String, a SharedPreferences and a
 * Boolean from four providers and passes them to the constructor through newInstance. Each get
 * call queries every provider again and builds a new store, so any scoping is handled by whatever
 * wraps this factory.
 */
package vng.com.sdk.internal;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

import vng.com.sdk.internal.core.helper.PreferenceStore;

public final class PreferenceStoreFactory implements Factory<PreferenceStore> {
    private final Provider<Context> contextProvider;
    private final Provider<String> stringProvider;
    private final Provider<SharedPreferences> preferencesProvider;
    private final Provider<Boolean> booleanProvider;

    public PreferenceStoreFactory(Provider<Context> provider, Provider<String> provider2, Provider<SharedPreferences> provider3, Provider<Boolean> provider4) {
        this.contextProvider = provider;
        this.stringProvider = provider2;
        this.preferencesProvider = provider3;
        this.booleanProvider = provider4;
    }

    @Override // javax.inject.Provider
    public PreferenceStore get() {
        // The Boolean is unboxed with booleanValue, so a null from booleanProvider throws a
        // NullPointerException here.
        return newInstance(this.contextProvider.get(), this.stringProvider.get(), this.preferencesProvider.get(), this.booleanProvider.get().booleanValue());
    }

    public static PreferenceStoreFactory create(Provider<Context> provider, Provider<String> provider2, Provider<SharedPreferences> provider3, Provider<Boolean> provider4) {
        return new PreferenceStoreFactory(provider, provider2, provider3, provider4);
    }

    public static PreferenceStore newInstance(Context context, String str, SharedPreferences sharedPreferences, boolean flag) {
        return new PreferenceStore(context, str, sharedPreferences, flag);
    }
}
