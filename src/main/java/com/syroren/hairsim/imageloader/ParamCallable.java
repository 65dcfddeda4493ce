package com.syroren.hairsim.imageloader;

import java.util.concurrent.Callable;

/**
 * Workers work on their params.
 */
abstract class ParamCallable<Params, Result> implements Callable<Result> {
    /**
     * See {@link AsyncTask#mParams}
     */
    Params[] params;
}
