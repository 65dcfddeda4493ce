/*
 * Runs Runnables one at a time, in submission order, on BackgroundTask's shared thread pool. Each
 * is wrapped in a SerialRunnable that calls scheduleNext when it ends, and active is non-null
 * while one is running.
 */
package com.syroren.hairsim.imageloader;

import android.annotation.TargetApi;
import android.os.Build;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * See {@link AsyncTask#SERIAL_EXECUTOR}.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
final class SerialExecutor implements Executor {
    final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
    Runnable active;

    public final synchronized void execute(Runnable r) {
        tasks.offer(new SerialRunnable(this, r));
        if (active == null)
            scheduleNext();
    }

    protected final synchronized void scheduleNext() {
        if ((active = tasks.poll()) != null)
            BackgroundTask.threadPoolExecutor.execute(active);
    }
}
