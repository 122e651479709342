/*
 * Dagger factory that hands out the SavedStateRegistryOwner held by SavedStateModule, turning a
 * null from provideSavedStateRegistryOwner into a NullPointerException with the @Provides message.
 */
package vng.com.sdk.internal;

import androidx.savedstate.SavedStateRegistryOwner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SavedStateRegistryOwnerFactory implements Factory<SavedStateRegistryOwner> {
    private final SavedStateModule module;

    public SavedStateRegistryOwnerFactory(SavedStateModule module) {
        this.module = module;
    }

    public static SavedStateRegistryOwner provideSavedStateRegistryOwner(SavedStateModule module) {
        return Preconditions.checkNotNull(module.provideSavedStateRegistryOwner(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public SavedStateRegistryOwner get() {
        // No value is cached, so each get() reads the module again.
        return provideSavedStateRegistryOwner(module);
    }

    public static SavedStateRegistryOwnerFactory create(SavedStateModule module) {
        return new SavedStateRegistryOwnerFactory(module);
    }
}
