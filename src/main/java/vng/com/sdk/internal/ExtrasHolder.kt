/*
 * Supplies the constructor's shared map itself as the created value, not a copy.
 */
package vng.com.sdk.internal

internal class ExtrasHolder(val sharedParams: HashMap<String, Any>) :
    LoginApiUrlProvider() {
    override fun createValue(): HashMap<String, Any> {
        return sharedParams
    }
}
