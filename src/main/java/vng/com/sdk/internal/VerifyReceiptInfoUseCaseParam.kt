/*
 * Carries a mutable string-keyed parameter map, declared as a ResultSpec of ParamsWrapper.
 */
package vng.com.sdk.internal

data class VerifyReceiptInfoUseCaseParam(
    val params: HashMap<String, Any>
) : ResultSpec<ParamsWrapper>
