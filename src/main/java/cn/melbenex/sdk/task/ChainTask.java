/*
 * Runs a list of tasks one after another, starting each only when the previous one reports back.
 * Each task's listener is swapped for the shared ChainListener, which forwards the result to the
 * task's own listener and then polls the next task. When the list is empty, the chain's listener
 * gets onSuccess(null). A task wrapped by Builder.wrapLast stops the chain on failure: the
 * remaining tasks are dropped and the chain's listener gets onFailure(null).
 */
package cn.melbenex.sdk.task;

import java.util.ArrayList;
import java.util.List;

public class ChainTask extends Task {

    private List<Task> tasks;
    /**
     * One instance is reused for every task, so start overwrites the previous task and listener.
     */
    private final ChainListener callback = new ChainListener();
    private boolean stopped;

    private ChainTask(List<Task> tasks, TaskListener listener) {
        super(listener);
        this.tasks = tasks;
    }

    /**
     * Shares the instance monitor with stop, so a task cannot be polled while the list is being
     * cleared.
     */
    private synchronized Task pollNext() {
        if (!tasks.isEmpty()) {
            return tasks.remove(0);
        }
        return null;
    }

    //	[执行下一个任务]
    private void runNext() {
        // Runs synchronously on whichever thread delivered the previous task's callback.
        run();
    }

    //	[结束任务链]
    private void finish() {
        // With the listener cleared, any later report from the chain reaches no one.
        setListener(null);
        callback.reset();
    }

    public int size() {
        return tasks.size();
    }

    // [任务链终止，列表释空]
    public synchronized void stop() {
        if (stopped) {
            return;
        }
        tasks.clear();
        // With no listener the chain is only emptied. A task already running still reports to
        // ChainListener, and its next run finds the list empty.
        if (getListener() != null) {
            getListener().onFailure(null);
            finish();
        }
    }

    //	[执行任务]
    @Override
    public void run() {
        Task next = pollNext();
        if (next != null) {
            callback.start(next);
            next.run();
        }
        else {
            stopped = true;
            if (getListener() != null) {
                getListener().onSuccess(null);
                finish();
            }
        }
    }

    private static class MarkableTask extends DelegatingTask {

        private boolean done;

        private MarkableTask(Task delegate) {
            super(delegate);
        }

        void markDone() {
            done = true;
        }

        boolean isMarked() {
            return done;
        }
    }

    private class ChainListener implements TaskListener<Object> {
        private TaskListener taskListener;
        private Task task;

        private void reset() {
            taskListener = null;
            task = null;
        }

        public void start(Task task) {
            this.task = task;
            // Saving the original listener before replacing it lets results still reach the
            // listener the task was built with. For a MarkableTask, both calls go to the wrapped
            // task.
            taskListener = task.getListener();
            task.setListener(this);
        }

        @Override
        public void onSuccess(Object object) {
            if (taskListener != null) {
                taskListener.onSuccess(object);
            }

            if (!stopped) {
                runNext();
            }
        }

        @Override
        public void onFailure(Object object) {
            if (taskListener != null) {
                taskListener.onFailure(object);
            }

            if (!stopped) {
                // task holds the list entry, not the wrapped task, so the instanceof check sees
                // the MarkableTask that wrapLast put there.
                if (task instanceof MarkableTask) {
                    MarkableTask markable = (MarkableTask) task;
                    if (markable.isMarked()) {
                        //	[标记的task失败，终止任务链]
                        stop();
                        return;
                    }
                }
                runNext();
            }
        }
    }

    public static class Builder {

        private List<Task> taskList;
        private TaskListener listener;
        private Task current;

        public Builder() {
            taskList = new ArrayList<Task>();
        }

        public Builder wrapLast() {
            if (current == null) {
                // Wraps only the task from the last append; a second call without a new append
                // throws.
                throw new IllegalAccessError("Must call append() before stopWhenFailed method.");
            }
            MarkableTask markable = new MarkableTask(current);
            markable.markDone();

            //	[把列表最后一个替换成标记task]
            taskList.set(taskList.size() - 1, markable);

            current = null;
            return this;
        }

        public Builder setListener(TaskListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder append(Task task) {
            // contains uses equals, so two distinct tasks that compare equal are also rejected.
            if (taskList.contains(task)) {
                throw new IllegalArgumentException("Do not append the same task.");
            }
            current = task;
            taskList.add(current);

            return this;
        }

        public ChainTask build() {
            if (taskList.isEmpty()) {
                throw new IllegalAccessError("Must call append() before build method.");
            }
            ChainTask task = new ChainTask(taskList, listener);

            // The built chain keeps the old list. The listener is not reset, so the next build
            // reuses it unless setListener is called again.
            taskList = new ArrayList<Task>();
            current = null;

            return task;
        }
    }
}
