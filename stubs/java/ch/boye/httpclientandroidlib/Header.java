// Stand-in for ch.boye.httpclientandroidlib.Header (httpclient-android, not served): a name/value
// pair that a request sends as an HTTP header.
package ch.boye.httpclientandroidlib;

public interface Header {
    String getName();

    String getValue();
}
