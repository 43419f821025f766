package com.bravinix.library.basicsdk.uil.core;

import android.content.Context;

import com.bravinix.library.basicsdk.uil.core.assist.QueueProcessingType;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;

/** The set-up of ImageLoader: Universal Image Loader's ImageLoaderConfiguration. */
public final class ImageLoaderConfiguration {

    final com.nostra13.universalimageloader.core.ImageLoaderConfiguration mConfiguration;

    private ImageLoaderConfiguration(com.nostra13.universalimageloader.core.ImageLoaderConfiguration configuration) {
        mConfiguration = configuration;
    }

    public static class Builder {
        private final com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder mBuilder;

        public Builder(Context context) {
            mBuilder = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context);
        }

        public Builder threadPriority(int threadPriority) {
            mBuilder.threadPriority(threadPriority);
            return this;
        }

        public Builder threadPoolSize(int threadPoolSize) {
            mBuilder.threadPoolSize(threadPoolSize);
            return this;
        }

        public Builder denyCacheImageMultipleSizesInMemory() {
            mBuilder.denyCacheImageMultipleSizesInMemory();
            return this;
        }

        public Builder memoryCache(MemoryCache memoryCache) {
            mBuilder.memoryCache(memoryCache);
            return this;
        }

        public Builder diskCache(DiskCache diskCache) {
            mBuilder.diskCache(diskCache);
            return this;
        }

        public Builder diskCacheSize(int maxCacheSize) {
            mBuilder.diskCacheSize(maxCacheSize);
            return this;
        }

        public Builder diskCacheFileNameGenerator(FileNameGenerator fileNameGenerator) {
            mBuilder.diskCacheFileNameGenerator(fileNameGenerator);
            return this;
        }

        public Builder tasksProcessingOrder(QueueProcessingType tasksProcessingType) {
            mBuilder.tasksProcessingOrder(tasksProcessingType.toUil());
            return this;
        }

        public ImageLoaderConfiguration build() {
            return new ImageLoaderConfiguration(mBuilder.build());
        }
    }
}
