/*
 * Receives remote config as string pairs, or a failure without details.
 */
package vng.com.sdk.core.interfaces

interface RemoteConfigListener {
    fun onSuccess(config: HashMap<String, String>)

    fun onFail()
}
