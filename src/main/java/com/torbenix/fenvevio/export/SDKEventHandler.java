package com.torbenix.fenvevio.export;

import java.util.Map;

/**
 * Callback contract; event codes are the EVENT_ constants and params are keyed by the KEY_
 * constants.
 */
public interface SDKEventHandler {

    int EVENT_PRIVANCY_AGREED = 100;
    int EVENT_INIT_RESULT = 101;
    String KEY_RESULT = "result";
    String KEY_MSG = "msg";

    /**
     * 事件回调
     * @param eventType 事件类型 所有事件前缀 EVENT_
     * @param params 事件携带参数，键值对
     */
    void onEvent(int eventType, Map<String, Object> params);
}
