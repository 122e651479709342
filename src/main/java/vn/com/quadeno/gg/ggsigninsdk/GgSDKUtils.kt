/*
 * Helpers for the OAuth requests: random PKCE verifiers, challenges and states, random ids, scope
 * strings, method flags, and the code, state and error read off a redirect Uri. Under PKCE a
 * verifier and the challenge made from it belong together. The challenge goes on the sign-in
 * request, and the same verifier goes on the code exchange.
 */
package vn.com.quadeno.gg.ggsigninsdk

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.UUID

object GgSDKUtils {
    /**
     * One SecureRandom, shared by every random value here.
     */
    private val random = SecureRandom()

    /**
     * Unpadded URL-safe Base64 of n random bytes: 32 bytes give 43 characters and 16 bytes give
     * 22.
     */
    private fun randomUrlSafe(bytes: Int): String =
        Base64.encodeToString(ByteArray(bytes).also { random.nextBytes(it) }, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)

    /** PKCE code verifier (RFC 7636): 43 characters of URL-safe random text. */
    fun generateCodeVerifier(): String = randomUrlSafe(32)

    /** PKCE S256 challenge of [codeVerifier]. */
    fun getCodeChallenge(codeVerifier: String): String =
        Base64.encodeToString(
            MessageDigest.getInstance("SHA-256").digest(codeVerifier.toByteArray(Charsets.US_ASCII)),
            Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
        )

    fun generateState(): String = randomUrlSafe(16)

    fun generateDeviceId(): String = UUID.randomUUID().toString()

    fun generateTrackingSessionId(): String = UUID.randomUUID().toString()

    fun getDeviceModel(): String = "${Build.MANUFACTURER} ${Build.MODEL}"

    /**
     * Comma-joined: ["a", "b"] gives "a,b", while getScopeWithSpaces gives "a b".
     */
    fun getScope(scope: Array<String>): String = scope.joinToString(",")

    fun getScopeWithSpaces(scope: Array<String>): String = scope.joinToString(" ")

    /**
     * ORs the method bits together: EMAIL (1) and GOOGLE (4) give 5. GG's flag is 0, so it adds
     * nothing; an empty array gives 0, and duplicates don't change the result.
     */
    fun getSupportedSignInMethodFlag(methods: Array<AuthMethod>): Int =
        methods.fold(0) { flag, method -> flag or method.flag }

    /**
     * These read decoded query parameters and give null when a parameter is absent.
     */
    fun getOauthCode(uri: Uri): String? = uri.getQueryParameter("code")

    fun getState(uri: Uri): String? = uri.getQueryParameter("state")

    fun getErrorCode(uri: Uri): String? = uri.getQueryParameter("error")

    fun getErrorMessage(uri: Uri): String? = uri.getQueryParameter("error_description")

    /** Base64 SHA-1 of the app's first signing certificate, or null when it cannot be read. */
    @Suppress("DEPRECATION")
    fun getApplicationHashKey(context: Context): String? = try {
        // Only the first signature is hashed. "SHA" names SHA-1, and any exception, such as an
        // unknown package, gives null.
        context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
            .signatures?.firstOrNull()?.let {
                Base64.encodeToString(MessageDigest.getInstance("SHA").digest(it.toByteArray()), Base64.NO_WRAP)
            }
    } catch (e: Exception) {
        null
    }
}
