package vng.com.sdk.core.interfaces

/**
 * Covariant, so that a listener of a MutableList result is accepted where a List result is
 * delivered (PASS.getFriendsSocial, PASS.inviteFriends).
 */
interface SocialListener<out T> {
    fun onSuccess(response: @UnsafeVariance T)

    fun onCancel()

    fun onFail(error: String)
}
