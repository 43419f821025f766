/*
 * Logging facade whose every call ends in d, i or e, all with empty bodies, so no message is ever
 * written.
 */
package com.melnetro.app.modelcard.util;

/**
 * <p>Log工具，当前所有输出均已关闭
 */
public class Logger {
    private static final String TAG = "MOKA_LOG";

    public static void d(String msg) {
    }

    public static void d(String tag, String msg) {
    }

    public static void i(String msg) {
    }

    public static void e(String msg) {
    }

    /**
     * Same as d(msg), which writes nothing.
     */
    public static void log(String msg) {
        d(msg);
    }

    public static void debug(String msg) {
        d(msg);
    }

    public static void info(String msg) {
        i(msg);
    }

    public static void logInfo(String msg) {
        i(msg);
    }

    public static void logError(String msg) {
        e(msg);
    }
}
