/*
 * Builds the SDK's object graph from one Context. The constructor assigns a Provider for each
 * binding, wrapping the ones that must exist once in DoubleCheck through single(). The inject
 * methods and subcomponent builders then hand those providers to members injectors and factories.
 * A lambda reads the provider fields it names only when its get() runs, so such lambdas may refer
 * to fields assigned further down. A provider passed by value into a factory's create call must
 * already be assigned at that point. Subcomponents reuse the parent's provider fields, so a cached
 * binding reached from an activity or dialog is the same instance PassSdk receives.
 */
package vng.com.sdk.internal;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.savedstate.SavedStateRegistryOwner;

import com.google.firebase.components.PassCrashlyticsRegistrar;
import com.google.firebase.crashlytics.internal.common.PassFirebaseCrashlytics;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Provider;

import vng.com.sdk.core.enums.SocialType;
import vng.com.sdk.internal.core.data.models.GameInfo;
import vng.com.sdk.internal.core.data.models.IronSourceInfo;
import vng.com.sdk.internal.core.domain.local.SDKLogDatabase;
import vng.com.sdk.internal.core.domain.usecases.MetaAudienceNetworkUseCaseImpl;
import vng.com.sdk.internal.core.domain.usecases.ZingIDForgotPasswordUseCaseImpl;
import vng.com.sdk.internal.core.helper.ActivityTracker;
import vng.com.sdk.internal.core.helper.PassWorker;
import vng.com.sdk.internal.core.ui.activities.main.MainActivity;
import vng.com.sdk.internal.core.ui.fragments.empty.EmptyFragment;
import vng.com.sdk.internal.core.ui.fragments.empty.EmptyViewModel;
import vng.com.sdk.internal.core.ui.fragments.social.SocialViewModel;

/**
 * The SDK's component graph, written by hand (no annotation processor runs over the Kotlin
 * sources): each binding comes from the factory or module method that the tree holds for it, the
 * singletons of the modules are held once, and each subcomponent injects its targets through
 * their members injectors.
 */
public final class DaggerPassSdkComponent implements PassSdkComponent {
  /**
   * The Context given to the builder; lambdas that need it read this field directly rather than
   * calling contextProvider.get().
   */
  private final Context context;

  /**
   * The module objects are created together with the component and live as long as it does; every
   * provider lambda below calls into these same instances.
   */
  private final CoreModule coreModule = new CoreModule();

  private final GameInfoModule gameInfoModule = new GameInfoModule();

  private final ReceiptModule receiptModule = new ReceiptModule();

  private final ExceptionSource exceptionSource = new ExceptionSource();

  private final AppModule appModule = new AppModule();

  private final SdkProvidersModule sdkProvidersModule = new SdkProvidersModule();

  private final ServiceModule serviceModule = new ServiceModule();

  private final SdkModule sdkModule = new SdkModule();

  private final ConfigModule configModule = new ConfigModule();

  private final AnalyticsModule analyticsModule = new AnalyticsModule();

  private final StorageModule storageModule = new StorageModule();

  private final EncryptionModule encryptionModule = new EncryptionModule();

  private final DependencyModule dependencyModule = new DependencyModule();

  /**
   * Each provider field is assigned once, in the constructor. Those wrapped by single() return one
   * cached instance. The plain lambdas among the others run their body again on every get().
   */
  private Provider<Context> contextProvider;
  private Provider<StreamingAeadSource> streamingAeadSourceProvider;
  private Provider<ByteStreamCodec> byteStreamCodecProvider;
  /**
   * All five config stores are cached, so the lazy dataStore inside each ConfigProvider is built
   * once per store for the whole component.
   */
  private Provider<ConfigProvider<GameConfig>> gameConfigProvider;
  private Provider<ConfigProvider<UserConfig>> userConfigProvider;
  private Provider<ConfigProvider<TrackingConfig>> trackingConfigProvider;
  private Provider<ConfigProvider<PaymentConfig>> paymentConfigProvider;
  private Provider<ConfigProvider<ResourceLoader>> resourceLoaderConfigProvider;
  private Provider<SDKLogDatabase> sdkLogDatabaseProvider;
  private Provider<vng.com.sdk.internal.core.helper.PreferenceStore> preferenceStoreProvider;
  private Provider<LoginTrackingSession> loginTrackingSessionProvider;

  private Provider<InstagramShareHandler> instagramShareHandlerProvider;
  private Provider<HeaderStore> headerStoreProvider;
  private Provider<GameInfo> gameInfoProvider;
  private Provider<AccountLoader> accountLoaderProvider;
  private Provider<MigrationManager> migrationManagerProvider;
  private Provider<PermissionUseCase> permissionUseCaseProvider;
  private Provider<ActivityTracker> activityTrackerProvider;
  private Provider<Thread.UncaughtExceptionHandler> uncaughtExceptionHandlerProvider;
  private Provider<AuthStore> authStoreProvider;
  private Provider<VoiceEngineManager> voiceEngineManagerProvider;
  private Provider<DeviceInfoSource> deviceInfoSourceProvider;
  private Provider<RemoteDataSource> remoteDataSourceProvider;
  private Provider<RepositoryHub> repositoryHubProvider;
  /**
   * Holds what provideZaloAuthRepository returns for the remote data source; GameManagerFactory
   * takes this provider to build the cached ClockService.
   */
  private Provider<BaseConfigTimeUseCase> clockDataSourceProvider;
  private Provider<ClockService> clockServiceProvider;
  private Provider<IpInfoFetcher> ipInfoFetcherProvider;
  private Provider<IpInfoUseCase> ipInfoUseCaseProvider;
  private Provider<BootInfoSource> bootInfoSourceProvider;
  private Provider<BaseBootLoader> baseBootLoaderProvider;
  private Provider<ApolloTrackingSource> apolloTrackingRepositoryProvider;
  private Provider<KeyedRepositoryGroup> keyedRepositoryGroupProvider;
  private Provider<StringFetcher> stringFetcherProvider;
  private Provider<SendLogRepository> sendLogRepositoryProvider;
  private Provider<RepositoryHolder> repositoryHolderProvider;
  private Provider<MultiRepositoryUseCase> multiRepositoryUseCaseProvider;
  private Provider<LoginSuccessUseCase> loginSuccessUseCaseProvider;
  private Provider<Preferences> preferencesProvider;
  private Provider<MultiRepositoryViewModel> multiRepositoryViewModelProvider;
  private Provider<AppsFlyerEventTracker> appsFlyerEventTrackerProvider;
  private Provider<AppsFlyerTracker> appsFlyerTrackerProvider;
  private Provider<FacebookTracker> facebookTrackerProvider;
  /**
   * Held as plain Object and passed on unchanged: cleverTapProvider goes to DeviceInfoFactory and
   * PassSdk, and firebaseAnalyticsProvider goes to FirebaseTrackerFactory.
   */
  private Provider<Object> cleverTapProvider;
  private Provider<Object> firebaseAnalyticsProvider;
  private Provider<FirebaseTracker> firebaseTrackerProvider;
  private Provider<GgAuthDependency> authDependencyProvider;
  private Provider<GameTrackingHandler> gameTrackingHandlerProvider;
  private Provider<StringResponseRequest> stringResponseRequestProvider;
  private Provider<StateStore> stateStoreProvider;
  private Provider<SessionManager> sessionManagerProvider;
  private Provider<CleverTapTracker> cleverTapTrackerProvider;
  private Provider<ThinkingDataTracker> thinkingDataTrackerProvider;
  private Provider<ApolloTracker> apolloTrackerProvider;
  private Provider<TrackingManager> trackingManagerProvider;
  private Provider<ReceiptStore> receiptStoreProvider;
  private Provider<BillingProviderBase> billingProviderProvider;
  private Provider<ReceiptRetryManager> receiptRetryManagerProvider;
  private Provider<PaymentRepository> paymentRepositoryProvider;
  private Provider<BaseParamsUseCase> baseParamsUseCaseProvider;
  private Provider<CreateOrderUseCase> createOrderUseCaseProvider;
  private Provider<MultiRepositoryStringUseCase> multiRepositoryStringUseCaseProvider;
  private Provider<ApiKeyProvider> apiKeyProviderProvider;
  private Provider<PaService> paServiceProvider;
  private Provider<SocialManager> socialManagerProvider;
  private Provider<ApolloDiscoveryRequest> apolloDiscoveryRequestProvider;
  private Provider<ConnectionHost> connectionHostProvider;
  private Provider<InitSecureTask> initSecureTaskProvider;
  private Provider<StringRequestBase> stringRequestBaseProvider;
  private Provider<ConfigTimeServiceBase> configTimeServiceProvider;
  private Provider<SessionStringRequestBase> sessionStringRequestProvider;
  private Provider<MappingGuestRequest> mappingGuestRequestProvider;
  private Provider<PrivateTranslateRequest> privateTranslateRequestProvider;
  private Provider<FreeTranslateRequest> freeTranslateRequestProvider;
  private Provider<SecureAccountCustomHandler> secureAccountCustomHandlerProvider;
  private Provider<SecureAccountHandler> secureAccountHandlerProvider;
  private Provider<IpInfoCache> ipInfoCacheProvider;
  private Provider<RequestHandlerBase> requestHandlerBaseProvider;
  private Provider<VerifyReceiptRequest> verifyReceiptRequestProvider;
  private Provider<CreateOrderRequest> createOrderRequestProvider;
  private Provider<EmailForgotPasswordRequestBase> emailForgotPasswordRequestProvider;
  private Provider<UpdateExtInfoRequest> updateExtInfoRequestProvider;
  private Provider<ApolloDiscoveryRequestBase> apolloDiscoveryExecutorProvider;
  private Provider<GameRequest> gameRequestProvider;
  private Provider<AiHelpSupportUseCase> aiHelpSupportUseCaseProvider;
  private Provider<IronSourceUseCase> ironSourceUseCaseProvider;
  private Provider<TranslationInteractor> translationInteractorProvider;
  private Provider<SearchRequestHandler> searchRequestHandlerProvider;
  /**
   * Holds the SdkClient made by provideSearchMultiRepositoryUseCase; only
   * UpdateUserViewModelFactory receives it.
   */
  private Provider<SdkClient> searchHandlerProvider;
  private Provider<PopupLoginHandler> popupLoginHandlerProvider;
  private Provider<RepositoryArrayBase> repositoryArrayBaseProvider;
  private Provider<UserInfoRepository> userInfoRepositoryProvider;
  private Provider<CreateUserFromSocialUseCase> createUserFromSocialUseCaseProvider;
  private Provider<UserInfoFetcher> userInfoFetcherProvider;
  private Provider<UserRepositoryGroup> userRepositoryGroupProvider;
  /**
   * Holds a LoginRequestHandler; ApiServiceFactory wraps it, and the result feeds both
   * secure-account view models.
   */
  private Provider<LoginRequestHandler> accountRepositoryProvider;
  private Provider<ApiService> apiServiceProvider;
  /**
   * Holds a RecoveryGuestRequestHandler from serviceModule; RepositoryCollectionFactory wraps it
   * for RecoveryGuestViewModel.
   */
  private Provider<RecoveryGuestRequestHandler> repositoryCollectionSourceProvider;
  private Provider<RepositoryCollection> repositoryCollectionProvider;
  private Provider<EventButtonDataHandler> eventButtonDataHandlerProvider;
  private Provider<EventButtonHandler> eventButtonHandlerProvider;
  private Provider<StringRepository> stringRepositoryProvider;
  private Provider<RepositoryUseCase2> repositoryUseCase2Provider;
  private Provider<BaseRequestHandler> baseRequestHandlerProvider;
  private Provider<EmailForgotPasswordRepository> emailForgotPasswordRepositoryProvider;
  private Provider<EmailForgotPasswordHandler> emailForgotPasswordHandlerProvider;
  private Provider<MultiRepositoryRequest> multiRepositoryRequestProvider;
  private Provider<MappingGuestQuery> mappingGuestQueryProvider;
  private Provider<MappingGuestHandler> mappingGuestHandlerProvider;
  private Provider<SecureInfoFetcher> secureInfoFetcherProvider;
  private Provider<ContinuationFetcher> continuationFetcherProvider;
  private Provider<IronSourceInfo> ironSourceInfoProvider;

