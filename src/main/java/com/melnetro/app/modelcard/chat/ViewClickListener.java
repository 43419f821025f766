/*
 * Click listener that keeps only the adapter and sends each click's view to its
 * showNotConnectedAlert, with no per-message data.
 */
package com.melnetro.app.modelcard.chat;

import android.view.View;

final class ViewClickListener implements View.OnClickListener{
	private final ChatMessageAdapter adapter;
	
	private ViewClickListener(ChatMessageAdapter adapter){
		this.adapter = adapter;
	}
	/**
	 * The constructor is private, so instances come only from this factory.
	 */
	public static View.OnClickListener create(ChatMessageAdapter adapter){
		return new ViewClickListener(adapter);
	}
	
	@Override
	public void onClick(View v) {
		adapter.showNotConnectedAlert(v);
	}

}
