/*
 * Robolectric tests that drive several app widgets the way a user would and check what they draw
 * or report: a tab badge, an account form with a code button that counts down, a colour wheel that
 * reports the colour under a touch, and a photo folder popup. Each test gets a fresh Activity from
 * setUp and uses it as the context for the widget under test. Drawn output is checked by rendering
 * the view into a bitmap with render and reading pixels. Timers are checked by idling the main
 * looper for a set time.
 */
package com.melnetro.app.modelcard.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.basicsdk.uil.core.ImageLoaderConfiguration;
import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.util.multiphotoutils.album.PhotoDir;
import com.melnetro.app.modelcard.util.multiphotoutils.imageloader.PhotoDirPopup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {

    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the widgets are built
        // against a running activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Measures the view with EXACTLY specs so it takes exactly w by h, then lays it out at the
     * origin before drawing; drawing without layout would leave the view with zero size.
     */
    private static Bitmap render(View view, int w, int h) {
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void tabBadgeShowsCountAndHidesAtZero() {
        MyRadioButton tab = new MyRadioButton(activity);
        // Clears the radio button drawable so the probed pixel depends only on what the tab itself
        // paints.
        tab.setButtonDrawable(null);
        tab.setNumber(3);
        // With a count of 3 the badge is expected to cover the pixel at (140, 22) of a 200 by 100
        // render.
        assertEquals(Color.RED, render(tab, 200, 100).getPixel(140, 22));
        // Adding -3 takes the count from 3 to 0, where the badge is expected to disappear.
        tab.addNumber(-3);
        assertNotEquals(Color.RED, render(tab, 200, 100).getPixel(140, 22));
    }

    @Test
    public void bindFormRoutesClicksByIdAndCountsDownAfterCodeSent() {
        CompleteAccounView form = new CompleteAccounView(activity);
        List<Integer> clicked = new ArrayList<>();
        View.OnClickListener listener = v -> clicked.add(v.getId());
        form.setBtnCancelClicklListener(listener);
        form.setBtnEnsureClicklListener(listener);
        form.setBtnGetCodeClickListener(listener);
        // Clicks go in this order, so the recorded ids must match it exactly; one shared listener
        // still tells the buttons apart by id.
        int[] ids = {R.id.tv_dialog_cancel, R.id.btn_dialog_ensure, R.id.btn_get_authcode};
        for (int id : ids) {
            form.findViewById(id).performClick();
        }
        assertEquals(Arrays.asList(ids[0], ids[1], ids[2]), clicked);

        final boolean[] finished = {false};
        Button getCode = form.findViewById(R.id.btn_get_authcode);
        form.startAuthCodeTimer(new CountDownButton.CountDownListener() {
            public void OnCountDownFinished() { finished[0] = true; }
            public CharSequence getCountDownUpdateText(long total, long pass) { return "wait " + (total - pass); }
            public CharSequence getCountDownFinishedText() { return "resend"; }
        });
        // After 10 seconds the text must read "wait 50", so total minus passed is 50 at that point
        // and the countdown runs 60 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(getCode.isEnabled());
        assertEquals("wait 50", getCode.getText().toString());
        // 51 more seconds brings the elapsed time to 61, past the 60-second end. The button must
        // then be enabled again, the finish callback must have run, and the text must show the
        // finished text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
        assertTrue(getCode.isEnabled() && finished[0]);
        assertEquals("resend", getCode.getText().toString());
    }

    @Test
    public void colorPickerReportsTheHueUnderTheFinger() {
        // The picker is built and rendered at the same 200 by 200 size, so touch coordinates match
        // bitmap pixels.
        ColorPickerView picker = new ColorPickerView(activity, 200, 200);
        List<Integer> colors = new ArrayList<>();
        picker.setmListener(colors::add);
        Bitmap drawn = render(picker, 200, 200);
        long t = SystemClock.uptimeMillis();
        // Three events are expected to give only two colours: the press at the centre adds none,
        // the point right of centre gives red, and the point below gives rgb(128, 0, 255).
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 190, 100, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 190, 0));
        assertEquals(Arrays.asList(Color.RED, Color.rgb(128, 0, 255)), colors);
        // Reads the drawn pixel under the last touch and checks, within 24 per channel, that it
        // matches the reported colour.
        int under = drawn.getPixel(100, 190);
        assertTrue(Math.abs(Color.red(under) - 128) < 24 && Color.green(under) < 24 && Color.blue(under) > 230);
    }

    @Test
    public void photoFolderPopupListsFoldersAndReportsTheChosenOne() {
        // The image loader singleton is set up first so the popup's adapter can request cover
        // images when it builds rows.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(activity).build());
        List<PhotoDir> dirs = new ArrayList<>();
        for (String path : new String[]{"/sdcard/DCIM", "/sdcard/Pictures"}) {
            PhotoDir dir = new PhotoDir();
            dir.setDirPath(path);
            dir.setCoverPath(path + "/a.jpg");
            // The image count is the path length, so "/sdcard/Pictures" gives 16. Row 1 then shows
            // "16" followed by the suffix the adapter appends.
            dir.setImageCount(path.length());
            dirs.add(dir);
        }
        View content = LayoutInflater.from(activity).inflate(R.layout.list_dir, null);
        PhotoDirPopup popup = new PhotoDirPopup(300, 400, dirs, content);
        List<PhotoDir> chosen = new ArrayList<>();
        popup.setListener(chosen::add);
        ListView list = content.findViewById(R.id.id_list_dir);

        View row = list.getAdapter().getView(1, null, list);
        // The expected name is the last path segment with its leading slash kept.
        assertEquals("/Pictures", ((TextView) row.findViewById(R.id.id_dir_item_name)).getText().toString());
        assertEquals("16\u5f20", ((TextView) row.findViewById(R.id.id_dir_item_count)).getText().toString());
        // Clicking position 1 must pass exactly dirs.get(1) to the listener.
        list.performItemClick(row, 1, 1);
        assertEquals(Arrays.asList(dirs.get(1)), chosen);
    }
}
