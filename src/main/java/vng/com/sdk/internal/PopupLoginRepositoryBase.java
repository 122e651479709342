/*
 * Binds ApiRequestBase's type arguments for popup-login requests: PopupLoginApi, PopupLogin,
 * PopupLoginResponse and PopupShowUseCase.
 */
package vng.com.sdk.internal;

import vng.com.sdk.internal.core.data.models.PopupLogin;
import vng.com.sdk.internal.core.domain.remote.responses.PopupLoginResponse;

public abstract class PopupLoginRepositoryBase extends ApiRequestBase<PopupLoginApi, PopupLogin, PopupLoginResponse, PopupShowUseCase> {
}
