/*
 * Exposes one shared wrapper around a CPU and memory monitor and answers Lua-side requests by
 * packaging the monitor's cached readings into JSON. Start and stop calls go straight to the
 * monitor. Both query methods reply through LuaCall.onAsyncCallResponse with the caller's callback
 * id instead of returning a value.
 */
package com.torbenix.fenvevio.apmhelper;

import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.EjoySysinfo;
import com.torbenix.fenvevio.LuaCall;
import com.torbenix.fenvevio.utils.AsyncCallback;

import java.util.Map;

import org.json.JSONObject;

public class EjoyDeviceInfo {

    private static final String TAG = "EjoyDeviceInfo";

    private static EjoyDeviceInfo _gDeviceInfo;

    private  EjoyCpuMonitorCore cpuMonitorCore;

    public static EjoyDeviceInfo getInstance() {

        if(_gDeviceInfo == null){
            // Locks on FenveVio.class rather than this class. The field is not volatile, so this
            // double-checked pattern relies on that lock alone.
            synchronized(FenveVio.class) {
                if(_gDeviceInfo == null) {
                    _gDeviceInfo = new EjoyDeviceInfo();
                }
            }
        }
        return _gDeviceInfo;
    }

    public EjoyDeviceInfo() {
        cpuMonitorCore = new EjoyCpuMonitorCore();

    }

    public void startCpuMonitor(){
        cpuMonitorCore.startMonitor();
    }

    public boolean getMonitorEnable(){
        return cpuMonitorCore.getMonitorEnable();
    }

    public void stopCpuMonitor(){
        cpuMonitorCore.stopMonitor();
    }

    /**
     * Copies whatever map the monitor last stored, so before the first sample it sends an empty
     * object. A failure while copying still sends the partial object; any other failure sends an
     * empty one.
     */
    public void getMemoryInfo(int cbid) {

        try{
            JSONObject result = new JSONObject();
            Map<String, Number> info_map = cpuMonitorCore.getCurrentMemInfo();

            try {
                for (Map.Entry<String, Number> item : info_map.entrySet()) {
                    result.put(item.getKey(), item.getValue());
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            LuaCall.onAsyncCallResponse(cbid,result,null);
        }catch (Exception e){
            e.printStackTrace();
            LuaCall.onAsyncCallResponse(cbid,new JSONObject(),null);
        }
    }

    /**
     * Builds a callback and invokes only its onSuccess, synchronously, while holding the
     * EjoySysinfo class lock. The reply is therefore sent before this method returns, and the
     * succ=false branch is not reached from here.
     */
    public void getCpuData(final int cbid) {
        AsyncCallback callback = new AsyncCallback() {
            @Override
            public void onFail(int error, String msg) {
                JSONObject result = new JSONObject();
                try{
                    result.put("succ", false);
                }catch(Exception e){
                    e.printStackTrace();
                }

                LuaCall.onAsyncCallResponse(cbid,result,null);
            }

            @Override
            public void onSuccess(Object response) {

                float usage = cpuMonitorCore.getCurrentCpuRate();
                int cpus = cpuMonitorCore.getCurrentCpuCore();
                float avgUsage = cpuMonitorCore.getCurrentCpuAvgRate();

                JSONObject result = new JSONObject();
                try{
                    result.put("succ", true);
                    result.put("usage", usage);
                    result.put("cores", cpus);
                    // usage is the process rate summed over cores and can exceed 100;
                    // usage_solaris_mode is that rate divided by the core count.
                    result.put("usage_solaris_mode", avgUsage);

                }catch(Exception e){
                    e.printStackTrace();
                }

                LuaCall.onAsyncCallResponse(cbid,result,null);
            }
        };

        synchronized (EjoySysinfo.class) {
            callback.onSuccess(null);
        }
    }

}
