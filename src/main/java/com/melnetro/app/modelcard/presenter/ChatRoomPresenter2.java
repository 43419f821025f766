/*
 * Keeps a live-room chat session on a Socket.IO connection and drives a LiveRoomView from it,
 * alongside REST calls for viewers, albums, rewards, follows and ending calls. joinRoom creates
 * and connects the socket, joins a private room, registers the listener adapters, calls the
 * subclass hook onRoomReady, and on each "connect" event re-emits the public room join, which also
 * sets roomId. Socket callbacks that touch the view mostly hop to the Android main thread through
 * Observable.just(...).observeOn(mainThread), and every Rx subscription goes into subscriptions.
 * Shared state (socket, roomId, privateRoomId, ownerId, userId) links the join, message-filtering
 * and leave paths. detachView and leaveRoom emit the leave events, disconnect and null the socket,
 * after which the send methods that check socket for null do nothing.
 */
package com.melnetro.app.modelcard.presenter;

import com.melnetro.app.modelcard.constants.NetConstants;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melnetro.app.modelcard.activity.BaseMvpActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.model.entity.AlbumDetail;
import com.melnetro.app.modelcard.model.entity.LiveMessage;
import com.melnetro.app.modelcard.model.entity.LiveUserListEntity;
import com.melnetro.app.modelcard.model.entity.ServiceCreateResponse;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.model.entity.UserInfo;
import com.melnetro.app.modelcard.model.util.ParseAlbumDetailList;
import com.melnetro.app.modelcard.view.LiveRoomView;
import com.melnetro.app.modelcard.request.CovenantAddApi;
import com.melnetro.app.modelcard.request.FollowRequest;
import com.melnetro.app.modelcard.request.LiveStreamApi;
import com.melnetro.app.modelcard.request.PrivatePhoneApi;
import com.melnetro.app.modelcard.request.UnfollowRequest;
import com.melnetro.app.modelcard.request.UserApi;
import com.melnetro.app.modelcard.subscription.ApiSubscriber;
import com.melnetro.app.modelcard.subscription.RequestFactory;
import com.melnetro.app.modelcard.subscription.ResponseCallback;
import com.melnetro.app.modelcard.subscription.SchedulerTransformer;
import com.melnetro.app.modelcard.util.CommonUtils;
import com.melnetro.app.modelcard.util.JsonUtils;
import com.melnetro.app.modelcard.util.Logger;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.util.MD5Util;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The view field is cast to LiveRoomView at every use. Subclasses supply onRoomReady, which
 * joinRoom calls once the handlers are registered.
 */
public abstract class ChatRoomPresenter2<V extends LiveRoomView> extends BasePresenter<V> {
    /**
     * Created once in the constructor and shared by the viewer, album, stream-update, private-call
     * and reward requests.
     */
    protected LiveStreamApi roomApi;
    /**
     * Null until connectSocket builds it, and null again after leaveRoom. The send methods that
     * check it for null become no-ops once it is cleared.
     */
    protected Socket socket;
    /**
     * Serializes each outgoing LiveMessage and parses incoming private messages in onRoomRouting.
     */
    protected Gson gson;

    // 当前进入的房间
    protected String roomId;
    // 和某个人私信的房间
    protected String privateRoomId;
    /**
     * Set from targetId in joinRoom. It becomes the host of the join message and is matched
     * against the uid of "leave a room" events.
     */
    protected String userId;
    /**
     * Set in joinRoom. It forms roomId as "chat_" + ownerId and is the key for the REST calls on
     * the room.
     */
    protected String ownerId;
    /**
     * Used as the Toast context in the end-call failures. When it is null or finishing, the block
     * and unblock callbacks skip both the toast and the view update.
     */
    protected BaseMvpActivity activity;
    /**
     * Makes the first heartbeat of this presenter also go out once as a "public msg". Later
     * heartbeats go only to "buble".
     */
    private boolean heartSent;
    /**
     * Listener instances are built once, so a socket rebuilt by a later joinRoom gets the same
     * objects. "private video deny" and "connect" are the exceptions: they get new listeners on
     * each joinRoom.
     */
    private Emitter.Listener joinRoomListener;
    private Emitter.Listener leaveRoomListener;
    private Emitter.Listener bubbleListener;
    private Emitter.Listener titleChangeListener;

