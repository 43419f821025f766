/*
 * ActionMode callback that is also told each time an item's checked state changes during
 * multi-choice mode, for Honeycomb and later.
 */
package com.bravinix.library.uicomp.widget.listview.horizontal.util.v11;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ActionMode;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public interface MultiChoiceModeListener extends ActionMode.Callback {

    public void onItemCheckedStateChanged(ActionMode mode, int position,
                                          long id, boolean checked);

}
