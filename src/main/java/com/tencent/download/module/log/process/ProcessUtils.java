/*
 * Finds the current process name by matching its pid against ActivityManager's running processes.
 * It decides whether this is the main process by comparing that name with the application's
 * process name. Both results are cached in volatile fields behind double-checked locking, each
 * with its own lock.
 */
package com.tencent.download.module.log.process;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public final class ProcessUtils{

    // 当前进程名缓存
    private static volatile String processName;
    // 当前是否主进程缓存
    private static volatile Boolean mainProcessCache;
    private static final Object processNameLock = new Object();
    private static final Object mainProcessLock = new Object();

    /** 获得进程名
     */
    public static String getProcessName(Context ctx) {
        // Fast path without locking; the volatile field makes a name set by another thread visible
        // here.
        if (processName != null) {
            return processName;
        }
        synchronized (processNameLock) {
            if (processName != null) {
                return processName;
            } else {
                int pid = android.os.Process.myPid();
                ActivityManager mActivityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> runningProcesses = mActivityManager.getRunningAppProcesses();
                String processNameTmp = null;
                if (runningProcesses != null) {
                    for (ActivityManager.RunningAppProcessInfo appProcess : runningProcesses) {
                        if (appProcess != null) {
                            if (appProcess.pid == pid) {
                                processNameTmp = appProcess.processName;
                                break;
                            }
                        }
                    }
                }
                // If no running entry matched the pid, null is stored, so the next call searches
                // again.
                processName = processNameTmp;
                return processName;
            }
        }
    }

    /**
     * @return 当前是否是主进程
     */
    public static boolean isMainProcess(Context ctx) {
        // Returns false without caching when the name is unknown, so a later call can still
        // resolve it.
        if (mainProcessCache != null) {
            return mainProcessCache;
        }
        synchronized (mainProcessLock) {
            if (mainProcessCache != null) {
                return mainProcessCache;
            } else {
                String currentProcessName = getProcessName(ctx);
                if (currentProcessName == null) {
                    return false;
                }
                // A match with ApplicationInfo.processName means the main process, and that answer
                // is then cached for all later calls.
                boolean flag = currentProcessName.equals(ctx.getApplicationInfo().processName);
                mainProcessCache = flag;
                return flag;
            }
        }
    }
}
