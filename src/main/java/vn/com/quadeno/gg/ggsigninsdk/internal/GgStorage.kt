/*
 * Maps each piece of sign-in state to a fixed key in an EncryptedPreferences instance built from
 * the given context. The properties read and write through on every access, with no caching here.
 * GgSignInSDKInfoManager writes the token fields and expiry from saveAuthInfo when storage is
 * enabled. It creates the device id and client identity on their first read.
 */
package vn.com.quadeno.gg.ggsigninsdk.internal

import android.content.Context

// Class handling save/clean auth info.
internal class GgStorage(context: Context) {
    private val accessTokenKey = "ACCESS_TOKEN"
    private val tokenTypeKey = "TOKEN_TYPE"
    private val refreshTokenKey = "REFRESH_TOKEN"
    private val expiredTimeKey = "EXPIRED_TIME"

    private val deviceIdKey = "DEVICE_ID"
    private val clientIdentityKey = "CLIENT_IDENTITY"

    private val encryptedPreferences = EncryptedPreferences(context)

    fun clear() {
        encryptedPreferences.clear()
    }

    /**
     * Removes only the four token keys, so device id and client identity survive a sign-out; clear
     * removes everything.
     */
    fun clearAuthInfo() {
        encryptedPreferences.remove(accessTokenKey)
        encryptedPreferences.remove(tokenTypeKey)
        encryptedPreferences.remove(refreshTokenKey)
        encryptedPreferences.remove(expiredTimeKey)
    }

    var accessToken: String?
        get() {
            return encryptedPreferences.get(accessTokenKey, null)
        }
        set(value) {
            encryptedPreferences.set(accessTokenKey, value)
        }

    var clientIdentity: String?
        get() {
            return encryptedPreferences.get(clientIdentityKey, null)
        }
        set(value) {
            encryptedPreferences.set(clientIdentityKey, value)
        }

    var deviceId: String?
        get() {
            return encryptedPreferences.get(deviceIdKey, null)
        }
        set(value) {
            encryptedPreferences.set(deviceIdKey, value)
        }

    var expiredTime: Long
        get() {
            // Defaults to -1 when absent, matching the manager's sentinel for no known expiry.
            return encryptedPreferences.get(expiredTimeKey, -1L)
        }
        set(value) {
            encryptedPreferences.set(expiredTimeKey, value)
        }

    var refreshToken: String?
        get() {
            return encryptedPreferences.get(refreshTokenKey, null)
        }
        set(value) {
            encryptedPreferences.set(refreshTokenKey, value)
        }

    var tokenType: String?
        get() {
            return encryptedPreferences.get(tokenTypeKey, null)
        }
        set(value) {
            encryptedPreferences.set(tokenTypeKey, value)
        }
}
