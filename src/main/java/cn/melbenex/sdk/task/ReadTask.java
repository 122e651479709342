/*
 * Reads a result from an InputStreamSource through TaskExecutor: run schedules loadInBackground as
 * an IO runnable, which opens the source, lets the subclass parse the stream and then closes it.
 * The result goes to onSuccess if isValid accepts it and to onFailure otherwise, both called from
 * the scheduled runnable.
 */
package cn.melbenex.sdk.task;

import cn.melbenex.library.thread.TaskExecutor;
import cn.melbenex.library.thread.task.NGRunnable;
import cn.melbenex.library.thread.task.NGRunnableEnum;
import cn.melbenex.library.thread.task.NGRunnablePriority;
import cn.melbenex.sdk.io.InputStreamSource;
import cn.melbenex.sdk.io.IoUtils;

import com.fenvevio.aclog.log.NGLog;

import java.io.InputStream;

public abstract class ReadTask<Result> extends Task {

    private static NGLog LOG = NGLog.createNGLog(ReadTask.class.getName());

    private InputStreamSource source;

    public ReadTask(InputStreamSource source, TaskListener<Result> listener) {
        super(listener);

        this.source = source;
    }

    //	[从输入流中解析数据]
    protected abstract Result parse(InputStream stream);

    //	[判断数据是否有效]
    protected boolean isValid(Result result) {
        return result != null;
    }

    //	[后台执行Parser动作并回调]
    protected void loadInBackground() {
        Result result = null;

        try {
            InputStream stream = source.open();
            // parse may get a null stream if open returns null.
            result = parse(stream);
            IoUtils.closeQuietly(stream);
        } catch (Exception e) {
            LOG.w(e);
        } finally {
            // Placed in finally so the listener hears back on every path. After an exception the
            // result is still null, which the default isValid sends to onFailure.
            deliverResult(result);
        }
    }

    //	[回调，成功|失败]
    protected void deliverResult(Result result) {
        // Read at delivery time, so a listener installed after run, such as ChainTask's, receives
        // the result.
        TaskListener<Result> listener = getListener();
        if (listener == null) {
            return;
        }
        if (isValid(result)) {
            listener.onSuccess(result);
        } else {
            listener.onFailure(result);
        }
    }

    @Override
    public void run() {
        NGRunnable runnable = new NGRunnable(NGRunnableEnum.IO, NGRunnablePriority.NORMAL) {
            @Override
            public void run() {
                loadInBackground();
            }
        };
        TaskExecutor.executeTask(runnable);
    }
}