  private Provider<RepositoryHolder2> repositoryHolder2Provider;

  /**
   * Reached only through Builder.build, which has already checked that a Context was set and is
   * not null.
   */
  private DaggerPassSdkComponent(Context context) {
    this.context = context;
    // InstanceFactory returns this same Context object on every get(), so factories that take
    // contextProvider see the builder's Context.
    this.contextProvider = InstanceFactory.create(context);
    // The cipher source is made once from the key set name, the key alias and the keyset
    // preference file. The codec below is given this source, and every config store is given that
    // one codec.
    this.streamingAeadSourceProvider = single(() -> encryptionModule.provideCipherProvider(context, encryptionModule.provideKeySetName(), encryptionModule.provideKeyAliasName(), coreModule.provideKeysetPrefName()));
    this.byteStreamCodecProvider = single(ProvidesByteStreamCodecFactory.create(encryptionModule, streamingAeadSourceProvider));
    // The game config store comes from a factory; the user, tracking and payment stores below call
    // storageModule directly; all of them take the same cached codec.
    this.gameConfigProvider = single(SdkSourceFactory.create(storageModule, contextProvider, byteStreamCodecProvider));
    this.userConfigProvider = single(() -> storageModule.provideUserInfoStore(context, byteStreamCodecProvider.get()));
    this.trackingConfigProvider = single(() -> storageModule.provideTrackingConfigStore(context, byteStreamCodecProvider.get()));
    this.paymentConfigProvider = single(() -> storageModule.providePaymentConfigStore(context, byteStreamCodecProvider.get()));
    this.resourceLoaderConfigProvider = single(ResourceLoaderConfigFactory.create(storageModule, contextProvider, byteStreamCodecProvider));
    // The database name supplier is read only when the cached database is first built.
    this.sdkLogDatabaseProvider = single(SDKLogDatabaseFactory.create(storageModule, contextProvider, () -> storageModule.provideLogName()));
    // The file name, the preferences object and the flag all come from CoreModule. Their suppliers
    // run only on the first get(), because single() caches the store.
    this.preferenceStoreProvider = single(PreferenceStoreFactory.create(contextProvider, () -> coreModule.providePrefName(), () -> coreModule.providePreferences(), () -> coreModule.provideNotifyFlag()));
    this.loginTrackingSessionProvider = single(CoreProviderFactory.create(analyticsModule));
    // HeaderStore is built from the game config store. gameInfoProvider below takes this provider,
    // so the first game info request also builds the header store.
    this.headerStoreProvider = single(() -> HeaderStoreFactory.newInstance(gameConfigProvider.get()));
    this.gameInfoProvider = single(GameInfoFactory2.create(gameInfoModule, contextProvider, gameConfigProvider, headerStoreProvider, ProvidesStringFactory.create(gameInfoModule)));
    // Not cached: each get() makes a new AccountLoader. Only MigrationManagerFactory receives this
    // provider, and its result is cached.
    this.accountLoaderProvider = () -> new AccountLoader(preferenceStoreProvider.get(), context, coreModule.provideNotifyFlag());
    this.migrationManagerProvider = single(MigrationManagerFactory.create(accountLoaderProvider));
    // Not wrapped in single(). HelperFactory, ActivityTracker's injector and
    // PermissionRequestViewModel's factory each receive this same provider.
    this.permissionUseCaseProvider = PermissionUseCaseFactory.create(sdkProvidersModule);
    this.activityTrackerProvider = single(HelperFactory.create(contextProvider, migrationManagerProvider, permissionUseCaseProvider));
    // The uncaught-exception handler provider is not cached here; CrashReporterFactory receives it
    // for the cached auth store.
    this.uncaughtExceptionHandlerProvider = ExceptionHandlerFactory.create(exceptionSource);
    this.authStoreProvider = single(CrashReporterFactory.create(uncaughtExceptionHandlerProvider, activityTrackerProvider));
    this.voiceEngineManagerProvider = single(GameSessionFactory.create(gameInfoProvider, userConfigProvider));
    // A new DeviceInfoSource on every get(), each built over the one cached user config store.
    this.deviceInfoSourceProvider = () -> new DeviceInfoSource(userConfigProvider.get());
    this.remoteDataSourceProvider = RemoteDataSourceProvidesFactory.create(serviceModule);
    this.repositoryHubProvider = RepositoryHubFactory.create(sdkProvidersModule, remoteDataSourceProvider);
    // Runs provideZaloAuthRepository on every get(), over whatever the remote data source provider
    // returns at that moment.
    this.clockDataSourceProvider = () -> sdkProvidersModule.provideZaloAuthRepository(remoteDataSourceProvider.get());
    this.clockServiceProvider = single(GameManagerFactory.create(clockDataSourceProvider, repositoryHubProvider, gameInfoProvider));
    this.ipInfoFetcherProvider = () -> serviceModule.provideIpInfoFetcher();
    this.ipInfoUseCaseProvider = () -> sdkProvidersModule.provideCountryUseCase(ipInfoFetcherProvider.get());
    this.bootInfoSourceProvider = ProvidesBootInfoSourceFactory.create(appModule, gameConfigProvider);
    // Reads authDependencyProvider, which is assigned further down. That works because the lambda
    // reads the field only on its first get(), after the constructor has run. The activity handler
    // comes straight from serviceModule at that moment.
    this.baseBootLoaderProvider = single(() -> sdkProvidersModule.provideAppInitializerMultiRepositoryUseCase(serviceModule.provideSdkActivityHandler(), gameConfigProvider.get(), gameInfoProvider.get(), authDependencyProvider.get()));
    this.apolloTrackingRepositoryProvider = () -> serviceModule.provideApolloTrackingSource();
    // The keyed repository group is built once, from an Apollo tracking source and the shared log
    // database; ApolloTracker and PassSdk both receive it.
    this.keyedRepositoryGroupProvider = single(() -> sdkProvidersModule.provideKeyedRepositoryGroup(apolloTrackingRepositoryProvider.get(), sdkLogDatabaseProvider.get()));
    this.stringFetcherProvider = StringFetcherFactory.create(serviceModule);
    this.sendLogRepositoryProvider = SendLogRepositoryFactory.create(serviceModule);
    this.repositoryHolderProvider = RepositoryHolderFactory.create(sdkProvidersModule, stringFetcherProvider);
    this.multiRepositoryUseCaseProvider = MultiRepositoryUseCaseFactory.create(sdkProvidersModule, sendLogRepositoryProvider);
    // The login-success use case is not cached; its seven inputs include the game info, the user
    // and game config stores, and the activity tracker.
    this.loginSuccessUseCaseProvider = NetworkServiceFactory.create(sdkProvidersModule, gameInfoProvider, userConfigProvider, repositoryHolderProvider, multiRepositoryUseCaseProvider, activityTrackerProvider, gameConfigProvider);
    this.preferencesProvider = PreferencesFactory.create(serviceModule);
    // Cached, so all dialogs and PassSdk share one view model instance built over the preference
    // store, the preferences, the log database and the tracking config store.
    this.multiRepositoryViewModelProvider = single(() -> sdkProvidersModule.provideUserPolicyMultiRepositoryViewModel(preferenceStoreProvider.get(), preferencesProvider.get(), sdkLogDatabaseProvider.get(), trackingConfigProvider.get()));
    this.appsFlyerEventTrackerProvider = AppsFlyerEventTrackerFactory.create(contextProvider, gameInfoProvider);
    this.appsFlyerTrackerProvider = AppsFlyerTrackerFactory.create(contextProvider, gameInfoProvider);
    this.facebookTrackerProvider = () -> new FacebookTracker(analyticsModule.provideFacebookLogger(context), gameInfoProvider.get());
    // The CleverTap instance is made once from the Context; the CleverTap tracker factory and
    // PassSdk receive this same provider.
    this.cleverTapProvider = single(() -> analyticsModule.provideCleverTapAPI(context));
    this.firebaseAnalyticsProvider = single(ContextObjectFactory.create(analyticsModule, contextProvider));
    this.firebaseTrackerProvider = FirebaseTrackerFactory.create(firebaseAnalyticsProvider, gameInfoProvider);
    // The auth dependency is cached and shared by the boot loader, game tracking, every social
    // controller factory, UserInfoLoader and PlatformUserInfoSource.
    this.authDependencyProvider = single(SdkCoreDependencyFactory.create(sdkModule, contextProvider, loginTrackingSessionProvider));
    this.gameTrackingHandlerProvider = GameTrackingHandlerFactory.create(authDependencyProvider, gameInfoProvider);
    this.stringResponseRequestProvider = ProvideStringResponseRequestFactory.create(serviceModule);
    this.stateStoreProvider = single(StateStoreFactory.create(sdkProvidersModule, gameInfoProvider, stringResponseRequestProvider, sdkLogDatabaseProvider, preferenceStoreProvider));
    this.sessionManagerProvider = SessionManagerFactory.create(gameInfoProvider, stateStoreProvider, trackingConfigProvider);
    this.cleverTapTrackerProvider = DeviceInfoFactory.create(cleverTapProvider, gameInfoProvider);
    this.thinkingDataTrackerProvider = ThinkingDataTrackerFactory.create(gameInfoProvider);
    this.apolloTrackerProvider = GameConfigFactory.create(gameInfoProvider, keyedRepositoryGroupProvider);
    // The manager itself is cached. None of the ten providers handed to it is wrapped in single()
    // here, apart from the game info.
    this.trackingManagerProvider = single(TrackingManagerFactory.create(appsFlyerEventTrackerProvider, facebookTrackerProvider, firebaseTrackerProvider, gameTrackingHandlerProvider, sessionManagerProvider, appsFlyerTrackerProvider, cleverTapTrackerProvider, thinkingDataTrackerProvider, apolloTrackerProvider, gameInfoProvider));
    // One ReceiptStore instance over the payment config store. The billing provider, retry
    // manager, API key provider and purchase service all receive this same provider.
    this.receiptStoreProvider = single(ReceiptStoreFactory.create(paymentConfigProvider));
    this.billingProviderProvider = single(() -> receiptModule.provideReceiptStore(receiptStoreProvider.get()));
    this.receiptRetryManagerProvider = single(ReceiptRetryManagerFactory.create(receiptStoreProvider));
    this.paymentRepositoryProvider = ProvideApiConfigFactory.create(serviceModule);
    this.baseParamsUseCaseProvider = () -> sdkProvidersModule.provideRoleMultiRepositoryUseCase(paymentRepositoryProvider.get());
    // A new order-info use case on every get(), each built over whatever the payment repository
    // provider returns.
    this.createOrderUseCaseProvider = () -> sdkProvidersModule.provideOrderInfoMultiRepositoryUseCase(paymentRepositoryProvider.get());
    this.multiRepositoryStringUseCaseProvider = MultiRepositoryStringUseCaseFactory.create(sdkProvidersModule, paymentRepositoryProvider);
    this.apiKeyProviderProvider = ConfigServiceFactory.create(receiptStoreProvider, baseParamsUseCaseProvider, createOrderUseCaseProvider, multiRepositoryStringUseCaseProvider, gameInfoProvider);
    this.paServiceProvider = single(PurchaseServiceFactory.create(billingProviderProvider, receiptRetryManagerProvider, apiKeyProviderProvider, gameInfoProvider, receiptStoreProvider, gameConfigProvider));
    // The one SocialManager is built with its no-argument constructor. Each
    // ActivitySubcomponentImpl.inject(SocialManager) call then hands it that component's social
    // provider.
    this.socialManagerProvider = single(SocialManager::new);
    this.apolloDiscoveryRequestProvider = ApolloDiscoveryRequestFactory.create(serviceModule);
    this.connectionHostProvider = () -> sdkProvidersModule.provideConnectionHost(apolloDiscoveryRequestProvider.get());
    // The appModule providers from here to gameRequestProvider are not cached. They supply the
    // executors and requests that InjectorSubcomponentImpl writes into its targets.
    this.initSecureTaskProvider = CoreModuleFactory.create(appModule);
    this.stringRequestBaseProvider = CoreModuleUserFactory.create(appModule);
    this.configTimeServiceProvider = ProvidesConfigTimeServiceFactory.create(appModule);
    this.sessionStringRequestProvider = LocalStorageFactory.create(appModule);
    this.mappingGuestRequestProvider = ApiClientFactory.create(appModule);
    this.privateTranslateRequestProvider = NetworkManagerFactory.create(appModule);
    this.freeTranslateRequestProvider = () -> appModule.providePublicTranslateRequest();
    this.secureAccountCustomHandlerProvider = AnalyticsModuleFactory.create(appModule);
    this.secureAccountHandlerProvider = CoreModuleStateFactory.create(appModule);
    this.ipInfoCacheProvider = IpInfoCacheProviderFactory.create(appModule, gameConfigProvider);
    this.requestHandlerBaseProvider = RequestHandlerModuleFactory.create(appModule);
    this.verifyReceiptRequestProvider = VerifyReceiptRequestFactory.create(appModule);
    this.createOrderRequestProvider = CreateOrderRequestFactory.create(appModule);
    this.emailForgotPasswordRequestProvider = () -> appModule.provideEmailForgotPasswordExecutor();
    this.updateExtInfoRequestProvider = () -> appModule.provideUpdateExtInfoUseCase();
    this.apolloDiscoveryExecutorProvider = () -> appModule.provideApolloDiscoveryRequest();
    this.gameRequestProvider = () -> appModule.provideTrackingExecutor();
    this.aiHelpSupportUseCaseProvider = GameInfoFactory.create(gameInfoProvider, loginTrackingSessionProvider);
    // Cached. It reads ironSourceInfoProvider, assigned further down, only when first called. The
    // login-session field is added separately by AccountComponentImpl.inject(IronSourceUseCase).
    this.ironSourceUseCaseProvider = single(() -> new IronSourceUseCase(context, gameInfoProvider.get(), ironSourceInfoProvider.get(), userConfigProvider.get()));
    // Not cached, and it reads stringRepositoryProvider, which is assigned further down. Each
    // get() builds a new interactor over a repository from that provider.
    this.translationInteractorProvider = () -> new TranslationInteractor(stringRepositoryProvider.get());
    this.searchRequestHandlerProvider = SearchRequestHandlerFactory.create(serviceModule);
    this.searchHandlerProvider = () -> sdkProvidersModule.provideSearchMultiRepositoryUseCase(searchRequestHandlerProvider.get());
    this.popupLoginHandlerProvider = ProvidePopupLoginHandlerFactory.create(serviceModule);
    this.repositoryArrayBaseProvider = RepositoryArrayBaseFactory.create(sdkProvidersModule, popupLoginHandlerProvider);
    this.userInfoRepositoryProvider = () -> serviceModule.provideUserInfoRepository();
    this.createUserFromSocialUseCaseProvider = SessionProviderFactory.create(sdkProvidersModule, userInfoRepositoryProvider);
    this.userInfoFetcherProvider = () -> serviceModule.provideUserInfoFetcher();
    this.userRepositoryGroupProvider = () -> sdkProvidersModule.provideRegisterUserRepository(userInfoFetcherProvider.get());
    this.accountRepositoryProvider = AccountRepositoryFactory.create(serviceModule);
    this.apiServiceProvider = ApiServiceFactory.create(sdkProvidersModule, accountRepositoryProvider);
    this.repositoryCollectionSourceProvider = () -> serviceModule.provideRecoveryGuestDependency();
    this.repositoryCollectionProvider = RepositoryCollectionFactory.create(sdkProvidersModule, repositoryCollectionSourceProvider);
    this.eventButtonDataHandlerProvider = () -> serviceModule.provideEventButtonDataHandler();
    this.eventButtonHandlerProvider = EventButtonHandlerFactory.create(sdkProvidersModule, eventButtonDataHandlerProvider);
    this.stringRepositoryProvider = StringRepositoryFactory.create(serviceModule);
    this.repositoryUseCase2Provider = RepositoryUseCase2Factory.create(sdkProvidersModule, stringRepositoryProvider);
    // The base request handler is built once from the Context; the empty screen's view model
    // factory receives it.
    this.baseRequestHandlerProvider = single(BaseRequestHandlerFactory.create(sdkProvidersModule, contextProvider));
    this.emailForgotPasswordRepositoryProvider = EmailForgotPasswordRequestProvidesFactory.create(serviceModule);
    this.emailForgotPasswordHandlerProvider = CacheStoreFactory.create(sdkProvidersModule, emailForgotPasswordRepositoryProvider);
    // Cached; ZingIDLoginViewModelFactory receives it.
    this.multiRepositoryRequestProvider = single(MultiRepositoryRequestProvidesFactory.create(sdkProvidersModule));
    this.mappingGuestQueryProvider = MappingGuestQueryProvidesFactory.create(serviceModule);
    this.mappingGuestHandlerProvider = ServiceFactory.create(sdkProvidersModule, mappingGuestQueryProvider);
    this.secureInfoFetcherProvider = ServiceModuleSecureInfoFetcherFactory.create(serviceModule);
    this.continuationFetcherProvider = ServiceModuleContinuationFetcherFactory.create(serviceModule);
    // The IronSource info is read once, from the config file that configModule names, and then
    // reused by the cached IronSource use case.
    this.ironSourceInfoProvider = single(IronSourceInfoFactory.create(configModule, ProvidesIronSourceConfigFileFactory.create(configModule)));
    // The email-forgot-password use case supplier is called by the factory, not here;
    // EmailForgotPasswordViewModel reads the result.
    this.repositoryHolder2Provider = RepositoryHolder2ProviderFactory.create(sdkProvidersModule, () -> serviceModule.provideEmailForgotPasswordUseCase3());
    // Built with a plain constructor; its base social-login fields are then filled by
    // BaseSocialLoginMembersInjector. single() keeps that one injected instance, so every
    // controller map hands out the same handler. AppleLoginHandler, in contrast, is rebuilt on
    // each get().
    this.instagramShareHandlerProvider = single(() -> {
      InstagramShareHandler handler = new InstagramShareHandler();
      BaseSocialLoginMembersInjector.create(loginTrackingSessionProvider, authDependencyProvider, userConfigProvider).injectMembers(handler);
      return handler;
    });
  }

