/*
 * Samples this process's CPU usage and memory figures about once a second on a background looper,
 * and caches the latest values for readers on any thread. startMonitor posts a runnable that
 * reposts itself after each run. Each run turns the change in the process's CPU ticks from
 * /proc/<pid>/stat into a percentage and adds it to a running total. Every fifth run it merges
 * memory data from ActivityManager and /proc/self/status into the cached map. stopMonitor clears
 * both handlers' queues, which ends the loop, and the getters return whatever the last run stored.
 */
package com.torbenix.fenvevio.apmhelper;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.utils.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * CPU、MEM数据监控
 */
class EjoyCpuMonitorCore {
    private static final String TAG = "CpuMonitorCore";
    private final static int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private final static int TIME_GET_CPU = 1000;

    private Context mContext;

    private Handler mCpuHandler;
    private Handler mMainHandler;
    /**
     * Tick total and wall time of the previous sample. They stay null until the first successful
     * read and are kept across stopMonitor, so the first sample after a restart spans the whole
     * stopped gap.
     */
    private Long mLastAppCpuTime;
    private RandomAccessFile mAppStatFile;
    public  Long mLastCpuGetTime;

    private long mMonitorStartTime;
    private float mTotalRate;
    private float mMaxRate;

    private int inc_timeInterval;

    private float currentCpuRate;
    private float currentAvgCpuRate;
    private Map<String,Number> currentMemInfo;
    private boolean monitorEnable;

    EjoyCpuMonitorCore(){
        mMainHandler = new Handler(Looper.getMainLooper());
        mCpuHandler = new Handler(EjoyThreadHelper.getBackgroundLooper());

        monitorEnable = false;
        currentCpuRate = 0.f;
        currentAvgCpuRate = 0.f;
        currentMemInfo = new HashMap<>();
        inc_timeInterval = 0;
    }


    /*************************** Monitor cpu start ***************************/
    private final Runnable mGetCpuRunnable = new Runnable() {
        @Override
        public void run() {
            executeCpuAndMemData();
            mCpuHandler.postDelayed(this, TIME_GET_CPU);
        }
    };

    private void executeCpuAndMemData() {
        float rate = (float) (Math.round(getCPUData() * 100.0) / 100.0);
        mTotalRate += rate;
        if (rate > mMaxRate) {
            mMaxRate = rate;
        }

        currentCpuRate = rate;
        if(0 == CPU_COUNT){
            currentAvgCpuRate = currentCpuRate;
        }
        else{
            // Example: a process using two full cores on a 4-core device gives 200 in
            // currentCpuRate and 50 here, so currentCpuRate can exceed 100.
            currentAvgCpuRate = currentCpuRate / CPU_COUNT;
        }

        // Trace from a fresh start: count 0 is urgent, refreshes everything and resets the counter
        // to 1 without incrementing. Counts 5, 10 ... 300 merge only the lighter data. Count 305
        // is urgent again and resets to 1, so a full refresh comes about every 304 runs.
        if(this.inc_timeInterval % 5 == 0){

            // urgent : 紧急(首次)
            boolean urgent = (this.inc_timeInterval > 300 || this.inc_timeInterval == 0) ? true : false;

            mergeMemoryInfo(urgent);
            if(urgent){
                this.inc_timeInterval = 1;
                return;
            }
        }

        this.inc_timeInterval++;
    }

    // stat 中的 CPU 时间以 10ms 为单位：占用率 = CPU 毫秒数 / 间隔毫秒数 * 100
    private float getCPUData() {
        long appCpuTime;

        try {

            if (null == mAppStatFile) {
                mAppStatFile = new RandomAccessFile("/proc/" + android.os.Process.myPid() + "/stat", "r");
            } else {
                mAppStatFile.seek(0L);
            }

            // Start Retrieve app CPU Info
            String appStatString = mAppStatFile.readLine();
            String[] appStats = appStatString.split(" ");
            // Zero-based fields 13 and 14 of the stat line are the process's user and kernel CPU
            // ticks; their sum is compared with the previous sample.
            appCpuTime = Long.parseLong(appStats[13]) + Long.parseLong(appStats[14]);

            if (null == mLastAppCpuTime) {
                mLastAppCpuTime = appCpuTime;
                mLastCpuGetTime = new Date().getTime();
                return 0f;
            }

            long newTicksTime = new Date().getTime();
            // 用当前所用CPU的时间比上从上次到这次的间隔做整个的CPU的占用比
            float useCpuRatio = (float) ((appCpuTime - mLastAppCpuTime) * 10.0f / (newTicksTime - mLastCpuGetTime) * 100.0);

            mLastCpuGetTime = newTicksTime;
            mLastAppCpuTime = appCpuTime;
            return useCpuRatio;
        } catch (Exception e) {
            LogUtil.e(TAG, "getCPUData fail: " + e.toString());
            return 0f;
        }
    }

    /**
     * Below API 29, or when urgent, the whole map is rebuilt by getMemoryInfo. Otherwise only the
     * VmRSS entry of the existing map is overwritten, so other entries keep their last refreshed
     * values. VmRSS is read in kB and stored in bytes, and any Throwable leaves the map as it
     * stood.
     */
    private void mergeMemoryInfo(boolean needRefreshSystemMemInfo){

        try{
            // Android 10 及以上仅在需要时刷新系统内存信息
            if(Build.VERSION.SDK_INT < 29 || needRefreshSystemMemInfo){

                currentMemInfo = getMemoryInfo();
            }

            long pss = getAppTotalRSSMemory();
            currentMemInfo.put("VmRSS", pss*1024);
        }catch(Throwable ignore){
        }
    }

