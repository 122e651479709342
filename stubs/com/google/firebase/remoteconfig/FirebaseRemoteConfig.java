/*
 * Stand-in for Firebase Remote Config (firebase-config), which Maven Central does not serve; the
 * Remote Config backend can't be had here either. It keeps the two sets of values the service
 * has: those published on the backend (empty unless a test publishes some) and the active ones
 * the app reads. fetchAndActivate copies the published values into the active set. Only the
 * members that PassSdk calls are here.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
  private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
  private final Map<String, String> published = new HashMap<>();
  private final Map<String, FirebaseRemoteConfigValue> active = new HashMap<>();
  private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

  public static FirebaseRemoteConfig getInstance() { return INSTANCE; }

  /** The backend's side: what the project's console holds. */
  public synchronized void publish(String key, String value) { published.put(key, value); }

  public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
    this.settings = settings;
    return Tasks.forResult(null);
  }

  /** True when the active values changed. */
  public synchronized Task<Boolean> fetchAndActivate() {
    Map<String, FirebaseRemoteConfigValue> fetched = new HashMap<>();
    published.forEach((k, v) -> fetched.put(k, new FirebaseRemoteConfigValue(v)));
    boolean changed = !fetched.equals(active);
    active.clear();
    active.putAll(fetched);
    return Tasks.forResult(changed);
  }

  public synchronized Map<String, FirebaseRemoteConfigValue> getAll() { return new HashMap<>(active); }
}
