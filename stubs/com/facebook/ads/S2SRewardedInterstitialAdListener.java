/*
 * Stand-in for the rewarded interstitial listener of Meta Audience Network 6.x: Maven Central
 * serves the SDK only up to 5.8.0 (on the class path), which lacks this interface. Only the
 * members that vng.com.sdk.core.interfaces.VGSDKMetaAdsRewardedInterstitialListener overrides.
 */
package com.facebook.ads;

public interface S2SRewardedInterstitialAdListener {
  void onRewardedInterstitialCompleted();

  void onRewardedInterstitialClosed();

  void onRewardServerSuccess();

  void onRewardServerFailed();
}
