/*
 * True only for a non-null string with at least one character; a string of spaces counts as
 * non-empty.
 */
package com.melnetro.app.modelcard.util;

import android.text.TextUtils;

public class StringUtils {
	public static boolean isNonEmpty(String str) {
		if (str != null && !TextUtils.isEmpty(str)) {
			return true;
		} else {
			return false;
		}
	}
}
