/*
 * Builds the log directory on external storage under the app's package name, and the file name
 * prefix that keeps each process's logs apart.
 */
package com.tencent.download.module.log.file;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.download.module.log.process.ProcessUtils;

import java.io.File;

public class LogPaths {

    private static String logPrefix;

    /**
     * 获得日志目录
     */
    public static final String getLogDir(Context ctx) {
        // The result is <external storage>/android/data/<package>/logs, and the day directories
        // are created beneath it.
        StringBuilder builder = new StringBuilder();
        builder.append(Environment.getExternalStorageDirectory());
        builder.append(File.separator);
        builder.append("android");
        builder.append(File.separator);
        builder.append("data");
        builder.append(File.separator);
        builder.append(ctx.getPackageName());
        builder.append(File.separator);
        builder.append("logs");

        return builder.toString();
    }

    /**
     * The main process gets an empty prefix. Any other process gets the text after the colon plus
     * a dot, so com.example:push gives push. and a name with no colon, or an unknown name, also
     * gives an empty prefix.
     */
    public static final String getLogPrefix(Context ctx){
        if (!TextUtils.isEmpty(logPrefix)) {
            return logPrefix;
        }
        String prefix = "";
        if (ProcessUtils.isMainProcess(ctx)) {
            prefix = "";
        } else {
            String processName = ProcessUtils.getProcessName(ctx);
            int index = processName == null ? -1 : processName.indexOf(":");
            if (index >= 0) {
                prefix = processName.substring(index + 1) + ".";
            }
        }
        return prefix;
    }

}
