/*
 * Serializes XDataSdk calls through a four-state machine: NotInit, Initing, Inited and Destroying.
 * MSG_INIT moves NotInit to Initing, where init() calls the SDK's onCreate and posts
 * MSG_INIT_SUCCESS or MSG_INIT_FAILED to itself; that message moves the machine to Inited or back
 * to NotInit. Resume, pause, update, config and event messages are acted on only in Inited; the
 * other states defer them, so events sent early are held until initialization succeeds.
 * MSG_ON_DESTROY moves Inited to Destroying, which tears the SDK down and posts
 * MSG_DESTROY_COMPLETE to return to NotInit, ready for another MSG_INIT. The foreground methods
 * bypass messages and call the SDK directly.
 */
package com.torbenix.unisdk.jf;

import android.os.Message;

import cn.melbenex.sdk.export.AgaConfig;
import cn.melbenex.sdk.export.InitParam;
import cn.melbenex.sdk.export.XDataException;
import cn.melbenex.sdk.export.XDataSdk;

import com.torbenix.fenvevio.utils.LogUtil;
import com.torbenix.unisdk.jf.statemachine.State;
import com.torbenix.unisdk.jf.statemachine.StateMachine;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 记录SDK是否初始化 或者已发送的日志数据size
 *
 */
public class XDataStateMachine extends StateMachine {

    private static final String TAG = "xdata#XDataStateMachine";
    public static final int MSG_INIT = 1;
    public static final int MSG_ON_RESUME = 2;
    public static final int MSG_ON_PAUSE = 3;
    public static final int MSG_ON_DESTROY = 4;
    public static final int MSG_ON_UPDATE = 5;
    public static final int MSG_COMMIT_EVENT = 6;
    public static final int MSG_START_SERVICE = 7;
    public static final int MSG_ON_UPDATE_CONFIG = 8;
    
    /**
     * Internal results, posted only by init() and onDestroy(), that drive the transitions out of
     * InitingState and DestroyingState.
     */
    private static final int MSG_INIT_SUCCESS = 101;
    private static final int MSG_INIT_FAILED = 102;
    private static final int MSG_DESTROY_COMPLETE = 103;
    
    /**
     * Keys of the message maps built by XDataEngine; the states read values back under the same
     * keys.
     */
    public static final String KEY_EVENT_MSG = "event";
    public static final String KEY_EVENT_PARAM = "param";
    public static final String KEY_PRIORITY_ENUM = "priorityEnum";
    public static final String KEY_EVENT_INIT_PARAM = "initParam";
    public static final String KEY_EVENT_INIT_CONFIG = "initConfig";

    protected XDataStateMachine(String name) {
        super(name);
        addState(mNotInitState);
        addState(mInitingState);
        addState(mInitedState);
        addState(mDestroyingState);
        // From the initial state only MSG_INIT makes progress; everything else waits.
        setInitialState(mNotInitState);
    }

    /**
     * Names of events the SDK accepted without throwing since the last destroy. Because it is a
     * set, an event sent many times appears once.
     */
    private Set<String> mCommittedXDataMsgSet = new HashSet<>();

    /**
     * 未初始化状态
     */
    private NotInitState mNotInitState = new NotInitState();
    private InitingState mInitingState = new InitingState();
    private InittedState mInitedState = new InittedState();
    private DestroyingState mDestroyingState = new DestroyingState();

    public class NotInitState extends State {
        @Override
        public void enter() {
            LogUtil.i(TAG + "NotInitState enter >>");
        }

        @Override
        public void exit() {
            LogUtil.i(TAG + "NotInitState exit >>");
        }

        @Override
        public boolean processMessage(Message msg) {
            switch (msg.what) {
            case MSG_INIT:
                // MSG_INIT is deferred, not run here, so that it is processed again once
                // InitingState, which holds the init logic, is current.
                deferMessage(msg);
                transitionTo(mInitingState);
                return HANDLED;
            default:
                // Events and lifecycle calls that arrive before init are held rather than dropped.
                // They stay held after a failed init until another MSG_INIT succeeds.
                deferMessage(msg);
                break;
            }
            return NOT_HANDLED;
        }
    }

    public class InittedState extends State {
        @Override
        public void enter() {
            LogUtil.i(TAG + "InittedState enter >>");
        }

        @Override
        public void exit() {
            LogUtil.i(TAG + "InittedState exit >>");
        }

