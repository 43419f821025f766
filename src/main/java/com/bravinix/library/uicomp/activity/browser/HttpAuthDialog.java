/*
 * Builds and shows a login prompt for HTTP authentication, prefilled with any username and
 * password given. The positive button reads both fields back and passes them to the listener. The
 * negative button and cancelling the dialog both go to listener.cancel. A null listener is allowed
 * at every callback.
 */
package com.bravinix.library.uicomp.activity.browser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.bravinix.library.uicomp.R;

/**
 * http授权弹层
 */
public class HttpAuthDialog {

	public interface CredentialsListener {
		public void onCredentials(String username, String password);
		public void cancel();
	}

	public static void showAuthDialog(Context context,
			final CredentialsListener listener, String host, String realm,
			String title, String username, String pwd,
			int defaultFocus) {

		LayoutInflater inflater = LayoutInflater.from(context);

		final View view = inflater.inflate(R.layout.http_authentication, null);

		if (username != null) {
			((EditText) view.findViewById(R.id.username_edit)).setText(username);
		}
		if (pwd != null) {
			((EditText) view.findViewById(R.id.password_edit)).setText(pwd);
		}

		// With no title, the sign_in_to string is used with its %s1 and %s2 placeholders replaced
		// by host and realm; String.replace throws NullPointerException if either is null.
		if (title == null) {
			title = context.getString(R.string.sign_in_to)
					.replace("%s1", host).replace("%s2", realm);
		}

		final AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle(title)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setView(view)
				.setPositiveButton(R.string.action,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Fields are read when the button is clicked, so the values passed
								// are whatever the user typed, not the prefilled ones.
								String username = ((EditText) view.findViewById(R.id.username_edit)).getText().toString();
								String password = ((EditText) view.findViewById(R.id.password_edit)).getText().toString();
								if (listener != null) {
									listener.onCredentials(username, password);
								}
							}
						}).setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (listener != null) {
									listener.cancel();
								}
							}
						}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						if (listener != null) {
							listener.cancel();
						}
					}
				}).create();

		// Asks for the soft keyboard to be visible when the dialog appears, so typing can start at
		// once.
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		dialog.show();

		// Focus is requested after show() because the dialog lays out its views when shown. A
		// defaultFocus of 0 means the username field gets focus.
		if (defaultFocus != 0) {
			dialog.findViewById(defaultFocus).requestFocus();
		} else {
			view.findViewById(R.id.username_edit).requestFocus();
		}
	}

}
