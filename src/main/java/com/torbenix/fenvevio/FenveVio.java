/*
 * Connects an Android activity to a native scripting runtime that is reached through a handle held
 * in a single shared instance of this class. App events (lifecycle, opened URLs, network, audio
 * mute, screen and fold configuration) and SDK results (init, login, switch, logout, pay, exit)
 * become JSON callbacks sent to the runtime. Callbacks are queued while the handle is zero. Native
 * calls go through invoke* wrappers, which prefer an installed IFenvevioJniHandler and otherwise
 * use this class's own native methods. The expected order is: init or initWithJS, then luaInit,
 * initLuaLoader and doString/doBuffer; luaClose or luaFree then zero the handle. The host drains
 * queued callbacks with tick, pollAction or pollActions.
 */
package com.torbenix.fenvevio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.torbenix.fenvevio.androidcompact.EjoyLocalBroadcastCompat;
import com.torbenix.fenvevio.apmhelper.EjoyNetAnalysisManager;
import com.torbenix.fenvevio.apmhelper.EjoyNetStatus;
import com.torbenix.fenvevio.apmhelper.EjoyNetworkInfo;
import com.torbenix.fenvevio.apmhelper.EjoyOnSdkListener;
import com.torbenix.fenvevio.cutout.CutoutGetter;
import com.torbenix.fenvevio.ejoylog.EjoyLog;
import com.torbenix.fenvevio.grant.GrantDelegate;
import com.torbenix.fenvevio.ejoylog.EjoyLogConfig;
import com.torbenix.fenvevio.export.SDKEventHandler;
import com.torbenix.fenvevio.foldable.WindowFoldStateMonitor;
import com.torbenix.fenvevio.lua.LuaCallAdapter;
import com.torbenix.fenvevio.lua.export.ISDK;
import com.torbenix.fenvevio.push.LocalNotificationManager;
import com.torbenix.fenvevio.res.EjoyRes;
import com.torbenix.fenvevio.scan.qrcode.core.utils.DisplayUtil;
import com.torbenix.fenvevio.sensor.EjoyShakeManager;
import com.torbenix.fenvevio.utils.AudioMuteManager;
import com.torbenix.fenvevio.utils.DeviceInfoUtil;
import com.torbenix.fenvevio.utils.LogUtil;
import com.torbenix.fenvevio.utils.UIHandler;
import org.apache.commons.collections4.queue.CircularFifoQueue;
import com.torbenix.unisdk.AuthListener;
import com.torbenix.unisdk.ExitListener;
import com.torbenix.unisdk.PayListener;
import com.torbenix.unisdk.SDKDelegate;
import com.torbenix.unisdk.SDKProxy;
import com.torbenix.unisdk.UserInfo;
import com.torbenix.unisdk.privacy.AgreementCheck;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance, created lazily by getInstance because the constructor is private. Its fields are
 * written from the UI thread, from whatever thread the LuaCallbackHandler runs on, and from SDK
 * listener callbacks.
 */
public class FenveVio {
    public enum RunningMode {
        MAIN,
        THREAD,
    }

    /**
     * Key of a nested Bundle inside the launching intent's extras; handleBundleExtraData reads
     * REFERRER from that nested bundle, not from the top-level extras.
     */
    public static final String BUNDLE_EXTRA = "bundle_extra";
    public static final String REFERRER = "referrer";
    /**
     * Callback type strings sent as cb_type; APP_EVENT carries the APP_* ids below, and
     * APP_LIFE_CIRCLE_EVENT always carries APP_LIFE_CIRCLE.
     */
    private static final String APP_EVENT = "APP_EVENT";
    private static final String ADS_EVENT = "ADS_EVENT";
    private static final String APP_LIFE_CIRCLE_EVENT = "APP_LIFE_CIRCLE_EVENT";
    private static final String TAG = "FenveVio";
    public static final String SERVICE_PREFX = "ejoy-lua-env-";
    public static final String SERVICE_GROUP = "EJOY_NATIVE_RUNTIME";
    /**
     * Key in the initWithJS params map whose value is passed to doString by initParams once the
     * loader has been scheduled.
     */
    public static final String INIT_PARAMS_SCRIPT = "init_params_script";
    public static final String KEY_LUA_THREAD_NAME = "ejoy_lua_thread_name";
    public static final String SDK_NAME = "FENVEVIO";
    /**
     * Prefix of the chunk name used when running the loader, giving
     * "fenvevio_lua/fenvevio_loader.lua".
     */
    private static final String RES_TYPE_EJOY_LUA = "fenvevio_lua";
    /**
     * Callback ids sent as cbid: 0 for opened URLs, 1 for stop, 2 for back press, 3 for
     * configuration changes, 10 for network changes, 11 for audio mute changes and 12 for
     * lifecycle events.
     */
    private static final int APP_ON_URL = 0;
    private static final int APP_ON_STOP = 1;
    private static final int APP_ON_BACK_PRESS = 2;
    private static final int APP_ON_CONFIGURATION_CHANGE = 3;
    private static final int APP_NETWORK_STATE_CHANGE = 10;
    private static final int APP_AUDIO_MUTE_CHANGE = 11;
    private static final int APP_LIFE_CIRCLE = 12;
    /**
     * Channel name used for the init result events produced by initUnisdk, where no single SDK
     * channel applies.
     */
    private static final String CHANNEL_ALL = "ALL";
    private Activity mActivity = null;
    private Context mAppCtx = null;
    AssetManager mAssetMgr;
    /**
     * Native state handle; zero means no usable state. While it is zero, onLuaCallback and
     * onLossableLuaCallback queue instead of dispatching. Only non-passive luaInit sets it to a
     * nonzero value, and luaFree resets it to zero.
     */
    private long luaState = 0;
    /**
     * Static, so one manager is shared by all instances. It is created by whichever of init or
     * initWithJS first finds it null, always from the application context.
     */
    private static volatile EjoyNetAnalysisManager mManager;

    /**
     * Unbounded FIFO of non-lossable callbacks that arrived while luaState was zero. Additions and
     * pollActions synchronize on it so a bulk drain sees a consistent snapshot.
     */
    private Queue<LuaCallbackAction> actionQueue = new ConcurrentLinkedQueue<>();
    private final static int QUEUE_SIZE_UNIMPORTANT_NOTIFY_QUEUE = 30;
    /**
     * Holds at most 30 elements; adding to a full CircularFifoQueue evicts the oldest element
     * instead of failing.
     */
    private Queue<LuaCallbackAction> fixedSizeActionQueue = new CircularFifoQueue<>(QUEUE_SIZE_UNIMPORTANT_NOTIFY_QUEUE);
    /**
     * Result string of the most recent doString or doBuffer run. It is written inside the posted
     * runnable, so it lags behind the call that produced it.
     */
    private String lastRet = "";
    private LuaCallbackHandler mLuaCallbackHandler;
    private LuaCallAdapter mLuaCallAdapter;
    private JSONObject metaData;
    private String mReferer;
    private WindowFoldStateMonitor foldStateMonitor;
    /**
     * Wall-clock milliseconds recorded in onCreate after the duplicate-launch check.
     */
    public long launchTime;
    /**
     * Battery snapshot taken by init; initWithJS does not set it, so it stays null on that path.
     */
    public DeviceInfoUtil.BatteryInfo launchBatteryInfo;
    /**
     * Running screen description shared by the fold monitor and onConfigurationChanged. Keys are
     * width, height, is_dark, orientation, scale, fold_angle and fold_state. Each change updates
     * some keys and sends the whole object, so keys not touched by the current change keep their
     * last values.
     */
    private JSONObject configurations = new JSONObject();
    /**
     * Stays -1 until onCreate stores the process id.
     */
    public static long currentPid = -1;
    /**
     * When true, onCreate finishes a launcher relaunch that lands on a non-root activity instead
     * of setting it up.
     */
    public static boolean firstTaskStartFromSDKVM = false;

