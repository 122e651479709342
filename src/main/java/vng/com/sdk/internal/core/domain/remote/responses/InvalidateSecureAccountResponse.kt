/*
 * Carries the returnCode that InvalidateSecureAccountCustomResponse compares with 1; it defaults
 * to -1.
 */
package vng.com.sdk.internal.core.domain.remote.responses

import com.google.gson.annotations.SerializedName
import vng.com.sdk.internal.core.data.models.ModelInfoImpl

class InvalidateSecureAccountResponse(@SerializedName("returnCode") val returnCode: Int = -1) : ModelInfoImpl()
