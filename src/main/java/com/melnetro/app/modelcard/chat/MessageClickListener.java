/*
 * Click listener that keeps one EMMessage and, on each click, passes it with the clicked view to
 * the adapter's showCallDialog.
 */
package com.melnetro.app.modelcard.chat;

import android.view.View;

import com.easemob.chat.EMMessage;

final class MessageClickListener implements View.OnClickListener{
	private final ChatMessageAdapter adapter;
	private final EMMessage message;
	
	private MessageClickListener(ChatMessageAdapter adapter, EMMessage message){

		this.adapter = adapter;
		this.message = message;
	}
	/**
	 * The constructor is private, so instances come only from this factory, which binds the
	 * message once.
	 */
	public static View.OnClickListener create(ChatMessageAdapter adapter, EMMessage message){
		return new MessageClickListener(adapter, message);
	}
	
	@Override
	public void onClick(View v) {
		adapter.showCallDialog(message, v);
	}

}
