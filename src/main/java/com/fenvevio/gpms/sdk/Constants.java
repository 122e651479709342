/*
 * Shared string constants: the channel map key, the encryption-type key and its default, UTF-8 as
 * the internal encoding, and two separators for extra messages.
 */
package com.fenvevio.gpms.sdk;

public class Constants {

    /**
     * 渠道
     */
    public static final String KEY_CHANNEL = "c";

    public static final String KEY_ENCRYPT = "encryptType";

    public static final String DEFAULT_ENCRYPT = "2";

    /**
     * 内部默认使用的编码
     */
    public static final String CHANNEL_ENCODE = "UTF-8";

    public static final String EXTRA_MESSAGE_FIRST_SPLIT = "\n";
    public static final String EXTRA_MESSAGE_SECOND_SPLIT = "!!=";
}
