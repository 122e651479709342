/*
 * Event name constants for SDK startup, install, account and role events. Every name starts with
 * "sdk.", so each one passes the built-in prefix check in AgaConfig.isEventPrefixValid.
 */
package cn.melbenex.sdk.export;

public class EventKeys {

    /** 游戏启动 **/
    public static final String EVENT_SDK_START_UP = "sdk.startup";
    /** 游戏启动成功 **/
    public static final String EVENT_SDK_START_UP_SUCCESS = "sdk.startup.success";
    /** 安装应用 **/
    public static final String EVENT_SDK_INSTALL = "sdk.install";

    /** 游戏启动native代码运行 **/
    public static final String EVENT_SDK_STARTUP_NATIVE = "sdk.startup.native";

    /** 创建新账号 **/
    public static final String EVENT_USER_CREATE = "sdk.user.create";
    /** 用户上线 **/
    public static final String EVENT_USER_ONLINE = "sdk.user.online";



    /**
     * 角色操作前缀
     */
    public static final String MSG_ROLE_PREFIX = "sdk.role";
    /** 游戏内角色创建 **/
    public static final String EVENT_ROLE_CREATE = "sdk.role.create";
    /** 角色登陆或上线 **/
    public static final String EVENT_ROLE_ON_LINE = "sdk.role.online";

    /** 游戏内角色升级 **/
    public static final String EVENT_ROLE_LEVEL_UP = "sdk.role.level.up";
}
