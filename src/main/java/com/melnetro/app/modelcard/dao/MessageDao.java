/*
 * Reads and writes the message table in the chat database. Every query, update and insert is
 * limited to the logged-in user's id in belong_to, so each account on the device sees only its own
 * rows. A conversation is matched by the partner id in either from_id or to_id. Callers own the
 * returned cursors and must close them.
 */
package com.melnetro.app.modelcard.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.db.MessageDbHelper;
import com.melnetro.app.modelcard.model.entity.ChatEntity;

public class MessageDao
{
    private SQLiteDatabase db;
    
    public MessageDao(Context context)
    {
        // The helper opens the database as writable in its constructor.
        this.db = new MessageDbHelper(context).getDatabase();
    }
    
    /**
     * Returns at most one row, the newest in the conversation, with create_time compared as text.
     */
    public Cursor queryLastMessage(String chatUserId)
    {
        String ownerId = MoKaApplication.getInstance().getLoginUser().getId();
        return this.db.rawQuery("select content,create_time,_id,type from  message where belong_to = ?  and (from_id= ? or to_id = ?) order by create_time desc limit 0,1;", new String[] { ownerId, chatUserId, chatUserId });
    }
    
    public void insertMessage(ChatEntity chatEntity)
    {
        // The 14 values must stay in the same order as the column list in the insert; index 10 is
        // the login user's id, not a field of the entity.
        String[] args = new String[14];
        args[0] = ("" + chatEntity.getType());
        args[1] = (chatEntity.getContent());
        args[2] = (chatEntity.getFromId());
        args[3] = (chatEntity.getToId());
        args[4] = (chatEntity.getChatTime());
        args[5] = (chatEntity.getIsSend());
        args[6] = (chatEntity.getIsSee());
        args[7] = (chatEntity.getServeerMessageId());
        args[8] = (chatEntity.getMediaLength());
        args[9] = (chatEntity.getThumbmediaurl());
        args[10] = (MoKaApplication.getInstance().getLoginUser().getId());
        args[11] = (chatEntity.getLocationx());
        args[12] = (chatEntity.getLocationy());
        args[13] = (chatEntity.getUserImg());
        this.db.execSQL("insert into  message ('type','content','from_id','to_id','create_time','is_send','issee','server_messageid','media_length','thumbmediaurl','belong_to','locationx','locationy','userImg') values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)", args);
    }
    
    public Cursor queryMessages(String chatUserId, String messageId, String pageSize)
    {
        String ownerId = MoKaApplication.getInstance().getLoginUser().getId();
        // The offset is the count of this conversation's rows with _id above messageId. For
        // example, with 5 such rows and pageSize "20", rows 6 to 25 of the newest-first order come
        // back.
        return this.db.rawQuery("select * from message where belong_to=?  and (from_id = ? or to_id= ? )  order by create_time desc limit (select count (*) from message where _id>?  and belong_to=?  and (from_id = ? or to_id= ?) ),?", new String[] { ownerId, chatUserId, chatUserId, messageId, ownerId, chatUserId, chatUserId, pageSize });
    }
    
    public void markAsRead(String chatUserId)
    {
        String ownerId = MoKaApplication.getInstance().getLoginUser().getId();
        // Marks messages in both directions as seen.
        this.db.execSQL("update message set issee =1 where  belong_to=?  and (from_id =  ? or to_id = ?)", new String[] { ownerId, chatUserId, chatUserId });
    }
}
