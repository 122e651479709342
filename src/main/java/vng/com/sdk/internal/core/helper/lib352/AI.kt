package vng.com.sdk.internal.core.helper.lib352

import vng.com.sdk.internal.StringProvider

/**
 * The signing helper of the login, email and secure-account requests. Native: the keys stay in
 * the native library, which this project does not hold (the start's stand-in answers it).
 */
object AI : StringProvider {
    external override fun getStringA(str: Array<out String?>): String

    external override fun getStringB(str: Array<out String?>): String

    external override fun getStringC(str: Array<out String?>): String

    external override fun getStringD(str: Array<out String?>): String

    external override fun getString(): String

    external override fun prt(str: String): String

    external fun sign(vararg parts: String?): String

    external fun createSignature(parts: Array<out String?>): String

    external fun buildSignature(parts: Array<out String?>): String

    // The callers' form with the parts as separate arguments.
    @JvmName("createSignatureOf")
    fun createSignature(vararg parts: String?): String = createSignature(parts)
}
