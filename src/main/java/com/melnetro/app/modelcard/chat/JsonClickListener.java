/*
 * Click listener with the same shape as JsonActionClickListener, except that each click passes the
 * stored JSONObject and the view to the adapter's openBrowser instead.
 */
package com.melnetro.app.modelcard.chat;

import android.view.View;

import org.json.JSONObject;

final class JsonClickListener implements View.OnClickListener{
	private final ChatMessageAdapter adapter;
	private final JSONObject json;
	
	private JsonClickListener(ChatMessageAdapter adapter, JSONObject json){
		this.adapter = adapter;
		this.json = json;
	}
	/**
	 * The constructor is private, so instances come only from this factory.
	 */
	public static View.OnClickListener create(ChatMessageAdapter adapter, JSONObject json){
		return new JsonClickListener(adapter, json);
	}
	
	@Override
	public void onClick(View v) {
		adapter.openBrowser(json,v);
	}

}
