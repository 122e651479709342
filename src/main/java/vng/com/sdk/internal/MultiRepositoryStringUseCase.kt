package vng.com.sdk.internal

/**
 * Input and request types differ here, so a subclass must convert StringRequestInput into
 * PurchaseRequestBuilder.
 */
abstract class MultiRepositoryStringUseCase(override vararg var repositories: Repository) :
    BaseFlowUseCase<String, HashMap<String, Any>, PurchaseRequestBuilder, StringRequestInput>(*repositories)
