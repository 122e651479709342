package com.uc.crashsdk;

/** Stand-in for the UC crash SDK's settings: whether its logger writes through the native log. */
public class SdkConfig {
    public static boolean useNativeLog = false;
}
