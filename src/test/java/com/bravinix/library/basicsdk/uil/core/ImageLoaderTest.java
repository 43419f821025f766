/*
 * Writes a 40×30 solid red PNG into the cache, initialises the ImageLoader singleton with a
 * default configuration and shows the file in an ImageView through a displayer that rounds the top
 * corners by 10 px. Loading runs off the main thread, so the test polls the main looper until a
 * drawable appears. It then reads pixels: the top-left corner pixel must be transparent while the
 * centre and bottom-left stay red, so only the top corners are cut. NATIVE graphics mode makes
 * Robolectric draw real pixels for these checks.
 */
package com.bravinix.library.basicsdk.uil.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.bravinix.library.basicsdk.uil.core.display.BitmapDisplayerImpl;
import com.bravinix.library.basicsdk.uil.core.display.DisplayAnim;
import com.bravinix.library.basicsdk.uil.core.display.DisplayShape;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {

    @Test
    public void localFileIsShownWithRoundedTopCorners() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File png = new File(app.getCacheDir(), "photo.png");
        Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(app).build());
        BitmapDisplayerImpl topRound = new BitmapDisplayerImpl(DisplayShape.TOP_ROUND, DisplayAnim.NONE);
        topRound.setRoundPixels(10);
        ImageView view = new ImageView(app);

        ImageLoader.getInstance().displayImageLocalOrNet(png.getPath(), view,
                new DisplayImageOptions.Builder().displayer(topRound).build());
        // At most 500 rounds of 10 ms; each idle() runs the display step that the loader posted to
        // the main looper.
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull(view.getDrawable());
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Pixel (0,0) lies outside the 10 px corner arc, so it is cleared.
        assertEquals(0, Color.alpha(shown.getPixel(0, 0)));
        assertEquals(Color.RED, shown.getPixel(20, 15));
        // The bottom-left pixel (0,29) stays red because bottom corners are not rounded.
        assertEquals(Color.RED, shown.getPixel(0, 29));
    }
}
