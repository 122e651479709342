/*
 * Holds mutable values for one login behind plain getters and setters; account and nonce start as
 * fresh random UUID strings per instance, while requestId and secret stay empty until set.
 */
package vng.com.sdk.internal

import java.util.UUID

internal class LoginSession2 {
    private var requestId: String = ""
    private var account: String = UUID.randomUUID().toString()
    private var secret: String = ""
    private var nonce: String = UUID.randomUUID().toString()

    fun getRequestId(): String = requestId
    fun getAccount(): String = account
    fun getNonce(): String = nonce
    fun getSecret(): String = secret

    fun setRequestId(newRequestId: String) { requestId = newRequestId }
    fun setAccount(newAccount: String) { account = newAccount }
    fun setNonce(newNonce: String) { nonce = newNonce }
    fun setSecret(newSecret: String) { secret = newSecret }
}
