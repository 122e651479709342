/*
 * Turns a permission result into a single init callback on the InitListener set through
 * setListener. handleData reads a pair of booleans from the result. A refusal fails at once with
 * code -1, and a grant with the second flag set completes at once. A grant without that flag waits
 * on the game config store until both the Google Ads ID and the device token are non-empty. A
 * ten-second coroutine on the main dispatcher races that wait, and the local initStatus they share
 * decides which of them reports.
 */
package vng.com.sdk.internal

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import vng.com.sdk.core.interfaces.InitListener
import vng.com.sdk.internal.core.helper.SdkLogger
import vng.com.sdk.internal.core.helper.SdkLogger.LogType

internal class InitPermissionHandler(
    key: String,
    private val gameConfig: ConfigProvider<GameConfig>,
) : CallbackHandler<ResultData<*>>(key) {

    // Call back to report when init is done
    private var listener: InitListener? = null

    fun setListener(listener: InitListener?) {
        this.listener = listener
    }

    fun getListener(): InitListener? {
        return listener
    }

    override fun handleData(context: Context, data: ResultData<*>) {
        // Null data is read as (false, false), which leads to the -1 refusal branch below.
        var (isAllGranted, hasShouldShowRequestPermissionRationale) = data.data as
                Pair<*, *>? ?: Pair(false, false)
        isAllGranted = isAllGranted as Boolean
        hasShouldShowRequestPermissionRationale = hasShouldShowRequestPermissionRationale as Boolean
        if (isAllGranted) {
            if (hasShouldShowRequestPermissionRationale) {
                listener?.onComplete()
            } else {
                var initStatus = FlowStatus.INITIATION
                // The observer returns true to stop and false to keep watching, and it keeps
                // watching while either value is null or empty.
                gameConfig.observeDataStore(
                    CallbackWithScope(success = { gc ->
                        // If all the data has been initialized, it will quit this infinite listener.
                        val rid = gc.getGoogleAdsIDValue()
                        val deviceToken = gc.getDeviceTokenValue()
                        if (!StringUtils.isNotNullOrEmpty(rid) || !StringUtils.isNotNullOrEmpty(
                                deviceToken
                            )
                        ) {
                            // Continue for observe
                        } else if (initStatus != FlowStatus.INITIATION) {
                            // Stop observing
                            return@CallbackWithScope true
                        } else {
                            // Setting SUCCESS before reporting makes the timer below see a
                            // finished init and skip its failure report.
                            initStatus = FlowStatus.SUCCESS
                            SdkLogger.info(
                                LogType.CORE,
                                "Initialization succeeded, googleAdsID: ${rid}, deviceToken: $deviceToken"
                            )
                            listener?.onComplete()
                            //Stop observing
                            return@CallbackWithScope true
                        }
                        // Continue for observe
                        return@CallbackWithScope false
                    }),
                    false
                )

                // After 10000 ms with neither value ready, the status becomes FAIL, so a later
                // observer call only stops observing instead of completing.
                CoroutineScope(Dispatchers.Main).launch {
                    delay(10000)
                    if (initStatus == FlowStatus.INITIATION) {
                        initStatus = FlowStatus.FAIL
                        SdkLogger.log(
                            LogType.CORE,
                            "Initialization failed: $initStatus"
                        )
                        // The -2 code tells this timeout apart from the -1 permission refusal.
                        listener?.onFail(
                            -2,
                            ErrorInfo(
                                errorCode = ErrorCode.NETWORK_ERROR_CODE,
                                apiTypes = arrayOf(ErrorCodeConfig(ApiType.Permission))
                            ).buildMessage()
                        )
                    }
                }
            }
        } else {
            listener?.onFail(-1, "User denies request permission.")
        }
    }

}
