package vng.com.sdk.internal.core.helper.extensions

import vng.com.sdk.internal.logError

/** Reports a caught error the SDK's way: its stack trace, when logging is on. */
fun Throwable.reportError() = logError()
