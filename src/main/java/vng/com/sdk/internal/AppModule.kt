/*
 * Dagger module that maps SDK interfaces to concrete executors, requests and repositories. None of
 * the providers is scoped, so Dagger builds a new instance on every injection. Only the boot-info
 * and IP-info providers take a dependency: the game-config provider, which the component must bind
 * elsewhere. Open providers can be overridden by a subclass module.
 */
package vng.com.sdk.internal

import dagger.Module
import dagger.Provides
import vng.com.sdk.internal.core.data.remote.executors.AcceptPolicyTrackingExecutorImpl
import vng.com.sdk.internal.core.data.remote.executors.ApolloDiscoveryExecutorImpl
import vng.com.sdk.internal.core.data.remote.executors.ApolloTrackingExecutorImpl
import vng.com.sdk.internal.core.data.remote.executors.LatencyTrackingExecutorImpl
import vng.com.sdk.internal.core.data.remote.executors.PassLogExecutorImpl
import vng.com.sdk.internal.core.data.remote.executors.SecureAccountCustomHandlerImpl
import vng.com.sdk.internal.core.data.remote.executors.SecureAccountHandlerImpl
import vng.com.sdk.internal.core.data.remote.executors.SendLogExecutorImpl
import vng.com.sdk.internal.core.data.remote.executors.SubmitTrackingExecutorImpl

@Module
internal open class AppModule{
    @Provides
    open fun provideCountryExecutor(): CountryExecutor = CountryExecutorImpl()

    @Provides
    open fun provideBootInfoLoader(gameConfig: ConfigProvider<GameConfig>): BootInfoSource = BootInfoLoader(gameConfig)

    /**
     * Built from the same ConfigProvider<GameConfig> as the boot-info loader above.
     */
    @Provides
    open fun provideGameIpInfoLoader(gameConfig: ConfigProvider<GameConfig>): IpInfoCache = GameConfigIpInfoProvider(gameConfig)

    /**
     * No qualifiers are used, so each return type here, including broad ones like GameRequest, can
     * have only this one binding in the component. A second provider of the same type would fail
     * Dagger's build.
     */
    @Provides
    open fun provideTrackingExecutor(): GameRequest = ApolloTrackingExecutorImpl()

    @Provides
    open fun provideApolloDiscoveryRequest(): ApolloDiscoveryRequestBase = ApolloDiscoveryExecutorImpl()

    @Provides
    open fun provideRecoveryGuestExecutor(): RecoveryGuestExecutor = RecoveryGuestExecutorImpl()

    @Provides
    open fun provideEventButtonExecutor(): EventButtonRepositoryBase = EventButtonRepository()

    @Provides
    open fun providePopupLoginExecutor(): PopupLoginRepositoryBase = PopupLoginHandlerImpl()

    @Provides
    open fun provideConfigTimeService(): ConfigTimeServiceBase = ConfigTimeService()

    /**
     * This and the other non-open providers (UpdateExtInfoUseCase, SecureAccountCustomHandler,
     * the remote boot-info executor) are fixed for every subclass module.
     */
    @Provides
    fun provideEmailForgotPasswordRequest(): EmailForgotPasswordRequest3 = EmailForgotPasswordRequest4()

    /**
     * Also not open, so no subclass module can replace this binding.
     */
    @Provides
    fun provideEmailForgotPasswordExecutor(): EmailForgotPasswordRequestBase = EmailForgotPasswordRequest()

    @Provides
    fun provideUpdateExtInfoUseCase(): UpdateExtInfoRequest = UpdateExtInfoRequestImpl()

    /**
     * Open like most providers here; a subclass override changes which RewardRegistrationRequest
     * the whole graph receives.
     */
    @Provides
    open fun provideRewardRegistrationRequest(): RewardRegistrationRequest = RewardRegistrationRequest()

    @Provides
    open fun providePublicTranslateRequest(): FreeTranslateRequest = FreeTranslateRequestImpl()

    @Provides
    open fun providePrivateTranslateRequest(): PrivateTranslateRequest = PrivateTranslateCall()

    @Provides
    open fun provideVerifyReceiptUseCase(): VerifyReceiptRequest = VerifyReceiptRequestImpl()

    @Provides
    open fun provideCreateOrderRequest(): CreateOrderRequest = CreateOrderRequestImpl()

    /**
     * Several executors are bound to generic base types (StringRequestBase,
     * SessionStringRequestBase, BaseStringSource, RequestHandlerBase). Code that injects one of
     * those types gets exactly the class named in its provider.
     */
    @Provides
    open fun provideLatencyTrackingExecutor(): StringRequestBase = LatencyTrackingExecutorImpl()

    @Provides
    open fun provideMappingSyncGameDataRequest(): MappingGuestRequest = MappingGuestRequestImpl()

    @Provides
    open fun providePassLogExecutor(): SessionStringRequestBase = PassLogExecutorImpl()

    @Provides
    open fun provideSecureAccountHandler(): SecureAccountHandler = SecureAccountHandlerImpl()

    @Provides
    open fun provideInitSecureUseCase(): InitSecureTask = InitSecureTaskImpl()

    @Provides
    open fun provideSendLogExecutor(): BaseStringSource = SendLogExecutorImpl()

    @Provides
    open fun provideSubmitTrackingExecutor(): RequestHandlerBase = SubmitTrackingExecutorImpl()

    @Provides
    fun provideSecureAccountCustomHandler(): SecureAccountCustomHandler = SecureAccountCustomHandlerImpl()

    @Provides
    open fun provideAcceptPolicyTrackingExecutor(): AcceptPolicyTrackingExecutor = AcceptPolicyTrackingExecutorImpl()

    /**
     * Anything injecting ListenerHub receives a fresh BootInfoExecutorImpl per injection rather
     * than a shared instance, so state kept in one is not seen by another.
     */
    @Provides
    fun provideBootInfoExecutor(): ListenerHub = BootInfoExecutorImpl()
}
