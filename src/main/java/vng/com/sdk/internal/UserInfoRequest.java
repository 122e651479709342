/*
 * ApiRequestBase fixed to RequestContext, UserInfo, UserInfoResponse and GameUserSession; it
 * declares no members.
 */
package vng.com.sdk.internal;

import vng.com.sdk.core.data.models.UserInfo;
import vng.com.sdk.internal.core.domain.remote.responses.UserInfoResponse;

public abstract class UserInfoRequest extends ApiRequestBase<RequestContext, UserInfo, UserInfoResponse, GameUserSession> {
}
