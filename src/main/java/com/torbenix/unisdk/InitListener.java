/*
 * Reports whether SDK initialization succeeded or failed, with a failure reason.
 */
package com.torbenix.unisdk;

public interface InitListener {
	/**
	 * success
	 */
	void onInitSuccess(String sdkName);

	/**
	 * failure
	 */
	void onInitFailure(String sdkName, String reason);
}
