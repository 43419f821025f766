/*
 * One instance is made per voice bubble as its click listener. The static isPlaying and
 * currentPlayer fields are shared by all instances, so a new tap first stops whichever instance is
 * playing. The activity's pendingId records the playing message, which lets a tap on the playing
 * bubble act as a stop. Playback reads the message's local file. stopPlaying is reached both from
 * a tap and from the player's completion callback, and ends by refreshing the adapter.
 */
package com.melnetro.app.modelcard.chat;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;
import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.hxactivity.ChatActivity;

import java.io.File;

/**
 * Plays a voice message when its bubble is tapped, one at a time: the bubble is animated while it
 * plays, a second tap on it stops it, and a received one counts as listened.
 */
public class MediaPlayerHelper implements View.OnClickListener {
	/**
	 * Shared by every bubble; true from the start of playback until some instance's stopPlaying
	 * runs.
	 */
	public static boolean isPlaying = false;
	public static MediaPlayerHelper currentPlayer = null;

	private final EMMessage message;
	private final ImageView voiceIcon;
	private final ImageView unreadIcon;
	private final BaseAdapter adapter;
	private final Activity activity;
	private MediaPlayer mediaPlayer;
	private AnimationDrawable animation;

	public MediaPlayerHelper(EMMessage message, ImageView voiceIcon, ImageView unreadIcon, BaseAdapter adapter, Activity activity, String username) {
		this.message = message;
		this.voiceIcon = voiceIcon;
		this.unreadIcon = unreadIcon;
		this.adapter = adapter;
		this.activity = activity;
	}

	public void stopPlaying() {
		if (animation != null)
			animation.stop();
		// After the animation is halted, the icon is reset to its still image, chosen by whether
		// the message was received or sent.
		voiceIcon.setImageResource(message.direct == EMMessage.Direct.RECEIVE ? R.drawable.chatfrom_voice_playing : R.drawable.chatto_voice_playing);
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		isPlaying = false;
		currentPlayer = null;
		((ChatActivity) activity).pendingId = null;
		// Redraws the list rows once the shared playing state has been cleared.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (isPlaying) {
			// Read before stopping, since stopPlaying clears pendingId. A tap on the bubble that
			// is playing matches, so playback just stops; a tap on another bubble stops the old
			// one and goes on to play this one.
			boolean same = message.getMsgId().equals(((ChatActivity) activity).pendingId);
			currentPlayer.stopPlaying();
			if (same)
				return;
		}
		String path = ((VoiceMessageBody) message.getBody()).getLocalUrl();
		// A null path or a file absent on disk only shows a toast; nothing is played and no shared
		// state changes.
		if (path == null || !new File(path).exists()) {
			Toast.makeText(activity, R.string.File_does_not_exist, Toast.LENGTH_SHORT).show();
			return;
		}
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepare();
		} catch (Exception e) {
			Log.e("MediaPlayerHelper", "cannot play voice message " + path, e);
			// A failed setDataSource or prepare frees the player and leaves the shared state
			// untouched, so no bubble counts as playing.
			mediaPlayer.release();
			mediaPlayer = null;
			return;
		}
		// The natural end of playback takes the same path as a stop tap.
		mediaPlayer.setOnCompletionListener(mp -> stopPlaying());
		isPlaying = true;
		currentPlayer = this;
		((ChatActivity) activity).pendingId = message.getMsgId();
		mediaPlayer.start();
		voiceIcon.setImageResource(message.direct == EMMessage.Direct.RECEIVE ? R.anim.voice_from_icon : R.anim.voice_to_icon);
		// Kept so stopPlaying can halt the animation; the drawable set from the animation resource
		// is an AnimationDrawable.
		animation = (AnimationDrawable) voiceIcon.getDrawable();
		animation.start();
		// Only received messages not yet listened are marked, so this runs once per message: the
		// unread dot is hidden and the IM SDK records the message as listened.
		if (message.direct == EMMessage.Direct.RECEIVE && !message.isListened()) {
			if (unreadIcon != null)
				unreadIcon.setVisibility(View.INVISIBLE);
			EMChatManager.getInstance().setMessageListened(message);
		}
	}
}
