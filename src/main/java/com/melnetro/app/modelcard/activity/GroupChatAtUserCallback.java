/*
 * RxJava action that, for each emitted User, calls GroupChatAtActivity.appendUserId on the shared
 * StringBuffer. Every user from one stream therefore accumulates into the same buffer.
 */
package com.melnetro.app.modelcard.activity;

import com.melnetro.app.modelcard.model.entity.User;

import rx.functions.Action1;

final class GroupChatAtUserCallback implements Action1<User> {
    private final StringBuffer buffer;

    private GroupChatAtUserCallback(StringBuffer buffer) {
        this.buffer = buffer;
    }

    public static Action1<User> create(StringBuffer buffer) {
        return new GroupChatAtUserCallback(buffer);
    }

    @Override
    public void call(User user) {
        GroupChatAtActivity.appendUserId(buffer, user);
    }
}
