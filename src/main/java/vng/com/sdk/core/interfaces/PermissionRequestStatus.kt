package vng.com.sdk.core.interfaces

/** Outcome of a permission request, as the permission screen reports it. */
sealed class PermissionRequestStatus {
    object PermissionRequestSuccess : PermissionRequestStatus()

    data class PermissionRequestFail(val code: Int, val message: String) : PermissionRequestStatus()
}
