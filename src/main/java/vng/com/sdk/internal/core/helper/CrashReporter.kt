package vng.com.sdk.internal.core.helper

import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import vng.com.sdk.internal.CrashKeys
import vng.com.sdk.internal.DialogHelper
import vng.com.sdk.internal.PassSdk
import vng.com.sdk.internal.StringUtils
import vng.com.sdk.internal.isClassAvailable

/**
 * Crash collection as the game sets it: the manifest meta-data pass_enableCollectCrash turns
 * Crashlytics' collection on or off. Without the flag, or without a Firebase app, Crashlytics
 * keeps its own setting.
 */
object CrashReporter {
    fun init() {
        if (!isClassAvailable("com.google.firebase.crashlytics.FirebaseCrashlytics")) return
        val context = PassSdk.getInstance().contextSDK
        val enabled = DialogHelper.getString(context, CrashKeys.PASS_ENABLE_COLLECT_CRASH) ?: return
        if (FirebaseApp.getApps(context).isEmpty()) return
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(StringUtils.toBoolean(enabled))
    }
}
