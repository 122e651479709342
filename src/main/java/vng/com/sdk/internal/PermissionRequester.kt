/*
 * Runs a permission request on the main dispatcher and turns it into an SdkResult of
 * PermissionResult, with dialogs shown around the system prompt. checkPermissions picks one of two
 * paths. Game permissions go straight to launchPermissionRequest after dropping the ones stored as
 * denied. Other permissions first pass through showRationaleDialog, and a denial then leads to
 * showSettingsDialog or to a retry dialog. Each dialog suspends the caller with suspendCoroutine
 * and resumes it from a button listener, and the two dialog fields hold the handle now shown so
 * that a new dialog can dismiss the old one first.
 */
package vng.com.sdk.internal

import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
import android.content.Intent.FLAG_ACTIVITY_NO_HISTORY
import android.net.Uri
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import java.util.UUID
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.launch
import vng.com.sdk.R
import vng.com.sdk.internal.BaseDialogFragment.Builder
import vng.com.sdk.internal.BaseDialogFragment.ButtonConfig
import vng.com.sdk.internal.BaseDialogFragment.ButtonStyle
import vng.com.sdk.internal.BaseDialogFragment.LayoutConfig
import vng.com.sdk.internal.BaseDialogFragment.TextConfig
import vng.com.sdk.internal.BaseDialogFragment.TextStyle

class PermissionRequester : PermissionUseCase() {
    /**
     * Supplies the data store used to read and save denied-permission lists. It is set only
     * through accept, so reading it before injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var gameConfig: ConfigProvider<GameConfig>
    /**
     * Holds the denial dialog or settings dialog shown last. showSettingsDialog and the retry
     * branch both replace it, and the denial branch dismisses it once the settings dialog has
     * answered.
     */
    private var permissionDialog: DialogHandle? = null
    /**
     * Holds the explanation dialog shown before the system prompt; showRationaleDialog dismisses
     * it before a new one takes its place.
     */
    private var rationaleDialog: DialogHandle? = null

    /**
     * Main is used because the dialogs and the result-registry launch work on the activity, and
     * showRationaleDialog also starts its follow-up request on this dispatcher.
     */
    override fun getDispatcher(): MainCoroutineDispatcher {
        return Dispatchers.Main
    }

    /**
     * Returns the parameter unchanged through resolveRequest; the cast only restates the declared
     * type.
     */
    override suspend fun handleRequest(param: PermissionRequestParam): PermissionRequestParam {
        param as PermissionRequestParam
        return resolveRequest(param)
    }

    suspend fun resolveRequest(requestValue: PermissionRequestParam): PermissionRequestParam {
        return requestValue
    }

    /**
     * Fills gameConfig from the component, so it must run before any method that reads the data
     * store.
     */
    override fun accept(component: ComponentSubcomponent) {
        component.inject(this)
    }

