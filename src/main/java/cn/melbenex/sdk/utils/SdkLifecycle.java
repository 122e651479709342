package cn.melbenex.sdk.utils;

import android.content.Context;

import cn.melbenex.sdk.deviceinfo.AccountInfo;
import cn.melbenex.sdk.deviceinfo.ChannelInfo;
import cn.melbenex.sdk.deviceinfo.EnvironmentInfo;
import cn.melbenex.sdk.deviceinfo.GameInfo;
import cn.melbenex.sdk.deviceinfo.ServerRoleInfo;
import cn.melbenex.sdk.export.InitParam;

/** Fills the info components that every event carries: device, game, account, channel, role. */
public class SdkLifecycle {
    private static final SdkLifecycle INSTANCE = new SdkLifecycle();

    public static SdkLifecycle getInstance() {
        return INSTANCE;
    }

    public void init(Context context, InitParam params) {
        EnvironmentInfo.init(context, params);
        update(context, params);
    }

    /** Each component keeps its value where the new params leave a field empty. */
    public void update(Context context, InitParam params) {
        if (params != null && params.targetDeviceInfo != null) {
            EnvironmentInfo.init(context, params);
        }
        GameInfo.init(context, params);
        AccountInfo.init(context, params);
        ChannelInfo.init(context, params);
        ServerRoleInfo.init(context, params);
    }
}
