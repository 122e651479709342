/*
 * Holds the current server and role identifiers in static fields that the rest of the SDK reads
 * through getters. init fills them from an InitParam, and reset clears all five to "".
 */
package cn.melbenex.sdk.deviceinfo;

import android.content.Context;
import android.text.TextUtils;

import cn.melbenex.sdk.export.InitParam;

public class ServerRoleInfo
{
    // 与InitParam字段对应
    public static final String KEY_SERVER_ID = "serverId";
    public static final String KEY_SERVER_NAME = "serverName";
    public static final String KEY_ROLE_ID = "roleId";
    public static final String KEY_ROLE_NAME = "roleName";
    public static final String KEY_ROLE_LEVEL = "roleLevel";

    /**
     * Public and static, so direct writes here bypass init's rules.
     */
    public static String serverId = "";
    public static String serverName = "";
    public static String roleId = "";
    public static String roleName = "";
    public static String roleLevel = "";

    public static String getServerId()
    {
        return serverId;
    }

    /**
     * For each of the five fields, a null or empty param value keeps the current value, the
     * literal "empty" clears it to "", and any other value replaces it. Example: roleId "r1" stays
     * "r1" after init with roleId null, and becomes "" with "empty". A null param changes nothing,
     * and context is not read.
     */
    public static void init(Context context, InitParam param)
    {
        if (param == null)
            return;
        if (!TextUtils.isEmpty(param.serverId))
        {
            if("empty".equals(param.serverId)){
                serverId = "";
            }else{
                serverId = param.serverId;
            }
        }

        if (!TextUtils.isEmpty(param.serverName))
        {
            if("empty".equals(param.serverName)){
                serverName = "";
            }else{
                serverName = param.serverName;
            }
        }

        if (!TextUtils.isEmpty(param.roleId))
        {
            if("empty".equals(param.roleId)){
                roleId = "";
            }else{
                roleId = param.roleId;
            }
        }

        if (!TextUtils.isEmpty(param.roleName))
        {
            if("empty".equals(param.roleName)){
                roleName = "";
            }else{
                roleName = param.roleName;
            }
        }

        if (!TextUtils.isEmpty(param.roleLevel))
        {
            if("empty".equals(param.roleLevel)){
                roleLevel = "";
            }else{
                roleLevel = param.roleLevel;
            }
        }
    }

    public static String getServerName()
    {
        return serverName;
    }

    public static String getRoleId()
    {
        return roleId;
    }

    public static String getRoleName()
    {
        return roleName;
    }

    public static String getRoleLevel()
    {
        return roleLevel;
    }

    /**
     * Unlike init, reset sets every field to "", whatever it held before.
     */
    public static void reset()
    {
        serverId = "";
        serverName = "";
        roleId = "";
        roleName = "";
        roleLevel = "";
    }
}
