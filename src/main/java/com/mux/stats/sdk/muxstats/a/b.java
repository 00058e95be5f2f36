/*
 * Starts an AsyncTask on the shared AsyncTask.THREAD_POOL_EXECUTOR instead of its default
 * executor, sending the call through New Relic's AsyncTask instrumentation wrapper.
 */
package com.mux.stats.sdk.muxstats.a;

import android.os.AsyncTask;

import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

import java.util.concurrent.Executor;

public class b {
    public static <Params, Progress, Result> void a(AsyncTask<Params, Progress, Result> task, Params... params) {
        Executor toExecute = AsyncTask.THREAD_POOL_EXECUTOR;
        if (task instanceof AsyncTask) {
            AsyncTaskInstrumentation.executeOnExecutor(task, toExecute, params);
        } else {
            task.executeOnExecutor(toExecute, params);
        }
    }
}
