/*
 * Long-click listener that keeps one EMMessage and passes it with the pressed view to the
 * adapter's onAvatarLongClick.
 */
package com.melnetro.app.modelcard.chat;

import android.view.View;

import com.easemob.chat.EMMessage;

final class MessageLongClickListener implements View.OnLongClickListener{
	private final ChatMessageAdapter adapter;
	private final EMMessage message;
	
	private MessageLongClickListener(ChatMessageAdapter adapter, EMMessage message){
		this.adapter = adapter;
		this.message = message;
	}
	public static View.OnLongClickListener create(ChatMessageAdapter adapter, EMMessage message){
		return new MessageLongClickListener(adapter, message);
	}
	
	@Override
	public boolean onLongClick(View v) {
		// The adapter's boolean is returned unchanged, so the adapter decides whether Android
		// treats the long press as consumed.
		return adapter.onAvatarLongClick(message, v);
	}

}
