/*
 * Turns generic SDK proxy calls into abstract vendor hooks and sends the vendor's results back to
 * the registered listeners. Each public entry point first stores the passed Activity in a weak
 * reference. It then either saves a listener or calls the matching vendor method. Subclasses
 * report outcomes through the onVendor* helpers, which forward to the current listener with the
 * SDK name attached. The lifecycle callbacks and JSON call methods are empty defaults, except
 * onCreate, which records the Activity and its application context.
 */
package com.torbenix.unisdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public abstract class AccountSDKProxyBase implements SDKProxyInterface {

	/**
	 * Listeners registered through the setters (mInitListener through init). Each stays null until
	 * set, and the onVendor* helpers drop any result that arrives while its listener is null.
	 */
	protected AuthListener mAuthListener = null;
	protected PayListener mPayListener = null;
	protected ExitListener mExitListener = null;
	protected InitListener mInitListener = null;

	protected abstract void vendorInit(Activity activity, JSONObject customParams, InitListener listener, SDKDelegate event);
	protected abstract void vendorLogin(Activity activity, JSONObject customParams);
	protected abstract void vendorLogout(Activity activity, JSONObject customParams);
	protected abstract void vendorExit(Activity activity);
	protected abstract void vendorPay(Activity activity, String orderID, JSONObject orderInfo);
	protected abstract void vendorSetPlayerInfo(Activity activity, String dataType, JSONObject playerInfo);

	/**
	 * Weak, so holding the last Activity does not keep it alive. Every public entry point
	 * overwrites it, so getActivity returns the most recently passed Activity, or null once it has
	 * been collected.
	 */
	private WeakReference<Activity> mActivityRef;
	/**
	 * Held strongly, since the application context outlives activities; it stays null until
	 * onCreate or init runs.
	 */
	private Context mAppContext;

	protected Activity getActivity() {
		if (mActivityRef != null) {
			return mActivityRef.get();
		} else {
			return null;
		}
	}

	protected Context getAppContext() {
		return mAppContext;
	}

	@Override
	public void onStart(Activity activity) {
	}

	@Override
	public void onRestart(Activity activity) {
	}

	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onStop(Activity activity) {
	}

	@Override
	public void onDestroy(Activity activity) {
	}

	@Override
	public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onNewIntent(Activity act, Intent intent) {
	}

	@Override
	public void onSaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onConfigurationChanged(Activity activity, Configuration newConfig) {
	}

	@Override
	public void onCreate(Activity activity) {
		// Records both the Activity and its application context, so getAppContext works even
		// before init is called.
		mActivityRef = new WeakReference<>(activity);
		mAppContext = activity.getApplicationContext();
	}

	@Override
	public String jsonSyncCall(String type, String data, byte[] extra) {
		// No sync call is handled by default; every type yields null until a subclass overrides
		// this.
		return null;
	}

	@Override
	public void jsonAsyncCall(String type, int callbackId, String data, byte[] extra) {
	}

	@Override
	public void jsonCast(String type, String data, byte[] extra) {
	}

	@Override
	public void init(Activity activity, JSONObject customParams, InitListener listener, SDKDelegate delegate) {
		mActivityRef = new WeakReference<>(activity);
		mAppContext = activity.getApplicationContext();
		// Stored before vendorInit runs, so a vendor that calls onVendorInitSuccess synchronously
		// from inside vendorInit still reaches the listener.
		mInitListener = listener;
		vendorInit(activity, customParams, listener, delegate);
	}

	@Override
	public void exit(Activity activity) {
		mActivityRef = new WeakReference<>(activity);
		vendorExit(activity);
	}

	@Override
	public void login(Activity activity, JSONObject customParams) {
		mActivityRef = new WeakReference<>(activity);
		vendorLogin(activity, customParams);
	}

	@Override
	public void logout(Activity activity, JSONObject customParams) {
		mActivityRef = new WeakReference<>(activity);
		vendorLogout(activity, customParams);
	}

	@Override
	public void setAuthListener(Activity activity, AuthListener listener) {
		mActivityRef = new WeakReference<>(activity);
		// Only stores the listener. It must be set before the vendor reports login, logout or
		// switch results, or those results are lost.
		mAuthListener = listener;
	}

	@Override
	public void setExitListener(Activity activity, ExitListener listener) {
		mActivityRef = new WeakReference<>(activity);
		mExitListener = listener;
	}

	@Override
	public void pay(Activity activity, String orderID, JSONObject orderInfo) {
		mActivityRef = new WeakReference<>(activity);
		vendorPay(activity, orderID, orderInfo);
	}

	@Override
	public void setPlayerInfo(Activity activity, String dataType, JSONObject playerInfo) {
		mActivityRef = new WeakReference<>(activity);
		vendorSetPlayerInfo(activity, dataType, playerInfo);
	}

	@Override
	public void setPayListener(Activity activity, PayListener listener) {
		mActivityRef = new WeakReference<>(activity);
		mPayListener = listener;
	}

	/**
	 * The onVendor* helpers below are how subclasses report results. Each forwards to the matching
	 * listener with getSDKName() attached, and does nothing when that listener is null.
	 */
	protected void onVendorInitSuccess() {
		if (mInitListener != null) {
			mInitListener.onInitSuccess(getSDKName());
		}
	}

	protected void onVendorInitFailed(String extraJson) {
		if (mInitListener != null) {
			mInitListener.onInitFailure(getSDKName(), extraJson);
		}
	}

	protected void onVendorLoginSuccess(UserInfo userInfo, JSONObject extraJson) {
		if (mAuthListener != null) {
			mAuthListener.onLoginSuccess(userInfo, extraJson);
		}
	}

	protected void onVendorSwitchSuccess(UserInfo userInfo, JSONObject extraJson) {
		if (mAuthListener != null) {
			mAuthListener.onSwitch(userInfo, extraJson);
		}
	}

	protected void onVendorLoginFailure(AuthListener.AUTH_ERROR error, String message, JSONObject extraJson) {
		if (mAuthListener != null) {
			mAuthListener.onLoginFailure(getSDKName(), error, message, extraJson);
		}
	}

	protected void onVendorLogoutSuccess(JSONObject extraJson) {
		if (mAuthListener != null) {
			mAuthListener.onLogout(getSDKName(), extraJson);
		}
	}

	protected void onVendorPaySuccess(String orderID, JSONObject extraJson) {
		if (mPayListener != null) {
			mPayListener.onSuccess(getSDKName(), orderID, extraJson);
		}
	}

	/**
	 * Passes the vendor's PAY_ERROR category and message through unchanged, together with orderID
	 * so the listener can match the result to its pay request.
	 */
	protected void onVendorPayFailure(String orderID, PayListener.PAY_ERROR error, String message, JSONObject extraJson) {
		if (mPayListener != null) {
			mPayListener.onFailure(getSDKName(), orderID, error, message, extraJson);
		}
	}

	protected void onVendorExit() {
		if (mExitListener != null) {
			mExitListener.onExit(getSDKName());
		}
	}

	protected void onVendorExitCancelled() {
		if (mExitListener != null) {
			mExitListener.onCancel(getSDKName());
		}
	}
}
