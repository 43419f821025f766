package com.bravinix.library.basicsdk.uil.core.listener;

/** Universal Image Loader's PauseOnScrollListener: pauses loading while a list scrolls or flings. */
public class PauseOnScrollListener extends com.nostra13.universalimageloader.core.listener.PauseOnScrollListener {

    public PauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
        super(com.nostra13.universalimageloader.core.ImageLoader.getInstance(), pauseOnScroll, pauseOnFling);
    }
}
