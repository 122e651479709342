package vng.com.sdk.internal

import android.content.Context
import vng.com.sdk.internal.core.data.models.EventButtonData

internal class EventButtonCallbackHandler(
    key: String,
    private val callback: (EventButtonData) -> Unit
) :
    CallbackHandler<ResultData<EventButtonData?>>(key) {

    override fun handleData(
        context: Context,
        data: ResultData<EventButtonData?>
    ) {
        // A null payload is dropped here, so the callback only ever receives a non-null
        // EventButtonData.
        data.data?.let {
            callback(it)
        }
    }
}