  /**
   * Each call returns a new Builder; context() must be called on it before build().
   */
  public static PassSdkComponent.ComponentBuilder builder() {
    return new Builder();
  }

  /**
   * DoubleCheck runs the wrapped provider at most once and returns that result from then on. Every
   * cached binding in this class goes through here.
   */
  private static <T> Provider<T> single(Provider<T> provider) {
    return DoubleCheck.provider(provider);
  }

  @Override
  public void inject(PassSdk passSdk) {
    // A new members injector is made on every call. It writes PassSdk's fields from these
    // providers: the cached ones give the shared instances, the plain lambdas new ones.
    PassSdkMembersInjector.create(contextProvider, activityTrackerProvider, voiceEngineManagerProvider,
        deviceInfoSourceProvider, preferenceStoreProvider, gameInfoProvider, headerStoreProvider,
        baseBootLoaderProvider, ipInfoUseCaseProvider, keyedRepositoryGroupProvider,
        loginSuccessUseCaseProvider, multiRepositoryViewModelProvider, authStoreProvider,
        trackingManagerProvider, paServiceProvider, socialManagerProvider, migrationManagerProvider,
        clockServiceProvider, gameConfigProvider, userConfigProvider, trackingConfigProvider,
        connectionHostProvider, cleverTapProvider).injectMembers(passSdk);
  }

