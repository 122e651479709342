/*
 * ApiRequestBase fixed to HttpApi, String, PrivateTranslateResponse and SignedTranslationUrl; it
 * adds no members.
 */
package vng.com.sdk.internal;

import vng.com.sdk.internal.core.domain.remote.responses.PrivateTranslateResponse;

public abstract class PrivateTranslateRequest extends ApiRequestBase<HttpApi, String, PrivateTranslateResponse, SignedTranslationUrl> {
}
