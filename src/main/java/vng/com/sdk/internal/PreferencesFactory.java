/*
 * Wraps ServiceModule.providePreferences as a Dagger Factory. get delegates to the static
 * providePreferences, which calls the module each time and throws NullPointerException with the
 * quoted message on null, so no null Preferences reaches a caller.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PreferencesFactory implements Factory<Preferences> {
    private final ServiceModule module;

    public PreferencesFactory(ServiceModule module) {
        this.module = module;
    }

    @Override
    public Preferences get() {
        return providePreferences(module);
    }

    public static PreferencesFactory create(ServiceModule module) {
        return new PreferencesFactory(module);
    }

    public static Preferences providePreferences(ServiceModule module) {
        return Preconditions.checkNotNull(module.providePreferences(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
