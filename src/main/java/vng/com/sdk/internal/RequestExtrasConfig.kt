/*
 * Writes the permission-check flag, always true, and the ask-one-time choice into a request Bundle
 * as serializable values.
 */
package vng.com.sdk.internal

import android.os.Bundle

class RequestExtrasConfig(private val isAskOneTime: Boolean) {

    fun applyRequestExtras(bundle: Bundle) {
        bundle.putSerializable("check_game_request_permission", true)
        bundle.putSerializable("is_game_request_ask_one_time_permission", isAskOneTime)
    }
}
