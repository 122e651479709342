/*
 * Moves SDK settings and queued logs out of a PreferenceStore into typed config stores and a log
 * database, once per install. migrate() injects the config providers, runs the legacy steps (guest
 * counter, last login type and the subclass's applyLoginTypes), then either takes a fast path when
 * the stores are already in use or runs runMigration on the IO dispatcher. runMigration rebuilds
 * each config from stored keys in a fixed order and turns stored log requests into database rows.
 * When it finishes, it sets the flags that make later runs take the fast path, emits true on
 * migrationState and calls the completion callback on the main thread.
 */
package vng.com.sdk.internal

import android.content.Context
import com.google.gson.reflect.TypeToken
import java.io.File
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import vng.com.sdk.core.data.models.GameUser
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.internal.core.data.models.BootInfo
import vng.com.sdk.internal.core.data.models.IPInfo
import vng.com.sdk.internal.core.data.models.ReceiptInfo
import vng.com.sdk.internal.core.data.models.SecureSessionInfo
import vng.com.sdk.internal.core.domain.local.SDKLogDatabase
import vng.com.sdk.internal.core.helper.PreferenceStore
import vng.com.sdk.internal.core.helper.SdkLogger
import vng.com.sdk.internal.core.helper.gson.GsonUtils

internal abstract class DataStoreMigrator(
    private val pref: PreferenceStore,
    private val context: Context,
    isDebug: Boolean
) {
    /**
     * Field injection happens inside migrate(), so reading any of these lateinit providers before
     * migrate() has run throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var userConfig: ConfigProvider<UserConfig>

    @Inject
    lateinit var sdkConfig: ConfigProvider<GameConfig>

    @Inject
    lateinit var zaloConfig: ConfigProvider<ResourceLoader>

    @Inject
    lateinit var trackingConfig: ConfigProvider<TrackingConfig>

    @Inject
    lateinit var paymentConfig: ConfigProvider<PaymentConfig>

    @Inject
    lateinit var sdkLogDatabase: SDKLogDatabase

    /**
     * Set at the start of each path and used only to compute the elapsed seconds written to the
     * debug logs.
     */
    private var migrationStartTime: Long = 0L
    var prefSuffix: String = ".3382743"
    private val supportedVersions = arrayOf("1.0.0") // version support to migrate

    /**
     * The class only reads from these two stores. They are the fallback sources for the guest
     * counter and the last login type.
     */
    var secureStore: PreferenceStore =
        PreferenceStore(context, ".315f915464392a8c35b8a59b84166667", null, isDebug)
    var legacyPref: PreferenceStore =
        PreferenceStore(context, ".338273", null, isDebug)

    /**
     * replay = 2 lets a collector that subscribes after migration still receive the most recent
     * emissions. Emissions come from separately launched coroutines, so they may arrive after
     * complete() has run.
     */
    private var _migrationState = MutableSharedFlow<Boolean>(replay = 2)
    val migrationState = _migrationState.asSharedFlow()

    private val countryCodes = mapOf(
        "malaysia" to "ML",
        "singapore" to "SG",
        "thailand" to "TH",
        "vietnam" to "VN",
        "indo" to "INDO",
        "other" to "OT"
    )

    /**
     * Migrates guest counter from legacy storage to the new storage
     * Checks the legacy storage first, then the secure storage
     */
    open fun migrateGuestCounter() {
        // The legacy store wins. A value that is missing or not numeric (for example "abc") gives
        // null, and the secure store is tried next.
        val oldCounterString = legacyPref.getString("counter", null)
        val oldValue = oldCounterString?.toIntOrNull()

        if (oldValue != null) {
            pref.putValue("counter_guest_login", oldValue)
            return
        }

        // If we can't find the value in the legacy storage, try the secure storage
        val secureCounterString = secureStore.getString("counter", null)
        // When neither store holds a parseable number, nothing is written and any existing
        // counter_guest_login stays as it is.
        secureCounterString?.toIntOrNull()?.let { value ->
            pref.putValue("counter_guest_login", value)
        }
    }

    /**
     * Copy all DataStore files from regular directory to no-backup directory
     */
    private fun copyDataStoreFiles() {
        val sourceDirectory = File(context.filesDir, "datastore")
        val targetDirectory = File(context.noBackupFilesDir, "datastore")

        try {
            // Only plain files at the top level are copied. Subdirectories are skipped, and
            // existing target files are overwritten.
            if (sourceDirectory.exists() && sourceDirectory.isDirectory) {
                if (!targetDirectory.exists()) {
                    targetDirectory.mkdirs()
                }

                sourceDirectory.listFiles()?.forEach { sourceFile ->
                    if (sourceFile.isFile) {
                        val targetFile = File(targetDirectory, sourceFile.name)
                        sourceFile.copyTo(targetFile, overwrite = true)
                    }
                }
            }
        } catch (e: Throwable) {
            // Every Throwable is logged and swallowed, so the caller still sets its flag and
            // completes even if the copy failed part way.
            logError(e)
        }
    }

    /**
     * Records the last login type to preferences
     */
    private fun recordLastLoginType(types: Array<String>) {
        val lastLoginTypeSuffix = "THE_LASTEST_LOGIN_TYPE"
        // The legacy store is checked first, and the secure store only when the legacy value is
        // absent.
        var lastLoginTypeName = legacyPref.getString(lastLoginTypeSuffix, null)

        if (lastLoginTypeName == null)
            lastLoginTypeName = secureStore.getString(lastLoginTypeSuffix, null)

        val lastLoginType =
            if (lastLoginTypeName != null && lastLoginTypeName.trim().isNotEmpty()) {
                // The stored name's position in the subclass-supplied array is used as the login
                // type code. For example, with types ["a", "b"] and the stored name "b",
                // fromCode(1) is looked up.
                val index = types.indexOfLoginType(lastLoginTypeName)
                LoginType.fromCode(index) ?: LoginType.UNKNOWN
            } else
                LoginType.UNKNOWN
        // A blank or missing name, or a code fromCode cannot map, is stored as UNKNOWN's code.
        pref.putValue("lastLoginType", lastLoginType.code)
    }

    /**
     * Extension function to find the index of a login type
     */
    private fun Array<String>.indexOfLoginType(lastLoginTypeName: String): Int {
        return this.indexOf(lastLoginTypeName)
    }

    /**
     * Abstract method to get the supported login types for a specific version
     */
    abstract fun getVersionKeys(): Array<String>

    /**
     * Abstract method to load user info for a specific suffix and login type
     */
    abstract fun loadUserInfo(suffix: String, loginTypeID: Int): UserInfo?

    /**
     * Abstract method to apply the given login types
     */
    abstract fun applyLoginTypes(lstKeys: Array<String>)

    /**
     * Main migration entry point
     */
    internal fun migrate(complete: () -> Unit) {
        // Injection must come first because every later step reads the injected providers and the
        // log database.
        SdkGraph.getInstance().appComponent().migratorComponentBuilder().build().inject(this)
        // Missing or blank values are treated as "0.0.0", so a fresh install runs every legacy
        // step.
        val latestVersion = pref.getString("mto_latest_version").let {
            if (it == null || it.trim().isEmpty())
                "0.0.0"
            else
                it
        }

        // Handle migrations based on supported versions
        for (version in supportedVersions) {
            // Versions are compared as strings, lexicographically. "0.0.0" <= "1.0.0" runs the
            // steps. After this method has stored "3.11.1", "3.11.1" <= "1.0.0" is false and they
            // are skipped.
            if (latestVersion <= version) {
                migrateGuestCounter()
                val lstKeys = getVersionKeys()
                recordLastLoginType(lstKeys)
                applyLoginTypes(lstKeys)
            }
        }

        // This is written before the data-store migration begins, so the legacy steps do not run
        // again even if the rest of migration is interrupted.
        pref.putValue("mto_latest_version", "3.11.1")

        // data store already in use: only the no-backup copy may be left to handle
        if (pref.getBoolean("using_data_store", false)) {
            migrationStartTime = System.currentTimeMillis()
            CoroutineScope(Dispatchers.IO).launch {
                _migrationState.emit(true)
            }

            SdkLogger.logDebug(
                SdkLogger.LogType.MIGRATION,
                "No migration needed, completed in ${(System.currentTimeMillis() - migrationStartTime) / 1000}s"
            )

            // When the no-backup copy is already done, complete() runs synchronously on the
            // caller's thread. Otherwise it runs later on the main dispatcher.
            if (pref.getBoolean("using_data_store_no_backup", false)) {
                complete()
            } else {
                // migrate data file to no backup
                CoroutineScope(Dispatchers.IO).launch {
                    // copy datastore file to no_backup_files dir
                    copyDataStoreFiles()
                    // add flag to check, use to avoid duplicate for old version.
                    pref.putValue("using_data_store_no_backup", true)

                    withContext(Dispatchers.Main) {
                        complete()
                    }
                }
            }
        } else {
            // runMigration is a suspend function with file and database work, so it runs on the IO
            // dispatcher. The callback is delivered from inside it.
            CoroutineScope(Dispatchers.IO).launch {
                runMigration(complete)
            }
        }
    }

    /**
     * Start migration with new data
     */
    private suspend fun runMigration(complete: () -> Unit) {
        // start migration
        migrationStartTime = System.currentTimeMillis()
        // The steps below run one after another: user, SDK config, ResourceLoader, tracking logs,
        // payment. Each updateDataStoreAsync builder lambda reads pref keys and returns the new
        // config value.
        SdkLogger.logInfo(SdkLogger.LogType.MIGRATION, "Starting data migration")

        // Migrate DataStore: update UserConfig data store
        updateDataStoreAsync(userConfig) {
            // Maps are keyed by loginType.key, while the source prefs are keyed by loginType.code.
            // Each SocialType whose UserInfo or session exists adds one entry.
            val lstLoginTypes = HashMap<String, UserInfo?>()
            val secureSessionIDs = HashMap<String, String>()
            val receivedCertByUserIDs = hashMapOf<String, Boolean>()
            for (item in SocialType.values()) {
                val userInfo =
                    pref.getObject(
                        "GTUserInfo" + item.loginType.code,
                        UserInfo::class.java
                    )
                if (userInfo != null) {
                    lstLoginTypes[item.loginType.key] = userInfo

                    val isReceivedP13Cert =
                        pref.getBoolean(StringUtils.encodeKey("P13_" + userInfo.userId))
                    // Only non-blank user ids are recorded as having accepted the certificate.
                    if (isReceivedP13Cert) {
                        userInfo.userId?.let {
                            if (it.trim().isNotEmpty()) {
                                receivedCertByUserIDs[it] = true
                            }
                        }
                    }
                }

                val secureSessionInfo = pref.getObject(
                    item.loginType.code.toString() + "_SecureAccount",
                    SecureSessionInfo::class.java
                )
                // Blank or missing session ids are left out of the map.
                if (secureSessionInfo != null && secureSessionInfo.secureSessionID?.trim()
                        ?.isNotEmpty() == true
                )
                    secureSessionIDs[item.loginType.key] =
                        secureSessionInfo.secureSessionID!!
            }

            val lastLoginType =
                LoginType.fromCode(pref.getInt("lastLoginType"))
            val oneId = pref.getString("Email")
            val xid = pref.getString("ZingUserName")
            val user = pref.getObject(
                "USER_GAME_KEY",
                GameUser::class.java
            )
            // This reads the counter_guest_login value that migrateGuestCounter may have just
            // written during the same migrate() call.
            val counter = pref.getInt("counter_guest_login")

            UserConfig(
                lastLoginType!!.key,
                lstLoginTypes,
                secureSessionIDs,
                oneId,
                xid,
                user,
                counter,
                rawUserAcceptP13 = receivedCertByUserIDs
            )
        }

        SdkLogger.logDebug(
            SdkLogger.LogType.MIGRATION,
            "User migration completed in ${(System.currentTimeMillis() - migrationStartTime) / 1000}s"
        )

        // Migrate SDKConfig
        updateDataStoreAsync(sdkConfig) {
            val ipInfo = pref.getObject("RESPONSEIP", IPInfo::class.java)
            @Suppress("DEPRECATION")
            val bootStrap = pref.getObject("BOOTSTRAP", BootInfo::class.java)
            val deviceToken = pref.getString("DEVICE_TOKEN")
            val gaid = pref.getString("GAID")
            val firebaseAppId = pref.getString("FirebaseAppInstanceId")
            val appLocalPush = pref.getString("local_push", "")
            var lstLocalPush = ArrayList<Int>()
            // The value is a comma-separated list of integers. For example, "1,5,9" becomes [1, 5,
            // 9], and a blank value leaves the list empty.
            if (appLocalPush != null && appLocalPush.trim().isNotEmpty())
                lstLocalPush = ArrayList(appLocalPush.split(Regex(",")).map { it.toInt() })

            // The two permission lists are stored under fixed keys, and a missing list becomes an
            // empty list rather than null.
            val deniedPermissions = HashMap<String, ArrayList<String>>()
            var type = object : TypeToken<List<String?>?>() {}.type
            deniedPermissions["DENIED_PERMISSIONS"] =
                (pref.getObject(
                    "DENIED_PERMISSIONS",
                    type
                )
                        as ArrayList<String>?) ?: ArrayList()

            type = object : TypeToken<List<String?>?>() {}.type
            deniedPermissions["GAME_DENIED_PERMISSIONS"] =
                (pref.getObject(
                    "GAME_DENIED_PERMISSIONS",
                    type
                )
                        as ArrayList<String>?) ?: ArrayList()

            val userLanguage = pref.getString("USER_LANGUAGE")
            val helperLanguage = pref.getString("Locale.Helper.Selected.Language")

            val isWorkManagerMigrated =
                pref.getBoolean("MIGRATE_WORK_MANAGER", false)

            GameConfig(
                ipInfo,
                bootStrap,
                deviceToken,
                gaid,
                firebaseAppId,
                lstLocalPush,
                deniedPermissions,
                userLanguage,
                helperLanguage,
                isWorkManagerMigrated
            )
        }

        SdkLogger.logDebug(
            SdkLogger.LogType.MIGRATION,
            "SDK config migration completed in ${(System.currentTimeMillis() - migrationStartTime) / 1000}s"
        )

        // Migrate Zalo
        updateDataStoreAsync(zaloConfig) {
            val authCode = pref.getString("APP_ZALO_SDK_OAUTH_CODE_CHANNEL")
            val loginChannel = pref.getString("APP_LOGIN_CHANNEL_NAME")
            val isGuestCert = pref.getInt("APP_IS_GUEST_CERT")
            val oauthCodeVerifier = pref.getString("APP_OAUTH_CODE_VERIFIER")
            val oauthCodeChallenge = pref.getString("APP_OAUTH_CODE_CHALLENGE")
            val accessToken = pref.getObject("ZALO_ACCESS_TOKEN", ZaloAccessToken::class.java)
            ResourceLoader(
                oauthCodeVerifier,
                authCode,
                loginChannel,
                isGuestCert,
                oauthCodeChallenge,
                accessToken
            )
        }

        SdkLogger.logDebug(
            SdkLogger.LogType.MIGRATION,
            "Zalo config migration completed in ${(System.currentTimeMillis() - migrationStartTime) / 1000}s"
        )

        // Read PASS logs: each stored request is the map of one log
        val logPASS = (pref.getObject(
            StringUtils.encodeKey("PASS_LOG_REQUESTS"),
            object : TypeToken<ArrayList<ArrayList<HashMap<String, Any>>>>() {}.type
        ) as ArrayList<ArrayList<HashMap<String, Any>>>?) ?: ArrayList()

        // Migrate P13 logs
        val logP13 = ArrayList<ExtrasHolder>()
        val type = object : TypeToken<List<HashMap<String, Any>>>() {}.type
        // Both log queues are read under keys passed through StringUtils.encodeKey. A missing
        // queue results in zero migrated entries.
        val oldLogP13 = pref.getObject(StringUtils.encodeKey("P13_REQUESTS"), type) as List<HashMap<String, Any>>?
        if (oldLogP13 != null) {
            for (object1 in oldLogP13) {
                logP13.add(ExtrasHolder(object1))
            }
        }

        // Each P13 log becomes its own database entry
        val migratedP13Logs = logP13.map {
            // One PENDING row is created per stored P13 request, holding the JSON of that
            // request's sharedParams. For example, three stored maps produce three rows.
            SDKLogEntity(
                log = GsonUtils.toJson(it.sharedParams),
                status = SdkLogStatus.PENDING,
                provider = LogProvider.P13
            )
        }
        SdkLogger.logDebug(
            SdkLogger.LogType.DATABASE,
            "Migrated ${migratedP13Logs.size} P13 logs from TrackingConfig"
        )
        // The flag is written even when there were no logs to insert.
        pref.putValue("p13_log_migrated", true)
        if (migratedP13Logs.isNotEmpty()) {
            sdkLogDatabase.logDao.insertAll(migratedP13Logs)
        }

        // Migrate PASS logs: all requests are stored together in a single entry
        val mapPASS = ConcurrentHashMap<String, ConcurrentLinkedQueue<HashMap<String, Any>>>()
        // Each stored group gets a random key. flatMap then merges all groups into one list,
        // ordered by the map's iteration order rather than the stored order. For example, [[a, b],
        // [c]] gives three maps serialized into one row, and the log reports 3.
        for (i in logPASS) {
            mapPASS[UUID.randomUUID().toString()] = ConcurrentLinkedQueue(i)
        }

        val migratedPASSLogs = mapPASS.flatMap { it.value }
        SdkLogger.logDebug(
            SdkLogger.LogType.DATABASE,
            "Migrated ${migratedPASSLogs.size} PASS logs from TrackingConfig"
        )
        pref.putValue("pass_log_migrated", true)
        if (migratedPASSLogs.isNotEmpty()) {
            sdkLogDatabase.logDao.insert(
                SDKLogEntity(
                    log = GsonUtils.toJson(migratedPASSLogs),
                    status = SdkLogStatus.PENDING,
                    provider = LogProvider.PASS
                )
            )
        }

        SdkLogger.logDebug(
            SdkLogger.LogType.MIGRATION,
            "Tracking config migration completed in ${(System.currentTimeMillis() - migrationStartTime) / 1000}s"
        )

        // Migrate Payment
        updateDataStoreAsync(paymentConfig) {
            // Each receipt list may be absent, in which case it is treated as empty.
            val gtVerifyData = pref.getObject(
                "gtverifydata",
                object : TypeToken<ArrayList<ReceiptInfo?>?>() {}.type
            ) as ArrayList<ReceiptInfo>?
            val gtPendingData = pref.getObject(
                "gtPendingReceipt",
                object : TypeToken<ArrayList<ReceiptInfo?>?>() {}.type
            ) as ArrayList<ReceiptInfo>?
            val gtFailedData = pref.getObject(
                "gtVerifyReceipt",
                object : TypeToken<ArrayList<ReceiptInfo?>?>() {}.type
            ) as ArrayList<ReceiptInfo>?

            val gtPendingInfo = arrayListOf<ReceiptInfo>().apply {
                // The pending list is the gtverifydata receipts followed by the gtPendingReceipt
                // receipts. For example, 2 + 1 receipts give a pending list of 3. The
                // gtVerifyReceipt list becomes the second PaymentConfig argument on its own.
                addAll(gtVerifyData ?: arrayListOf())
                addAll(gtPendingData ?: arrayListOf())
            }
            val gtVerifyInfo = gtFailedData ?: arrayListOf()

            PaymentConfig(gtPendingInfo, gtVerifyInfo)
        }

        SdkLogger.logDebug(
            SdkLogger.LogType.MIGRATION,
            "Payment config migration completed in ${(System.currentTimeMillis() - migrationStartTime) / 1000}s"
        )

        CoroutineScope(Dispatchers.IO).launch {
            _migrationState.emit(true)
        }
        // Setting both flags sends the next migrate() call down the fast path, where complete() is
        // called directly and no copy is made.
        pref.putValue("using_data_store", true)
        pref.putValue("using_data_store_no_backup", true)

        // complete() is always invoked on the main dispatcher from this path.
        withContext(Dispatchers.Main) {
            SdkLogger.logDebug(
                SdkLogger.LogType.MIGRATION,
                "Migration completed in ${(System.currentTimeMillis() - migrationStartTime) / 1000}s"
            )
            complete()
        }
    }
}
