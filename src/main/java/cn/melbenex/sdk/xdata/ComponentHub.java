package cn.melbenex.sdk.xdata;

import cn.melbenex.sdk.deviceinfo.AccountInfo;
import cn.melbenex.sdk.deviceinfo.ChannelInfo;
import cn.melbenex.sdk.deviceinfo.EnvironmentInfo;
import cn.melbenex.sdk.deviceinfo.GameInfo;

/**
 * Holds one instance of each info component, created eagerly with the singleton.
 */
public class ComponentHub {

	private static ComponentHub INSTANCE = new ComponentHub();

	private EnvironmentInfo deviceInfo = null;
	private GameInfo policy = null;
	private ChannelInfo tracker = null;
	private AccountInfo userInfo = null;

	/**
	 * The constructor is public, so other instances can exist besides INSTANCE.
	 */
	public ComponentHub() {
		deviceInfo = new EnvironmentInfo();
		policy = new GameInfo();
		tracker = new ChannelInfo();
		userInfo = new AccountInfo();
	}

	public static ComponentHub getInstance() {
		return INSTANCE;
	}

	public EnvironmentInfo getDeviceInfo() {
		return deviceInfo;
	}

	public GameInfo getPolicy() {
		return policy;
	}

	public ChannelInfo getTracker() {
		return tracker;
	}

	public AccountInfo getUserInfo() {
		return userInfo;
	}
}
