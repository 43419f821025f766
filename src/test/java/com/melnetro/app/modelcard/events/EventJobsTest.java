/*
 * Drives the app's event screens under Robolectric against a local backend that is readied once
 * per class, acting as registered users who log in through the login screen. Each test works
 * through real views: it taps them through AppHost, starts each intent the app sent with
 * People.follow, and runs the main looper with await until server answers arrive. The first test
 * publishes a casting call with an uploaded photo, then filters it and comments on it. The second
 * searches for an event and receives a chat message. The third signs up, backs a crowdfunding
 * event and has the publisher pass the signup.
 */
package com.melnetro.app.modelcard.events;

import static com.melnetro.app.modelcard.events.People.await;
import static com.melnetro.app.modelcard.events.People.follow;
import static com.melnetro.app.modelcard.events.People.register;
import static com.melnetro.app.modelcard.events.People.shown;
import static com.melnetro.app.modelcard.events.People.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.melnetro.app.modelcard.AppHost;
import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.EventDetailActivity;
import com.melnetro.app.modelcard.activity.EventPublishActivity;
import com.melnetro.app.modelcard.activity.MainActivity;
import com.melnetro.app.modelcard.activity.MediaTestSupport;
import com.melnetro.app.modelcard.activity.PhotoReleaseActivity;
import com.melnetro.app.modelcard.activity.UserEventActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.model.entity.OOSPhotoAddEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.List;

/** Events (jobs 23-25): publish with photos, list, filter, detail, comment, sign up and its management. */
@RunWith(RobolectricTestRunner.class)
public class EventJobsTest {
    /**
     * Suffix of up to five digits taken from the clock when the class loads. It is added to titles
     * and nicknames so each test can pick out its own rows in lists that also hold other users'
     * events. nanoTime may be negative, and then the suffix starts with a minus sign.
     */
    private static final String RUN = String.valueOf(System.nanoTime() % 100000);
    /**
     * Read once per test instance and used for the cache directory, for building intents and for
     * the logged-in user's id.
     */
    private final MoKaApplication app = MoKaApplication.getInstance();

    @BeforeClass
    public static void backend() throws Exception {
        // Runs before any test so the backend is ready; the returned value is dropped here, and
        // later calls to AppHost.server() build request URLs from it.
        AppHost.server();
    }

    /**
     * Waits for the application's language data first, then starts a new MainActivity, taps the
     * bottom bar child with id 1 and settles so the tab's list can load. The tests call this again
     * to see the list as it now is, for example after publishing.
     */
    private static MainActivity eventsTab() {
        await(MoKaApplication::hasLang);
        MainActivity main = (MainActivity) AppHost.start(MainActivity.createIntent(MoKaApplication.getInstance()));
        AppHost.tap(main.findViewById(R.id.bottom_bar).findViewById(1));
        AppHost.settle();
        return main;
    }

