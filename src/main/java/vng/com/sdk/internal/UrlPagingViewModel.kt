package vng.com.sdk.internal

import androidx.lifecycle.SavedStateHandle
import javax.inject.Inject

/**
 * Single-use view model whose priority can be changed at run time through currentPriority. It
 * defaults to 20.
 */
class UrlPagingViewModel @Inject constructor() : BaseViewModel() {
	var url: String? = null

	var currentPriority: Int = 20

	override val priority: Int
		get() = currentPriority

	override val isSingleUse: Boolean
		get() = true

	override fun restore(savedState: SavedStateHandle) {
		super.restore(savedState)
		// Only url is read back from saved state; currentPriority goes back to its default.
		url = savedState["url"]
	}
}
