/*
 * Long-click listener that keeps a position and an EMMessage and forwards both, with the pressed
 * view, to the adapter's onBubbleLongClick.
 */
package com.melnetro.app.modelcard.chat;

import android.view.View;

import com.easemob.chat.EMMessage;

final class PositionMessageLongClickListener implements View.OnLongClickListener{
	private final ChatMessageAdapter adapter;
	private final EMMessage message;
	private final int position;
	
	private PositionMessageLongClickListener(ChatMessageAdapter adapter, int position, EMMessage message){
		this.adapter = adapter;
		this.position = position;
		this.message = message;
	}
	/**
	 * Arguments arrive as position then message, the same order as the adapter call; both are
	 * fixed when the listener is built.
	 */
	public static View.OnLongClickListener create(ChatMessageAdapter adapter, int position, EMMessage message){
		return new PositionMessageLongClickListener(adapter, position, message);
	}
	@Override
	public boolean onLongClick(final View view) {
		// The adapter's boolean is returned unchanged; true tells Android the long press was
		// consumed.
		return adapter.onBubbleLongClick(position,message, view);
	}
}
