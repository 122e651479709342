/*
 * Wraps one request of a BaseRequest subtype as a ResultSpec of that type.
 */
package vng.com.sdk.internal

open class RequestHolder<R : BaseRequest<*>>(val request: R) : ResultSpec<R>{

}
