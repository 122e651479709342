/*
 * Process-wide holder of one EnvironmentInfo, GameInfo, ChannelInfo and AccountInfo, all created
 * in the constructor. getInstance returns the static instance built when the class loads; the
 * constructor is public, so other instances with their own objects can also be made.
 */
package cn.melbenex.sdk.xdata;

import cn.melbenex.sdk.deviceinfo.AccountInfo;
import cn.melbenex.sdk.deviceinfo.ChannelInfo;
import cn.melbenex.sdk.deviceinfo.EnvironmentInfo;
import cn.melbenex.sdk.deviceinfo.GameInfo;

public class ComponentHub {

	private static ComponentHub INSTANCE = new ComponentHub();

	private EnvironmentInfo deviceInfo = null;
	private GameInfo gameInfo = null;
	private ChannelInfo channelInfo = null;
	private AccountInfo userInfo = null;

	public ComponentHub() {
		deviceInfo = new EnvironmentInfo();
		gameInfo = new GameInfo();
		channelInfo = new ChannelInfo();
		userInfo = new AccountInfo();
	}

	public static ComponentHub getInstance() {
		return INSTANCE;
	}

	public EnvironmentInfo getDeviceInfo() {
		return deviceInfo;
	}

	public GameInfo getGameInfo() {
		return gameInfo;
	}

	public ChannelInfo getChannelInfo() {
		return channelInfo;
	}

	public AccountInfo getUserInfo() {
		return userInfo;
	}
}
