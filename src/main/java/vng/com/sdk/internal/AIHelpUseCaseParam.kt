/*
 * Wraps one request, typed by its BaseRequest2 subtype, as a ResultSpec.
 */
package vng.com.sdk.internal

data class AIHelpUseCaseParam<R : BaseRequest2> constructor(val request: R) : ResultSpec<R>
