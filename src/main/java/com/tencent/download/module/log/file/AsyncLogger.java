/*
 * Buffers formatted log entries in memory and hands them to a background Handler thread, which
 * writes them through the subclass's write. log adds entries under the object's lock and flushes
 * first when the buffer would pass 8192 characters, and a self-repeating message flushes every 10
 * seconds. A flush joins the pending entries into one string and posts it as a message, so write
 * runs on the handler's thread, one batch at a time in posting order.
 */
package com.tencent.download.module.log.file;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class AsyncLogger implements Handler.Callback {

    private HandlerThread loggerThread;
    private Handler handler;
    private List<String> pendingEntries = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Total character count of pendingEntries; it is reset together with the list inside flush.
     */
    private volatile long pendingSize = 0;

    /**
     * An OutOfMemoryError while joining drops the whole batch. Message what 2 carries the joined
     * text to handleMessage.
     */
    private void sendBatch(List<String> entries) {
        if (entries == null || entries.size() <= 0) {
            return;
        }
        String mergedMessage = "";
        try {
            StringBuilder buffer = new StringBuilder();
            for (String entry : entries) {
                buffer.append(entry).append("\n");
            }
            mergedMessage = buffer.toString();
        } catch (OutOfMemoryError e) {
            return;
        }
        if (TextUtils.isEmpty(mergedMessage)) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = 2;
        msg.obj = mergedMessage;
        handler.sendMessage(msg);
    }

    private void scheduleFlush(){
        // 每10秒定时写入文件;
        int delay = 10 * 1000;
        Message msg = Message.obtain();
        msg.what = 1;
        handler.sendMessageDelayed(msg, delay);
    }

    /**
     * The unlocked check skips the lock when nothing is buffered, and the recheck under the lock
     * covers a concurrent flush. The batch is taken from a copy and the list is cleared
     * afterwards, all under the same lock that log uses.
     */
    public final void flush() {
        if (pendingSize <= 0) {
            return;
        }
        synchronized (this) {
            if (pendingSize <= 0) {
                return;
            }
            List<String> copy = new ArrayList<String>(pendingEntries);
            sendBatch(copy);
            pendingEntries.clear();
            pendingSize = 0;
        }
    }

    protected abstract void write(String message);

    public final void log(String tag, String category, String message, Throwable throwable) {
        LogEntry entry = new LogEntry(tag, category, message, throwable);
        String msg = entry.toString();
        synchronized (this) {
            // 缓冲区接近8k, 则批量写入;
            if (pendingSize >= 4*1024*2 || (pendingSize + msg.length()) > 4*1024*2) {
                flush();
            }
            pendingEntries.add(msg);
            pendingSize += msg.length();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg == null) {
            return false;
        }
        switch (msg.what) {
            // Periodic tick: flush, then post the next tick, keeping the 10-second cycle going
            // while the looper runs.
            case 1: {
                flush();
                scheduleFlush();
                break;
            }
            case 2: {
                // Failures from write are swallowed, so one bad batch does not stop later
                // messages.
                try {
                    write((String) msg.obj);
                } catch (Throwable throwable) {
                }
                break;
            }

        }
        return false;
    }

    /**
     * Runs before any subclass constructor body, so the handler and the first tick exist before
     * FileLogger opens its file. If starting the thread throws, messages are handled on the main
     * looper instead.
     */
    public AsyncLogger(){
        if( loggerThread == null || !loggerThread.isAlive()){
            try{
                if( loggerThread == null){
                    loggerThread = new HandlerThread("LoggerThread", 1);
                }
                loggerThread.start();
                if (loggerThread.isAlive()) {
                    handler = new Handler(loggerThread.getLooper(), this);
                }
            }catch(Throwable throwable){
                handler = new Handler(Looper.getMainLooper(), this);
            }
        }
        scheduleFlush();
    }

}
