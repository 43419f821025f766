/*
 * Base of the parsers: isTrue returns false for null, empty or "0" and true for anything else,
 * such as "2".
 */
package com.melnetro.app.modelcard.model.util;

import android.text.TextUtils;

public class ParseBase {
	public static boolean isTrue(String result) {
		if (TextUtils.isEmpty(result)) {
			return false;
		}
		if ("0".equals(result)) {
			return false;
		}
		return true;
	}
}
