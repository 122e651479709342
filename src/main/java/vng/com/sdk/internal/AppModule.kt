package vng.com.sdk.internal

import dagger.Module
import dagger.Provides
import vng.com.sdk.internal.core.data.remote.executors.AcceptPolicyTrackingExecutorImpl
import vng.com.sdk.internal.core.data.remote.executors.ApolloTrackingExecutorImpl
import vng.com.sdk.internal.core.data.remote.executors.LatencyTrackingExecutorImpl
import vng.com.sdk.internal.core.data.remote.executors.PassLogExecutorImpl
import vng.com.sdk.internal.core.data.remote.executors.SendLogExecutorImpl
import vng.com.sdk.internal.core.data.remote.executors.SubmitTrackingExecutorImpl

/**
 * Most providers are open so a subclass module can swap implementations; the non-open ones cannot
 * be overridden.
 */
@Module
internal open class AppModule{
    /**
     * No provider here is scoped, so every injection point receives a fresh instance.
     */
    @Provides
    open fun provideReportTaskLoader(): ReportTaskLoader = ReportTaskFactory()

    /**
     * The boot info loader and the IP info loader both read from the same injected GameConfig
     * provider.
     */
    @Provides
    open fun provideBootInfoLoader(gameConfig: ConfigProvider<GameConfig>): BootInfoLoader = GameBootInfoLoader(gameConfig)

    @Provides
    open fun provideGameIpInfoLoader(gameConfig: ConfigProvider<GameConfig>): GameIpInfoLoader = GgIpInfoRequest(gameConfig)

    @Provides
    open fun provideTrackingExecutor(): TrackingExecutor = ApolloTrackingExecutorImpl()

    @Provides
    open fun provideApolloDiscoveryRequest(): ApolloDiscoveryRequest = AppRequest()

    @Provides
    open fun provideDefaultLoginResult(): DefaultLoginResult = PluginLoginTask()

    @Provides
    open fun provideTrackingManagerInfo(): TrackingManagerInfo = TrackingManagerInfoImpl()

    @Provides
    open fun provideAppsflyerInfo(): AppsflyerInfo = MappedKeyUtil()

    @Provides
    open fun provideConfigUseCaseDiscovery(): ConfigUseCaseDiscovery = ConfigUseCaseDiscoveryImpl()

    /**
     * This and the other non-open providers (GameSdkWrapper, UpdateExtInfoUseCase,
     * SecureAccountAlertHandler, ListenerRepo) are fixed for every subclass module.
     */
    @Provides
    fun provideEmailForgotPasswordRequest(): EmailForgotPasswordRequest3 = EmailForgotPasswordRequest3Impl()

    @Provides
    open fun provideLocalRepo(): LocalRepo = LocalRepoImpl1()

    @Provides
    fun provideGameSdkWrapper(): GameSdkWrapper = GameSdkWrapperImpl()

    @Provides
    fun provideUpdateExtInfoUseCase(): UpdateExtInfoUseCase = UpdateExtInfoUseCaseImpl()

    @Provides
    open fun provideRegisterStatusRequest(): RegisterStatusRequest = RegisterStatusRequestImpl()

    @Provides
    open fun providePublicTranslateRequest(): PublicTranslateRequest = PublicTranslateRequestImpl()

    @Provides
    open fun provideVerifyReceiptUseCase(): VerifyReceiptUseCase = VerifyReceiptUseCaseImpl()

    @Provides
    open fun provideLatencyTrackingExecutor(): LatencyTrackingExecutor = LatencyTrackingExecutorImpl()

    @Provides
    open fun provideMappingSyncGameDataRequest(): MappingSyncGameDataRequest = MappingSyncGameDataRequestImpl()

    @Provides
    open fun providePassLogExecutor(): PassLogExecutor = PassLogExecutorImpl()

    @Provides
    open fun provideSecureAccountHandler(): SecureAccountHandler = SecureAccountHandlerImpl()

    @Provides
    open fun provideActionCallbackHelper(): ActionCallbackHelper2 = ActionCallbackHelperImpl()

    @Provides
    open fun provideInitSecureUseCase(): InitSecureUseCase = InitSecureUseCaseImpl()

    @Provides
    open fun providePlayVideoHandler(): PlayVideoHandler = PlayVideoHandlerImpl()

    @Provides
    open fun provideTrackingRequest(): TrackingRequest = TrackingRequestImpl()

    @Provides
    open fun provideSendLogExecutor(): SendLogExecutor = SendLogExecutorImpl()

    @Provides
    open fun provideSubmitTrackingExecutor(): SubmitTrackingExecutor = SubmitTrackingExecutorImpl()

    @Provides
    fun provideSecureAccountAlertHandler(): SecureAccountAlertHandler = SecureAccountAlertHandlerImpl()

    @Provides
    open fun provideAcceptPolicyTrackingExecutor(): AcceptPolicyTrackingExecutor = AcceptPolicyTrackingExecutorImpl()

    @Provides
    fun provideListenerRepo(): ListenerRepo = ListenerRepoImpl()
}