    /**
     * Builds every adapter row with getView(i, null, list), so rows that are not scrolled into
     * view are read too. Each row's texts are appended as List.toString, for example "[a, b]", so
     * contains() on the result matches any part of any row's text.
     */
    private static String listed(Activity screen) {
        AbsListView list = shown(screen.findViewById(android.R.id.content), AbsListView.class);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.append(texts(list.getAdapter().getView(i, null, list)));
        }
        return out.toString();
    }

    /** Taps the shown dialog's text button. */
    private static void press(String label) {
        // Searches only the touchable views of the latest dialog. The first TextView whose text
        // equals label exactly is tapped, and the looper is settled before returning.
        Dialog d = ShadowDialog.getLatestDialog();
        for (View v : d.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
                AppHost.tap(v);
                AppHost.settle();
                return;
            }
        }
        // Reached only when no touchable text matches; the message lists every text the dialog
        // shows.
        throw new AssertionError(label + " not in " + texts(d.getWindow().getDecorView()));
    }

    @Test
    public void castingCallWithPhotosIsPublishedListedFilteredAndCommented() throws Exception {
        // Type "2" is the photographer type; register returns {mobile, session cookie, nickname}.
        String[] me = register("通告主" + RUN, "2");
        People.logIn(me);
        MainActivity main = eventsTab();
        AppHost.tap(main.findViewById(R.id.tv_title_bar_right_btn)); // 发布活动
        // follow asserts that each started intent names the expected class before starting it, so
        // the flow goes from the select screen's fourth option to EventPublishActivity.
        Activity select = follow("com.melnetro.app.modelcard.activity.EventPublishSelectActivity");
        AppHost.tap(select.findViewById(R.id.ll_event_4));
        EventPublishActivity publish = (EventPublishActivity) follow(EventPublishActivity.class.getName());

        String title = "外景通告" + RUN;
        ((EditText) publish.findViewById(R.id.ed_event_title)).setText(title);
        ((EditText) publish.findViewById(R.id.ed_bid_pice)).setText("300");
        ((EditText) publish.findViewById(R.id.et_event_public_detailed_description)).setText("海边外拍");
        // The region picker is started by hand from the intent the publish screen sent. pick is
        // kept so the result can be delivered back to publish for that same request.
        AppHost.tap(publish.findViewById(R.id.ll_region_container));
        Intent pick = AppHost.nextStarted();
        Activity region = AppHost.start(pick);
        // Picks a province and then a city. The list under fragment_stub is looked up again on
        // each pass because the shown list changes after a pick.
        for (String name : new String[]{"[广东]", "[广州]"}) {
            ListView places = shown(region.findViewById(R.id.fragment_stub), ListView.class);
            int at = 0;
            // A row matches when its text list prints as the bracketed name: a row whose only text
            // is 广东 prints as "[广东]". The scan has no upper bound.
            while (!texts(places.getAdapter().getView(at, null, places)).toString().equals(name)) {
                at++;
            }
            People.tap(places, at);
            AppHost.settle();
        }
        // The result carries no data, yet the region label must then join province and city with a
        // hyphen.
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, null);
        assertEquals("广东-广州", ((TextView) publish.findViewById(R.id.tv_region)).getText().toString());

        // Writes a 40x30 JPEG at quality 80 into the cache directory to serve as the picked photo.
        File photo = new File(app.getCacheDir(), "event.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        // Keeps the configured address, then points moka.server at a port that the ServerSocket
        // bound and try-with-resources closed again, so connections to it are refused.
        String server = System.getProperty("moka.server");
        try (ServerSocket closed = new ServerSocket(0)) { // the network drops during the first upload
            System.setProperty("moka.server", "http://127.0.0.1:" + closed.getLocalPort());
        }
        // The first upload has to end in the 网络异常 toast. The finally block puts the real address
        // back even if the wait throws.
        try {
            publish.onPickSuccessed(Uri.fromFile(photo));
            await(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("moka.server", server);
        }
        // The same file is picked again, this time against the restored server. The upload counts
        // as done once the first grid slot holds a URL.
        publish.onPickSuccessed(Uri.fromFile(photo));
        GridView slots = publish.findViewById(R.id.gv_event_imgs);
        await(() -> ((OOSPhotoAddEntity) slots.getAdapter().getItem(0)).getUrl() != null);
        // The right title bar button submits the event, and the screen finishing marks a
        // successful publish.
        AppHost.tap(publish.findViewById(R.id.btn_title_bar_right_btn));
        await(publish::isFinishing);

        main = eventsTab();
        // The listed text doubles as the failure message, so a miss shows what was on the list.
        assertTrue(listed(main), listed(main).contains(title));
        AppHost.tap(main.findViewById(R.id.ll_event_type)); // the type filter: 海报 leaves the casting call out
        pick = AppHost.nextStarted();
        Activity types = AppHost.start(pick);
        // Position 3 is tapped without reading its text. The result is then delivered with no
        // data, and after settling the list must no longer hold the title.
        People.tap(shown(types.findViewById(android.R.id.content), ListView.class), 3);
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, null);
        AppHost.settle();
        assertFalse(listed(main).contains(title));

        main = eventsTab();
        // On a new events tab, the row holding the title is found by index. Here texts returns a
        // List, so contains needs one whole text to match, unlike the substring checks made on
        // listed.
        AbsListView list = shown(main.findViewById(R.id.content_container), AbsListView.class);
        int at = 0;
        while (!texts(list.getAdapter().getView(at, null, list)).contains(title)) {
            at++;
        }
        People.tap(list, at);
        EventDetailActivity detail = (EventDetailActivity) follow(EventDetailActivity.class.getName());
        assertTrue(texts(detail.getWindow().getDecorView()).contains(title));
        // Leaving a word opens a dialog with an edit field and an enter button. The comment is
        // posted, and the detail's list must later show its text.
        AppHost.tap(detail.findViewById(R.id.tv_event_detail_leave_words));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_content)).setText("几点集合？");
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_enter));
        await(() -> listed(detail).contains("几点集合？"));
        ListView comments = shown(detail.findViewById(android.R.id.content), ListView.class);
        // The newest comment is the last row, and it is scrolled into view before the first
        // tv_time in the view tree is read. AppHost.showsToday decides whether that time reads as
        // today.
        comments.setSelection(comments.getCount() - 1); // scrolled down to the comment
        AppHost.settle();
        TextView time = detail.findViewById(R.id.tv_time);
        assertTrue(time.getText().toString(), AppHost.showsToday(time));
    }

    @Test
    public void searchListsTheMatchingEventAndAMessageArrivingThenIsCounted() throws Exception {
        // The publisher posts a type 4 event straight to the backend with its session cookie, so
        // only the searcher uses the screens.
        String[] boss = register("搜索方" + RUN, "2");
        String[] me = register("搜索者" + RUN, "1");
        String title = "夜景约拍" + RUN;
        AppHost.post(AppHost.server(), "/event/publish", boss[1], "title", title, "type", "4", "content", "夜景",
                "user_type", "1", "sex", "0");
        People.logIn(me);
        MainActivity main = eventsTab();
        // Picking a photo from the album on this tab must start PhotoReleaseActivity. The event
        // type filter must still be shown afterwards, which proves main stayed on the events tab.
        AppHost.tap(main.findViewById(R.id.tv_index_publish)); // a photo picked here is released, not searched for
        AppHost.tap(main.findViewById(R.id.im_public_photo));
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_choose_frome_album));
        shadowOf(main).receiveResult(AppHost.nextStarted(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(MediaTestSupport.jpeg("events-tab")))));
        assertEquals(PhotoReleaseActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        AppHost.settle();
        assertTrue(main.findViewById(R.id.ll_event_type).isShown());
        // The search screen is confirmed without typing anything, and its own result intent is
        // handed back to main. The list must then hold the publisher's title.
        AppHost.tap(main.findViewById(R.id.tv_title_bar_left_btn)); // 搜索
        Intent pick = AppHost.nextStarted();
        Activity search = AppHost.start(pick);
        AppHost.tap(search.findViewById(R.id.btn_ensure));
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        await(() -> listed(main).contains(title));

        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT); // the me tab counts it, the search stays
        // The sender uid is read from the first row of the publisher's own event list. The message
        // is addressed to the logged-in searcher, its arrival must show the system message marker,
        // and the search results must stay listed.
        message.setFrom(People.first(People.call(boss[1], "/event/myeventlist"), "uid"));
        message.setReceipt(app.getLoginUser().getId());
        message.addBody(new TextMessageBody("活动还招人吗"));
        EMChatManager.getInstance().sendMessage(message, null);
        await(() -> main.findViewById(R.id.iv_system_msg).isShown());
        assertTrue(listed(main).contains(title));
    }

    @Test
    public void signUpIsPassedByThePublisherAndListedUnderMyEvents() throws Exception {
        String[] boss = register("招募方" + RUN, "2");
        String[] model = register("报名者" + RUN, "1");
        String title = "棚拍招募" + RUN;
        AppHost.post(AppHost.server(), "/event/publish", boss[1], "title", title, "type", "4", "content", "棚拍",
                "province", "3", "city", "301", "payment", "200");
        // The first row of the publisher's event list is taken as the event just published; its id
        // drives the detail screens below.
        String id = People.first(People.call(boss[1], "/event/myeventlist"), "id");

        People.logIn(model);
        // The model opens the detail by id, signs up and confirms with 确定. The button text turning
        // to 已报名 marks the signup as accepted.
        EventDetailActivity detail = (EventDetailActivity) AppHost.start(EventDetailActivity.newIntent(app, id));
        AppHost.tap(detail.findViewById(R.id.tv_event_signup));
        press("确定");
        await(() -> "已报名".equals(((TextView) detail.findViewById(R.id.tv_event_signup)).getText().toString()));
        assertTrue(AppHost.shows(detail.findViewById(R.id.tv_event_address), "地点：广东广州"));
        // The default tab of the user's own events must then list the event signed up for.
        Activity mine = AppHost.start(UserEventActivity.createIntent(app));
        await(() -> listed(mine).contains(title));

        // A type 5 event with number 100 is posted, and the first row of the publisher's list is
        // now taken as this newer event.
        AppHost.post(AppHost.server(), "/event/publish", boss[1], "title", "众筹写真" + RUN, "type", "5", "content", "众筹",
                "number", "100");
        EventDetailActivity fund = (EventDetailActivity) AppHost.start(EventDetailActivity.newIntent(app,
                People.first(People.call(boss[1], "/event/myeventlist"), "id")));
        AppHost.tap(fund.findViewById(R.id.tv_event_signup)); // crowdfunding: the backer names an amount above 100
        // The amount dialog takes 150. Confirming starts the pay confirmation screen, which must
        // show the amount with two decimals.
        Dialog amount = ShadowDialog.getLatestDialog();
        ((EditText) amount.findViewById(R.id.ed_event_zc_amount)).setText("150");
        AppHost.tap(amount.findViewById(R.id.tv_event_zc_ok));
        Activity pay = follow("com.melnetro.app.modelcard.activity.ZcPayConfirmActivity");
        await(() -> AppHost.shows(pay.findViewById(R.id.user_reward_amount), "150.00"));

        People.logIn(boss);
        EventDetailActivity own = (EventDetailActivity) AppHost.start(EventDetailActivity.newIntent(app, id));
        // Logged in as the publisher, the management entry must be visible on the first event's
        // detail.
        assertEquals(View.VISIBLE, own.findViewById(R.id.tv_event_mgt).getVisibility());
        AppHost.tap(own.findViewById(R.id.tv_event_mgt));
        Activity manage = follow("com.melnetro.app.modelcard.activity.EventSignupManageActivity");
        // model[2] is the model's nickname. The signup list must show it with the model's role
        // label.
        await(() -> listed(manage).contains(model[2]));
        assertTrue(AppHost.shows(manage.findViewById(R.id.tv_event_manage_userrole), "模特"));
        ListView rows = shown(manage.findViewById(android.R.id.content), ListView.class);
        assertFalse(AppHost.shows(rows, "接受")); // the manager's own row alone
        // The tap goes to the first btn_join_red in the list. The server's signuplist for this
        // event with status 1 must then contain the nickname.
        AppHost.tap(rows.findViewById(R.id.btn_join_red)); // pass
        await(() -> People.call(boss[1], "/event/signuplist", "id", id, "status", "1").contains(model[2]));

        // The publish tab of the publisher's own events must list the first event.
        Activity published = AppHost.start(UserEventActivity.createIntent(app));
        AppHost.tap(published.findViewById(R.id.rb_tab_publish));
        await(() -> listed(published).contains(title));
    }
}
