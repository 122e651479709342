/*
 * Dagger module that binds the SDK's use-case interfaces to concrete implementations, each built
 * from repositories, config providers or a Context taken from the graph. Methods marked Singleton
 * give one shared instance per component, and the others build a new object at every injection.
 * Some bindings feed others: provideLoginSuccessUseCase asks for the RepositoryHolder and
 * MultiRepositoryUseCase bound here. SDKLogDatabase is reduced to its logDao before it reaches the
 * policy-tracking, pass-log and Apollo log objects.
 */
package vng.com.sdk.internal

import android.content.Context

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.IronSourceInfo
import vng.com.sdk.internal.core.domain.local.SDKLogDatabase
import vng.com.sdk.internal.core.domain.usecases.MetaAudienceNetworkUseCaseImpl
import vng.com.sdk.internal.core.domain.usecases.ZingIDForgotPasswordUseCaseImpl
import vng.com.sdk.internal.core.helper.ActivityTracker
import vng.com.sdk.internal.core.helper.PreferenceStore

@Module
internal class SdkProvidersModule {
    /**
     * Singleton, so every consumer of IpInfoUseCase shares one CountryDetector.
     */
    @[Provides Singleton]
    fun provideCountryUseCase(countryRepository: IpInfoFetcher): IpInfoUseCase =
        CountryDetector(countryRepository)

    /**
     * Unscoped, so each injection of RepositoryHub gets a new LatencyTrackingUseCase.
     * RemoteDataSource is also requested by provideZaloAuthRepository below.
     */
    @Provides
    fun provideStringToFileMultiRepositoryUseCase(repository: RemoteDataSource): RepositoryHub =
        LatencyTrackingUseCase(repository)

    /**
     * PaymentRepository backs three bindings in this module: this one,
     * provideMultiRepositoryStringUseCase and provideOrderInfoMultiRepositoryUseCase.
     */
    @Provides
    fun provideRoleMultiRepositoryUseCase(repository: PaymentRepository): BaseParamsUseCase =
        VerifyReceiptHandler(repository)

    @[Provides Singleton]
    /**
     * Singleton, so the four dependencies are resolved once, when the first BootstrapHandler is
     * built, and that instance is reused afterwards.
     */
    fun provideAppInitializerMultiRepositoryUseCase(
        bootInfoRepository: BootInfoRepository,
        gameConfig: ConfigProvider<GameConfig>,
        gameInfo: GameInfo,
        iPlatform: IPlatform
    ): BaseBootLoader = BootstrapHandler(bootInfoRepository, gameConfig, gameInfo, iPlatform)

    @Provides
    fun provideMultiRepositoryStringUseCase(repository: PaymentRepository): MultiRepositoryStringUseCase =
        RepositoryUseCase(repository)

    @Provides
    fun provideSendLogMultiRepositoryUseCase(sendLogRepository: SendLogRepository): MultiRepositoryUseCase =
        SendLogInteractor(sendLogRepository)

    @[Provides Singleton]
    /**
     * Takes no dependencies, and the Singleton scope keeps a single instance.
     */
    fun provideZingIDForgotPasswordUseCase(): MultiRepositoryRequest =
        ZingIDForgotPasswordUseCaseImpl()

    @Provides
    fun provideSubmitTrackingUseCase(submitTrackingRepository: StringFetcher): RepositoryHolder =
        SubmitTrackingUseCase(submitTrackingRepository)

    @Provides
    fun provideLoginMultiRepositoryUseCase(popupLoginRepository: PopupLoginHandler): RepositoryArrayBase =
        ActivityHost(popupLoginRepository)

    @Provides
    fun provideTrackingUseCase(repository: EventButtonDataHandler): EventButtonHandler =
        EventButtonUseCase(repository)

    @Provides
    fun provideCreateSocialUserUseCase(repository: UserInfoRepository): CreateUserFromSocialUseCase =
        LoginFlow(repository)

    @Provides
    fun provideRegisterUserRepository(repository: UserInfoFetcher): UserRepositoryGroup =
        UserRepositoryGroupImpl(repository)

    @Provides
    fun provideGuestMappingUseCase(repository: MappingGuestQuery): MappingGuestHandler =
        LoginSessionUseCase(repository)

    @Provides
    fun provideMultiRepositoryHolder(repository: EmailForgotPasswordUseCase3): RepositoryHolder2 =
        ForgotPasswordUseCase2(repository)

    @Provides
    fun provideSearchMultiRepositoryUseCase(repository: SearchRequestHandler): SearchHandler =
        SdkClient(repository)

