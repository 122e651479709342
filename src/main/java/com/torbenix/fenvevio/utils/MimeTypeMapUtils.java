package com.torbenix.fenvevio.utils;

import android.webkit.MimeTypeMap;

/**
 * The MIME type of a URL by its file extension; empty when the extension is unknown.
 */
public class MimeTypeMapUtils {
    public static String getMimeTypeFromUrl(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension == null || extension.isEmpty()) {
            return "";
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        return type == null ? "" : type;
    }
}
