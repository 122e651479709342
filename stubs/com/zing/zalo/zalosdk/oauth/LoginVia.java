/* Stand-in for the Zalo SDK's login channel choice (not served by Maven Central); see ZaloSDK. */
package com.zing.zalo.zalosdk.oauth;

public enum LoginVia {
  APP_OR_WEB
}