    /**
     * Returns the resident set size in kB, scanning /proc/self/status until the VmRSS key and
     * stripping non-digits, so "   123456 kB" becomes 123456. If the key is absent, the empty
     * string fails to parse and 0 is returned, as with any read error.
     */
    public long getAppTotalRSSMemory() {

        String totalRSSMemStatusFile = "/proc/self/status";
        long appTotalRSSMemorySize = 0;
        String result = "";
        File statusFile = new File(totalRSSMemStatusFile);
        try {
            FileInputStream inStream = new FileInputStream(statusFile);
            if (inStream != null) {
                BufferedReader localBufferedReader = new BufferedReader(
                        new InputStreamReader(inStream, "UTF-8"));
                while (true) {
                    String text = localBufferedReader.readLine();
                    if (text == null)
                        break;
                    String[] array = text.split(":");
                    if (array.length < 2)
                        continue;
                    String key = array[0];
                    if (key.equals("VmRSS")) {
                        result = array[1];
                        break;
                    }
                }
                localBufferedReader.close();
                String regEx = "[^0-9]";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(result);
                result = m.replaceAll("").trim();
                appTotalRSSMemorySize = Long.parseLong(result);
            }

        } catch (Exception E) {
            appTotalRSSMemorySize = 0;
        }
        return appTotalRSSMemorySize;
    }
    /*************************** Monitor cpu end ***************************/

    public int getAverageRate() {
        // Divides the running total by elapsed whole seconds plus one. For example, a total of 150
        // after 2.5 s gives 150 / 3 = 50; the +1 also keeps the divisor above zero right after
        // start.
        int timeInterval = (int) ((System.currentTimeMillis() - mMonitorStartTime) / 1000);
        timeInterval++;
        return Math.round(mTotalRate / timeInterval);
    }

    public float getCurrentCpuRate(){
        return currentCpuRate;
    }

    /**
     * 所有cpu核心的平均占用率:  数值0 ~ 100
     * @return
     */
    public float getCurrentCpuAvgRate(){
        return currentAvgCpuRate;
    }

    /**
     *
     * @return 逻辑CPU核心数量
     */
    public int getCurrentCpuCore(){
        return  CPU_COUNT;
    }

    public Map<String,Number> getCurrentMemInfo(){
        return currentMemInfo;
    }

    /*
     * Map's key :
     *           - total:  系统总内存大小,单位 byte
     *           - free :  系统可用物理内存大小,单位 byte
     *           - threshold:
     *           - isLowMemory
     *           - dalvikPSS: pss总的,单位 byte
     *           - appPSS: 重点监控的 pss总的,单位 byte
     *           - javaHeap: 单位 byte
     *
     */
    public Map<String,Number> getMemoryInfo(){


        Map<String,Number> memoryInfo = new HashMap<String, Number>();

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if(null == mContext){
                    FenveVio sdk = FenveVio.getInstance();
                    mContext = sdk.getCtx();
                }

                //系统内存信息
                ActivityManager activityManager = (ActivityManager) mContext.getSystemService(mContext.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(outInfo);

                long os_total_mem = outInfo.totalMem >> 0;     // 系统总内存大小,单位 byte
                long os_avail_mem = outInfo.availMem >> 0;     // 系统可用内存大小,单位 byte
                long os_threshold = outInfo.threshold >> 0;    // 低内存状态的可用内存阈值,单位 byte
                boolean isLow = outInfo.lowMemory;

                memoryInfo.put("total", os_total_mem);
                memoryInfo.put("free", os_avail_mem);
                memoryInfo.put("threshold", os_threshold);
                memoryInfo.put("isLowMemory", isLow ? 1 : 0);

                //获取当前进程的内存信息
                int myPid = android.os.Process.myPid();

                // Debug.MemoryInfo PSS values are in kB; the 1l factor makes the multiplication
                // long, so it does not overflow int while scaling to bytes.
                Debug.MemoryInfo[] me = activityManager.getProcessMemoryInfo(new int[]{myPid});
                if (me.length > 0) {
                    Debug.MemoryInfo myMemByte = me[0];
                    long dalvik_Pss = (myMemByte.dalvikPss * 1l*1024);
                    long app_Pss = (myMemByte.getTotalPss() * 1l*1024);
                    memoryInfo.put("dalvikPSS", dalvik_Pss);
                    memoryInfo.put("appPSS", app_Pss);

                    if (Build.VERSION.SDK_INT >= 23) {
                        // The java-heap stat is a kB string. If it is missing or not numeric, the
                        // NumberFormatException is logged and the javaHeap key is left out.
                        String appJavaHeap_str = myMemByte.getMemoryStat("summary.java-heap");
                        try{
                            long app_javaHeap = (Long.parseLong(appJavaHeap_str) * 1024);
                            memoryInfo.put("javaHeap", app_javaHeap);
                        }catch (NumberFormatException e){
                            LogUtil.e(TAG, e.getMessage());
                        }
                    }
                }
            }
        }catch(Throwable ignore){}

        return memoryInfo;

    }

    public boolean getMonitorEnable() {
        return monitorEnable;
    }

    void release() {
        stopMonitor();
    }

    /**
     * The start time is reset on every call, even while running, which restarts the average
     * window. The enable flag keeps the runnable from being posted twice.
     */
    public void startMonitor() {
        mMonitorStartTime = System.currentTimeMillis();
        if(!monitorEnable){
            mCpuHandler.post(mGetCpuRunnable);
            monitorEnable = true;
        }

    }

    public void stopMonitor() {
        // Clearing mCpuHandler drops the pending reposted runnable and ends sampling. The total is
        // zeroed, but the cached current values stay readable.
        if (monitorEnable) {
            mTotalRate = 0;
            mMainHandler.removeCallbacksAndMessages(null);
            mCpuHandler.removeCallbacksAndMessages(null);
            monitorEnable = false;
        }
    }
}
