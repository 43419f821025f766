// Stand-in for the EaseMob IM SDK 2.x message: a plain value held by the in-process IM of
// EMChatManager (type, chat type, sender, recipient, one body, extension attributes, state).
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {
    public enum Type { TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE }

    public enum ChatType { Chat, GroupChat, ChatRoom }

    public enum Direct { SEND, RECEIVE }

    public enum Status { SUCCESS, FAIL, INPROGRESS, CREATE }

    public Direct direct;
    public Status status = Status.CREATE;
    /** Sent message: the recipient has read it. Received message: the read receipt went out. */
    public boolean isAcked;
    /** Sent message: it reached the recipient's store. */
    public boolean isDelivered;
    public int progress;

    private final Type type;
    private ChatType chatType = ChatType.Chat;
    private String msgId = UUID.randomUUID().toString();
    private String from;
    private String to;
    private long msgTime = System.currentTimeMillis();
    private MessageBody body;
    private final Map<String, Object> attributes = new HashMap<>();
    boolean unread;
    boolean listened;
    int error;

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
    }

    /** A message from the logged-in user; set the recipient with setReceipt. */
    public static EMMessage createSendMessage(Type type) {
        EMMessage m = new EMMessage(type, Direct.SEND);
        m.from = EMChatManager.getInstance().getCurrentUser();
        return m;
    }

    /** A message to the logged-in user; set the sender with setFrom. */
    public static EMMessage createReceiveMessage(Type type) {
        EMMessage m = new EMMessage(type, Direct.RECEIVE);
        m.to = EMChatManager.getInstance().getCurrentUser();
        m.status = Status.SUCCESS;
        return m;
    }

    /** The recipient's own copy, made when the message is delivered; attachments are fetched into it. */
    EMMessage receivedCopy() {
        EMMessage c = new EMMessage(type, Direct.RECEIVE);
        c.chatType = chatType;
        c.msgId = msgId;
        c.from = from;
        c.to = to;
        c.msgTime = msgTime;
        c.attributes.putAll(attributes);
        c.body = body == null ? null : body.copy();
        c.unread = true;
        c.status = c.body instanceof FileMessageBody && !((FileMessageBody) c.body).fetch() ? Status.FAIL : Status.SUCCESS;
        return c;
    }

    public Type getType() {
        return type;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    /** Sets the recipient: a user name, group id or chat room id. */
    public void setReceipt(String to) {
        this.to = to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public MessageBody getBody() {
        return body;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    /** The error code of a failed send (-2000 sender not in the group, -2001 invalid content). */
    public int getError() {
        return error;
    }

    public boolean isListened() {
        return listened;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, int value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, boolean value) {
        attributes.put(key, value);
    }

    public String getStringAttribute(String key) throws EaseMobException {
        return attribute(key, String.class);
    }

    public int getIntAttribute(String key) throws EaseMobException {
        return attribute(key, Integer.class);
    }

    public boolean getBooleanAttribute(String key, boolean defaultValue) {
        Object v = attributes.get(key);
        return v instanceof Boolean ? (Boolean) v : defaultValue;
    }

    /** An attribute holding a JSON object, set as JSON text. */
    public JSONObject getJSONObjectAttribute(String key) throws EaseMobException {
        try {
            return new JSONObject(attribute(key, String.class));
        } catch (JSONException e) {
            throw new EaseMobException(key + " is not a JSON object");
        }
    }

    private <T> T attribute(String key, Class<T> kind) throws EaseMobException {
        Object v = attributes.get(key);
        if (!kind.isInstance(v))
            throw new EaseMobException("no " + kind.getSimpleName() + " attribute " + key);
        return kind.cast(v);
    }

    @Override
    public String toString() {
        return "EMMessage{" + msgId + " " + type + " " + from + "->" + to + " " + status + "}";
    }
}
