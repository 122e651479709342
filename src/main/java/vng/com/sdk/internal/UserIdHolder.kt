/*
 * Wraps a fixed user ID string as a BaseU0Adapter.
 */
package vng.com.sdk.internal

class UserIdHolder(private val userId: String) : BaseU0Adapter() {

    fun getUserId(): String {
        return userId
    }
}
