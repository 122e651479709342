package vng.com.sdk.internal

import dagger.Module
import dagger.Provides

/**
 * The API requests that the use cases' executors are injected with (ApiClientFactory,
 * NetworkManagerFactory, and the executors' members injectors): each is the request class that the
 * tree holds for it.
 */
@Module
class RequestModule {
    @Provides
    fun provideMappingGuestRequest(): MappingGuestRequest = MappingGuestRequestImpl()

    @Provides
    fun providePrivateTranslateRequest(): PrivateTranslateRequest = PrivateTranslateCall()

    @Provides
    fun provideEmailForgotPasswordRequest(): EmailForgotPasswordRequestBase = EmailForgotPasswordRequest()
}
