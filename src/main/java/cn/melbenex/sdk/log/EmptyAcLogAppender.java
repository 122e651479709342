/*
 * Implements the appender interface with no key names and a null value for any requested key;
 * XDataLog.init passes it to AcLog.
 */
package cn.melbenex.sdk.log;

import android.content.Context;

import com.fenvevio.aclog.aclog.IAcLogAppender;

public class EmptyAcLogAppender implements IAcLogAppender {
    public EmptyAcLogAppender(Context context) {
    }

    @Override
    public String[] appenderKeySets() {
        return new String[0];
    }

    @Override
    public String getAppenderValue(String s) {
        return null;
    }
}
