/*
 * Declares one inject overload per fragment type, returning the fragment after its members are
 * filled.
 */
package com.melnetro.app.modelcard.inject.component;

import com.melnetro.app.modelcard.fragment.CityChatListFragment;
import com.melnetro.app.modelcard.fragment.LiveListFragment;

public interface FragmentInjector {
    LiveListFragment inject(LiveListFragment fragment);
    CityChatListFragment inject(CityChatListFragment fragment);
}