    /**
     * A Granted result passes through untouched. A game denial may be stored for one-time asks,
     * and a non-game denial ends in a settings dialog or a retry dialog. For example, a non-game
     * request for [CAMERA] whose rationale the player declines yields Denied([]), which finds no
     * permission to send anywhere and is returned as is.
     */
    override suspend fun checkPermissions(requestValue: PermissionRequestParam): SdkResult<out PermissionResult> {
        val result = if (requestValue.isGamePermission) {
            // Filters the request's own list, so the launched request skips the stored denials
            val permissionList = requestValue.getPermissionList()
            // The stored list is consulted only for one-time asks; without that flag every
            // requested permission is launched again.
            if (requestValue.isAskOneTimePermission) {
                PermissionHelper.getStoredList(
                    "GAME_DENIED_PERMISSIONS",
                    getDataStoreNonBlocking(gameConfig)
                )?.forEach { permissionValue ->
                    permissionList.remove(permissionValue)
                }
            }
            // If every requested permission is already stored as denied, the request reports
            // Granted without prompting.
            if (permissionList.isEmpty()) {
                SdkResult.Success(success = PermissionResult.Granted)
            } else {
                launchPermissionRequest(requestValue)
            }
        } else {
            // This activity flag turns the whole non-game path off, so the caller gets Granted
            // without any check or dialog.
            if (DialogHelper.getFlag(requestValue.getComponentActivity(), "vng.sdk.SkipDearGamer") == true) {
                return SdkResult.Success(success = PermissionResult.Granted)
            }
            // Narrows the request to the permissions the helper reports as still denied, so a
            // request whose permissions are all granted shows no dialog.
            val permissionList = PermissionHelper.getRequestedDeniedPermissions(
                requestValue.getComponentActivity(),
                requestValue.getPermissionList(),
                getDataStoreNonBlocking(gameConfig)
            )
            if (permissionList.isEmpty()) {
                SdkResult.Success(success = PermissionResult.Granted)
            } else {
                // The rationale dialog receives a new parameter holding only the narrowed list, so
                // its system prompt asks for those permissions alone.
                showRationaleDialog(
                    PermissionRequestParam(
                        requestValue.getComponentActivity(),
                        permissionList.toMutableList()
                    )
                )
            }
        }
        if (result is SdkResult.Success<*>) {
            // Reads the PermissionResult out of the success result so that a denial can be
            // inspected.
            val success = ResponseHelper.execute(result)
            if (success is PermissionResult.Denied) {
                // Non-game denials never reach the saving step at the end, because each branch
                // inside this block returns.
                if (!requestValue.isGamePermission) {
                    val list = mutableListOf<String>()
                    // Drops denials for permissions that findPermission knows and marks disabled,
                    // and keeps unknown ones. For example, denials [A, B] where A is found with
                    // isEnabled false give list [B].
                    success.permissionDeniesList.forEach { perm ->
                        PermissionHelper.findPermission(perm)?.takeIf {
                            !it.isEnabled
                        }?.let {
                            return@forEach
                        }
                        list.add(perm)
                    }
                    // Saves through the overload without a key, which is separate from the
                    // one-time game list.
                    PermissionHelper.saveDeniedPermissions(list)
                    val componentActivity1 = requestValue.getComponentActivity()
                    // Holds the first kept permission for which the activity would show no
                    // rationale, or null when every kept permission still would.
                    val needShowPermissionRationale =
                        list.find { perName ->
                            !ActivityCompat.shouldShowRequestPermissionRationale(componentActivity1, perName)
                        }
                    // A permission the system no longer asks for can only be granted from the app settings
                    if (needShowPermissionRationale != null) {
                        // Suspends until the settings dialog answers. Without a FragmentActivity
                        // there is no fragment manager to show the dialog with, so the original
                        // denial is returned.
                        return suspendCoroutine<SdkResult<out PermissionResult>> { continuation ->
                            val componentActivity = componentActivity1 as? FragmentActivity
                                ?: return@suspendCoroutine continuation.resume(result)
                            showSettingsDialog(
                                componentActivity,
                                needShowPermissionRationale
                            ) { openSetting ->
                                if (openSetting) {
                                    // Resumes with Idle before opening settings, because the
                                    // outcome of the settings screen is not observed here.
                                    continuation.resume(
                                        SdkResult.Success(
                                            message = "",
                                            success = PermissionResult.Idle
                                        )
                                    )
                                    // Opens this app's details page, with the package URI
                                    // selecting the app. NO_HISTORY together with
                                    // EXCLUDE_FROM_RECENTS keeps that screen out of the back stack
                                    // and the recents list.
                                    val intent = Intent(ACTION_APPLICATION_DETAILS_SETTINGS)

                                    val uri = Uri.fromParts("package", componentActivity.packageName, null)
                                    intent.data = uri
                                    intent.addFlags(FLAG_ACTIVITY_NO_HISTORY or FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                                    componentActivity.startActivity(intent)
                                } else {
                                    // Declining returns the filtered list rather than the full
                                    // system denial.
                                    continuation.resume(
                                        SdkResult.Success(
                                            message = "",
                                            success = PermissionResult.Denied(permissionDeniesList = list)
                                        )
                                    )
                                }
                            }
                        }.also {
                            // Dismisses whatever dialog permissionDialog holds once the coroutine
                            // has resumed.
                            permissionDialog?.dismiss()
                        }
                    }
                    // Reached only when every kept permission can still be asked for, or when none
                    // were kept.
                    permissionDialog?.dismiss()
                    // An empty list leaves nothing to retry; this happens, for example, after the
                    // rationale was declined with Denied([]).
                    if (list.isEmpty() || componentActivity1 !is FragmentActivity) {
                        return result
                    }
                    // Offers to ask again for the permissions that are still denied
                    return suspendCoroutine { continuation ->
                        val dialog = DialogHandle()
                        // Dismisses the dialog before resuming, so it never stays on screen after
                        // its answer.
                        dialog.setListener { _, action ->
                            dialog.dismiss()
                            when (action.getId()) {
                                // Button 1 accepts the denial and returns the kept list.
                                1 -> {
                                    continuation.resume(
                                        SdkResult.Success(
                                            message = "",
                                            success = PermissionResult.Denied(permissionDeniesList = list)
                                        )
                                    )
                                }

                                2 -> {
                                    // A new coroutine is needed because the listener cannot
                                    // suspend while launchPermissionRequest does. Its result is
                                    // returned as is, without another round of dialogs.
                                    CoroutineScope(Dispatchers.Main).launch {
                                        // Asks again for the request's original list, narrowed
                                        // anew by the helper, so permissions granted in the
                                        // meantime are left out.
                                        continuation.resume(
                                            launchPermissionRequest(
                                                PermissionRequestParam(
                                                    componentActivity1,
                                                    PermissionHelper.getRequestedDeniedPermissions(componentActivity1, requestValue.getPermissionList(), getDataStoreNonBlocking(gameConfig)).toMutableList()
                                                )
                                            )
                                        )
                                    }
                                }
                            }
                        }
                        // Stored before showing so that a later settings dialog or denial pass can
                        // dismiss it.
                        permissionDialog = dialog
                        // The button ids must match the listener: 1 is the deny action and 2 is
                        // the retry.
                        permissionDialog?.showWithBuilder(
                            Builder()
                                .setTitle(TextConfig(StringUtils.getString(R.string.title_header_permission_denied)))
                                .setMessage(TextConfig(StringUtils.getString(R.string.mess_permission_context)))
                                .addButton(
                                    ButtonConfig(1)
                                        .setText(
                                            TextConfig(StringUtils.getString(R.string.button_deny_permission))
                                                .withTextColorHex("#787879")
                                                .withTextSize(12f)
                                                .withTextStyle(TextStyle.BOLD)
                                        )
                                        .setStyle(ButtonStyle.SECONDARY)
                                        .setLayout(
                                            LayoutConfig(
                                                width = WRAP_CONTENT,
                                                height = WRAP_CONTENT,
                                                rightMargin = dpToPxGlobal(5)
                                            )
                                        )
                                        .setRank(android.R.attr.borderlessButtonStyle)
                                        .setPriority(R.drawable.sdk_payment_blue_button_selector)
                                )
                                .addButton(
                                    ButtonConfig(2)
                                        .setText(
                                            TextConfig(StringUtils.getString(R.string.retry).uppercase()).withTextColorHex("#2196f3").withTextSize(12f)
                                                .withTextStyle(TextStyle.BOLD)
                                        )
                                        .setStyle(ButtonStyle.PRIMARY)
                                        .setLayout(
                                            LayoutConfig(
                                                width = WRAP_CONTENT,
                                                height = WRAP_CONTENT,
                                                rightMargin = dpToPxGlobal(10)
                                            )
                                        )
                                        .setRank(android.R.attr.borderlessButtonStyle)
                                        .setPriority(R.drawable.sdk_payment_blue_button_selector),
                                ),
                            componentActivity1.supportFragmentManager,
                            "dialog"
                        )
                    }
                }
                // Only game requests reach this point. The system's whole denial list, unfiltered,
                // is saved so that the next one-time ask drops it at the start of
                // checkPermissions.
                if (requestValue.isAskOneTimePermission) {
                    PermissionHelper.saveDeniedPermissions(
                        key = "GAME_DENIED_PERMISSIONS",
                        permissions = success.permissionDeniesList.toMutableList()
                    )
                }
            }
        }
        // Granted results and game denials are returned unchanged.
        return result
    }

    /**
     * Offers the app's settings for a permission that the system no longer asks for; the callback
     * gets true when the player chooses to go there.
     */
    private fun showSettingsDialog(activity: FragmentActivity, permission: String, callback: (Boolean) -> Unit) {
        // Replaces any dialog still shown under permissionDialog.
        permissionDialog?.dismiss()
        val dialog = DialogHandle()
        dialog.setListener { _, action ->
            dialog.dismiss()
            // Only button 2 counts as going to settings, and any other action passes false.
            callback(action.getId() == 2)
        }
        permissionDialog = dialog
        dialog.showWithBuilder(
            Builder()
                .setTitle(TextConfig(StringUtils.getString(R.string.title_header_permission_denied)))
                .setMessage(TextConfig(StringUtils.getString(R.string.mess_permission_context)))
                .addButton(ButtonConfig(1).setText(TextConfig(StringUtils.getString(R.string.button_deny_permission))).setStyle(ButtonStyle.SECONDARY))
                .addButton(ButtonConfig(2).setText(TextConfig(StringUtils.getString(R.string.button_accept_permission))).setStyle(ButtonStyle.PRIMARY)),
            activity.supportFragmentManager,
            "dialog"
        )
    }

    /**
     * Explains why the permissions are needed before the system prompt and suspends until the
     * player answers. Without a FragmentActivity it cannot show the dialog, so it reports every
     * requested permission as denied.
     */
    private suspend fun showRationaleDialog(requestValue: PermissionRequestParam): SdkResult<out PermissionResult> {
        return suspendCoroutine {
            val componentActivity = requestValue.getComponentActivity()
            if (componentActivity !is FragmentActivity) {
                return@suspendCoroutine it.resume(
                    SdkResult.Success(
                        success = PermissionResult.Denied(
                            permissionDeniesList = requestValue.getPermissionList()
                        )
                    )
                )
            }
            rationaleDialog?.dismiss()
            val dialog = DialogHandle()
            dialog.setListener { _, action ->
                dialog.dismiss()
                when (action.getId()) {
                    // Declining reports Denied with an empty list, so checkPermissions finds no
                    // permission to send to settings or retry and returns the result.
                    1 -> {
                        it.resume(
                            SdkResult.Success(
                                message = "",
                                success = PermissionResult.Denied(permissionDeniesList = listOf())
                            )
                        )
                    }

                    2 -> {
                        // The system prompt is launched only after the player accepts, on the
                        // dispatcher from getDispatcher.
                        CoroutineScope(getDispatcher()).launch {
                            it.resume(launchPermissionRequest(requestValue))
                        }
                    }
                }
            }
            rationaleDialog = dialog
            // Button 1 is the decline and button 2 the accept, matching the when in the listener,
            // and the message inserts the app name.
            rationaleDialog?.showWithBuilder(
                Builder()
                    .setTitle(TextConfig(StringUtils.getString(R.string.title_header_explanation_permission)))
                    .setMessage(
                        TextConfig(
                            StringUtils.getString(
                                R.string.mess_explain_permission_context,
                                StringUtils.getString(R.string.app_name)
                            )
                        )
                    )
                    .addButton(
                        ButtonConfig(1)
                            .setText(
                                TextConfig(StringUtils.getString(R.string.button_deny_permission))
                                    .withTextColorHex("#787879")
                                    .withTextSize(12f)
                                    .withAllCaps(false)
                                    .withTextStyle(TextStyle.BOLD)
                            )
                            .setStyle(ButtonStyle.SECONDARY)
                            .setLayout(
                                LayoutConfig(
                                    width = WRAP_CONTENT,
                                    height = WRAP_CONTENT,
                                    rightMargin = dpToPxGlobal(5)
                                )
                            )
                            .setRank(android.R.attr.borderlessButtonStyle)
                            .setPriority(R.drawable.sdk_payment_blue_button_selector)
                    )
                    .addButton(
                        ButtonConfig(2)
                            .setText(
                                TextConfig(StringUtils.getString(R.string.button_accept_permission))
                                    .withTextColorHex("#2196f3")
                                    .withTextSize(12f)
                                    .withAllCaps(isAllCaps = false)
                                    .withTextStyle(TextStyle.BOLD)
                            )
                            .setStyle(ButtonStyle.PRIMARY)
                            .setLayout(
                                LayoutConfig(
                                    width = WRAP_CONTENT,
                                    height = WRAP_CONTENT,
                                    rightMargin = dpToPxGlobal(10)
                                )
                            )
                            .setRank(android.R.attr.borderlessButtonStyle)
                            .setPriority(R.drawable.sdk_payment_blue_button_selector)
                    ),
                componentActivity.supportFragmentManager,
                "dialog"
            )
        }
    }

    /**
     * Each call registers under a new random key, so repeated requests never share a callback. The
     * key-based register overload of ActivityResultRegistry takes no lifecycle owner, so it can be
     * called while the activity is already running.
     */
    private suspend fun launchPermissionRequest(requestValue: PermissionRequestParam): SdkResult<out PermissionResult> {
        return suspendCoroutine {
            requestValue.getComponentActivity().activityResultRegistry.register(
                "permission${UUID.randomUUID()}",
                ActivityResultContracts.RequestMultiplePermissions()
            ) { results ->
                val listPair = results.entries.partition {
                    it.value
                }
                if (listPair.second.isNotEmpty()) {
                    it.resume(
                        SdkResult.Success(
                            message = "",
                            success = PermissionResult.Denied(
                                permissionDeniesList = listPair.second.map { entry -> entry.key }
                            )
                        )
                    )
                } else {
                    it.resume(SdkResult.Success(success = PermissionResult.Granted))
                }
            }.launch(Array(requestValue.getPermissionList().size) { i ->
                requestValue.getPermissionList()[i]
            })
        }
    }
}
