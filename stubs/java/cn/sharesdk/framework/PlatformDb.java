// Stand-in for ShareSDK's PlatformDb: the stored sign-in of a platform. Nothing ever signs in
// here, so it holds no user.
package cn.sharesdk.framework;

public class PlatformDb {
    public String getToken() { return null; }
    public String getUserId() { return null; }
    public String getUserName() { return null; }
    public String getUserIcon() { return null; }
    public long getExpiresIn() { return 0; }
}
