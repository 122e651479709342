/*
 * Reports whether an exit request completed or was cancelled, tagged with the SDK name.
 */
package com.torbenix.unisdk;

public interface ExitListener {
	/**
	 * SDK退出成功
	 */
	void onExit(String sdkName);

	/**
	 * 退出操作取消
	 */
	void onCancel(String sdkName);
}
