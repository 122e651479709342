/*
 * Turns lifecycle calls and analytics events into messages for one XDataStateMachine, which
 * applies them to XDataSdk depending on its current state. Each public method packs its arguments,
 * either as a map or as the bare object the receiving state expects, and queues a message. Events
 * go through innerCommitEvent with a priority that picks the SDK upload path. JSON overloads
 * flatten the payload into a map first.
 */
package com.torbenix.unisdk.jf;

import android.os.Message;

import cn.melbenex.sdk.export.AgaConfig;
import cn.melbenex.sdk.export.InitParam;

import com.torbenix.fenvevio.utils.LogUtil;
import com.torbenix.unisdk.jf.XDataConstants.Key;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * XDataSDK接口
 */
public class XDataEngine {

    // 打印标识
    private static final String TAG = "xdata";

    // XDaraSDK 状态机
    private XDataStateMachine mXDataStateMachine;

    /**
     * Created eagerly when the class loads, so the state machine is built and started before any
     * caller can send it a message.
     */
    private static final XDataEngine engine = new XDataEngine();

    private XDataEngine() {
        mXDataStateMachine = new XDataStateMachine(TAG);
        mXDataStateMachine.start();
    }

    public static XDataEngine getInstance() {
        return engine;
    }

    /**
     * Both objects travel in one map under the keys InitingState reads back. The machine starts in
     * NotInitState, which defers MSG_INIT and moves to InitingState to run it.
     */
    public void init(InitParam initParam, AgaConfig initConfig) {
        Map<String, Object> msgMap = new HashMap<String, Object>();
        msgMap.put(XDataStateMachine.KEY_EVENT_INIT_PARAM, initParam);
        msgMap.put(XDataStateMachine.KEY_EVENT_INIT_CONFIG, initConfig);
        mXDataStateMachine.sendMessage(XDataStateMachine.MSG_INIT, msgMap);
    }

    public void onDestroy() {
        LogUtil.i(TAG + " >> onDestroy call begin");
        mXDataStateMachine.sendMessage(XDataStateMachine.MSG_ON_DESTROY);
    }

    public void onPause() {
        LogUtil.i(TAG + " >> onPause call begin");
        mXDataStateMachine.sendMessage(XDataStateMachine.MSG_ON_PAUSE);
    }

    public void onResume() {
        LogUtil.i(TAG + " >> onResume call begin");
        mXDataStateMachine.sendMessage(XDataStateMachine.MSG_ON_RESUME);
    }

    /**
     * Unlike init, the InitParam itself is the message object. InittedState casts msg.obj directly
     * and substitutes an empty InitParam when it is null.
     */
    public void onUpdate(InitParam initParam) {
        LogUtil.i(TAG + " >> onUpdate call begin");
        mXDataStateMachine.sendMessage(XDataStateMachine.MSG_ON_UPDATE, initParam);
    }

    public void startService(AgaConfig initConfig) {
        Map<String, Object> msgMap = new HashMap<String, Object>();
        msgMap.put(XDataStateMachine.KEY_EVENT_INIT_CONFIG, initConfig);
        mXDataStateMachine.sendMessage(XDataStateMachine.MSG_START_SERVICE, msgMap);
    }

    public void onUpdateConfig(AgaConfig agaConfig) {
        LogUtil.i(TAG + " >> onUpdateConfig call begin");
        mXDataStateMachine.sendMessage(XDataStateMachine.MSG_ON_UPDATE_CONFIG, agaConfig);
    }

    private void commitEvent(String event) {
        innerCommitEvent(event, null, XDataConstants.PRIORITY_ENUM_LOW);
    }

    public void commitEvent(String event, Map<String, ? extends Object> param) {
        innerCommitEvent(event, param, XDataConstants.PRIORITY_ENUM_LOW);
    }

    public void commitEvent(String event, Map<String, ? extends Object> param, int priority) {
        innerCommitEvent(event, param, priority);
    }

    public void commitEvent(String eventName, JSONObject eventContent) {
        commitEvent(eventName, eventContent, XDataConstants.PRIORITY_ENUM_LOW);
    }

