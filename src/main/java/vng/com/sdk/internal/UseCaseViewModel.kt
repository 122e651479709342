package vng.com.sdk.internal

import androidx.lifecycle.SavedStateHandle

abstract class UseCaseViewModel(
    vararg override var usecases: BaseFlowUseCase<*, *, *, *>
) : UseCaseViewModel2(*usecases) {
    /** The dialog's layout (BaseDialogFragment): the plain one, with no extra padding. */
    open fun isSdLayout(): Boolean = false
    open fun getSdPadding(): Int = 0

    /**
     * Saved state is intentionally not restored for these view models.
     */
    override fun restoreState(savedStateHandle: SavedStateHandle) {
        // Ignore
    }
}
