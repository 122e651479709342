/* Stand-in for the Zalo SDK's login answer (not served by Maven Central); see ZaloSDK. */
package com.zing.zalo.zalosdk.oauth;

public class OauthResponse {
  private final String oauthCode;

  public OauthResponse(String oauthCode) { this.oauthCode = oauthCode; }

  public String getOauthCode() { return oauthCode; }
}
