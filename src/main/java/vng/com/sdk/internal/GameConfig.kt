/*
 * Holds SDK configuration that Gson can serialize, along with values worked out on demand. These
 * are a device id cached after its first lookup, a language tag built from the user choice, the
 * country data or the device locale, and a Firebase installation id fetched by suspending until
 * the Firebase task completes. Deny-permission lists are kept per key in a map.
 */
package vng.com.sdk.internal

import com.google.android.gms.iid.InstanceID
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.installations.FirebaseInstallations
import com.google.gson.annotations.SerializedName
import java.util.Locale
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import vng.com.sdk.internal.core.data.models.BootInfo
import vng.com.sdk.internal.core.data.models.IPInfo

/**
 * Each field is read from either its full name or its one-letter alternate, and Gson writes the
 * full name. passExtendLocalPushTime defaults to 300000 (5 × 60000).
 */
data class GameConfig(
    @SerializedName(value="country", alternate = ["b"])
    var country: IPInfo? = null,
    @SerializedName(value="bootInfo", alternate = ["c"])
    var bootInfo: BootInfo? = null,
    @SerializedName(value="deviceToken", alternate = ["d"])
    var deviceToken: String? = null,
    @SerializedName(value="googleAdsID", alternate = ["e"])
    var googleAdsID: String? = null,
    @SerializedName(value="firebaseAppInstanceId", alternate = ["f"])
    var firebaseAppInstanceId: String? = null,
    @SerializedName(value="localPush", alternate = ["g"])
    var localPush: ArrayList<Int>? = null,
    @SerializedName(value="denyPermissionsMap", alternate = ["h"])
    val denyPermissionsMap: HashMap<@JvmSuppressWildcards String, @JvmSuppressWildcards ArrayList<String>> = hashMapOf(),
    @SerializedName(value="userLanguage", alternate = ["i"])
    var userLanguage: String? = null,
    @SerializedName(value="sdkLanguage", alternate = ["j"])
    var sdkLanguage: String? = null,
    @SerializedName(value="isMigrateWorker", alternate = ["k"])
    var isMigrateWorker: Boolean = false,
    @SerializedName(value="channelNotificationID", alternate = ["l"])
    var channelNotificationID: Int = 0,
    @SerializedName(value="passExtendLocalPushTime", alternate = ["m"])
    var passExtendLocalPushTime: Int = 5 * 60000
): JsonCopyable<GameConfig>() {
    override fun getClazz(): Class<GameConfig> = GameConfig::class.java

    @SerializedName(value="deviceID", alternate = ["n"])
    var deviceID: String? = null
        get() {
            // Any value already in the field, including an empty string, is returned as is, so
            // once both sources fail the lookup is not repeated.
            if (field !=  null) return field;

            @Suppress("DEPRECATION")
            var deviceID: String? = if (isClassAvailable("com.google.android.gms.iid.InstanceID"))
                InstanceID.getInstance(ServiceLocator.get().getContextSdk()).id ?: ""
            else
                ""

            if (!StringUtils.isValid(deviceID))
                deviceID = null

            // falls back to the advertising id when no valid instance id is available
            return (deviceID ?: googleAdsID.takeIf { StringUtils.isValid(it) } ?: "").also { field = it }
        }

    fun resolveLanguage(): String{
        var defaultLang = when(country?.countryLanguage) {
            "ZH-HANT" -> "zh-TW"
            "ZH-HANS" -> "zh-CN"
            "ID" -> "in"
            else -> country?.countryLanguage?.lowercase()
        }.emptyAsNull() ?: toLocaleTag(Locale.getDefault())
        // A non-empty userLanguage always wins. Otherwise the country value is used, e.g.
        // "ZH-HANT" becomes "zh-TW" and "VI" becomes "vi", falling back to the default locale tag
        // when the country gives nothing.
        return userLanguage.emptyAsNull() ?: defaultLang
    }

    // The Firebase installation id under the name its caller uses (PassSdk.installationInfo).
    suspend fun installationId(): String? = fetchFirebaseInstanceId()

    fun getLanguageTag(): String {
        // Keeps only the first two dash-separated parts, with the second upper-cased, e.g. "zh-tw"
        // gives "zh-TW" and "sr-latn-rs" gives "sr-LATN".
        return resolveLanguage().split("-").let {
            if (it.size >= 2)
                "${it[0]}-${it[1].uppercase()}"
            else //just en or vi without country
                it[0]
        }
    }

    /**
     * Returns "" without suspending when the Firebase installations class is absent or
     * initializeApp returns null.
     */
    suspend fun fetchFirebaseInstanceId(): String =
        if (isClassAvailable("com.google.firebase.installations.FirebaseInstallations") &&
            FirebaseApp.initializeApp(ServiceLocator.get().getContextSdk()) != null)
            suspendCancellableCoroutine<String> { continuation ->
                FirebaseInstallations.getInstance().id.addOnCompleteListener(CompletionResumer(continuation))
            } else ""

    /**
     * Resumes the waiting coroutine with the task result cast to String on success, or with "" on
     * failure.
     */
    private class CompletionResumer<TResult>(private val continuation: CancellableContinuation<String>)
        : OnCompleteListener<TResult> {
        override fun onComplete(it: Task<TResult>) {
            continuation.resumeWith(
                kotlin.Result.success(
                    if (it.isSuccessful) it.result as String
                    else ""
                )
            )
        }
    }

    fun putDenyPermissions(key: String, denyPermissions: ArrayList<String>) {
        // A later call with the same key replaces the stored list.
        denyPermissionsMap.put(key, denyPermissions)
    }

    fun getDenyPermissions(key: String): ArrayList<String>? = denyPermissionsMap[key]

    fun setCountryLanguage(countryLanguage: String) {
        // An unsupported tag clears the country language, and nothing is stored there if country
        // is null. userLanguage takes the raw argument in every case, so resolveLanguage returns
        // it while it is non-empty.
        country?.countryLanguage = countryLanguage.takeIf { isSupportedLocale(it) }?.let { normalizeChineseTag(it) } ?: ""
        userLanguage = countryLanguage
    }
}
