package com.torbenix.unisdk.privacy;

/** How the agreement is shown: a dialog that holds the Lua thread, or an activity of its own. */
public enum PrivacyStrategy {
    LUA,
    ACTIVITY;

    /** The strategy with this ordinal (the config's int); LUA when there is none. */
    public static PrivacyStrategy valueOf(int ordinal) {
        PrivacyStrategy[] all = values();
        return ordinal >= 0 && ordinal < all.length ? all[ordinal] : LUA;
    }
}
