/*
 * Declares a Dagger subcomponent whose inject methods fill the @Inject members of an object that
 * already exists, one method per listed type, using bindings from this subcomponent and the
 * component it is built under. A caller gets the subcomponent from its builder, then passes each
 * object to the matching inject method after creating it and before that object reads any injected
 * field.
 */
package vng.com.sdk.internal;

import dagger.Subcomponent;

import vng.com.sdk.internal.core.domain.usecases.MetaAudienceNetworkUseCaseImpl;
import vng.com.sdk.internal.core.domain.usecases.ZingIDForgotPasswordUseCaseImpl;
import vng.com.sdk.internal.core.helper.ActivityTracker;

@Subcomponent
public interface AccountComponent {
  
  /**
   * The builder takes no arguments, so the subcomponent needs no module instances or bound values
   * of its own.
   */
  @Subcomponent.Builder
  interface ComponentBuilder 
 {
    AccountComponent build();
  }
  
  void inject(OrderInfoFetcher arg0);
  
  void inject(LoginSession arg0);
  
  void inject(SendLogInteractor arg0);
  
  void inject(IronSourceUseCase arg0);
  
  void inject(PermissionRequester arg0);
  
  void inject(RepositoryUseCase arg0);
  
  void inject(OnboardingScreen arg0);
  
  void inject(LoginFlow arg0);
  
  void inject(ConfigTimeUseCase arg0);
  
  void inject(TranslationInteractor arg0);
  
  void inject(SecureInfoUseCase arg0);
  
  void inject(LatencyTrackingUseCase arg0);
  
  void inject(PassLogSender arg0);
  
  void inject(InAppMessageController arg0);
  
  void inject(MetaAudienceNetworkUseCaseImpl arg0);
  
  void inject(ZingIDForgotPasswordUseCaseImpl arg0);
  
  void inject(ActivityTracker arg0);
  
  void inject(EmailForgotPasswordUseCase2 arg0);
  
  void inject(LoginSessionUseCase arg0);
  
  void inject(SdkClient arg0);
  
  void inject(EventButtonUseCase arg0);
  
  void inject(AiHelpSupportUseCase arg0);
  
  void inject(ActivityHost arg0);
  
  void inject(BootstrapHandler arg0);
  
  void inject(RepositoryTracker arg0);
  
  void inject(CountryDetector arg0);
  
  void inject(SubmitTrackingUseCase arg0);
  
  void inject(TrackingEventUseCase arg0);
  
  void inject(ApolloLogWorker arg0);
  
  void inject(ForgotPasswordUseCase2 arg0);
  
  void inject(VerifyReceiptHandler arg0);
}
