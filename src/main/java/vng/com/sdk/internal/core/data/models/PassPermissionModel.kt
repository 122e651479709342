package vng.com.sdk.internal.core.data.models

/**
 * One runtime permission rule of PermissionHelper: the permission applies on API levels
 * minSdk..maxSdk, -1 leaving that side open; isEnabled says whether a denial of it is kept and
 * offered again.
 */
data class PassPermissionModel(
    val permissionName: String,
    val minSdk: Int,
    val maxSdk: Int,
    val isEnabled: Boolean
)
