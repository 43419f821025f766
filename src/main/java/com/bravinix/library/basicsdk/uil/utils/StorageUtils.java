/*
 * Hands on to Universal Image Loader's StorageUtils to get a cache directory for the given name.
 */
package com.bravinix.library.basicsdk.uil.utils;

import android.content.Context;

import java.io.File;

/** Universal Image Loader's StorageUtils. */
public final class StorageUtils {

    public static File getOwnCacheDirectory(Context context, String cacheDir) {
        return com.nostra13.universalimageloader.utils.StorageUtils.getOwnCacheDirectory(context, cacheDir);
    }
}