    private Emitter.Listener privateJoinListener;
    private Emitter.Listener privateVideoStartListener;
    private Emitter.Listener publicMsgListener;
    private Emitter.Listener privateMsgListener;
    private Emitter.Listener privateVideoEndListener;
    private Emitter.Listener systemBroadcastListener;
    private Emitter.Listener roomBroadcastListener;

    /**
     * Binds every listener adapter to this presenter, except privateJoinListener, which comes from
     * a shared getInstance() rather than being tied to this instance.
     */
    public ChatRoomPresenter2() {
        gson = new Gson();
        this.joinRoomListener = JoinRoomListener.create(this);
        this.leaveRoomListener = LeaveRoomListener.create(this);
        this.bubbleListener = BubbleListener.create(this);
        this.titleChangeListener = TitleChangeListener.create(this);
        this.privateJoinListener = PrivateJoinListener.getInstance();
        this.privateVideoStartListener = PrivateVideoStartListener.create(this);
        this.publicMsgListener = PublicMsgListener.create(this);
        this.privateMsgListener = PrivateMsgListener.create(this);
        this.privateVideoEndListener = PrivateVideoEndListener.create(this);
        this.systemBroadcastListener = SystemBroadcastListener.create(this);
        this.roomBroadcastListener = RoomBroadcastListener.create(this);
        roomApi = RequestFactory.create(LiveStreamApi.class);
    }

    /**
     * 加入房间
     */
    public void joinRoom(String ownerId, String targetId, String chargeRoomOwner) {
        // connectSocket must leave a socket in place, because the next line and the registrations
        // below dereference it directly.
        connectSocket();
        socket.connect();
        // Stored before the connect listener can fire, because rejoinRoom reads both fields when
        // it builds the join message.
        this.ownerId = ownerId;
        this.userId = targetId;
        socket.on("join a private room", this.privateJoinListener);
        // buildPrivateRoomJson also sets privateRoomId. For targetId "12" and chargeRoomOwner
        // "34", it emits {"roomId":"chat_12_34"}.
        socket.emit("join a private room", buildPrivateRoomJson(targetId, chargeRoomOwner));
        //接受私密房间信令消息
        socket.on("private msg", this.privateMsgListener);
        //接受私密房间视频结束
        socket.on("private video end", this.privateVideoEndListener);
        //接受房间内消息
        socket.on("join a room", this.joinRoomListener);
        socket.on("public msg", this.publicMsgListener);
        //接受专线开始通知
        socket.on("private video start", privateVideoStartListener);
        socket.on("leave a room", this.leaveRoomListener);
        socket.on("buble", this.bubbleListener);
        socket.on("change room title", this.titleChangeListener);
        socket.on("system broadcast", this.systemBroadcastListener);
        socket.on("room broadcast", this.roomBroadcastListener);
        socket.on("private video deny", PrivateVideoDenyListener.create(this));
        // Runs after every room handler is registered but before the connect listener is added.
        onRoomReady();
        // Each connect or reconnect event calls onRejoinEvent with chargeRoomOwner. That value
        // becomes the index, and so the uid and the secret input, of the public join message.
        socket.on("connect", ConnectListener.create(this, chargeRoomOwner));

    }

    /**
     * socket连接成功后rejoin房间
     */
    void onRejoinEvent(String roomId, Object[] objs) {
        // The event arguments in objs are ignored. Only the value captured by ConnectListener is
        // used.
        rejoinRoom(roomId);
    }

