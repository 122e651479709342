/*
 * Holds an optional map of named parameter maps, nested two levels deep, null by default.
 */
package vng.com.sdk.internal.core.data.models

data class Adapter(
    val params: HashMap<String, HashMap<String, Any>>? = null
) : ModelInfoImpl()
