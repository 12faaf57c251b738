/*
 * Installs a process-wide uncaught-exception hook that first writes a plain-text crash report into
 * app-private storage and then passes the exception to the handler saved at init. init must run
 * before any report can be written, because it stores both the context and that successor. Since
 * the class is a singleton, each process has one such link in the handler chain. A report holds
 * the time, the thread name, the device and the stack trace.
 */
package com.briralin.onesevenjob.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes the stack trace of an uncaught exception to files/crash/crash-<time>.txt, then hands the
 * exception on to the handler that was the default before init().
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Keeping the application context means the singleton does not hold an Activity for the
        // life of the process; the given context is used only when getApplicationContext returns
        // null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A second init must not make this handler its own successor.
        if (current != this) {
            // This is null when no default handler was set before, and uncaughtException then
            // returns after saving.
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            saveCrashInfo(thread, ex);
        } catch (Throwable t) {
            Log.e(TAG, "could not save the crash report", t);
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * Writes nothing when there is no context yet.
     */
    private void saveCrashInfo(Thread thread, Throwable ex) throws Exception {
        if (context == null) {
            return;
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        printWriter.println("time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        printWriter.println("thread: " + (thread == null ? "" : thread.getName()));
        printWriter.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", SDK " + Build.VERSION.SDK_INT);
        ex.printStackTrace(printWriter);
        // Closing the PrintWriter flushes everything into the StringWriter before its text is
        // read.
        printWriter.close();

        File dir = new File(context.getFilesDir(), "crash");
        // If the folder cannot be created, the report is dropped and nothing is logged.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // The millisecond part of the name keeps two crashes within the same second from
        // overwriting one file.
        File file = new File(dir, "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.CHINA).format(new Date()) + ".txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(writer.toString().getBytes("UTF-8"));
        }
        Log.e(TAG, writer.toString());
    }
}
