package com.syroren.hairsim.imageloader;

/**
 * Runs the wrapped {@link Runnable} and then lets its {@link SerialExecutor}
 * schedule the next one.
 * See {@link AsyncTask#SERIAL_EXECUTOR}
 */
final class SerialRunnable implements Runnable {
    /**
     * The executor handling the {@link SerialRunnable}s
     */
    final SerialExecutor executor;

    /**
     * The actual code to be executed.
     */
    final Runnable runnable;


    /**
     * Creates a new {@link SerialRunnable} bound to the given {@link SerialExecutor}
     * @param _ex - the {@link SerialExecutor} dealing with this {@link SerialRunnable}
     * @param _r - the {@link Runnable} to wrap
     */
    SerialRunnable(SerialExecutor _ex, Runnable _r) {
        executor = _ex;
        runnable = _r;
    }

    /**
     * Continues the chain once this runnable ends.
     */
    public final void run() {
        try {
            runnable.run();
        } finally {
            // In finally so a runnable that throws still releases the queue; otherwise active
            // would stay set and every later task would wait forever.
            executor.scheduleNext();
        }
    }
}
