/*
 * The title feature is removed before the content is set, as Android requires; the back key and
 * outside touches don't close it, so code must dismiss it.
 */
package com.bravinix.library.uicomp.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/** A dialog showing only a spinning progress bar. */
public class CommonProgressDialog extends Dialog {

    public CommonProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}
