/*
 * Supplies a set of keys and a string value for each.
 */
package com.fenvevio.aclog.aclog;

public interface IAcLogAppender {
    String[] appenderKeySets();

    String getAppenderValue(String key);
}
