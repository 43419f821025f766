package com.bravinix.library.basicsdk.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * A PagerAdapter whose pages come from a PagerViewProvider; the provider adds each page view to the
 * container. notifyDataSetChanged() rebuilds every page.
 */
public class ViewPagerAdapter extends PagerAdapter {

    public interface PagerViewProvider {
        View getPagerView(ViewGroup container, int position);

        int getPagerViewCount();
    }

    private final PagerViewProvider mProvider;

    public ViewPagerAdapter(PagerViewProvider provider) {
        mProvider = provider;
    }

    @Override public int getCount() {
        return mProvider.getPagerViewCount();
    }

    @Override public Object instantiateItem(ViewGroup container, int position) {
        return mProvider.getPagerView(container, position);
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
