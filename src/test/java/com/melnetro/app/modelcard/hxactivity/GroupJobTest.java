/*
 * Tests an event's group chat end to end against a backend started once for the class. eventGroup
 * registers a publisher and two sign-ups, publishes the event, creates its IM group and logs the
 * app in as one of the three. Requests go through the app's own HTTP classes via send, which
 * blocks in await while pumping the main looper until the response arrives. Screens are chained by
 * taking each started intent and starting it, and results are handed back to ChatActivity through
 * the Robolectric shadow. The owner removes Ann and mentions Bob; the member mutes the group and
 * then quits it.
 */
package com.melnetro.app.modelcard.hxactivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.net.http.MokaServerAPI;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.melnetro.app.modelcard.AppHost;
import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.ChatGroupRemoveActivity;
import com.melnetro.app.modelcard.activity.GroupChatAtActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.model.entity.Event;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.request.GroupChatRequest;
import com.melnetro.app.modelcard.request.MyEventListRequest;
import com.melnetro.app.modelcard.request.NewLoginRequest;
import com.melnetro.app.modelcard.util.ChatLoginHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** An event's group chat (job 36): details and members, the owner removing a member, @-mention, quitting. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the @-mention draws the name as a bitmap
public class GroupJobTest {
    private static String base;
    /**
     * A suffix of up to six digits, taken from microseconds, used in names and mobile numbers so
     * each test's accounts differ; for example, 987654321 ns gives 987654.
     */
    private final String run = String.valueOf(System.nanoTime() / 1000 % 1000000);

    @BeforeClass
    public static void server() throws Exception {
        base = AppHost.server();
    }

    /** Publisher Pia and two sign-ups, Ann and Bob; the event's IM group made; the app logged in as who. */
    private String eventGroup(String who) throws Exception {
        // Pia registers with the fourth argument "2" and the sign-ups with "1"; register returns
        // the session that post sends with.
        String pia = AppHost.register(mobile("1"), "secret1", "Pia" + run, "2");
        AppHost.post(base, "/event/publish", pia, "title", "外拍" + run, "content", "周末外拍", "payment", "200", "type", "1");
        // Logs in as Pia, so myEvent reads her list and yields the new event's id.
        login(mobile("1"));
        String id = myEvent().getId();
        AppHost.post(base, "/event/signup", AppHost.register(mobile("2"), "secret1", "Ann" + run, "1"), "id", id);
        AppHost.post(base, "/event/signup", AppHost.register(mobile("3"), "secret1", "Bob" + run, "1"), "id", id);
        // Reloads the event after the sign-ups, so its signup list holds both members.
        Event e = myEvent();
        List<String> ids = new ArrayList<>();
        for (User u : e.getSignuplist()) ids.add(u.getId());
        // The backend makes an event's IM group as the IM service's admin; here the test does its part.
        EMGroupManager.getInstance().createGroup(e.getChartId(), e.getEventtitle(), e.getPublisher().getId(), ids.toArray(new String[0]));
        // Finally logs in as the wanted user, given as the mobile suffix "1", "2" or "3".
        login(mobile(who));
        return e.getChartId();
    }

    private static Event myEvent() {
        // Returns the first event of the logged-in user's list, blocking until the answer arrives.
        return ((MyEventListRequest.MyEventListResponse) send(new MyEventListRequest("0", "1"))).events.get(0);
    }

    private String mobile(String n) {
        // Builds an 11-digit number; for example, run "4521" with n "2" gives "139" + "004521" +
        // "0" + "2" = 13900452102.
        return "139" + String.format("%06d", Long.parseLong(run)) + "0" + n;
    }

    /** Logs in through the app's own request and keeps the user as LoginActivity does, then the chat. */
    private static void login(String mobile) {
        // Status 0 is required before the user is stored and the chat login follows.
        NewLoginRequest.NewLoginResponse r = send(new NewLoginRequest("2", mobile, "secret1", "", ""));
        assertEquals(0, r.status);
        MoKaApplication.getInstance().setUser(r.user);
        MoKaApplication.getInstance().setLoggedIn(true);
        // The chat login comes after setUser, so the IM session is for the user just stored.
        ChatLoginHelper.loginChat();
    }

    @SuppressWarnings("unchecked")
    private static <T extends BasicResponse> T send(MokaServerAPI request) {
        // A one-element array lets the callback lambda hand its answer out.
        final BasicResponse[] answer = new BasicResponse[1];
        // The handler is never stored; the test relies on it receiving the response for request,
        // since the wait below ends only when the callback fills answer.
        new MokaHttpResponseHandler(request, response -> answer[0] = response);
        MokaRestClient.execute(request);
        await(() -> answer[0] != null);
        return (T) answer[0];
    }

