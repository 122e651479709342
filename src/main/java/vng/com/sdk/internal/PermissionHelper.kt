/*
 * Works out which Android runtime permissions still need asking. It combines three sources: a
 * fixed catalogue of permission models, each with SDK bounds and an enabled flag; a list of
 * previously denied names kept in the game config store; and the app's manifest.
 * getRequestedDeniedPermissions ties these together. It turns stored names into models, drops
 * those not declared in the manifest, and appends the game's requested names. It then keeps
 * entries valid for the running SDK level and returns those the system reports denied.
 * saveDeniedPermissions writes the list that the next load reads back.
 */
package vng.com.sdk.internal

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import vng.com.sdk.internal.core.data.models.PassPermissionModel

class PermissionHelper {
    companion object {
        // Danh sách tất cả các quyền
        private val allPermissions = mutableListOf(
            PassPermissionModel(
                permissionName = Manifest.permission.WRITE_EXTERNAL_STORAGE,
                minSdk = -1,
                maxSdk = 28,
                isEnabled = true
            ),
            PassPermissionModel(
                permissionName = Manifest.permission.READ_EXTERNAL_STORAGE,
                minSdk = -1,
                maxSdk = 32,
                isEnabled = true
            ),
            PassPermissionModel(
                permissionName = Manifest.permission.POST_NOTIFICATIONS,
                minSdk = 33,
                maxSdk = -1,
                isEnabled = false
            )
        )

        /**
         * Holds the same two storage entries as the catalogue and is the only list
         * getUngrantedPermissions checks, so an entry added only to allPermissions never reaches
         * that method.
         */
        private val storagePermissions = mutableListOf(
            PassPermissionModel(
                permissionName = Manifest.permission.WRITE_EXTERNAL_STORAGE,
                minSdk = -1,
                maxSdk = 28,
                isEnabled = true
            ),
            PassPermissionModel(
                permissionName = Manifest.permission.READ_EXTERNAL_STORAGE,
                minSdk = -1,
                maxSdk = 32,
                isEnabled = true
            ),
        )

        // Hàm để tìm PermissionModel theo tên
        fun findPermission(permissionName: String): PassPermissionModel? {
            // Matches the exact name against the catalogue and returns the first hit, or null for
            // any name outside its three entries, which loadDeniedPermissionModels then turns into
            // an unbounded custom model.
            return allPermissions.find { it.permissionName == permissionName }
        }

        // Hàm để lấy danh sách các quyền chưa được cấp
        fun getUngrantedPermissions(activity: Activity): MutableList<PassPermissionModel>{
            val ungrantedModels = mutableListOf<PassPermissionModel>()

            // Lấy danh sách các quyền
            val permissions = storagePermissions

            for (model in permissions) {
                // Kiểm tra xem quyền đã được cấp hay chưa
                val granted = ContextCompat.checkSelfPermission(
                    activity,
                    model.permissionName
                ) == PackageManager.PERMISSION_GRANTED


                // A bound of -1 means no limit on that side. For example on SDK 30 an ungranted
                // WRITE_EXTERNAL_STORAGE (max 28) is skipped while an ungranted
                // READ_EXTERNAL_STORAGE (max 32) is returned.
                if (!granted && (model.minSdk <= android.os.Build.VERSION.SDK_INT || model.minSdk == -1) &&
                    (model.maxSdk >= android.os.Build.VERSION.SDK_INT || model.maxSdk == -1)) {
                    ungrantedModels.add(model)
                }
            }

            return ungrantedModels
        }

        // Hàm dùng để kiểm tra quyền có được Declared hay ko
        fun filterDeclaredPermissions(
            act: Activity,
            permissions: List<PassPermissionModel>
        ): MutableList<PassPermissionModel> {
            val existedPermissions = mutableListOf<PassPermissionModel>()
            for (permission in permissions) {
                try {
                    // Package info is fetched again for every model; a NameNotFoundException is
                    // logged and only skips that model, so failures give a shorter result rather
                    // than an exception.
                    val packageInfo =
                        act.packageManager.getPackageInfo(act.packageName, PackageManager.GET_PERMISSIONS)
                    // requestedPermissions lists the manifest's uses-permission names and may be
                    // null, in which case the model is not kept.
                    if (packageInfo.requestedPermissions?.contains(permission.permissionName) == true) {
                        existedPermissions.add(permission)
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    e.logError()
                }
            }
            return existedPermissions
        }

        // Hàm lấy ra danh sách các quyền đang bị từ chối
        fun getRequestedDeniedPermissions(act: Activity, permissions: List<String>, gameConfig: GameConfig): List<String> {
            val grantedPermissions = mutableListOf<PassPermissionModel>()
            val deniedPermissionNames = mutableListOf<String>()

            // Load denied permissions
            val tempLoadDeniedPermissions = loadDeniedPermissionModels(gameConfig)

            // Nếu tempLoadDeniedPermissions là null (chưa lưu lần nào)
            // thì gán tạm toàn bộ quyền vào grantedPermissions.
            if (tempLoadDeniedPermissions == null) {
                // With nothing stored yet all three catalogue entries are taken as they are,
                // including the disabled POST_NOTIFICATIONS, because the isEnabled filter below
                // runs only on the stored branch.
                grantedPermissions.addAll(allPermissions)
            } else {
                // Nếu danh sách rỗng thì gán tạm tất cả để lọc sau.
                if (tempLoadDeniedPermissions.isEmpty()) {
                    // An empty stored list is refilled with the catalogue, after which the loop
                    // keeps only the enabled storage entries.
                    tempLoadDeniedPermissions.addAll(allPermissions)
                }
                for (permission in tempLoadDeniedPermissions) {
                    if (permission.isEnabled) {
                        grantedPermissions.add(permission)
                    }
                }
            }

            // Remove not-declared permissions
            val declaredPermissions = filterDeclaredPermissions(act, grantedPermissions)

            //Add game request permission to
            for (permission in permissions) {
                // Requested names missing from the declared list are appended with both bounds -1,
                // so they pass the SDK check below on any level and are never checked against the
                // manifest.
                if (!containPermission(permission, declaredPermissions)) {
                    declaredPermissions.add(
                        PassPermissionModel(
                            permissionName = permission,
                            minSdk = -1,
                            maxSdk = -1,
                            isEnabled = true
                        )
                    )
                }
            }

            for (declaredPermission in declaredPermissions) {
                // Same range rule as getUngrantedPermissions, with -1 meaning unbounded on that
                // side.
                if ((declaredPermission.minSdk <= Build.VERSION.SDK_INT || declaredPermission.minSdk == -1) &&
                    (declaredPermission.maxSdk >= Build.VERSION.SDK_INT || declaredPermission.maxSdk == -1)) {

                    // Check if the permission is denied
                    val check = ContextCompat.checkSelfPermission(act, declaredPermission.permissionName)
                    if (check == PackageManager.PERMISSION_DENIED) {
                        // This collects names that are currently denied; a
                        // requested name already in the list is not added twice.
                        deniedPermissionNames.add(declaredPermission.permissionName)
                    }
                }
            }

            // Result order follows the declared list first, then the appended requested names.
            return deniedPermissionNames
        }

        // Hàm lưu danh sách các quyền đã bị từ chối vào DataStore
        fun saveDeniedPermissions(
            permissions: List<String>,
            key: String = "DENIED_PERMISSIONS"
        ) {
            // Writes through the game config held by PassSdk.getInstance(), not a config passed by
            // the caller as getRequestedDeniedPermissions takes.
            val gameConfigStore = PassSdk.getInstance().gameConfig
            gameConfigStore.updateDataStore({
                //Store new denied permission to
                val currentDenyPermissions = ArrayList<String>()
                currentDenyPermissions.addAll(permissions)
                // The names are copied into a new ArrayList before being stored under key;
                // loadDeniedPermissionModels always reads the default key, so a list saved under
                // another key is reachable only through getStoredList.
                putDenyPermissions(key, currentDenyPermissions)
                this
            })
        }

        // Load data from store
        fun getStoredList(
            key: String = "DENIED_PERMISSIONS",
            gameConfig: GameConfig
        ): List<String>? {
            // Returns whatever the store holds for key, null included; a null there is what makes
            // getRequestedDeniedPermissions fall back to the full catalogue.
            return gameConfig.getDenyPermissions(key)
        }

        // Load Denied Permission Models based on a list of denied permissions
        private fun loadDeniedPermissionModels(gameConfig: GameConfig): MutableList<PassPermissionModel>? {
            val loadDeniedPermissionList = ArrayList<PassPermissionModel>()
            // A missing stored list returns null so the caller can tell never-saved apart from
            // saved-empty.
            val tempStoredPermissions = gameConfig.getDenyPermissions("DENIED_PERMISSIONS") ?: return null

            tempStoredPermissions.forEach { storedPermissionName ->
                val permission = findPermission(storedPermissionName)
                // Catalogue names keep their model and SDK bounds but are dropped when disabled,
                // so a stored POST_NOTIFICATIONS is removed, while an unknown name such as CAMERA
                // becomes a model bounded by -1 on both sides.
                if (permission != null) {
                    if (permission.isEnabled) {
                        loadDeniedPermissionList.add(permission)
                    }
                } else {
                    loadDeniedPermissionList.add(
                        PassPermissionModel(
                            permissionName = storedPermissionName,
                            minSdk = -1,
                            maxSdk = -1,
                            isEnabled = true
                        )
                    )
                }
            }
            return loadDeniedPermissionList
        }

        /**
         * Linear scan comparing names by exact string equality; used to skip requested names that
         * are already present.
         */
        private fun containPermission(
            permissionName: String,
            permissions: List<PassPermissionModel>
        ): Boolean {
            for (permission in permissions) {
                if (permission.permissionName.equals(permissionName)) {
                    return true
                }
            }
            return false
        }
    }
}
