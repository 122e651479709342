/* Stand-in for a Firebase Remote Config value (not served by Maven Central); see FirebaseRemoteConfig. */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigValue {
  private final String value;

  FirebaseRemoteConfigValue(String value) { this.value = value; }

  public String asString() { return value; }

  @Override public boolean equals(Object o) {
    return o instanceof FirebaseRemoteConfigValue && ((FirebaseRemoteConfigValue) o).value.equals(value);
  }

  @Override public int hashCode() { return value.hashCode(); }
}
