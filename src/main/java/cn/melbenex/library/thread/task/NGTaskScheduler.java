/*
 * Each submit adds its task to one shared priority queue, then hands the pool a job that polls
 * that queue. A job may therefore run a different, more urgent task than the one queued with it.
 * The sequence number breaks ties so that tasks of equal priority run in submit order.
 */
package cn.melbenex.library.thread.task;

import cn.melbenex.library.thread.threadpool.NGThreadPoolFactory;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Queues NGRunnables onto the global pool: each submit hands the pool one slot that takes the most
 * urgent waiting task (HIGHER before NORMAL, then first come, first served).
 */
public class NGTaskScheduler {
    private static final NGTaskScheduler INSTANCE = new NGTaskScheduler();

    private final AtomicLong sequence = new AtomicLong();
    private final PriorityBlockingQueue<Entry> queue = new PriorityBlockingQueue<>();

    public static NGTaskScheduler getInstance() {
        return INSTANCE;
    }

    public void submit(NGRunnable task) {
        queue.add(new Entry(task, sequence.getAndIncrement()));
        NGThreadPoolFactory.getGlobalThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // One job is queued per entry, so poll normally finds one; the null check covers
                // an empty queue.
                Entry next = queue.poll();
                if (next != null) {
                    new NGRunnableWrapper(next.task).run();
                }
            }
        });
    }

    private static final class Entry implements Comparable<Entry> {
        final NGRunnable task;
        final long order;

        Entry(NGRunnable task, long order) {
            this.task = task;
            this.order = order;
        }

        @Override
        public int compareTo(Entry o) {
            // The comparison is reversed because HIGHER is declared after NORMAL and so has the
            // larger ordinal; HIGHER against NORMAL gives a negative value, which puts HIGHER
            // first.
            int p = o.task.getPriority().compareTo(task.getPriority());
            return p != 0 ? p : Long.compare(order, o.order);
        }
    }
}
