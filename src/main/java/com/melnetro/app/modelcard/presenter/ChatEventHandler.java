/*
 * Keeps a socket.io connection to a chat room and links it to a ChatView and a local message
 * store. joinRoom opens or reuses the socket, registers the listeners and sends a join payload,
 * which also sets roomId. Incoming "public msg" events are parsed, flagged by sender, stored when
 * they come from someone else, and handed to the view on the main thread. Outgoing messages are
 * stored first and then sent as JSON; photo types are uploaded before they are sent. disconnect
 * sends a leave, removes the listeners and drops the socket, so joinRoom must run again before the
 * next send.
 */
package com.melnetro.app.modelcard.presenter;

import com.melnetro.app.modelcard.constants.NetConstants;
import com.google.gson.Gson;
import com.melnetro.app.modelcard.activity.BaseMvpActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.manager.MessageManager;
import com.melnetro.app.modelcard.model.entity.ChatEntity;
import com.melnetro.app.modelcard.model.entity.LiveMessage;
import com.melnetro.app.modelcard.model.entity.OOSPhotoEntity;
import com.melnetro.app.modelcard.view.ChatView;
import com.melnetro.app.modelcard.util.Logger;
import com.melnetro.app.modelcard.util.OssUploader;
import com.melnetro.app.modelcard.util.ToastUtils;
import com.bravinix.library.basicsdk.util.MD5Util;

import java.net.URISyntaxException;
import java.util.List;

public class ChatEventHandler extends BasePresenter<ChatView> {

    /**
     * Created lazily by connectSocket and set back to null by disconnect; every emit in this class
     * needs it to be non-null.
     */
    protected io.socket.client.Socket socket;
    /**
     * Set by buildJoinPayload to "chat_" plus the joined id, and read again by leaveRoom.
     */
    protected String roomId;
    /**
     * Registered for the "join a room" event on each new socket in connectSocket.
     */
    private io.socket.emitter.Emitter.Listener joinRoomListener = ConnectEventListener.getInstance();
    /**
     * Registered for the "public msg" event on each new socket in connectSocket.
     */
    private io.socket.emitter.Emitter.Listener publicMessageListener = MessageEventListener.create(this);
    protected Gson gson = new Gson();
    /**
     * Local message store, built from the application context and shared by receiving, sending and
     * history loading.
     */
    MessageManager chatDao;

    public ChatEventHandler(BaseMvpActivity activity) {
        chatDao = new MessageManager(MoKaApplication.getInstance());
    }

    /**
     * Order matters: connectSocket must run first so socket is non-null before connect and emit.
     * For example, id "42" joins room "chat_42".
     */
    public void joinRoom(String id) {
        connectSocket();
        socket.connect();
        socket.emit("join a room", buildJoinPayload(id));
    }


    /**
     * Has a side effect: it overwrites roomId, which leaveRoom later uses. The secret is the MD5
     * of a fixed prefix joined to the raw id, not to roomId.
     */
    private String buildJoinPayload(String id){
        roomId = "chat_" + id;

        LiveMessage liveMessage = new LiveMessage();
        liveMessage.setRoomId(roomId);
        liveMessage.setHost(roomId);
        liveMessage.setUid(MoKaApplication.getInstance().getLoginUser().getId());
        liveMessage.setSecret(MD5Util.MD5("<ROOM_SECRET_SALT>" + id));

        return gson.toJson(liveMessage);
    }

