/*
 * Orders dated log directories by the date parsed from their names, oldest first, using
 * FileLogger's date pattern. If either name fails to parse, compare returns -1 for that pair;
 * LogDirFilter passes only names that parse.
 */
package com.tencent.download.module.log.file;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

final class FileNameDateComparator implements Comparator {
    private FileLogger owner = null;
    FileNameDateComparator(FileLogger logger){
        owner = logger;
    }
    private int compareDates(File f1, File f2) {
        int result = -1;
        String name1 = f1.getName();
        String name2 = f2.getName();
        try {
            SimpleDateFormat format = owner.getDateFormat();
            Date d1 = format.parse(name1);
            Date d2 = format.parse(name2);
            result = d1.compareTo(d2);
        } catch (Exception e) {
        }
        return result;
    }

    public final int compare(Object o1, Object o2) {
        return compareDates((File) o1, (File) o2);
    }
}
