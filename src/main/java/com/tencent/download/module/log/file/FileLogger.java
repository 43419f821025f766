/*
 * Writes log batches to files in a per-day directory, logs/<date>/<prefix><index>.download.log,
 * rotating within a day by size and pruning old days. Each write first calls ensureWriter, which
 * creates today's directory if it is missing and prunes expired days at that moment. It then picks
 * the file to append to and reopens the writer when that file changes. The filters and comparators
 * built in the constructor call back into getDateFormat, parseLogIndex and context, so those must
 * match the naming scheme.
 */
package com.tencent.download.module.log.file;

import android.content.Context;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public final class FileLogger extends AsyncLogger {

    private OutputStreamWriter writer;
    private String dateFormatPattern = "yyyy-MM-dd";

    private File currentLogFile;
    private FileFilter logFileFilter;
    private FileFilter logDirFilter;
    private Comparator<? super File> fileNameComparator;
    private Comparator<? super File> indexComparator;
    Context context;

    /**
     * Keeps at most seven dated directories up to and including today, and removes any dated after
     * today. Example: with ten directories sorted oldest first and today last, all ten are
     * collected, nothing follows today, and the three oldest are deleted.
     */
    private void deleteExpiredLogs(long now){

        // 找到今天的文件的idx
        String current = getDateFormat().format(now);
        ArrayList<File> toDeleteFiles = new ArrayList<File>();
        // 列出所有的文件, listFiles过滤掉相关的日志文件夹
        File logDir = new File(LogPaths.getLogDir(context));
        File[] files = logDir.listFiles(logDirFilter);
        if (files == null) {
            return;
        }
        // 对所有的文件名进行排序
        // 首先定位到今天文件的idx
        Arrays.sort(files, fileNameComparator);
        int todayIdx = 0;
        for (int i = 0; i < files.length; i++) {
            toDeleteFiles.add(files[i]);
            if (files[i].getName().equals(current)) {
                todayIdx = i;
                break;
            }
        }
        // 删除今天idx之后的文件
        for (int i = todayIdx + 1; i < files.length; i++) {
            deleteRecursively(files[i]);
        }
        int daysToDeleteCnt = toDeleteFiles.size() - 7;// 保留包括今天在内的7天
        for (int i = 0; i < daysToDeleteCnt; i++) {
            deleteRecursively(toDeleteFiles.get(i));
        }
    }

    /**
     * Deletes children depth first and stops at the first failure, leaving the rest in place; a
     * directory is deleted only after it is empty.
     */
    private boolean deleteRecursively(File file) {
        if (file.isDirectory()) {
            String[] files = file.list();
            if (files == null) {
                return false;
            }
            for (int i = 0; i < files.length; i++) {
                if (!deleteRecursively(new File(file, files[i]))) {
                    return false;
                }
            }
        }
        return file.delete();
    }

    /**
     * 对日志文件列表按照idx进行排序
     */
    private File[] sortFiles(File[] files){
        Arrays.sort(files, indexComparator);
        return files;
    }

    /**
     * 选取一个文件以追加日志
     */
    private File selectLogFile(File dir) {
        // With no log files, the first file gets index 1. Otherwise the highest index is reused
        // until it exceeds 256 KB, and then the next index is chosen. The lowest indices are
        // deleted so that twelve files remain, counting the new one.
        File[] files = listLogFiles(dir);
        File candidate = null;
        if (files == null || files.length == 0) {
            String fileName = LogPaths.getLogPrefix(context) + 1 + ".download.log";
            candidate = new File(dir, fileName);
        } else {
            files = sortFiles(files);
            candidate = files[files.length - 1];
            // 删除多余的文件
            int deleteNum = files.length - 12;
            // 当日志文件超过大小时, 切换新文件写入;
            if ((int) candidate.length() > 256 * 1024) {
                int idx = parseLogIndex(candidate) + 1;
                String fileName = LogPaths.getLogPrefix(context) + idx + ".download.log";
                candidate = new File(dir, fileName);
                deleteNum++;
            }
            for (int i = 0; i < deleteNum; i++) {
                File file = files[i];
                file.delete();
            }
        }
        return candidate;
    }

    /**
     * Returns a new SimpleDateFormat on each call, so no instance is shared between threads;
     * SimpleDateFormat is not thread-safe.
     */
    final SimpleDateFormat getDateFormat() {
        SimpleDateFormat format = new SimpleDateFormat(dateFormatPattern);
        return format;
    }

    /**
     * The filters, comparators and context are set before ensureWriter, which needs them for
     * pruning and file selection.
     */
    public FileLogger(Context ctx){
        logFileFilter = new LogFileFilter(this);
        logDirFilter = new LogDirFilter(this);
        fileNameComparator = new FileNameDateComparator(this);
        indexComparator = new FileIndexComparator(this);
        context = ctx;
        ensureWriter();
    }

    /**
     * Called on each write, so a day change or rotation takes effect at the next batch. Returns
     * null when opening the chosen file fails, and the caller then drops that batch.
     */
    private Writer ensureWriter() {
        long now = System.currentTimeMillis();
        SimpleDateFormat format = getDateFormat();
        File logDir = new File(LogPaths.getLogDir(context), format.format(now));
        if (!logDir.exists()) {
            logDir.mkdirs();
            // 删除过期日志
            deleteExpiredLogs(now);
        }
        File newFile = selectLogFile(logDir);
        boolean shouldSwitchFile = false;
        if (currentLogFile != null) {
            // A file deleted or made read-only since it was opened forces a reopen, even if
            // selectLogFile picks the same path.
            if (!currentLogFile.exists() || !currentLogFile.canWrite()) {
                shouldSwitchFile = true;
            }
        }
        if (shouldSwitchFile || (newFile != null && !newFile.equals(currentLogFile))) {
            currentLogFile = newFile;
            try {
                if (writer != null) {
                    writer.flush();
                    writer.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Opened in append mode, so reopening adds to the existing content.
                FileOutputStream stream = new FileOutputStream(currentLogFile, true);
                writer = new OutputStreamWriter(stream);
            } catch (IOException e) {
                return null;
            }
        }
        return writer;
    }

    @Override
    protected final void write(String message) {
        try {
            Writer currentWriter = ensureWriter();
            if (currentWriter != null) {
                currentWriter.write(message);
                currentWriter.flush();
            }
        } catch (Exception e) {
        }
    }

    private File[] listLogFiles(File dir){
        File[] files = dir.listFiles(logFileFilter);
        return files;
    }

    /**
     * Reads the digits between the process prefix and the next dot. Example: prefix push. and name
     * push.3.download.log give start 5 and end 6, so 3; with an empty prefix, 12.download.log
     * gives 12. Any failure returns -1.
     */
    final int parseLogIndex(File f) {
        int index = -1;
        try {
            String fileName = f.getName();
            int start = LogPaths.getLogPrefix(context).length();
            int end = fileName.indexOf('.', start + 1);
            index = Integer.parseInt(fileName.substring(start, end));
        } catch (Exception e) {

        }
        return index;
    }

}
