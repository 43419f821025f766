// Stand-in for the EaseMob IM SDK 2.x conversation: the messages one user holds with one peer,
// group or chat room, kept in memory by EMChatManager.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    public enum EMConversationType { Chat, GroupChat, ChatRoom }

    private final String userName;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<>();

    EMConversation(String userName, EMConversationType type) {
        this.userName = userName;
        this.type = type;
    }

    /** The peer's user name, or the group or chat room id. */
    public String getUserName() {
        return userName;
    }

    public EMConversationType getType() {
        return type;
    }

    public boolean isGroup() {
        return type == EMConversationType.GroupChat;
    }

    /** Adds the message unless one with its id is already held. */
    public synchronized void addMessage(EMMessage message) {
        if (find(message.getMsgId()) == null)
            messages.add(message);
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    /** The message at a position; it counts as read from then on. */
    public synchronized EMMessage getMessage(int position) {
        EMMessage m = messages.get(position);
        m.unread = false;
        return m;
    }

    synchronized EMMessage find(String msgId) {
        for (EMMessage m : messages)
            if (m.getMsgId().equals(msgId))
                return m;
        return null;
    }

    public synchronized void removeMessage(String msgId) {
        messages.remove(find(msgId));
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getMsgCount() {
        return messages.size();
    }

    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    public synchronized int getUnreadMsgCount() {
        int n = 0;
        for (EMMessage m : messages)
            if (m.unread)
                n++;
        return n;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage m : messages)
            m.unread = false;
    }

    /** All messages are held in memory, so there are never older ones to load: an empty list. */
    public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        return new ArrayList<>();
    }

    public List<EMMessage> loadMoreGroupMsgFromDB(String startMsgId, int pageSize) {
        return new ArrayList<>();
    }

    synchronized void clear() {
        messages.clear();
    }
}
