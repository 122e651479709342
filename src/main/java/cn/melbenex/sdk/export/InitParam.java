/*
 * Plain holder of context and identity values, such as app, game, channel, account, role, server
 * and device details, which IXDataSdk.onCreate and onUpdate take. Every instance field is public
 * and starts null, except channelPkgType, which starts at -1.
 */
package cn.melbenex.sdk.export;

import android.content.Context;

import org.json.JSONObject;

public class InitParam {

    public static final String EMPTY = "empty";

    public Context context;
    public String appId;
    public String sdkVer;

    public String gameId;

    public String channelId;
    public String subChannelId;
    public String channelBrand;

    public String accountId;
    public String ucId;
    public String personId;

    public String roleId;
    public String roleName;
    public String roleLevel;

    public String serverId;
    public String serverName;

    public String apiToken;

    public int channelPkgType = -1;

    public String cloudRunMode;

    public JSONObject targetDeviceInfo;

    public String bizSrc;
    public String cloudGameMode;
    public String chuid;
    public String si;
    public String instantMode;
    public String installReferrer;

    public String chUserType;


    public String apkBuildSeq;
    public String ptid;
}
