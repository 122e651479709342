/*
 * Byte sizes, offsets and magic values for walking a ZIP end-of-central-directory record and an
 * APK signing block with its ID-value pairs; no behaviour lives here.
 */
package com.fenvevio.gpms.sdk;

public class ApkSignerV2 {

    public static final String DEFAULT_CHARSET = "UTF-8";
    private static final int ZIP_EOCD_REC_MIN_SIZE = 22;
    private static final int ZIP_EOCD_REC_SIG = 0x06054b50;
    private static final int ZIP_EOCD_COMMENT_LENGTH_FIELD_OFFSET = 20;
    private static final int ZIP_EOCD_CENTRAL_DIR_LENGTH_FIELD_OFFSET = 12 + 4;
    private static final int UINT16_MAX_VALUE = 0xffff;

    /**
     * An 8-byte leading size plus an 8-byte trailing size plus a 16-byte magic gives 32, the size
     * of a block that holds no pairs.
     */
    public static final int APK_SIG_BLOCK_MIN_SIZE = 32;
    public static final long APK_SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L;
    public static final long APK_SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L;
    public static final int APK_CHANNEL_BLOCK_ID = 0x71777777;


    public static final int SIGN_SIZE_LENGTH = 8;
    public static final int SIGN_ID_VALUE_SIZE_LENGTH = 8;
    public static final int SIGN_ID_VALUE_ID_LENGTH = 4;
    public static final int SIGN_MAGIC_LENGTH = 16;

    public static final int EOCD_LENGTH = 4;

    /**
     * 22 − 16 = 6: the number of bytes from the field at offset 16 to the end of an EOCD record
     * that has no comment.
     */
    public static final int ZIP_EOCD_CENTER_DIRECTORY_FIELD_NAGATIVE_OFFSET = 6;

}
