/*
 * Robolectric tests, with a plain Application, for three widgets: the bottom TabBar built from the
 * main layout, GiftLayout's queue of live rewards, and the photo picker reading images through a
 * test ContentProvider registered under MediaStore's authority. Timing is driven by idle, which
 * advances the main looper's clock, so gift display and removal are checked at fixed points in
 * simulated time.
 */
package com.melnetro.app.modelcard.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.basicsdk.uil.core.ImageLoaderConfiguration;
import com.melnetro.app.modelcard.AppHost;
import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.entity.LiveMessage;
import com.melnetro.app.modelcard.util.liverewardutils.GiftLayout;
import com.melnetro.app.modelcard.util.multiphotoutils.imageloader.SelectPhotosActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidgetJobsTest {

    private static void idle(long ms) {
        // Advances the main looper's clock by ms, running every task that comes due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void tabBarBuildsFiveTabsFromItsAttributesAndTheCheckedIdIsTheIndex() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Inflated with no parent; the bar builds its tabs from its own attributes in the layout.
        TabBar bar = (TabBar) LayoutInflater.from(activity).inflate(R.layout.main, null).findViewById(R.id.bottom_bar);
        String[] titles = activity.getResources().getStringArray(R.array.tab_titles);
        assertEquals(5, bar.getChildCount());
        for (int i = 0; i < 5; i++) {
            MyRadioButton tab = (MyRadioButton) bar.getChildAt(i);
            // Each tab's id equals its index, so the checked id doubles as the tab index.
            assertEquals(i, tab.getId());
            assertEquals(titles[i], tab.getText().toString());
        }
        // The bar starts with tab 2 checked.
        assertEquals(2, bar.getCheckedRadioButtonId());
        bar.check(4);
        assertEquals(4, bar.getCheckedRadioButtonId());
        // After check(4), restoreSelection brings the check back to 2.
        bar.restoreSelection();
        assertEquals(2, bar.getCheckedRadioButtonId());
    }

    /**
     * Builds a reward message whose nickname is derived from the uid; the uid is what the tests
     * read back as each gift view's tag.
     */
    private static LiveMessage reward(String uid, String count) {
        LiveMessage m = new LiveMessage();
        m.setUid(uid);
        m.setNickName("nick " + uid);
        m.setRewardCount(count);
        m.setContent("gift");
        return m;
    }

    @Test
    public void rewardsPlayOneAtATimeInOrderOnceSoundsAreLoaded() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // GlobalModel is initialized with the application before the GiftLayout is constructed.
        GlobalModel.init(activity.getApplication());
        GiftLayout gifts = new GiftLayout(activity);
        activity.setContentView(gifts);
        // Two rewards are queued before any sound pool is set.
        gifts.showGift(reward("a", "5"));
        gifts.showGift(reward("b", "500"));
        idle(1000);
        // Nothing shows after a second without sound pools, so display waits for them.
        assertEquals(0, gifts.getChildCount());

        // Both pools are set before the first gift is expected to appear.
        gifts.setSoundPool(new SoundPool(10, AudioManager.STREAM_SYSTEM, 5), false);
        gifts.setSoundPool(new SoundPool(10, AudioManager.STREAM_SYSTEM, 5), false);
        idle(300);
        assertEquals(1, gifts.getChildCount());
        // The first queued reward shows first, alone.
        assertEquals("a", gifts.getChildAt(0).getTag());
        idle(100);
        // 100 ms later it is still the only gift, so the second waits rather than stacking.
        assertEquals(1, gifts.getChildCount());
        idle(2000);
        List<Object> shown = new ArrayList<>();
        for (int i = 0; i < gifts.getChildCount(); i++) {
            shown.add(gifts.getChildAt(i).getTag());
        }
        // After 2 more seconds the first gift is gone and only the second is shown, one at a time
        // in queue order.
        assertEquals(Arrays.asList("b"), shown);
    }

    /** MediaStore with the rows the test puts in. */
    public static class Media extends ContentProvider {
        /**
         * Static, so the test fills it before Robolectric creates the provider instance that reads
         * it.
         */
        static final List<String> paths = new ArrayList<>();
        public boolean onCreate() { return true; }
        /**
         * Ignores projection, selection and order: returns one DATA column with a row per path, in
         * the order added.
         */
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) c.addRow(new Object[]{path});
            return c;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void pickerShowsTheFullestFolderOfMediaStoreImagesAndReturnsThePicks() throws Exception {
        // ImageLoader must be initialized before the picker's grid loads images.
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(app).build());
        File camera = new File(app.getFilesDir(), "DCIM/Camera");
        File shots = new File(app.getFilesDir(), "Pictures/Shots");
        // Camera gets three images of different extensions plus a text file; Shots gets one image.
        for (File f : new File[]{new File(camera, "1.jpg"), new File(camera, "2.png"), new File(camera, "3.jpeg"),
                new File(shots, "4.jpg"), new File(camera, "notes.txt")}) {
            f.getParentFile().mkdirs();
            f.createNewFile();
        }
        // MediaStore lists only one file from each folder.
        Media.paths.addAll(Arrays.asList(shots + "/4.jpg", camera + "/1.jpg"));
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // External storage is reported as mounted before the picker opens.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        ActivityController<SelectPhotosActivity> c = Robolectric.buildActivity(SelectPhotosActivity.class,
                SelectPhotosActivity.createIntent(app, 1, 3)).setup();
        GridView grid = c.get().findViewById(R.id.id_gridView);
        // Polls up to 200 times, sleeping 10 ms of real time and advancing the looper 10 ms, so
        // work off the main thread can finish and post the adapter.
        for (int i = 0; i < 200 && grid.getAdapter() == null; i++) {
            Thread.sleep(10);
            idle(10);
        }
        // The grid holds Camera's three image files, read from the folder on disk rather than from
        // MediaStore's single row for it; notes.txt is not counted.
        assertEquals(3, grid.getAdapter().getCount());

        LinearLayout parent = new LinearLayout(app);
        for (int i = 0; i < 2; i++) {
            // Clicking the image of the first two cells selects them.
            grid.getAdapter().getView(i, null, parent).findViewById(R.id.id_item_image).performClick();
        }
        AppHost.tap(c.get().findViewById(R.id.btn_title_bar_right_btn));
        Intent result = shadowOf(c.get()).getResultIntent();
        // The picks come back in the result intent's "selectPhotos" extra as a list.
        List<?> picked = (List<?>) result.getSerializableExtra("selectPhotos");
        assertEquals(2, picked.size());
        // The first pick comes from the Camera folder.
        assertTrue(picked.get(0).toString().startsWith(camera.getPath() + "/"));
    }
}
