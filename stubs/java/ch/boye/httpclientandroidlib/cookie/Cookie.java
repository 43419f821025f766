// Stand-in for ch.boye.httpclientandroidlib.cookie.Cookie (httpclient-android, not served): the
// fields of a cookie kept by MokaRestClient, filled from the cookies of the HTTP client in use.
package ch.boye.httpclientandroidlib.cookie;

import java.util.Date;

public class Cookie {
    private final String name;
    private final String value;
    private final String domain;
    private final String path;
    private final Date expiryDate;

    public Cookie(String name, String value, String domain, String path, Date expiryDate) {
        this.name = name;
        this.value = value;
        this.domain = domain;
        this.path = path;
        this.expiryDate = expiryDate;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getDomain() {
        return domain;
    }

    public String getPath() {
        return path;
    }

    /** Null for a session cookie. */
    public Date getExpiryDate() {
        return expiryDate;
    }

    /** Netscape cookies (version 0): the only kind the client keeps. */
    public int getVersion() {
        return 0;
    }
}
