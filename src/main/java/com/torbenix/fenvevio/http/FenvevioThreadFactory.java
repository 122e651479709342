package com.torbenix.fenvevio.http;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the HTTP pools' threads name-N, counting from the given start, and reports how many it has
 * made so far.
 */
public class FenvevioThreadFactory implements ThreadFactory {
    private final String name;
    private final AtomicInteger threadNumber;
    private final int start;

    public FenvevioThreadFactory() {
        this("fenvevio-http", 1);
    }

    public FenvevioThreadFactory(String name, int start) {
        this.name = name;
        this.start = start;
        this.threadNumber = new AtomicInteger(start);
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, name + "-" + threadNumber.getAndIncrement());
    }

    public int getThreadNumber() {
        return threadNumber.get() - start;
    }
}
