/*
 * Declares a Dagger subcomponent in SdkScope that installs SavedStateModule and ViewModelModule
 * and has one inject method per listed screen class, each filling that target's @Inject members
 * from this graph. Its builder binds the host Activity and a DeviceType as instances, which makes
 * both injectable inside the graph. SdkScope bindings are shared for the life of one subcomponent
 * instance.
 */
package vng.com.sdk.internal;

import android.app.Activity;

import dagger.BindsInstance;
import dagger.Subcomponent;

import vng.com.sdk.internal.core.ui.activities.main.MainActivity;
import vng.com.sdk.internal.core.ui.fragments.empty.EmptyFragment;

@Subcomponent(modules = {
    SavedStateModule.class,
    ViewModelModule.class
})
@SdkScope
public interface SdkSubcomponent {
  // The dialog form (BaseDialogFragment): the host activity and the kind of device.
  @Subcomponent.Builder
  interface Builder {
    @BindsInstance
    Builder activity(Activity activity);

    @BindsInstance
    Builder deviceType(DeviceType deviceType);

    // The dialog then takes its screen component with its own saved state (plus).
    ActivitySubcomponent build();
  }

   // Dagger injects only the members visible from the declared type, so a subclass of a listed
   // class needs its own inject method for the @Inject fields it adds.
   void inject(EmailLoginFragment target);

   void inject(PermissionFragment target);

   void inject(InAppMessageFragment target);

   void inject(RecoveryGuestFragment target);

   void inject(EmailRegisterFragment target);

   void inject(DialogScreen target);

   void inject(SocialFragment target);

   void inject(SdkDialogView target);

   void inject(ManageAccountFragment target);

   void inject(DialogHandle target);

   void inject(ForgotPasswordFragment target);

   void inject(SecureAccountFragment target);

   void inject(MainActivity target);

   void inject(EmptyFragment target);

   void inject(LoginFragment target);

   void inject(UpdateUserFragment target);

   void inject(GuestLoginFragment target);

   void inject(PaymentFragment target);

   void inject(EmailForgotPasswordFragment target);

   void inject(ProfileFragment target);

   void inject(SupportFormFragment target);

   void inject(ProtectGuestFormFragment target);

   void inject(AppleLoginFragment target);

   void inject(SwitchAccountFragment target);

   void inject(DeviceInfoFragment target);

   void inject(ZingSecureAccountFragment target);

   void inject(WebPageFragment target);

   void inject(PopupWebPageFragment target);
}