  @Override
  public AccountComponent.ComponentBuilder accountComponentBuilder() {
    // Each build gives a new AccountComponentImpl. It holds no state and reads only the parent's
    // providers, so separate instances inject in the same way.
    return () -> new AccountComponentImpl();
  }

  @Override
  public AnalyticsComponent.ComponentBuilder analyticsComponentBuilder() {
    // AnalyticsComponent and FeatureSubcomponent declare no abstract methods, since an empty
    // anonymous class compiles for them, so a fresh empty instance is all build returns.
    return () -> new AnalyticsComponent() {};
  }

  @Override
  public FeatureSubcomponent.Builder featureSubcomponentBuilder() {
    return () -> new FeatureSubcomponent() {};
  }

  @Override
  public ActivitySubcomponent.Builder socialComponentBuilder() {
    // A new builder per call, so a social type, listener or activity set on one builder never
    // reaches another.
    return new ActivitySubcomponentBuilder();
  }

  @Override
  public DataStoreMigratorSubcomponent.Builder migratorComponentBuilder() {
    return () -> new DataStoreMigratorSubcomponent() {
    @Override
    public void inject(DataStoreMigrator instance) {
      // The migrator receives all five config stores and the log database, the same cached
      // instances that the rest of the graph uses.
      DataServiceInjector.create(userConfigProvider, gameConfigProvider, resourceLoaderConfigProvider, trackingConfigProvider, paymentConfigProvider, sdkLogDatabaseProvider).injectMembers(instance);
    }

    };
  }

