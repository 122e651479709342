/*
 * Holds one login-tracking state, shared as a singleton: a session id, flow, mode and owning
 * activity, which are read when tracking parameters are built. generateSessionUid also registers
 * the new id as the Firebase default parameter "ruid". resetIfSameActivity clears the state only
 * when called with the activity recorded in activity.
 */
package vng.com.sdk.internal

import android.app.Activity
import javax.inject.Inject
import javax.inject.Singleton
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.internal.core.data.models.LoginMode
import vng.com.sdk.internal.core.helper.gson.GsonUtils

@Singleton
internal class LoginTrackingSession @Inject constructor() {

    var sessionUid: String? = null
    var flowState: SdkTrackingConstants.Flow2? = null
    var loginMode: LoginMode? = null
    var activity: Activity? = null

    fun generateSessionUid() {
        sessionUid = java.util.UUID.randomUUID().toString()
        sessionUid?.let { ServiceLocator.instance.analytics.addDefaultParam("ruid", it, TrackingType.FIREBASE()) }
    }

    /**
     * The stored activity is compared with equals. The activity field itself stays set, and the
     * "ruid" default parameter is not removed here.
     */
    fun resetIfSameActivity(activity: Activity) {
        if (activity != this.activity) return
        sessionUid = null
        flowState = null
        loginMode = null
    }

    /**
     * Each of the three entries holds a JSON string rather than a nested map. Absent values become
     * empty strings, and the status, error and id fields are always empty. For example, REGISTER
     * is reported with EMAIL's key as its channel, and a null loginType gives an empty channel.
     */
    fun buildTrackingParams(
        loginType: LoginFlowType? = null,
        loginStep: LoginStep? = null,
    ) = hashMapOf<String, Any>().apply {
        put(
            "login_info",
            GsonUtils.toJson(
                hashMapOf(
                    "channel" to when (loginType) {
                        LoginFlowType.PROTECT_ACCOUNT -> LoginFlowType.PROTECT_ACCOUNT.k()
                        LoginFlowType.REGISTER -> LoginFlowType.EMAIL.k()
                        else -> loginType?.k() ?: ""
                    },
                    "method" to (loginMode?.modeName ?: ""),
                    "step" to (loginStep?.label ?: ""),
                    "flow" to (flowState?.label ?: ""),
                )
            ),
        )
        put(
            "response_info",
            GsonUtils.toJson(
                hashMapOf(
                    "status" to "",
                    "error_code" to "",
                    "remote" to "",
                )
            ),
        )
        put(
            "user_info",
            GsonUtils.toJson(
                hashMapOf(
                    "user_id" to "",
                    "social_id" to "",
                    "country_code" to (ServiceLocator.instance.gameConfig.getDataStoreBlocking().countryValue?.countryCode
                        ?: ""),
                )
            ),
        )
    }
}
