package com.bravinix.library.basicsdk.uil.core;

import android.graphics.Bitmap;

import com.bravinix.library.basicsdk.uil.core.assist.ImageScaleType;

import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

/** How ImageLoader shows an image: Universal Image Loader's DisplayImageOptions. */
public final class DisplayImageOptions {

    final com.nostra13.universalimageloader.core.DisplayImageOptions mOptions;

    private DisplayImageOptions(com.nostra13.universalimageloader.core.DisplayImageOptions options) {
        mOptions = options;
    }

    static com.nostra13.universalimageloader.core.DisplayImageOptions uil(DisplayImageOptions options) {
        return options == null ? null : options.mOptions;
    }

    public static class Builder {
        private final com.nostra13.universalimageloader.core.DisplayImageOptions.Builder mBuilder =
                new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();

        public Builder displayer(BitmapDisplayer displayer) {
            mBuilder.displayer(displayer);
            return this;
        }

        public Builder showImageOnLoading(int imageRes) {
            mBuilder.showImageOnLoading(imageRes);
            return this;
        }

        public Builder showImageForEmptyUri(int imageRes) {
            mBuilder.showImageForEmptyUri(imageRes);
            return this;
        }

        public Builder cacheInMemory(boolean cacheInMemory) {
            mBuilder.cacheInMemory(cacheInMemory);
            return this;
        }

        public Builder cacheOnDisk(boolean cacheOnDisk) {
            mBuilder.cacheOnDisk(cacheOnDisk);
            return this;
        }

        public Builder cacheOnDisc(boolean cacheOnDisc) {
            return cacheOnDisk(cacheOnDisc);
        }

        public Builder imageScaleType(ImageScaleType imageScaleType) {
            mBuilder.imageScaleType(imageScaleType.toUil());
            return this;
        }

        public Builder bitmapConfig(Bitmap.Config bitmapConfig) {
            mBuilder.bitmapConfig(bitmapConfig);
            return this;
        }

        public DisplayImageOptions build() {
            return new DisplayImageOptions(mBuilder.build());
        }
    }
}
