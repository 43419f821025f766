/*
 * Level-by-level logging contract that Logger forwards to once initialised; each method takes a
 * tag, message and optional throwable, as android.util.Log does.
 */
package com.tencent.download.module.log;

interface LogPrinter {

    public void verbose(String tag, String message, Throwable throwable);

    public void debug(String tag, String message, Throwable throwable);

    public void info(String tag, String message, Throwable throwable);

    public void warn(String tag, String message, Throwable throwable);

    public void error(String tag, String message, Throwable throwable);

}
