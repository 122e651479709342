/*
 * Stands in for the listener of one social action. Each callback is posted to the main thread,
 * hides MainActivity's loading spinner, and then passes the same arguments to the inner listener,
 * which may be null. The user-loaded, cancelled and error callbacks first close the current
 * tracking step through BaseSocialLogin.endSocialTracking. The user-loaded callback adds a
 * user_info JSON of social id and country code. Some callbacks also run the interface's default
 * body before the spinner is hidden.
 */
package vng.com.sdk.internal

import androidx.fragment.app.FragmentActivity
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.SdkTrackingConstants.Status2 as Status
import vng.com.sdk.internal.core.helper.gson.GsonUtils
import vng.com.sdk.internal.core.ui.activities.main.MainActivity

// Adapter để xử lý callback khi loading
internal class LoginCallbackAdapter(
  private val activity: FragmentActivity?,
  private val socialLogin: BaseSocialLogin,
  private val listener: SocialLoginListener?
) : SocialLoginListener {

  /**
   * Written as an expression body, so it returns whatever postToMain returns.
   */
  override fun onResult(result: Any) = postToMain {
    super.onResult(result)
    (activity as? MainActivity)?.showLoading(false)
    listener?.onResult(result)
  }

  /**
   * Tracking runs on the main thread, before the listener is told.
   */
  override fun onUserLoaded(userSocial: SocialUserInfo) {
    postToMain {
      (activity as? MainActivity)?.showLoading(false)
      // Kết quả trả về thành công
      socialLogin.endSocialTracking(
        Status.SUCCESS,
        params = run {
          // Holds the country code, not a user id; it stays empty when no country value is stored.
          // When the game config is missing or of another type, the country code stays empty.
          var userId = ""
          (PassSdk.getInstance().gameConfig.getBlockingDataStoreOrNull() as? GameConfig)
            ?.getCountryValue()?.apply {
              userId = this.countryCode
            }

          // "user_id" is always empty, and "social_id" is empty when userID is null.
          hashMapOf(
            "user_info" to GsonUtils.toJson(
              hashMapOf(
                "user_id" to "",
                "social_id" to userSocial.userID.orEmpty(),
                "country_code" to userId
              )
            )
          )
        }
      )
      // Forwarded only after the tracking event has been sent.
      listener?.onUserLoaded(userSocial)
    }
  }

  override fun onLoginCancelled(
    loginType: LoginType, message: String
  ) {
    postToMain {
      (activity as? MainActivity)?.showLoading(false)
      // The message is dropped from the event when blank, and is passed to the listener unchanged.
      socialLogin.endSocialTracking(Status.FAILED, message)
      listener?.onLoginCancelled(loginType, message)
    }
  }

  override fun onLoginError(loginType: LoginType, message: String) {
    postToMain {
      (activity as? MainActivity)?.showLoading(false)
      socialLogin.endSocialTracking(Status.CANCELED, message)
      listener?.onLoginError(loginType, message)
    }
  }

  /**
   * The callbacks from here on close no tracking step; they only hide the spinner and forward.
   */
  override fun onFriendRemoved(userSocial: SocialUserInfo) {
    postToMain {
      (activity as? MainActivity)?.showLoading(false)
      listener?.onFriendRemoved(userSocial)
    }
  }

  override fun onFriendIdsRevoked(friendIDsList: List<String>) {
    postToMain {
      super.onFriendIdsRevoked(friendIDsList)
      (activity as? MainActivity)?.showLoading(false)
      listener?.onFriendIdsRevoked(friendIDsList)
    }
  }

  override fun onFriendIdsLoaded(result: List<String>) {
    postToMain {
      super.onFriendIdsLoaded(result)
      (activity as? MainActivity)?.showLoading(false)
      listener?.onFriendIdsLoaded(result)
    }
  }

  /**
   * Reached from BaseSocialLogin.updateSession, except under silent login.
   */
  override fun onUserUpdated(userInfo: UserInfo, isConnected: Boolean) {
    postToMain {
      (activity as? MainActivity)?.showLoading(false)
      listener?.onUserUpdated(userInfo, isConnected)
    }
  }

  override fun onFriendsLoaded(friendsList: List<SocialUserInfo>) {
    postToMain {
      (activity as? MainActivity)?.showLoading(false)
      listener?.onFriendsLoaded(friendsList)
    }
  }

  override fun onSocialLinkError(
    loginType: LoginType, message: String
  ) {
    postToMain {
      super.onSocialLinkError(loginType, message)
      (activity as? MainActivity)?.showLoading(false)
      listener?.onSocialLinkError(loginType, message)
    }
  }

  override fun onProfileError(loginType: LoginType, message: String) {
    postToMain {
      super.onProfileError(loginType, message)
      (activity as? MainActivity)?.showLoading(false)
      listener?.onProfileError(loginType, message)
    }
  }

  override fun onAccountError(loginType: LoginType, message: String) {
    postToMain {
      (activity as? MainActivity)?.showLoading(false)
      listener?.onAccountError(loginType, message)
    }
  }

  override fun onSocialUnlinkError(
    loginType: LoginType, message: String
  ) {
    postToMain {
      super.onSocialUnlinkError(loginType, message)
      (activity as? MainActivity)?.showLoading(false)
      listener?.onSocialUnlinkError(loginType, message)
    }
  }

  override fun onLogoutError(loginType: LoginType, message: String) {
    postToMain {
      (activity as? MainActivity)?.showLoading(false)
      listener?.onLogoutError(loginType, message)
    }
  }

}
