/*
 * Acts as one hub in front of several vendor SDK adapters. init reads a JSON config from the app
 * assets, creates each adapter class listed under "sdks" by reflection, and stores it with its
 * config and a call id under the name the adapter reports. Lifecycle, listener, account, pay and
 * JSON calls then go either to every adapter or to the one named by a channel string. Per-adapter
 * init results are gathered into one result for the caller under "ALL", and lifecycle events that
 * arrive before any adapter exists are recorded and replayed during init.
 */
package com.torbenix.unisdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKProxy {

	/**
	 * Created by the first getInstance call; no lock guards the null check.
	 */
	private static SDKProxy _sdkProxy;
	private static String TAG = "UniSDK";
	/**
	 * First call id; each vendor entry kept by init takes the next number in config order, so the
	 * first gets 2606, the second 2607, and so on.
	 */
	private static int SDKCallIdBase = 2606;

	private boolean initCalled = false;
	private InitListener sdkListener;
	private JSONObject _sdkConfig;
	private AuthListener mAuthListener;
	private PayListener mPayListener;
	private ExitListener mExitListener;
	/**
	 * Keyed by lifecycle method name; a present key means the event came while no adapter was
	 * loaded and is replayed by dispatchPendingLifecycleCall. Only onNewIntent stores data, the
	 * intent under "intent".
	 */
	private Map<String, Bundle> mPendingLifecycleStates = new HashMap<>();

	/**
	 * Handed to every adapter's init; records each channel's outcome in proxyInited, then lets
	 * checkInitedResult decide whether all adapters have reported.
	 */
	private InitListener checkInitResultListener = new InitListener() {
		@Override
		public void onInitSuccess(String channel) {
			Log.d(TAG, "init succ: " + channel);
			proxyInited.put(channel, true);
			checkInitedResult();
		}

		@Override
		public void onInitFailure(String channel, String msg) {
			proxyInited.put(channel, false);

			// The channel must be a key of proxies for this lookup to find an adapter.
			String proxySDKName = proxies.get(channel).getClass().getSimpleName();
			Log.d(TAG, "init failed "+ proxySDKName);
			checkInitedResult();
		}
	};

	private static final String CHANNEL_ALL = "ALL";

	/**
	 * Pairs a vendor's raw config entry with the call id that prefixes its activity request codes.
	 */
	private class ProxyCfg {
		public JSONObject sdkCfg;
		public int callId;
		public ProxyCfg(JSONObject cfg, int id) {
			this.sdkCfg = cfg;
			this.callId = id;
		}
	}

	private HashMap<String, SDKProxyInterface> proxies = new HashMap<String, SDKProxyInterface>();
	/**
	 * Also holds vendors that have no "class", so it can have more keys than proxies.
	 */
	private HashMap<String, ProxyCfg> vendorCfgs = new HashMap<String, ProxyCfg>();
	/**
	 * Channel to its latest init result; a channel is absent until it reports.
	 */
	private HashMap<String, Boolean> proxyInited = new HashMap<String, Boolean>();

	public static String SdkConfigPath = "unisdk/sdkconfig.json";

	private SDKProxy() {
	}

	private void checkInitedResult() {
		// Waits until every loaded adapter has reported; results are keyed by channel, so a repeat
		// report from one channel overwrites and does not count twice.
		if (proxyInited.size() != proxies.size()) return;
		boolean isOK = true;
		String failedList = "";
		for (Entry<String, Boolean> e : proxyInited.entrySet()) {
			if (e.getValue() == false) {
				// For example, failed channels "a" and "c" give "Error SDK a,c," with a trailing
				// comma, in map order.
				failedList += e.getKey() + ",";
			}
			isOK &= e.getValue();
		}
		if (isOK) {
			sdkListener.onInitSuccess(CHANNEL_ALL);
		} else {
			sdkListener.onInitFailure(CHANNEL_ALL, "Error SDK " + failedList);
		}
	}

	/**
	 * Replays in the fixed order create, resume, restart, new intent, pause, stop, destroy,
	 * whatever order the events arrived in. Entries are not removed; each call goes through the
	 * public method, which forwards to the adapters now loaded or records again if there are none.
	 */
	private void dispatchPendingLifecycleCall(Activity activity) {
		if (mPendingLifecycleStates.get("onCreate") != null) {
			onCreate(activity);
		}

		if (mPendingLifecycleStates.get("onResume") != null) {
			onResume(activity);
		}

		if (mPendingLifecycleStates.get("onRestart") != null) {
			onRestart(activity);
		}

		Bundle intentBundle = mPendingLifecycleStates.get("onNewIntent");
		if (intentBundle != null) {
			onNewIntent(activity, (Intent)intentBundle.getParcelable("intent"));
		}

		if (mPendingLifecycleStates.get("onPause") != null) {
			onPause(activity);
		}

		if (mPendingLifecycleStates.get("onStop") != null) {
			onStop(activity);
		}

		if (mPendingLifecycleStates.get("onDestroy") != null) {
			onDestroy(activity);
		}
	}

	/**
	 * vendor must be a key of vendorCfgs; an unknown name has no entry and reading callId throws
	 * NullPointerException.
	 */
	private int getCallActivityId(String channel) {
		return vendorCfgs.get(channel).callId;
	}

	public static SDKProxy getInstance() {
		if (_sdkProxy == null) {
			_sdkProxy = new SDKProxy();
		}
		return _sdkProxy;
	}

	/**
	 * Linear scan; null means the id belongs to no vendor, which onActivityResult treats as a
	 * request code it did not build.
	 */
	private String getProxyNameByCallId(int callId) {
		for (Entry<String, ProxyCfg> e : vendorCfgs.entrySet()) {
			if (e.getValue().callId == callId) return e.getKey();
		}
		return null;
	}

	/**
	 * A vendor with no "ability" array makes getJSONArray throw; that is caught and the method
	 * returns false.
	 */
	private boolean hasAbility(JSONObject sdkObj, String ability) {
		try {
			JSONArray ab = sdkObj.getJSONArray("ability");
			for (int i=0;i<ab.length();i++) {
				if (ab.getString(i).equals(ability)) {
					return true;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	private void recheckInit(final Activity activity, SDKDelegate delegate) {
		// init called again: re-init the SDKs that failed before
		if (proxyInited.size() != proxies.size()) {
			sdkListener.onInitFailure(CHANNEL_ALL, "init recheck error");
			return;
		}
		HashMap<String, SDKProxyInterface> restInited = new HashMap<String, SDKProxyInterface>();
		for (Entry<String, Boolean> e : proxyInited.entrySet()) {
			if (e.getValue() == false) {
				restInited.put(e.getKey(), proxies.get(e.getKey()));
			}
		}
		if(restInited.size() == 0) {
			// all success
			sdkListener.onInitSuccess(CHANNEL_ALL);
		} else {
			// clear failed inited SDKs' status
			for (Entry<String, SDKProxyInterface> e : restInited.entrySet()) {
				// Dropping the failed entries makes checkInitedResult wait again until each
				// re-inited adapter reports; successful adapters keep their true value.
				proxyInited.remove(e.getKey());
			}

			for (Entry<String, SDKProxyInterface> e : restInited.entrySet()) {
				SDKProxyInterface sdk = e.getValue();
				JSONObject sdkMeta = vendorCfgs.get(sdk.getSDKName()).sdkCfg.optJSONObject("meta");
				sdk.init(activity, sdkMeta, checkInitResultListener, delegate);
			}
		}
	}

	private void updateProxyAuthListeners(Activity activity, AuthListener authListener) {
		for (Entry<String, SDKProxyInterface> e : proxies.entrySet()) {
			SDKProxyInterface sdk = e.getValue();
			JSONObject sdkObj = vendorCfgs.get(sdk.getSDKName()).sdkCfg;
			// Only adapters whose config lists "ACCOUNT" get the auth listener.
			if (hasAbility(sdkObj, "ACCOUNT")) {
				Log.d(TAG, "setup auth Listener " + sdk.getSDKName());
				sdk.setAuthListener(activity, authListener);
			}
		}
	}

	private void updateProxyExitListeners(Activity activity, ExitListener exitListener) {
		for (Entry<String, SDKProxyInterface> e : proxies.entrySet()) {
			SDKProxyInterface sdk = e.getValue();
			// Unlike auth and pay, the exit listener goes to every adapter regardless of its
			// abilities.
			sdk.setExitListener(activity, exitListener);
		}
	}

	private void updateProxyPayListeners(Activity activity, PayListener payListener) {
		for (Entry<String, SDKProxyInterface> e : proxies.entrySet()) {
			SDKProxyInterface sdk = e.getValue();
			JSONObject sdkObj = vendorCfgs.get(sdk.getSDKName()).sdkCfg;
			// Only adapters whose config lists "PAY" get the pay listener.
			if (hasAbility(sdkObj, "PAY")) {
				Log.d(TAG, "setup auth Listener " + sdk.getSDKName());
				sdk.setPayListener(activity, payListener);
			}
		}
	}

	public void exit(String channel, Activity activity) {
		// Channel-routed calls like this one do nothing when no adapter has that name.
		SDKProxyInterface sdkpi = proxies.get(channel);
		if (sdkpi != null) {
			sdkpi.exit(activity);
		}
	}

	public enum SDKMetaConfig {
		MAIN_ACTIVITY, PUBLISH_AREA;
	}

	public String getConfig(SDKMetaConfig key) {
		try {
			// The enum name lowercased is the key, e.g. PUBLISH_AREA reads "publish_area". Needs
			// the config already loaded by init or getFenvevioObj; a missing key is logged and
			// null is returned.
			return this._sdkConfig.getString(key.toString().toLowerCase());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	public JSONObject getConfig() {
		return _sdkConfig;
	}

	public JSONObject getFenvevioObj(Context context){
		// Loads the config itself if init has not, and keeps it for later calls.
		if (_sdkConfig == null) {
			_sdkConfig = loadSDKConfig(context.getAssets(), SdkConfigPath);
		}
		if(_sdkConfig != null){
			JSONArray vendors = _sdkConfig.optJSONArray("sdks");

			for (int i = 0, l = vendors != null ? vendors.length() : 0; i < l; i++) {
				JSONObject vendor = vendors.optJSONObject(i);
				if (vendor != null && "fenvevio".equals(vendor.optString("name"))) {
					// Returns the first vendor named "fenvevio"'s meta, which is null when that
					// vendor has no meta object; with no config or no such vendor an empty object
					// is returned.
					return vendor.optJSONObject("meta");
				}
			}
		}
		return new JSONObject();
	}

	public SDKProxyInterface getSDKAdatper(String name) {
		return proxies.get(name);
	}

	/**
	 * Returns keys of vendorCfgs, so vendors without a class can appear; a name is added once per
	 * matching array element, and a JSONException ends the scan with the names found so far.
	 */
	public ArrayList<String> getSDKByAbility(String ability) {
		ArrayList<String> sdkNames = new ArrayList<String>();
		try {
			for (Map.Entry<String, ProxyCfg> entry : vendorCfgs.entrySet()) {
				// A vendor without an "ability" array is skipped and the scan goes on.
				JSONArray ab = entry.getValue().sdkCfg.optJSONArray("ability");
				if (ab == null) continue;
				for (int i = 0; i < ab.length(); i++) {
					if (ab.getString(i).equals(ability)) {
						sdkNames.add(entry.getKey());
					}
				}
			}
		} catch (JSONException e) {
		}
		return sdkNames;
	}

	public JSONObject getSDKInfos() {
		JSONObject infos = new JSONObject();
		for (String name : vendorCfgs.keySet()) {
			try {
				infos.put(name, vendorCfgs.get(name).sdkCfg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return infos;
	}

	public void init(final Activity activity, InitListener sdkListener, SDKDelegate delegate) {

		Log.d(TAG, "init start");
		// Stored before the initCalled check so that a recheck reports to the newest listener.
		this.sdkListener = sdkListener;
		if (initCalled) {
			recheckInit(activity, delegate);
			return;
		}
		// Set before any step that can fail, so even a failed first init sends every later call to
		// recheckInit.
		initCalled = true;

		_sdkConfig = loadSDKConfig(activity.getAssets(), SdkConfigPath);
		if (_sdkConfig == null) {
			sdkListener.onInitFailure(CHANNEL_ALL, "SDKConfigFile not Found");
			return;
		}

		// support MULTI sdk
		JSONArray vendors = _sdkConfig.optJSONArray("sdks");

		int id = SDKCallIdBase;
		Set<String> names = new HashSet<String>();
		ClassLoader loader = activity.getClassLoader();
		try {
			for (int i = 0, l = vendors != null ? vendors.length() : 0; i < l; i++) {
				JSONObject vendor = vendors.getJSONObject(i);

				String name = vendor.optString("name");
				// these virtual vendors are skipped
				if ("fenvevio".equals(name) ||  "unitysdk".equals(name) || "hpatchz".equals(name)) {
					// Skipped vendors get no config entry and no call id.
					continue;
				}
				String SDKClassName = vendor.optString("class");

				Log.d(TAG, "Try to load: " + SDKClassName);

				String failReason = "SDKClassName: " + SDKClassName;
				// A vendor with no "class" still gets a config entry and call id under its config
				// name, but no adapter.
				if (!TextUtils.isEmpty(SDKClassName)) {
					SDKProxyInterface proxy = null;
					try {
						proxy = (SDKProxyInterface) loader.loadClass(SDKClassName).newInstance();
						// From here on the adapter's own name, not the config "name", is the key
						// in all three maps.
						name = proxy.getSDKName();
						failReason += "SDK: " + name;
					} catch (Exception e) {
						failReason += e.getMessage();
						e.printStackTrace();
						sdkListener.onInitFailure(CHANNEL_ALL, failReason);
						Log.e(TAG, "try load vendor class failed, class:" + SDKClassName);
						Log.e(TAG, "failed:" + failReason);
						return;
					}
					// Two adapters reporting the same name abort init; adapters already put in
					// proxies stay there.
					if (names.contains(name)) {
						failReason += "SDK: " + name + " conflicted";
						sdkListener.onInitFailure(CHANNEL_ALL, failReason);
						Log.e(TAG, failReason);
						return;
					}
					proxies.put(name, proxy);
					names.add(name);
				}
				vendorCfgs.put(name, new ProxyCfg(vendor, id++));
				Log.d(TAG, "loaded: " + SDKClassName);
			}
		} catch (JSONException e) {
			sdkListener.onInitFailure(CHANNEL_ALL, "SDKConfigFile format error");
			return;
		}

		Log.d(TAG, "loaded sdk: " + proxies.size());

		// Listeners set before init had no adapters to reach; they are applied now that the
		// adapters exist.
		if(mAuthListener != null){
			updateProxyAuthListeners(activity, mAuthListener);
		}

		if(mPayListener != null) {
			updateProxyPayListeners(activity, mPayListener);
		}

		if(mExitListener != null){
			updateProxyExitListeners(activity, mExitListener);
		}

		// Recorded lifecycle events are replayed before any adapter's init runs.
		dispatchPendingLifecycleCall(activity);

		if (proxies.size() > 0) {
			for (Entry<String, SDKProxyInterface> e : proxies.entrySet()) {
				SDKProxyInterface sdk = e.getValue();
				JSONObject sdkMeta = vendorCfgs.get(sdk.getSDKName()).sdkCfg.optJSONObject("meta");
				long start = System.currentTimeMillis();
				// The cost logged measures only this call; an adapter may report its result inside
				// it or later.
				sdk.init(activity, sdkMeta, checkInitResultListener, delegate);
				long cost = System.currentTimeMillis() - start;
				Log.d(TAG, "init sdk: " + e.getKey() + " cost=" + cost);
			}
		} else {
			// without any sdk loaded, report init success directly
			this.sdkListener.onInitSuccess(CHANNEL_ALL);
		}
	}

	public boolean isInitCalled() {
		return this.initCalled;
	}

	public void jsonAsyncCall(String channel, String func, int token, String params, byte[] blob) {
		SDKProxyInterface sdkpi = proxies.get(channel);
		if (sdkpi != null) {
			sdkpi.jsonAsyncCall(func, token, params, blob);
		}
	}

	public void jsonCast(String channel, String func, String params, byte[] blob) {
		SDKProxyInterface sdkpi = proxies.get(channel);
		if (sdkpi != null) {
			sdkpi.jsonCast(func, params, blob);
		}
	}

	public String jsonSyncCall(String channel, String func, String params, byte[] blob) {
		SDKProxyInterface sdkpi = proxies.get(channel);
		if (sdkpi != null) {
			return sdkpi.jsonSyncCall(func, params, blob);
		}
		// Null here means no adapter has that name.
		return null;
	}

	/**
	 * Returns null when the asset is missing or is not valid JSON, which init reports as
	 * "SDKConfigFile not Found".
	 */
	public JSONObject loadSDKConfig(AssetManager assetManager, String configPath) {
		try {
			InputStream is = assetManager.open(configPath);
			byte[] buffer = new byte[is.available()];
			is.read(buffer);
			is.close();

			String json = new String(buffer);
			return new JSONObject(json);

		} catch (IOException ex) {
			ex.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public void login(String channel, Activity activity, JSONObject loginInfo) {
		SDKProxyInterface sdkpi = proxies.get(channel);
		if (sdkpi != null) {
			sdkpi.login(activity, loginInfo);
		}
	}

	public void logout(String channel, Activity activity, JSONObject extend) {
		SDKProxyInterface sdkpi = proxies.get(channel);
		if (sdkpi != null) {
			sdkpi.logout(activity, extend);
		}
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// Codes built by startActivityForResult are callId * 10 + sub code, so 26073 splits into
		// vendor id 2607 and sub code 3.
		int vendorId = requestCode / 10;
		int subRequestCode = requestCode % 10;
		// if vendorId is not a known call id pass the original request code to all, else pass the sub request code
		String channel = getProxyNameByCallId(vendorId);
		if (channel == null) {
			// An unknown vendor id, e.g. code 5 giving id 0, sends the full unsplit code to every
			// adapter.
			for (Entry<String, SDKProxyInterface> e : proxies.entrySet()) {
				e.getValue().onActivityResult(activity, requestCode, resultCode, data);
			}
		} else {
			// For a known vendor, only the matching adapter gets the sub code.
			SDKProxyInterface sdkpi = proxies.get(channel);
			if (sdkpi != null) {
				sdkpi.onActivityResult(activity, subRequestCode, resultCode, data);
			}
		}
	}

	public void onBroadcastReceiver(String channel, Context context, Intent intent) {
		SDKProxyInterface sdkpi = proxies.get(channel);
		if (sdkpi != null) {
			sdkpi.onBroadcastReceiver(context, intent);
		}
	}

	public void onConfigurationChanged(Activity activity, Configuration newConfig) {
		for (Entry<String, SDKProxyInterface> e : proxies.entrySet()) {
			e.getValue().onConfigurationChanged(activity, newConfig);
		}
	}

	public void onCreate(Activity activity) {
		// With no adapters yet the event is recorded; a new create drops a recorded destroy.
		if (proxies.size() == 0) {
			mPendingLifecycleStates.put("onCreate", Bundle.EMPTY);
			mPendingLifecycleStates.remove("onDestroy");
		} else {
			for (Entry<String, SDKProxyInterface> e : proxies.entrySet()) {
				e.getValue().onCreate(activity);
			}
		}
	}

	public void onDestroy(Activity activity) {
		if (proxies.size() == 0) {
			mPendingLifecycleStates.put("onDestroy", Bundle.EMPTY);
		} else {
			for (Entry<String, SDKProxyInterface> e : proxies.entrySet()) {
				e.getValue().onDestroy(activity);
			}
		}
	}

	public void onNewIntent(Activity activity, Intent intent) {
		if (proxies.size() == 0) {
			Bundle bundle = new Bundle();
			bundle.putParcelable("intent", intent);
			mPendingLifecycleStates.put("onNewIntent", bundle);
		} else {
			for (Entry<String, SDKProxyInterface> e : proxies.entrySet()) {
				e.getValue().onNewIntent(activity, intent);
			}
		}
	}

	public void onPause(Activity activity) {
		if (proxies.size() == 0) {
			mPendingLifecycleStates.put("onPause", Bundle.EMPTY);
		} else {
			for (Entry<String, SDKProxyInterface> e : proxies.entrySet()) {
				e.getValue().onPause(activity);
			}
		}
	}

	public void onRestart(Activity activity) {
		if (proxies.size() == 0) {
			mPendingLifecycleStates.put("onRestart", Bundle.EMPTY);
			// A restart drops a recorded stop.
			mPendingLifecycleStates.remove("onStop");
		} else {
			for (Entry<String, SDKProxyInterface> e : proxies.entrySet()) {
				e.getValue().onRestart(activity);
			}
		}
	}

	public void onResume(Activity activity) {
		if (proxies.size() == 0) {
			mPendingLifecycleStates.put("onResume", Bundle.EMPTY);
			// A resume drops a recorded pause.
			mPendingLifecycleStates.remove("onPause");
		} else {
			for (Entry<String, SDKProxyInterface> e : proxies.entrySet()) {
				e.getValue().onResume(activity);
			}
		}
	}

	public void onSaveInstanceState(Activity activity, Bundle outState) {
		// Not recorded when no adapters are loaded, unlike the lifecycle calls above; the same
		// holds for configuration and focus changes.
		for (Entry<String, SDKProxyInterface> e : proxies.entrySet()) {
			e.getValue().onSaveInstanceState(activity, outState);
		}
	}

	public void onStart(Activity activity) {
		if (proxies.size() == 0) {
			mPendingLifecycleStates.put("onStart", Bundle.EMPTY);
			mPendingLifecycleStates.remove("onStop");
		} else {
			for (Entry<String, SDKProxyInterface> e : proxies.entrySet()) {
				e.getValue().onStart(activity);
			}
		}
	}

	public void onStop(Activity activity) {
		if (proxies.size() == 0) {
			mPendingLifecycleStates.put("onStop", Bundle.EMPTY);
		} else {
			for (Entry<String, SDKProxyInterface> e : proxies.entrySet()) {
				e.getValue().onStop(activity);
			}
		}
	}

	public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
		for (Entry<String, SDKProxyInterface> e : proxies.entrySet()) {
			e.getValue().onWindowFocusChanged(activity, hasFocus);
		}
	}

	public void pay(String channel, Activity activity, String productId, JSONObject params) {
		SDKProxyInterface sdkpi = proxies.get(channel);
		if (sdkpi != null) {
			sdkpi.pay(activity, productId, params);
		}
	}

	public void setAuthListener(Activity activity, AuthListener authListener) {
		// Kept so init can apply it to adapters loaded later; adapters already loaded get it now.
		this.mAuthListener = authListener;
		updateProxyAuthListeners(activity, mAuthListener);
	}

	public void setExitListener(Activity activity, ExitListener exitListener) {
		this.mExitListener = exitListener;
		updateProxyExitListeners(activity, mExitListener);
	}

	public void setPayListener(Activity activity, PayListener payListener) {
		this.mPayListener = payListener;
		updateProxyPayListeners(activity, mPayListener);
	}

	public void setPlayerInfo(String channel, Activity activity, String infoType, JSONObject infoExtend) {
		SDKProxyInterface sdkpi = proxies.get(channel);
		if (sdkpi != null) {
			sdkpi.setPlayerInfo(activity, infoType, infoExtend);
		}
	}

	/**
	 * Starts an activity with the request code prefixed by the vendor's call id,
	 * so that onActivityResult can recognize it.
	 */
	public void startActivityForResult(Activity activity, String vendor, Intent intent, int requestCode) {
		// For example, vendor call id 2607 and request code 3 give 26073; only codes 0 to 9 come
		// back unchanged from the split in onActivityResult.
		activity.startActivityForResult(intent, getCallActivityId(vendor) * 10 + requestCode);
	}

}
