/*
 * Keeps two position spaces: callers and their listeners use real positions of the set adapter,
 * while the pager runs on inner positions of LoopAdapter, which adds one copy at each end. toReal
 * maps inner to real, setCurrentItem adds one going the other way, RealPositionListener translates
 * listener callbacks, and an idle-state listener moves the pager off a copy once scrolling stops.
 */
package com.bravinix.library.uicomp.widget.viewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A ViewPager whose pages go round: after the last page comes the first again. Callers see the
 * adapter they set and its positions; inside, a copy of the last page stands before the first and
 * a copy of the first after the last, and the pager jumps back from a copy when it comes to rest.
 */
public class LoopViewPager extends ViewPager {

    /**
     * Null when no adapter is set; positions then pass through unchanged.
     */
    private LoopAdapter loopAdapter;

    public LoopViewPager(Context context) {
        this(context, null);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Added through super so it sees inner positions unwrapped. Example: three pages give
        // inner 0 to 4; resting on 4, the first page's copy, jumps to 1, and resting on 0 jumps to
        // 3. Inner 1 to 3 map to themselves and stay.
        super.addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_IDLE && loopAdapter != null) {
                    // Uses super's value, since the override returns real positions.
                    int inner = LoopViewPager.super.getCurrentItem();
                    int jumped = loopAdapter.toReal(inner) + 1;
                    if (jumped != inner) {
                        LoopViewPager.super.setCurrentItem(jumped, false);
                    }
                }
            }
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        loopAdapter = adapter == null ? null : new LoopAdapter(adapter);
        super.setAdapter(loopAdapter);
        if (loopAdapter != null) {
            // Starts on inner 1, the first real page.
            super.setCurrentItem(1, false);
        }
    }

    @Override
    public PagerAdapter getAdapter() {
        return loopAdapter == null ? null : loopAdapter.real;
    }

    @Override
    public int getCurrentItem() {
        return loopAdapter == null ? super.getCurrentItem() : loopAdapter.toReal(super.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Real position r becomes inner r + 1.
        super.setCurrentItem(loopAdapter == null ? item : item + 1, smoothScroll);
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // Null is passed through unwrapped.
        super.setOnPageChangeListener(listener == null ? null : new RealPositionListener(listener));
    }

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        super.addOnPageChangeListener(new RealPositionListener(listener));
    }

    @Override
    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        // A fresh wrapper equals the one added earlier, since equality compares the wrapped
        // listener by identity, so a removal matching by equals finds it.
        super.removeOnPageChangeListener(new RealPositionListener(listener));
    }

    /** Reports the positions of the set adapter, each page once, also across a jump from a copy. */
    private final class RealPositionListener implements OnPageChangeListener {
        private final OnPageChangeListener listener;
        /**
         * -1 matches no real position, so the first selection is always reported.
         */
        private int lastSelected = -1;

        RealPositionListener(OnPageChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof RealPositionListener && ((RealPositionListener) o).listener == listener;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(listener);
        }

        private int real(int inner) {
            return loopAdapter == null ? inner : loopAdapter.toReal(inner);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Only the position is translated; the offsets pass through unchanged.
            listener.onPageScrolled(real(position), positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            int real = real(position);
            // A jump from a copy, such as inner 4 to 1, selects real 0 twice; the second report is
            // dropped.
            if (real != lastSelected) {
                lastSelected = real;
                listener.onPageSelected(real);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            listener.onPageScrollStateChanged(state);
        }
    }

    private static final class LoopAdapter extends PagerAdapter {
        final PagerAdapter real;

        LoopAdapter(PagerAdapter real) {
            this.real = real;
            // Lets the real adapter's notifyDataSetChanged also refresh this wrapper and so the
            // pager.
            real.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        int toReal(int inner) {
            int count = real.getCount();
            // Example with three pages: inner 0 gives 2, 1 gives 0, 3 gives 2 and 4 gives 0. An
            // empty adapter maps everything to 0.
            return count == 0 ? 0 : (inner - 1 + count) % count;
        }

        @Override
        public int getCount() {
            int count = real.getCount();
            // Two extra copies, and none when the real adapter is empty.
            return count == 0 ? 0 : count + 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A copy and its original are both built by the real adapter at the same real
            // position.
            return real.instantiateItem(container, toReal(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            real.destroyItem(container, toReal(position), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return real.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Treats every page as changed, so a data change rebuilds all pages.
            return POSITION_NONE;
        }

        @Override
        public void startUpdate(ViewGroup container) {
            real.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            real.finishUpdate(container);
        }

        @Override
        public Parcelable saveState() {
            return real.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            real.restoreState(state, loader);
        }
    }
}
