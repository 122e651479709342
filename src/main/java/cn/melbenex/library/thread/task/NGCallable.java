package cn.melbenex.library.thread.task;

import java.util.concurrent.Callable;

/** A task with a result, submitted through TaskExecutor.submitTask. */
public interface NGCallable<T> extends Callable<T> {
}
