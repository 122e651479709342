package cn.melbenex.sdk.library;

public final class R {
}
