/*
 * Stand-in for the Zalo sign-in SDK, which Maven Central does not serve: a sign-in service is not
 * rebuilt here. It answers as the Zalo app signed in on this device: a login hands out a code for
 * the request's code challenge; the code, with the verifier that matches that challenge, is
 * exchanged once for an access and a refresh token; the tokens that it gave are authenticated and
 * answer the profile of this device's Zalo user (its id made from the device's ANDROID_ID), and a
 * refresh token that it gave is exchanged for new tokens; any other code or token answers with its
 * error object. unauthenticate forgets the login. Only the members that
 * vng.com.sdk.internal.ZaloLoginHandler (the Zalo login) calls are here, and logins(), the count of
 * the logins that it answered, for the tests.
 */
package com.zing.zalo.zalosdk.oauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import com.zing.zalo.zalosdk.oauth.model.ErrorResponse;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import org.json.JSONException;
import org.json.JSONObject;

public final class ZaloSDK {
  public static final ZaloSDK Instance = new ZaloSDK();
  /** The error code of every code or token that this SDK did not give. */
  public static final int ERROR_INVALID = -1;
  static final String INVALID = "The Zalo code or token is not valid";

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
  private final Map<String, String> codes = new HashMap<>();   // code -> its code challenge
  private final Set<String> tokens = new HashSet<>();
  private final Set<String> refreshTokens = new HashSet<>();
  private int logins;

  private ZaloSDK() {}

  public OauthStorage getOauthStorage() { return oauthStorage; }

  public synchronized void authenticateZaloWithAuthenType(Activity activity, LoginVia via, String codeChallenge,
      OAuthCompleteListener listener) {
    String code = UUID.randomUUID().toString();
    codes.put(code, codeChallenge);
    logins++;
    oauthStorage.latestLoginChannel = "ZALO";
    main.post(() -> listener.onGetOAuthComplete(new OauthResponse(code)));
  }

  public synchronized void isAuthenticate(String accessToken, ValidateCallback callback) {
    boolean valid = tokens.contains(accessToken);
    main.post(() -> callback.onValidateComplete(valid, valid ? 0 : ERROR_INVALID, valid ? "" : INVALID));
  }

  public synchronized void getAccessTokenByRefreshToken(Context context, String refreshToken, ZaloOpenAPICallback callback) {
    JSONObject answer = refreshTokens.contains(refreshToken) ? newTokens() : error();
    main.post(() -> callback.onResult(answer));
  }

  public synchronized void getAccessTokenByOAuthCode(Context context, String oauthCode, String codeVerifier,
      ZaloOpenAPICallback callback) {
    String challenge = codes.remove(oauthCode);
    JSONObject answer = challenge != null && challenge.equals(challenge(codeVerifier)) ? newTokens() : error();
    main.post(() -> callback.onResult(answer));
  }

  public synchronized void getProfile(Context context, String accessToken, ZaloOpenAPICallback callback, String[] fields) {
    JSONObject answer = error();
    if (tokens.contains(accessToken)) {
      String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
      String id = UUID.nameUUIDFromBytes(String.valueOf(device).getBytes(StandardCharsets.UTF_8)).toString();
      answer = json("error", 0, "id", id, "name", "Zalo " + id.substring(0, 8));
    }
    JSONObject profile = answer;
    main.post(() -> callback.onResult(profile));
  }

  public synchronized void unauthenticate() {
    oauthStorage.latestLoginChannel = null;
    codes.clear();
    tokens.clear();
    refreshTokens.clear();
  }

  public synchronized int logins() {
    return logins;
  }

  private JSONObject newTokens() {
    String access = UUID.randomUUID().toString();
    String refresh = UUID.randomUUID().toString();
    tokens.add(access);
    tokens.add(refresh);
    refreshTokens.add(refresh);
    return json("access_token", access, "refresh_token", refresh, "expires_in", 3600);
  }

  private static String challenge(String verifier) {
    if (verifier == null) return "";
    try {
      byte[] digest = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
      return Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

  private static JSONObject error() {
    return json("error", ERROR_INVALID, "message", INVALID);
  }

  private static JSONObject json(Object... pairs) {
    try {
      JSONObject json = new JSONObject();
      for (int i = 0; i < pairs.length; i += 2) json.put((String) pairs[i], pairs[i + 1]);
      return json;
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }
}
