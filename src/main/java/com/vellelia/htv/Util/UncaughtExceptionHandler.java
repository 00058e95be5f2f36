/*
 * Crash handler for the whole process: it logs an uncaught throwable under a label for its type,
 * then ends the app's own process.
 */
package com.vellelia.htv.Util;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class UncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defaultUEH;
    private Context myContext;

    public UncaughtExceptionHandler(Context context) {
        this.myContext = context;
        // Captures whichever default handler is set at construction, so it must be created before
        // it replaces that handler.
        this.defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        final StringWriter result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        e.printStackTrace(printWriter);
        if (e instanceof IOException) {
            LOG.e(this.getClass().getName(), "IOException", e);
        } else if (e instanceof NullPointerException) {
            LOG.e(this.getClass().getName(), "NullPointerException", e);
        } else if (e instanceof OutOfMemoryError) {
            LOG.e(this.getClass().getName(), "OutOfMemoryError", e);
        } else if (e instanceof RuntimeException) {
            LOG.e(this.getClass().getName(), "RuntimeException", e);
        } else if (e instanceof FileNotFoundException) {
            LOG.e(this.getClass().getName(), "FileNotFoundException", e);
        } else if (e instanceof Exception) {
            LOG.e(this.getClass().getName(), "Exception", e);
        }
        //Kill the process
        android.os.Process.killProcess(android.os.Process.myPid());
        System.gc();
        System.exit(2);
        defaultUEH.uncaughtException(t, e);
    }
}
