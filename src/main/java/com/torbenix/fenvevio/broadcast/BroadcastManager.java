/*
 * Single process-wide instance that sends Intents with one fixed action through
 * EjoyLocalBroadcastCompat and receives them with a receiver registered for that action. Each send
 * stamps an upper-cased channel into the extras. Received broadcasts that carry a channel go to
 * SDKProxy. Those without one are answered through a callback registered at send time under its
 * hashCode. init must run before sending, because sending uses the stored context, and uninit
 * unregisters the receiver and drops that context.
 */
package com.torbenix.fenvevio.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.torbenix.fenvevio.androidcompact.EjoyLocalBroadcastCompat;
import com.torbenix.fenvevio.utils.LogUtil;
import com.torbenix.unisdk.SDKProxy;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class BroadcastManager {

    private static final String TAG = "Fenvevio#BroadcastManager";

    /**
     * The holder class makes the JVM create the instance once, on the first call.
     */
    public static final BroadcastManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private Context mContext;

    /**
     * Pending callbacks by id. An entry leaves only when a matching reply arrives or through
     * removeBroadcastCallback.
     */
    private Map<Integer, BroadcastCallback> mCallbackList = new ConcurrentHashMap<>();

    private InnerBroadcastReceiver mBroadcastReceiver;

    private BroadcastManager() {

    }

    private static class SingletonHolder {

        private static final BroadcastManager INSTANCE = new BroadcastManager();
    }

    public BroadcastCallback getBroadcastCallback(int callbackId) {
        return mCallbackList.get(callbackId);
    }

    public BroadcastCallback getBroadcastCallback(Bundle bundle) {
        // A missing id reads as 0, the Bundle default.
        int callbackId = bundle.getInt("callback_id");
        return mCallbackList.get(callbackId);
    }

    public void init(final Context context) {
        this.mContext = context;

        mBroadcastReceiver = new InnerBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.INTENT_FILTER_FENVEVIO_BROADCAST);
        EjoyLocalBroadcastCompat.registerReceiver(mContext, mBroadcastReceiver, intentFilter);
    }

    public void removeBroadcastCallback(int callbackId) {
        mCallbackList.remove(callbackId);
    }

    public boolean sendBroadcast(String channel, Bundle bundle) {
        return sendBroadcast(channel, bundle, null);
    }

    /**
     * 发送广播
     *
     * @param channel 通道号
     * @param bundle 数据
     */
    public boolean sendBroadcast(String channel, Bundle bundle, BroadcastCallback broadcastCallback) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        // A null or empty channel becomes "", and any other is upper-cased; for example,
        // "security" is sent as "SECURITY".
        channel = TextUtils.isEmpty(channel) ? "" : channel.toUpperCase();

        Intent intent = new Intent();
        intent.setAction(Constants.INTENT_FILTER_FENVEVIO_BROADCAST);
        // The caller's bundle is written into, not copied.
        bundle.putString(Constants.INTENT_EXTRAS_KEY_CHANNEL, channel);

        if (broadcastCallback != null) {
            // Two callbacks with equal hashCodes share an id, and the later one replaces the
            // earlier.
            int callbackId = broadcastCallback.hashCode();
            mCallbackList.put(callbackId, broadcastCallback);
            bundle.putInt(Constants.INTENT_EXTRAS_KEY_CALLBACK_ID, callbackId);
        }

        intent.putExtras(bundle);
        return EjoyLocalBroadcastCompat.sendBroadcast(mContext, intent);

    }

    public boolean sendBroadcast(JSONObject jsonData) {
        if (jsonData == null) {
            return false;
        }

        Bundle bundle = new Bundle();
        // The whole JSON is forwarded as a string under params. Its channel field picks the
        // channel and reads as "" when absent.
        bundle.putString("params", jsonData.toString());

        String channel = jsonData.optString("channel");
        return sendBroadcast(channel, bundle);
    }

    public void uninit() {
        // Guarded by the context, so a second uninit does nothing.
        if (mContext != null) {
            EjoyLocalBroadcastCompat.unregisterReceiver(mContext, mBroadcastReceiver);
            mContext = null;
        }
    }

    static class InnerBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }
            String action = intent.getAction();
            if (Constants.INTENT_FILTER_FENVEVIO_BROADCAST.equals(action)
                    && intent.getExtras() != null) {
                Bundle bundle = intent.getExtras();
                if(bundle != null) {
                    LogUtil.i(TAG, "onBroadcastReceiver bundle=" + bundle);
                    String channel = bundle.getString(Constants.INTENT_EXTRAS_KEY_CHANNEL);

                    // A non-empty channel hands the whole Intent to SDKProxy, and any callback id
                    // it carries is not resolved here.
                    if (!TextUtils.isEmpty(channel)) {
                        SDKProxy.getInstance().onBroadcastReceiver(channel, context, intent);
                    } else {
                        LogUtil.w(TAG, "sendBroadcast channel is empty.");
                        String function = bundle.getString(Constants.INTENT_EXTRAS_KEY_FUNCTION);
                        // A missing callback_id reads as 0, which matches no registered id unless
                        // some callback's hashCode is 0.
                        int callback_id = bundle.getInt(Constants.INTENT_EXTRAS_KEY_CALLBACK_ID);

                        BroadcastCallback callback = BroadcastManager.getInstance().getBroadcastCallback(callback_id);
                        if (callback == null) {
                            LogUtil.w(TAG, "onBroadcastReceiver callback is empty");
                            // The fallback's empty match list fails every match, so an unknown id
                            // only logs a warning.
                            callback = BroadcastCallback_NULL;
                        }

                        if (callback.isMatchFunction(function)) {
                            callback.onSuccess(bundle);
                            // Removed after success, so each callback answers one reply.
                            // Non-matching replies leave it registered for a later one.
                            BroadcastManager.getInstance().removeBroadcastCallback(callback_id);
                        } else {
                            LogUtil.w(TAG, "onBroadcastReceiver callback not match");
                        }
                    }
                }
            }
        }
    }

    public static abstract class BroadcastCallback {

        protected List<String> matchFunctions;

        public BroadcastCallback(String[] matchFunctions) {
            // Arrays.asList wraps the array without copying, so later writes to the array change
            // the matches. A null array throws NullPointerException.
            this.matchFunctions = Arrays.asList(matchFunctions);
        }

        public boolean isMatchFunction(String function) {
            // A null function matches only if the list holds null.
            return matchFunctions != null ? matchFunctions.contains(function) : false;
        }

        /**
         * 接受广播时回调
         */
        public abstract void onSuccess(Bundle bundle);

        /**
         * 广播调用发生异常时回调
         */
        public abstract void onFailed(int state, String msg, Throwable t);
    }

    /**
     * Fallback used when no callback is registered for a reply; it ignores both outcomes.
     */
    private static BroadcastCallback BroadcastCallback_NULL = new BroadcastCallback(new String[0]) {

        @Override
        public void onSuccess(Bundle bundle) {

        }

        @Override
        public void onFailed(int state, String msg, Throwable t) {

        }
    };

}
