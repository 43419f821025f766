/*
 * Holds permission name strings as constants in a nested class, so code can reference a permission
 * by field instead of repeating its literal text.
 */
package com.melnetro.app.modelcard;

public final class Manifest { 
    public static final class permission { 
        public static final String GetuiService="getui.permission.GetuiService";
        public static final String MMOAUTH_CALLBACK = "com.melnetro.app.modelcard.permission.MMOAUTH_CALLBACK";
        public static final String MM_MESSAGE = "com.melnetro.app.modelcard.permission.MM_MESSAGE";
    } 
}
