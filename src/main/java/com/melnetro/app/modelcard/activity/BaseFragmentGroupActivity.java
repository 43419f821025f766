package com.melnetro.app.modelcard.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;

/**
 * A screen holding fragments by index: showFragment(index) shows the fragment made for that index
 * (made once, then kept) in the container the subclass names and hides the others there. The
 * first one is shown from showDefaultFragment(), called once the subclass's onCreate is done.
 */
public abstract class BaseFragmentGroupActivity extends BaseActivity {

    protected Fragment currentFragment;

    private final SparseArray<Fragment> fragments = new SparseArray<Fragment>();

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        showDefaultFragment();
    }

    protected void showDefaultFragment() {
    }

    protected abstract Class<? extends Fragment> getFragmentClass(int index);

    protected abstract Bundle getFragmentArgs(int index);

    protected abstract int getContainerId(int index);

    public void showFragment(int index) {
        FragmentManager fm = getSupportFragmentManager();
        String tag = "fragment" + index;
        Fragment next = fragments.get(index);
        if (next == null) {
            next = fm.findFragmentByTag(tag);
        } else if (next == currentFragment) {
            return; // already shown, or on its way (RadioGroup.check tells its listener twice)
        }
        int containerId = getContainerId(index);
        FragmentTransaction ft = fm.beginTransaction();
        if (fm.getFragments() != null) {
            for (Fragment f : fm.getFragments()) {
                if (f != null && f != next && f.isAdded() && f.getId() == containerId) {
                    ft.hide(f);
                }
            }
        }
        if (next == null) {
            next = Fragment.instantiate(this, getFragmentClass(index).getName(), getFragmentArgs(index));
        }
        if (!next.isAdded()) {
            ft.add(containerId, next, tag);
        }
        ft.show(next);
        ft.commitAllowingStateLoss();
        fragments.put(index, next);
        currentFragment = next;
    }

    /** Forgets the fragments made so far. */
    protected void clearFragments() {
        fragments.clear();
        currentFragment = null;
    }
}
