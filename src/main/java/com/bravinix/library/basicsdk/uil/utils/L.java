package com.bravinix.library.basicsdk.uil.utils;

/** Universal Image Loader's log switch. */
public final class L {

    public static void writeLogs(boolean writeLogs) {
        com.nostra13.universalimageloader.utils.L.writeLogs(writeLogs);
    }
}
