/*
 * Dagger module that gathers the SDK's view models into one multibound map and exposes
 * GuestViewModelFactory as the AndroidX ViewModelProvider.Factory. Each @Binds @IntoMap method
 * adds its parameter type, typed as UseCaseViewModel2, under the class literal given in
 * @ViewModelKey, so code holding the map can look a view model up by that key. Dagger builds each
 * concrete class from its own binding, so every listed class needs an injectable constructor or
 * another binding in the graph. The final plain @Binds makes requests for
 * ViewModelProvider.Factory resolve to GuestViewModelFactory.
 */
package vng.com.sdk.internal;

import androidx.lifecycle.ViewModelProvider;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.IntoMap;

import vng.com.sdk.internal.core.ui.fragments.empty.EmptyViewModel;
import vng.com.sdk.internal.core.ui.fragments.social.SocialViewModel;

@Module
public abstract class ViewModelModule {
  /**
   * Each entry has its own method name; the map key tells them apart.
   */
  @Binds
  @IntoMap
  @ViewModelKey(LoginViewModel.class)
  public abstract UseCaseViewModel2 bindViewModel(LoginViewModel viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(InAppMessageViewModel.class)
  public abstract UseCaseViewModel2 bindInAppMessageViewModel(InAppMessageViewModel viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(LoginChannelViewModel.class)
  public abstract UseCaseViewModel2 bindLoginChannelViewModel(LoginChannelViewModel viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(RegisterViewModel.class)
  public abstract UseCaseViewModel2 bindRegisterViewModel(RegisterViewModel viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(PermissionRequestViewModel.class)
  public abstract UseCaseViewModel2 bindPermissionRequestViewModel(PermissionRequestViewModel viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(SecureAccountViewModel.class)
  public abstract UseCaseViewModel2 bindSecureAccountViewModel(SecureAccountViewModel viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(LoginTypeViewModel.class)
  public abstract UseCaseViewModel2 bindLoginTypeViewModel(LoginTypeViewModel viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(OpenAppLogViewModel.class)
  public abstract UseCaseViewModel2 bindOpenAppLogViewModel(OpenAppLogViewModel viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(InjectableUseCaseViewModel.class)
  public abstract UseCaseViewModel2 bindInjectableUseCaseViewModel(InjectableUseCaseViewModel viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(RecoveryGuestViewModel.class)
  public abstract UseCaseViewModel2 bindRecoveryGuestViewModel(RecoveryGuestViewModel viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(UrlPagingViewModel.class)
  public abstract UseCaseViewModel2 bindUrlPagingViewModel(UrlPagingViewModel viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(ManageAccountViewModel.class)
  public abstract UseCaseViewModel2 bindManageAccountViewModel(ManageAccountViewModel viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(DefaultUseCaseViewModel.class)
  public abstract UseCaseViewModel2 bindDefaultUseCaseViewModel(DefaultUseCaseViewModel viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(SdkDialogViewModel.class)
  public abstract UseCaseViewModel2 bindSdkDialogViewModel(SdkDialogViewModel viewModel);

  /**
   * EmptyViewModel and SocialViewModel come from the ui fragment packages yet join the same map in
   * the same way.
   */
  @Binds
  @IntoMap
  @ViewModelKey(EmptyViewModel.class)
  public abstract UseCaseViewModel2 bindEmptyViewModel(EmptyViewModel viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(SocialViewModel.class)
  public abstract UseCaseViewModel2 bindSocialViewModel(SocialViewModel viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(ForgotPasswordViewModel.class)
  public abstract UseCaseViewModel2 bindForgotPasswordViewModel(ForgotPasswordViewModel viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(ZingIDLoginViewModel.class)
  public abstract UseCaseViewModel2 bindZingIDLoginViewModel(ZingIDLoginViewModel viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(SocialLoginViewModel.class)
  public abstract UseCaseViewModel2 bindSocialLoginViewModel(SocialLoginViewModel viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(ZingSecureAccountViewModel.class)
  public abstract UseCaseViewModel2 bindZingSecureAccountViewModel(ZingSecureAccountViewModel viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(SecureAccountViewModel3.class)
  public abstract UseCaseViewModel2 bindSecureAccountViewModel3(SecureAccountViewModel3 viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(ProfileViewModel.class)
  public abstract UseCaseViewModel2 bindProfileViewModel(ProfileViewModel viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(ItemDataProvider.class)
  public abstract UseCaseViewModel2 bindItemDataProvider(ItemDataProvider viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(ProtectGuestViewModel.class)
  public abstract UseCaseViewModel2 bindProtectGuestViewModel(ProtectGuestViewModel viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(UpdateUserViewModel.class)
  public abstract UseCaseViewModel2 bindUpdateUserViewModel(UpdateUserViewModel viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(DefaultPolicy.class)
  public abstract UseCaseViewModel2 bindDefaultPolicy(DefaultPolicy viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(UserInfoViewModel.class)
  public abstract UseCaseViewModel2 bindUserInfoViewModel(UserInfoViewModel viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(EmailForgotPasswordViewModel.class)
  public abstract UseCaseViewModel2 bindEmailForgotPasswordViewModel(EmailForgotPasswordViewModel viewModel);

  /**
   * To add a screen's view model, add another method like these with a new key; the return type
   * stays UseCaseViewModel2 so it joins this map.
   */
  @Binds
  @IntoMap
  @ViewModelKey(PaymentViewModel.class)
  public abstract UseCaseViewModel2 bindPaymentViewModel(PaymentViewModel viewModel);

  @Binds
  public abstract ViewModelProvider.Factory bindViewModelFactory(GuestViewModelFactory factory);
}
