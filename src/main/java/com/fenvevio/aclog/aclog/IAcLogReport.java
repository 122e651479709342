/*
 * Upload contract for one string or a collection, each taking a listener.
 */
package com.fenvevio.aclog.aclog;

import java.util.Collection;

public interface IAcLogReport {

    void upload(String data, IAcLogReportListener listener);

    void upload(Collection<String> data, IAcLogReportListener listener);
}
