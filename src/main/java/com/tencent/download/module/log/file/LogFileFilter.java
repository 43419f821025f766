/*
 * Accepts files that carry this process's prefix and the .download.log suffix and whose index
 * parses, so selectLogFile sees only numbered files under that prefix. With the main process's
 * empty prefix, push.3.download.log fails to parse and is rejected.
 */
package com.tencent.download.module.log.file;

import java.io.File;
import java.io.FileFilter;

final class LogFileFilter implements FileFilter {
    private FileLogger owner = null;
    LogFileFilter(FileLogger logger){
        owner = logger;
    }
    public final boolean accept(File f) {
        boolean accept = false;
        String fileName = f.getName();
        accept = fileName.endsWith(".download.log")
                && fileName.startsWith(LogPaths.getLogPrefix(owner.context));
        if (accept) {
            if (owner.parseLogIndex(f) == -1) {
                accept = false;
            }
        }
        return accept;
    }
}
