/*
 * Shared constants: the three event priorities XDataEngine hands to the state machine, and string
 * keys for role data and occasion names.
 */
package com.torbenix.unisdk.jf;

/**
 * XDataSDK常量类
 */
public class XDataConstants {
    
    /**
     * 日志优先级
     */
    public static final int PRIORITY_ENUM_LOW = 1;
    /**
     * The state machine sends 3 to commitEventSync, 2 to commitEventPriorityHigh, and every other
     * value, 1 included, to plain commitEvent.
     */
    public static final int PRIORITY_ENUM_HIGH = 2;
    public static final int PRIORITY_ENUM_UPLOAD_NOW = 3;
    
    public interface Key {
        String ROLE_ID = "roleId";
        String ROLE_NAME = "roleName";
        String SERVER_ID = "serverId";
        String SERVER_NAME = "serverName";
        String ROLE_LEVEL = "roleLevel";
        String INSTALL_TIME = "installTime";
        String UPDATE_TIME = "updateTime";
    }
    
    public interface Occasion {
        String CREATEROLE = "createRole";
        String ENTERGAME = "enterGame";
        String EXITGAME = "exitGame";
        String UPDATES = "updates";
    }
}
