package com.bravinix.library.uicomp.widget.pageindicator;

/**
 * getIconResId must accept every index from 0 to getCount() - 1.
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);

    int getCount();
}
