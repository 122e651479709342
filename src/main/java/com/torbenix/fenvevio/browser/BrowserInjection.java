/*
 * Holds per-site injection config as one JSON object whose keys are host names, or file paths for
 * file URLs. At construction, every entry's startupData receives the fields of host_common_data.
 * getItemByUrl picks the longest key that matches the URL's host on a label boundary, and getData
 * reads a named sub-object from that entry. Parceling writes the JSON as a string, and the parcel
 * constructor passes it back through the string constructor.
 */
package com.torbenix.fenvevio.browser;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class BrowserInjection implements Parcelable {
  private final static String KEY_STARTUP_DATA = "startupData";
  private JSONObject jsonObject = new JSONObject();
  private JSONObject commonData;

  /**
   * Example: host "a.example.com" with key "example.com" gives i = 2, and charAt(1) is '.', so it
   * matches; "badexample.com" has 'd' there and fails. A '/' boundary lets a key match the tail of
   * a file path.
   */
  private boolean matchHost(String host, String key) {
    // Suffix match on a label boundary, so the key "example.com" also matches "a.example.com".
    if (!host.endsWith(key)) {
      return false;
    }
    int i = host.length() - key.length();
    return i == 0 || key.startsWith(".") || host.charAt(i - 1) == '.' || host.charAt(i - 1) == '/';
  }

  /**
   * The key must be strictly longer than the best so far, so with equal lengths the key found
   * first wins.
   */
  private boolean matchKey(String key, String maxKey, String host) {
    return matchHost(host, key) && matchLongest(maxKey, key);
  }

  private boolean matchLongest(String maxKey, String key) {
    return key.length() > maxKey.length();
  }

  /**
   * Goes through the string constructor, so the host_common_data merge runs again on the
   * unparcelled JSON.
   */
  private BrowserInjection(Parcel p) {
    this(p.readString());
  }

  public static final Creator<BrowserInjection> CREATOR =
      new Creator<BrowserInjection>() {
        @Override
        public BrowserInjection createFromParcel(Parcel p) {
          return new BrowserInjection(p);
        }

        @Override
        public BrowserInjection[] newArray(int size) {
          return new BrowserInjection[size];
        }
      };

  @Override
  public int describeContents() {
    return 0;
  }

  public BrowserInjection(String jsonStr) {
    // Null or empty input becomes an empty object, so no entries and no common data.
    if (TextUtils.isEmpty(jsonStr)) {
      jsonStr = "{}";
    }
    try {
      this.jsonObject = new JSONObject(jsonStr);
      this.commonData = this.jsonObject.optJSONObject("host_common_data");
      //  把 host_common_data 内的数据复制到每个startupData内
      Iterator<String> keys = this.jsonObject.keys();
      while (keys.hasNext()){
        String key = keys.next();
        JSONObject jo = this.jsonObject.optJSONObject(key);
        // 获取startupData
        if(jo != null){
          JSONObject startupData = jo.optJSONObject(BrowserInjection.KEY_STARTUP_DATA);
          if(startupData != null && this.commonData != null){
            Iterator<String> commonKeys = this.commonData.keys();
            while (commonKeys.hasNext()){
              String ck = commonKeys.next();
              // put replaces an existing key, so common fields override startupData fields of the
              // same name.
              startupData.put(ck, this.commonData.get(ck));
            }
          }
        }
      }
    } catch (JSONException e) {
      // If parsing fails, jsonObject keeps its empty initial value and commonData stays null.
      e.printStackTrace();
    }
  }

  /**
   * 追加后续通过代码配置的startupData到 jsonObject
   */
  public void appendInjection(String key, JSONObject jobj){
    try {
      // Replaces any entry under the same key and does not merge host_common_data into it. With
      // org.json, a null jobj removes the key.
      this.jsonObject.put(key, jobj);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * 当该url 没有startupData配置默认将导入 host_common_data 的数据到startupData
   */
  public void appendDefaultStartupData(String url){
    try {

      JSONObject jsonItem = this.getItemByUrl(url);
      // When no entry matches, a new one is created under the host, or under the path for a file
      // URL, so later lookups of this URL find it.
      if (jsonItem == null) {
        jsonItem = new JSONObject();
        URL u = new URL(url);
        String host = u.getHost();
        String key = host;
        if(url.startsWith("file://")){
          key = u.getPath();
        }
        this.jsonObject.put(key, jsonItem);
      }

      JSONObject startupData = jsonItem.optJSONObject(BrowserInjection.KEY_STARTUP_DATA);
      if(startupData == null){
        startupData = new JSONObject();
        jsonItem.put(BrowserInjection.KEY_STARTUP_DATA, startupData);
      }

      if(this.commonData != null){
        Iterator<String> commonKeys = this.commonData.keys();
        while (commonKeys.hasNext()){
          String ck = commonKeys.next();
          // Common fields overwrite startupData fields of the same name, even in an entry that
          // already had them.
          startupData.put(ck, this.commonData.get(ck));
        }
      }

    }catch (Exception e){
      // A malformed URL lands here, and no entry is added.
      e.printStackTrace();
    }


  }

  public JSONObject getItemByUrl(String url) {
    // 获取 url 的域名或文件路径
    String target;
    try {
      URL u = new URL(url);
      target = u.getHost();
      if(url.startsWith("file://")){
        // File URLs have no host, so the path is matched against keys.
        target = u.getPath();
      }
    } catch (MalformedURLException e) {
      e.printStackTrace();
      return null;
    }

    JSONObject jsonItem = null;
    Iterator<String> keys = this.jsonObject.keys();

    // Starting from an empty string lets any matching key win the first comparison.
    String matchLongest = "";// 最长匹配的key，匹配原则，最精确
    try {
      // 执行对比
      while (keys.hasNext()) {
        String key = keys.next();
        if (matchKey(key, matchLongest, target)) {
          // If a matching key holds something other than an object, getJSONObject throws, the scan
          // stops, and the best match found so far is returned.
          jsonItem = this.jsonObject.getJSONObject(key);
          matchLongest = key;
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jsonItem;
  }

  /**
   * 获取数据
   *
   * @param url 当前 webview 的 url，因为可能存在多个域名端
   * @param key 配置项的 key
   */
  public JSONObject getData(String url, String key) {
    JSONObject jsonItem = getItemByUrl(url);
    if (jsonItem == null) {
      // No matching entry gives an empty object, but a matching entry without the key gives null
      // from optJSONObject.
      return new JSONObject();
    }
    return jsonItem.optJSONObject(key);
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    // Writes the JSON after the common-data merges and any appended entries.
    parcel.writeString(this.jsonObject.toString());
  }
}
