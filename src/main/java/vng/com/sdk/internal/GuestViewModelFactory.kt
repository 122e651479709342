/*
 * Saved-state ViewModel factory backed by an injected map from UseCaseViewModel2 classes to
 * providers. create picks a provider and gets an instance from it. It then binds the instance to
 * the injected Lifecycle and lets it restore from the SavedStateHandle. Failures surface as
 * PassException of type CREATE_VIEW_MODEL.
 */
package vng.com.sdk.internal

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import javax.inject.Inject
import javax.inject.Provider

class GuestViewModelFactory @Inject constructor(
    private val creators: @JvmSuppressWildcards Map<Class<out UseCaseViewModel2>, Provider<UseCaseViewModel2>>,
    private val lifecycle: Lifecycle,
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle?
) : AbstractSavedStateViewModelFactory(
    owner,
    defaultArgs
) {

    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {

        // An entry matches when the requested class equals its key or is a supertype of it; if
        // several keys match, the map's iteration order decides which comes first.
        val entry = creators.entries.firstOrNull { entry ->
            modelClass.isAssignableFrom(entry.key)
        }
        if (entry == null) {
            throw PassException.create(
                PassExceptionType.CREATE_VIEW_MODEL, "unknown model class $modelClass"
            )
        }
        val vmProvider: Provider<out UseCaseViewModel2> = entry.value

        // The unknown-class throw sits outside this try. Only failures from get, bindLifecycle,
        // restoreState or the cast are logged and rewrapped with their cause.
        try {
            val vm = vmProvider.get()
            vm?.bindLifecycle(lifecycle)
            vm?.restoreState(handle)
            @Suppress("UNCHECKED_CAST")
            return vm as T
        } catch (e: Exception) {
            logError(e)
            throw PassException.create(
                PassExceptionType.CREATE_VIEW_MODEL, "cant create $modelClass viewModel", e
            )
        }
    }
}
