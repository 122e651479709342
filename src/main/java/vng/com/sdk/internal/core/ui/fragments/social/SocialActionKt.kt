/*
 * These helpers let callers dispatch on a SocialAction by chaining, as in action.whenLogin {
 * }.whenShareToSocial { type -> }. Each one runs its lambda only for its own variant, passing that
 * variant's payload where there is one, and returns the receiver through apply. Since the variants
 * are disjoint, at most one lambda in a chain fires, and NOTHING matches none of them.
 */
package vng.com.sdk.internal.core.ui.fragments.social

import vng.com.sdk.core.data.models.GetFriendsSocialType
import vng.com.sdk.core.data.models.InviteFriendsSocialType
import vng.com.sdk.core.data.models.ShareType

inline fun SocialAction.whenGetProfile(action: () -> Unit) = this.apply {
    if (this is SocialAction.GET_PROFILE)
        action()
}

/**
 * Unlike the others this is not inline, so its lambda cannot use a bare return. It also gets no
 * argument, so the lambda reads loginMode from the action itself.
 */
fun SocialAction.whenLogin(action: () -> Unit) = this.apply {
    if (this is SocialAction.LOGIN)
        action()
}

inline fun SocialAction.whenShareToSocial(action: (ShareType) -> Unit) = this.apply {
    if (this is SocialAction.SHARE_TO_SOCIAL)
        action(this.shareType)
}

inline fun SocialAction.whenGetFriends(action: (GetFriendsSocialType) -> Unit) = this.apply {
    if (this is SocialAction.GET_FRIENDS)
        action(this.getFriendsSocialType)
}

inline fun SocialAction.whenInviteFriends(action: (InviteFriendsSocialType) -> Unit) =
    this.apply {
        if (this is SocialAction.INVITE_FRIENDS)
            action(this.inviteFriendsSocialType)
    }

inline fun SocialAction.whenSignOut(action: () -> Unit) = this.apply {
    if (this is SocialAction.SIGN_OUT)
        action()
}