    /**
     * One deferred callback. It keeps exactly the arguments later passed to luaCallback: msg is
     * JSON text and chunk may be null.
     */
    public static class LuaCallbackAction {
        public LuaCallbackAction(String cb_type,int cbid,String msg,byte[] chunk){
            this.cb_type = cb_type;
            this.cbid = cbid;
            this.msg = msg;
            this.chunk = chunk;
        }
        public String cb_type;
        public int cbid;
        public String msg;
        public byte[] chunk;
    };

    /**
     * Lets a host replace any subset of the native entry points. Each invoke* wrapper asks
     * isImplementJniMethod with the matching METHOD_* name and falls back to this class's static
     * native method when the handler is null or answers false.
     */
    public interface IFenvevioJniHandler {
        static final String METHOD_LUA_NEW_STATE = "luaNewState";
        static final String METHOD_LUA_NATIVE_FENVEVIO_INIT = "ejoySDKinit";
        static final String METHOD_LUA_NATIVE_DO_BUFFER = "nativeDoBuffer";
        static final String METHOD_LUA_NATIVE_DO_STRING = "nativeDoString";
        static final String METHOD_LUA_CALLBACK = "luaCallback";
        static final String METHOD_LUA_CLOSE = "luaClose";


        public long luaNewState();

        /**
         * Its return value becomes luaState in non-passive luaInit; in passive mode it is ignored.
         */
        public long ejoySDKinit(long l_luaState, AssetManager l_assetMgr);
        public String nativeDoString(long luaState, String luaCode);
        public String nativeDoBuffer(long luaState, byte[] buffer, long len, String luaBufferName);
        public void luaCallback(long luaState, String cb_type, int cbid, String data, byte[] chunk);
        public void luaClose(long luaState);

        /**
         * Queried with one of the METHOD_* names before every wrapped native call, so the answer
         * may change between calls.
         */
        public boolean isImplementJniMethod(String methodName);
    }
    /**
     * Read on every wrapped call, so a handler set via setFenvevioJniHandler takes effect from the
     * next native call onward; null routes everything to the native methods.
     */
    private IFenvevioJniHandler mFenvevioJniHandler;

    /**
     * Decodes the bytes explicitly as UTF-8. If decoding throws, it logs the input and returns
     * null, so callers must handle a null result.
     */
    public static String convertCStringToJniSafeString(byte[] ascii) {
        String ret = null;
        try {
            // explicitly say on which we want to decode the C string, otherwise
            // Android may use something else
            ret = new String(ascii, "UTF-8");
        } catch (Exception e) {
            // Inputs under 1024 bytes are logged in full as a byte list; longer ones log only
            // their length to keep the log line bounded.
            if (ascii.length < 1024) {
                Log.e(TAG, "Couldn't convert the jbyteArray to jstring input=" +
                        Arrays.toString(ascii));
            } else {
                Log.e(TAG, "Couldn't convert the jbyteArray to jstring input.length=" +
                        ascii.length);
            }
            e.printStackTrace();
        }
        return ret;
    }

    public IFenvevioJniHandler currentFenvevioJniHandler() {
        return mFenvevioJniHandler;
    }

    public void setFenvevioJniHandler(IFenvevioJniHandler handler) {
        this.mFenvevioJniHandler = handler;
    }

