/*
 * Checks that SDKProxy routes channel results to the game's listeners. Two Channel instances that
 * answer synchronously are registered through load, which writes SDKProxy's private vendorCfgs and
 * proxies maps by reflection. Then login, pay and exit are called on each channel in turn, and
 * every listener call is recorded in order. Only the channel with the ACCOUNT and PAY abilities
 * reaches the auth and pay listeners, while exit reaches the exit listener for both channels.
 */
package com.torbenix.unisdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** SDKProxy hands its channels' login, pay and exit results to the listeners that the game gives it. */
@RunWith(RobolectricTestRunner.class)
public class SDKProxyTest {

    /** A channel SDK as a publisher's plug-in is one: it answers each call at once. */
    public static class Channel extends SDKProxyBase {
        /**
         * Used both as the SDK name and as the channel written into the logged-in user.
         */
        private final String name;

        public Channel(String name) {
            this.name = name;
        }

        @Override public String getSDKName() { return name; }
        @Override public String getSDKVersionName() { return "1"; }
        /**
         * Init reports success at once, with no vendor work.
         */
        @Override protected void vendorInit(Activity a, JSONObject p, InitListener l, SDKDelegate d) { onVendorInitSuccess(); }

        @Override
        protected void vendorLogin(Activity activity, JSONObject params) {
            UserInfo user = new UserInfo();
            user.channel = name;
            user.userId = params.optString("user");
            // userId comes from the user param, or an empty string if it is absent.
            onVendorLoginSuccess(user, null);
        }

        @Override
        protected void vendorPay(Activity activity, String orderId, JSONObject params) {
            // The cancel flag selects a PAY_CANCEL failure; for example, order o2 is reported as
            // not paid.
            if (params.optBoolean("cancel")) {
                onVendorPayFailure(orderId, PayListener.PAY_ERROR.PAY_CANCEL, "cancelled", null);
            } else {
                onVendorPaySuccess(orderId, null);
            }
        }

        @Override
        protected void vendorExit(Activity activity) {
            onVendorExit();
        }
    }

    @Test
    public void resultsReachTheListenersOfChannelsWithTheAbilityAndExitOfEveryOne() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Builds a fresh SDKProxy through its constructor by reflection, instead of using the
        // shared instance.
        SDKProxy proxy = ReflectionHelpers.callConstructor(SDKProxy.class);
        // sdkconfig.json names no login or pay channel (none is in this tree): two are loaded here
        load(proxy, new Channel("SHOP"), "[\"ACCOUNT\",\"PAY\"]", 2606);
        // An empty ability list: PLAIN's login and pay results reach no listener, but its exit
        // does.
        load(proxy, new Channel("PLAIN"), "[]", 2607);
        final List<String> heard = new ArrayList<>();
        proxy.setAuthListener(activity, new AuthListener() {
            @Override public void onLoginSuccess(UserInfo user, JSONObject extra) { heard.add("login " + user.channel + " " + user.userId); }
            @Override public void onLoginFailure(String sdk, AUTH_ERROR error, String message, JSONObject extra) { heard.add("login failed " + sdk); }
            @Override public void onLogout(String sdk, JSONObject extra) { heard.add("logout " + sdk); }
            @Override public void onSwitch(UserInfo user, JSONObject extra) { heard.add("switch " + user.channel); }
        });
        proxy.setPayListener(activity, new PayListener() {
            @Override public void onSuccess(String sdk, String order, JSONObject info) { heard.add("paid " + sdk + " " + order); }
            @Override public void onFailure(String sdk, String order, PAY_ERROR error, String message, JSONObject info) {
                heard.add("not paid " + sdk + " " + order + " " + error);
            }
        });
        proxy.setExitListener(activity, new ExitListener() {
            @Override public void onExit(String sdk) { heard.add("exit " + sdk); }
            @Override public void onCancel(String sdk) { heard.add("exit cancelled " + sdk); }
        });

        // The listener calls are synchronous, so this order of calls fixes the order of entries in
        // heard.
        proxy.login("SHOP", activity, new JSONObject().put("user", "u1"));
        proxy.pay("SHOP", activity, "o1", new JSONObject());
        proxy.pay("SHOP", activity, "o2", new JSONObject().put("cancel", true));
        proxy.exit("SHOP", activity);
        proxy.login("PLAIN", activity, new JSONObject().put("user", "u2"));
        proxy.pay("PLAIN", activity, "o3", new JSONObject());
        proxy.exit("PLAIN", activity);

        assertEquals(Arrays.asList("login SHOP u1", "paid SHOP o1", "not paid SHOP o2 PAY_CANCEL", "exit SHOP",
                "exit PLAIN"), heard);
    }

    /** What SDKProxy.init does with an entry of sdkconfig.json once it has loaded its class. */
    public static void load(SDKProxy proxy, SDKProxyInterface sdk, String abilities, int callId) throws Exception {
        // The entry has the same name and ability fields as an sdkconfig.json entry.
        JSONObject entry = new JSONObject().put("name", sdk.getSDKName()).put("ability", new JSONArray(abilities));
        // ProxyCfg is an inner class, so its constructor takes the outer SDKProxy as its first
        // argument.
        Constructor<?> cfg = Class.forName(SDKProxy.class.getName() + "$ProxyCfg")
                .getDeclaredConstructor(SDKProxy.class, JSONObject.class, int.class);
        // setAccessible lets the reflective call reach the constructor whatever its access.
        cfg.setAccessible(true);
        // Both maps are keyed by the same SDK name that login, pay and exit take.
        ReflectionHelpers.<Map<String, Object>>getField(proxy, "vendorCfgs").put(sdk.getSDKName(), cfg.newInstance(proxy, entry, callId));
        ReflectionHelpers.<Map<String, SDKProxyInterface>>getField(proxy, "proxies").put(sdk.getSDKName(), sdk);
    }
}
