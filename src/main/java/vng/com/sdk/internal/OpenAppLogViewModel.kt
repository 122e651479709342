/*
 * Restores a fragment class name and its arguments from saved state and, when a saved flag is set,
 * watches the injected game config store to send an open-app log built from the game info and
 * device identifiers.
 */
package vng.com.sdk.internal

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle

import dagger.Lazy

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect

import vng.com.sdk.internal.core.data.models.GameInfo

internal class OpenAppLogViewModel @Inject constructor(private val sendLogUseCase: MultiRepositoryUseCase, private val gameInfo: GameInfo) :
    UseCaseGroup() {

    @Inject
    lateinit var gameConfigLazy: Lazy<ConfigProvider<GameConfig>>

    var fragmentClassName: String? = null
    var fragmentArguments: Bundle? = null

    /**
     * Resolved on first use inside sendOpenAppLog, so gameConfigLazy must already be injected by
     * the time restoreState reaches that call.
     */
    private val sdkConfig by lazy {
        gameConfigLazy.get()
    }

    // Sends the open-app log with the device identifiers each time the config store emits.
    private fun sendOpenAppLog() {
        // Null emissions are skipped, and collect() is what drives the use case's flow, so the log
        // is only sent while collecting.
        sdkConfig.observeDataStore(CallbackWithScope(CoroutineScope(Dispatchers.IO),
            success = { config ->
                if (config == null) return@CallbackWithScope
                sendLogUseCase.execute(SendLogUseCaseParam(
                    OpenAppLogParam(
                        gameInfo,
                        config.getGoogleAdsIDValue(),
                        config.getDeviceID(),
                        config.getDeviceTokenValue()
                    )
                )).collect()
            }))
    }

    override fun restoreState(savedStateHandle: SavedStateHandle) {
        // The safe casts leave each field null when its key is missing or holds another type.
        fragmentClassName = savedStateHandle.get<Any?>("fragment_class_name") as? String
        fragmentArguments = savedStateHandle.get<Any?>("fragment_arguments") as? Bundle
        // A missing flag counts as false.
        if (savedStateHandle.get<Boolean>("sendLogOpenApp") ?: false) {
            sendOpenAppLog()
        }
    }
}
