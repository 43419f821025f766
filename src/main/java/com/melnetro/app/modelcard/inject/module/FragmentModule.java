/*
 * Holds the fragment given at construction and returns it unchanged from getFragment, which
 * FragmentProvider reads on each request.
 */
package com.melnetro.app.modelcard.inject.module;

import com.melnetro.app.modelcard.fragment.BaseMvpFragment;

public class FragmentModule {
    
    private BaseMvpFragment fragment;
    
    public FragmentModule(final BaseMvpFragment fragment) {
        this.fragment = fragment;
    }

    public BaseMvpFragment getFragment() {
        return fragment;
    }


}
