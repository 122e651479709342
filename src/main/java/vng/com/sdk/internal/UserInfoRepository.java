/*
 * Abstract suspend-style lookup: fetchUserInfo takes a SocialLoginParam and yields an SdkResult of
 * UserInfo through the continuation.
 */
package vng.com.sdk.internal;

import kotlin.coroutines.Continuation;

import vng.com.sdk.core.data.models.UserInfo;

public abstract class UserInfoRepository extends BaseLifecycleController {
  public abstract Object fetchUserInfo(SocialLoginParam param,
      Continuation<? super SdkResult<? extends UserInfo>> callback);
}
