package com.bravinix.library.basicsdk.uil.core.assist;

/**
 * Why an image failed to load: Universal Image Loader's FailReason.
 */
public class FailReason extends com.nostra13.universalimageloader.core.assist.FailReason {

    public FailReason(com.nostra13.universalimageloader.core.assist.FailReason reason) {
        super(reason.getType(), reason.getCause());
    }
}
