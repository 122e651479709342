/*
 * Stand-in for the Zalo sign-in SDK, which Maven Central does not serve: a sign-in service is not
 * rebuilt here. With no Zalo app and no Zalo server on this machine, a login ends in
 * onAuthenError, a stored token is not authenticated, and token and profile requests answer with
 * an error object. Only the members that vng.com.sdk.internal.TrackingManager2 (the Zalo login)
 * calls are here.
 */
package com.zing.zalo.zalosdk.oauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.zing.zalo.zalosdk.oauth.model.ErrorResponse;
import org.json.JSONException;
import org.json.JSONObject;

public final class ZaloSDK {
  public static final ZaloSDK Instance = new ZaloSDK();
  /** The error code of every call that needs the Zalo app or server. */
  public static final int ERROR_UNREACHABLE = -1;
  static final String UNREACHABLE = "Zalo cannot be reached on this machine";

  /** (isValid, errorCode, errorMessage) of a token check. */
  public interface ValidateCallback {
    void onValidateComplete(boolean isValid, int errorCode, String errorMessage);
  }

  /** The JSON answer of a token or profile request. */
  public interface ZaloOpenAPICallback {
    void onResult(JSONObject data);
  }

  /** What the SDK remembers of its last login. */
  public static final class OauthStorage {
    String latestLoginChannel;

    public String getLatestLoginChannel() { return latestLoginChannel; }
  }

  private final Handler main = new Handler(Looper.getMainLooper());
  private final OauthStorage oauthStorage = new OauthStorage();

  private ZaloSDK() {}

  public OauthStorage getOauthStorage() { return oauthStorage; }

  public void authenticateZaloWithAuthenType(Activity activity, LoginVia via, String codeChallenge,
      OAuthCompleteListener listener) {
    main.post(() -> listener.onAuthenError(new ErrorResponse(ERROR_UNREACHABLE, UNREACHABLE)));
  }

  public void isAuthenticate(String accessToken, ValidateCallback callback) {
    main.post(() -> callback.onValidateComplete(false, ERROR_UNREACHABLE, UNREACHABLE));
  }

  public void getAccessTokenByRefreshToken(Context context, String refreshToken, ZaloOpenAPICallback callback) {
    main.post(() -> callback.onResult(error()));
  }

  public void getAccessTokenByOAuthCode(Context context, String oauthCode, String codeVerifier,
      ZaloOpenAPICallback callback) {
    main.post(() -> callback.onResult(error()));
  }

  public void getProfile(Context context, String accessToken, ZaloOpenAPICallback callback, String[] fields) {
    main.post(() -> callback.onResult(error()));
  }

  public void unauthenticate() { oauthStorage.latestLoginChannel = null; }

  private static JSONObject error() {
    try {
      return new JSONObject().put("error", ERROR_UNREACHABLE).put("message", UNREACHABLE);
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }
}
