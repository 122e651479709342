/*
 * Stand-in for Play services' deprecated InstanceID (play-services-iid), which Maven Central does
 * not serve. It does the work plainly: a random id made once per app install and kept in the app's
 * preferences. Only the members that vng.com.sdk.internal.GameConfig calls are here.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.UUID;

public class InstanceID {
  private static InstanceID instance;
  private final SharedPreferences prefs;

  private InstanceID(Context context) {
    prefs = context.getApplicationContext().getSharedPreferences("com.google.android.gms.iid", Context.MODE_PRIVATE);
  }

  public static synchronized InstanceID getInstance(Context context) {
    if (instance == null) instance = new InstanceID(context);
    return instance;
  }

  public synchronized String getId() {
    String id = prefs.getString("id", null);
    if (id == null) {
      id = UUID.randomUUID().toString().replace("-", "").substring(0, 22);
      prefs.edit().putString("id", id).apply();
    }
    return id;
  }
}
