package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.GameInfo

/**
 * A log entry for the login server ("do" names the log action): the subclass builds its fields,
 * which are the request's value; entries with no value are left out.
 */
abstract class LogParam(protected val gameInfo: GameInfo) : BaseRequest<HashMap<String, Any>>() {

    abstract fun buildParams(): HashMap<String, Any?>

    override fun createValue(): HashMap<String, Any> {
        val value = HashMap<String, Any>()
        buildParams().forEach { (key, item) -> if (item != null) value[key] = item }
        return value
    }

    /** The same login host as the game's PASS logs (LoginServerRequest). */
    override fun getKey(): String = loginServer(gameInfo)
}
