package vn.com.quadeno.gg.ggsigninsdk.common

import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64

/** The app's GG client id and token, read from the manifest's meta-data. */
object GgSDKCoreInfoManager {
    var appId: String = ""
        private set
    var clientToken: String = ""
        private set

    /** HTTP Basic credentials of this client, for the OAuth endpoints. */
    val basicTokenHeader: String
        get() = "Basic " + Base64.encodeToString("$appId:$clientToken".toByteArray(), Base64.NO_WRAP)

    fun init(context: Context) {
        val metaData = context.packageManager
            .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
        appId = metaData?.get("vn.com.quadeno.gg.ggsigninsdk.appId")?.toString() ?: ""
        clientToken = metaData?.get("vn.com.quadeno.gg.ggsigninsdk.clientToken")?.toString() ?: ""
    }
}
