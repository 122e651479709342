package vng.com.sdk.internal

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import vng.com.sdk.internal.core.data.models.Social
import vng.com.sdk.internal.core.ui.fragments.social.SocialAction

/**
 * A social login or share handler. social and router are properties, so the Kotlin handlers
 * override them as properties; the second argument of each action may be left out (null).
 */
internal interface SocialController {

  var social: Social?

  var router: SocialLoginListener?

  fun actionWithFragment(socialAction: SocialAction, fragment: Fragment? = null)

  fun action(action: SocialAction, activity: FragmentActivity? = null)
}