    /**
     * rejoin 房间
     */
    public void rejoinRoom(String index) {
        if (socket != null) {
            // Besides returning JSON, this call assigns this.roomId. So roomId stays unset until
            // the first join is built, and notifyLeaveRoom and onPrivateVideoEnd depend on it.
            String loginMessage = buildJoinRoomMessage(this.ownerId, this.userId, index);
            socket.emit("join a room", loginMessage);
        }
    }

    /**
     * 发送打赏消息
     */
    public void sendRewardMessage(String useRewardArrow, String r, String t) {
        // Does nothing after leaveRoom. Receivers of a type "2" message in onChatMessage show it
        // as a banner and reload the reward coins.
        if (socket != null) {
            LiveMessage msg = new LiveMessage();
            User u = MoKaApplication.getInstance().getLoginUser();
            msg.setType("2");
            msg.setUid(u.getId());
            msg.setNickName(u.getNickname());
            msg.setMember(u.getMember());
            msg.setContent(useRewardArrow);
            msg.setHead_pic(MoKaApplication.getInstance().getLoginUser().getHead_pic());
            msg.setRewardCount(r);
            msg.setRewardExtra(t);
            // The timestamp is epoch milliseconds sent as a string.
            msg.setTimestamp(System.currentTimeMillis() + "");
            socket.emit("public msg", gson.toJson(msg));
        }
    }

    /**
     * 发送指定类型的一般消息
     */
    public void sendMessage(String content, String type) {
        // Unlike the reward message, this one carries no head_pic or timestamp.
        if (socket != null) {
            LiveMessage msg = new LiveMessage();
            User u = MoKaApplication.getInstance().getLoginUser();
            msg.setType(type);
            msg.setUid(u.getId());
            msg.setNickName(u.getNickname());
            msg.setMember(u.getMember());
            msg.setContent(content);
            socket.emit("public msg", gson.toJson(msg));
        }
    }

    /**
     * Each call sends one bubble on "buble". Only the first call per presenter also posts the same
     * message to the public chat.
     */
    public void sendHeartBeat() {
        if (socket != null) {
            LiveMessage msg = new LiveMessage();
            User u = MoKaApplication.getInstance().getLoginUser();
            msg.setType("8");
            msg.setUid(u.getId());
            msg.setNickName(u.getNickname());
            msg.setMember(u.getMember());
            msg.setContent("我点亮了");
            // nextInt(4) yields 0..3, so heartType is "1" through "4".
            msg.setHeartType(String.valueOf(new Random().nextInt(4) + 1));
            socket.emit("buble", gson.toJson(msg));
            if (!heartSent) {
                heartSent = true;
                socket.emit("public msg", gson.toJson(msg));
            }
        }
    }

    /**
     * 私信
     */
    public void sendPrivateMessage(String content, String objUserId) {
        // The socket is used without a null check, and objUserId must be non-null. Receivers route
        // the message by comparing fromRoomId and toRoomId with their own privateRoomId.
        LiveMessage msg = new LiveMessage();
        msg.setFromRoomId(privateRoomId);
        msg.setToRoomId(objUserId.toString());
        msg.setType("3");
        msg.setContent(content);
        msg.setUid(MoKaApplication.getInstance().getLoginUser().getId());
        msg.setNickName(MoKaApplication.getInstance().getLoginUser().getNickname());
        msg.setHead_pic(MoKaApplication.getInstance().getLoginUser().getHead_pic());
        msg.setTimestamp(System.currentTimeMillis() + "");
        socket.emit("private msg", gson.toJson(msg));
    }

