package vng.com.sdk.internal

class ExtrasHolder(val sharedParams: HashMap<String, Any?>) :
    LoginApiUrlProvider<HashMap<String, Any?>>() {
    /**
     * Returns the same map passed in, so changes to it are shared.
     */
    override fun createValue(): HashMap<String, Any?> {
        return sharedParams
    }
}
