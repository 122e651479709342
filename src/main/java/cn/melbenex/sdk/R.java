package cn.melbenex.sdk;

public final class R {}
