package com.bravinix.library.basicsdk.uil.core.assist;

/**
 * The order of queued loads; each value stands for Universal Image Loader's of the same name.
 */
public enum QueueProcessingType {
    LIFO;

    public com.nostra13.universalimageloader.core.assist.QueueProcessingType toUil() {
        return com.nostra13.universalimageloader.core.assist.QueueProcessingType.valueOf(name());
    }
}
