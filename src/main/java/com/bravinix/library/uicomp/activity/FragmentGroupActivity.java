package com.bravinix.library.uicomp.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * An activity holding one place for fragments: switching to an id shows the fragment made for
 * that id (made once, then kept and shown again) in the stub the subclass names and hides the one
 * shown before.
 */
public abstract class FragmentGroupActivity extends FragmentActivity {

    protected Fragment mCurrentPrimaryFragment;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initPrimaryFragment();
    }

    protected void initPrimaryFragment() {
    }

    protected Class<? extends Fragment> getPrimaryFragmentClass(int fragmentId) {
        return null;
    }

    protected Bundle getPrimaryFragmentArguments(int fragmentId) {
        return null;
    }

    protected int getPrimaryFragmentStubId(int fragmentId) {
        return 0;
    }

    protected void switchPrimaryFragment(int fragmentId) {
        FragmentManager fm = getSupportFragmentManager();
        String tag = "primary" + fragmentId;
        Fragment next = fm.findFragmentByTag(tag);
        if (next != null && next == mCurrentPrimaryFragment) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        if (mCurrentPrimaryFragment != null) {
            ft.hide(mCurrentPrimaryFragment);
        }
        if (next == null) {
            next = Fragment.instantiate(this, getPrimaryFragmentClass(fragmentId).getName(),
                    getPrimaryFragmentArguments(fragmentId));
            ft.add(getPrimaryFragmentStubId(fragmentId), next, tag);
        } else {
            ft.show(next);
        }
        ft.commitAllowingStateLoss();
        mCurrentPrimaryFragment = next;
    }
}
