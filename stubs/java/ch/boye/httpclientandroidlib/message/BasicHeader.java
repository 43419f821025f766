// Stand-in for ch.boye.httpclientandroidlib.message.BasicHeader (httpclient-android, not served).
package ch.boye.httpclientandroidlib.message;

import ch.boye.httpclientandroidlib.Header;

public class BasicHeader implements Header {
    private final String name;
    private final String value;

    /**
     * A null name is accepted here, whereas the library's constructor throws
     * IllegalArgumentException.
     */
    public BasicHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override public String getName() {
        return name;
    }

    @Override public String getValue() {
        return value;
    }
}
