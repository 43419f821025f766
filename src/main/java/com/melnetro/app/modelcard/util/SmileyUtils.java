/*
 * Turns emoticon codes in text into inline images. A static map from a literal-match pattern to a
 * drawable resource is filled once at class load; addSmileySpans scans the text with each pattern
 * and puts an ImageSpan over every match, buildSmileyText wraps text in a Spannable for it, and
 * containsSmiley only tests whether any code appears. The map is a HashMap, so the order in which
 * patterns are tried is not fixed.
 */
package com.melnetro.app.modelcard.util;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.melnetro.app.modelcard.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情帮助类
 */
public class SmileyUtils {

	private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

	/**
	 * Keys are compiled with Pattern.quote, so brackets and symbols in each code match literally,
	 * e.g. "[:D]" matches only those four characters.
	 */
	private static final Map<Pattern, Integer> emoticons = new HashMap<Pattern, Integer>();

	static {

		addPattern(emoticons, "[):]", R.drawable.ee_1);
		addPattern(emoticons, "[:D]", R.drawable.ee_2);
		addPattern(emoticons, "[;)]", R.drawable.ee_3);
		addPattern(emoticons, "[:-o]", R.drawable.ee_4);
		addPattern(emoticons, "[:p]", R.drawable.ee_5);
		addPattern(emoticons, "[(H)]", R.drawable.ee_6);
		addPattern(emoticons, "[:@]", R.drawable.ee_7);
		addPattern(emoticons, "[:s]", R.drawable.ee_8);
		addPattern(emoticons, "[:$]", R.drawable.ee_9);
		addPattern(emoticons, "[:(]", R.drawable.ee_10);
		addPattern(emoticons, "[:'(]", R.drawable.ee_11);
		addPattern(emoticons, "[:|]", R.drawable.ee_12);
		addPattern(emoticons, "[(a)]", R.drawable.ee_13);
		addPattern(emoticons, "[8o|]", R.drawable.ee_14);
		addPattern(emoticons, "[8-|]", R.drawable.ee_15);
		addPattern(emoticons, "[+o(]", R.drawable.ee_16);
		addPattern(emoticons, "[<o)]", R.drawable.ee_17);
		addPattern(emoticons, "[|-)]", R.drawable.ee_18);
		addPattern(emoticons, "[*-)]", R.drawable.ee_19);
		addPattern(emoticons, "[:-#]", R.drawable.ee_20);
		addPattern(emoticons, "[:-*]", R.drawable.ee_21);
		addPattern(emoticons, "[^o)]", R.drawable.ee_22);
		addPattern(emoticons, "[8-)]", R.drawable.ee_23);
		addPattern(emoticons, "[(|)]", R.drawable.ee_24);
		addPattern(emoticons, "[(u)]", R.drawable.ee_25);
		addPattern(emoticons, "[(S)]", R.drawable.ee_26);
		addPattern(emoticons, "[(*)]", R.drawable.ee_27);
		addPattern(emoticons, "[(#)]", R.drawable.ee_28);
		addPattern(emoticons, "[(R)]", R.drawable.ee_29);
		addPattern(emoticons, "[({)]", R.drawable.ee_30);
		addPattern(emoticons, "[(})]", R.drawable.ee_31);
		addPattern(emoticons, "[(k)]", R.drawable.ee_32);
		addPattern(emoticons, "[(F)]", R.drawable.ee_33);
		addPattern(emoticons, "[(W)]", R.drawable.ee_34);
		addPattern(emoticons, "[(D)]", R.drawable.ee_35);
	}

	private static void addPattern(Map<Pattern, Integer> map, String smile, int resource) {
		map.put(Pattern.compile(Pattern.quote(smile)), resource);
	}

	/**
	 * replace existing spannable with smiles
	 */
	public static boolean addSmileySpans(Context context, Spannable spannable) {
		boolean hasChanges = false;
		// For each match, ImageSpans lying fully inside it are removed and replaced; if any span
		// only partly overlaps the match, the match is skipped. E.g. a span already on "[:D]" is
		// swapped for the new one, but one covering "x[:D" blocks it.
		for (Map.Entry<Pattern, Integer> entry : emoticons.entrySet()) {
			Matcher matcher = entry.getKey().matcher(spannable);
			while (matcher.find()) {
				boolean set = true;
				for (ImageSpan span : spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class))
					if (spannable.getSpanStart(span) >= matcher.start() && spannable.getSpanEnd(span) <= matcher.end())
						spannable.removeSpan(span);
					else {
						set = false;
						break;
					}
				if (set) {
					hasChanges = true;
					spannable.setSpan(new ImageSpan(context, entry.getValue()), matcher.start(), matcher.end(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		// True only if at least one span was set.
		return hasChanges;
	}

	public static Spannable buildSmileyText(Context context, CharSequence text) {
		Spannable spannable = spannableFactory.newSpannable(text);
		// The change flag is ignored; the Spannable is returned whether or not anything matched.
		addSmileySpans(context, spannable);
		return spannable;
	}

	/**
	 * 判断是否有表情符号存在
	 */
	public static boolean containsSmiley(String str) {
		boolean result = false;
		// Uses the same literal patterns and stops at the first code found.
		for (Map.Entry<Pattern, Integer> entry : emoticons.entrySet()) {
			Matcher matcher = entry.getKey().matcher(str);
			if (matcher.find()) {
				result = true;
				break;
			}
		}
		return result;
	}
}
