/*
 * Declares one inject overload per activity type, seven in all; an implementation fills the
 * activity's injected members and returns it. Java picks the overload by the argument's static
 * type, so supporting another activity means adding an overload here and its wiring in
 * ActivityInjectorImpl.
 */
package com.melnetro.app.modelcard.inject.component;

import com.melnetro.app.modelcard.activity.CityChatActivity;
import com.melnetro.app.modelcard.activity.CityChatBlackLimitActivity;
import com.melnetro.app.modelcard.activity.CityChatSettingActivity;
import com.melnetro.app.modelcard.activity.CreateLiveActivity;
import com.melnetro.app.modelcard.activity.LivePlayActivity;
import com.melnetro.app.modelcard.activity.LiveQualificationActivity;
import com.melnetro.app.modelcard.activity.LiveRecorderActivity;

public interface ActivityInjector {
    CreateLiveActivity inject(CreateLiveActivity activity);
    LiveRecorderActivity inject(LiveRecorderActivity activity);
    LivePlayActivity inject(LivePlayActivity activity);

    LiveQualificationActivity inject(LiveQualificationActivity activity);

    CityChatActivity inject(CityChatActivity activity);

    CityChatSettingActivity inject(CityChatSettingActivity activity);

    CityChatBlackLimitActivity inject(CityChatBlackLimitActivity activity);
}