        @SuppressWarnings("unchecked")
        @Override
        public boolean processMessage(Message msg) {
            switch (msg.what) {
            // Only in this state are resume, pause, events, updates and config changes passed to
            // the SDK.
            case MSG_ON_RESUME:
                onResume();
                return HANDLED;
            case MSG_ON_PAUSE:
                onPause();
                return HANDLED;
            case MSG_ON_DESTROY:
                // Deferred like MSG_INIT above, so DestroyingState receives it again and does the
                // teardown.
                deferMessage(msg);
                transitionTo(mDestroyingState);
                return HANDLED;
            case MSG_COMMIT_EVENT:
                Map<String, Object> msgMap = (Map<String, Object>) msg.obj;
                String event = String.valueOf(msgMap.get(KEY_EVENT_MSG));
                // XDataEngine stores the priority boxed and this cast unboxes it. A null param map
                // is allowed and handled by commitEvent.
                int priorityEnum = (int) msgMap.get(KEY_PRIORITY_ENUM);
                Map<String, Object> param = (Map<String, Object>) msgMap.get(KEY_EVENT_PARAM);
                commitEvent(event, param, priorityEnum);
                return HANDLED;
            case MSG_ON_UPDATE:
                InitParam initParam;
                // A null object means an update with an empty InitParam, not a skipped update.
                if (msg.obj != null) {
                    initParam = (InitParam) msg.obj;
                } else {
                    initParam = new InitParam();
                }
                updateXDataParam(initParam);
                return HANDLED;
            case MSG_START_SERVICE:
                AgaConfig startServiceConfig;
                // The config is unpacked from the map XDataEngine builds. Only a missing map, not
                // a missing entry, falls back to a default AgaConfig.
                if (msg.obj != null) {
                    Map<String, Object> msgMap1 = (Map<String, Object>) msg.obj;
                    startServiceConfig = (AgaConfig) msgMap1.get(KEY_EVENT_INIT_CONFIG);
                } else {
                    startServiceConfig = new AgaConfig();
                }
                XDataSdk.getInstance().startService(startServiceConfig);
                return HANDLED;
            case MSG_ON_UPDATE_CONFIG:
                String errorMsg;
                if (msg.obj != null) {
                    AgaConfig updateConfig = (AgaConfig) msg.obj;
                    try {
                        XDataSdk.getInstance().updateConfig(updateConfig);
                        // Success returns here. A thrown exception or a null config falls through
                        // to the shared error log, and either way the message counts as handled.
                        return HANDLED;
                    } catch (Exception e) {
                        e.printStackTrace();
                        errorMsg = "MSG_ON_UPDATE_CONFIG failed:" + e.getMessage();
                    }
                } else {
                    errorMsg = "MSG_ON_UPDATE_CONFIG failed, msg.obj is null";
                }
                LogUtil.e(TAG, errorMsg);
                return HANDLED;
            default:
                break;
            }
            return NOT_HANDLED;
        }
    }

    public class InitingState extends State {

        @Override
        public void enter() {
            LogUtil.i(TAG + "InitingState enter >>");
        }

        @SuppressWarnings("unchecked")
        @Override
        public boolean processMessage(Message msg) {
            switch (msg.what) {
            // Reads both objects from the map; a message without a map gets default InitParam and
            // AgaConfig instances.
            case MSG_INIT:
                InitParam initParam;
                AgaConfig initConfig;
                if (msg.obj != null) {
                    Map<String, Object> msgMap = (Map<String, Object>) msg.obj;
                    initParam = (InitParam) msgMap.get(KEY_EVENT_INIT_PARAM);
                    initConfig = (AgaConfig) msgMap.get(KEY_EVENT_INIT_CONFIG);
                } else {
                    initParam = new InitParam();
                    initConfig = new AgaConfig();
                }
                init(initParam, initConfig);
                return HANDLED;
            // The outcome arrives as a separate message posted by init(), so the transition
            // happens after MSG_INIT's handling has returned.
            case MSG_INIT_SUCCESS:
                transitionTo(mInitedState);
                return HANDLED;
            case MSG_INIT_FAILED:
                // A failed init returns to NotInitState, where a new MSG_INIT is needed to try
                // again.
                transitionTo(mNotInitState);
                return HANDLED;
            default:
                // Anything else, including events queued during init, waits for the next state.
                deferMessage(msg);
                return NOT_HANDLED;
            }
        }

        @Override
        public void exit() {
            LogUtil.i(TAG + "InitingState exit >>");
        }

    }

    public class DestroyingState extends State {
        @Override
        public void enter() {
            LogUtil.i(TAG + " DestroyingState enter >>");
        }

        @Override
        public boolean processMessage(Message msg) {
            switch (msg.what) {
            // Teardown runs here after InittedState deferred the message; onDestroy() then posts
            // MSG_DESTROY_COMPLETE.
            case MSG_ON_DESTROY:
                onDestroy();
                return HANDLED;
            case MSG_DESTROY_COMPLETE:
                transitionTo(mNotInitState);
                return HANDLED;
            default:
                // In this state, other messages, such as events sent during destroy, are deferred
                // until NotInitState is re-entered.
                deferMessage(msg);
                break;
            }
            return NOT_HANDLED;
        }

        @Override
        public void exit() {
            LogUtil.i(TAG + "DestroyingState exit >>");
        }
    }

