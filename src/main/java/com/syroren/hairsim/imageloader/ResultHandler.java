/*
 * Runs BackgroundTask completion on the thread whose Looper it was created on. Message what 1
 * carries a MessagePayload whose first data element is the result; what 2 calls the warm-up hook.
 */
package com.syroren.hairsim.imageloader;

import android.os.Handler;
import android.os.Message;

/**
 * See {@link AsyncTask.InternalHandler}
 */
final class ResultHandler extends Handler {
    ResultHandler() {}


    /**
     * See {@link AsyncTask.InternalHandler#handleMessage(Message)}
     */
    public final void handleMessage(Message msg) {
        final MessagePayload payload = (MessagePayload)msg.obj;
        switch (msg.what) {
            // a task's result
            case 1:
                if (payload.task.cancelled.get())
                    payload.task.onCancelled(payload.data[0]);
                else
                    payload.task.onPostExecute(payload.data[0]);
                // FINISHED is set after the callback, so status still reads RUNNING inside
                // onPostExecute or onCancelled.
                payload.task.status = Status.FINISHED;
                break;

            case 2:
                BackgroundTask.warmUp();
                break;
        }
    }
}
