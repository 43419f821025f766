/*
 * Shows short toasts through one static Toast built on the application context, reusing it by
 * changing its text rather than creating a new toast each call. The int overload looks its text up
 * as a string resource.
 */
package com.melnetro.app.modelcard.util;

import android.widget.Toast;

import com.melnetro.app.modelcard.app.MoKaApplication;

public class ToastUtils {

	public static Toast toast;

	public static void showToast(String text) {
		if (toast == null) {
			toast = Toast.makeText(MoKaApplication.getInstance(), text, Toast.LENGTH_SHORT);
		}
		toast.setText(text);
		toast.show();
	}

	public static void showToast(int textId) {
		if (toast == null) {
			toast = Toast.makeText(MoKaApplication.getInstance(),
					MoKaApplication.getInstance().getResources().getString(textId), Toast.LENGTH_SHORT);
		} else {
			toast.setText(MoKaApplication.getInstance().getResources().getString(textId));
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}

}
