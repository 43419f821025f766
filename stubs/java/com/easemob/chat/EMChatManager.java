// Stand-in for the EaseMob IM SDK 2.x chat manager: a small IM service inside this process, with
// no network. Users log in with a name and password (the first login of a name sets its
// password); each user's conversations are kept in memory. A message sent to a user, group or chat
// room is stored in the sender's conversation and a copy in each recipient's; when the recipient
// is the logged-in user, the event listeners hear EventNewMessage at once, otherwise
// EventOfflineMessage at that user's next login. Calls back on the calling thread. Voice calls are
// a plain stand-in: the call rings nobody and ends when hung up.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMChatRoomChangeListener;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.EMValueCallBack;
import com.easemob.exceptions.EMNetworkUnconnectedException;
import com.easemob.exceptions.EMNoActiveCallException;
import com.easemob.exceptions.EMServiceNotReadyException;
import com.easemob.exceptions.EaseMobException;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    /** Error codes the app reads: -2000 the sender is not in the group or room, -2001 invalid content. */
    static final int ERROR = -1, NOT_IN_GROUP = -2000, INVALID_CONTENT = -2001;
    private static final EMChatManager INSTANCE = new EMChatManager();

    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();
    private final Set<String> offline = new HashSet<>();
    private final Map<String, EMChatRoom> rooms = new HashMap<>();
    private final Map<EMEventListener, Set<EMNotifierEvent.Event>> eventListeners = new LinkedHashMap<>();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final List<EMChatRoomChangeListener> roomListeners = new CopyOnWriteArrayList<>();
    private final List<EMCallStateChangeListener> callListeners = new CopyOnWriteArrayList<>();
    private volatile String currentUser;
    private String callPeer;

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    // ---- log in ----

    public void login(String username, String password, EMCallBack callback) {
        boolean ok, fresh = false;
        synchronized (this) {
            ok = username != null && !username.isEmpty() && password != null && !password.isEmpty();
            String known = ok ? passwords.putIfAbsent(username, password) : null;
            ok = ok && (known == null || known.equals(password));
            if (ok) {
                fresh = !username.equals(currentUser);
                currentUser = username;
            }
        }
        if (!ok) {
            if (callback != null)
                callback.onError(ERROR, "invalid user name or password");
            return;
        }
        if (fresh)
            for (EMConnectionListener l : connectionListeners)
                l.onConnected();
        if (callback != null)
            callback.onSuccess();
        boolean missed;
        synchronized (this) {
            missed = offline.remove(username);
        }
        if (missed)
            fire(EMNotifierEvent.Event.EventOfflineMessage, null);
    }

    public void logout(EMCallBack callback) {
        endCall();
        currentUser = null;
        if (callback != null)
            callback.onSuccess();
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public boolean isConnected() {
        return currentUser != null;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    // ---- conversations ----

    /** Conversations are held in memory all along: nothing to load. */
    public void loadAllConversations() {
    }

    /** The logged-in user's conversation with this id (a single chat when new); throws when nobody is logged in. */
    public synchronized EMConversation getConversation(String id) {
        EMConversation c = mine().get(id);
        return c != null ? c : getConversationByType(id, EMConversation.EMConversationType.Chat);
    }

    public synchronized EMConversation getConversationByType(String id, EMConversation.EMConversationType type) {
        return conversation(owner(), id, type);
    }

    /** The logged-in user's conversations that hold messages. */
    public synchronized Map<String, EMConversation> getAllConversations() {
        Map<String, EMConversation> all = new LinkedHashMap<>();
        String me = currentUser;
        if (me != null)
            for (EMConversation c : all(me).values())
                if (c.getMsgCount() > 0)
                    all.put(c.getUserName(), c);
        return all;
    }

    public synchronized int getUnreadMsgsCount() {
        int n = 0;
        for (EMConversation c : getAllConversations().values())
            n += c.getUnreadMsgCount();
        return n;
    }

    public boolean deleteConversation(String id, boolean isGroup, boolean b) {
        boolean done;
        synchronized (this) {
            done = mine().remove(id) != null;
        }
        if (done)
            fire(EMNotifierEvent.Event.EventConversationListChanged, null);
        return done;
    }

    public boolean clearConversation(String id) {
        EMConversation c;
        synchronized (this) {
            c = mine().get(id);
        }
        if (c == null)
            return false;
        c.clear();
        fire(EMNotifierEvent.Event.EventConversationListChanged, null);
        return true;
    }

    /** A message of the logged-in user's conversations, by id. */
    public synchronized EMMessage getMessage(String msgId) {
        for (EMConversation c : mine().values()) {
            EMMessage m = c.find(msgId);
            if (m != null)
                return m;
        }
        return null;
    }

    /** Stores a message in the logged-in user's conversation; a received one counts as unread. */
    public void saveMessage(EMMessage message) {
        saveMessage(message, true);
    }

    public synchronized void saveMessage(EMMessage message, boolean unread) {
        if (currentUser == null)
            return;
        message.unread = unread && message.direct == EMMessage.Direct.RECEIVE;
        conversation(currentUser, peer(message), type(message)).addMessage(message);
    }

    // ---- messages ----

    /**
     * Sends as the message's sender (the logged-in user unless set with setFrom): stores it in the
     * sender's conversation and delivers a copy to the recipient, or to each member of the group or
     * chat room, unless that user has blacklisted the sender.
     */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        String me = currentUser;
        List<EMMessage> toMe = new ArrayList<>();
        synchronized (this) {
            if (message.getFrom() == null)
                message.setFrom(me);
            message.direct = EMMessage.Direct.SEND;
            String from = message.getFrom(), to = message.getTo();
            List<String> recipients = from == null || to == null ? null : recipients(message);
            if (from == null || to == null)
                message.error = ERROR;
            else if (recipients == null)
                message.error = NOT_IN_GROUP;
            else if (message.getBody() == null || message.getBody() instanceof FileMessageBody && !((FileMessageBody) message.getBody()).upload())
                message.error = INVALID_CONTENT;
            else
                message.error = 0;
            if (message.error != 0) {
                message.status = EMMessage.Status.FAIL;
            } else {
                conversation(from, to, type(message)).addMessage(message);
                for (String r : recipients) {
                    if (r.equals(from) || EMContactManager.getInstance().blocks(r, from))
                        continue;
                    EMMessage copy = message.receivedCopy();
                    conversation(r, peer(copy), type(copy)).addMessage(copy);
                    message.isDelivered = true;
                    if (r.equals(me))
                        toMe.add(copy);
                    else
                        offline.add(r);
                }
                message.progress = 100;
                message.status = EMMessage.Status.SUCCESS;
            }
        }
        if (message.status == EMMessage.Status.FAIL) {
            if (callback != null)
                callback.onError(message.error, message.error == NOT_IN_GROUP ? "not a member of " + message.getTo()
                        : message.error == INVALID_CONTENT ? "invalid content" : "no sender or recipient");
            return;
        }
        if (callback != null)
            callback.onSuccess();
        if (message.isDelivered && message.getChatType() == EMMessage.ChatType.Chat && message.getFrom().equals(me))
            fire(EMNotifierEvent.Event.EventDeliveryAck, message);
        for (EMMessage m : toMe)
            fire(EMNotifierEvent.Event.EventNewMessage, m);
    }

    /** Tells the sender that the logged-in user has read the message: the sender's copy is acked. */
    public void ackMessageRead(String from, String msgId) throws EaseMobException {
        String me = owner0();
        synchronized (this) {
            Map<String, EMConversation> theirs = conversations.get(from);
            EMConversation c = theirs == null ? null : theirs.get(me);
            EMMessage sent = c == null ? null : c.find(msgId);
            if (sent != null)
                sent.isAcked = true;
        }
    }

    /** Marks a received voice message as played. */
    public void setMessageListened(EMMessage message) {
        message.listened = true;
    }

    /** Fetches the file of a received message again (its body's download callback is told). */
    public void asyncFetchMessage(EMMessage message) {
        if (message.direct != EMMessage.Direct.RECEIVE || !(message.getBody() instanceof FileMessageBody))
            return;
        FileMessageBody body = (FileMessageBody) message.getBody();
        message.status = EMMessage.Status.INPROGRESS;
        boolean ok = body.fetch();
        message.status = ok ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL;
        message.progress = ok ? 100 : 0;
        EMCallBack cb = body.downloadCallback;
        if (cb != null) {
            if (ok)
                cb.onSuccess();
            else
                cb.onError(ERROR, "file not found: " + body.getRemoteUrl());
        }
    }

    /** Copies a file of this machine (the remote URL of a message body) to a local path. */
    public void downloadFile(String remoteUrl, String localUrl, Map<String, String> headers, EMCallBack callback) {
        if (remoteUrl != null && localUrl != null && new File(remoteUrl).isFile() && FileMessageBody.copyFile(remoteUrl, localUrl)) {
            callback.onProgress(100, null);
            callback.onSuccess();
        } else {
            callback.onError(ERROR, "file not found: " + remoteUrl);
        }
    }

    public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        synchronized (eventListeners) {
            eventListeners.put(listener, EnumSet.copyOf(Arrays.asList(events)));
        }
    }

    public void unregisterEventListener(EMEventListener listener) {
        synchronized (eventListeners) {
            eventListeners.remove(listener);
        }
    }

    private void fire(EMNotifierEvent.Event event, Object data) {
        List<EMEventListener> told = new ArrayList<>();
        synchronized (eventListeners) {
            for (Map.Entry<EMEventListener, Set<EMNotifierEvent.Event>> e : eventListeners.entrySet())
                if (e.getValue().contains(event))
                    told.add(e.getKey());
        }
        for (EMEventListener l : told)
            l.onEvent(new EMNotifierEvent(event, data));
    }

    // ---- chat rooms ----

    /** Makes (or returns) a chat room: the service side, for the backend stand-in or a test. */
    public synchronized EMChatRoom createChatRoom(String roomId, String name) {
        EMChatRoom r = rooms.get(roomId);
        if (r == null)
            rooms.put(roomId, r = new EMChatRoom(roomId, name));
        return r;
    }

    public void joinChatRoom(String roomId, EMValueCallBack<EMChatRoom> callback) {
        String me = currentUser;
        EMChatRoom r;
        synchronized (this) {
            r = rooms.get(roomId);
            if (r != null && me != null)
                r.members.add(me);
        }
        if (r == null || me == null) {
            callback.onError(ERROR, me == null ? "not logged in" : "no chat room " + roomId);
            return;
        }
        callback.onSuccess(r);
        for (EMChatRoomChangeListener l : roomListeners)
            l.onMemberJoined(roomId, me);
    }

    public void leaveChatRoom(String roomId) {
        String me = currentUser;
        EMChatRoom r;
        synchronized (this) {
            r = rooms.get(roomId);
            if (r == null || !r.members.remove(me))
                return;
        }
        for (EMChatRoomChangeListener l : roomListeners)
            l.onMemberExited(roomId, r.getName(), me);
    }

    public synchronized EMChatRoom getChatRoom(String roomId) {
        return rooms.get(roomId);
    }

    public void addChatRoomChangeListener(EMChatRoomChangeListener listener) {
        roomListeners.add(listener);
    }

    public void removeChatRoomChangeListener(EMChatRoomChangeListener listener) {
        roomListeners.remove(listener);
    }

    // ---- voice calls (plain stand-in) ----

    /** Starts ringing the peer: listeners hear CONNECTING; nobody answers on this machine. */
    public void makeVoiceCall(String username) throws EMServiceNotReadyException {
        if (currentUser == null)
            throw new EMServiceNotReadyException("not logged in");
        synchronized (this) {
            callPeer = username;
        }
        callState(EMCallStateChangeListener.CallState.CONNECTING);
    }

    /** Hangs up the call in progress, if any: listeners hear DISCONNNECTED. */
    public void endCall() {
        synchronized (this) {
            if (callPeer == null)
                return;
            callPeer = null;
        }
        callState(EMCallStateChangeListener.CallState.DISCONNNECTED);
    }

    /** No call ever comes in on this machine, so there is none to answer or reject. */
    public void answerCall() throws EMNoActiveCallException, EMNetworkUnconnectedException {
        throw new EMNoActiveCallException("no incoming call");
    }

    public void rejectCall() throws EMNoActiveCallException {
        throw new EMNoActiveCallException("no incoming call");
    }

    public void addCallStateChangeListener(EMCallStateChangeListener listener) {
        callListeners.add(listener);
    }

    public void removeCallStateChangeListener(EMCallStateChangeListener listener) {
        callListeners.remove(listener);
    }

    private void callState(EMCallStateChangeListener.CallState state) {
        for (EMCallStateChangeListener l : callListeners)
            l.onCallStateChanged(state, EMCallStateChangeListener.CallError.ERROR_NONE);
    }

    // ---- store ----

    private List<String> recipients(EMMessage m) {
        switch (m.getChatType()) {
            case GroupChat:
                return EMGroupManager.getInstance().membersFor(m.getTo(), m.getFrom());
            case ChatRoom:
                EMChatRoom r = rooms.get(m.getTo());
                return r != null && r.members.contains(m.getFrom()) ? new ArrayList<>(r.members) : null;
            default:
                return new ArrayList<>(Arrays.asList(m.getTo()));
        }
    }

    /** The conversation a message belongs to for its holder: the peer, or the group or room. */
    private static String peer(EMMessage m) {
        return m.getChatType() == EMMessage.ChatType.Chat && m.direct == EMMessage.Direct.RECEIVE ? m.getFrom() : m.getTo();
    }

    private static EMConversation.EMConversationType type(EMMessage m) {
        return EMConversation.EMConversationType.valueOf(m.getChatType().name());
    }

    private EMConversation conversation(String owner, String id, EMConversation.EMConversationType type) {
        Map<String, EMConversation> all = all(owner);
        EMConversation c = all.get(id);
        if (c == null)
            all.put(id, c = new EMConversation(id, type));
        return c;
    }

    private Map<String, EMConversation> all(String owner) {
        Map<String, EMConversation> all = conversations.get(owner);
        if (all == null)
            conversations.put(owner, all = new LinkedHashMap<>());
        return all;
    }

    private Map<String, EMConversation> mine() {
        return all(owner());
    }

    private String owner() {
        String me = currentUser;
        if (me == null)
            throw new IllegalStateException("not logged in to the IM");
        return me;
    }

    private String owner0() throws EaseMobException {
        String me = currentUser;
        if (me == null)
            throw new EaseMobException("not logged in");
        return me;
    }
}
