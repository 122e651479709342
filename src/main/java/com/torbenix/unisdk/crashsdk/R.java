package com.torbenix.unisdk.crashsdk;

public final class R {
    private R() {
    }
}
