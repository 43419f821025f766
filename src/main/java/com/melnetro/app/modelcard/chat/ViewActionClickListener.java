/*
 * Click listener that keeps only the adapter and sends each click's view to its
 * showNotConnectedToast, so it holds no per-message data.
 */
package com.melnetro.app.modelcard.chat;

import android.view.View;

final class ViewActionClickListener implements View.OnClickListener{
	private final ChatMessageAdapter adapter;
	
	private ViewActionClickListener(ChatMessageAdapter adapter){
		this.adapter = adapter;
	}
	/**
	 * The constructor is private, so instances come only from this factory.
	 */
	public static View.OnClickListener create(ChatMessageAdapter adapter){
		return new ViewActionClickListener(adapter);
	}
	@Override
	public void onClick(View v) {
		adapter.showNotConnectedToast(v);
	}

}
