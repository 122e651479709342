/*
 * Callback for success, or for the exception of a failed upload.
 */
package com.fenvevio.aclog.aclog;

public interface IAcLogReportListener {

    void onUploadSuccess();

    void onUploadFailed(Exception e);
}
