/*
 * Times web page loads and reports them, along with page performance timings and resource results,
 * as analytics events through JFUtil.commitEvent. onUrlLoad stores a start time keyed by the URL,
 * and onUrlLoaded takes that entry out to report the durations. The STAT_PERFORMANCE script reads
 * the page's navigation timing and logs it as JSON with the stat prefix, and performance() parses
 * JSON with those same keys. Each public entry point stops when allowStat is false, and each
 * report goes through stat(), which adds network type and trace id.
 */
package com.torbenix.fenvevio.browser;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.utils.DeviceInfoUtil;
import com.torbenix.fenvevio.utils.JFUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BrowserStat {
    private static final String TAG = "Browser_Stat";

    public static final String JAVASCRIPT = "javascript:";
    public static final String STAT_CALLBACK_PREFIX = "ejoy_webview_stat:";

    public static final String STAT_KEY_WEBVIEW_COST = "wv_cost_time";
    public static final String STAT_KEY_FULL_COST_TIME = "full_cost_time";
    public static final String STAT_KEY_TIME = "cost_time";
    public static final String STAT_KEY_SUCC = "result";
    public static final String STAT_KEY_URL = "url";
    public static final String STAT_KEY_MSG = "msg";
    public static final String STAT_KEY_RES_URL = "ab_type";
    public static final String STAT_KEY_CODE = "code";

    public static final String STAT_KEY_SUB_PARAMS = "sub_params";

    public static final String ACTION_WEBVIEW_COST = "webview.cost";
    public static final String ACTION_WEBVIEW_PERFORMANCE = "webview.performance";
    public static final String ACTION_WEBVIEW_INFO = "webview.info";
    public static final String ABOUT_BLANK = "about:blank";

    /**
     * Start times keyed by the URL's encoded scheme-specific part, written by onUrlLoad and
     * removed by onUrlLoaded.
     */
    private HashMap<String, Long> loadTimeMap = new HashMap();
    private boolean allowStat = true;
    private String traceId = "";

    /**
     * Any key missing from the JSON, or the whole payload if the JSON fails to parse, leaves that
     * field at -1 or "". A later startTime check then drops the report.
     */
    private static class PerformanceData {
        public String url = "";
        public long startTime = -1;
        public long ts = -1;
        public long ts0 = -1;
        public long ts1 = -1;
        public long ts2 = -1;
        public long ct = -1;
        public long wt = -1;

        public PerformanceData(String data) {
            if (TextUtils.isEmpty(data)) {
                return;
            }
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(data);

                startTime = jsonObject.optLong("start_time", -1);
                url = jsonObject.optString("url", "");

                ts = jsonObject.optLong("ts", -1);
                ts0 = jsonObject.optLong("ts0", -1);
                ts1 = jsonObject.optLong("ts1", -1);
                ts2 = jsonObject.optLong("ts2", -1);

                ct = jsonObject.optLong("ct", -1);
                wt = jsonObject.optLong("wt", -1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds net_type, net_type_name and trace_id straight into the caller's map before committing
     * it. Any Throwable, including a failure to get the context, is logged and swallowed, so
     * reporting never throws to the caller.
     */
    private void stat(String action, HashMap<String, String> params) {
        if (!allowStat) {
            return;
        }
        try {
            Log.i(TAG, "上报经分事件 action =" + action);
            Activity activity = FenveVio.getInstance().getCtx();
            int netType = DeviceInfoUtil.getNetworkType(activity);
            String netTypeName = DeviceInfoUtil.getNetworkTypeName(activity);
            params.put("net_type", String.valueOf(netType));
            params.put("net_type_name", netTypeName);
            // traceId is "" until setTraceId is called.
            params.put("trace_id", traceId);
            JFUtil.commitEvent(action, params);
        } catch (Throwable e) {
            Log.e(TAG, "jfUploadEvent e=" + e.getMessage());
        }
    }

    //页面加载前的回调，记录开始时间
    public void onUrlLoad(String url) {
        if (!allowStat) {
            return;
        }
        // "javascript:" loads and about:blank pages are not timed, so onUrlLoaded finds no entry
        // for them and returns -1.
        if (!url.startsWith(JAVASCRIPT) && !url.contains(ABOUT_BLANK)) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                loadTimeMap.put(uri.getEncodedSchemeSpecificPart(), System.currentTimeMillis());
            }
        }
    }

    /**
     * Returns the recorded start time, or -1 when stats are off or no start was recorded. The
     * entry is removed, so a second call for the same URL returns -1.
     */
    public long onUrlLoaded(String url, boolean isBad, long navigationTime, long finishTime) {
        Uri uri = Uri.parse(url);
        if (!allowStat || uri == null) {
            return -1;
        }
        String mapKey = uri.getEncodedSchemeSpecificPart();
        long startTime;
        // Example: start 1000, now 1800, navigationTime 1200, finishTime 1700 gives cost_time 800,
        // full_cost_time 600 and wv_cost_time 500.
        if (loadTimeMap.containsKey(mapKey)) {
            startTime = loadTimeMap.remove(mapKey);
        } else {
            return -1;
        }
        // Raw map, so it can carry Long, Boolean and nested map values alongside the string keys
        // added by stat().
        HashMap stats = new HashMap();
        stats.put(STAT_KEY_TIME, System.currentTimeMillis() - startTime);
        // A non-positive navigationTime or finishTime means "unknown", so the keys derived from it
        // are left out.
        if (navigationTime > 0) {
            stats.put(STAT_KEY_FULL_COST_TIME, System.currentTimeMillis() - navigationTime);
            if (finishTime > 0) {
                stats.put(STAT_KEY_WEBVIEW_COST, finishTime - navigationTime);
            }
        }
        stats.put(STAT_KEY_SUCC, !isBad);
        HashMap<String, String> subParams = new HashMap<>();
        subParams.put(STAT_KEY_URL, url);
        stats.put(STAT_KEY_SUB_PARAMS, subParams);
        stat(ACTION_WEBVIEW_COST, stats);
        return startTime;
    }

    public void performance(String js) {
        if (!allowStat) {
            return;
        }
        if (!TextUtils.isEmpty(js)) {
            PerformanceData data = new PerformanceData(js);
            Uri uri = Uri.parse(data.url);
            if (uri != null && data.startTime > 0) {
                // Each phase is made relative to navigationStart. For example ts=1000 and ts0=1150
                // give t0=150, so msg reads "t0=150&t1=…&t2=…&wt=…&ct=…".
                long t0 = data.ts0 - data.ts;
                long t1 = data.ts1 - data.ts;
                long t2 = data.ts2 - data.ts;
                HashMap stats = new HashMap();
                StringBuilder sb = new StringBuilder();
                sb.append("t0=" + t0).append("&t1=" + t1).append("&t2=" + t2);
                sb.append("&wt=" + data.wt).append("&ct=" + data.ct);
                HashMap<String, String> subParams = new HashMap<String, String>();
                subParams.put(STAT_KEY_URL, data.url);
                subParams.put(STAT_KEY_MSG, sb.toString());
                stats.put(STAT_KEY_SUB_PARAMS, subParams);
                stat(ACTION_WEBVIEW_PERFORMANCE, stats);
            }
        }
    }

    /**
     * Format string: %s takes the start time. wt is the time from navigationStart to loadEventEnd,
     * and ct is the connect duration. The output is logged with the same text as
     * STAT_CALLBACK_PREFIX followed by the JSON.
     */
    public static final String STAT_PERFORMANCE = "var ep = new Object;" +
            "ep.start_time = %s;" +
            "ep.nav_type = performance.navigation.type;" +
            "var timing = performance.timing;" +
            "ep.ts = timing.navigationStart;" +
            "ep.ts0 = timing.responseEnd;" +
            "ep.ts1 = timing.domInteractive;" +
            "ep.ts2 = timing.domComplete;" +
            "ep.wt = timing.loadEventEnd - timing.navigationStart; ep.ct = timing.connectEnd  - timing.connectStart;" +
            "ep.url= location.href;" +
            "console.log('ejoy_webview_stat:'+JSON.stringify(ep));";

    public void setAllowStat(boolean allowStat) {
        this.allowStat = allowStat;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void statResource(String url, String resUrl, int code, String msg) {
        if (!allowStat) {
            return;
        }
        HashMap stats = new HashMap();
        // The resource URL is stored under the ab_type key.
        stats.put(STAT_KEY_RES_URL, resUrl);
        stats.put(STAT_KEY_CODE, code);
        stats.put(STAT_KEY_MSG, msg);
        HashMap<String, String> subParams = new HashMap<>();
        subParams.put(STAT_KEY_URL, url);
        stats.put(STAT_KEY_SUB_PARAMS, subParams);
        stat(ACTION_WEBVIEW_INFO, stats);
    }
}
