/*
 * Empties directories depth-first; the first file that won't delete stops the walk with an
 * IOException, leaving the rest in place.
 */
package com.bravinix.library.basicsdk.util;

import java.io.File;
import java.io.IOException;

public class FileUtil {

    /** Deletes what the directory holds, subdirectories included, and keeps the directory. */
    public static void deleteContents(File dir) throws IOException {
        File[] files = dir.listFiles();
        // Null when dir is not a directory or can't be listed, so there is nothing to delete.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            if (!file.delete()) {
                throw new IOException("failed to delete " + file);
            }
        }
    }
}
