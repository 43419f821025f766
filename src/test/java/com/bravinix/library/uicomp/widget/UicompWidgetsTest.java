/*
 * Checks two widgets from the uicomp library. The first test puts a CirclePageIndicator on a
 * LoopViewPager of three pages and expects the pager to report the plain count of 3 and position
 * 0. Page selections made through either the indicator or the pager must reach the indicator's
 * listener as real positions 2 then 0. The second test lays out a HorizontalListView 250 px wide
 * with 100 px items and a 10 px divider. It taps the divider and then an item, and only the item
 * tap must report a position.
 */
package com.bravinix.library.uicomp.widget;

import android.app.Application;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bravinix.library.uicomp.R;
import com.bravinix.library.uicomp.widget.listview.horizontal.HorizontalListView;
import com.bravinix.library.uicomp.widget.pageindicator.CirclePageIndicator;
import com.bravinix.library.uicomp.widget.viewpager.LoopViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UicompWidgetsTest {

    /**
     * JUnit builds a new test instance for each test, so every test gets its own freshly set-up
     * activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void circleIndicatorFollowsLoopingPagerInItsPositions() {
        LoopViewPager pager = new LoopViewPager(activity);
        pager.setAdapter(new Pages(3));
        CirclePageIndicator indicator = new CirclePageIndicator(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.snap, "true").build());
        indicator.setViewPager(pager);
        List<Integer> selected = new ArrayList<>();
        indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });
        assertEquals(0, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());
        // Selecting through the indicator moves the pager, so the listener sees 2; the pager
        // change below must also reach it, as 0.
        indicator.setCurrentItem(2);
        pager.setCurrentItem(0, false);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(List.of(2, 0), selected);
    }

    @Test
    public void tappingAHorizontalListItemReportsItsPosition() {
        // With 100 px items and a 10 px divider, item 0 spans x 0–100, the divider 100–110, item 1
        // 110–210, and item 2 starts at 220.
        HorizontalListView list = new HorizontalListView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.dividerWidth, "10px").build());
        list.setAdapter(new ArrayAdapter<String>(activity, 0, List.of("a", "b", "c")) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = new TextView(activity);
                tv.setLayoutParams(new ViewGroup.LayoutParams(100, ViewGroup.LayoutParams.MATCH_PARENT));
                return tv;
            }
        });
        List<Integer> clicked = new ArrayList<>();
        list.setOnItemClickListener((parent, view, position, id) -> clicked.add(position));
        list.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 250, 50);
        // x = 105 falls on the divider, so no item is reported.
        tap(list, 105, 0);
        // x = 115 falls inside item 1; the 1000 ms offset starts this tap a second after the
        // first.
        tap(list, 115, 1000);
        assertEquals(List.of(1), clicked);
    }

    private static void tap(View view, float x, long later) {
        // Both events share the offset time; the up event comes 50 ms after the down.
        long t = SystemClock.uptimeMillis() + later;
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 10, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
    }

    /**
     * Creates a plain View for each position and attaches it to the container; the view itself
     * serves as the page key, so isViewFromObject compares by identity.
     */
    private final class Pages extends PagerAdapter {
        private final int count;

        Pages(int count) {
            this.count = count;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = new View(activity);
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
