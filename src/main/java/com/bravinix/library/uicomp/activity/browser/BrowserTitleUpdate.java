/*
 * Callback interface that receives a new title string through updateTitle.
 */
package com.bravinix.library.uicomp.activity.browser;

/**
 * 设置title的回调接口
 *
 */
public interface BrowserTitleUpdate {
    void updateTitle(String title);
}
