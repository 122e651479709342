package com.torbenix.unisdk.jf;

public final class R {
    private R(){}
}