    // 加入房间的回复消息
    final void onPrivateRoomJoined(Object[] obj) {
        // Reached from JoinRoomListener for "join a room" replies. The payload must be a String.
        // The view work is moved onto the main thread.
        String msg = (String) obj[0];
        subscriptions.add(Observable.just(msg)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleRoomMessage));
    }

    private void handleRoomMessage(String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            // 转编码
            jsonObject.put("nickName", CommonUtils.unescapeUnicode(jsonObject.optString("nickName")));
            jsonObject.put("content", CommonUtils.unescapeUnicode(jsonObject.optString("content")));
            LiveMessage message = JsonUtils.fromJson(jsonObject, LiveMessage.class);
            if (message != null)
                ((LiveRoomView) view).appendLiveMessage(message);

            // The room head count goes to showNotice, or an empty string when "roomusernumber" is
            // absent.
            subscriptions.add(Observable.just(jsonObject.optString("roomusernumber"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(((LiveRoomView) view)::showNotice));
        } catch (Exception e) {
            // Any failure, including a malformed payload, is only printed and logged, so that
            // message is skipped.
            e.printStackTrace();
            Logger.log(e.getMessage());
        }

    }

    // 有人离开房间
    final void onLeaveRoom(Object[] obj) {
        Logger.log("离开房间的     " + (String) obj[0]);
        JSONObject data = null;
        try {
            // The head count is posted to the main thread. onShare, by contrast, is called
            // directly from this callback.
            data = new JSONObject((String) obj[0]);
            subscriptions.add(Observable.just(data.optString("roomusernumber"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(((LiveRoomView) view)::showNotice));
            // isNull skips payloads with no uid or a JSON null uid. The view's onShare fires only
            // when the leaving uid equals userId.
            if (!data.isNull("uid") && data.optString("uid").equals(userId)) {
                ((LiveRoomView) view).onShare();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 房间标题变更
    final void onUserLeft(Object[] obj) {
        // The local userId shadows the field. The first event argument is passed to showCover
        // unchanged.
        String userId = (String) obj[0];
        ((LiveRoomView) view).showCover(userId);
    }

    // 点亮消息
    final void onVideoEnded(Object[] objects) {
        ((LiveRoomView) view).onLoadMore();
    }

    /**
     * 加入私密房间的返回
     */
    static void onJoinRoomReply(Object[] obj) {
        // Static, so it logs the reply without touching any presenter state.
        Logger.log("加入私密房间的返回-------------   " + obj[0].toString());
    }

    // 私密视频开始
    void onPrivateVideoStreams(Object[] obj) {
        try {
            JSONObject data = new JSONObject((String) obj[0]);
            // Each entry of "uids" is taken as a string and the list goes to showLiveTags. The
            // "privateItreamId" value then goes to showError.
            JSONArray uids = data.optJSONArray("uids");
            List<String> streamIds = new ArrayList<>();
            for (int i = 0; i < uids.length(); i++) {
                streamIds.add(uids.optString(i));
            }
            ((LiveRoomView) view).showLiveTags(streamIds);
            String streamId = data.optString("privateItreamId");
            ((LiveRoomView) view).showError(streamId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    // 房间内公开消息
    void onRoomUpdate(Object[] obj) {
        // Moves the raw public message onto the main thread before onChatMessage parses it.
        subscriptions.add(Observable.just((String) obj[0])
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onChatMessage));
    }

    private void onChatMessage(String msg) {
        try {
            // Any parse failure, including a null result reaching getType, ends in the catch. The
            // message is then dropped after its stack trace is printed.
            LiveMessage message = JsonUtils.fromJson(msg, LiveMessage.class);
            if (message != null) {
                ((LiveRoomView) view).appendLiveMessage(message);
            }
            // Type "2" is the value sendRewardMessage sets. Such messages also go to
            // showLiveMessage and trigger an immediate reward-coin reload.
            if (message.getType().equals("2")) {
                ((LiveRoomView) view).showLiveMessage(message);
                loadRewardCoins();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 私信消息
    void onRoomRouting(Object[] roommsg) {
        try {
            // getString throws when "toRoomId" or "fromRoomId" is missing, so such messages fall
            // into the catch and are dropped.
            JSONObject msg = new JSONObject((String) roommsg[0]);
            LiveMessage liveMessage = gson.fromJson(msg.toString(), LiveMessage.class);
            // A message addressed to this user's privateRoomId is marked "1" and tagged by its
            // sender room. One sent from it is marked "2" and tagged by its target room.
            if (msg.getString("toRoomId").equals(privateRoomId)) {
                liveMessage.setDiection("1");
                subscriptions.add(Observable.just(liveMessage)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::showMessageFromRoom));
            }
            if (msg.getString("fromRoomId").equals(privateRoomId)) {
                liveMessage.setDiection("2");
                subscriptions.add(Observable.just(liveMessage)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::showMessageToRoom));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The sender's room id becomes the tag, so the view can group incoming private messages by
     * conversation.
     */
    void showMessageFromRoom(LiveMessage msg) {
        ((LiveRoomView) view).showLiveMessageWithTag(msg, msg.getFromRoomId());
    }

    /**
     * The recipient's room id becomes the tag for messages this user sent.
     */
    void showMessageToRoom(LiveMessage msg) {
        ((LiveRoomView) view).showLiveMessageWithTag(msg, msg.getToRoomId());
    }

    /**
     * 私密视频结束的消息
     */
    void onPrivateVideoEnd(Object[] obj) {
        try {
            Logger.log("私密视频结束……  " + (String) obj[0]);
            // Only an end event whose "roomId" equals the public roomId set by rejoinRoom is
            // shown. Events for other rooms are logged and ignored.
            JSONObject data = new JSONObject((String) obj[0]);
            final String caller_msg = data.optString("caller_msg");
            final String called_msg = data.optString("called_msg");
            if (data.optString("roomId").equals(roomId)) {
                // The emitted "" arrives as the isBusy argument. caller_msg and called_msg are
                // captured before the thread hop.
                subscriptions.add(Observable.just("")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> showPrivateVideoEnd(data, caller_msg, called_msg, s)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The "operator" field plus the two captured messages go to showLiveInfo, in that order.
     */
    void showPrivateVideoEnd(JSONObject data, String msg, String nickname, String isBusy) {
        ((LiveRoomView) view).showLiveInfo(data.optString("operator"), msg, nickname);
    }

    /**
     * Subclass hook that joinRoom calls once per join, after the room handlers are registered.
     */
    abstract void onRoomReady();

    /**
     * The first argument becomes the content of a type "6" message. Any exception, such as a
     * non-String payload, is silently ignored.
     */
    void onSystemBroadcast(Object[] objects) {
        try {
            LiveMessage systemMsg = new LiveMessage();
            systemMsg.setNickName("系统消息");
            systemMsg.setContent((String) objects[0]);
            systemMsg.setType("6");
            ((LiveRoomView) view).appendLiveMessage(systemMsg);
        } catch (Exception ignored) {
        }
    }

    /**
     * Same shape as onSystemBroadcast, but the message is tagged as a type "5" notice.
     */
    void onRoomNotice(Object[] objects) {
        try {
            LiveMessage systemMsg = new LiveMessage();
            systemMsg.setNickName("房间公告");
            systemMsg.setContent((String) objects[0]);
            systemMsg.setType("5");
            ((LiveRoomView) view).appendLiveMessage(systemMsg);
        } catch (Exception ignored) {
        }
    }

    final void onPrivateVideoDenied(Object[] objects) {
        // The denial payload is only logged. On the main thread the view's onFollow is called.
        Logger.log("私密视频被拒绝" + (String) objects[0]);
        subscriptions.add(Observable.just((String) objects[0])
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRoomEnded));
    }

    private void onRoomEnded(String msg) {
        ((LiveRoomView) view).onFollow();
    }

    @Override
    public void detachView() {
        super.detachView();
        // Leaves only when a socket exists. Because leaveRoom nulls it, a second detach does
        // nothing.
        if (socket != null) {
            leaveRoom();
            System.gc();
        }
    }

    /**
     * Requires a non-null socket. notifyLeaveRoom must run before disconnect so both leave events
     * are sent. Only three events are unregistered before the socket is disconnected and dropped.
     */
    public void leaveRoom() {
        // Built by concatenation, so a privateRoomId of "chat_12_34" gives
        // {"roomId":"chat_12_34"}. An unset id yields the text null inside the quotes.
        String jsonObject = "{\"roomId\":\"" + privateRoomId + "\"}";
        notifyLeaveRoom();
        socket.emit("leave a private room", jsonObject);
        socket.off("join a room");
        socket.off("join a private room");
        socket.off("public msg");
        socket.disconnect();
        socket = null;
    }

    public void notifyLeaveRoom() {
        String roomId = this.roomId;
        String uid = MoKaApplication.getInstance().getLoginUser().getId();
        // Sends the public roomId and the logged-in uid. For roomId "chat_7" and uid "5" the
        // payload is {"roomId":"chat_7","uid":"5"}.
        socket.emit("leave a room", "{\"roomId\":\"" + roomId + "\"," + "\"uid\":\"" + uid + "\"}");
    }

    /**
     * Sets the field roomId as a side effect; for example, ownerId "7" gives "chat_7". The index
     * becomes the uid, and the secret is the MD5 of a fixed salt followed by the index. Content
     * and nickname are escaped with escapeUnicode, matching the unescape on receipt.
     */
    private String buildJoinRoomMessage(String ownerId, String targetId, String index) {
        User user = MoKaApplication.getInstance().getLoginUser();
        roomId = "chat_" + ownerId;
        LiveMessage msg = new LiveMessage();
        msg.setRoomId(roomId);
        msg.setHost(targetId);
        msg.setUid(index);
        msg.setRoomId(roomId);
        msg.setSecret(MD5Util.MD5("YOUR_ROOM_SECRET_SALT" + index));
        msg.setType("4");
        msg.setContent(CommonUtils.escapeUnicode("加入房间"));
        msg.setMember(user.getMember());
        msg.setNickName(CommonUtils.escapeUnicode(user.getNickname()));
        return gson.toJson(msg);
    }

    private String buildPrivateRoomJson(String uid, String objUserId) {
        JSONObject sendRoom = new JSONObject();

        try {
            // Also records privateRoomId as "chat_" + uid + "_" + objUserId. onRoomRouting and
            // leaveRoom later depend on it.
            privateRoomId = "chat_" + uid + "_" + objUserId;
            sendRoom.put("roomId", privateRoomId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sendRoom.toString();
    }

    /**
     * Acts only when the process name is null or equals a fixed package-style name. A connected
     * socket is kept as is. A stale socket has all its listeners removed and is disconnected
     * before a new one is built, so joinRoom must register handlers again afterwards.
     */
    private void connectSocket() {
        String currentProcessName = MoKaApplication.getInstance().getProcessName(MoKaApplication
                .getInstance());
        if (currentProcessName == null || currentProcessName.equals("com.melnetro.app.modelcard")) {
            if (socket == null || !socket.connected()) {
                if (socket != null) {
                    socket.off();
                    socket.disconnect();
                }
                try {
                    // The URL comes from NetConstants.getSocketUrl with a default argument. If it
                    // is malformed, the URISyntaxException is only printed and no new socket is
                    // assigned.
                    socket = IO.socket(NetConstants.getSocketUrl("https://room.api.example:4000/"));
                    socket.on("connect_error", ChatRoomPresenter2::onConnectError);
                    socket.on("reconnect", ChatRoomPresenter2::onReconnect);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static void onConnectError(Object[] args) {
        Logger.debug("scokekt 连接失败 ");
    }

    private static void onReconnect(Object[] args) {
        Logger.debug("Socket重连");
    }

    /**
     * Sends a FollowRequest for the logged-in user and objectId. The handler is built around the
     * request before execute runs it. On status 0 the view's showPrice gets objectId, and every
     * response message is toasted.
     */
    public void blockUser(final String objectId) {
        FollowRequest fr = new FollowRequest(MoKaApplication.getInstance().getLoginUser().getId(), objectId);
        new MokaHttpResponseHandler(fr, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                if (activity != null && !activity.isFinishing()) {
                    Toast.makeText(MoKaApplication.getInstance(), response.msg, Toast.LENGTH_SHORT).show();
                    if (response.status == 0) {
                        ((LiveRoomView) view).showPrice(objectId);
                    }
                }
            }
        });
        MokaRestClient.execute(fr);
    }

    /**
     * Mirrors blockUser with an UnfollowRequest. Status 0 leads to showStatus(objectId).
     */
    public void unblockUser(final String objectId) {
        UnfollowRequest request = new UnfollowRequest(MoKaApplication.getInstance().getLoginUser().getId(), objectId);
        new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                if (activity != null && !activity.isFinishing()) {
                    Toast.makeText(MoKaApplication.getInstance(), response.msg, Toast.LENGTH_SHORT).show();
                    if (response.status == 0) {
                        ((LiveRoomView) view).showStatus(objectId);
                    }
                }
            }
        });
        MokaRestClient.execute(request);
    }

    /**
     * The viewers are looked up by ownerId and the given uid. hideLoading runs in both onSuccess
     * and onFinish, so a success may hide the loader twice.
     */
    public void loadLiveUserList(String uid) {
        ((LiveRoomView) view).showLoading();
        subscriptions.add(roomApi.getViewers(ownerId, uid)
                .compose(new SchedulerTransformer())
                .subscribe(new ResponseCallback<LiveUserListEntity>() {
                    @Override
                    public void onSuccess(LiveUserListEntity response) {
                        ((LiveRoomView) view).hideLoading();
                        ((LiveRoomView) view).showLiveUsers(response);

                    }

                    @Override
                    protected void onFinish() {
                        super.onFinish();
                        ((LiveRoomView) view).hideLoading();
                    }
                }));
    }

    /**
     * Ends the private session for ownerId and the logged-in user. Completion calls onBack. A
     * failure toasts the server message with activity as context, then calls onRefresh.
     */
    public void endLive() {
        subscriptions.add(roomApi.endPrivate(ownerId, MoKaApplication.getInstance()
                .getLoginUser().getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onSuccess(String response) {

                    }

                    @Override
                    public void onCompleted() {
                        ((LiveRoomView) view).onBack();
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        Toast.makeText(activity, message,
                                Toast.LENGTH_SHORT).show();
                        ((LiveRoomView) view).onRefresh();
                    }
                }));
    }

    /**
     * Same outcome handling as endLive. A fresh PrivatePhoneApi is created for each call, and only
     * ownerId is sent.
     */
    public void endPrivateVideo() {
        subscriptions.add(RequestFactory.create(PrivatePhoneApi.class)
                .endPrivatePhone(ownerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onSuccess(String response) {

                    }

                    @Override
                    public void onCompleted() {
                        ((LiveRoomView) view).onBack();
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        Toast.makeText(activity, message,
                                Toast.LENGTH_SHORT).show();
                        ((LiveRoomView) view).onRefresh();
                    }
                }));
    }

    /**
     * The response is a JSON array string, and each element is parsed into an AlbumDetail. If
     * parsing fails partway, the albums parsed so far are still shown; an invalid array shows an
     * empty list.
     */
    public void loadAlbumDetails(String objectId) {
        subscriptions.add(roomApi.getAlbums(objectId)
                .compose(new SchedulerTransformer())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onSuccess(String response) {
                        List<AlbumDetail> albums = new ArrayList<>();
                        try {
                            JSONArray array = new JSONArray(response);
                            for (int i = 0; i < array.length(); i++) {
                                albums.add(ParseAlbumDetailList.parse(array.optJSONObject(i).toString()));

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ((LiveRoomView) view).showAlbums(albums);
                    }
                }));
    }

    public void createServiceOrder(String objUserId) {
        // The "10" and "" arguments are fixed for every order. Only objUserId varies.
        subscriptions.add(RequestFactory.create(CovenantAddApi.class).addCovenantWithObject("10", objUserId, "")
                .compose(new SchedulerTransformer())
                .subscribe(new ResponseCallback<ServiceCreateResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ((LiveRoomView) view).hideLoading();
                    }

                    @Override
                    public void onSuccess(ServiceCreateResponse response) {
                        ((LiveRoomView) view).hideLoading();
                        float price;
                        try {
                            // A value like "1,200.50" fails the first parse and becomes 1200.5
                            // once commas are removed. If both parses fail, the exception leaves
                            // onSuccess.
                            price = Float.parseFloat(response.getMoney());
                        } catch (Exception e) {
                            price = Float.parseFloat(response.getMoney().replace(",", ""));
                        }
                        ((LiveRoomView) view).showServiceCreated(response, price);
                    }
                }));
    }

    /**
     * The two null arguments leave those stream fields out of the update. After completion a
     * non-null title is broadcast on "change room title", so the socket must still exist then.
     */
    public void updateLiveInfo(final String title, String cover, String price, String desc) {
        subscriptions.add(roomApi.updateStream(title, null, null, cover, price, desc)
                .compose(new SchedulerTransformer())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onSuccess(String response) {
                    }

                    @Override
                    public void onCompleted() {
                        if (title != null)
                            socket.emit("change room title", title);
                    }
                }));
    }

    /**
     * Both outcomes hide the loader, but this method never shows it. The caller is expected to
     * have called showLoading.
     */
    public void loadUserInfo(String objectId) {

        subscriptions.add(RequestFactory.create(UserApi.class)
                .getUserInfo(objectId)
                .compose(new SchedulerTransformer())
                .subscribe(new ResponseCallback<UserInfo>() {
                    @Override
                    protected void onFailure(String msg) {
                        ((LiveRoomView) view).hideLoading();
                    }

                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        ((LiveRoomView) view).hideLoading();
                        ((LiveRoomView) view).showUserInfo(userInfo);
                    }
                }));
    }

    /**
     * timer emits once after 10 seconds, so this makes a single delayed markRewarded call. The
     * result's "rewarded_coin" is shown through showTitle.
     */
    public void scheduleRewardCoins() {
        subscriptions.add(Observable
                .timer(10L, TimeUnit.SECONDS)
                .flatMap(this::fetchRoomInfo)
                .compose(new SchedulerTransformer())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            ((LiveRoomView) view).showTitle(jsonObject.optString("rewarded_coin"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * The timer tick is ignored. The raw Observable lets flatMap chain the reward request after
     * the delay.
     */
    Observable fetchRoomInfo(Long aLong) {
        return roomApi.markRewarded(ownerId);
    }

    /**
     * 私密直播连线开始
     */
    public void startPrivate() {
        // The readiness request for ownerId runs with the default ApiSubscriber callbacks, and
        // nothing is reported to the view.
        subscriptions.add(roomApi.readyPrivate(ownerId).compose(new SchedulerTransformer()).subscribe(new ApiSubscriber() {
        }));
    }

    /**
     * The immediate form of scheduleRewardCoins, called by onChatMessage whenever a type "2"
     * message arrives.
     */
    public void loadRewardCoins() {

        subscriptions
                .add(roomApi.markRewarded(ownerId)
                        .compose(new SchedulerTransformer())
                        .subscribe(new ApiSubscriber() {
                            @Override
                            public void onSuccess(String response) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    ((LiveRoomView) view).showTitle(jsonObject.optString("rewarded_coin"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }));
    }

}
