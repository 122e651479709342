/*
 * Dagger module mapping 23 requested types to concrete classes, each created with new on every
 * request because no method carries a scope. Since new fills no @Inject members, the returned
 * objects start without them; InjectorSubcomponent has an inject method for each of these classes.
 * The provider methods are instance methods, so Dagger needs a ServiceModule object to call them.
 */
package vng.com.sdk.internal;

import dagger.Provides;

@dagger.Module
public class ServiceModule {
    /**
     * Each call returns a new ExecutorTask, so two injections of SecureInfoFetcher receive
     * distinct objects.
     */
    @Provides
    public final SecureInfoFetcher provideSecureInfoFetcher() {
        return new ExecutorTask();
    }

    @Provides
    public final ContinuationFetcher provideContinuationFetcher() {
        return new ContinuationData();
    }

    @Provides
    public final LoginRequestHandler provideExecutorRequestHandler() {
        return new SecureAccountRepository();
    }

    @Provides
    public final Preferences providePreferences() {
        return new AcceptPolicyTrackingStep();
    }

    /**
     * Unlike most methods here it is not final, so a subclass of the module can override it and
     * supply another ApolloDiscoveryRequest.
     */
    @Provides
    public ApolloDiscoveryRequest provideApolloDiscoveryRequest() {
        return new ApolloDiscoveryUseCase();
    }

    @Provides
    public final ApolloTrackingSource provideApolloTrackingSource() {
        return new ApolloTrackingViewModel();
    }

    @Provides
    public final BaseBootUseCase provideSdkActivityHandler() {
        return new SdkActivity();
    }

    @Provides
    public final IpInfoFetcher provideIpInfoFetcher() {
        return new CountryInfoLoader();
    }

    @Provides
    public final UserInfoRepository provideUserInfoRepository() {
        return new UserInfoLoader();
    }

    @Provides
    public final EmailForgotPasswordUseCase3 provideEmailForgotPasswordUseCase3() {
        return new ForgotPasswordUseCase();
    }

    @Provides
    public final EventButtonDataHandler provideEventButtonDataHandler() {
        return new EventButtonDataUseCase();
    }

    @Provides
    public final EmailForgotPasswordRepository provideEmailForgotPasswordRepository() {
        return new EmailForgotPasswordUseCase();
    }

    /**
     * Also not final, so a module subclass can replace the RemoteDataSource it provides.
     */
    @Provides
    public RemoteDataSource provideRemoteDataSource() {
        return new RemoteConfigSyncer();
    }

    @Provides
    public final MappingGuestQuery provideMappingGuestQuery() {
        return new GuestMappingUseCase();
    }

    @Provides
    public final StringResponseRequest provideStringResponseRequest() {
        return new PassLogUseCase();
    }

    @Provides
    public final PaymentRepository providePaymentRepository() {
        return new ExecutorRegistry();
    }

    @Provides
    public final PopupLoginHandler providePopupLoginHandler() {
        return new PopupLoginUseCase();
    }

    /**
     * Bound to its own concrete type instead of a separate interface, so injection points request
     * RecoveryGuestRequestHandler directly.
     */
    @Provides
    public final RecoveryGuestRequestHandler provideRecoveryGuestDependency() {
        return new RecoveryGuestRequestHandler();
    }

    @Provides
    public final SendLogRepository provideSendLogRepository() {
        return new StringFetchUseCase();
    }

    @Provides
    public final StringFetcher provideStringFetcher() {
        return new TrackingSubmitTask();
    }

    @Provides
    public final StringRepository provideStringRepository() {
        return new TranslateComponent();
    }

    @Provides
    public final SearchRequestHandler provideSearchRequestHandler() {
        return new ExecutorUseCase();
    }

    @Provides
    public final UserInfoFetcher provideUserInfoFetcher() {
        return new PlatformUserInfoSource();
    }
}
