// Stand-in for the WeChat SDK's WXMediaMessage: the content of a share request.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public Object mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;
}
