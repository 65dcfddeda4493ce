package com.syroren.hairsim.imageloader;

import android.os.Process;

/**
 * See {@link AsyncTask#mWorker}.
 */
final class WorkerCallable extends ParamCallable {
    /**
     * The task the call belongs to
     */
    final BackgroundTask task;

    /**
     * Instantiates a new worker {@link Callable} to be invoked in the {@link java.util.concurrent.Executor}
     * See {@link AsyncTask#AsyncTask()}
     */
    WorkerCallable(BackgroundTask _task) {
        task = _task;
    }

    /**
     * Runs on the executor's thread and posts its own result to the handler.
     */
    public final Object call() {
        // Set before doInBackground starts, so that TaskFuture.done does not post a second result.
        task.taskInvoked.set(true);
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        return task.postResult(task.doInBackground(params));
    }
}
