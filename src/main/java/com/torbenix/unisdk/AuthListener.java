/*
 * Callbacks for account login results, logouts and account switches. Failure and logout carry the
 * SDK name, while success and switch carry the user info.
 */
package com.torbenix.unisdk;

import org.json.JSONObject;

public interface AuthListener {

	public enum AUTH_ERROR {
		AUTH_FAIL, AUTH_CANCEL, AUTH_NETWORK_ERROR, AUTH_PARAMS_ERROR, AUTH_UNKNOWN_ERROR
	}

	/* 登录成功 */
	void onLoginSuccess(UserInfo userInfo, JSONObject extraJson);

	/* 登录失败和取消 */
	void onLoginFailure(String sdkName, AUTH_ERROR error, String message, JSONObject extraJson);

	/**
	 * SDK退出登录成功
	 */
	void onLogout(String sdkName, JSONObject extraJson);

	/**
	 * SDK切换账号，这时游戏需要知道 新的用户信息，才可以重新登录游戏
	 */
	void onSwitch(UserInfo userInfo, JSONObject extraJson);
}
