/*
 * Holds one pair of executors for the whole process: a single background thread, and a main-thread
 * executor that is routed through that thread.
 */
package com.velletra.dmtechnolab.transactionDb;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * diskIO() runs tasks one at a time off the main thread. mainThread() runs a task on the main
 * thread once every diskIO() task queued before it has finished, so it sees what they computed.
 */
public class AppExecutors {
    private static final Object LOCK = new Object();
    private static AppExecutors sInstance;
    private final Executor diskIO;
    private final Executor mainThread;

    private AppExecutors(Executor diskIO) {
        this.diskIO = diskIO;
        // The hop through the single disk thread waits for the tasks queued before it.
        this.mainThread = command -> diskIO.execute(() -> new Handler(Looper.getMainLooper()).post(command));
    }

    public static AppExecutors getInstance() {
        synchronized (LOCK) {
            if (sInstance == null) {
                // With a single thread, disk tasks run in the order they are submitted;
                // AddTransaction relies on a load finishing before the task that reads its result.
                sInstance = new AppExecutors(Executors.newSingleThreadExecutor());
            }
        }
        return sInstance;
    }

    public Executor diskIO() {
        return diskIO;
    }

    /**
     * A task given here also waits behind any long disk task already queued.
     */
    public Executor mainThread() {
        return mainThread;
    }
}
