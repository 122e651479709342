/*
 * Suspend-style fetch that takes a GameUserSession and yields an SdkResult of UserInfo or a
 * subtype, or the suspension marker.
 */
package vng.com.sdk.internal;

import kotlin.coroutines.Continuation;

import vng.com.sdk.core.data.models.UserInfo;

public abstract class UserInfoFetcher extends BaseLifecycleController {
    public abstract Object fetchUserInfo(GameUserSession gameUserSession, Continuation<? super SdkResult<? extends UserInfo>> continuation);
}
