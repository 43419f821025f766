package com.melnetro.app.modelcard.net;

import com.melnetro.app.modelcard.constants.NetConstants;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.io.InputStream;

/**
 * 发送信息接口
 * $uid:用户IDuid
 * $friendid:好友ID
 * $content:信息内容描述内容
 */
public class MessagesAPIAdd extends ModelServerAPI {
    /**
     * Sends a text or image message from uid to friendid.
     */
    private static final String RELATIVE_URL = "/messages/add";
    private final String mUid;
    private final String mFriendId;
    private final String mContent;
    private final String mMessageType;
    private InputStream stream;

    public MessagesAPIAdd(String uid, String friendid, String content, String messageType) {
        super(RELATIVE_URL);
        this.mUid = uid;
        this.mFriendId = friendid;
        this.mContent = content;
        this.mMessageType = messageType;
    }

    /**
     * Image form: content is set to "", and the stream is sent only when messageType is the image
     * type.
     */
    public MessagesAPIAdd(String uid, String friendid, InputStream stream, String messageType) {
        super(RELATIVE_URL);
        this.mUid = uid;
        this.mFriendId = friendid;
        this.stream = stream;
        this.mContent = "";
        this.mMessageType = messageType;
    }


    @Override
    protected RequestParams getRequestParams() {

        RequestParams ret = super.getRequestParams();
        ret.put("uid", mUid);
        ret.put("friendid", mFriendId);
        // Only the exact image message type string takes the image branch. Null or any other type
        // sends mContent as text.
        if (mMessageType != null && mMessageType.equals(String.valueOf(NetConstants.MESSAGE_TYPE_IMAGE))) {
            //图片
            ret.put("content", stream, "image/jpeg");
        } else {
            //文本
            ret.put("content", mContent);
        }
        // message_type is sent exactly as given, including null.
        ret.put("message_type", mMessageType);

        return ret;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_POST;
    }
}
