package com.bravinix.library.basicsdk.uil.cache.disc.impl;

import java.io.File;

/** Universal Image Loader's UnlimitedDiskCache. */
public class UnlimitedDiscCache extends com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache {

    public UnlimitedDiscCache(File cacheDir) {
        super(cacheDir);
    }
}
