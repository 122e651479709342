/*
 * Single-use view model that holds a URL and a priority defaulting to 20. Restoring saved state
 * reloads url from the "url" key, which is null when absent.
 */
package vng.com.sdk.internal

import androidx.lifecycle.SavedStateHandle
import javax.inject.Inject

class UrlPagingViewModel @Inject constructor() : BaseViewModel() {
	var url: String? = null

	var currentPriority: Int = 20

	override fun getPriority(): Int = currentPriority

	override fun isSingleUse(): Boolean = true

	override fun restoreState(savedState: SavedStateHandle) {
		super.restoreState(savedState)
		url = savedState["url"]
	}
}
