/*
 * Fixes the four type arguments of ApiRequestBase for the init-secure call and adds no members.
 * InitSecureTaskImpl supplies the behaviour.
 */
package vng.com.sdk.internal;

import vng.com.sdk.internal.core.data.models.SecureInfo;
import vng.com.sdk.internal.core.domain.remote.responses.InitSecureResponse;

public abstract class InitSecureTask
        extends ApiRequestBase<RequestContext, SecureInfo, InitSecureResponse, LoginParams> {
}
