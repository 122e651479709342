/*
 * Switch table indexed by SocialType ordinal: FACEBOOK maps to 1 and every other constant to 0. If
 * FACEBOOK is missing at runtime, the NoSuchFieldError is caught and its entry stays 0.
 */
package vng.com.sdk.internal;

import vng.com.sdk.core.enums.SocialType;

public abstract class SocialTypeSwitchMap {
    public static final int[] $SwitchMap$vng$com$sdk$core$enums$SocialType;

    static {
        int[] map = new int[SocialType.values().length];
        try {
            map[SocialType.FACEBOOK.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$vng$com$sdk$core$enums$SocialType = map;
    }
}
