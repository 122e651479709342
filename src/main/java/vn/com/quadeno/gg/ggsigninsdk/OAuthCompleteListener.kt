/*
 * Results of GgSignInSDK sign-ins and GgSDKOpenApi.deleteAccount: success, or an error code with
 * its message.
 */
package vn.com.quadeno.gg.ggsigninsdk

import vn.com.quadeno.gg.ggsigninsdk.api.model.AuthenticationResult

interface OAuthCompleteListener {
    fun onSuccess(result: AuthenticationResult)

    fun onError(errorCode: String, message: String)
}

interface DeleteAccountListener {
    fun onSuccess()

    fun onError(errorCode: String, message: String)
}
