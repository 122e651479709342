/*
 * Wraps an Android NetworkInfo with a status derived from it and a signal strength that is set
 * separately, and renders both as JSON. The status is recomputed by
 * EjoyNetStatus.parseStatusByNetworkInfo whenever the NetworkInfo is assigned, in the constructor
 * or in setSysNetInfo, so the two stay in step.
 */
package com.torbenix.fenvevio.apmhelper;

import android.net.NetworkInfo;

import com.torbenix.fenvevio.JsonSerializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EjoyNetworkInfo implements JsonSerializable {
    private NetworkInfo sysNetInfo;
    /**
     * 网络状态
     */
    private EjoyNetStatus netStatus;
    /**
     * 信号强度
     */
    private int signalStrength;

    public EjoyNetworkInfo(NetworkInfo sysNetInfo) {
        this.sysNetInfo = sysNetInfo;
        this.netStatus = EjoyNetStatus.parseStatusByNetworkInfo(this.sysNetInfo);
    }

    public EjoyNetStatus getNetStatus() {
        return netStatus;
    }

    public int getSignalStrength() {
        return signalStrength;
    }

    public NetworkInfo getSysNetInfo() {
        return sysNetInfo;
    }

    /**
     * Signal strength is not derived from the NetworkInfo; it stays 0 until this is called.
     */
    public void setSignalStrength(int signalStrength) {
        this.signalStrength = signalStrength;
    }

    public void setSysNetInfo(NetworkInfo info) {
        this.sysNetInfo = info;
        this.netStatus = EjoyNetStatus.parseStatusByNetworkInfo(this.sysNetInfo);
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // A null status is written as JSON null rather than leaving the key out, so consumers
            // still see net_status.
            json.put("net_status", netStatus == null ? JSONObject.NULL : netStatus.name());
            json.put("signal_strength", signalStrength);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