    private void connectSocket() {
        // A socket that is still connected is reused unchanged. A stale one has all its listeners
        // removed and is disconnected first, so handlers on the old object cannot fire alongside
        // those on the new one.
        if(socket == null || !socket.connected()) {
            if(socket != null) {
                socket.off();
                socket.disconnect();
            }
            try {
                socket = io.socket.client.IO.socket(NetConstants.getSocketUrl("https://chat.service.example:4000/"));
                socket.on("connect_error", ChatEventHandler::onConnectError);
                socket.on("reconnect", ChatEventHandler::onReconnect);
                socket.on("join a room", joinRoomListener);
                socket.on("public msg", publicMessageListener);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    static void onConnectError(Object[] args) {
        Logger.log("scokekt 连接失败 ");
    }

    static void onReconnect(Object[] args) {
        Logger.log("Socket重连");
    }

    /**
     * The first argument is cast to String, so a non-string payload throws ClassCastException.
     */
    static void onJoinRoomReply(Object[] args) {
        Logger.debug("加入房间的返回  " + (String)args[0]);
    }

    final void onPublicMessage(final Object[] args) {
        Logger.debug("收到消息~~~~~~~~~~~~~~~~~~   " + (String)args[0]);

        // There is no subscribeOn, so parsing and the store write run on the thread that delivered
        // the socket event; only delivery to the dispatcher moves to the main thread.
        subscriptions.add(rx.Observable
                .just((String)args[0])
                .map(id -> parseChatEntity(args, id))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(ChatMessageDispatcher.create(view)));
    }

    /**
     * The id parameter is not read; the JSON is parsed again from args[0]. Echoes of the logged-in
     * user's own messages are marked sent and seen ("1") and are not stored, because sendMessage
     * has already saved them; messages from others get "0" and are saved.
     */
    final ChatEntity parseChatEntity(Object[] args, String id) {
        ChatEntity chatEntity = gson.fromJson((String) args[0], ChatEntity.class);

        if(chatEntity.getFromId().equals(MoKaApplication.getInstance().getLoginUser().getId())){
            chatEntity.setIsSend("1");
            chatEntity.setIsSee("1");
        }else{
            chatEntity.setIsSend("0");
            chatEntity.setIsSee("0");
            chatDao.saveMessage(chatEntity);
        }
        return chatEntity;
    }


    /**
     * Loads history on the io thread and marks the conversation read. A startId of "0" means
     * starting from the last stored message and keeping every row. Any other startId is used as
     * given, and the last row of a non-empty result is dropped: with startId "57", a three-row
     * result becomes two. startId must not be null. On error the view's chat list is cleared.
     */
    public void fetchChats(String id, final String startId, final String endId) {

        subscriptions.add(rx.Observable.just(id)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(new rx.functions.Func1() {
                    @Override
                    public Object call(Object o) {
                        return loadMessages((String) o);
                    }

                    public List<ChatEntity> loadMessages(String id) {
                        String start = startId.equals("0") ? chatDao.getLastMessage(id).getId() : startId;
                        List<ChatEntity> result = chatDao.getMessages(id, start, endId);
                        if(!startId.equals("0") && result.size() != 0)
                            result.remove(result.size() - 1);
                        chatDao.markAsRead(id);
                        return result;
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<List<ChatEntity>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.clearChats();
                    }

                    @Override
                    public void onNext(List<ChatEntity> chatEntities) {
                        view.showChats(chatEntities);
                    }
                }));
    }


    public void sendMessage(final ChatEntity chatEntity) {
        // Saved before any send, so a message of any type, including an unknown one that is never
        // sent, ends up in the store.
        chatDao.saveMessage(chatEntity);

        switch (chatEntity.getType()) {
            case 2:
                uploadPhoto(chatEntity);
                break;
            case 3:
                uploadPhoto(chatEntity);
                break;
            case 1:
                emitMessage(chatEntity);
                break;
            default:
                break;
        }
    }

    /**
     * Before upload, the entity's content holds the image to upload. On success, content is
     * replaced by the static base URL plus the uploaded name and the entity is emitted; on failure
     * a toast is shown and nothing is sent.
     */
    private void uploadPhoto(final ChatEntity chatEntity) {
        view.showLoading();
        subscriptions.add(rx.Observable.just(chatEntity)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(entity -> toOssPhoto(chatEntity, entity))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<OOSPhotoEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.hideLoading();
                        ToastUtils.showToast("发送失败，请重试~");
                    }

                    @Override
                    public void onNext(OOSPhotoEntity ooSPhotoEntity) {
                        view.hideLoading();
                        chatEntity.setContent(NetConstants.getStaticUrl("http://static.example/") + ooSPhotoEntity.getName());
                        String json = gson.toJson(chatEntity);
                        socket.emit("public msg", json);
                    }
                }));
    }

    /**
     * The second argument is ignored; the upload uses the captured entity's content and blocks the
     * calling io thread until it finishes.
     */
    static OOSPhotoEntity toOssPhoto(ChatEntity chatEntity, ChatEntity ignored) {
        return OssUploader.uploadImageSync(chatEntity.getContent());
    }

    private void emitMessage(ChatEntity chatEntity) {
        String json = gson.toJson(chatEntity);
        socket.emit("public msg", json);
    }



    @Override
    public void detachView() {
        super.detachView();
        disconnect();
    }

    /**
     * Needs a live socket. leaveRoom must emit before the listeners are removed and the socket is
     * closed. Setting socket to null makes the next connectSocket build a fresh one.
     */
    public void disconnect() {
        leaveRoom();
        socket.off("join a room");
        socket.off("public msg");

        socket.disconnect();
        socket = null;
    }

    private void leaveRoom() {
        String room = roomId;
        String user_id = MoKaApplication.getInstance().getLoginUser().getId();

        // The values are concatenated as they are; if joinRoom never ran, roomId is null and the
        // text "null" is sent.
        String json = "{\"roomId\":\"" + room + "\",\"uid\":\"" + user_id + "\"}";
        socket.emit("leave a room", json);
    }


}
