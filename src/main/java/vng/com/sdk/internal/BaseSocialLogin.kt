/*
 * Runs one social action at a time for a login provider. action() stores the action, mode and
 * activity, wraps the router in a LoginCallbackAdapter, and then runs the login, profile, friends,
 * invite, share or sign-out path. Login reads the user config store: a stored user for this login
 * type goes to updateSession, unless a quick-login bind is in progress. Otherwise a new tracking
 * step is logged with a fresh timestamp and refreshLoginState runs. Subclasses supply the social
 * type, tracking steps, loading state and input check; the adapter calls endSocialTracking to
 * close the current step when a reply arrives.
 */
package vng.com.sdk.internal

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import javax.inject.Inject
import vng.com.sdk.VGSDKAnalytics
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.internal.SdkTrackingConstants.Flow2 as Flow
import vng.com.sdk.internal.SdkTrackingConstants.Status2 as Status
import vng.com.sdk.internal.SdkTrackingConstants.Step
import vng.com.sdk.internal.core.data.models.LoginMode
import vng.com.sdk.internal.core.data.models.QuickLoginMode
import vng.com.sdk.internal.core.data.models.Social
import vng.com.sdk.internal.core.helper.SdkLogger
import vng.com.sdk.internal.core.helper.gson.GsonUtils
import vng.com.sdk.internal.core.ui.activities.main.MainActivity
import vng.com.sdk.internal.core.ui.fragments.social.SocialAction

