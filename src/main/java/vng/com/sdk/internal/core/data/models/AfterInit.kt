/*
 * Holds an optional string-keyed parameter map as a ModelInfoImpl, null when absent.
 */
package vng.com.sdk.internal.core.data.models

data class AfterInit(
    val params: HashMap<String, Any>? = null
) : ModelInfoImpl()
