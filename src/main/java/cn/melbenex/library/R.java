package cn.melbenex.library;

public final class R {

    private R() {
    }
}
