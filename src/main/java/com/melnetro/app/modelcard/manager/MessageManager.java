/*
 * Turns MessageDao cursors into ChatEntity objects for one chat partner, and passes saves and read
 * marks straight to the DAO. Each read method closes the cursor it opens before returning.
 */
package com.melnetro.app.modelcard.manager;

import android.content.Context;
import android.database.Cursor;

import com.melnetro.app.modelcard.dao.MessageDao;
import com.melnetro.app.modelcard.model.entity.ChatEntity;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MessageManager
{
    private MessageDao dao;
    
    public MessageManager(Context context)
    {
        this.dao = new MessageDao(context);
    }
    
    public void saveMessage(ChatEntity chatEntity)
    {
        this.dao.insertMessage(chatEntity);
    }
    
    public ChatEntity getLastMessage(String chatUserId)
    {
        Cursor cursor = this.dao.queryLastMessage(chatUserId);
        // When the conversation has no rows, an empty ChatEntity is returned rather than null.
        ChatEntity entity = new ChatEntity();
        if (cursor.moveToNext())
        {
            entity.setId(cursor.getString(cursor.getColumnIndex("_id")));
            entity.setChatTime(cursor.getString(cursor.getColumnIndex("create_time")));
            entity.setContent(cursor.getString(cursor.getColumnIndex("content")));
            // The type column is stored as text and parsed with Integer.parseInt.
            entity.setType(Integer.parseInt(cursor.getString(cursor.getColumnIndex("type"))));
        }
        cursor.close();
        return entity;
    }
    
    public List<ChatEntity> getMessages(String chatUserId, String messageId, String pageSize)
    {
        Cursor cursor = this.dao.queryMessages(chatUserId, messageId, pageSize);
        // Raw LinkedList; it holds only ChatEntity objects.
        LinkedList messages = new LinkedList();
        // Reads rows until moveToNext returns false, then closes the cursor and returns the list.
        for (;;)
        {
            if (cursor.moveToNext())
            {
                ChatEntity entity = new ChatEntity();
                entity.setId(cursor.getString(cursor.getColumnIndex("_id")));
                entity.setFromId(cursor.getString(cursor.getColumnIndex("from_id")));
                entity.setToId(cursor.getString(cursor.getColumnIndex("to_id")));
                entity.setIsSend(cursor.getString(cursor.getColumnIndex("is_send")));
                entity.setIsSee(cursor.getString(cursor.getColumnIndex("issee")));
                entity.setContent(cursor.getString(cursor.getColumnIndex("content")));
                entity.setChatTime(cursor.getString(cursor.getColumnIndex("create_time")));
                entity.setMediaLength(cursor.getString(cursor.getColumnIndex("media_length")));
                entity.setType(Integer.parseInt(cursor.getString(cursor.getColumnIndex("type"))));
                entity.setThumbmediaurl(cursor.getString(cursor.getColumnIndex("thumbmediaurl")));
                entity.setLocationx(cursor.getString(cursor.getColumnIndex("locationx")));
                entity.setLocationy(cursor.getString(cursor.getColumnIndex("locationy")));
                entity.setUserImg(cursor.getString(cursor.getColumnIndex("userImg")));
                messages.add(entity);
                // The list is sorted after every add by ChatEntity's natural order, so the result
                // follows that order, not the query's newest-first order.
                Collections.sort(messages);
                continue;
            }
            cursor.close();
            return messages;
        }
    }
    
    public void markAsRead(String chatUserId)
    {
        // Delegates directly, so the update uses the current login user as set in MessageDao.
        this.dao.markAsRead(chatUserId);
    }
}
