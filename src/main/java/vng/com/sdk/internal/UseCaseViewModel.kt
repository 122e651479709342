package vng.com.sdk.internal

import androidx.lifecycle.SavedStateHandle

internal abstract class UseCaseViewModel(
    vararg override var usecases: BaseFlowUseCase<*, *, *, *>
) : UseCaseViewModel2(*usecases) {
    /**
     * Saved state is intentionally not restored for these view models.
     */
    override fun restoreState(savedStateHandle: SavedStateHandle) {
        // Ignore
    }
}
