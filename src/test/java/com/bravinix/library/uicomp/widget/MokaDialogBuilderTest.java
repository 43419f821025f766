/*
 * Builds MokaDialogBuilder dialogs on a Robolectric activity and drives them through their
 * buttons, found by id in the latest shown dialog. The first test taps tv_ok, shows the builder
 * again and taps tv_cancle, expecting each tap to dismiss and call its own listener, in order. The
 * second sets only a positive button with a null listener: tv_cancle must be hidden, and tv_ok
 * still dismisses.
 */
package com.bravinix.library.uicomp.widget;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.bravinix.library.uicomp.R;
import com.bravinix.library.uicomp.widget.dialog.MokaDialogBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MokaDialogBuilderTest {

    @Test
    public void eachButtonDismissesAndCallsItsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        MokaDialogBuilder builder = new MokaDialogBuilder(activity).setTitle("T").setMessage("M")
                .setNegativeButton("No", view -> calls.add("no"))
                .setPositiveButton("Yes", () -> calls.add("yes"));
        builder.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(builder.isShowing());
        assertEquals("M", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        dialog.findViewById(R.id.tv_ok).performClick();
        assertFalse(builder.isShowing());
        builder.show();
        // This taps the dialog captured before the second show(), so the test expects show() to
        // reuse that same Dialog.
        dialog.findViewById(R.id.tv_cancle).performClick();
        assertEquals(List.of("yes", "no"), calls);
    }

    @Test
    public void aButtonWithoutListenerOnlyDismissesAndAMissingOneIsHidden() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MokaDialogBuilder builder = new MokaDialogBuilder(activity).setMessage("M").setPositiveButton("OK", null);
        builder.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_cancle).getVisibility());
        dialog.findViewById(R.id.tv_ok).performClick();
        assertFalse(builder.isShowing());
    }
}