  @Override
  public GTAnalyticsSubcomponent.Builder gtAnalyticsSubcomponentBuilder() {
    return () -> new GTAnalyticsSubcomponent() {
    @Override
    public void inject(EventSink instance) {
      // A new OkHttpModule is created for every EventSink injected; the game info set next is the
      // cached one.
      instance.setOkHttpClient(OkHttpClientFactory.provideOkHttpClient(new OkHttpModule()));
      instance.setGameInfo(gameInfoProvider.get());
    }

    @Override
    public void inject(ApolloSocketManager instance) {
      // ApolloSocketManager receives only the user config store.
      ApolloSocketManagerMembersInjector.create(userConfigProvider).injectMembers(instance);
    }

    };
  }

  @Override
  public PassWorkerSubcomponent.PassWorkerSubcomponentBuilder passWorkerSubcomponentBuilder() {
    return () -> new PassWorkerSubcomponent() {
    @Override
    public void inject(PassWorker element) {
      // PassWorker receives only the game config store.
      PassWorkerMembersInjector.create(gameConfigProvider).injectMembers(element);
    }

    };
  }

  @Override
  public InjectorSubcomponent.InjectorSubcomponentBuilder injectorSubcomponentBuilder() {
    // A new InjectorSubcomponentImpl per build; it has no fields and reads the parent's module and
    // providers.
    return () -> new InjectorSubcomponentImpl();
  }

  @Override
  public CrashlyticsSubcomponent.SubcomponentBuilder crashlyticsSubcomponentBuilder() {
    // Both crashlytics inject methods do nothing.
    return () -> new CrashlyticsSubcomponent() {
    @Override
    public void injectFirebaseCrashlytics(PassFirebaseCrashlytics crashlytics) {
      // no members of its own
    }

    @Override
    public void injectRegistrar(PassCrashlyticsRegistrar registrar) {
      // no members of its own
    }

    };
  }

  @Override
  public SdkSubcomponent.Builder dialogComponentBuilder() {
    // The dialog builder's build returns an ActivitySubcomponent, whose plus(SavedStateModule)
    // then yields the SdkSubcomponent.
    return new SdkSubcomponentBuilder();
  }

  private static final class Builder implements PassSdkComponent.ComponentBuilder {
    private Context context;

    @Override
    public Builder context(Context context) {
      // checkNotNull throws at once on a null Context, so a null never reaches the component.
      this.context = Preconditions.checkNotNull(context);
      return this;
    }

    @Override
    public PassSdkComponent build() {
      // Throws IllegalStateException when context() was never called, before any provider is
      // wired.
      Preconditions.checkBuilderRequirement(context, Context.class);
      return new DaggerPassSdkComponent(context);
    }
  }

  /**
   * The targets here mostly receive the login tracking session, some of them also the game config
   * store or the user config store. ActivityTracker receives the permission use case instead.
   */
  private final class AccountComponentImpl implements AccountComponent {
    @Override
    public void inject(OrderInfoFetcher arg0) {
      // no members of its own
    }

    @Override
    public void inject(LoginSession arg0) {
      // no members of its own
    }

    @Override
    public void inject(SendLogInteractor arg0) {
      // no members of its own
    }

    @Override
    public void inject(IronSourceUseCase arg0) {
      // The constructor arguments come from ironSourceUseCaseProvider. This injector is given only
      // the login session provider.
      IronSourceUseCaseMembersInjector.create(loginTrackingSessionProvider).injectMembers(arg0);
    }

    @Override
    public void inject(PermissionRequester arg0) {
      // PermissionRequester reads both the login session and the game config store.
      PermissionRequesterMembersInjector.create(loginTrackingSessionProvider, gameConfigProvider).injectMembers(arg0);
    }

    @Override
    public void inject(RepositoryUseCase arg0) {
      RepositoryUseCaseMembersInjector.create(loginTrackingSessionProvider).injectMembers(arg0);
    }

    @Override
    public void inject(OnboardingScreen arg0) {
      OnboardingScreenInjector.create(loginTrackingSessionProvider, gameConfigProvider).injectMembers(arg0);
    }

    @Override
    public void inject(LoginFlow arg0) {
      // LoginFlow is the only target here that receives the user config store as well as the login
      // session and the game config store.
      LoginFlowMembersInjector.create(loginTrackingSessionProvider, gameConfigProvider, userConfigProvider).injectMembers(arg0);
    }

    @Override
    public void inject(ConfigTimeUseCase arg0) {
      ConfigTimeUseCaseMembersInjector.create(loginTrackingSessionProvider).injectMembers(arg0);
    }

    @Override
    public void inject(TranslationInteractor arg0) {
      // TranslationInteractor's constructor already took the string repository
      // (translationInteractorProvider). This call adds the login session and the game config
      // store through GameActivityInjector.
      GameActivityInjector.create(loginTrackingSessionProvider, gameConfigProvider).injectMembers(arg0);
    }

    @Override
    public void inject(SecureInfoUseCase arg0) {
      SecureInfoUseCaseMembersInjector.create(loginTrackingSessionProvider).injectMembers(arg0);
    }

    @Override
    public void inject(LatencyTrackingUseCase arg0) {
      LatencyTrackingUseCaseMembersInjector.create(loginTrackingSessionProvider).injectMembers(arg0);
    }

    @Override
    public void inject(PassLogSender arg0) {
      // no members of its own
    }

    @Override
    public void inject(InAppMessageController arg0) {
      // no members of its own
    }

    @Override
    public void inject(MetaAudienceNetworkUseCaseImpl arg0) {
      MetaAudienceNetworkUseCaseInjector.create(loginTrackingSessionProvider).injectMembers(arg0);
    }

    @Override
    public void inject(ZingIDForgotPasswordUseCaseImpl arg0) {
      // Writes the one field directly with the session's current instance, without building a
      // members injector.
      ServiceMembersInjector.injectLogFlowRuid(arg0, loginTrackingSessionProvider.get());
    }

    @Override
    public void inject(ActivityTracker arg0) {
      // The same permission use case provider that HelperFactory used to construct the tracker.
      HelperMembersInjector.create(permissionUseCaseProvider).injectMembers(arg0);
    }

    @Override
    public void inject(EmailForgotPasswordUseCase2 arg0) {
      // no members of its own
    }

    @Override
    public void inject(LoginSessionUseCase arg0) {
      // no members of its own
    }

    @Override
    public void inject(SdkClient arg0) {
      SdkClientMembersInjector.create(loginTrackingSessionProvider).injectMembers(arg0);
    }

    @Override
    public void inject(EventButtonUseCase arg0) {
      EventButtonUseCaseMembersInjector.create(loginTrackingSessionProvider).injectMembers(arg0);
    }

    @Override
    public void inject(AiHelpSupportUseCase arg0) {
      AiHelpSupportUseCaseMembersInjector.create(loginTrackingSessionProvider).injectMembers(arg0);
    }

    @Override
    public void inject(ActivityHost arg0) {
      // ActivityHost takes the login session and the game config store.
      ActivityHostMembersInjector.create(loginTrackingSessionProvider, gameConfigProvider).injectMembers(arg0);
    }

    @Override
    public void inject(BootstrapHandler arg0) {
      BootstrapHandlerMembersInjector.create(loginTrackingSessionProvider).injectMembers(arg0);
    }

    @Override
    public void inject(RepositoryTracker arg0) {
      RepositoryTrackerMembersInjector.create(loginTrackingSessionProvider).injectMembers(arg0);
    }

    @Override
    public void inject(CountryDetector arg0) {
      CountryDetectorMembersInjector.create(loginTrackingSessionProvider).injectMembers(arg0);
    }

    @Override
    public void inject(SubmitTrackingUseCase arg0) {
      SubmitTrackingUseCaseMembersInjector.create(loginTrackingSessionProvider, gameConfigProvider).injectMembers(arg0);
    }

    @Override
    public void inject(TrackingEventUseCase arg0) {
      TrackingEventUseCaseMembersInjector.create(loginTrackingSessionProvider).injectMembers(arg0);
    }

