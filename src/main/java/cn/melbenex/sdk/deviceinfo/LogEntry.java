/*
 * Plain record of one log payload; Gson serializes its three public fields under their own names.
 */
package cn.melbenex.sdk.deviceinfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LogEntry {
    @SerializedName("contentType")
    @Expose
    public int contentType;

    @SerializedName("logNum")
    @Expose
    public int logNum;

    @SerializedName("logValue")
    @Expose
    public String logValue;
}
