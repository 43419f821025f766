/*
 * Both places share the child fragment manager and are set up in order, primary then secondary,
 * once the activity is created; the tags "primary" + id and "secondary" + id keep the two sets
 * apart. switchFragment hides the current child, then shows the tagged child found in the manager
 * or, if there is none, makes one from the class and arguments and adds it under the tag. It
 * returns the child now shown.
 */
package com.bravinix.library.uicomp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * A fragment holding child fragments in two places, primary and secondary. Switching to an id
 * shows the child made for that id in the stub the subclass names (made once, then kept and
 * shown again) and hides the child shown there before.
 */
public abstract class FragmentGroup extends Fragment {

    protected Fragment mCurrentPrimaryFragment;
    protected Fragment mCurrentSecondaryFragment;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initPrimaryFragment();
        initSecondaryFragment();
    }

    protected abstract void initPrimaryFragment();

    protected abstract Class<? extends Fragment> getPrimaryFragmentClass(int fragmentId);

    protected abstract Bundle getPrimaryFragmentArguments(int fragmentId);

    protected abstract int getPrimaryFragmentStubId(int fragmentId);

    /**
     * The secondary hooks default to nothing, a null class and stub 0, so a subclass that calls
     * switchSecondaryFragment must override them.
     */
    protected void initSecondaryFragment() {
    }

    protected Class<? extends Fragment> getSecondaryFragmentClass(int fragmentId) {
        return null;
    }

    protected Bundle getSecondaryFragmentArguments(int fragmentId) {
        return null;
    }

    protected int getSecondaryFragmentStubId(int fragmentId) {
        return 0;
    }

    protected void switchPrimaryFragment(int fragmentId) {
        mCurrentPrimaryFragment = switchFragment(mCurrentPrimaryFragment, "primary" + fragmentId,
                getPrimaryFragmentClass(fragmentId), getPrimaryFragmentArguments(fragmentId),
                getPrimaryFragmentStubId(fragmentId));
    }

    protected void switchSecondaryFragment(int fragmentId) {
        mCurrentSecondaryFragment = switchFragment(mCurrentSecondaryFragment, "secondary" + fragmentId,
                getSecondaryFragmentClass(fragmentId), getSecondaryFragmentArguments(fragmentId),
                getSecondaryFragmentStubId(fragmentId));
    }

    private Fragment switchFragment(Fragment current, String tag, Class<? extends Fragment> clazz, Bundle args,
                                    int stubId) {
        FragmentManager fm = getChildFragmentManager();
        Fragment next = fm.findFragmentByTag(tag);
        // Switching to the child already shown does nothing and starts no transaction.
        if (next != null && next == current) {
            return current;
        }
        FragmentTransaction ft = fm.beginTransaction();
        if (current != null) {
            ft.hide(current);
        }
        if (next == null) {
            // Example: while primary1 is shown, switching to 2 finds no "primary2", so primary1 is
            // hidden and a new child is added; switching back to 1 finds it and shows it again.
            next = Fragment.instantiate(getActivity(), clazz.getName(), args);
            ft.add(stubId, next, tag);
        } else {
            ft.show(next);
        }
        // Lets a switch go through even after state was saved, at the cost of the change possibly
        // missing from saved state.
        ft.commitAllowingStateLoss();
        return next;
    }
}
