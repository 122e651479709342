/*
 * ApiRequestBase fixed to HttpApi, String, FreeTranslateResponse and EncodedTranslationUrl; it
 * adds no members.
 */
package vng.com.sdk.internal;

import vng.com.sdk.internal.core.domain.remote.responses.FreeTranslateResponse;

public abstract class FreeTranslateRequest extends ApiRequestBase<HttpApi, String, FreeTranslateResponse, EncodedTranslationUrl> {
}
