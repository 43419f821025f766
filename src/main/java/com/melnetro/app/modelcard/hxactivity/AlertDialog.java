/*
 * Builds the dialog in code as a vertical stack: an optional title, the message, an OK button and
 * an optional cancel button. OK echoes the caller's "position" extra back, so the caller can tell
 * which item was confirmed. Cancel finishes without setting a result.
 */
package com.melnetro.app.modelcard.hxactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.BaseActivity;

/**
 * A confirm dialog as a screen: extras "title", "msg", "cancel" (show a cancel button) and
 * "position". OK answers RESULT_OK with the "position" back; cancel just closes.
 */
public class AlertDialog extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		String title = getIntent().getStringExtra("title");
		// The title is left out when the extra "titleIsCancel" is true, as well as when there is
		// no title.
		if (title != null && !getIntent().getBooleanExtra("titleIsCancel", false))
			addText(layout, title);
		addText(layout, getIntent().getStringExtra("msg"));
		Button ok = new Button(this);
		ok.setText(R.string.dialog_ok);
		ok.setOnClickListener(v -> {
			// A missing "position" extra comes back as -1.
			setResult(RESULT_OK, new Intent().putExtra("position", getIntent().getIntExtra("position", -1)));
			finish();
		});
		layout.addView(ok);
		if (getIntent().getBooleanExtra("cancel", false)) {
			Button cancel = new Button(this);
			cancel.setText(R.string.dialog_cancel);
			cancel.setOnClickListener(v -> finish());
			layout.addView(cancel);
		}
		setContentView(layout);
	}

	private void addText(LinearLayout layout, String text) {
		TextView view = new TextView(this);
		view.setText(text);
		layout.addView(view);
	}
}
