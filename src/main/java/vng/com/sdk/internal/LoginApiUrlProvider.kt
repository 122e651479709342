/*
 * Sets the request key to one login API base URL for every subclass.
 */
package vng.com.sdk.internal

internal abstract class LoginApiUrlProvider : BaseRequest<HashMap<String, Any>>() {
    override fun getKey(): String = "https://login.sdk.example/api/"

}
