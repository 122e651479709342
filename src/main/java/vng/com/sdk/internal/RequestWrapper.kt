/*
 * A ResultSpec typed by the wrapped report task itself.
 */
package vng.com.sdk.internal

internal open class RequestWrapper<R : ReportTaskBase>(
    val request: R
) : ResultSpec<R>
