package com.torbenix.fenvevio.apmhelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A thread of its own for EjoyCommandPerformer commands. cancel() drops the commands that run or
 * wait and keeps the runner; shutdownNow() ends it.
 */
public class EjoyCommandRunner {
    private ExecutorService executor;

    public synchronized void start() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    public synchronized void cancel() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
            start();
        }
    }

    public synchronized void shutdownNow() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }
}
