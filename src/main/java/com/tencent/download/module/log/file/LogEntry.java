/*
 * Captures one log call together with its time and calling thread, and renders it as a single text
 * record for the file buffer.
 */
package com.tencent.download.module.log.file;

import android.text.format.Time;
import android.util.Log;

public final class LogEntry {

    private String tag;
    private String category;
    private String message;
    private long timestamp;
    private long threadId;
    private String threadName;
    private Throwable throwable;

    /**
     * Time and thread are taken here, on the caller's thread, so a record shows when and where it
     * was logged, not when it was written.
     */
    public LogEntry(String tag,
                    String category, String message, Throwable throwable) {
        this.tag = tag;
        this.category = category;
        this.message = message;
        this.throwable = throwable;
        this.timestamp = System.currentTimeMillis();
        this.threadId = Thread.currentThread().getId();
        this.threadName = Thread.currentThread().getName();
    }

    /**
     * Produces tag/date time.millis [thread id][category] message, then a newline, then the stack
     * trace if there is one. Milliseconds are padded to three digits: 7 gives 007 and 45 gives
     * 045. An OutOfMemoryError yields an empty string.
     */
    public String toString() {
        String str = "";
        try {
            StringBuilder builder = new StringBuilder();
            Time t = new Time();
            t.set(timestamp);
            builder.append(this.tag).append('/').append(t.format("%Y-%m-%d %H:%M:%S"))
                    .append('.');
            long millis = timestamp % 1000l;
            if(millis < 10){
                builder.append("00");
            } else if( millis < 100){
                builder.append('0');
            }
            builder.append(millis).append(' ');
            builder.append('[')
                    .append(threadName + " " + threadId);
            builder.append(']');
            builder.append('[').append(category).append(']').append(' ')
                    .append(message)
                    .append('\n');
            if (throwable != null) {
                builder.append("* Exception : ").append('\n')
                        .append(Log.getStackTraceString(throwable)).append('\n');
            }
            str = builder.toString();
        } catch (OutOfMemoryError e) {
        }
        return str;
    }
}
