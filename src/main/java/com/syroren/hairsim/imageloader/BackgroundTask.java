package com.syroren.hairsim.imageloader;

import android.os.Build;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A variant of {@link android.os.AsyncTask} with its own executors and result handler.
 * @see {@link AsyncTask}
 */
public abstract class BackgroundTask<Params, Progress, Result> {
    /**
     * See {@link AsyncTask#CORE_POOL_SIZE} and {@link AsyncTask#MAXIMUM_POOL_SIZE}
     */
    private static final int CORE_POOL_SIZE = 5;
 /**
  * Five core threads, then up to 10 queued tasks; only after that does the pool grow toward 128.
  * When 128 threads are busy and the queue is full, the oldest queued task is dropped unrun and
  * its callbacks never fire.
  */
 private static final int MAXIMUM_POOL_SIZE = 128;

    /**
     * See {@link AsyncTask#KEEP_ALIVE}
     */
    private static final int KEEP_ALIVE = 1;

    /**
     * See {@link AsyncTask#sThreadFactory}
     */
    private static final ThreadFactory threadFactory = new BackgroundThreadFactory();

    /**
     * See {@link AsyncTask#sPoolWorkQueue}
     */
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(10);

    /**
     * An {@link Executor} that can be used to execute tasks in parallel.
     */
    public static final Executor threadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS, workQueue, threadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());

    /**
     * An {@link Executor} that executes tasks one at a time in serial
     * order.  This serialization is global to a particular process.
     */
    public static final Executor serialExecutor;

    /**
     * An {@link java.util.concurrent.Executor} that can be used to execute tasks in parallel.
     */
    public static final Executor parallelExecutor = Executors.newFixedThreadPool(2, threadFactory);
    static {
        // Both branches run one task at a time. From API 11 on, SerialExecutor hands each task to
        // threadPoolExecutor in turn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            serialExecutor = new SerialExecutor();
        } else {
            serialExecutor = Executors.newSingleThreadExecutor(threadFactory);
        }
    }


    /**
     * See {@link AsyncTask.InternalHandler}
     */
    private static final ResultHandler handler = new ResultHandler();

    /**
     * See {@link AsyncTask#sDefaultExecutor}
     */
    private static volatile Executor defaultExecutor = serialExecutor;

    /**
     * See {@link AsyncTask#mStatus}
     */
    volatile int status = Status.PENDING;

    /**
     * See {@link AsyncTask#mCancelled}
     */
    final AtomicBoolean cancelled = new AtomicBoolean();

    /**
     * See {@link AsyncTask#mTaskInvoked}
     */
    final AtomicBoolean taskInvoked = new AtomicBoolean();

    /**
     * Runs {@link #doInBackground(Object...)} in the background thread with the params
     * passed to {@link #execute(Object...)} (or {@link #executeOnExecutor(java.util.concurrent.Executor, Object...)}).
     * See {@link AsyncTask#mWorker}
     */
    private final ParamCallable<Params, Result> worker = new WorkerCallable(this);

    /**
     * Wraps {@link #worker} in a {@link java.util.concurrent.FutureTask} so that it can be run by an executor.
     * See {@link AsyncTask#mFuture}
     */
    private final FutureTask<Result> future = new TaskFuture(this, worker);

    /**
     * Called on the handler's thread for progress messages; does nothing.
     */
    protected static void warmUp() {}

    /**
     * The method that will execute in the background thread.
     * @param _params - the params to handle
     * @return {@link Result} - the result value to be fed to either {@link #onPostExecute} or {@link #onCancelled(Object)}
     */
    protected abstract Result doInBackground(Params... _params);

    /**
     * Runs before the task is posted to the executor.
     * See {@link AsyncTask#onPreExecute()}
     */
    protected void onPreExecute() {
        return;
    }

    /**
     * To be executed in the UI thread after <code>doInBackground</code> completes
     * See {@link AsyncTask#onPostExecute}
     */
    protected void onPostExecute(Result _result) {
        return;
    }

    /**
     * To be executed in the UI thread after <code>doInBackground</code> completes (the execution has been cancelled)
     * See {@link AsyncTask#onCancelled(Object)}
     */
    protected void onCancelled(Result _result) {
        return;
    }

    /**
     * Sends a message to the handler to execute either {@link #onPostExecute} or {@link #onCancelled(Object)}
     * See {@link AsyncTask#postResult(Object)}
     * @param _result - the result to be passed
     * @return Result
     */
    Result postResult(final Result _result) {
        // message 1: deliver the result
        handler.obtainMessage(1, new MessagePayload(this, _result)).sendToTarget();
        // The handler is built with the no-argument Handler constructor when this class first
        // loads, so results arrive on that thread's Looper. The class must first load on the UI
        // thread for the callbacks to run there. The result is returned so the future stores it as
        // well.
        return _result;
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    /**
     * Cancels this task
     * @return {@code false} if the task could not be cancelled,
     * typically because it has already completed normally;
     * {@code true} otherwise
     */
    public final boolean cancel() {
        // The flag is set first, so a result that is delivered afterwards goes to onCancelled,
        // even if doInBackground already finished. cancel(true) interrupts a running worker.
        cancelled.set(true);
        return future.cancel(true);
    }

    /**
     * The default is serialExecutor, so tasks started this way run one after another across the
     * whole process.
     */
    public final BackgroundTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(defaultExecutor, params);
    }

    /**
     * Asynchronous entry point. The executor can be a {@link SerialExecutor}
     * @param _exec - the executor
     * @param _params - the input arguments
     */
    public final BackgroundTask<Params, Progress, Result> executeOnExecutor(Executor _exec, Params... _params) {
        // Only a PENDING task may start; each instance runs at most once.
        if (status != Status.PENDING) {
            switch (status) {
                case Status.RUNNING:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task is already running.");
                case Status.FINISHED:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task has already been executed "
                            + "(a task can be executed only once)");
            }
        }
        // Set before anything else, so a second call throws even while onPreExecute is still
        // running.
        status = Status.RUNNING;
        // Runs on the calling thread, before the task is queued.
        onPreExecute();
        // Must be assigned before the future is queued, because the worker reads params on the
        // pool thread.
        worker.params = _params;
        _exec.execute(future);
        return this;
    }
}
