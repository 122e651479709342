/*
 * Abstract adapter base that gives empty bodies to the vendor login, logout, pay, player info and
 * exit hooks and to broadcast handling, so a subclass overrides only what its vendor supports.
 */
package com.torbenix.unisdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public abstract class SDKProxyBase extends AccountSDKProxyBase {

	@Override
	protected void vendorLogin(Activity activity, JSONObject loginParams) {

	}

	@Override
	protected void vendorLogout(Activity activity, JSONObject extend) {

	}

	@Override
	protected void vendorPay(Activity activity, String productId, JSONObject payParams) {

	}

	@Override
	protected void vendorSetPlayerInfo(Activity activity, String infoType, JSONObject info) {

	}

	@Override
	protected void vendorExit(Activity activity) {

	}

	@Override
	public void onBroadcastReceiver(Context context, Intent intent) {

	}
}
