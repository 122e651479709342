package cn.melbenex.sdk.io;

import java.io.InputStream;

/**
 * Supplies a fresh stream for each read; the caller closes it.
 */
public interface InputStreamSource {
    /**
     * Opens a resource and returns an InputStream that can read it.
     */
    InputStream open();

}
