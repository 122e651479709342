/*
 * Runs an APK through a chain of checkers and then, if the last check passed, through readers or
 * writers, all sharing one ChannelContext. read and write each call check first, so the checks
 * repeat on every call. The context's trace keeps growing across calls, and each returned Result
 * carries the whole trace so far.
 */
package com.fenvevio.gpms.sdk;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ChannelProcedure {

    private boolean verify;
    private boolean verifyRepeat;
    private boolean write;
    private boolean read;
    private List<ChannelWriter> writers = new LinkedList<>();
    private List<ChannelReader> readers = new LinkedList<>();
    private List<Checker> checkers = new LinkedList<>();
    private ChannelContext context = new ChannelContext();

    public void bindChecker(List<Checker> checkers) {
        this.checkers = checkers;
    }

    /**
     * With no checkers, the default Result is returned: it has a success code but isCheck is
     * false, which blocks read and write. Otherwise each checker's Result replaces the previous
     * one, and the loop stops at the first failure or unchecked result and returns it.
     */
    public Result check(String apkPath) {
        context.setVerify(verify);
        context.setVerifyRepeat(verifyRepeat);
        Result ret = new Result();
        if (!checkers.isEmpty()) {
            for (Checker checker : checkers) {
                ret = checker.check(apkPath, context);
                context.getTrace().append(ret.getMessage());
                if (!ret.isSuccess() || !ret.getResult().isCheck()) {
                    break;
                }
            }
        }
        ret.setTrace(context.getTrace().toString());
        return ret;
    }

    public boolean isRead() {
        return read;
    }

    public boolean isVerifyRepeat() {
        return verifyRepeat;
    }

    public boolean isWrite() {
        return write;
    }

    /**
     * Readers are tried in order until one succeeds with a non-empty map; otherwise the last
     * reader's Result is returned. If the check failed or no readers are registered, the check's
     * own Result is returned.
     */
    public Result read(String apkPath) {
        Result ret = check(apkPath);
        if (ret.isSuccess() && ret.getResult().isCheck() && !readers.isEmpty()) {
            read = true;
            for (ChannelReader reader : readers) {
                ret = reader.doRead(apkPath, context);
                context.getTrace().append(ret.getMessage());
                if (ret.isSuccess() && ret.getResult().getVal() != null && !ret.getResult().getVal().isEmpty()) {
                    break;
                }
            }
        }
        ret.setTrace(context.getTrace().toString());
        return ret;
    }


    public void registerReader(List<ChannelReader> readers) {
        this.readers = readers;
    }

    public void registerWriter(List<ChannelWriter> writers) {
        this.writers = writers;
    }

    public void setVerify(boolean verify) {
        this.verify = verify;
    }

    public void setVerifyRepeat(boolean verifyRepeat) {
        this.verifyRepeat = verifyRepeat;
    }

    public Result write(String apkPath, byte[] channelData, Map<String, String> map) {
        Result ret = check(apkPath);
        // Tests isCheck before success and sets write to true even when no writer runs; the first
        // writer that succeeds ends the loop.
        if (ret.getResult().isCheck()) {
            write = true;
            if (!writers.isEmpty() && ret.isSuccess()) {
                for (ChannelWriter writer : writers) {
                    ret = writer.doWrite(apkPath, channelData, map, context);
                    context.getTrace().append(ret.getMessage());
                    if (ret.isSuccess()) {
                        break;
                    }
                }
            }
        }
        ret.setTrace(context.getTrace().toString());
        return ret;
    }

}
