/*
 * Runs one background action and delivers its return value to a result callback on the UI thread.
 * A job is built by TaskExecuteJobBuilder or by the setters; start then submits an NGRunnable to
 * TaskExecutor's pool, which stores the value in the shared result field and has notifyResult post
 * the callback through the main Handler. The future from start is kept so cancel can interrupt the
 * running action.
 */
package cn.melbenex.library.thread;

import cn.melbenex.library.thread.task.NGRunnable;
import cn.melbenex.library.thread.task.NGRunnableEnum;

import java.util.concurrent.FutureTask;

public class TaskExecutorJob<JobResult> {
    @SuppressWarnings("unchecked")
    public static class TaskExecuteJobBuilder<JobResult> {
        private NGRunnableEnum threadType;
        private AsyncAction<JobResult> backgroundAction;
        private AsyncResultAction resultAction;

        public TaskExecuteJobBuilder() {
        }

        /**
         * Copies the builder's current fields into a new job, so one builder can create several
         * independent jobs.
         */
        public TaskExecutorJob<JobResult> create() {
            TaskExecutorJob<JobResult> job = new TaskExecutorJob<JobResult>();
            job.setActionInBackground(backgroundAction);
            job.setActionOnResult(resultAction);
            job.setRunWithBackground(threadType);
            return job;
        }

        public TaskExecuteJobBuilder<JobResult> doInBackground(
                AsyncAction<JobResult> action) {
            backgroundAction = action;
            return this;
        }

        public TaskExecuteJobBuilder<JobResult> doWhenFinished(
                AsyncResultAction<JobResult> action) {
            resultAction = action;
            return this;
        }

        public TaskExecuteJobBuilder<JobResult> runWithBackground(NGRunnableEnum threadType) {
            this.threadType = threadType;
            return this;
        }
    }

    public interface OnMainThreadJob {
        public void doInUIThread();
    }

    public interface OnBackgroundJob {
        public void doOnBackground();
    }

    public interface AsyncAction<JobResult> {
        public JobResult executeJob();
    }

    public interface AsyncResultAction<JobResult> {
        void onResult(JobResult result);
    }

    private AsyncAction backgroundAction;
    private AsyncResultAction resultAction;
    private FutureTask future;
    private NGRunnableEnum threadType;
    private JobResult result;

    /**
     * Does nothing without a result callback; otherwise the callback reads result on the UI thread
     * after the background run has set it.
     */
    private void notifyResult() {
        if (resultAction != null) {
            TaskExecutor.runTaskOnUiThread(new NGRunnable(NGRunnableEnum.UI) {
                @Override
                public void run() {
                    resultAction.onResult(result);
                }
            });
        }
    }

    public void cancel() {
        // A job never started, or started without a background action, has no future, so cancel
        // does nothing.
        if (backgroundAction != null && future != null) {
            try {
                // Passing true interrupts the worker if the action is already running; the result
                // callback is then posted only if the action still returns normally.
                future.cancel(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public AsyncAction getActionInBackground() {
        return this.backgroundAction;
    }

    public AsyncResultAction getActionOnResult() {
        return this.resultAction;
    }

    @SuppressWarnings("unchecked")
    public void setActionInBackground(AsyncAction action) {
        this.backgroundAction = action;
    }

    public void setActionOnResult(AsyncResultAction action) {
        this.resultAction = action;
    }

    public void setRunWithBackground(NGRunnableEnum threadType) {
        this.threadType = threadType;
    }

    public void start() {
        if (backgroundAction != null) {
            if (threadType == null) {
                threadType = NGRunnableEnum.IO;
            }
            // Each call submits a new task and overwrites future, so cancel reaches only the
            // latest run.
            future = TaskExecutor.submitTask(new NGRunnable(threadType) {
                @Override
                public void run() {
                    // If executeJob throws, notifyResult is never reached and the callback does
                    // not run.
                    result = (JobResult) backgroundAction.executeJob();
                    notifyResult();
                }
            });
        }
    }
}
