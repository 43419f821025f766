/*
 * Robolectric tests of another user's profile screen: following and unfollowing with the fan count
 * and both lists, the albums and entry list, and the title-bar menu actions for the black list and
 * reports. otherThenMe sets up the scene by registering someone else and then logging in as a
 * second user, so the profile shown is never the logged-in user's own. profile opens a profile by
 * id and treats the title showing the nickname as the sign that loading is done. shown reads a
 * value from the info_normal section. menu and clickText pick a title-bar menu entry by its text.
 * Server state is checked by sending UserProfileRequest directly.
 */
package com.melnetro.app.modelcard.account;

import static com.melnetro.app.modelcard.account.AccountSupport.await;
import static com.melnetro.app.modelcard.account.AccountSupport.next;
import static com.melnetro.app.modelcard.account.AccountSupport.open;
import static com.melnetro.app.modelcard.account.AccountSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnetro.app.modelcard.AppHost;
import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.ProfileIndexActivity;
import com.melnetro.app.modelcard.activity.ProfileTrendActivity;
import com.melnetro.app.modelcard.activity.ReportActivity;
import com.melnetro.app.modelcard.activity.UserFansActivity;
import com.melnetro.app.modelcard.activity.UserFollowActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.request.UserProfileRequest;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A user's profile (job 9); follow, fans and follow lists, black list and report (job 11). */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * Runs once before any test of the class.
     */
    @BeforeClass
    public static void backend() {
        AccountSupport.server();
    }

    /**
     * Runs after every test, failed ones included.
     */
    @After
    public void close() {
        AccountSupport.closeAll();
    }

    /** Another person (made and logged out again), then me logged in. */
    private static User otherThenMe(String other, String me) throws Exception {
        // The first account is made only for its user object; logout2 runs before the second
        // registration, so the app ends logged in as me.
        MoKaApplication app = AccountSupport.registerAndLogIn(other);
        User them = app.getLoginUser();
        app.logout2();
        AccountSupport.registerAndLogIn(me);
        return them;
    }

    /**
     * The intent carries only the id, so the wait on the title is what marks the profile as
     * loaded. user.getNickname() must not be null, or equals throws.
     */
    private static ProfileIndexActivity profile(User user) {
        ProfileIndexActivity screen = open(ProfileIndexActivity.class,
                ProfileIndexActivity.getIntentWithUid(MoKaApplication.getInstance(), user.getId()));
        TextView title = screen.findViewById(R.id.tv_title_bar_title);
        await(() -> user.getNickname().equals(title.getText().toString()));
        return screen;
    }

    /**
     * The lookup is limited to the info_normal view, so the value comes from that section of the
     * screen.
     */
    private static String shown(Activity screen, int id) {
        return ((TextView) screen.findViewById(R.id.info_normal).findViewById(id)).getText().toString();
    }


    /**
     * Depth-first walk that taps every TextView whose text equals text exactly, not just the first
     * one; with no match it taps nothing.
     */
    private static void clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            AppHost.tap(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /**
     * The item resource is resolved with screen.getString, so the text matched is the same
     * localized text the menu shows.
     */
    private static void menu(ProfileIndexActivity screen, int item) {
        AppHost.tap(screen.findViewById(R.id.btn_title_bar_right));
        Dialog menu = ShadowDialog.getLatestDialog();
        clickText(menu.getWindow().getDecorView(), screen.getString(item));
    }

    @Test
    public void followShowsInTheCountsAndTheListsThenUnfollow() throws Exception {
        User them = otherThenMe("小秦", "小尤");
        MoKaApplication app = MoKaApplication.getInstance();
        ProfileIndexActivity screen = profile(them);
        // The other user is new, so the fan count starts at zero.
        assertEquals("0", shown(screen, R.id.tv_count_fans));
        AppHost.tap(screen.findViewById(R.id.info_normal).findViewById(R.id.ll_do_follow));
        // The followed view becoming visible is the sign that the follow request has answered.
        await(() -> screen.findViewById(R.id.info_normal).findViewById(R.id.followed).getVisibility() == View.VISIBLE);

        // A second screen loads the profile again, so the count read below comes from the server.
        ProfileIndexActivity again = profile(them);
        assertEquals("1", shown(again, R.id.tv_count_fans));
        // The other user's fans list must name me and show the count "(1)".
        Activity fans = open(UserFansActivity.class, UserFansActivity.createIntent(app, them, "粉丝"));
        await(() -> AppHost.shows(fans.getWindow().getDecorView(), "小尤"));
        assertTrue(AppHost.shows(fans.getWindow().getDecorView(), "(1)"));
        Activity follows = open(UserFollowActivity.class, UserFollowActivity.createIntent(app, app.getLoginUser(), "关注"));
        await(() -> AppHost.shows(follows.getWindow().getDecorView(), "小秦"));

        // A second tap on the same control, this time on the second screen, unfollows; gotoFollow
        // coming back shows it took effect.
        AppHost.tap(again.findViewById(R.id.info_normal).findViewById(R.id.ll_do_follow));
        await(() -> again.findViewById(R.id.info_normal).findViewById(R.id.gotoFollow).getVisibility() == View.VISIBLE);
        // A third screen reloads the profile to read the count back at zero.
        assertEquals("0", shown(profile(them), R.id.tv_count_fans));
    }

    @Test
    public void profileShowsTheAlbumsAndOpensTheFeedsFromItsEntries() throws Exception {
        // The album owner is registered over HTTP with AppHost.register, not through the screens,
        // and creates an album with People.call.
        String cookie = com.melnetro.app.modelcard.AppHost.register(com.melnetro.app.modelcard.AppHost.newMobile(), "secret1", "小严", "1");
        String album = com.melnetro.app.modelcard.events.People.call(cookie, "/album/create", "title", "春日写真", "album_type", "2");
        User them = new User();
        // The id is cut from the album reply's authorId with a regex; with no match, replaceAll
        // returns the whole reply unchanged, so the id would be wrong and profile would wait in
        // vain.
        them.setId(album.replaceAll(".*\"authorId\":\"(\\d+)\".*", "$1"));
        // Set by hand, since profile waits for the title to equal this nickname.
        them.setNickname("小严");
        AccountSupport.registerAndLogIn("小金");
        ProfileIndexActivity screen = profile(them);
        View root = screen.getWindow().getDecorView();
        await(() -> AppHost.shows(root, "春日写真")); // her album section
        // No reviews exist yet, so the count reads zero.
        assertTrue(AppHost.shows(root, "评价(0)"));
        android.widget.ListView entries = screen.findViewById(R.id.text_goto_liset);
        // The first entry is built off-screen with getView and must read as the feeds with a count
        // of zero.
        assertTrue(com.melnetro.app.modelcard.events.People.texts(entries.getAdapter().getView(0, null, entries)).contains("动态(0)"));
        com.melnetro.app.modelcard.events.People.tap(entries, 0);
        assertEquals(ProfileTrendActivity.class.getName(), next(screen).getComponent().getClassName());
    }

    @Test
    public void blackListAddAndRemoveThenReport() throws Exception {
        User them = otherThenMe("小许", "小何");
        MoKaApplication app = MoKaApplication.getInstance();
        ProfileIndexActivity screen = profile(them);
        // The entry is found by the text of the add_black_list string.
        menu(screen, R.string.add_black_list);
        await(() -> app.getString(R.string.toast_success_msg_add_blacklist).equals(ShadowToast.getTextOfLatestToast()));
        UserProfileRequest.UserProfileResponse seen = AccountSupport.send(new UserProfileRequest(them.getId()));
        // Isblack is a string, "1" after adding and "0" after removing.
        assertEquals("1", seen.user.getIsblack());
        String album = com.melnetro.app.modelcard.events.People.call( // another profile opens in between
                AppHost.register(AppHost.newMobile(), "secret1", "小罗", "1"), "/album/create", "title", "秋日", "album_type", "2");
        User next = new User();
        next.setId(album.replaceAll(".*\"authorId\":\"(\\d+)\".*", "$1"));
        next.setNickname("小罗");
        // A second profile is opened between adding and removing, and the menu below is still used
        // on the first screen.
        profile(next);
        // The server check after this shows the removal applies to the first profile's user, not
        // to the one opened last.
        menu(screen, R.string.remove_from_black_list);
        await(() -> app.getString(R.string.toast_success_msg_remove_blacklist).equals(ShadowToast.getTextOfLatestToast()));
        seen = AccountSupport.send(new UserProfileRequest(them.getId()));
        assertEquals("0", seen.user.getIsblack());

        menu(screen, R.string.report);
        // Reporting starts ReportActivity from the profile screen, and the test builds it from
        // that intent.
        ReportActivity report = open(ReportActivity.class, next(screen));
        type(report, R.id.et_info_report, "冒用他人照片");
        AppHost.tap(report.findViewById(R.id.btn_ok));
        await(report::isFinishing);
        // The success toast is checked only after the report screen finishes.
        assertEquals(app.getString(R.string.toast_success_msg_report), ShadowToast.getTextOfLatestToast());
    }
}
