package com.melnetro.app.modelcard;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
