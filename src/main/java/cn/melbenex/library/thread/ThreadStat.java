/*
 * Forwards task timing and rejection events to at most one registered IThreadStat, dropping them
 * while none is registered. All methods synchronize on the class, so the callback runs while
 * holding that lock and a slow implementation delays every other stat call as well as register and
 * unregister.
 */
package cn.melbenex.library.thread;

public class ThreadStat {
    public interface IThreadStat {
        void statAsyncTaskBackground(String message, String taskName, long costTime);

        void statAsyncTaskPostExecute(String message, String taskName, long costTime);

        void statAsyncTaskPreExecute(String message, String taskName, long costTime);

        void statAsyncTaskRejected(String message, String taskName, int level);

        void statCallable(String message, String taskName, long costTime);

        void statRunnable(String message, String taskName, long costTime);
    }

    private static ThreadStat.IThreadStat stat = null;

    public ThreadStat() {
    }

    public static synchronized boolean registerStat(ThreadStat.IThreadStat stat) {
        // Only the first non-null registration wins; later ones return false until unregisterStat
        // clears the slot. The parameter shadows the field, hence the class-qualified name.
        if (stat != null && ThreadStat.stat == null) {
            ThreadStat.stat = stat;
            return true;
        } else {
            return false;
        }
    }

    public static synchronized void statAsyncTaskBackground(String taskName, long costTime) {
        if (stat != null) {
            // Every forwarder except statRunnable sends an empty message instead of one from the
            // caller.
            stat.statAsyncTaskBackground("", taskName, costTime);
        }

    }

    public static synchronized void statAsyncTaskPostExecute(String taskName, long costTime) {
        if (stat != null) {
            stat.statAsyncTaskPostExecute("", taskName, costTime);
        }

    }

    public static synchronized void statAsyncTaskPreExecute(String taskName, long costTime) {
        if (stat != null) {
            stat.statAsyncTaskPreExecute("", taskName, costTime);
        }

    }

    public static synchronized void statAsyncTaskRejected(String taskName, int level) {
        if (stat != null) {
            stat.statAsyncTaskRejected("", taskName, level);
        }

    }

    public static synchronized void statCallable(String taskName, long costTime) {
        if (stat != null) {
            stat.statCallable("", taskName, costTime);
        }

    }

    public static synchronized void statRunnable(String message, String taskName, long costTime) {
        if (stat != null) {
            stat.statRunnable(message, taskName, costTime);
        }

    }

    public static synchronized void unregisterStat() {
        // After this, events are dropped and a new registerStat call can succeed.
        stat = null;
    }
}
