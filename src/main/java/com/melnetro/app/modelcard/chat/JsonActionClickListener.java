/*
 * Click listener that holds an adapter and one JSONObject, and passes that same object with the
 * clicked view to the adapter's openProfile on every click.
 */
package com.melnetro.app.modelcard.chat;

import android.view.View;

import org.json.JSONObject;

final class JsonActionClickListener implements View.OnClickListener{
	private final ChatMessageAdapter adapter;
	private final JSONObject json;
	
	private JsonActionClickListener(ChatMessageAdapter adapter, JSONObject json){
		this.adapter = adapter;
		this.json = json;
	}
	/**
	 * The constructor is private, so instances come only from this factory.
	 */
	public static View.OnClickListener create(ChatMessageAdapter adapter, JSONObject json){
		return new JsonActionClickListener(adapter, json);
	}
	
	@Override
	public void onClick(View v) {
		adapter.openProfile(json, v);
	}

}
