/*
 * Manufacturer name strings as public constants, each kept in its own exact letter case.
 */
package com.torbenix.fenvevio.cutout.utils;

public class Manufacturer {
    public static final String MANUFACTURER_HUAWEI = "HUAWEI";

    public static final String MANUFACTURER_XIAOMI = "Xiaomi";

    public static final String MANUFACTURER_OPPO = "OPPO";

    public static final String MANUFACTURER_VIVO = "vivo";

}
