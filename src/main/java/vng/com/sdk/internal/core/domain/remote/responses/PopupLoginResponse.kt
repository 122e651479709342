/*
 * Reply saying whether to show a login popup, with its notice text; show defaults to false.
 */
package vng.com.sdk.internal.core.domain.remote.responses

import com.google.gson.annotations.SerializedName
import vng.com.sdk.internal.core.data.models.PopupLogin

data class PopupLoginResponse(
        @SerializedName("notify") val notify: String? = null,
        @SerializedName("show") val show: Boolean = false
) : BaseResponse<PopupLogin>() {

    /**
     * This is always true, so even an empty reply yields a PopupLogin.
     */
    override fun isSuccess(): Boolean {
        return true
    }

    override fun getData(): PopupLogin {
        return PopupLogin(notify, show)
    }
}
