package vng.com.sdk.internal;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import vng.com.sdk.internal.core.data.models.Social;
import vng.com.sdk.internal.core.ui.fragments.social.SocialAction;

public interface SocialController {

  Social getSocial();

  SocialLoginListener getRouter();

  void setRouter(SocialLoginListener router);

  void setSocial(Social social);

  void actionWithFragment(SocialAction socialAction, Fragment fragment);

  void action(SocialAction action, FragmentActivity activity);

  /** Default-argument bridges; bit 2 of the mask means the second argument was omitted. */
  public static final class SocialControllerDefaults {
    public static void action(SocialController instance, SocialAction socialAction,
        FragmentActivity fragmentActivity, int $mask, Object $handler) {
      // A non-null handler signals a super call, which these bridges do not support, so it always
      // throws.
      if ($handler != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: action");
      }
      // Bit 0x2 marks the second argument as omitted, so the passed value is ignored and replaced
      // with null even if non-null.
      if (($mask & 0x2) != 0) {
        fragmentActivity = null;
      }
      instance.action(socialAction, fragmentActivity);
    }

    public static void actionWithFragment(SocialController instance, SocialAction socialAction,
        Fragment fragment, int $mask, Object $handler) {
      if ($handler != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: actionWithFragment");
      }
      // Same mask rule as action: bit 0x2 forces the fragment argument to null.
      if (($mask & 0x2) != 0) {
        fragment = null;
      }
      instance.actionWithFragment(socialAction, fragment);
    }
  }
}
