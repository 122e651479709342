/*
 * Public contract of the data SDK. It covers lifecycle hooks, configuration through AgaConfig,
 * user info updates through InitParam, and three ways to commit an event by name with a map of
 * values. The commit methods and onUpdate declare XDataException, which carries an integer status
 * code.
 */
package cn.melbenex.sdk.export;

import java.util.Map;

public interface IXDataSdk {

    /**
     * update user:player info
     */
    void onUpdate(InitParam info) throws XDataException;

    /**
     * 设置调试模式
     */
    void setDebugMode(boolean arg);

    boolean isDebugMode();

    void onCreate(InitParam info, AgaConfig config);

    void startService(AgaConfig config);

    void updateConfig(AgaConfig config);

    void onPause();

    void onResume();

    /**
     * The wildcard map type lets callers pass maps with any value type, such as Map<String,
     * String> or Map<String, Integer>.
     */
    void commitEvent(String type, Map<String, ? extends Object> content)
            throws XDataException;

    void commitEventPriorityHigh(String type, Map<String, ? extends Object> content) throws XDataException;

    void commitEventSync(String type, Map<String, ? extends Object> content)
            throws XDataException;

    void onDestroy();

    String getRunId();

    /**
     * flush cache events to server.
     */
    void flush();

    /**
     * 使用SDK内部的前后台监听
     */
    void enableInnerForegroundStateChecker();

    /**
     * 前后台状态变化回调
     */
    void onForegroundStateChanged(boolean foreground);
}
