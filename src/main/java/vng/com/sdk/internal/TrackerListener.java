/*
 * Callback contract for analytics tracking: user login, crash reporting, flow steps, screens,
 * events and single values, user properties, language and support clicks, purchase and checkout,
 * notifications and ad revenue. TrackingDefaults lets callers leave out some arguments: each of
 * its helpers takes a bit mask, swaps in a default value for each set bit, and then forwards to
 * the listener's matching method.
 */
package vng.com.sdk.internal;

import android.os.Bundle;

import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork;

import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

import vng.com.sdk.core.data.models.TrackingType;
import vng.com.sdk.internal.core.data.models.NotificationEvent;

public interface TrackerListener {
    void onUserLogin(HashMap<String, Object> params, String userID);

    void crashDetection(String eventName, HashMap<String, Object> params, TrackingType... trackingTypes);

    void trackFlow(LoginType type, SdkTrackingConstants.Step step, HashMap<String, Object> params);

    void trackScreen(String screenName);

    void trackEvent(String eventValue);

    void trackIntValue(String eventName, int value);

    void trackBoolValue(String eventName, boolean value);

    void trackListEvent(HashMap<String, Object> eventData, ArrayList<HashMap<String, Object>> contents);

    boolean isTrackingEnabled();

    void trackUserProperties(HashMap<String, Object> params);

    void userClickLanguageTracking(HashMap<String, Object> params);

    void userClickSupportTracking(HashMap<String, Object> params);

    void purchaseTracking(Bundle bundle, double price, String currency);

    void initiatedCheckoutTracking(Bundle bundle, double price);

    void trackNotification(NotificationEvent notificationEvent);

    void trackAdRevenue(String tag, MediationNetwork adRevenueSource, Currency currency, double revenue, Map<String, String> adRevenueData);

    /**
     * Bit k of the mask stands for the k-th parameter after the listener, counting from zero; a
     * set bit replaces that argument with its default whatever value was passed. The final Object
     * must be null, and any other value throws UnsupportedOperationException before the listener
     * is called.
     */
    final class TrackingDefaults {

        public static void initiatedCheckoutTracking(TrackerListener trackerListener, Bundle bundle, double price, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: initiatedCheckoutTracking");
            }
            // Example: i = 1 drops the passed bundle and tracks with a null bundle and the given
            // price; i = 0 forwards both unchanged.
            if ((i & 1) != 0) {
                bundle = null;
            }
            trackerListener.initiatedCheckoutTracking(bundle, price);
        }

        public static void userClickLanguageTracking(TrackerListener trackerListener, HashMap map, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: userClickLanguageTracking");
            }
            // Only the map has a default, so any set bit other than bit 0 has no effect.
            if ((i & 1) != 0) {
                map = null;
            }
            trackerListener.userClickLanguageTracking(map);
        }

        public static void userClickSupportTracking(TrackerListener trackerListener, HashMap map, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: userClickSupportTracking");
            }
            if ((i & 1) != 0) {
                map = null;
            }
            trackerListener.userClickSupportTracking(map);
        }

        /**
         * Only the bundle has a default here; price and currency always pass through as given.
         */
        public static void purchaseTracking(TrackerListener trackerListener, Bundle bundle, double price, String currency, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: purchaseTracking");
            }
            if ((i & 1) != 0) {
                bundle = null;
            }
            trackerListener.purchaseTracking(bundle, price, currency);
        }

        public static void onUserLogin(TrackerListener trackerListener, HashMap properties, String str, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onUserLogin");
            }
            // Mask value 2 marks the user ID; properties has no default bit, so i = 1 changes
            // nothing in this helper.
            if ((i & 2) != 0) {
                str = null;
            }
            trackerListener.onUserLogin(properties, str);
        }

        public static void crashDetection(TrackerListener trackerListener, String eventValue, HashMap custom, TrackingType[] trackingTypeArr, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: crashDetection");
            }
            // Mask value 4 replaces the tracking types with a one-element array holding
            // TrackingType.ALL's instance, so a caller that omits them still passes a non-empty
            // array.
            if ((i & 4) != 0) {
                trackingTypeArr = new TrackingType.ALL[]{TrackingType.ALL.INSTANCE};
            }
            trackerListener.crashDetection(eventValue, custom, trackingTypeArr);
        }
    }
}
