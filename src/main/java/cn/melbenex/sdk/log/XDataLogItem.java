/*
 * Log item bound to an AcLog and an event name, whose upload content is the base class's parameter
 * string. Instances come only from the create factory, which XDataLog.newAcLogItem calls.
 */
package cn.melbenex.sdk.log;

import com.fenvevio.aclog.aclog.AcLog;
import com.fenvevio.aclog.aclog.AcLogItem;

/**
 * 作用：构造日志内容
 */
public class XDataLogItem extends AcLogItem {

    private XDataLogItem(AcLog acLog, String event) {
        super(acLog, event);
    }

    @Override
    protected String buildUploadContent() {
        return super.getParamString();
    }

    static XDataLogItem create(AcLog acLog, String event) {
        return new XDataLogItem(acLog, event);
    }
}
