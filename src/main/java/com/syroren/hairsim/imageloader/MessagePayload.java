package com.syroren.hairsim.imageloader;

/**
 * An object to be returned as payload in a message
 */
final class MessagePayload<Data> {
    /**
     * The task that passed the message
     * see {@link ResultHandler#handleMessage(android.os.Message)}
     */
    final BackgroundTask task;

    /**
     * The data passed with the message; for a result message its first element is the result
     */
    final Data[] data;

    /**
     * postResult passes a single result, so data has length 1 and data[0] holds it.
     */
    MessagePayload(BackgroundTask _task, Data... _data) {
        task = _task;
        data = _data;
    }
}
