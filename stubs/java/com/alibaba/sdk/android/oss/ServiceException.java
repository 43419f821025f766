// Stand-in for Alibaba OSS's ServiceException: the storage server refused the upload.
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {
    private final int statusCode;
    private final String rawMessage;

    public ServiceException(int statusCode, String rawMessage) {
        super("HTTP " + statusCode + ": " + rawMessage);
        this.statusCode = statusCode;
        this.rawMessage = rawMessage;
    }

    /**
     * Returns the HTTP status as text, whereas the library returns the OSS error code from the
     * response body.
     */
    public String getErrorCode() {
        return String.valueOf(statusCode);
    }

    public String getRequestId() {
        return null;
    }

    public String getHostId() {
        return null;
    }

    public String getRawMessage() {
        return rawMessage;
    }
}
