/*
 * JSON key names shared by requests and responses. STATE and DATA name the sections BaseResponse
 * reads from a decrypted body. SHORT_CODE_KEY and SHORT_MSG_KEY name the envelope fields it maps
 * to its status and encrypted payload. The constructor throws, so the class is used only for its
 * constants.
 */
package cn.melbenex.sdk.remote;

public class CommonKeys {

    public static final String CODE = "code";
    public static final String MSG = "msg";
    public static final String DATA = "data";
    public static final String STATE = "state";

    //key for: decrypt-key.
    public final static String SECURITY_KEY = "securityKey";

    //-------config-------
    public static final String CLIENT_CONFIG = "clientConfig"; //客户端配置信息

    public static final String AGA_CONFIG = "agaConfig"; //agaconfig信息

    public static final String NEED_EMPTY_CONFIG = "needEmptyConfig"; //是否需要空log

    public static final String SI = "si";

    public static final String CONFIG_CHECK_TIME = "configCheckTime";

    //service key.
    public static final String SERVICE = "service";

    //response state code key.
    public final static String SHORT_CODE_KEY = "c";

    //response encrypted payload key.
    public final static String SHORT_MSG_KEY = "d";

    private CommonKeys() {
        throw new IllegalAccessError("Do not call this Constructor.");
    }
}
