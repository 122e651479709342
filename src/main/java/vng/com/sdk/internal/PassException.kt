/*
 * Builds runtime exceptions whose message carries a marked log block with the type name, an
 * optional message, the calling SDK frames and the cause's stack trace. Callers go through create.
 * It captures and formats the stack, assembles the block and passes it to the private constructor,
 * where buildMessage appends the cause's own message.
 */
package vng.com.sdk.internal

import java.io.PrintWriter
import java.io.StringWriter

internal class PassException private constructor(exceptionType: PassExceptionType, msg: String? = null, e: Throwable? = null) : RuntimeException(buildMessage(msg, e), e) {

    companion object factory {
        fun create(exceptionType: PassExceptionType, msg: String? = null, e: Throwable? = null): PassException {
            val stackTrace = captureStackTrace()
            val stackStr = formatStackTrace(stackTrace)
            // Blank parts are dropped. For type T, message "timeout" and no cause, the block is
            // the opening marker, then T, then timeout, then one tab-indented "at" line per SDK
            // frame, then the closing marker.
            val log = "\n[PassException]\n" +
                    exceptionType.name +
                    msg?.let { if (it.trim().isNotEmpty()) "\n$it" else null.orEmpty()}.orEmpty() +
                    stackStr.let { if (it.trim().isNotEmpty()) "\n$it" else null.orEmpty()} +
                    e?.stackTraceToString()?.let { if (it.trim().isNotEmpty()) "\n$it" else null.orEmpty()}.orEmpty() +
                    "\n[PassException]\n"
            return PassException(exceptionType, log, e)
        }

        private fun captureStackTrace(): List<StackTraceElement> {
            val stackIds = Throwable().stackTrace
            val elements = ArrayList<StackTraceElement>()
            // Frames from this file and from classes outside vng.com.sdk are skipped, which leaves
            // the SDK frames that led to create.
            for (element in stackIds) {
                if (element.fileName != "PassException.kt"
                    && element.className.contains("vng.com.sdk")
                ) {
                    elements.add(element)
                }
            }
            return elements
        }

        private fun formatStackTrace(elements: List<StackTraceElement>): String {
            val strBuilder = StringWriter()
            val errorWriter = PrintWriter(strBuilder)
            for (el in elements) {
                errorWriter.println("\tat $el")
            }
            errorWriter.flush()
            return strBuilder.toString()
        }

        private fun buildMessage(msg: String?, e: Throwable?): String {
            var msg = msg
            val errMsg = e?.message
            msg = msg?.let { if (it.trim().isNotEmpty()) msg else null }
            .orEmpty()
            return msg + (errMsg?.let { if (it.trim().isNotEmpty()) "\n$errMsg" else null.orEmpty()}.orEmpty())
        }
    }
}