    @Override
    public void inject(ApolloLogWorker arg0) {
      // no members of its own
    }

    @Override
    public void inject(ForgotPasswordUseCase2 arg0) {
      ForgotPasswordUseCase2MembersInjector.create(loginTrackingSessionProvider, gameConfigProvider).injectMembers(arg0);
    }

    @Override
    public void inject(VerifyReceiptHandler arg0) {
      VerifyReceiptHandlerMembersInjector.create(loginTrackingSessionProvider).injectMembers(arg0);
    }

  }

  /**
   * Targets here take executors from appModule. The field assignments below run on every inject,
   * replacing any value the field held before.
   */
  private final class InjectorSubcomponentImpl implements InjectorSubcomponent {
    @Override
    public void inject(StringFetchUseCase element) {
      // The executor is set as a plain field from CryptoModuleFactory.provideCrypto, not through a
      // members injector.
      element.executor = CryptoModuleFactory.provideCrypto(appModule);
    }

    @Override
    public void inject(RecoveryGuestRequestHandler element) {
      // The lambda asks appModule for a recovery-guest executor each time the injector reads it.
      RecoveryGuestRequestHandlerMembersInjector.create(() -> appModule.provideRecoveryGuestExecutor()).injectMembers(element);
    }

    @Override
    public void inject(UserInfoLoader element) {
      // UserInfoLoader receives the cached auth dependency, the same one the social controllers
      // use.
      SettingsInjector.create(authDependencyProvider).injectMembers(element);
    }

    @Override
    public void inject(TranslateComponent element) {
      // Both translate requests go in: the free one from a lambda, the private one from
      // NetworkManagerFactory.
      ProfileScreenInjector.create(freeTranslateRequestProvider, privateTranslateRequestProvider).injectMembers(element);
    }

    @Override
    public void inject(ExecutorTask element) {
      ExecutorTaskMembersInjector.create(initSecureTaskProvider).injectMembers(element);
    }

    @Override
    public void inject(RemoteConfigSyncer element) {
      // RemoteConfigSyncer receives the string request and the config-time service providers.
      QuestionInjector.create(stringRequestBaseProvider, configTimeServiceProvider).injectMembers(element);
    }

    @Override
    public void inject(PassLogUseCase element) {
      PassLogUseCaseMembersInjector.create(sessionStringRequestProvider).injectMembers(element);
    }

    @Override
    public void inject(ApolloDiscoveryUseCase element) {
      ApolloDiscoveryUseCaseMembersInjector.create(apolloDiscoveryExecutorProvider).injectMembers(element);
    }

    @Override
    public void inject(EmailForgotPasswordUseCase element) {
      EmailForgotPasswordUseCaseMembersInjector.create(emailForgotPasswordRequestProvider).injectMembers(element);
    }

    @Override
    public void inject(GuestMappingUseCase element) {
      GuestMappingUseCaseMembersInjector.create(mappingGuestRequestProvider).injectMembers(element);
    }

    @Override
    public void inject(ExecutorUseCase element) {
      ExecutorUseCaseMembersInjector.create(updateExtInfoRequestProvider).injectMembers(element);
    }

    @Override
    public void inject(EventButtonDataUseCase element) {
      // Set directly from appModule on each inject, like the popup-login and forgot-password
      // executors below.
      element.executor = appModule.provideEventButtonExecutor();
    }

    @Override
    public void inject(PopupLoginUseCase element) {
      element.executor = appModule.providePopupLoginExecutor();
    }

    @Override
    public void inject(SdkActivity element) {
      // The boot-info source comes from the game config store; the executor lambda calls appModule
      // on each read.
      SdkActivityMembersInjector.create(bootInfoSourceProvider, () -> appModule.provideBootInfoExecutor()).injectMembers(element);
    }

    @Override
    public void inject(SecureAccountRepository element) {
      SecureAccountRepositoryMembersInjector.create(secureAccountCustomHandlerProvider).injectMembers(element);
    }

    @Override
    public void inject(CountryInfoLoader element) {
      // The IP-info cache is built from the game config store. The country executor lambda calls
      // appModule each time the injector reads it.
      CountryInfoLoaderMembersInjector.create(ipInfoCacheProvider, () -> appModule.provideCountryExecutor()).injectMembers(element);
    }

    @Override
    public void inject(TrackingSubmitTask element) {
      TrackingSubmitTaskMembersInjector.create(requestHandlerBaseProvider).injectMembers(element);
    }

    @Override
    public void inject(ContinuationData element) {
      // Fills ContinuationData.secureAccountHandler, which its fetchString calls.
      SecureAccountTaskMembersInjector.create(secureAccountHandlerProvider).injectMembers(element);
    }

    @Override
    public void inject(ApolloTrackingViewModel element) {
      // ApolloTrackingViewModel's executor comes from appModule.provideTrackingExecutor via
      // gameRequestProvider.
      ApolloTrackingViewModelMembersInjector.create(gameRequestProvider).injectMembers(element);
    }

    @Override
    public void inject(PlatformUserInfoSource element) {
      PlatformUserInfoSourceMembersInjector.create(authDependencyProvider).injectMembers(element);
    }

    @Override
    public void inject(ForgotPasswordUseCase element) {
      element.executor = appModule.provideEmailForgotPasswordRequest();
    }

    @Override
    public void inject(AcceptPolicyTrackingStep element) {
      // Written directly with a fresh call to appModule on each inject.
      element.acceptPolicyTrackingExecutor = appModule.provideAcceptPolicyTrackingExecutor();
    }

    @Override
    public void inject(ExecutorRegistry element) {
      // ExecutorRegistry receives three request providers: verify receipt, create order, and a
      // lambda for reward registration.
      ExecutorRegistryMembersInjector.create(verifyReceiptRequestProvider, createOrderRequestProvider,
          () -> appModule.provideRewardRegistrationRequest()).injectMembers(element);
    }

  }

  /** The social form (socialType, listener) and the activity form (activity, module) of one builder. */
  private final class ActivitySubcomponentBuilder implements ActivitySubcomponent.Builder {
    /**
     * The social form sets socialType and listener; the activity form sets activity. A field left
     * unset stays null and is passed to the component as null.
     */
    private SocialType socialType;

    private SocialLoginListener listener;

    private Activity activity;

    @Override
    public ActivitySubcomponent.Builder socialType(SocialType type) {
      this.socialType = type;
      return this;
    }

    @Override
    public ActivitySubcomponent.Builder listener(SocialLoginListener listener) {
      this.listener = listener;
      return this;
    }

    @Override
    public ActivitySubcomponent.Builder activity(Activity activity) {
      this.activity = activity;
      return this;
    }

    @Override
    public ActivitySubcomponent.Builder module(ActivityModule module) {
      // The module is not kept; nothing in ActivitySubcomponentImpl reads it.
      return this;
    }

    @Override
    public ActivitySubcomponent build() {
      // A new component per build, so each one gets its own controller map and social provider
      // over the same parent providers.
      return new ActivitySubcomponentImpl(socialType, listener, activity);
    }
  }

  private final class ActivitySubcomponentImpl implements ActivitySubcomponent {
    private final Activity activity;

    /**
     * Makes a new SocialProviderFactory on every get(), over the map, type and listener captured
     * in the constructor.
     */
    private final Provider<SocialComponentProvider> socialComponentProvider;

