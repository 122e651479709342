/*
 * Dagger module that gives the graph the lifecycle, saved-state registry owner and bundle it was
 * built with, returning the same object on each request.
 */
package vng.com.sdk.internal

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.savedstate.SavedStateRegistryOwner
import dagger.Module
import dagger.Provides

@Module
internal class SavedStateModule(
    private val lifecycle: Lifecycle,
    private val savedStateRegistryOwner: SavedStateRegistryOwner,
    private val bundle: Bundle?
) {
    @Provides
    fun provideLifecycle(): Lifecycle {
        return lifecycle
    }

    @Provides
    fun provideSavedStateRegistryOwner(): SavedStateRegistryOwner {
        return savedStateRegistryOwner
    }

    /**
     * The bundle may be null and is passed on as null, so injection sites must accept Bundle?.
     */
    @Provides
    fun provideBundle(): Bundle? {
        return bundle
    }
}
