package vng.com.sdk.internal

/**
 * Idle is the state before any permission request has a result.
 */
sealed class PermissionResult {
    object Granted : PermissionResult()

    //Data class represents Deny permission state
    data class Denied(
        val permissionDeniesList: List<String>
    ) : PermissionResult()

    /**
     * Idle is the state before any permission request has a result.
     */
    object Idle : PermissionResult()
}
