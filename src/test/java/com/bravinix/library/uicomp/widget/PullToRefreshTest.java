/*
 * Drives a PullToRefreshListView created with ptrMode "both", once by code and once by synthetic
 * touches, and records which OnRefreshListener2 callback fires. settle() moves the main looper's
 * clock by a second so scroll animations and delayed steps finish. In BOTH mode, setRefreshing
 * refreshes from the start ("down"); in PULL_FROM_END it refreshes from the end ("up"). A 350 px
 * drag refreshes on release, while a 40 px drag springs back to scroll 0 with no callback.
 */
package com.bravinix.library.uicomp.widget;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.bravinix.library.uicomp.R;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshBase;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshTest {

    private final List<String> calls = new ArrayList<>();
    private PullToRefreshListView list;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new PullToRefreshListView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.ptrMode, "both").build());
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("down");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("up");
            }
        });
        activity.setContentView(list);
        // Runs the pending layout pass so the list and its header have sizes before any touch
        // arrives.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void settle() {
        // One second of looper time covers the scroll animations and the callbacks they post.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void setRefreshingRefreshesFromTheStartAndLoadsMoreFromTheEnd() {
        assertEquals(PullToRefreshBase.Mode.BOTH, list.getMode());
        list.setRefreshing();
        settle();
        assertTrue(list.isRefreshing());
        // Ends the refresh started from the start, so the second setRefreshing begins from an idle
        // list.
        list.onRefreshComplete();
        settle();
        assertFalse(list.isRefreshing());

        list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        list.setRefreshing();
        settle();
        assertEquals(List.of("down", "up"), calls);
    }

    @Test
    public void pullingDownPastTheHeaderAndLettingGoRefreshes() {
        // No adapter is set, so the list sits at its start and a downward drag pulls the header.
        touch(MotionEvent.ACTION_DOWN, 50);
        touch(MotionEvent.ACTION_MOVE, 80);
        touch(MotionEvent.ACTION_MOVE, 120);
        // Moving alone never refreshes; the callback fires only after the finger lifts past the
        // threshold.
        assertTrue(calls.isEmpty());
        // 400 − 50 = 350 px of pull, far beyond the header.
        touch(MotionEvent.ACTION_MOVE, 400);
        touch(MotionEvent.ACTION_UP, 400);
        settle();
        assertTrue(list.isRefreshing());
        assertEquals(List.of("down"), calls);
    }

    @Test
    public void aShortPullSpringsBackWithoutRefreshing() {
        touch(MotionEvent.ACTION_DOWN, 50);
        touch(MotionEvent.ACTION_MOVE, 80);
        // Only 40 px of pull, which stays below the refresh threshold.
        touch(MotionEvent.ACTION_MOVE, 90);
        touch(MotionEvent.ACTION_UP, 90);
        settle();
        assertFalse(list.isRefreshing());
        // The spring-back animation returns the scroll to 0.
        assertEquals(0, list.getScrollY());
        assertTrue(calls.isEmpty());
    }

    private void touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        // A fixed x of 100 with no meta state; each event gets its own down time.
        MotionEvent ev = MotionEvent.obtain(now, now, action, 100, y, 0);
        list.dispatchTouchEvent(ev);
        ev.recycle();
    }
}
