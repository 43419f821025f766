/*
 * Tests one-to-one chat under Robolectric: a first signed-in account becomes the peer, and a
 * second sign-in makes the current user who sends. ChatActivity sends a text to the peer, a reply
 * from the peer arrives, and the conversation history is checked. Each step is followed by idling
 * the main looper, so that work posted there updates the message list.
 */
package com.melnetro.app.modelcard.hxactivity;

import static com.melnetro.app.modelcard.activity.ShopJobsTest.me;
import static com.melnetro.app.modelcard.activity.ShopJobsTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.melnetro.app.modelcard.app.MoKaApplication;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

/** Private chat (job 35): a text goes to the peer and shows; the peer's reply shows with its notice. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {
    private final MoKaApplication app = MoKaApplication.getInstance();
    private String bob;

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.shared();
    }

    @Before
    public void logIn() {
        // The first account's id is kept as bob; the second signIn makes the current user, me(),
        // the sender.
        signIn();
        bob = me().getId();
        signIn();
    }

    @Test
    public void textIsSentListedAndTheReplyIsNoticed() {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, ChatActivity.newIntent(app, bob, "Bob", "")).setup().get();
        chat.sendTextMessage("hello Bob");
        // Runs the work posted to the main looper, so the send completes and the list shows the
        // message.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = chat.getMessageListView();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(EMMessage.Status.SUCCESS, ((EMMessage) list.getAdapter().getItem(0)).status);

        // Builds the reply as a text from bob to the current user and sends it through the chat
        // manager; the count of 2 below shows it reaches the open chat.
        EMMessage reply = EMMessage.createSendMessage(EMMessage.Type.TXT);
        reply.setFrom(bob);
        reply.setReceipt(me().getId());
        reply.addBody(new TextMessageBody("hi Ann"));
        EMChatManager.getInstance().sendMessage(reply, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("hi Ann", ((TextMessageBody) ((EMMessage) list.getAdapter().getItem(1)).getBody()).getMessage());
        // The incoming reply must vibrate the device for 200 ms.
        assertEquals(200, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        HxMessageListActivity history = Robolectric.buildActivity(HxMessageListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The history holds a single conversation, since both messages are with the same peer.
        assertEquals(1, ((ListView) ChatAllHistoryFragment.getInstance().getView()).getAdapter().getCount());
    }
}
