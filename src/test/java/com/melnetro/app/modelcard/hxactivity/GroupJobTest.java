package com.melnetro.app.modelcard.hxactivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.util.ChatLoginHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GroupJobTest {
    @Test
    public void groupTextGoesOutAndQuitLeavesTheGroup() throws Exception {
        StandInServer.shared();
        MoKaApplication app = MoKaApplication.getInstance();
        User me = new User(); me.setId("1001"); me.setNickname("Ann"); me.setMember("0"); me.setVip("0");
        app.setUser(me); app.setLoggedIn(true);
        ChatLoginHelper.loginChat();
        EMGroupManager.getInstance().createGroup("g1", "Shoot", "2002", "1001", "3003");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(app, ChatActivity.class).putExtra("chatType", 2).putExtra("groupId", "g1")).setup().get();
        chat.sendTextMessage("hello all");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(EMMessage.Status.SUCCESS, ((EMMessage) chat.getMessageListView().getAdapter().getItem(0)).status);
        GroupDetailsActivity details = Robolectric.buildActivity(GroupDetailsActivity.class, new Intent(app, GroupDetailsActivity.class).putExtra("groupId", "g1")).setup().get();
        details.exitGroup(null);
        android.app.AlertDialog d = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 50 && EMGroupManager.getInstance().getGroup("g1").getMembers().contains("1001"); i++) Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(EMGroupManager.getInstance().getGroup("g1").getMembers().contains("1001"));
        assertTrue(details.isFinishing());
        assertTrue(chat.isFinishing());
    }
}
