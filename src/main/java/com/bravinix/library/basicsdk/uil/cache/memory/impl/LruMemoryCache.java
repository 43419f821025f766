package com.bravinix.library.basicsdk.uil.cache.memory.impl;

/** Universal Image Loader's LruMemoryCache. */
public class LruMemoryCache extends com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache {

    public LruMemoryCache(int maxSize) {
        super(maxSize);
    }
}