internal abstract class BaseSocialLogin(
  override var social: Social? = null,
  override var router: SocialLoginListener? = null
) : SocialController {

  @Inject
  lateinit var logFlowRUID: LoginTrackingSession

  @Inject
  lateinit var iPlatform: IPlatform

  @Inject
  lateinit var userConfig: ConfigProvider<UserConfig>
  /**
   * Whole-second timestamp; it is renewed at each new-user login and sent as "timestamp" in that
   * login's start event.
   */
  private var sessionId: String = currentTimeSeconds()

  /**
   * Set by every action() call, so it may become null when a later call passes none.
   */
  var activity: FragmentActivity? = null
  /**
   * Set only through actionWithFragment; setLoading uses it to find the DeviceInfoFragment that
   * shows loading.
   */
  var fragment: Fragment? = null

  // Listener installed by the last action and the listener it wraps.
  private var installedAdapter: SocialLoginListener? = null
  /**
   * The inner listener the adapter wraps; kept so the next action can rewrap it instead of
   * wrapping the adapter.
   */
  private var wrappedRouter: SocialLoginListener? = null

  // Action hiện tại
  var socialAction: SocialAction = SocialAction.NOTHING

  abstract fun onUserInfoReceived(info: UserInfo?)

  abstract fun getSocialType(): SocialType
  abstract fun getCurrentTrackingSession(): Step?
  abstract fun getNewTrackingSession(): Step?

  open fun onReset() {

  }

  /**
   * By default this flips the loading state: when isLoading() is false it calls setLoading(true),
   * and otherwise setLoading(false). Subclasses override it to start their own login.
   */
  open fun refreshLoginState(activity: FragmentActivity) {
    val changed = !this.isLoading()
    this.setLoading(changed)
  }

  open fun onGetProfile(activity: FragmentActivity) {
  }

  open fun onGetFriends(activity: FragmentActivity) {
  }

  open fun onInviteFriends(activity: FragmentActivity) {
  }

  open fun onShareToSocial(activity: FragmentActivity) {
  }

  abstract fun isLoading(): Boolean

  // Kiểm tra nếu là silent login
  open fun isSilentLogin(): Boolean = false

  abstract fun validateInput(): Pair<Boolean, String?>

  var loginMode: LoginMode = LoginMode.ShowLoginFormMode

  /**
   * Read again from getSocialType() on each call; nothing is cached.
   */
  fun getLoginType(): LoginType = getSocialType().loginType

  // Most subclasses read the type as a property.
  @get:JvmName("loginTypeValue")
  val loginType: LoginType get() = getLoginType()

  override fun action(socialAction: SocialAction, activity: FragmentActivity?) {
    this.socialAction = socialAction
    // Falls back to showing the login form when the tracking session holds no login mode.
    this.loginMode = logFlowRUID.loginMode ?: LoginMode.ShowLoginFormMode
    this.activity = activity
    // Show loading spinner
    (activity as? MainActivity)?.showLoading(true)

    // Wrap callback
    val baseCallback = if (router != null && router === installedAdapter) wrappedRouter else router
    // Each call wraps the original router once, replacing the adapter from a previous action; the
    // adapter hides the spinner before passing the reply inward.
    router = LoginCallbackAdapter(activity, this, baseCallback)
    // If a caller replaced router after the last action, router no longer matches
    // installedAdapter, so that new router becomes the wrapped listener.
    wrappedRouter = baseCallback
    installedAdapter = router
    // Each check is separate. A null activity skips the login, profile, friends, invite and share
    // handlers, yet sign-out still runs because it needs no activity.
    if (socialAction is SocialAction.LOGIN) activity?.let { loginSocialUser(it) }
    if (socialAction is SocialAction.GET_PROFILE) activity?.let { onGetProfile(it) }
    if (socialAction is SocialAction.GET_FRIENDS) {
      socialAction.getFriendsSocialType
      activity?.let { onGetFriends(it) }
    }
    if (socialAction is SocialAction.INVITE_FRIENDS) {
      socialAction.inviteFriendsSocialType
      activity?.let { onInviteFriends(it) }
    }
    if (socialAction is SocialAction.SHARE_TO_SOCIAL) {
      socialAction.shareType
      activity?.let { onShareToSocial(it) }
    }
    if (socialAction is SocialAction.SIGN_OUT) runSignOut()
  }

  override fun actionWithFragment(
    socialAction: SocialAction,
    fragment: Fragment?
  ) {
    this.fragment = fragment
    // The activity is taken only from an attached fragment; a detached or null fragment yields
    // null, but the fragment is still stored for setLoading.
    val activity = if (fragment?.isAdded == true) {
      fragment.activity
    } else null
    action(socialAction, activity)
  }

  // Xử lý đăng nhập user
  private fun loginSocialUser(activity: FragmentActivity) {
    val self = this
    // The callback receives the current UserConfig from the store and runs the login from that
    // value.
    observeDataStore(userConfig, callback = CallbackWithScope(onNext = {
      var old = it.getUserInfo(getLoginType())
      val isNeedSyncUpdate =
        (this.logFlowRUID.loginMode as? LoginMode.QuickLogin)?.quickLoginMode == QuickLoginMode.BindAccount
      if (isNeedSyncUpdate) old = null
      if (old != null) {
        // A stored user needs no new tracking step; updateSession reports it straight away.
        logFlowRUID.flowState = Flow.UPDATE_USER
        self.updateSession(activity, old)
      } else {
        SdkLogger.log(
          SdkLogger.LogType.AUTH,
          "Starting login process"
        )
        logFlowRUID.flowState = Flow.CREATE_USER
        // A new timestamp is taken before the event is built, so the event and sessionId share one
        // value.
        sessionId = currentTimeSeconds()
        getNewTrackingSession()?.apply {
          VGSDKAnalytics.loginFlowTracking(
            getLoginType(),
            this,
            logFlowRUID.buildTrackingParams(getLoginType(), this).also {
              it["timestamp"] = sessionId
            }
          )
        }
        self.refreshLoginState(activity)
      }
    }))
  }

  // Cập nhật session user
  open fun updateSession(activity: FragmentActivity, userInfo: UserInfo) {
    // Loading is hidden before reporting. Under silent login the router is not told, so its
    // adapter neither hides the spinner nor forwards anything.
    this.setLoading(false)
    SdkLogger.log(
      SdkLogger.LogType.AUTH,
      "Updating session for user"
    )
    // Gọi callback hoặc cập nhật local state
    if (!this.isSilentLogin()) {
      this.router?.onUserUpdated(userInfo, true)
    }
  }

  // Đăng xuất
  private fun runSignOut() {
    // The subclass receives the stored user info before the platform signs out. The finally block
    // clears all data but the guest's, even when either call throws.
    observeDataStore(userConfig, CallbackWithScope(onNext = {
      try {
        onUserInfoReceived(it.getUserInfo(getLoginType()))
        iPlatform.signOut()
      } catch (e: Exception) {
        logError(e)
      } finally {
        updateDataStoreAsync(userConfig) { y -> y.clearExceptGuest() }
      }
    }))

  }

  /**
   * When the fragment is neither a DeviceInfoFragment nor a child of one, nothing changes.
   */
  private fun setLoading(visible: Boolean) {
    // The login screen (DeviceInfoFragment) gets the state itself; a form shown inside it shows
    // or hides the screen instead.
    if (this.fragment is DeviceInfoFragment) {
      (this.fragment as DeviceInfoFragment).setLoading(visible)
    } else if (this.fragment?.parentFragment is DeviceInfoFragment) {
      (this.fragment?.parentFragment as? DeviceInfoFragment)?.setVisible(visible)
    }
  }

  /**
   * Does nothing when getCurrentTrackingSession() returns null. A blank message such as "  " is
   * left out of the event. The caller's params are added after "status", so they can replace it,
   * while "response_info" is set last and always wins. For example, with status SUCCESS and params
   * holding "status", the event's "status" becomes the caller's value, but response_info still
   * carries SUCCESS with empty "remote" and "error_code".
   */
  fun endSocialTracking(
    status: Status,
    message: String? = null,
    params: HashMap<String, Any>? = null
  ) {
    getCurrentTrackingSession()?.apply step@{
      this@BaseSocialLogin.apply {
        VGSDKAnalytics.loginFlowTracking(
          getLoginType(),
          this@step,
          logFlowRUID.buildTrackingParams(
            getLoginType(),
            this@step
          ).apply {
            message?.let {
              if (it.trim().isNotEmpty()) this["error_message"] = it
            }
            this["status"] = status.label
            params?.let { putAll(it) }
          }.also {
            it["response_info"] = GsonUtils.toJson(
              hashMapOf(
                "status" to status.label,
                "remote" to "",
                "error_code" to ""
              )
            )
          }
        )
      }
    }
  }

}
