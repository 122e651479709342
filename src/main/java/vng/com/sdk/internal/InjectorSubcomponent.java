/*
 * Dagger subcomponent with an empty module list, so every dependency it injects comes from
 * bindings of its parent component. Each inject method fills the @Inject members of an object that
 * already exists. Every concrete type that ServiceModule creates with new has a method here,
 * because construction with new fills no such members. The builder takes no arguments and only
 * builds.
 */
package vng.com.sdk.internal;

import dagger.Subcomponent;

@Subcomponent(modules = {})
public interface InjectorSubcomponent {
  void inject(StringFetchUseCase element);

  void inject(RecoveryGuestRequestHandler element);

  void inject(UserInfoLoader element);

  void inject(TranslateComponent element);

  void inject(ExecutorTask element);

  void inject(RemoteConfigSyncer element);

  void inject(PassLogUseCase element);

  void inject(ApolloDiscoveryUseCase element);

  void inject(EmailForgotPasswordUseCase element);

  void inject(GuestMappingUseCase element);

  void inject(ExecutorUseCase element);

  void inject(EventButtonDataUseCase element);

  void inject(PopupLoginUseCase element);

  void inject(SdkActivity element);

  void inject(SecureAccountRepository element);

  void inject(CountryInfoLoader element);

  void inject(TrackingSubmitTask element);

  void inject(ContinuationData element);

  void inject(ApolloTrackingViewModel element);

  void inject(PlatformUserInfoSource element);

  void inject(ForgotPasswordUseCase element);

  void inject(AcceptPolicyTrackingStep element);

  void inject(ExecutorRegistry element);

  @Subcomponent.Builder
  interface InjectorSubcomponentBuilder {
    InjectorSubcomponent build();
  }
}
