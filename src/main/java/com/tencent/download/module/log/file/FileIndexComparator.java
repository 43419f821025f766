/*
 * Orders log files by the numeric index FileLogger parses from their names, ascending; names that
 * fail to parse get -1 and sort first.
 */
package com.tencent.download.module.log.file;

import java.io.File;
import java.util.Comparator;

final class FileIndexComparator implements Comparator {
    private FileLogger owner = null;
    FileIndexComparator(FileLogger logger){
        owner = logger;
    }
    public final int compare(Object arg0, Object arg1) {
        File f0 = (File) arg0;
        File f1 = (File) arg1;
        int idx0 = owner.parseLogIndex(f0);
        int idx1 = owner.parseLogIndex(f1);
        return idx0 - idx1;
    }
}
