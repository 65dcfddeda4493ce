package com.syroren.hairsim.imageloader;

/**
 * See {@link android.os.AsyncTask.Status}: the states of a {@link BackgroundTask}.
 */
final class Status {
    static final int PENDING = 0;
    static final int RUNNING = 1;
    static final int FINISHED = 2;
}
