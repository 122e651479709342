package vng.com.sdk.internal

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

/**
 * Base view model that owns a set of use cases and forwards lifecycle binding to each of them.
 */
abstract class UseCaseViewModel2(
    vararg usecases: RepositoryGroup<*, *, *, *>
) : ViewModel() {

    open var usecases: Array<out RepositoryGroup<*, *, *, *>> = usecases

    /**
     * The default priority is 20; subclasses override it to change ordering.
     */
    open fun getPriority(): Int {
        return 20
    }

    open fun isSingleUse(): Boolean {
        return false
    }

    /**
     * Binds every current use case, so replacing usecases after this call leaves the new ones
     * unbound.
     */
    open fun bindLifecycle(lifecycle: Lifecycle) {
        usecases.forEach {
            it.bindLifecycle(lifecycle)
        }
    }

    /**
     * Takes back what the view model saved (GuestViewModelFactory calls it on creation); nothing
     * by default.
     */
    open fun restoreState(savedStateHandle: SavedStateHandle) {}
}
