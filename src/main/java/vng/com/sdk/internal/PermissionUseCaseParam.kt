package vng.com.sdk.internal

import androidx.activity.ComponentActivity

/**
 * The permission use case's request; its callers also name it PermissionRequestParam.
 * Both game-request flags default to false.
 */
data class PermissionUseCaseParam(val activity: ComponentActivity, val lstPermissions: MutableList<String>, val isGameRequestPermission: Boolean = false, val isGameRequestAskOneTimePermission: Boolean = false, val requestAll: Boolean = false, val isManualRequest: Boolean = false) : BaseConfig(), ResultSpec<PermissionUseCaseParam> {
    val isGamePermission: Boolean get() = isGameRequestPermission
    val isAskOneTimePermission: Boolean get() = isGameRequestAskOneTimePermission
    fun getComponentActivity(): ComponentActivity = activity
    fun getPermissionList(): MutableList<String> = lstPermissions
}

typealias PermissionRequestParam = PermissionUseCaseParam
