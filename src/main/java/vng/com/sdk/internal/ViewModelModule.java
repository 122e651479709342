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
   * All entries share the overload name bindViewModel; only the parameter type tells them apart.
   */
  @Binds
  @IntoMap
  @ViewModelKey(LoginViewModel.class)
  public abstract UseCaseViewModel2 bindViewModel(LoginViewModel viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(InAppMessageViewModel.class)
  public abstract UseCaseViewModel2 bindViewModel(InAppMessageViewModel viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(LoginViewModel2.class)
  public abstract UseCaseViewModel2 bindViewModel(LoginViewModel2 viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(RegisterViewModel.class)
  public abstract UseCaseViewModel2 bindViewModel(RegisterViewModel viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(PermissionRequestViewModel.class)
  public abstract UseCaseViewModel2 bindViewModel(PermissionRequestViewModel viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(SecureAccountViewModel.class)
  public abstract UseCaseViewModel2 bindViewModel(SecureAccountViewModel viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(LoginTypeViewModel.class)
  public abstract UseCaseViewModel2 bindViewModel(LoginTypeViewModel viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(OpenAppLogViewModel.class)
  public abstract UseCaseViewModel2 bindViewModel(OpenAppLogViewModel viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(InjectableUseCaseViewModel.class)
  public abstract UseCaseViewModel2 bindViewModel(InjectableUseCaseViewModel viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(RecoveryGuestViewModel.class)
  public abstract UseCaseViewModel2 bindViewModel(RecoveryGuestViewModel viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(UrlPagingViewModel.class)
  public abstract UseCaseViewModel2 bindViewModel(UrlPagingViewModel viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(ManageAccountViewModel.class)
  public abstract UseCaseViewModel2 bindViewModel(ManageAccountViewModel viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(DefaultUseCaseViewModel.class)
  public abstract UseCaseViewModel2 bindViewModel(DefaultUseCaseViewModel viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(SdkDialogViewModel.class)
  public abstract UseCaseViewModel2 bindViewModel(SdkDialogViewModel viewModel);

  /**
   * EmptyViewModel and SocialViewModel come from other packages, which is why they are imported.
   */
  @Binds
  @IntoMap
  @ViewModelKey(EmptyViewModel.class)
  public abstract UseCaseViewModel2 bindViewModel(EmptyViewModel viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(SocialViewModel.class)
  public abstract UseCaseViewModel2 bindViewModel(SocialViewModel viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(ForgotPasswordViewModel.class)
  public abstract UseCaseViewModel2 bindViewModel(ForgotPasswordViewModel viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(LoginViewModel3.class)
  public abstract UseCaseViewModel2 bindViewModel(LoginViewModel3 viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(SocialLoginViewModel.class)
  public abstract UseCaseViewModel2 bindViewModel(SocialLoginViewModel viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(SecureAccountViewModel2.class)
  public abstract UseCaseViewModel2 bindViewModel(SecureAccountViewModel2 viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(SecureAccountViewModel3.class)
  public abstract UseCaseViewModel2 bindViewModel(SecureAccountViewModel3 viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(ProfileViewModel.class)
  public abstract UseCaseViewModel2 bindViewModel(ProfileViewModel viewModel);

  /**
   * ItemDataProvider and DefaultPolicy are registered like the others and must also extend
   * UseCaseViewModel2.
   */
  @Binds
  @IntoMap
  @ViewModelKey(ItemDataProvider.class)
  public abstract UseCaseViewModel2 bindViewModel(ItemDataProvider viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(ProtectGuestViewModel.class)
  public abstract UseCaseViewModel2 bindViewModel(ProtectGuestViewModel viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(UpdateUserViewModel.class)
  public abstract UseCaseViewModel2 bindViewModel(UpdateUserViewModel viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(DefaultPolicy.class)
  public abstract UseCaseViewModel2 bindViewModel(DefaultPolicy viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(UserInfoViewModel.class)
  public abstract UseCaseViewModel2 bindViewModel(UserInfoViewModel viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(ForgotPasswordViewModel2.class)
  public abstract UseCaseViewModel2 bindViewModel(ForgotPasswordViewModel2 viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(PaymentViewModel.class)
  public abstract UseCaseViewModel2 bindViewModel(PaymentViewModel viewModel);

  /**
   * Exposes GuestViewModelFactory as the ViewModelProvider.Factory that callers receive.
   */
  @Binds
  public abstract ViewModelProvider.Factory bindViewModelFactory(GuestViewModelFactory factory);
}
