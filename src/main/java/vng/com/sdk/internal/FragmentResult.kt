package vng.com.sdk.internal

import android.os.Bundle

data class FragmentResult(
    val requestKey: String,
    val callback: (String, Bundle) -> Unit
) {

    init {
        // The block given to validate throws, so a requestKey that fails the check prevents the
        // object from being built.
        requestKey.ValidationUtils_validate {
            throw PassException.factory.create(ErrorCode2.REQUEST_KEY, "requestKey not empty")
        }
    }
}