    ActivitySubcomponentImpl(SocialType socialType, SocialLoginListener listener, Activity activity) {
      this.activity = activity;
      // Keyed by controller class. LinkedHashMap keeps the order of the put calls below for any
      // code that iterates the map.
      Map<Class<? extends SocialController>, Provider<SocialController>> controllers = new LinkedHashMap<>();
      // The raw Provider casts let providers typed to each concrete controller go into a map of
      // Provider<SocialController>. The compiler does not check that each one yields a
      // SocialController.
      controllers.put(PhoneLoginFlow.class, (Provider) PhoneLoginFlowFactory.create(loginTrackingSessionProvider, authDependencyProvider, userConfigProvider));
      controllers.put(SocialLoginEmail.class, (Provider) ViewModelFactory.create(loginTrackingSessionProvider, authDependencyProvider, userConfigProvider));
      controllers.put(GoogleLoginProvider.class, (Provider) GoogleLoginProviderFactory.create(loginTrackingSessionProvider, authDependencyProvider, userConfigProvider));
      controllers.put(UnsupportedSocialLogin.class, (Provider) UnsupportedSocialLoginFactory.create(loginTrackingSessionProvider, authDependencyProvider, userConfigProvider));
      // Zalo is the only controller that also receives the resource-loader config store.
      controllers.put(ZaloLoginHandler.class, (Provider) ZaloLoginHandlerFactory.create(loginTrackingSessionProvider, authDependencyProvider, userConfigProvider, resourceLoaderConfigProvider));
      // The cached Instagram handler: every component's map holds this same provider, so they all
      // share one instance.
      controllers.put(InstagramShareHandler.class, (Provider) instagramShareHandlerProvider);
      controllers.put(FacebookSocial.class, (Provider) FacebookSocialFactory.create(loginTrackingSessionProvider, authDependencyProvider, userConfigProvider));
      controllers.put(GuestLoginHandler.class, (Provider) GuestLoginHandlerFactory.create(loginTrackingSessionProvider, authDependencyProvider, userConfigProvider));
      controllers.put(GgSocialLogin.class, (Provider) GgSocialLoginFactory.create(loginTrackingSessionProvider, authDependencyProvider, userConfigProvider));
      // Unlike Instagram, a new AppleLoginHandler is built and injected on every get().
      controllers.put(AppleLoginHandler.class, (Provider) () -> {
        AppleLoginHandler handler = new AppleLoginHandler();
        BaseSocialLoginMembersInjector.create(loginTrackingSessionProvider, authDependencyProvider, userConfigProvider).injectMembers(handler);
        return handler;
      });
      controllers.put(ServiceHub.class, (Provider) ServiceHubFactory.create(loginTrackingSessionProvider, authDependencyProvider, userConfigProvider));
      // From the dialog builder, socialType and listener are both null here.
      this.socialComponentProvider = () -> new SocialProviderFactory(controllers, socialType, listener);
    }

    @Override
    public SdkSubcomponent plus(SavedStateModule module) {
      // The activity must be a FragmentActivity, or this cast throws ClassCastException. The
      // lifecycle, saved-state owner and arguments all come from the SavedStateModule passed in.
      return new SdkSubcomponentImpl((FragmentActivity) activity, LifecycleFactory.create(module),
          SavedStateRegistryOwnerFactory.create(module), BundleFactory.create(module));
    }

    @Override
    public void inject(SocialManager manager) {
      // Writes this component's social provider into the shared SocialManager, so whichever
      // component injected it last decides which map and listener it uses.
      ProfileFragmentInjector.create(socialComponentProvider).injectMembers(manager);
    }

  }

  private final class SdkSubcomponentBuilder implements SdkSubcomponent.Builder {
    private Activity activity;

    @Override
    public SdkSubcomponent.Builder activity(Activity activity) {
      this.activity = activity;
      return this;
    }

    @Override
    public SdkSubcomponent.Builder deviceType(DeviceType deviceType) {
      // The device type is ignored; build reads only the activity.
      return this;
    }

    // The activity's component; the dialog's plus(SavedStateModule) gives it its own lifecycle and
    // arguments.
    @Override
    public ActivitySubcomponent build() {
      // Here the activity is required: checkNotNull throws when activity() was never called.
      // Social type and listener are left null.
      return new ActivitySubcomponentImpl(null, null, Preconditions.checkNotNull(activity));
    }
  }

  private final class SdkSubcomponentImpl implements SdkSubcomponent {
    /**
     * Wraps the dialog's activity for SocialFragmentFactory, the only view model factory here that
     * takes it.
     */
    private final Provider<FragmentActivity> fragmentActivityProvider;

    /**
     * Built in the constructor. Each fragment inject below obtains its view model factory through
     * this provider.
     */
    private final Provider<GuestViewModelFactory> guestViewModelFactoryProvider;

    SdkSubcomponentImpl(FragmentActivity activity, Provider<Lifecycle> lifecycleProvider,
        Provider<SavedStateRegistryOwner> ownerProvider, Provider<Bundle> bundleProvider) {
      this.fragmentActivityProvider = InstanceFactory.create(activity);
      // Keyed by view model class and filled in a fixed order. Providers backed by plain lambdas
      // build a new view model on every get(), while the singletons they pass in, such as game
      // info and the config stores, are shared.
      Map<Class<? extends UseCaseViewModel2>, Provider<UseCaseViewModel2>> viewModels = new LinkedHashMap<>();
      // LoginViewModel is built directly by its constructor, from the social-user use case, the
      // login-success use case, the user config store, the game info and the login session.
      viewModels.put(LoginViewModel.class, (Provider) (Provider<LoginViewModel>) () -> new LoginViewModel(createUserFromSocialUseCaseProvider.get(), loginSuccessUseCaseProvider.get(), userConfigProvider.get(), gameInfoProvider.get(), loginTrackingSessionProvider.get()));
      viewModels.put(InAppMessageViewModel.class, (Provider) InAppMessageViewModelFactory.create());
      viewModels.put(LoginChannelViewModel.class, (Provider) LoginChannelViewModelFactory.create(gameInfoProvider, ipInfoUseCaseProvider, baseBootLoaderProvider, repositoryArrayBaseProvider, createUserFromSocialUseCaseProvider, userRepositoryGroupProvider, loginSuccessUseCaseProvider, headerStoreProvider, activityTrackerProvider, socialManagerProvider, multiRepositoryViewModelProvider, loginTrackingSessionProvider, userConfigProvider, gameConfigProvider));
      viewModels.put(RegisterViewModel.class, (Provider) GameLauncherFactory.create(createUserFromSocialUseCaseProvider, gameInfoProvider));
      viewModels.put(PermissionRequestViewModel.class, (Provider) DataRepositoryFactory.create(permissionUseCaseProvider));
      viewModels.put(SecureAccountViewModel.class, (Provider) SecureAccountViewModelFactory.create(userConfigProvider, gameInfoProvider, apiServiceProvider));
      viewModels.put(LoginTypeViewModel.class, (Provider) LoginTypeViewModelFactory.create());
      viewModels.put(OpenAppLogViewModel.class, (Provider) GameControllerFactory.create(multiRepositoryUseCaseProvider, gameInfoProvider, gameConfigProvider));
      viewModels.put(RecoveryGuestViewModel.class, (Provider) RecoveryGuestViewModelFactory.create(repositoryCollectionProvider, gameInfoProvider, userConfigProvider));
      viewModels.put(UrlPagingViewModel.class, (Provider) UrlPagingViewModelFactory.getInstance());
      viewModels.put(ManageAccountViewModel.class, (Provider) ManageAccountViewModelFactory.getInstance());
      // The empty screen's view model takes eight providers, among them the cached IronSource use
      // case and base request handler.
      viewModels.put(EmptyViewModel.class, (Provider) EmptyScreenFactory.create(eventButtonHandlerProvider, translationInteractorProvider, aiHelpSupportUseCaseProvider, gameInfoProvider, ironSourceUseCaseProvider, baseRequestHandlerProvider, gameConfigProvider, userConfigProvider));
      viewModels.put(SocialViewModel.class, (Provider) SocialFragmentFactory.create(socialManagerProvider, fragmentActivityProvider));
      viewModels.put(ForgotPasswordViewModel.class, (Provider) ForgotPasswordViewModelFactory.create(emailForgotPasswordHandlerProvider, gameInfoProvider));
      viewModels.put(ZingIDLoginViewModel.class, (Provider) ZingIDLoginViewModelFactory.create(gameInfoProvider, createUserFromSocialUseCaseProvider, multiRepositoryRequestProvider, loginSuccessUseCaseProvider, userConfigProvider, loginTrackingSessionProvider));
      viewModels.put(SocialLoginViewModel.class, (Provider) SocialLoginViewModelFactory.create(createUserFromSocialUseCaseProvider, gameInfoProvider));
      viewModels.put(ZingSecureAccountViewModel.class, (Provider) ZingSecureAccountViewModelFactory.create(userConfigProvider, gameInfoProvider, apiServiceProvider));
      // The local store and the resource provider are made through sdkProvidersModule on each
      // get(), from the secure-info fetcher and the continuation fetcher.
      viewModels.put(SecureAccountViewModel3.class, (Provider) (Provider<SecureAccountViewModel3>) () -> new SecureAccountViewModel3(gameInfoProvider.get(), LocalRepositoryFactory.provideLocalStore(sdkProvidersModule, secureInfoFetcherProvider.get()), ResourceProviderFactory.provideResourceProvider(sdkProvidersModule, continuationFetcherProvider.get()), userConfigProvider.get()));
      viewModels.put(ProfileViewModel.class, (Provider) (Provider<ProfileViewModel>) ProfileViewModel::new);
      viewModels.put(ItemDataProvider.class, (Provider) ItemDataProviderFactory.create(gameConfigProvider));
      viewModels.put(ProtectGuestViewModel.class, (Provider) ProtectGuestViewModelFactory.create(mappingGuestHandlerProvider, userConfigProvider, gameInfoProvider));
      viewModels.put(UpdateUserViewModel.class, (Provider) UpdateUserViewModelFactory.create(searchHandlerProvider, gameInfoProvider));
      viewModels.put(SdkDialogViewModel.class, (Provider) (Provider<SdkDialogViewModel>) SdkDialogViewModel::new);
      viewModels.put(DefaultPolicy.class, (Provider) DefaultPolicyFactory.create());
      viewModels.put(UserInfoViewModel.class, (Provider) SingletonUserInfoViewModelFactory.create());
      viewModels.put(EmailForgotPasswordViewModel.class, (Provider) (Provider<EmailForgotPasswordViewModel>) () -> new EmailForgotPasswordViewModel(repositoryHolder2Provider.get(), gameInfoProvider.get()));
      viewModels.put(PaymentViewModel.class, (Provider) (Provider<PaymentViewModel>) () -> new PaymentViewModel(paServiceProvider.get()));
      // Each get() builds a new GuestViewModelFactory over the same map, reading the lifecycle,
      // saved-state owner and arguments at that moment.
      this.guestViewModelFactoryProvider = () -> new GuestViewModelFactory(viewModels,
          lifecycleProvider.get(), ownerProvider.get(), bundleProvider.get());
    }

