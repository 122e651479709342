/*
 * Stand-in for the IronSource (LevelPlay) mediation SDK, which Maven Central does not serve: an ad
 * service is not rebuilt here. There is no ad network on this machine, so init completes and then
 * reports that no rewarded video is available, and a show ends in onAdShowFailed. Only the members
 * that vng.com.sdk.internal.IronSourceUseCase and PassSdk call are here.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class IronSource {
  /** The error a show gets when no ad was loaded. */
  public static final int ERROR_NO_ADS_TO_SHOW = 509;

  private static final Handler MAIN = new Handler(Looper.getMainLooper());
  private static final Map<String, List<String>> META_DATA = new HashMap<>();
  private static LevelPlayRewardedVideoListener rewardedListener;
  private static String userId;
  private static String appKey;
  private static boolean consent;
  private static boolean trackNetworkState;

  private IronSource() {}

  public static void init(Activity activity, String appKey, InitializationListener listener) {
    IronSource.appKey = appKey;
    MAIN.post(() -> {
      if (listener != null) listener.onInitializationComplete();
      // no ad network answers on this machine: nothing gets loaded
      LevelPlayRewardedVideoListener l = rewardedListener;
      if (l != null) l.onAdUnavailable();
    });
  }

  public static void setLevelPlayRewardedVideoListener(LevelPlayRewardedVideoListener listener) {
    rewardedListener = listener;
  }

  public static void setUserId(String id) { userId = id; }

  public static void setDynamicUserId(String id) { userId = id; }

  public static void setConsent(boolean value) { consent = value; }

  public static void setMetaData(String key, String value) { META_DATA.put(key, List.of(value)); }

  public static void setMetaData(String key, List<String> values) { META_DATA.put(key, List.copyOf(values)); }

  public static void shouldTrackNetworkState(Context context, boolean track) { trackNetworkState = track; }

  /** Placements come from the ad dashboard: every name given is a placement, with no cap. */
  public static Placement getRewardedVideoPlacementInfo(String placementName) {
    return placementName == null ? null : new Placement(placementName);
  }

  public static boolean isRewardedVideoPlacementCapped(String placementName) { return false; }

  public static void showRewardedVideo(String placementName) {
    MAIN.post(() -> {
      LevelPlayRewardedVideoListener l = rewardedListener;
      if (l != null) {
        l.onAdShowFailed(new IronSourceError(ERROR_NO_ADS_TO_SHOW, "No ads to show"), null);
      }
    });
  }

  public static void onPause(Activity activity) {}

  public static void onResume(Activity activity) {}
}
