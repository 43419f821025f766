/*
 * Long-click listener that holds an adapter, a row position and an EMMessage, and hands all three
 * with the pressed view to the adapter's onMenuLongClick.
 */
package com.melnetro.app.modelcard.chat;

import android.view.View;

import com.easemob.chat.EMMessage;

final class IndexedMessageLongClickListener implements View.OnLongClickListener{
	private final ChatMessageAdapter adapter;
	private final EMMessage message;
	private final int position;
	
	private IndexedMessageLongClickListener(ChatMessageAdapter adapter, int position, EMMessage message){
		this.adapter = adapter;
		this.position = position;
		this.message = message;
	}
	/**
	 * The constructor is private, so this factory is the only way in; position and message are
	 * fixed when the listener is built.
	 */
	public static View.OnLongClickListener create(ChatMessageAdapter adapter, int i, EMMessage message){
		return new IndexedMessageLongClickListener(adapter, i, message);
	}
	
	@Override
	public boolean onLongClick(View view) {
		// Android reads true as the long press being consumed.
		return adapter.onMenuLongClick(position, message, view);
	}


}
