/*
 * Carries the three fields of a parsed code and flattens them into a Bundle, one string entry per
 * field under the matching KEY_ name.
 */
package com.torbenix.fenvevio.scan.base;

import android.os.Bundle;

public class QrCodeResult {


    /**
     * 二维码字段-类型
     */
    public static final String KEY_TYPE = "type";


    /**
     * 二维码字段-平台
     */
    public static final String KEY_PLATFORM = "platform";


    /**
     * 二维码字段-uuid
     */
    public static final String KEY_UUID = "uuid";


    public String type;
    public String platform;
    public String uuid;

    /**
     * Fields that are null are still written, as null string entries under their keys.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();

        bundle.putString(KEY_TYPE, type);
        bundle.putString(KEY_PLATFORM, platform);
        bundle.putString(KEY_UUID, uuid);

        return bundle;
    }
}