    @Provides
    fun provideZaloAuthRepository(repository: RemoteDataSource): BaseConfigTimeUseCase =
        ConfigTimeUseCase(repository)

    @Provides
    fun provideTranslationMultiRepositoryUseCase(repository: StringRepository): RepositoryUseCase2 =
        TranslationInteractor(repository)

    @Provides
    fun provideOrderInfoMultiRepositoryUseCase(repository: PaymentRepository): CreateOrderUseCase =
        OrderInfoFetcher(repository)

    /**
     * Needs the RepositoryHolder from provideSubmitTrackingUseCase and the MultiRepositoryUseCase
     * from provideSendLogMultiRepositoryUseCase. Because none of the three is scoped, each
     * injection builds a new LoginSession along with new instances of those two use cases.
     */
    @Provides
    fun provideLoginSuccessUseCase(
        gameInfo: GameInfo,
        userConfig: ConfigProvider<UserConfig>,
        submitTrackingUseCase: RepositoryHolder,
        sendLogUserCase: MultiRepositoryUseCase,
        activityProvider: ActivityTracker,
        gameConfig: ConfigProvider<GameConfig>
    ): LoginSuccessUseCase {
        return LoginSession(
            gameInfo,
            userConfig,
            submitTrackingUseCase,
            sendLogUserCase,
            activityProvider,
            gameConfig
        )
    }

    @Provides
    fun provideFBDepMultiRepository(repository: RecoveryGuestRequestHandler): RepositoryCollection =
        OnboardingScreen(repository)

    @Provides
    fun provideGameEmailDomainMultiRepositoryUseCase(repository: EmailForgotPasswordRepository): EmailForgotPasswordHandler =
        EmailForgotPasswordUseCase2(repository)

    @Provides
    fun provideFirstKingdomMultiRepositoryUseCase(): PermissionUseCase =
        PermissionRequester()

    @Provides
    fun provideAiSupportMultiRepositoryUseCase(gameInfo: GameInfo): AiHelpSupportUseCase =
        AiHelpSupportUseCase(gameInfo)

    @Provides
    fun provideUserPolicyMultiRepositoryViewModel(
        pref: PreferenceStore,
        acceptPolicyTrackingRepository: Preferences,
        sdkLogDatabase: SDKLogDatabase,
        trackingConfig: ConfigProvider<TrackingConfig>
    ): MultiRepositoryViewModel {
        return AcceptPolicyTrackingUseCase(
            pref,
            acceptPolicyTrackingRepository,
            sdkLogDatabase.logDao,
            trackingConfig
        )
    }

    @Provides
    fun provideRepositorySecureUserInfoRepository(repository: SecureInfoFetcher): BaseSecureRepositoryUseCase =
        SecureInfoUseCase(repository)

    @Provides
    fun provideApiService(repository: LoginRequestHandler): ApiService {
        return RepositoryTracker(repository)
    }

    @Provides
    fun provideFacebookLoginMultiRepositoryUseCase(repository: ContinuationFetcher): SecondaryRepositoryHolder =
        TrackingEventUseCase(repository)

    @[Provides Singleton]
    /**
     * Singleton, so every StateStore consumer shares one PassLogSender, along with the log DAO and
     * preference store it was built with.
     */
    fun provideTrackSDKLog(
        gameInfo: GameInfo,
        passLogRepository: StringResponseRequest,
        sdkLogDatabase: SDKLogDatabase,
        pref: PreferenceStore
    ): StateStore {
        return PassLogSender(
            gameInfo,
            passLogRepository,
            sdkLogDatabase.logDao,
            pref
        )
    }

    @[Provides Singleton]
    /**
     * info is declared nullable and is passed to IronSourceUseCase unchanged, next to the context,
     * game info and user config.
     */
    fun provideZaloRepositorySingleSignOnService(
        context: Context,
        gameInfo: GameInfo,
        info: IronSourceInfo?,
        userConfig: ConfigProvider<UserConfig>
    ): IronSourceUseCase {
        return IronSourceUseCase(
            context,
            gameInfo,
            info,
            userConfig
        )
    }

    @Provides
    @Singleton
    fun provideBaseRequestHandler(context: Context): BaseRequestHandler =
        MetaAudienceNetworkUseCaseImpl(context)

    @Provides
    @Singleton
    fun provideKeyedRepositoryGroup(
        repository: ApolloTrackingSource,
        sdkLogDatabase: SDKLogDatabase
    ): KeyedRepositoryGroup =
        ApolloLogWorker(repository, sdkLogDatabase.logDao)

    @Provides
    fun provideConnectionHost(repository: ApolloDiscoveryRequest): ConnectionHost =
        InAppMessageController(repository)
}
