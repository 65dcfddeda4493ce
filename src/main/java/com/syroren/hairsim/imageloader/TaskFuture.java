/*
 * Wraps a BackgroundTask's worker so a result is still posted when the worker never ran. If
 * taskInvoked is false, done posts the result, or null after a cancellation; a worker that did run
 * has already posted its own.
 */
package com.syroren.hairsim.imageloader;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * See {@link AsyncTask#mFuture}
 */
final class TaskFuture extends FutureTask {
    /**
     * The task the future belongs to
     */
    final BackgroundTask task;

    /**
     * Instantiates a new {@link FutureTask} wrapping the task's worker.
     * See {@link AsyncTask#AsyncTask()}
     */
    TaskFuture(BackgroundTask _task, Callable callable) {
        super(callable);
        task = _task;
    }

    protected final void done() {
        try {
            final Object result = get();
            if (!task.taskInvoked.get())
                task.postResult(result);

        } catch (InterruptedException e) {
            android.util.Log.w("AsyncTask", e);
        } catch (ExecutionException e) {
            // An exception from doInBackground is rethrown with its original cause, on whichever
            // thread completes the future.
            throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
        } catch (CancellationException e) {
            if (!task.taskInvoked.get()) {
                task.postResult(null);
            }
        }
    }
}
