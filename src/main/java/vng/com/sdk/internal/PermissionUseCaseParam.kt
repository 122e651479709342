package vng.com.sdk.internal

import androidx.activity.ComponentActivity

/**
 * Both game-request flags default to false.
 */
data class PermissionUseCaseParam(val activity: ComponentActivity, val lstPermissions: List<String>, val isGameRequestPermission: Boolean = false, val isGameRequestAskOneTimePermission: Boolean = false) : BaseConfig(), ResultSpec<PermissionUseCaseParam>
