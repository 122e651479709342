/* Stand-in for the Zalo SDK's login listener (not served by Maven Central); see ZaloSDK. */
package com.zing.zalo.zalosdk.oauth;

import com.zing.zalo.zalosdk.oauth.model.ErrorResponse;

public class OAuthCompleteListener {
  public void onAuthenError(ErrorResponse error) {}

  public void onGetOAuthComplete(OauthResponse response) {}
}