    /**
     * Builds a flat map from the JSON and queues it through the Map overload at the given
     * priority. A null eventContent yields an empty map, not a null one.
     */
    public void commitEvent(String eventName, JSONObject eventContent, int priority) {
        Map<String, Object> resultParam = new HashMap<String, Object>();
        if (eventContent != null) {
            // Role events are renamed into the Key constants, so the SDK sees roleId, roleName and
            // so on rather than the player_* names used in the payload.
            if (eventName.startsWith("sdk.role")) {
                // Missing fields fall back to defaults: server_id and player_level become "1" and
                // the others become an empty string. For example, {"player_name":"Hero One"} gives
                // roleName "HeroOne", serverId "1" and roleLevel "1".
                String serverId = eventContent.optString("server_id", "1");
                String serverName = eventContent.optString("server_name");
                String roleid = eventContent.optString("player_id");
                String roleName = replaceBlank(eventContent.optString("player_name", ""));
                String roleLevel = eventContent.optString("player_level", "1");
                String accountId = eventContent.optString("uid", "");
                resultParam.put(Key.ROLE_ID, roleid);
                resultParam.put(Key.ROLE_NAME, roleName);
                resultParam.put(Key.SERVER_ID, serverId);
                resultParam.put(Key.SERVER_NAME, serverName);
                resultParam.put(Key.ROLE_LEVEL, roleLevel);

                InitParam initParam = new InitParam();
                initParam.serverId = serverId;
                initParam.roleName = roleName;
                initParam.roleId = roleid;
                initParam.roleLevel = roleLevel;
                initParam.serverName = serverName;
                initParam.accountId = accountId;
                // Queued ahead of the event below, so the SDK's role parameters are updated before
                // the role event is committed; uid reaches the SDK only through this InitParam.
                onUpdate(initParam);
            } else {
                Iterator<String> iterator = eventContent.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    resultParam.put(key, eventContent.opt(key));
                }
            }
        }
        commitEvent(eventName, resultParam, priority);
    }

    public void commitEventToServer(String event, Map<String, ? extends Object> eventParams) {
        innerCommitEvent(event, eventParams, XDataConstants.PRIORITY_ENUM_UPLOAD_NOW);
    }

    /**
     * Copies each top-level key as the non-role branch does, then sends with
     * PRIORITY_ENUM_UPLOAD_NOW so the state machine uses the synchronous commit.
     */
    public void commitEventToServer(String eventName, JSONObject eventContent) {
        Map<String, Object> resultParam = new HashMap<String, Object>();
        if (eventContent != null) {
            Iterator<String> iterator = eventContent.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                resultParam.put(key, eventContent.opt(key));
            }
        }
        commitEventToServer(eventName, resultParam);
    }

    /**
     * 去除字符串中的空白字符，null 返回空串
     */
    private static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            // Deletes every whitespace character, not only leading and trailing ones: "Hero
            // One\n" becomes "HeroOne".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    private void commitOnceEvent(String event) {
        innerCommitEvent(event, null, XDataConstants.PRIORITY_ENUM_LOW);
    }

    /**
     * 获取要发送的消息对象的参数结合
     */
    private Map<String, Object> getEventParam(String event, Map<String, ? extends Object> eventParams, int priorityEnum) {
        // A null event name fails here, before anything is queued. A null parameter map is allowed
        // and passed on as null.
        if (event == null) {
            throw new RuntimeException("event key should not be null!");
        }
        Map<String, Object> msgMap = new HashMap<>();
        msgMap.put(XDataStateMachine.KEY_EVENT_MSG, event);
        msgMap.put(XDataStateMachine.KEY_EVENT_PARAM, eventParams);
        msgMap.put(XDataStateMachine.KEY_PRIORITY_ENUM, priorityEnum);
        return msgMap;
    }

    /**
     * Both foreground methods call the state machine directly instead of queuing a message, so
     * they reach the SDK in any state, even before init.
     */
    public void enableInnerForegroundStateChecker() {
        LogUtil.d(TAG, "enableInnerForegroundStateChecker");
        mXDataStateMachine.enableInnerForegroundStateChecker();
    }

    public void onForegroundStateChanged(boolean isForeground) {
        LogUtil.d(TAG, "onForegroundStateChanged:" + isForeground);
        mXDataStateMachine.onForegroundStateChanged(isForeground);
    }

    private void innerCommitEvent(String event, Map<String, ? extends Object> eventParams, int priorityEnum) {
        Map<String, Object> msgMap = getEventParam(event, eventParams, priorityEnum);
        // Every commitEvent overload ends here. The message is handled by whichever state is
        // current and is deferred until initialization has succeeded.
        Message msg = mXDataStateMachine.obtainMessage(XDataStateMachine.MSG_COMMIT_EVENT);
        msg.obj = msgMap;
        mXDataStateMachine.sendMessage(msg);
    }

}