    private static void await(BooleanSupplier done) {
        // Polls every 10 ms for at most 15 s, idling the main looper on each round so callbacks
        // posted there run; passing the deadline fails with "timed out".
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean(); ) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // One more idle after success runs the work queued while the condition was being met.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ChatActivity openChat(String group) {
        // chatType 2 together with groupId opens ChatActivity on the given group.
        Intent intent = new Intent(AppHost.app(), ChatActivity.class).putExtra("chatType", 2).putExtra("groupId", group);
        return (ChatActivity) AppHost.start(intent);
    }

    private static GroupDetailsActivity openDetails(ChatActivity chat) {
        AppHost.tap(chat.findViewById(R.id.ib_title_bar_right));
        // The title-bar button must start GroupDetailsActivity; after starting it, the test waits
        // until the member grid has a cell.
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(GroupDetailsActivity.class.getName(), next.getComponent().getClassName());
        GroupDetailsActivity details = (GroupDetailsActivity) AppHost.start(next);
        await(() -> ((GridView) details.findViewById(R.id.gridview)).getAdapter().getCount() > 0);
        return details;
    }

    private static List<String> names(GroupChatRequest.GroupChatResponse r) {
        List<String> out = new ArrayList<>();
        for (User u : r.members) out.add(u.getNickname());
        return out;
    }

    private static void confirm() {
        // Presses the positive button of the most recent dialog.
        AppHost.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void ownerSeesTheMembersRemovesOneAndMentionsAnother() throws Exception {
        String group = eventGroup("1");
        ChatActivity chat = openChat(group);
        GroupDetailsActivity details = openDetails(chat);
        // Three members: Pia and both sign-ups.
        assertEquals("群聊成员(3)", ((TextView) details.findViewById(R.id.tv_group_members_count)).getText().toString());
        GridView grid = (GridView) details.findViewById(R.id.gridview);
        assertEquals(4, grid.getAdapter().getCount()); // the members and the owner's remove cell
        // The owner, Pia, is in the first cell.
        assertEquals("Pia" + run, ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("外拍" + run, ((TextView) details.findViewById(R.id.group_name)).getText().toString());
        // The owner is given no exit button.
        assertEquals(View.GONE, details.findViewById(R.id.btn_exit_grp).getVisibility());

        // Cell 3 follows the three members; clicking its container must start
        // ChatGroupRemoveActivity.
        grid.getAdapter().getView(3, null, grid).findViewById(R.id.ll_user_container).performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(ChatGroupRemoveActivity.class.getName(), next.getComponent().getClassName());
        Activity remove = AppHost.start(next);
        ListView list = (ListView) remove.findViewById(R.id.memberlist);
        assertEquals(2, list.getAdapter().getCount()); // the owner is not offered
        View ann = list.getAdapter().getView(0, null, list);
        assertEquals("Ann" + run, ((TextView) ann.findViewById(R.id.remove_nickname)).getText().toString());
        // Checks Ann, then the title-bar button and the dialog's confirm submit the removal; the
        // screen finishing marks it done.
        ann.findViewById(R.id.remove_checkbox).performClick();
        AppHost.tap(remove.findViewById(R.id.btn_title_bar_right_btn));
        confirm();
        await(remove::isFinishing);
        // The server's member list now holds Pia, then Bob.
        assertEquals(List.of("Pia" + run, "Bob" + run), names(send(new GroupChatRequest(group))));

        EditText input = chat.findViewById(R.id.et_sendmessage);
        input.setText("@"); // typing "@" opens the member picker
        input.setSelection(1);
        Intent at = shadowOf(chat).getNextStartedActivity();
        assertEquals(GroupChatAtActivity.class.getName(), at.getComponent().getClassName());
        GroupChatAtActivity picker = (GroupChatAtActivity) AppHost.start(at);
        ListView people = ((com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshListView)
                picker.findViewById(R.id.refreshable_list)).getRefreshableView();
        await(() -> people.getAdapter().getCount() > people.getHeaderViewsCount() + people.getFooterViewsCount());
        // Two entries: the one for everyone and Bob, with Ann removed and the owner not offered.
        assertEquals(2, people.getAdapter().getCount() - people.getHeaderViewsCount() - people.getFooterViewsCount());
        int bob = people.getHeaderViewsCount() + 1; // "全体成员" first, then Bob
        people.performItemClick(null, bob, people.getAdapter().getItemId(bob));
        // Hands the picker's own result code and intent back to the chat.
        shadowOf(chat).receiveResult(at, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The pick replaces the typed "@" with "@", the nickname and a space.
        assertEquals("@Bob" + run + " ", input.getText().toString());
        input.append("see you");
        AppHost.tap(chat.findViewById(R.id.btn_send));
        shadowOf(Looper.getMainLooper()).idle();
        // Item 0 is the sent message, the group holding no earlier one.
        EMMessage sent = (EMMessage) chat.getMessageListView().getAdapter().getItem(0);
        assertEquals(EMMessage.Status.SUCCESS, sent.status);
        // remindEId must carry the mentioned member's id; after Ann's removal, members.get(1) is
        // Bob, with Pia at 0.
        assertEquals(((GroupChatRequest.GroupChatResponse) send(new GroupChatRequest(group))).members.get(1).getId(), sent.getStringAttribute("remindEId"));
    }

    @Test
    public void memberMutesThenQuitsTheGroupAndItsChatCloses() throws Exception {
        // Suffix "3" logs in as Bob, a plain member.
        String group = eventGroup("3");
        String me = MoKaApplication.getInstance().getLoginUser().getId();
        ChatActivity chat = openChat(group);
        GroupDetailsActivity details = openDetails(chat);
        assertEquals(3, ((GridView) details.findViewById(R.id.gridview)).getAdapter().getCount()); // no remove cell
        AppHost.tap(details.findViewById(R.id.rl_switch_block_groupmsg)); // do not disturb
        // Muting is done once the switch's indicator becomes visible.
        await(() -> details.findViewById(R.id.iv_switch_block_groupmsg).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, details.findViewById(R.id.btn_exit_grp).getVisibility());
        AppHost.tap(details.findViewById(R.id.btn_exit_grp));
        confirm();
        // The toast 已退出群聊 marks the quit, after which both the details screen and the chat must be
        // finishing.
        await(() -> "已退出群聊".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(details.isFinishing() && chat.isFinishing());
        // The local group record no longer lists Bob.
        assertFalse(EMGroupManager.getInstance().getGroup(group).getMembers().contains(me));
        // Logs back in as Pia, so the member list is read as the owner.
        login(mobile("1"));
        assertEquals(List.of("Pia" + run, "Ann" + run), names(send(new GroupChatRequest(group))));
    }
}
