/*
 * Dagger factory that hands out the Lifecycle held by SavedStateModule, failing with a
 * NullPointerException carrying the @Provides message if the module returns null.
 */
package vng.com.sdk.internal;

import androidx.lifecycle.Lifecycle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LifecycleFactory implements Factory<Lifecycle> {
    private final SavedStateModule module;

    public LifecycleFactory(SavedStateModule module) {
        this.module = module;
    }

    public static Lifecycle provideLifecycle(SavedStateModule module) {
        return Preconditions.checkNotNull(module.provideLifecycle(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Lifecycle get() {
        // Each get() asks the module again; no value is kept here.
        return provideLifecycle(module);
    }

    public static LifecycleFactory create(SavedStateModule module) {
        return new LifecycleFactory(module);
    }
}
