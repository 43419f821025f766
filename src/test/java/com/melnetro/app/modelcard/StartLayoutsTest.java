package com.melnetro.app.modelcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;

/** The start path's layouts hold the views AppEntranceActivity and MainActivity look up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StartLayoutsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void splashHasTheIntroPagerDotsAndEnterButton() {
        View root = LayoutInflater.from(context).inflate(R.layout.activity_splash, null);
        assertTrue(root.findViewById(R.id.splash_layout) instanceof RelativeLayout);
        assertTrue(root.findViewById(R.id.viewpager) instanceof ViewPager);
        assertTrue(root.findViewById(R.id.enter_textview) instanceof TextView);
        LinearLayout dots = (LinearLayout) root.findViewById(R.id.ll);
        // The page dots are the first four children; enabled (current page) and disabled dots differ.
        int[] colors = new int[4];
        for (int i = 0; i < 4; i++) {
            ImageView dot = (ImageView) dots.getChildAt(i);
            dot.setEnabled(i == 0);
            colors[i] = ((GradientDrawable) dot.getDrawable().getCurrent()).getColor().getDefaultColor();
        }
        assertNotEquals(colors[0], colors[1]);
        assertEquals(colors[1], colors[3]);
    }

    /** main holds a TabBar (not inflatable before the app's core compiles), so its XML is read. */
    @Test
    public void mainHasTheTitleBarContainerAndAFiveTabBar() throws Exception {
        Map<Integer, String> tags = new HashMap<>();
        AttributeSet tabBarAttrs = null;
        XmlResourceParser p = context.getResources().getLayout(R.layout.main);
        for (int e = p.next(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
            if (e != XmlPullParser.START_TAG) continue;
            int id = p.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "id", 0);
            tags.put(id, p.getName());
            if (id == R.id.bottom_bar) {
                tabBarAttrs = Xml.asAttributeSet(p);
                break;
            }
        }
        assertEquals("com.melnetro.app.modelcard.widget.TabBar", tags.get(R.id.bottom_bar));
        assertEquals(FrameLayout.class.getSimpleName(), tags.get(R.id.content_container));
        assertEquals(RadioGroup.class.getSimpleName(), tags.get(R.id.rg_tab_bar_title));
        assertEquals(ImageButton.class.getSimpleName(), tags.get(R.id.ib_title_bar_right));
        int[] ids = {R.id.tv_title_bar_title, R.id.tv_title_bar_right_btn, R.id.tv_title_bar_left_btn, R.id.ll_more,
                R.id.iv_system_msg, R.id.ll_title_container, R.id.rb_tab_home_hot_feeds, R.id.rb_tab_home_my_feeds,
                R.id.rb_tab_home_near, R.id.rl_index_public, R.id.ll_index_public_container, R.id.im_public_photo,
                R.id.im_public_auction, R.id.im_public_video, R.id.im_public_event, R.id.im_public_model_card,
                R.id.im_public_dynamic, R.id.im_public_set, R.id.im_public_album, R.id.im_public_privae_album};
        for (int id : ids) assertTrue(context.getResources().getResourceEntryName(id), tags.containsKey(id));

        // TabBar reads its styleable by index: titles, icons, selected index, item layout.
        TypedArray a = context.obtainStyledAttributes(tabBarAttrs, R.styleable.TabBar);
        assertTrue(context.getResources().getStringArray(a.getResourceId(0, -1)).length >= 5);
        assertEquals(5, context.getResources().obtainTypedArray(a.getResourceId(1, -1)).length());
        assertEquals(2, a.getInt(2, -1));
        XmlResourceParser item = context.getResources().getLayout(a.getResourceId(3, -1));
        while (item.next() != XmlPullParser.START_TAG) { }
        assertEquals("com.melnetro.app.modelcard.widget.MyRadioButton", item.getName());
        a.recycle();
    }
}
