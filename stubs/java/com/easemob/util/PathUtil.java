// Stand-in for the EaseMob IM SDK 2.x folder helper: where the IM keeps pictures, voice and other
// files (under the app's files folder once HXSDKHelper.onInit has run, else the temp folder).
package com.easemob.util;

import java.io.File;

public class PathUtil {
    private static final PathUtil INSTANCE = new PathUtil();
    private volatile File base = new File(System.getProperty("java.io.tmpdir"), "im");

    public static PathUtil getInstance() {
        return INSTANCE;
    }

    public void initDirs(File base) {
        this.base = base;
    }

    public File getImagePath() {
        return dir("image");
    }

    public File getVoicePath() {
        return dir("voice");
    }

    public File getFilePath() {
        return dir("file");
    }

    private File dir(String name) {
        File f = new File(base, name);
        f.mkdirs();
        return f;
    }
}
