/*
 * Sends each log call both to Android logcat and to a file-backed AsyncLogger, one method per
 * level. The level goes to the file logger as a single letter in the first argument, so file
 * records start with V, D, I, W or E and the caller's tag appears later in brackets.
 */
package com.tencent.download.module.log;

import android.content.Context;
import android.util.Log;

import com.tencent.download.module.log.file.AsyncLogger;
import com.tencent.download.module.log.file.FileLogger;

final class DelegatingLogger implements LogPrinter{

    /**
     * Built in the constructor; each level method appends to its buffer, which reaches disk only
     * on a later flush.
     */
    private AsyncLogger delegate;

    public DelegatingLogger(Context ctx){
        this.delegate = new FileLogger(ctx);
    }

    public final void verbose(String tag, String message, Throwable throwable) {
        // 调试日志写入文件
        delegate.log("V", tag, message, throwable);
        Log.v(tag, message, throwable);
    }

    public final void debug(String tag, String message, Throwable throwable) {
        // 调试日志写入文件
        delegate.log("D", tag, message, throwable);
        Log.d(tag, message, throwable);
    }

    /**
     * Info, warn and error print to logcat before buffering, while verbose and debug buffer first.
     */
    public final void info(String tag, String message, Throwable throwable) {
        Log.i(tag, message, throwable);
        delegate.log("I", tag, message, throwable);
    }

    public final void warn(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
        delegate.log("W", tag, message, throwable);
    }

    public final void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
        delegate.log("E", tag, message, throwable);
    }

}
