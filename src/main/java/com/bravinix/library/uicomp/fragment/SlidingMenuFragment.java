package com.bravinix.library.uicomp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 滑出的menu
 */
public abstract class SlidingMenuFragment extends Fragment {
    protected OnSlidingMenuAttachListener listener;

    /**
     * Gets the menu class.
     *
     * @return the menu class
     */
    protected abstract Class<? extends Fragment> getMenuClass();

    /**
     * Gets the secondary menu class.
     *
     * @return the secondary menu class
     */
    protected Class<? extends Fragment> getSecondaryMenuClass() {
        // The default is no secondary menu, which is reported to the listener as (null, null).
        return null;
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onAttach(android.app.Activity)
     */
    @Override
    public void onAttach(Activity activity) {
        // The host activity must implement OnSlidingMenuAttachListener, or attaching throws
        // ClassCastException. The listener is stored before super.onAttach.
        if (!(activity instanceof OnSlidingMenuAttachListener))
            throw new ClassCastException(activity.toString()
                    + "must implemenet SlidingMenuFragment.OnSlidingMenuAttachListener");

        listener = (OnSlidingMenuAttachListener) activity;
        super.onAttach(activity);
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Reports the simple class name as the title and the full name as the factory; a null menu
        // class is reported as (null, null). The listener was set in onAttach, so it is non-null
        // here.
        final Class<? extends Fragment> primaryMenuClass = getMenuClass();
        if (primaryMenuClass == null) {
            listener.onPrimaryMenuChanged(null, null);
        } else {
            listener.onPrimaryMenuChanged(primaryMenuClass.getSimpleName(),
                    primaryMenuClass.getName());
        }

        final Class<? extends Fragment> secondaryMenuClass = getSecondaryMenuClass();
        if (secondaryMenuClass == null) {
            listener.onSecondaryMenuChanged(null, null);
        } else {
            listener.onSecondaryMenuChanged(secondaryMenuClass.getSimpleName(),
                    secondaryMenuClass.getName());
        }
        // Both listener calls run before the superclass handles onActivityCreated.
        super.onActivityCreated(savedInstanceState);
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onDetach()
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment holds no reference to a departed activity.
        listener = null;
    }

    /**
     * Must be implemented by the activity the fragment is attached to;
     * it is told which menu classes the fragment provides.
     */
    public interface OnSlidingMenuAttachListener {

        /**
         * On primary menu changed.
         *
         * @param title       the simple name of the menu class
         * @param menuFactory the full name of the menu class
         */
        void onPrimaryMenuChanged(String title, String menuFactory);

        /**
         * On secondary menu changed.
         *
         * @param title       the simple name of the menu class
         * @param menuFactory the full name of the menu class
         */
        void onSecondaryMenuChanged(String title, String menuFactory);
    }

}
