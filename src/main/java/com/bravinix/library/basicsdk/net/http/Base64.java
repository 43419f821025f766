package com.bravinix.library.basicsdk.net.http;

/**
 * Base64 of the HTTP package: hands on to android.util.Base64 (same flags).
 */
public class Base64 {

    public static byte[] decode(String str, int flags) {
        return android.util.Base64.decode(str, flags);
    }
}
