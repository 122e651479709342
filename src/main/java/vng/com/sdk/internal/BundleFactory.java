/*
 * Turns SavedStateModule.provideBundle into a Dagger Factory that calls the module on each get.
 * There is no null check here, so whatever the module returns, null included, is passed on.
 */
package vng.com.sdk.internal;

import android.os.Bundle;

import dagger.internal.Factory;

public final class BundleFactory implements Factory<Bundle> {
    private final SavedStateModule module;

    public BundleFactory(SavedStateModule module) {
        this.module = module;
    }

    @Override
    public Bundle get() {
        return provideBundle(module);
    }

    public static BundleFactory create(SavedStateModule module) {
        return new BundleFactory(module);
    }

    public static Bundle provideBundle(SavedStateModule module) {
        return module.provideBundle();
    }
}
