package vng.com.sdk.internal

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentActivity
import org.json.JSONObject

/**
 * The SDK's dialog and platform helpers: shows the SDK's standard dialog (SdkDialogView, built
 * through BaseDialogFragment.Builder), and reads manifest meta-data, the screen resolution and
 * the notification setting.
 */
internal object DialogHelper {

    private const val DIALOG_TAG = "sdk_dialog"

    /**
     * Shows the standard dialog with [title] (none when null), [message] and [buttons]. A click on
     * a button closes the dialog, then hands the dialog and the button to [callback].
     */
    fun show(
        activity: FragmentActivity,
        title: BaseDialogFragment.TextConfig?,
        message: BaseDialogFragment.TextConfig,
        callback: ((BaseDialogFragment<*, *>, BaseDialogFragment.ButtonConfig) -> Unit)?,
        vararg buttons: BaseDialogFragment.ButtonConfig
    ) {
        if (activity.isFinishing || activity.supportFragmentManager.isStateSaved) return
        val builder = BaseDialogFragment.Builder().setMessage(message)
        title?.let { builder.setTitle(it) }
        buttons.forEach { builder.addButton(it) }
        SdkDialogView().apply {
            setListener(object : BaseDialogFragment.OnButtonClickListener {
                override fun onButtonClick(dialog: BaseDialogFragment<*, *>, button: BaseDialogFragment.ButtonConfig) {
                    dialog.dismissAllowingStateLoss()
                    callback?.invoke(dialog, button)
                }
            })
        }.showWithBuilder(builder, activity.supportFragmentManager, DIALOG_TAG)
    }

    fun showAlertDialog(
        activity: FragmentActivity,
        title: BaseDialogFragment.TextConfig?,
        message: BaseDialogFragment.TextConfig,
        callback: ((BaseDialogFragment<*, *>, BaseDialogFragment.ButtonConfig) -> Unit)?,
        vararg buttons: BaseDialogFragment.ButtonConfig
    ) = show(activity, title, message, callback, *buttons)

    fun showDialog(
        activity: FragmentActivity,
        titleConfig: BaseDialogFragment.TextConfig? = null,
        messageConfig: BaseDialogFragment.TextConfig,
        callback: ((BaseDialogFragment<*, *>, BaseDialogFragment.ButtonConfig) -> Unit)?,
        responses: Array<out BaseDialogFragment.ButtonConfig>
    ) = show(activity, titleConfig, messageConfig, callback, *responses)

    /** The application's manifest meta-data under [key], as text; null when there is none. */
    fun getMetaData(context: Context, key: String): String? = context.getMetaData(key)?.toString()

    fun getString(context: Context, key: String): String? = getMetaData(context, key)

    /**
     * A boolean flag of the manifest: the activity's own meta-data first, then the application's;
     * null when neither has it.
     */
    fun getFlag(activity: Activity, key: String): Boolean? {
        @Suppress("DEPRECATION")
        val own = runCatching {
            activity.packageManager.getActivityInfo(activity.componentName, PackageManager.GET_META_DATA).metaData
        }.getOrNull()
        val value = own?.get(key) ?: activity.getMetaData(key) ?: return null
        return value as? Boolean ?: StringUtils.toBoolean(value.toString())
    }

    /** The screen size in pixels as "widthxheight". */
    fun getResolution(context: Context): String =
        context.resources.displayMetrics.let { "${it.widthPixels}x${it.heightPixels}" }

    /** The resolution of the screen that [activity] shows on. */
    fun resolve(activity: Activity): String = getResolution(activity)

    fun isNotificationEnabled(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()

    /**
     * Reads the attribute named [attrName] (an attr of this app's resources) from [set] and hands
     * the styled array, holding it at index 0, to [block]. Nothing happens when no attr has the name.
     */
    fun withStyledAttributes(context: Context, set: AttributeSet?, attrName: String, block: (TypedArray) -> Unit) {
        val attr = context.resources.getIdentifier(attrName, "attr", context.packageName)
        if (attr == 0) return
        val array = context.obtainStyledAttributes(set, intArrayOf(attr))
        try {
            block(array)
        } finally {
            array.recycle()
        }
    }

    /** Event properties as the analytics SDKs take them; null for no map. */
    fun toProperties(map: Map<String, Any?>?): JSONObject? = map?.let { JSONObject(it) }
}

/** The other name that GgSocialLogin, ThinkingDataTracker and EmptyFragment use. */
internal typealias AlertDialogHelper = DialogHelper

// The dialog's text and button configs under the names that the screens use.
typealias TextConfig = BaseDialogFragment.TextConfig
typealias ButtonConfig = BaseDialogFragment.ButtonConfig
typealias DialogMessage = BaseDialogFragment.TextConfig
typealias DialogButton = BaseDialogFragment.ButtonConfig

object DialogConfig {
    typealias TextConfig = BaseDialogFragment.TextConfig
    typealias ButtonConfig = BaseDialogFragment.ButtonConfig
}

object SdkDialog {
    typealias TextConfig = BaseDialogFragment.TextConfig
    typealias ButtonConfig = BaseDialogFragment.ButtonConfig
}

object DialogBuilder {
    typealias DialogMessage = BaseDialogFragment.TextConfig
    typealias DialogButton = BaseDialogFragment.ButtonConfig
}

object DialogItem {
    typealias TextConfig = BaseDialogFragment.TextConfig
    typealias Label = BaseDialogFragment.TextConfig
    typealias Button = BaseDialogFragment.ButtonConfig
}

/** The button builder under its callers' names: ResponseBuilderHelper's buildResponse. */
object ButtonBuilder {
    fun buildResponse(text: BaseDialogFragment.TextConfig, color: Int, allCaps: Boolean, button: BaseDialogFragment.ButtonConfig) =
        ResponseBuilderHelper.buildResponse(text, color, allCaps, button)

    fun build(text: BaseDialogFragment.TextConfig, color: Int, allCaps: Boolean, button: BaseDialogFragment.ButtonConfig) =
        buildResponse(text, color, allCaps, button)

    fun create(text: BaseDialogFragment.TextConfig, color: Int, allCaps: Boolean, button: BaseDialogFragment.ButtonConfig) =
        buildResponse(text, color, allCaps, button)
}
