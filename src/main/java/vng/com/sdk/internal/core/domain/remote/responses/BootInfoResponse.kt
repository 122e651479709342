/*
 * Collects the boot-time configuration sections from one JSON reply and hands them over as a
 * BootInfo. Every section is nullable, so a missing JSON key leaves it null, and
 * secureAccountStatus defaults to 0.
 */
package vng.com.sdk.internal.core.domain.remote.responses

import com.google.gson.annotations.SerializedName
import vng.com.sdk.internal.core.data.models.Appsflyer
import vng.com.sdk.internal.core.data.models.Bann
import vng.com.sdk.internal.core.data.models.BootInfo
import vng.com.sdk.internal.core.data.models.LocalPush
import vng.com.sdk.internal.core.data.models.LoginChannel
import vng.com.sdk.internal.core.data.models.Notify
import vng.com.sdk.internal.core.data.models.Policy13
import vng.com.sdk.internal.core.data.models.Translate

internal data class BootInfoResponse(
    @SerializedName("bann") var bann: Bann? = null,
    @SerializedName("notify") var notify: Notify? = null,
    @SerializedName("local_push") var localPush: LocalPush? = null,
    @SerializedName("login_channel") var loginChannel: LoginChannel? = null,
    @SerializedName("appsflyer") var appsflyer: Appsflyer? = null,
    @SerializedName("translate") var translate: Translate? = null,
    @SerializedName("vn_policy_13") var policy13: Policy13? = null,
    @SerializedName("secure_account_status") var secureAccountStatus: Int = 0
) : BaseResponse<BootInfo>() {

    /**
     * The first six sections are passed by position, so their order must match BootInfo's
     * constructor; policy13 and secureAccountStatus are passed by name.
     */
    override fun getData(): BootInfo =
        BootInfo(
            this.bann,
            this.notify,
            this.localPush,
            this.loginChannel,
            this.appsflyer,
            this.translate,
            policy13 = this.policy13,
            secureAccountStatus = secureAccountStatus
        )

    /**
     * Always reports success whatever returnCode holds, so getData is used even when the boot
     * sections are null.
     */
    override fun isSuccess(): Boolean = true
}
