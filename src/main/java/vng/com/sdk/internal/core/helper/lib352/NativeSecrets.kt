package vng.com.sdk.internal.core.helper.lib352

import vng.com.sdk.internal.StringProvider

/**
 * The secrets of the log receiver, the translation signature and the AIHelp profile signature.
 * Native, like AI.
 */
object NativeSecrets : StringProvider {
    external override fun getStringA(str: Array<out String?>): String

    external override fun getStringB(str: Array<out String?>): String

    external override fun getStringC(str: Array<out String?>): String

    external override fun getStringD(str: Array<out String?>): String

    external override fun getString(): String

    external override fun prt(str: String): String

    external fun sign(vararg parts: String?): String
}
