/*
 * Static entry point for logging. Before init only logcat is used; after init each call goes
 * through a DelegatingLogger, which also writes to files. init keeps the application context
 * rather than the caller's, and only the first call takes effect.
 */
package com.tencent.download.module.log;

import android.content.Context;
import android.util.Log;

public final class Logger {

    private static Context appContext;
    private static LogPrinter printer;

    /**
     * Once appContext is set, later calls are ignored, so the printer and its file logger are
     * created only once; ctx must not be null.
     */
    public static void init(Context ctx){
        if (appContext == null){
            appContext = ctx.getApplicationContext();
            printer = new DelegatingLogger(appContext);
        }
    }

    /**
     * Each level method checks printer first, so logs made before init still reach logcat but
     * never the file.
     */
    public static void verbose(String tag, String message, Throwable throwable) {
        if(printer != null){
            printer.verbose(tag, message, throwable);
        }else{
            Log.v( tag, message, throwable);
        }
    }

    public static void debug(String tag, String message, Throwable throwable) {
        if(printer != null) {
            printer.debug(tag, message, throwable);
        }else{
            Log.d(tag, message, throwable);
        }
    }

    public static void info(String tag, String message, Throwable throwable) {
        if(printer != null) {
            printer.info(tag, message, throwable);
        }else{
            Log.i(tag, message, throwable);
        }
    }

    public static void warn(String tag, String message, Throwable throwable) {
        if(printer != null) {
            printer.warn(tag, message, throwable);
        }else{
            Log.w(tag, message, throwable);
        }
    }

    public static void error(String tag, String message, Throwable throwable) {
        if(printer != null) {
            printer.error(tag, message, throwable);
        }else{
            Log.e(tag, message, throwable);
        }
    }
}
