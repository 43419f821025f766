/*
 * Accepts only directories whose names parse with FileLogger's date pattern, which is how
 * deleteExpiredLogs finds the per-day folders. DateFormat.parse(String) need not consume the whole
 * name, so a name that only begins with a date also passes.
 */
package com.tencent.download.module.log.file;

import java.io.File;
import java.io.FileFilter;
import java.text.ParseException;

final class LogDirFilter implements FileFilter {
    private FileLogger owner = null;
    LogDirFilter(FileLogger logger){
        owner = logger;
    }

    public final boolean accept(File f) {
        if (f.isDirectory()) {
            String name = f.getName();
            try {
                owner.getDateFormat().parse(name);
                return true;
            } catch (ParseException e) {
            }
        }
        return false;
    }
}
