// Stand-in for the com.gxz PagerSlidingTabStrip library: a row of tab titles bound to a
// ViewPager, with an indicator under the current tab, an underline and dividers. Sizes are in dp
// (text in sp). Tapping a tab selects its page; the selected tab takes the selected text color
// (blended while scrolling when fading is on) and grows by the zoom factor.
package com.gxz;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PagerSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout tabs;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArgbEvaluator evaluator = new ArgbEvaluator();
    private ViewPager pager;
    private int current;
    private float offset;
    private boolean shouldExpand, fadeEnabled;
    private float zoomMax;
    private int indicatorColor = 0xFF666666, underlineColor = 0x1A000000, dividerColor = 0x1A000000;
    private int textColor = 0xFF666666, selectedTextColor = 0xFF666666;
    private int indicatorHeight = dp(8), underlineHeight = dp(2), dividerPadding = dp(12);
    private int tabPadding = dp(24), textSizeSp = 12, tabBackground;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * A pager without an adapter gives an empty strip here, while the library's setViewPager
     * throws IllegalStateException in that case.
     */
    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                current = position;
                offset = positionOffset;
                updateTabs();
                View tab = tabs.getChildAt(position);
                if (tab != null) {
                    smoothScrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - getWidth() / 3, 0);
                }
            }

            @Override
            public void onPageSelected(int position) {
                current = position;
                offset = 0;
                updateTabs();
            }
        });
        current = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the pager adapter's titles. */
    public void notifyDataSetChanged() {
        tabs.removeAllViews();
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = pager.getAdapter().getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setOnClickListener(v -> pager.setCurrentItem(position));
            tabs.addView(tab, shouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            float selected = i == current ? 1 - offset : i == current + 1 ? offset : 0;
            if (!fadeEnabled) {
                selected = Math.round(selected);
            }
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            tab.setTextColor((Integer) evaluator.evaluate(selected, textColor, selectedTextColor));
            tab.setScaleX(1 + zoomMax * selected);
            tab.setScaleY(1 + zoomMax * selected);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            if (tabBackground != 0) {
                tab.setBackgroundResource(tabBackground);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabs.getChildAt(current);
        if (tab == null) {
            return;
        }
        int height = getHeight();
        paint.setColor(underlineColor);
        canvas.drawRect(0, height - underlineHeight, tabs.getWidth(), height, paint);
        float left = tab.getLeft(), right = tab.getRight();
        View next = tabs.getChildAt(current + 1);
        if (next != null && offset > 0) {
            left += offset * (next.getLeft() - left);
            right += offset * (next.getRight() - right);
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);
        paint.setColor(dividerColor);
        for (int i = 0; i < tabs.getChildCount() - 1; i++) {
            View t = tabs.getChildAt(i);
            canvas.drawRect(t.getRight(), dividerPadding, t.getRight() + 1, height - dividerPadding, paint);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public void setShouldExpand(boolean expand) {
        shouldExpand = expand;
        if (pager != null) {
            notifyDataSetChanged();
        }
    }

    public void setIndicatorColor(int color) { indicatorColor = color; invalidate(); }
    public void setUnderlineColor(int color) { underlineColor = color; invalidate(); }
    public void setDividerColor(int color) { dividerColor = color; invalidate(); }
    public void setIndicatorHeight(int heightDp) { indicatorHeight = dp(heightDp); invalidate(); }
    public void setUnderlineHeight(int heightDp) { underlineHeight = dp(heightDp); invalidate(); }
    public void setDividerPaddingTopBottom(int paddingDp) { dividerPadding = dp(paddingDp); invalidate(); }
    public void setTabPaddingLeftRight(int paddingDp) { tabPadding = dp(paddingDp); updateTabs(); }
    public void setTextSize(int sizeSp) { textSizeSp = sizeSp; updateTabs(); }
    public void setTextColor(int color) { textColor = color; updateTabs(); }
    public void setSelectedTextColor(int color) { selectedTextColor = color; updateTabs(); }
    public void setTabBackground(int resId) { tabBackground = resId; updateTabs(); }
    public void setFadeEnabled(boolean enabled) { fadeEnabled = enabled; updateTabs(); }
    public void setZoomMax(float zoom) { zoomMax = zoom; updateTabs(); }
}
