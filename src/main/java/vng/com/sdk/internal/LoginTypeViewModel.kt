/*
 * Holds the login-type list, grouped as lists of ItemData, and reloads it from saved state under
 * login_type_list, or starts empty when that key is missing.
 */
package vng.com.sdk.internal

import androidx.lifecycle.SavedStateHandle
import javax.inject.Inject
import vng.com.sdk.internal.core.data.models.ItemData

internal class LoginTypeViewModel @Inject constructor() : BaseViewModel() {

    var loginTypes: ArrayList<List<ItemData>> = ArrayList()

    override fun restoreState(savedStateHandle: SavedStateHandle) {
        super.restoreState(savedStateHandle)
        loginTypes = savedStateHandle["login_type_list"] ?: ArrayList()
    }
}
