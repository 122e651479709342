package vng.com.sdk.internal

import android.os.Bundle

data class FragmentResult(
    val requestKey: String,
    val callback: (String, Bundle) -> Unit
) {

    init {
        // An empty requestKey throws, so such a result is never built.
        if (requestKey.isEmpty()) {
            throw PassException.factory.create(PassExceptionType.REQUEST_KEY, "requestKey not empty")
        }
    }
}