    void initUnisdk(final JSONObject params) {
        // The SDK event handler is passed as null here, unlike in init and initWithJS. The init
        // listener is installed right after this call.
        FenvevioInit.init(mActivity, mDelegateImpl, null);
        FenvevioInit.setInitListener(new FenvevioInit.InitListener() {

            @Override
            public void onSuccess() {
                // cutout_info is applied only on success and only when params and that key are
                // both present; a missing key leaves the cutout getter untouched.
                if (params != null) {
                    JSONObject cutoutInfo = params.optJSONObject("cutout_info");
                    if (cutoutInfo != null) {
                        CutoutGetter.getInstance().setManualCutoutInfo(cutoutInfo);
                    }
                }

                // Success reports {"succ":true,"channel":"ALL"} as an "init" event on channel ALL;
                // the failure path adds "msg" with succ false.
                JSONObject result = new JSONObject();

                try {
                    result.put("succ", true);
                    result.put("channel", CHANNEL_ALL);
                    SDKCall.getIntance().onUnisdkEvent(CHANNEL_ALL, "init", result,null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                JSONObject result = new JSONObject();

                try {
                    result.put("succ", false);
                    result.put("channel", CHANNEL_ALL);
                    result.put("msg", message);
                    SDKCall.getIntance().onUnisdkEvent(CHANNEL_ALL, "init", result,null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Adapts SDKDelegate callbacks into SDKCall notifications. Both methods parse a JSON string
     * argument, and when that text is not valid JSON the JSONException is caught and nothing is
     * forwarded.
     */
    private SDKDelegate mDelegateImpl = new SDKDelegate() {
        @Override
        public void onAsyncCallResult(String event, int error_code, String error_msg, byte[] buffer) {
            JSONObject result = null;
            try {
                // error_msg must hold JSON object text. The numeric code is forwarded as a string,
                // for example 0 becomes "0", under the fixed type "ASYNC_CALL".
                result = new JSONObject(error_msg);
                SDKCall.getIntance().onUnisdkAsyncCallback("ASYNC_CALL", event, String.valueOf(error_code), result, buffer);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onEvent(String type, String channel, String data, byte[] buffer) {
            try {
                JSONObject _data = new JSONObject(data);
                JSONObject body = new JSONObject();
                // The body's channel key receives the type argument and its type key receives the
                // channel argument; the event itself is keyed by type under the name "event".
                body.put("channel", type);
                body.put("type", channel);
                body.put("body", _data);
                SDKCall.getIntance().onUnisdkEvent(type, "event", body, buffer);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private static FenveVio _gSDK = null;
    public static void output(String info){
        LogUtil.i(TAG,info);
    }

    private FenveVio(){
    }
    /**
     * Double-checked creation under the class lock, so concurrent first callers end up with one
     * instance.
     */
    public static FenveVio getInstance(){
        if(_gSDK == null){
            synchronized (FenveVio.class){
                if(_gSDK == null) {
                    _gSDK = new FenveVio();
                }
            }
        }
        return _gSDK;
    }
    /**
     * Slot for at most one lossable callback. A newer lossable callback overwrites it, so three
     * lossable callbacks queued before the state is ready leave only the third.
     */
    private LuaCallbackAction singleLossableAction;

    /**
     * Non-lossable nodes always join the FIFO under its lock; lossable ones replace the single
     * slot without locking.
     */
    private void addActionToQueue(LuaCallbackAction node,boolean lossable){
        if (!lossable){
            synchronized (actionQueue) {
                actionQueue.add(node);
            }
        }else {
            this.singleLossableAction = node;
        }
    }
    /**
     * Drops every pending callback, both the FIFO and the lossable slot. luaInit calls it in
     * passive mode and luaFree calls it on teardown, so callbacks queued for an old state never
     * reach a new one.
     */
    private void clearLuaCallbackQueue(){
        if (actionQueue != null){
            LogUtil.e(TAG, "clear lua callback queue");
            actionQueue.clear();
        }
        if (fixedSizeActionQueue != null) {
            synchronized (fixedSizeActionQueue) {
                LogUtil.e(TAG, "clear fixedSizeActionQueue:" + fixedSizeActionQueue.size());
                fixedSizeActionQueue.clear();
            }
        }
        this.singleLossableAction = null;
    }
    /**
     * Built-in native entry points, used whenever no handler claims the corresponding METHOD_*
     * name.
     */
    private native static long ejoySDKinit(long l_luaState, AssetManager l_assetManager);
    private native static void luaCallback(long luaState, String cb_type, int cbid, String data, byte[] chunk);
    private native static long luaNewState();
    private native static void luaClose(long luaState);
    private native static String nativeDoString(long luaState,String luaCode);
    private native static String nativeDoBuffer(long luaState, byte[] buffer, long len, String luaBufferName);

    /**
     * Handle supplied by the caller in passive mode. luaState is not assigned in that branch, so
     * it stays as it was.
     */
    private long mLuaPassiveState = 0;
    private boolean mIsPassiveMode = false;
    public boolean isPassiveMode(){
        return mIsPassiveMode;
    }
    /**
     * Same selection rule as every other invoke* wrapper: the handler wins only if it is non-null
     * and claims METHOD_LUA_NEW_STATE.
     */
    private long invokeFenvevioJniLuaNewState() {
        LogUtil.d(TAG, "invokeFenvevioJniLuaNewState begin");
        long result;
        if (mFenvevioJniHandler != null && mFenvevioJniHandler.isImplementJniMethod(IFenvevioJniHandler.METHOD_LUA_NEW_STATE)) {
            LogUtil.d(TAG, "invokeFenvevioJniLuaNewState call handler " + IFenvevioJniHandler.METHOD_LUA_NEW_STATE);
            result = mFenvevioJniHandler.luaNewState();
        } else {
            LogUtil.d(TAG, "invokeFenvevioJniLuaNewState call fenvevio " + IFenvevioJniHandler.METHOD_LUA_NEW_STATE);
            result = luaNewState();
        }
        return result;
    }

    /**
     * Returns whatever the chosen implementation returns; non-passive luaInit stores that as
     * luaState.
     */
    private long invokeFenvevioJniInit(long l_luaState, AssetManager l_assetManager) {
        long result = 0;
        LogUtil.d(TAG, "invokeFenvevioJniInit begin");
        if (mFenvevioJniHandler != null && mFenvevioJniHandler.isImplementJniMethod(IFenvevioJniHandler.METHOD_LUA_NATIVE_FENVEVIO_INIT)) {
            LogUtil.d(TAG, "invokeFenvevioJniInit call handler " + IFenvevioJniHandler.METHOD_LUA_NATIVE_FENVEVIO_INIT);
            result = mFenvevioJniHandler.ejoySDKinit(l_luaState, l_assetManager);
        } else {
            LogUtil.d(TAG, "invokeFenvevioJniInit call fenvevio " + IFenvevioJniHandler.METHOD_LUA_NATIVE_FENVEVIO_INIT);
            result = ejoySDKinit(l_luaState, l_assetManager);
        }
        return result;
    }

    /**
     * The per-event path, so unlike the other wrappers it does no logging.
     */
    private void invokeFenvevioJniLuaCallback(long l_luaState, String cb_type, int cbid, String data, byte[] chunk) {
        if (mFenvevioJniHandler != null && mFenvevioJniHandler.isImplementJniMethod(IFenvevioJniHandler.METHOD_LUA_CALLBACK)) {
            mFenvevioJniHandler.luaCallback(l_luaState, cb_type, cbid, data, chunk);
        } else {
            luaCallback(l_luaState, cb_type, cbid, data, chunk);
        }
    }

    private void invokeFenvevioJniLuaClose(long luaState) {
        LogUtil.d(TAG, "invokeFenvevioJniLuaClose begin");
        if (mFenvevioJniHandler != null && mFenvevioJniHandler.isImplementJniMethod(IFenvevioJniHandler.METHOD_LUA_CLOSE)) {
            LogUtil.d(TAG, "invokeFenvevioJniLuaClose call handler " + IFenvevioJniHandler.METHOD_LUA_CLOSE);
            mFenvevioJniHandler.luaClose(luaState);
        } else {
            LogUtil.d(TAG, "invokeFenvevioJniLuaClose call fenvevio " + IFenvevioJniHandler.METHOD_LUA_CLOSE);
            luaClose(luaState);
        }
    }

    private String invokeFenvevioJniNativeDoString(long luaState, String luaCode) {
        String result;
        if (mFenvevioJniHandler != null && mFenvevioJniHandler.isImplementJniMethod(IFenvevioJniHandler.METHOD_LUA_NATIVE_DO_STRING)) {
            result = mFenvevioJniHandler.nativeDoString(luaState, luaCode);
        } else {
            result = nativeDoString(luaState, luaCode);
        }
        return result;
    }

    private String invokeFenvevioJniNativeDoBuffer(long luaState, byte[] buffer, long len, String luaBufferName) {
        String result;
        if (mFenvevioJniHandler != null && mFenvevioJniHandler.isImplementJniMethod(IFenvevioJniHandler.METHOD_LUA_NATIVE_DO_BUFFER)) {
            result = mFenvevioJniHandler.nativeDoBuffer(luaState, buffer, len, luaBufferName);
        } else {
            result = nativeDoBuffer(luaState, buffer, len, luaBufferName);
        }
        return result;
    }



    /**
     * Relies on mActivity having been set by init or initWithJS; it is used when no callback
     * handler is installed.
     */
    private void runOnUiThread(Runnable runnable){
        mActivity.runOnUiThread(runnable);
    }

    /**
     * Reads extras → BUNDLE_EXTRA bundle → REFERRER string. It returns early with mReferer
     * untouched when the intent, extras or nested bundle is missing; a missing REFERRER inside the
     * bundle sets mReferer to null.
     */
    private void handleBundleExtraData(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            Log.d(TAG, "intent has no extra data");
            return;
        }
        Bundle bundle = intent.getExtras().getBundle(FenveVio.BUNDLE_EXTRA);
        if (bundle == null) {
            Log.d(TAG, "handle bundle extra data, bundle is null");
            return;
        }
        String referer = bundle.getString(FenveVio.REFERRER);
        Log.d(TAG, "handle bundle extra data, read referer is " + referer);
        mReferer = referer;
    }

    private JSONObject lastOpenUrlData = null;

    /**
     * Returns a fresh empty object until a URL has been handled, and otherwise the stored object
     * itself, so changes made by the caller affect later reads.
     */
    public JSONObject getLastOpenUrlData() {
        if (lastOpenUrlData == null ) {
            return new JSONObject();
        }
        return lastOpenUrlData;
    }

    private void handleOpenUrl(String url) {
        JSONObject data = new JSONObject();
        try {
            data.put("type", "handleOpenUrl");
            data.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        lastOpenUrlData = data;
        onLuaCallback(APP_EVENT, APP_ON_URL, data, null);
    }

    /**
     * Sends {"type":"networkStateChange","state":value} with cbid 10, where value comes from the
     * status object.
     */
    private void networkStateChange(EjoyNetStatus status) {
        JSONObject data = new JSONObject();
        try {
            data.put("type", "networkStateChange");
            data.put("state", status.getValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        onLuaCallback(APP_EVENT, APP_NETWORK_STATE_CHANGE, data, null);
    }

    /**
     * Runs only once, because later calls see the existing monitor, and only on API level 30 or
     * higher. On older devices configurations stays empty until onConfigurationChanged fills it.
     */
    private void initFoldMonitor(final Activity mActivity) {
        if (this.foldStateMonitor != null) {
            return;
        }

        if (Build.VERSION.SDK_INT < 30) {
            return;
        }

        // Seeds the shared description before the monitor exists, so the first fold event sends
        // width, height, is_dark, orientation and scale along with the fold values.
        try {
            configurations.put("width", DisplayUtil.getScreenWidth(mActivity));
            configurations.put("height", DisplayUtil.getScreenHeight(mActivity));
            configurations.put("is_dark", DisplayUtil.isDarkMode(mActivity));
            configurations.put("orientation", mActivity.getResources().getConfiguration().orientation);
            configurations.put("scale", DisplayUtil.getDisplayDensity(mActivity));
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.foldStateMonitor = new WindowFoldStateMonitor(mActivity, new WindowFoldStateMonitor.Callback() {
            @Override
            public void onStateChanged(int state, float angle) {
                try {
                    // Fold values are written into the same shared object, so they persist into
                    // later configuration events sent by onConfigurationChanged.
                    configurations.put("fold_angle", angle);
                    configurations.put("fold_state", state);
                } catch (Exception e) {}
                invokeConfigurationsChanged(configurations);
            }
        });
    }

    /**
     * obj is only tested for null; the text sent is always the shared configurations object. A
     * null argument sends "{}" with cbid 3.
     */
    private void invokeConfigurationsChanged(JSONObject obj) {

        JSONObject __checkStatus = obj;
        String jsonString = "{}";
        if (__checkStatus instanceof JSONObject) {
            jsonString = configurations.toString();
        }

        onLuaCallback(APP_EVENT, APP_ON_CONFIGURATION_CHANGE, jsonString, null);
    }

    /**
     * Empty string until the first doString or doBuffer runnable has finished.
     */
    public String getLastResult()
    {
        return this.lastRet;
    }

    public long getLuaState(){
        return this.luaState;
    }

    public Context getAppCtx(){ return mAppCtx;}


    public Activity getCtx(){
        return mActivity;
    }

    public String getReferer() { return mReferer; }

    /**
     * Same as the three-argument init with no SDK event handler.
     */
    public void init(final Activity main,LuaCallbackHandler handler) {
        init(main, handler, null);
    }

    /**
     * Dispatches queued callbacks against the luaState argument, not the field. With once=true it
     * stops after one dispatch and returns true; otherwise it drains everything and returns false.
     * For example, three queued actions with once=false are all dispatched and the result is
     * false.
     */
    public boolean tick(long luaState,boolean once){
        LuaCallbackAction action;
        while ((action = pollAction()) != null){
            onLuaCallback(luaState,action.cb_type,action.cbid,action.msg,action.chunk);
            if (once){
                return true;
            }
        }
        return false;
    }

    /**
     * Takes the FIFO head first and the lossable slot only when the FIFO is empty, so a lossable
     * callback is always delivered after every queued non-lossable one.
     */
    public LuaCallbackAction pollAction(){
        LuaCallbackAction action = actionQueue.poll();
        if (action == null){
            action = this.singleLossableAction;
            this.singleLossableAction = null;
        }
        return action;
    }
    /**
     * Drains the FIFO in arrival order and then the lossable slot, all under the FIFO lock. It
     * returns an empty list when nothing is pending.
     */
    public ArrayList<LuaCallbackAction> pollActions(){
        ArrayList<LuaCallbackAction> actions = new ArrayList<>();

        synchronized (actionQueue) {
            LuaCallbackAction action;
            while ((action = actionQueue.poll()) != null) {
                actions.add(action);
            }
            if (this.singleLossableAction != null) {
                actions.add(this.singleLossableAction);
                this.singleLossableAction = null;
            }
        }
        return actions;
    }

    /**
     * msg must be non-null because it is converted with toString. A lossable callback may be
     * replaced by a newer one while the state is not ready.
     */
    public void onLossableLuaCallback(String cb_type,int cbid,JSONObject msg,byte[] chunk){

        if (luaState == 0){
            //lua state not ready, add callback to queue
            addActionToQueue(new LuaCallbackAction(cb_type,cbid,msg.toString(),chunk),true);
        }else {
            onLuaCallbackWithInnerState(cb_type,cbid,msg.toString(),chunk,true);
        }
    }

    /**
     * Non-lossable path: every call is either queued or dispatched, never overwritten.
     */
    public void onLuaCallback(final String cb_type,final int cbid,final String msg,final byte[] chunk){

        if (luaState == 0){
            //lua state not ready, add callback to queue
            addActionToQueue(new LuaCallbackAction(cb_type,cbid,msg,chunk),false);
        }else {
            onLuaCallbackWithInnerState(cb_type,cbid,msg,chunk,false);
        }
    }
    /**
     * The runnable checks luaState again because luaFree may zero it between posting and running;
     * in that case the callback is queued again with its lossable flag. Without a handler it calls
     * native code synchronously on the caller's thread.
     */
    private void onLuaCallbackWithInnerState(final String cb_type,final int cbid,final String msg,final byte[] chunk,final boolean lossable){
        if (mLuaCallbackHandler != null) {
            mLuaCallbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (luaState == 0) {
                        LuaCallbackAction action = new LuaCallbackAction(cb_type,cbid,msg,chunk);
                        addActionToQueue(action, lossable);
                    }else{
                        invokeFenvevioJniLuaCallback(luaState,cb_type, cbid, msg, chunk);
                    }
                }
            });
        } else {
            invokeFenvevioJniLuaCallback(luaState,cb_type, cbid, msg, chunk);
        }
    }
    /**
     * Converts msg with toString, so a null msg throws here.
     */
    public void onLuaCallback(final String cb_type,final int cbid,final JSONObject msg,final byte[] chunk){
        onLuaCallback(cb_type,cbid,msg.toString(),chunk);
    }
    /**
     * mActivity, mAppCtx and the callback handler are set first, because the posted runnable and
     * later dispatches depend on them. The SDK setup is posted to the UI thread: it runs
     * immediately when init is called on the UI thread and later otherwise, so getLuaChannel may
     * still return null right after init returns.
     */
    public void init(final Activity main,LuaCallbackHandler handler,SDKEventHandler sdkEventHandler){
        long s = System.currentTimeMillis();
        mActivity = main;
        mAppCtx = main.getApplicationContext();
        mLuaCallbackHandler = handler;
        metaData = SDKProxy.getInstance().getFenvevioObj(main);
        try {
            File dir = main.getApplication().getApplicationContext().getFilesDir();
            // getFilesDir can return null, and logging is configured only when a directory exists;
            // any failure here is printed and does not stop init.
            if(dir != null){
                EjoyLogConfig config = new EjoyLogConfig.Builder().setPath(dir.getAbsolutePath()).build();
                EjoyLog.init(config);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        main.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FenvevioInit.init(mActivity, mDelegateImpl,sdkEventHandler);
                SDKCall.getIntance().init("lua",mActivity);
                SDKProxy.getInstance().setAuthListener(mActivity,mAuthListener);
                SDKProxy.getInstance().setPayListener(mActivity,mPayListener);
                SDKProxy.getInstance().setExitListener(mActivity,mExitListener);
                mLuaCallAdapter = new LuaCallAdapter(null);
            }
        });
        long e = System.currentTimeMillis();
        // The logged cost covers only the synchronous part, since the SDK setup may still be
        // pending on the UI thread.
        LogUtil.i(TAG,"init cost="+(e-s));

        //network init
        if(mManager == null) {
            Context ctx = main.getApplication().getApplicationContext();
            mManager = new EjoyNetAnalysisManager(ctx);
        }

        launchBatteryInfo = DeviceInfoUtil.getBatteryInfo();

        // Screen and fold tracking starts once, on the first init or initWithJS call made on API
        // level 30 or higher.
        initFoldMonitor(main);
    }
    //lua 初始化
    public void luaInit(long passiveState,boolean fromPassive) {
        // Needs FenveVioApplicationHelper.appCtx to be set. In non-passive mode a zero
        // passiveState creates a new state; in passive mode a zero state logs and returns, but
        // mIsPassiveMode has already been updated. Queued callbacks are not flushed here, so the
        // host must drain them with tick, pollAction or pollActions.
        long s = System.currentTimeMillis();
        mAssetMgr = FenveVioApplicationHelper.appCtx.getAssets();

        mIsPassiveMode = fromPassive;
        if (passiveState == 0 ) {
            if (mIsPassiveMode) {
                Log.e(TAG, "luastate should be past in passive mode");
                return;
            }
            passiveState = invokeFenvevioJniLuaNewState();
        }
        if (mIsPassiveMode) {
            // Passing the same state twice only logs a warning; the queue is still cleared and
            // native init still runs again on that state.
            if (this.mLuaPassiveState!=0 && this.mLuaPassiveState == passiveState){
                Log.w(TAG, "luaState has been set: " + this.mLuaPassiveState);
            }
            clearLuaCallbackQueue();
            invokeFenvevioJniInit(passiveState, mAssetMgr);
            this.mLuaPassiveState = passiveState;

        } else {

            // Leaving passive mode forgets the caller-supplied handle; luaState takes the value
            // returned by native init, which can differ from the handle passed in.
            this.mLuaPassiveState = 0;
            luaState = invokeFenvevioJniInit(passiveState, mAssetMgr);
            Log.d(TAG, "setup luaState: " + luaState + "/" + passiveState);
        }
        long e = System.currentTimeMillis();
        // The AgreementCheck call after this runs on every path that reaches the end, passive or
        // not.
        LogUtil.i(TAG,"luaInit cost="+(e-s));
        // 全局挑错
        AgreementCheck.getInstance().check();
    }
    //lua 主动销毁
    public void luaClose(){
        // A no-op when already zero. Otherwise the native close runs first and luaFree then
        // discards pending callbacks and zeroes the handle, so nothing is dispatched to the closed
        // state.
        if(luaState == 0) {
            LogUtil.d(TAG, "luaClose already closed, return");
            return;
        }
        invokeFenvevioJniLuaClose(luaState);
        luaFree();
    }
    //lua 被动销毁
    public void luaFree(){
        // Use this alone when the native side has already released the state. Later callbacks are
        // queued again because luaState becomes zero.
        clearLuaCallbackQueue();
        EjoyDownloadBatchSubmitManager.getInstance().clearCallbackMsg();

        luaState = 0;
    }
    /**
     * Code sent while luaState is zero is logged and dropped, not queued, unlike callbacks.
     * Execution is posted, so getLastResult right after this call still returns the previous
     * result.
     */
    public void doString(final String luaCode){
        if (luaState != 0) {
            if (mLuaCallbackHandler != null) {
                mLuaCallbackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checks again inside the runnable, because the state may have been freed
                        // after posting.
                        if (luaState == 0) return;
                        lastRet = invokeFenvevioJniNativeDoString(luaState, luaCode);
                        LogUtil.i("doString, luaState:" + luaState + " ,lastRet: " + lastRet);
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (luaState == 0) return;
                        lastRet = invokeFenvevioJniNativeDoString(luaState, luaCode);
                        LogUtil.i("doString, luaState:" + luaState + " ,lastRet: " + lastRet);
                    }
                });
            }
        } else {
            Log.e(TAG, "luaState == 0, luaCode=" + luaCode);
        }
    }
    /**
     * buffer must be non-null because its length is read when the runnable runs. As with doString,
     * nothing runs if luaState is zero at call time.
     */
    public void doBuffer(final byte[] buffer,final String luaBufferName){
        if (luaState != 0) {
            if (mLuaCallbackHandler != null) {
                mLuaCallbackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (luaState == 0) return;
                        lastRet = invokeFenvevioJniNativeDoBuffer(luaState, buffer, buffer.length, luaBufferName);
                        LogUtil.i("doByteArray, luaState:" + luaState + " ,lastRet: " + lastRet);
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (luaState == 0) return;
                        lastRet = invokeFenvevioJniNativeDoBuffer(luaState, buffer, buffer.length, luaBufferName);
                        LogUtil.i("doByteArray, luaState:" + luaState + " ,lastRet: " + lastRet);
                    }
                });
            }
        } else {
            Log.e(TAG, "luaState == 0, luaCode=" + buffer);
        }
    }

    /**
     * Loads the loader without changing the resource path beyond passing null to the two-argument
     * version.
     */
    public void initLuaLoader(boolean dobuffer) {
        initLuaLoader(null, dobuffer);
    }
    /**
     * Points Lua resource loading at resPath (null here for the no-path overload) and then runs
     * the loader script under a chunk name like "fenvevio_lua/fenvevio_loader.lua". The dobuffer
     * flag has no effect in this method.
     */
    public void initLuaLoader(String resPath, boolean dobuffer) {
        EjoyRes.updateLuaResAssetsPath(resPath);
        byte[] luaCode = EjoyRes.readLuaLoaderContent(mActivity);
        doBuffer(luaCode, RES_TYPE_EJOY_LUA + "/fenvevio_loader.lua");
    }

    /**
     * Returns null until init's posted UI runnable or initWithJS has created the adapter.
     */
    public ISDK getLuaChannel(){
        return mLuaCallAdapter;
    }
    /**
     * Does nothing while the adapter is null; exceptions from the call are printed and not
     * rethrown.
     */
    public void invoke(String target, String method, Object... args) {
        if (mLuaCallAdapter != null) {
            try {
                mLuaCallAdapter.invoke(target, method, args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Thin pass-throughs with the current activity; results come back through mAuthListener,
     * mPayListener and mExitListener, which were registered during init.
     */
    public void exit(String channel){
        SDKProxy.getInstance().exit(channel,mActivity);
    }
    public void login(String channel,final JSONObject params){
        SDKProxy.getInstance().login(channel,mActivity,params);
    }
    public void logout(String channel){
        SDKProxy.getInstance().logout(channel,mActivity,null);
    }
    public void pay(String channel,String product_code,JSONObject params){
        SDKProxy.getInstance().pay(channel,mActivity,product_code,params);
    }
    public void setPlayerInfo(String channel,String info_type,JSONObject params){
        SDKProxy.getInstance().setPlayerInfo(channel,mActivity,info_type,params);
    }

    /**
     * Turns SDK auth results into "login", "switch" and "logout" events keyed by channel. Success
     * payloads carry succ, channel, channel_product_code, user_id, token and ext_params, with
     * ext_params falling back to an empty object.
     */
    private AuthListener mAuthListener = new AuthListener() {

        @Override
        public void onSwitch(UserInfo userInfo,JSONObject ejoy_info) {
            Log.d(TAG, "unisdk switch success");
            JSONObject result = new JSONObject();
            try {
                result.put("succ", true);
                result.put("channel", userInfo.channel);
                result.put("channel_product_code", userInfo.channelProductCode);
                result.put("user_id", userInfo.userId);
                result.put("token", userInfo.token);
                result.put("ext_params", ejoy_info == null ? new JSONObject():ejoy_info);
                SDKCall.getIntance().onUnisdkEvent(userInfo.channel, "switch", result,null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLoginSuccess(UserInfo userInfo,JSONObject params) {
            Log.d(TAG, "unisdk login success");

            JSONObject result = new JSONObject();

            try {
                result.put("succ", true);
                result.put("channel", userInfo.channel);
                result.put("channel_product_code", userInfo.channelProductCode);
                result.put("user_id", userInfo.userId);
                result.put("token", userInfo.token);
                result.put("ext_params", params == null ? new JSONObject():params);
                SDKCall.getIntance().onUnisdkEvent(userInfo.channel, "login", result,null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        @Override
        public void onLoginFailure(String channel, AUTH_ERROR errorCode, String message,JSONObject params) {
            Log.d(TAG, "unisdk login failure");
            JSONObject result = new JSONObject();

            try {
                result.put("succ", false);
                result.put("channel", channel);
                // Login failure codes are the negated enum ordinal, so ordinal 3 is sent as -3 and
                // ordinal 0 as 0.
                result.put("code", -errorCode.ordinal());
                result.put("msg", message);
                result.put("ext_params", params == null ? new JSONObject() : params);
                SDKCall.getIntance().onUnisdkEvent(channel, "login", result,null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLogout(String channel,JSONObject params) {
            JSONObject result = new JSONObject();
            try {
                result.put("channel", channel);
                // Passing a null params to org.json put removes the key, so a null logout params
                // leaves ext_params out of the event entirely.
                result.put("ext_params", params);
                SDKCall.getIntance().onUnisdkEvent(channel, "logout", result,null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Pay events use the key "ext" rather than "ext_params", and failure codes are the plain
     * ordinal, so ordinal 3 is sent as 3.
     */
    private PayListener mPayListener = new PayListener() {
        @Override
        public void onSuccess(String channel, String orderId, JSONObject params) {
            JSONObject result = new JSONObject();

            try {
                result.put("succ", true);
                result.put("channel", channel);
                result.put("order_id", orderId);
                result.put("ext", params == null ? new JSONObject() : params);
                SDKCall.getIntance().onUnisdkEvent(channel, "pay", result,null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(String channel, String orderId, PAY_ERROR errorCode, String message,JSONObject params) {
            JSONObject result = new JSONObject();

            try {
                result.put("succ", false);
                result.put("channel", channel);
                result.put("order_id", orderId);
                result.put("code", errorCode.ordinal());
                result.put("msg", message);
                result.put("ext", params == null ? new JSONObject() : params);
                SDKCall.getIntance().onUnisdkEvent(channel, "pay", result,null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Both outcomes share the "exit" event name and differ only in succ: true for exit and false
     * for cancel.
     */
    private ExitListener mExitListener = new ExitListener() {
        @Override
        public void onExit(String channel) {
            try {
                JSONObject result = new JSONObject();
                result.put("channel", channel);
                result.put("succ", true);
                SDKCall.getIntance().onUnisdkEvent(channel, "exit", result,null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCancel(String channel) {
            try {
                JSONObject result = new JSONObject();
                result.put("channel", channel);
                result.put("succ", false);
                SDKCall.getIntance().onUnisdkEvent(channel, "exit", result,null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * The initWithJS overloads fill in defaults (null params, dobuffer false, no listener, no
     * loader dir, no SDK event handler, no callback handler) and all end in the eight-argument
     * version.
     */
    public void initWithJS(final Activity mainActivity, JSHandler jsHandler) {
        initWithJS(mainActivity, null, jsHandler, false);
    }
    public void initWithJS(final Activity mainActivity, HashMap<String, String> params, final JSHandler jsHandler) {
        initWithJS(mainActivity, params, jsHandler, false);
    }
    public void initWithJS(final Activity mainActivity, HashMap<String, String> params, final JSHandler jsHandler, final boolean dobuffer) {
        initWithJS(mainActivity, params, jsHandler, dobuffer, null);
    }
    public void initWithJS(final Activity mainActivity, HashMap<String, String> params, final JSHandler jsHandler, final boolean dobuffer, final FenvevioInit.InitListener initListener) {
        initWithJS(mainActivity, params, jsHandler, dobuffer, initListener, null);
    }
    public void initWithJS(final Activity mainActivity, HashMap<String, String> params, final JSHandler jsHandler, final boolean dobuffer, final FenvevioInit.InitListener initListener, final String loaderDir) {
        initWithJS(mainActivity, params, jsHandler, dobuffer, initListener, loaderDir, null);
    }
    public void initWithJS(final Activity mainActivity, HashMap<String, String> params, final JSHandler jsHandler, final boolean dobuffer, final FenvevioInit.InitListener initListener, final String loaderDir, final SDKEventHandler sdkEventHandler) {
        initWithJS(mainActivity, params, jsHandler, dobuffer, initListener, loaderDir, sdkEventHandler, null);
    }
    /**
     * Selects JS mode in SDKCall and casts the resulting call object to JSCall, so that mode must
     * produce a JSCall. Unlike init, the adapter, listeners and SDK setup are created on the
     * calling thread, and the state is initialised only after FenvevioInit reports success.
     */
    public void initWithJS(final Activity mainActivity, HashMap<String, String> params, final JSHandler jsHandler, final boolean dobuffer, final FenvevioInit.InitListener initListener, final String loaderDir, final SDKEventHandler sdkEventHandler, LuaCallbackHandler callbackHandler) {
        long start = System.currentTimeMillis();

        mActivity = mainActivity;
        mAppCtx = mainActivity.getApplicationContext();
        metaData = SDKProxy.getInstance().getFenvevioObj(mainActivity);
        SDKCall.getIntance().init("js", mActivity);
        JSCall jsCall = (JSCall) SDKCall.getIntance().getSDKCall();
        jsCall.setJSHandler(jsHandler);

        mLuaCallAdapter = new LuaCallAdapter(params);

        try {
            File dir = mainActivity.getApplication().getApplicationContext().getFilesDir();
            if(dir != null){
                EjoyLogConfig config = new EjoyLogConfig.Builder().setPath(dir.getAbsolutePath()).build();
                EjoyLog.init(config);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        // A caller-supplied handler is used as is; otherwise callbacks and code execution are
        // posted to the activity's UI thread.
        if (callbackHandler != null) {
            LogUtil.d(TAG, "use outside luaCallbackHandler2");
        } else {
            LogUtil.d(TAG, "use mainthread luaCallbackHandler2");
            callbackHandler = new LuaCallbackHandler() {
                @Override
                public void post(Runnable runnable) {
                    runOnUiThread(runnable);
                }
            };
        }
        mLuaCallbackHandler = callbackHandler;

        final HashMap<String, String> finalParams = params;
        FenvevioInit.init(mActivity, mDelegateImpl, sdkEventHandler);
        FenvevioInit.setInitListener(new FenvevioInit.InitListener() {
            @Override
            public void onSuccess() {
                // Only the exact string "false" for init_lua_state skips state setup; "False" or
                // any other value still initialises it.
                boolean shouldInitJsLoader = true;
                if (finalParams != null) {
                    String isInit = finalParams.get("init_lua_state");
                    if ("false".equals(isInit)) {
                        shouldInitJsLoader = false;
                    }
                }

                // Order matters: luaInit must set luaState first, because initLuaLoader and
                // initParams go through doBuffer and doString, which drop work while the state is
                // zero. The loader is posted before the params script.
                if (shouldInitJsLoader) {
                    LogUtil.d(TAG, "init lua state begin");
                    FenveVio.getInstance().luaInit(0, false);
                    FenveVio.this.initLuaLoader(loaderDir, dobuffer);
                    initParams(finalParams);
                } else {
                    LogUtil.d(TAG, "no need init lua, skip");
                }

                Log.d(TAG, "initWithJS all native onSuccess");
                // The caller's listener is told about success after state setup has been
                // scheduled, whether or not setup was skipped.
                if (initListener != null) {
                    initListener.onSuccess();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // On failure no state is created, so callbacks keep queueing.
                Log.d(TAG, "initWithJS all native onFailure, code:" + code + ", message:" + message);
                if (initListener != null) {
                    initListener.onFailure(code, message);
                }
            }
        });

        SDKProxy.getInstance().setAuthListener(mActivity, mAuthListener);
        SDKProxy.getInstance().setPayListener(mActivity, mPayListener);
        SDKProxy.getInstance().setExitListener(mActivity, mExitListener);

        //network init
        if(mManager == null) {
            Context ctx = mainActivity.getApplication().getApplicationContext();
            mManager = new EjoyNetAnalysisManager(ctx);
        }

        initFoldMonitor(mainActivity);

        long end = System.currentTimeMillis();
        LogUtil.i(TAG, "initWithJS cost=" + (end - start));
    }

    /**
     * Null params, or a missing or empty init_params_script, do nothing. Otherwise the script runs
     * through doString on the callback handler.
     */
    private void initParams(HashMap<String, String> params) {
        if (params == null) {
            return;
        }
        String luaScript = params.get(INIT_PARAMS_SCRIPT);
        if (luaScript != null && luaScript.length() > 0) {
            LogUtil.i("do lua-script: " + luaScript);
            doString(luaScript);
        }
    }
    /*-----------------------------------------------------------------------------------------------------------------*/
    /*-----------------------------------------------------------------------------------------------------------------*/
    /*-----------------------------------------LIFE CYCLE--------------------------------------------------------------*/
    /*-----------------------------------------------------------------------------------------------------------------*/
    public void networkMonitorStart() {
        // Does nothing until init or initWithJS has created the manager; each status change
        // becomes a cbid 10 callback.
        if(mManager != null) {
            mManager.register(new EjoyOnSdkListener() {
                @Override
                public void onNetworkStatusChanged(EjoyNetworkInfo networkInfo) {
                    networkStateChange(networkInfo.getNetStatus());
                }
            });
        }
    }

    /**
     * 网络监听停止
     */
    public void networkMonitorStop() {
        if(mManager != null) {
            mManager.unregister();
        }
    }

    /**
     * Returns null when no manager exists yet.
     */
    public EjoyNetworkInfo getNetworkCurrentState(){
        EjoyNetworkInfo info = null;
        if (mManager != null) {
            info = mManager.checkNetworkStatus();
        }
        return info;
    }

    /**
     * SDKProxy is told about the change immediately, and the lifecycle event is issued right away.
     * The configuration event is built in a runnable posted with zero delay to the UI handler.
     * Width and height are converted from dp to pixels, and the same values are broadcast locally
     * under ACTION_CONFIG_CHANGED.
     */
    public void onConfigurationChanged(final Activity activity, final Configuration newConfig) {
        SDKProxy.getInstance().onConfigurationChanged(activity, newConfig);

        UIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    configurations.put("width", DisplayUtil.dip2px(activity, newConfig.screenWidthDp));
                    configurations.put("height", DisplayUtil.dip2px(activity, newConfig.screenHeightDp));
                    configurations.put("is_dark", (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES);
                    configurations.put("orientation", newConfig.orientation);

                    // Fold values are refreshed only while the monitor's sensor is awake;
                    // otherwise the previous fold values stay in the shared object.
                    if (FenveVio.this.foldStateMonitor != null && FenveVio.this.foldStateMonitor.isSensorWakeup()) {
                        configurations.put("fold_angle", FenveVio.this.foldStateMonitor.getFoldAngle());
                        configurations.put("fold_state", FenveVio.this.foldStateMonitor.getDeviceState());
                    }

                    // Scale is densityDpi divided by 160, so 480 dpi gives 3.0 and 320 dpi gives
                    // 2.0.
                    if (Build.VERSION.SDK_INT >= 17) {
                        configurations.put("scale", newConfig.densityDpi / (float) 160);
                    } else {
                        configurations.put("scale", DisplayUtil.getDisplayDensity(activity));
                    }

                    Intent intent = new Intent();
                    intent.putExtra("orientation", newConfig.orientation);
                    intent.putExtra("width", DisplayUtil.dip2px(activity, newConfig.screenWidthDp));
                    intent.putExtra("height", DisplayUtil.dip2px(activity, newConfig.screenHeightDp));
                    intent.setAction(ACTION_CONFIG_CHANGED);
                    EjoyLocalBroadcastCompat.sendBroadcast(activity, intent);
                } catch (Exception e) { }

                // Runs after the try block, so the shared object is sent even if one of the puts
                // or the broadcast threw partway through.
                invokeConfigurationsChanged(configurations);
            }
        }, 0);
        notifyLifeCycleToLua("onConfigurationChanged");
    }

    public static final String ACTION_CONFIG_CHANGED = "com.torbenix.fenvevio.broadcast.configChanged";

    /**
     * A data Uri is forwarded as an opened URL (cbid 0) before the lifecycle event; intents
     * without data only produce the lifecycle event.
     */
    public void onNewIntent(final Activity activity, Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            String url = uri.toString();
            Log.d(TAG, url);
            handleOpenUrl(url);
        }
        LocalNotificationManager.onNewIntent(activity, intent);
        SDKProxy.getInstance().onNewIntent(activity, intent);
        notifyLifeCycleToLua("onNewIntent");
    }

    public void onDestroy(final Activity activity) {
        SDKProxy.getInstance().onDestroy(activity);
        notifyLifeCycleToLua("onDestroy");
        AudioMuteManager.getInstance().stopListenOnDestroy();
    }

    /**
     * The intent is not read; Lua always receives "{}" with cbid 2.
     */
    public void onBackPress(Intent intent) {
        onLuaCallback(APP_EVENT, APP_ON_BACK_PRESS, "{}", null);
    }

    /**
     * The stopped flag is set before anything else, so isStopped is already true while SDKs handle
     * the stop. Lua gets both the cbid 1 event and the "onStop" lifecycle event.
     */
    public void onStop(final Activity activity) {
        mIsStopped = true;
        SDKProxy.getInstance().onStop(activity);
        onLuaCallback(APP_EVENT, APP_ON_STOP, "{}", null);
        notifyLifeCycleToLua("onStop");
    }

    public void onRestart(final Activity activity) {
        SDKProxy.getInstance().onRestart(activity);
        notifyLifeCycleToLua("onRestart");
    }

    public void onStart(final Activity activity) {
        mIsStopped = false;
        SDKProxy.getInstance().onStart(activity);
        notifyLifeCycleToLua("onStart");
    }

    /**
     * Records the process id first. When the relaunch check finishes the activity, it returns
     * before the referrer, URL handling, launchTime and the audio listener are set up.
     */
    public void onCreate(final Activity activity) {
        Intent intent = activity.getIntent();
        currentPid = android.os.Process.myPid();
        if (FenveVio.firstTaskStartFromSDKVM) {
            Log.d(TAG, String.format("onCreate flag=0x%x", activity.getIntent().getFlags()));
            String action = intent.getAction();
            // Matches a launcher MAIN intent delivered to an activity that is not its task's root
            // and was brought to the front.
            if (!activity.isTaskRoot()
                    && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && Intent.ACTION_MAIN.equals(action)
                    && (intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                activity.finish();
                return;
            }
        }

        handleBundleExtraData(intent);

        // The launch URL is handled inside the UI runnable together with the notification and SDK
        // onCreate calls.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LocalNotificationManager.onCreate(activity);
                SDKProxy.getInstance().onCreate(activity);

                Uri uri = activity.getIntent().getData();
                if (uri != null) {
                    String url = uri.toString();
                    Log.d(TAG, url);
                    handleOpenUrl(url);
                }
            }
        });
        launchTime = new Date().getTime();
        // The listener is registered under TAG. Each change sends isMute and the stream type,
        // labelled ringerMode, with cbid 11.
        AudioMuteManager.getInstance().addAudioMuteChangeListener(TAG, new AudioMuteManager.AudioMuteChangeListener() {
            @Override
            public void onAudioMuteChanged(int streamType) {
                JSONObject data = new JSONObject();
                try {
                    boolean isMute = AudioMuteManager.getInstance().isMute(streamType);
                    data.put("type", "audioMuteChange");
                    data.put("isMute", isMute);
                    data.put("ringerMode", streamType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                onLuaCallback(APP_EVENT, APP_AUDIO_MUTE_CHANGE, data, null);
            }
        });
        AudioMuteManager.getInstance().startListenOnCreate();
    }

    public void onSaveInstanceState(final Activity activity, Bundle outState) {
        SDKProxy.getInstance().onSaveInstanceState(activity, outState);
    }
    /**
     * Returns early, without notifying SDKs or Lua, when resultCode equals the permission helper's
     * request code. Otherwise the lifecycle event carries {"requestCode":..,"resultCode":..}.
     */
    public void onActivityResult(Activity activity,int requestCode, int resultCode, final Intent data) {
        if (resultCode == EjoyPermissionHelper.REQUEST_PERMISSION_CODE) {
            return;
        }
        SDKProxy.getInstance().onActivityResult(activity, requestCode, resultCode, data);

        try {
            JSONObject json = new JSONObject();
            json.put("requestCode", requestCode);
            json.put("resultCode", resultCode);
            notifyLifeCycleToLua("onActivityResult", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Notification, SDK and shake handling are paused before Lua hears "onPause".
     */
    public void onPause(final Activity activity) {
        LocalNotificationManager.onPause();
        SDKProxy.getInstance().onPause(activity);
        EjoyShakeManager.getInstance().onPause();
        notifyLifeCycleToLua("onPause");
    }
    /**
     * GrantDelegate is resumed before the SDK proxy, and Lua hears "onResume" last.
     */
    public void onResume(final Activity activity) {
        LocalNotificationManager.onResume();
        GrantDelegate.onResume();
        SDKProxy.getInstance().onResume(activity);
        EjoyShakeManager.getInstance().onResume();
        notifyLifeCycleToLua("onResume");
    }
    /**
     * Routes the message according to the call object SDKCall holds: JSCall in JS mode, LuaCall in
     * Lua mode. Any other type is ignored.
     */
    public void onJSMessage(String msg) {
        Call sdkcall = SDKCall.getIntance().getSDKCall();
        if (sdkcall instanceof JSCall) {
            JSCall jsCall = (JSCall) sdkcall;
            jsCall.onJSMessage(msg);
        } else if (sdkcall instanceof LuaCall) {
            LuaCall rawCall = (LuaCall)sdkcall;
            rawCall.dispatchLuaMessage(msg);
        }
    }

    private void notifyLifeCycleToLua(String life) {
        notifyLifeCycleToLua(life, null);
    }
    /**
     * Builds {"life":name} and adds "data" only when data is non-null, for example
     * {"life":"onActivityResult","data":{"requestCode":1,"resultCode":0}}. It is sent non-lossably
     * with cbid 12.
     */
    private void notifyLifeCycleToLua(String life, JSONObject data) {
        JSONObject json = new JSONObject();
        try {
            json.put("life", life);
            if (data != null) {
                json.put("data", data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        onLuaCallback(APP_LIFE_CIRCLE_EVENT, APP_LIFE_CIRCLE, json.toString(), null);
    }

    /*-----------------------------------------------------------------------------------------------------------------*/
    /*-----------------------------------------------------------------------------------------------------------------*/

    private void onLuaCallback(long luaStatePtr,String cb_type, int cbid, String data,byte[] chunk){
        // Used by tick. It does not check luaState and dispatches to the handle passed in, even if
        // the field has changed since the action was queued.
        if (mLuaCallbackHandler != null) {
            mLuaCallbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    invokeFenvevioJniLuaCallback(luaStatePtr, cb_type, cbid, data, chunk);
                }
            });
        } else {
            invokeFenvevioJniLuaCallback(luaStatePtr, cb_type, cbid, data, chunk);
        }
    }

    /**
     * True between onStop and the next onStart, and false before the first onStop.
     */
    private boolean mIsStopped = false;

    public boolean isStopped() {
        return mIsStopped;
    }
}
