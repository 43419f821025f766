package com.bravinix.library.uicomp.activity.browser;

/**
 * 选择监听
 */
public interface SelectionListener {

	/**
	 * Callback
	 * @param selection
     */
	void onSelected(String selection);
}
