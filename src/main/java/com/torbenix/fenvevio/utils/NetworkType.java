package com.torbenix.fenvevio.utils;

/**
 * A network subtype code and its name ("wifi", "2g", "3g", "4g", ...), as NetworkUtil maps it.
 */
public class NetworkType {
    private int code;
    private String name;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
