/*
 * Forwards each finished remote API response unchanged to GroupChatAtActivity.onMembersLoaded. The
 * callback holds only the activity, so all parsing of the result happens there.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class GroupChatAtResponseCallback implements BasicResponse.APIFinishCallback {
    private final GroupChatAtActivity activity;

    private GroupChatAtResponseCallback(GroupChatAtActivity activity) {
        this.activity = activity;
    }

    public static BasicResponse.APIFinishCallback create(GroupChatAtActivity activity) {
        return new GroupChatAtResponseCallback(activity);
    }

    @Override
    public void OnRemoteApiFinish(BasicResponse response) {
        activity.onMembersLoaded(response);
    }
}
