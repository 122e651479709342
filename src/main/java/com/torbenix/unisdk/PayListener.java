/*
 * Callbacks for payment results, keyed by SDK name and order ID. Failures add a PAY_ERROR
 * category, a message and extra payment data.
 */
package com.torbenix.unisdk;

import org.json.JSONObject;

public interface PayListener {
	public enum PAY_ERROR {
		PAY_NEED_LOGIN, PAY_FAIL, PAY_CANCEL, PAY_CONFLICT, PAY_NETWORK_ERROR, PAY_PARAMS_ERROR, PAY_UNKNOWN_ERROR, PAY_PADDING
	}

	/* 支付成功 */
	void onSuccess(String sdkName, String orderID, JSONObject payInfo);

	/* 支付失败 */
	void onFailure(String sdkName, String orderID, PAY_ERROR error, String message, JSONObject payInfo);
}