    /**
     * Calls get() directly, so this fragment gets its own GuestViewModelFactory instance.
     */
    @Override
    public void inject(EmailLoginFragment target) {
      // only its base's (BaseViewBindingFragment.factory)
      BaseBindingFragmentInjector.injectViewModelFactory(target, guestViewModelFactoryProvider.get());
    }

    @Override
    public void inject(PermissionFragment target) {
      // only its base's (BaseViewBindingFragment.factory)
      BaseBindingFragmentInjector.injectViewModelFactory(target, guestViewModelFactoryProvider.get());
    }

    @Override
    public void inject(InAppMessageFragment target) {
      // only its base's (BaseViewBindingFragment.factory)
      BaseBindingFragmentInjector.injectViewModelFactory(target, guestViewModelFactoryProvider.get());
    }

    @Override
    public void inject(RecoveryGuestFragment target) {
      // only its base's (BaseViewBindingFragment.factory)
      BaseBindingFragmentInjector.injectViewModelFactory(target, guestViewModelFactoryProvider.get());
    }

    /**
     * Passes the provider itself; the fragment's injector decides when to call get().
     */
    @Override
    public void inject(EmailRegisterFragment target) {
      EmailRegisterFragmentMembersInjector.create(guestViewModelFactoryProvider).injectMembers(target);
    }

    @Override
    public void inject(DialogScreen target) {
      // DialogScreen receives the view model factory provider through its own injector.
      DialogScreenInjector.create(guestViewModelFactoryProvider).injectMembers(target);
    }

    @Override
    public void inject(SocialFragment target) {
      // SocialFragment's injector is given the factory provider; SocialViewModel in the map reads
      // the shared SocialManager.
      ServiceScreenInjector.create(guestViewModelFactoryProvider).injectMembers(target);
    }

    @Override
    public void inject(SdkDialogView target) {
      SdkDialogViewMembersInjector.create(guestViewModelFactoryProvider).injectMembers(target);
    }



    @Override
    public void inject(ManageAccountFragment target) {
      // The provider is handed over, not a built factory.
      ManageAccountFragmentMembersInjector.create(guestViewModelFactoryProvider).injectMembers(target);
    }

    @Override
    public void inject(DialogHandle target) {
      DialogHandleMembersInjector.create(guestViewModelFactoryProvider).injectMembers(target);
    }

    @Override
    public void inject(ForgotPasswordFragment target) {
      ForgotPasswordFragmentMembersInjector.create(guestViewModelFactoryProvider).injectMembers(target);
    }

    @Override
    public void inject(SecureAccountFragment target) {
      // only its base's (BaseViewBindingFragment.factory)
      BaseBindingFragmentInjector.injectViewModelFactory(target, guestViewModelFactoryProvider.get());
    }

    /**
     * Nothing is written to MainActivity.
     */
    @Override
    public void inject(MainActivity target) {
      // MainActivity holds none of the fields that MainActivityInjector writes.
    }

    @Override
    public void inject(EmptyFragment target) {
      // EmptyFragment's injector receives only the factory provider; its view model's inputs come
      // from the map entry for EmptyViewModel.
      EmptyFragmentMembersInjector.create(guestViewModelFactoryProvider).injectMembers(target);
    }

    @Override
    public void inject(LoginFragment target) {
      // LoginFragment's injector receives the factory provider; the LoginViewModel it asks for is
      // built from the constructor lambda in the map.
      LoginFragmentMembersInjector.create(guestViewModelFactoryProvider).injectMembers(target);
    }

    @Override
    public void inject(UpdateUserFragment target) {
      UpdateUserFragmentMembersInjector.create(guestViewModelFactoryProvider).injectMembers(target);
    }

    @Override
    public void inject(GuestLoginFragment target) {
      GuestLoginFragmentMembersInjector.create(guestViewModelFactoryProvider).injectMembers(target);
    }

    @Override
    public void inject(PaymentFragment target) {
      // PaymentFragment's view model wraps the cached purchase service, so all payment screens
      // reach one service.
      PaymentFragmentMembersInjector.create(guestViewModelFactoryProvider).injectMembers(target);
    }

    @Override
    public void inject(EmailForgotPasswordFragment target) {
      // The EmailForgotPasswordViewModel it uses reads repositoryHolder2Provider on each creation.
      EmailForgotPasswordFragmentMembersInjector.create(guestViewModelFactoryProvider).injectMembers(target);
    }

    @Override
    public void inject(ProfileFragment target) {
      ProfileFragmentMembersInjector.create(guestViewModelFactoryProvider).injectMembers(target);
    }

    @Override
    public void inject(SupportFormFragment target) {
      // only its base's (BaseViewBindingFragment.factory)
      BaseBindingFragmentInjector.injectViewModelFactory(target, guestViewModelFactoryProvider.get());
    }

    @Override
    public void inject(ProtectGuestFormFragment target) {
      // only its base's (BaseViewBindingFragment.factory)
      BaseBindingFragmentInjector.injectViewModelFactory(target, guestViewModelFactoryProvider.get());
    }

    @Override
    public void inject(AppleLoginFragment target) {
      // AppleLoginFragment is the only target here that also receives the game info.
      GameInfoInjector.create(guestViewModelFactoryProvider, gameInfoProvider).injectMembers(target);
    }

    @Override
    public void inject(SwitchAccountFragment target) {
      SwitchAccountFragmentMembersInjector.create(guestViewModelFactoryProvider).injectMembers(target);
    }

    @Override
    public void inject(DeviceInfoFragment target) {
      DeviceInfoFragmentMembersInjector.create(guestViewModelFactoryProvider).injectMembers(target);
    }

    @Override
    public void inject(ZingSecureAccountFragment target) {
      // The same direct injection as SecureAccountFragment: one new factory for the fragment's
      // base field.
      BaseBindingFragmentInjector.injectViewModelFactory(target, guestViewModelFactoryProvider.get());
    }

    @Override
    public void inject(WebPageFragment target) {
      // only its base's (BaseViewBindingFragment.factory)
      BaseBindingFragmentInjector.injectViewModelFactory(target, guestViewModelFactoryProvider.get());
    }

    /**
     * Like WebPageFragment, this fragment receives only its base factory field.
     */
    @Override
    public void inject(PopupWebPageFragment target) {
      // only its base's (BaseViewBindingFragment.factory)
      BaseBindingFragmentInjector.injectViewModelFactory(target, guestViewModelFactoryProvider.get());
    }

  }
}