    /**
     * Builds a "key=value," log line, then picks the SDK call by priority. For example, priority 3
     * calls commitEventSync, 2 calls commitEventPriorityHigh, and 1 or any other value calls
     * commitEvent.
     */
    private void commitEvent(String event, Map<String, ? extends Object> paramMap, int priorityEnum) {
        StringBuilder logBuilder = new StringBuilder();
        if (paramMap != null) {
            for (String key : paramMap.keySet()) {
                String value = String.valueOf(paramMap.get(key));
                logBuilder.append(key).append("=").append(value).append(",");
            }
        }
        LogUtil.i(TAG + " >> commitEvent: " + event + ", params: " + logBuilder.toString());
        try {
            if (priorityEnum == XDataConstants.PRIORITY_ENUM_UPLOAD_NOW) {
                XDataSdk.getInstance().commitEventSync(event, paramMap);
            } else if (priorityEnum == XDataConstants.PRIORITY_ENUM_HIGH) {
                XDataSdk.getInstance().commitEventPriorityHigh(event, paramMap);
            } else {
                XDataSdk.getInstance().commitEvent(event, paramMap);
            }
            // Recorded only when the SDK call returned normally. An exception is logged and
            // swallowed, so one bad event does not stop the machine.
            mCommittedXDataMsgSet.add(event);
        } catch (Exception e) {
            LogUtil.e(TAG, " >> commitEvent failed: " + e.getMessage());
            e.printStackTrace();
        }
    }

    private void init(InitParam initParam, AgaConfig initConfig) {
        // Debug mode is applied before onCreate, so it is already in force while the SDK is
        // created.
        boolean debugModel = initConfig.debuggable;
        XDataSdk.getInstance().setDebugMode(debugModel);
        String logMessage = TAG + " >> onCreate: " + initParam2String(initParam);
        LogUtil.i(logMessage);
        try {
            XDataSdk.getInstance().onCreate(initParam, initConfig);
            sendMessage(obtainMessage(MSG_INIT_SUCCESS));
            LogUtil.i(TAG + " >> initServer finish");
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from onCreate sends the machine back to NotInitState via
            // MSG_INIT_FAILED.
            sendMessage(obtainMessage(MSG_INIT_FAILED));
        }
    }

    private String initParam2String(InitParam initParam) {
        // Used only to build log text; a null InitParam gives null, which prints as "null".
        if (initParam == null) return null;
        StringBuilder stringBuilder = new StringBuilder("InitParam> ");
        stringBuilder.append("appId:").append(initParam.appId).append(", ");
        stringBuilder.append("channelId:").append(initParam.channelId).append(", ");
        stringBuilder.append("subChannelId:").append(initParam.subChannelId).append(", ");
        stringBuilder.append("si:").append(initParam.si).append(", ");
        stringBuilder.append("sdkVer:").append(initParam.sdkVer).append(", ");
        stringBuilder.append("bizSrc:").append(initParam.bizSrc).append(", ");
        stringBuilder.append("accountId:").append(initParam.accountId).append(", ");
        stringBuilder.append("chUserType:").append(initParam.chUserType).append(", ");
        stringBuilder.append("chuid:").append(initParam.chuid).append(", ");
        stringBuilder.append("accountId:").append(initParam.accountId).append(", ");
        stringBuilder.append("gameId:").append(initParam.gameId).append(", ");
        stringBuilder.append("serverId:").append(initParam.serverId).append(", ");
        stringBuilder.append("serverName:").append(initParam.serverName).append(", ");
        stringBuilder.append("roleId:").append(initParam.roleId).append(", ");
        stringBuilder.append("roleName:").append(initParam.roleName).append(", ");
        stringBuilder.append("roleLevel:").append(initParam.roleLevel);
        return stringBuilder.toString();
    }

    private void onDestroy() {
        XDataSdk.getInstance().onDestroy();
        // Cleared so the record starts empty after a later re-init.
        mCommittedXDataMsgSet.clear();
        // Posted so DestroyingState returns to NotInitState, ready for another MSG_INIT; messages
        // deferred in the meantime wait there too.
        sendMessage(obtainMessage(MSG_DESTROY_COMPLETE));
        LogUtil.i(TAG + " >> onDestroy finish");
    }

    private void onPause() {
        XDataSdk.getInstance().onPause();
        LogUtil.i(TAG + " >> onPause finish");
    }

    private void onResume() {
        XDataSdk.getInstance().onResume();
        LogUtil.i(TAG + " >> onResume finish");
    }

    private void updateXDataParam(InitParam initParam) {
        LogUtil.i(TAG + " >> updateXDataParam: " + initParam2String(initParam));
        try {
            // Only XDataException is caught; it is logged and the state stays unchanged.
            XDataSdk.getInstance().onUpdate(initParam);
        } catch (XDataException e) {
            LogUtil.e(TAG, " >> updateXDataParam failed: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Called straight from XDataEngine, not through a message, so it runs regardless of the
     * current state.
     */
    public void onForegroundStateChanged(boolean isForeground) {
        LogUtil.d(TAG, "onForegroundStateChanged:" + isForeground);
        XDataSdk.getInstance().onForegroundStateChanged(isForeground);
    }

    public void enableInnerForegroundStateChecker() {
        LogUtil.d(TAG, "enableInnerForegroundStateChecker");
        XDataSdk.getInstance().enableInnerForegroundStateChecker();
    }
}
