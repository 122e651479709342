/*
 * Watches connectivity changes and mobile signal strength, and reports the current network type
 * and signal to a registered listener. register stores the listener, sets up either a supplied
 * executor or a fresh command runner, then registers a connectivity receiver and a phone-state
 * listener. Each broadcast rebuilds an EjoyNetworkInfo, passes it to the listener, and cancels the
 * command runner once the network is reachable. unregister removes the receiver and shuts the
 * runner down, and destroy also drops the runner reference. register, unregister and destroy are
 * synchronized on the instance.
 */
package com.torbenix.fenvevio.apmhelper;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.torbenix.fenvevio.FenveVioPrivacyManager;
import com.torbenix.fenvevio.grant.GrantManager;
import com.torbenix.fenvevio.utils.tasks.Priority;
import com.torbenix.fenvevio.utils.tasks.RuntimeState;

import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;

public class EjoyNetAnalysisManager {
    private final String TAG = getClass().getSimpleName();

    private ThreadPoolExecutor sExecutor;

    private EjoyCommandRunner mCommandRunner;
    private EjoyOnSdkListener mSdkListener;

    private UNetStatusReceiver mNetStatusReceiver;

    private Context mContext;

    private TelephonyManager mTelephonyManager;
    /**
     * Last value from the phone-state listener. Until the first callback it is null, and mobile
     * signal strength is then reported as 0.
     */
    private SignalStrength mMobileSignalStrength;
    private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            mMobileSignalStrength = signalStrength;
        }
    };

    public EjoyNetAnalysisManager(Context context){
        try {
            mContext = context;
            mTelephonyManager = (TelephonyManager) mContext.getSystemService(mContext.TELEPHONY_SERVICE);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private static boolean sDebugMode = false;

    private class UNetStatusReceiver extends BroadcastReceiver {
        private final String TAG = getClass().getSimpleName();

        @Override
        public void onReceive(Context context, Intent intent) {

            if(null == intent)
                return;

            String action = intent.getAction();
            if(TextUtils.isEmpty(action))
                return;

            if(!TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION))
                return;

            EjoyNetworkInfo result = checkNetworkStatus();

            if (mSdkListener != null) {
                mSdkListener.onNetworkStatusChanged(result);
            }

            // The listener hears every change, including loss of network. The command runner is
            // cancelled only when the new status is not NOT_REACHABLE.
            if(result != null && result.getNetStatus() != EjoyNetStatus.NET_STATUS_NOT_REACHABLE) {
                if(mCommandRunner != null){
                    mCommandRunner.cancel();
                }
            }
        }
    }

    /**
     * Prefers the active network; if it is absent or not connected, walks all networks and stops
     * at the first connected one. If none is connected, the value left is what the last network
     * returned, possibly null or a disconnected entry, so callers still check isConnected.
     * getAllNetworks needs API 21, hence the guard.
     */
    private NetworkInfo checkNetworkStatus_api23_up(ConnectivityManager connMgr){

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return null;
        }
        Network[] networks = connMgr.getAllNetworks();
        NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
        if(activeNetInfo == null || !activeNetInfo.isConnected()){

            for (Network netInfo : networks) {
                activeNetInfo = connMgr.getNetworkInfo(netInfo);
                if(activeNetInfo == null)
                    continue;
                if(activeNetInfo.isConnected())
                    break;
            }
        }


        return activeNetInfo;
    }

    public EjoyNetworkInfo checkNetworkStatus(){

        NetworkInfo netInfo = null;

        ConnectivityManager connMgr = (ConnectivityManager)mContext.getSystemService(mContext.CONNECTIVITY_SERVICE);
        if(connMgr != null){
            if (Build.VERSION.SDK_INT <23) {
                netInfo = connMgr.getActiveNetworkInfo();
            }else{
                netInfo = checkNetworkStatus_api23_up(connMgr);
            }
        }

        EjoyNetworkInfo result = new EjoyNetworkInfo(netInfo);

        // Without the declared ACCESS_WIFI_STATE permission, the result carries only the network
        // type and no signal strength.
        if (!GrantManager.hasDeclarePermission(mContext,
                Manifest.permission.ACCESS_WIFI_STATE)) {
            return result;
        }

        try {
            if(netInfo != null && netInfo.isConnected()){

                int signalStrength = 0;
                if(netInfo.getType() == ConnectivityManager.TYPE_WIFI){
                    WifiManager wifiMgr = (WifiManager) mContext.getApplicationContext().getSystemService(mContext.WIFI_SERVICE);
                    if(wifiMgr == null)
                        return result;

                    WifiInfo connInfo = FenveVioPrivacyManager.getConnectionInfo(wifiMgr);
                    if(connInfo == null) {
                        return result;
                    }

                    signalStrength = connInfo.getRssi();
                }else if(netInfo.getType() == ConnectivityManager.TYPE_MOBILE){

                    if(mMobileSignalStrength != null) {
                        // GSM strength is given in ASU. For example, ASU 20 becomes 20 * 2 - 113 =
                        // -73 dBm, while 99, the unknown marker, is passed through unchanged.
                        if (mMobileSignalStrength.isGsm()) {
                            // 获取Gsm信号强度
                            if (mMobileSignalStrength.getGsmSignalStrength() != 99)
                                signalStrength = mMobileSignalStrength.getGsmSignalStrength() * 2 - 113; // ASU 转换为 dBm
                            else
                                signalStrength = mMobileSignalStrength.getGsmSignalStrength();
                        } else {
                            // 获取CDMA信号强度
                            signalStrength = mMobileSignalStrength.getCdmaDbm();
                        }
                    }
                }else{
                    return result;
                }

                // Reached only for Wi-Fi and mobile. Exceptions in this block are swallowed and
                // leave the strength unset.
                result.setSignalStrength(signalStrength);
            }
        }catch(Exception e){
        }

        return result;

    }

    public static void setDebugMode(boolean mode) {
        sDebugMode = mode;
    }

    private static String guessTaskName() {
        if (!EjoyNetAnalysisManager.sDebugMode) {
            return "";
        }
        StackTraceElement[] es = Thread.currentThread().getStackTrace();
        return guessTaskName(es, 5);
    }

    private static String guessTaskName(StackTraceElement[] es, int caller) {
        if (es.length > caller) {
            StackTraceElement e = es[caller];
            String fullClsName = e.getClassName();
            String simpleCallerName = fullClsName.substring(fullClsName.lastIndexOf(".") + 1, fullClsName.length());
            String taskName = null;
            if (simpleCallerName.startsWith("RemotePropertySource")) {
                taskName = guessTaskName(es, 9);
            } else if (simpleCallerName.startsWith("SdkRequest")) {
                taskName = guessTaskName(es, 11);
            }
            if (!TextUtils.isEmpty(taskName)) {
                return taskName;
            }
            return String.format("%s.%s[ln:%d]", simpleCallerName, e.getMethodName(), e.getLineNumber());
        }
        return "";
    }

    /**
     * Tasks are dropped without notice when the runtime state reports shutdown or when no executor
     * was supplied through register. Otherwise each is wrapped as a NetPriorityTask, so a
     * priority-ordered queue can sort it.
     */
    private void postNetTask(Runnable task, Priority priority) {

        if (RuntimeState.instance().isShutdown()) {
            return;
        }

        if (sExecutor != null) {
            String taskName = guessTaskName();
            NetPriorityTask priorityTask = new NetPriorityTask(taskName, task, priority);
            sExecutor.execute(priorityTask);
        }
    }

    /**
     * The receiver field guards this, so repeated register calls do not register a second receiver
     * or listener.
     */
    private void startMonitorNetStatus(){

        if(mNetStatusReceiver != null)
            return;

        mNetStatusReceiver = new UNetStatusReceiver();

        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        mContext.registerReceiver(mNetStatusReceiver, intentFilter);

        // 监听信号强度
        mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    private void stopMonitorNetStatus(){

        if(mNetStatusReceiver == null)
            return;



        mContext.unregisterReceiver(mNetStatusReceiver);

        mNetStatusReceiver = null;
    }

    public synchronized void register(final EjoyOnSdkListener sdkListener) {
        register(sdkListener, null);
    }
    /**
     * A supplied executor skips the command runner. Without one, any existing runner is shut down
     * before a replacement is created and started. In both cases the listener is set and
     * monitoring started.
     */
    synchronized void register(final EjoyOnSdkListener sdkListener, ThreadPoolExecutor executor) {

        setSdkListener(sdkListener);

        if (executor != null) {
            sExecutor = executor;
        } else {
            // 创建命令运行器
            if (mCommandRunner != null) {
                mCommandRunner.shutdownNow();
            }
            mCommandRunner = new EjoyCommandRunner();
            mCommandRunner.start();
        }

        // 启动网络变化广播接收
        startMonitorNetStatus();
    }

    /**
     * This method is used to release resource.
     */
    private synchronized void destroyObj() {
        if (mCommandRunner != null) {
            mCommandRunner.shutdownNow();
        }
    }



    /**
     * 通知取消所有监听
     */
    public synchronized void unregister() {
        // 停止网络变化广播接收
        stopMonitorNetStatus();
        destroyObj();
    }

    synchronized void destroy() {
        destroyObj();
        mCommandRunner = null;
    }

    synchronized void setSdkListener(final EjoyOnSdkListener sdkListener) {
        mSdkListener = sdkListener;
    }

    static class PriorityTask extends FutureTask<Void> implements Comparable<PriorityTask> {

        protected Priority priority;
        protected String name;
        protected long postTime = 0;

        public PriorityTask(String taskName, Runnable runnable, Priority priority) {
            super(runnable, null);
            this.priority = priority;
            this.name = taskName;
            postTime = System.currentTimeMillis();
        }

        @Override
        public int compareTo(PriorityTask another) {
            if (this == another) {
                return 0;
            }
            if (another == null) {
                return -1;
            }

            int value = 0;
            if (priority.mValue < another.priority.mValue) {
                value = -1;
            } else if (priority.mValue == another.priority.mValue) {
                value = 0;
            } else {
                value = 1;
            }
            return value;
        }

    }

    static class NetPriorityTask extends PriorityTask {

        public NetPriorityTask(String taskName, Runnable runnable,  Priority priority) {
            super(taskName, runnable, priority);

        }

    }

}
