/*
 * Routes each translation request by subtype to one of two injected executors:
 * EncodedTranslationUrl goes to the free one and SignedTranslationUrl to the private one. Both are
 * lateinit and are set only when handleEvent injects this object, so calling fetchString earlier
 * throws.
 */
package vng.com.sdk.internal

import javax.inject.Inject

internal class TranslateComponent : StringRepository() {
    @Inject
    lateinit var freeTranslateExecutor: FreeTranslateRequest

    @Inject
    lateinit var privateTranslateExecutor: PrivateTranslateRequest

    override fun handleEvent(component: InjectorSubcomponent) {
        component.inject(this)
    }


    override suspend fun fetchString(data: TranslationRequest): SdkResult<String> {

        return when (data) {
            is EncodedTranslationUrl -> freeTranslateExecutor.fetchString(data)
            is SignedTranslationUrl -> privateTranslateExecutor.fetchString(data)
            else -> {
                // Any other subtype makes no request and fails with NOCODE, carrying the source
                // text as the message.
                SdkResult.ErrorState(
                    ErrorInfo(
                        errorCode = ErrorCode.NOCODE,
                        errorMsg = data.translationInfo.text
                    )
                )
            }
        }
    }

    override fun createChildControllers(): ArrayList<AsyncTaskHandler<*, *>> {
        return arrayListOf<AsyncTaskHandler<*, *>>(freeTranslateExecutor, privateTranslateExecutor)
    }

}
