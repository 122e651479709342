/*
 * Dagger module giving one billing manager and one retry manager per component, each built from
 * the injected IapReceiptStore.
 */
package vng.com.sdk.internal

import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
internal open class ReceiptModule {

    @Provides
    @Singleton
    open fun provideReceiptStore(stackReceiptInfo: IapReceiptStore): BillingProviderBase = PlayBillingManager(stackReceiptInfo)

    @Provides
    @Singleton
    fun provideReceiptInfo(stackReceiptInfo: IapReceiptStore): ReceiptRetryManager = ReceiptRetryManager(stackReceiptInfo)
}
