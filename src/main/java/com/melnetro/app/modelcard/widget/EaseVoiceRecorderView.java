/*
 * Recording overlay driven by a talk button: the host forwards each MotionEvent to handleTouch,
 * which starts, re-hints, stops or cancels a VoiceRecorder. The recorder is given micImageHandler,
 * whose messages pick which of the fourteen frames the mic image shows. A screen-dim wake lock is
 * held from a successful start until stop or cancel. A finished recording's path and length go to
 * a RecordFinishListener.
 */
package com.melnetro.app.modelcard.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.util.CommonUtils;
import com.melnetro.app.modelcard.util.ToastUtils;
import com.melnetro.app.modelcard.util.chat.voice.VoiceRecorder;
import com.melnetro.app.modelcard.util.chat.voice.VoiceRecorderManager;

public class EaseVoiceRecorderView extends RelativeLayout {

	protected Context context;
	protected Drawable[] micImages;
	protected VoiceRecorder recorder;
	protected ImageView micImage;
	protected TextView recordingHint;
	protected PowerManager.WakeLock wakeLock;

	/**
	 * Runs on the thread that created the view. msg.what must be 0 to 13, the indices of
	 * micImages, or the array lookup throws.
	 */
	protected Handler micImageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			micImage.setImageDrawable(micImages[msg.what]);
		}
	};

	public EaseVoiceRecorderView(Context context) {
		super(context);
		init(context);
	}

	public EaseVoiceRecorderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public EaseVoiceRecorderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.widget_voice_recorder, this);
		micImage = (ImageView) findViewById(R.id.mic_image);
		recordingHint = (TextView) findViewById(R.id.recording_hint);
		recorder = new VoiceRecorder(micImageHandler);
		micImages = new Drawable[] {getResources().getDrawable(R.drawable.record_animate_01),
			getResources().getDrawable(R.drawable.record_animate_02),
			getResources().getDrawable(R.drawable.record_animate_03),
			getResources().getDrawable(R.drawable.record_animate_04),
			getResources().getDrawable(R.drawable.record_animate_05),
			getResources().getDrawable(R.drawable.record_animate_06),
			getResources().getDrawable(R.drawable.record_animate_07),
			getResources().getDrawable(R.drawable.record_animate_08),
			getResources().getDrawable(R.drawable.record_animate_09),
			getResources().getDrawable(R.drawable.record_animate_10),
			getResources().getDrawable(R.drawable.record_animate_11),
			getResources().getDrawable(R.drawable.record_animate_12), 
			getResources().getDrawable(R.drawable.record_animate_13),
			getResources().getDrawable(R.drawable.record_animate_14) };
		// One lock per view. startRecording acquires it, and every release path checks isHeld
		// first, so release is only called on a held lock.
		wakeLock = ((PowerManager)context.getSystemService(Context.POWER_SERVICE)).newWakeLock(
				PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
	}

	/**
	 * Returns false only for actions other than down, move and up, after cancelling the recording.
	 * talkbuttonLayout is used only for its pressed state.
	 */
	public boolean handleTouch(View talkbuttonLayout, MotionEvent event, RecordFinishListener recordFinishListener) {
	    boolean isSuccess = true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			try {
				// When VoiceRecorderManager's enabled flag is set, the recorder kept there is
				// cancelled before this one starts.
				if (VoiceRecorderManager.enabled) {
					VoiceRecorderManager.recorder.cancel();
				}
				talkbuttonLayout.setPressed(true);
				startRecording();
			} catch (Exception e) {
				// startRecording catches failures in its own recording steps, so this mainly
				// unpresses the button when cancelling the other recorder fails.
				talkbuttonLayout.setPressed(false);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// A negative y means the finger is above the top edge of the view the event
			// coordinates belong to, so the hint switches to release-to-cancel.
			if (event.getY() < 0) {
				showReleaseToCancel();
			} else {
				showMoveUpToCancel();
			}
			break;
		case MotionEvent.ACTION_UP:
			talkbuttonLayout.setPressed(false);
			if (event.getY() < 0) {
				// discard the recorded audio.
				cancelRecording();

			} else {
				// stop recording
				try {
					int length = stopRecording();
                    // A positive length other than 401 is passed on with the file path. Exactly
                    // 401 shows the permission message. Zero or a negative value, for example 0,
                    // shows the too-short message.
                    if(length > 0 && length != 401){
                        if(recordFinishListener != null){
                            recordFinishListener.onRecordFinished(getVoiceFilePath(), length);
                        }
                    }else if(length == 401){
                        ToastUtils.showToast(R.string.Recording_without_permission);
                    }else{
                        ToastUtils.showToast(R.string.The_recording_time_is_too_short);
                    }
				} catch (Exception e) {
					// Reached when stop or the listener throws. By then stopRecording has already
					// hidden the overlay and released the lock.
					e.printStackTrace();
					ToastUtils.showToast(R.string.send_failure_please);
				}
			}
			break;
			// Any other action, such as a cancel, discards the recording.
			default:
				cancelRecording();
				isSuccess = false;
				break;
		}
		return isSuccess;
	}

	public void startRecording() {
		// When CommonUtils.isExitsSdcard() returns false, nothing is acquired or shown; only a
		// toast appears.
		if (!CommonUtils.isExitsSdcard()) {
			Toast.makeText(context, R.string.Send_voice_need_sdcard_support, Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			wakeLock.acquire();
			this.setVisibility(View.VISIBLE);
			recordingHint.setText(context.getString(R.string.move_up_to_cancel));
			recordingHint.setBackgroundColor(Color.TRANSPARENT);
			recorder.start(context);
		} catch (Exception e) {
			e.printStackTrace();
			if (wakeLock.isHeld()) {
				wakeLock.release();
			}
			if (recorder != null) {
				recorder.cancel();
			}
			this.setVisibility(View.INVISIBLE);
			Toast.makeText(context, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
			return;
		}
	}

	public void showReleaseToCancel() {
		recordingHint.setText(context.getString(R.string.release_to_cancel));
		recordingHint.setBackgroundResource(R.drawable.recording_text_hint_bg);
	}

	public void showMoveUpToCancel() {
		recordingHint.setText(context.getString(R.string.move_up_to_cancel));
		recordingHint.setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * The lock is released even if nothing is recording. The overlay is hidden only when the
	 * recorder reports it was recording, and recorder exceptions are ignored.
	 */
	public void cancelRecording() {
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
		try {
			if (recorder.isRecording()) {
				recorder.cancel();
				this.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
		}
	}

	public int stopRecording() {
		// Hiding and releasing come before recorder.stop(), so both still happen if stop throws.
		// The returned value is whatever stop reports, and handleTouch classifies it.
		this.setVisibility(View.INVISIBLE);
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
		return recorder.stop();
	}

	public String getVoiceFilePath() {
		return recorder.getFilePath();
	}

	public String getVoiceFileName() {
		return recorder.getFileName();
	}

	/**
	 * 录音监听回调接口
	 *
	 */
	public interface RecordFinishListener {
		/**
		 * 手指抬起，录音结束后调用
		 *
		 * @param filePath 音频存放路径
		 * @param length 音频时长
		 */
		void onRecordFinished(String filePath, int length);
	}
}
