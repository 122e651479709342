/*
 * A base for requests that count as equal when a subclass says they match and their timestamps lie
 * close together. Every equals call writes a same/diff line to the network log.
 */
package vng.com.sdk.internal;

import vng.com.sdk.internal.core.helper.SdkLogger;

public abstract class TimedRequest<P> extends BaseRequest<P> {
    private long timestamp;

    public abstract boolean isSameRequest(TimedRequest<?> requestInfo);

    /**
     * hashCode must not depend on the timestamp, because equals treats requests up to five minutes
     * apart as equal.
     */
    @Override
    public abstract int hashCode();

    public final void setTimestamp(long j) {
        this.timestamp = j;
    }

    @Override
    public boolean equals(Object obj) {
        boolean z = obj instanceof TimedRequest;
        boolean isSameRequest = z && isSameRequest((TimedRequest) obj);
        // Request times within five minutes of each other count as the same.
        boolean isTime = z && Math.abs(((TimedRequest) obj).timestamp - this.timestamp) <= 300000L;
        StringBuilder reqString = new StringBuilder();
        reqString.append(this.getClass().getSimpleName());
        reqString.append(": ");
        reqString.append(isSameRequest ? "same" : "diff");
        reqString.append(" request, ");
        reqString.append(isTime ? "same" : "diff");
        reqString.append(" request time");

        SdkLogger.INSTANCE.log(SdkLogger.LogType.NETWORK, reqString.toString(), null);

        // For timestamps 1000 and 301000 the gap is exactly 300000, so they match; at 301001 they
        // do not.
        return isSameRequest && isTime;
    }

}
