/*
 * Stand-in for the ThinkingData analytics SDK, which Maven Central does not serve. It does the
 * tracker's work plainly: each event or user update gets the account id and the super properties
 * and is posted as JSON to the receiver named at init (serverUrl + "/sync"), one at a time on a
 * background thread. It produces no auto-tracked events. Only the members that PassSdk,
 * TrackingManager and ThinkingDataTracker call are here.
 */
package cn.thinkingdata.analytics;

import android.content.Context;
import android.util.Log;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.json.JSONException;
import org.json.JSONObject;

public final class TDAnalytics {
  /** Called for each auto-tracked event; returns the properties to add. */
  public interface TDAutoTrackEventHandler {
    JSONObject getAutoTrackEventProperties(int eventType, JSONObject properties);
  }

  private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();
  private static String appId;
  private static String serverUrl;
  private static String accountId;
  private static String distinctId = UUID.randomUUID().toString();
  private static JSONObject superProperties = new JSONObject();
  static boolean logEnabled;

  private TDAnalytics() {}

  public static void init(Context context, String appId, String serverUrl) {
    TDAnalytics.appId = appId;
    TDAnalytics.serverUrl = serverUrl;
  }

  public static void enableLog(boolean enable) { logEnabled = enable; }

  public static void enableAutoTrack(int autoTrackEventType, TDAutoTrackEventHandler handler) {}

  public static void login(String accountId) { TDAnalytics.accountId = accountId; }

  public static void logout() { accountId = null; }

  public static void setSuperProperties(JSONObject properties) {
    superProperties = properties == null ? new JSONObject() : properties;
  }

  public static void track(String eventName, JSONObject properties) {
    JSONObject merged = new JSONObject();
    try {
      copy(superProperties, merged);
      copy(properties, merged);
      send(record("track", eventName, merged));
    } catch (JSONException e) {
      Log.w("TDAnalytics", "event " + eventName + " dropped", e);
    }
  }

  public static void userSet(JSONObject properties) {
    try {
      send(record("user_set", null, properties == null ? new JSONObject() : properties));
    } catch (JSONException e) {
      Log.w("TDAnalytics", "user_set dropped", e);
    }
  }

  private static JSONObject record(String type, String eventName, JSONObject properties) throws JSONException {
    JSONObject r = new JSONObject();
    r.put("#type", type);
    if (eventName != null) r.put("#event_name", eventName);
    r.put("#time", System.currentTimeMillis());
    r.put("#distinct_id", distinctId);
    if (accountId != null) r.put("#account_id", accountId);
    r.put("properties", properties);
    return r;
  }

  private static void copy(JSONObject from, JSONObject to) throws JSONException {
    if (from == null) return;
    for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
      String k = keys.next();
      to.put(k, from.get(k));
    }
  }

  private static void send(JSONObject record) throws JSONException {
    if (serverUrl == null || appId == null) return; // not initialised: nothing is sent
    String body = new JSONObject().put("#app_id", appId).put("data", new org.json.JSONArray().put(record)).toString();
    String url = serverUrl.replaceAll("/+$", "") + "/sync";
    if (logEnabled) Log.d("TDAnalytics", url + " <- " + body);
    SENDER.execute(() -> {
      try {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
          out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        c.getResponseCode();
        c.disconnect();
      } catch (Exception e) {
        Log.w("TDAnalytics", "send to " + url + " failed: " + e);
      }
    });
  }
}
