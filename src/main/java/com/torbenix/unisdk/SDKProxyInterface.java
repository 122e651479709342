/*
 * Contract for each adapter class named in the config; SDKProxy creates it by reflection with
 * newInstance, so it needs a public no-argument constructor.
 */
package com.torbenix.unisdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import org.json.JSONObject;

public interface SDKProxyInterface
{
	/**
	 * Key under which SDKProxy stores this adapter and its config; it must differ from every other
	 * loaded adapter's name or init fails.
	 */
	String getSDKName();
	String getSDKVersionName();

	/**
	 * extend is the vendor's "meta" object and may be null; the listener should be called with the
	 * getSDKName value so SDKProxy can count the result.
	 */
	void init(Activity activity, JSONObject extend, InitListener listener, SDKDelegate delegate);

	// account
	void login(Activity activity, JSONObject loginInfo);
	void logout(Activity activity, JSONObject extend);
	void setAuthListener(Activity activity, AuthListener listener);
	
	// pay
	void pay(Activity activity, String productId, JSONObject payParams);
	void setPayListener(Activity activity, PayListener listener);

	// playerinfo
	void setPlayerInfo(Activity activity, String infoType, JSONObject info);
	
	// lifecycle
	void onCreate(Activity activity);
	void onStart(Activity activity);
	void onNewIntent(Activity activity, Intent intent);
	void onResume(Activity activity);
	void onPause(Activity activity);
	void onStop(Activity activity);
	void onDestroy(Activity activity);
	void onConfigurationChanged(Activity activity, Configuration newConfig);
	void onSaveInstanceState(Activity activity, Bundle outState);
	void onWindowFocusChanged(Activity activity, boolean hasFocus);
	/**
	 * requestCode is the 0 to 9 sub code for activities started through
	 * SDKProxy.startActivityForResult, else the raw code.
	 */
	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
	void onRestart(Activity activity);
	void onBroadcastReceiver(Context context, Intent intent);

	// exit
	void exit(Activity activity);
	void setExitListener(Activity activity, ExitListener listener);

	/**
	 * Asynchronous JSON API call
	 */
	void jsonAsyncCall(String method, int token, String params, byte[] blob);

	/**
	 * JSON API call without result
	 */
	void jsonCast(String method, String params, byte[] blob);

	/**
	 * Synchronous JSON API call
	 */
	String jsonSyncCall(String method, String params, byte[] blob);
}
