/*
 * Reports whether the current user has a bound account.
 */
package vng.com.sdk.core.interfaces

interface CheckUserBindingAccountListener {
    fun onUserBound(isBound: Boolean)
}
