/*
 * Robolectric tests that drive the profile-editing and model-card screens against the backend
 * started once per class, then read the saved user or card back with a direct request to check
 * what the screens sent. Each test registers and logs in a fresh user and opens a screen. Every
 * tap that starts another screen is followed with next, which yields the started intent, and open,
 * which builds that activity. The test then waits until the edit screen shows the returned value
 * before going on. The helpers text, tapRow and stored serve all three tests.
 */
package com.melnetro.app.modelcard.account;

import static com.melnetro.app.modelcard.account.AccountSupport.await;
import static com.melnetro.app.modelcard.account.AccountSupport.next;
import static com.melnetro.app.modelcard.account.AccountSupport.open;
import static com.melnetro.app.modelcard.account.AccountSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;
import com.melnetro.app.modelcard.AppHost;
import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.ChoiceZhouActivity;
import com.melnetro.app.modelcard.activity.ConstellationActivity;
import com.melnetro.app.modelcard.activity.EditProfileActivity;
import com.melnetro.app.modelcard.activity.EditProfileFieldActivity;
import com.melnetro.app.modelcard.activity.MokaCardActivity;
import com.melnetro.app.modelcard.activity.MokaCardListActivity;
import com.melnetro.app.modelcard.activity.MokaInfoActivity;
import com.melnetro.app.modelcard.activity.UserAtrributeListActivity;
import com.melnetro.app.modelcard.activity.WorkTabActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.model.entity.MokaCard;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.request.UserCardRequest;
import com.melnetro.app.modelcard.request.UserProfileRequest;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Edit my profile (job 10) and the model-card info, list and card screens (job 12). */
@RunWith(RobolectricTestRunner.class)
public class EditProfileJobsTest {

    /**
     * Runs once before any test of the class; each test then registers its own user, so no two
     * tests share an account.
     */
    @BeforeClass
    public static void backend() {
        AccountSupport.server();
    }

    /**
     * JUnit runs this after every test, failed ones included, so the cleanup in
     * AccountSupport.closeAll happens whatever the outcome.
     */
    @After
    public void close() {
        AccountSupport.closeAll();
    }

    /**
     * The cast means id must name a TextView or a subclass: a missing view throws
     * NullPointerException, a view of another type ClassCastException.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps a row of a list as the user does (the row view carries the adapter's holder). */
    private static void tapRow(Activity screen, int listId, int position) {
        // The row view is built with getView(position, null, list) instead of being taken from the
        // laid-out children, so the row need not be on screen. performItemClick passes that view,
        // with position as both position and id, to the list's item click listener.
        ListView list = screen.findViewById(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * Asks the server rather than the app's login user, so the assertions see what was really
     * stored.
     */
    private static User stored(String uid) {
        UserProfileRequest.UserProfileResponse r = AccountSupport.send(new UserProfileRequest(uid));
        return r.user;
    }

    /**
     * Sets school, star sign, country and birth date, each through its own picker, checks each on
     * the edit screen, and then checks the stored user and the info screen.
     */
    @Test
    public void schoolStarSignAndCountryAreSavedAndShown() throws Exception {
        MoKaApplication app = AccountSupport.registerAndLogIn("小施");
        User before = app.getLoginUser();
        EditProfileActivity edit = open(EditProfileActivity.class, EditProfileActivity.createIntent(app));

        AppHost.tap(edit.findViewById(R.id.ll_college_container));
        EditProfileFieldActivity field = open(EditProfileFieldActivity.class, next(edit));
        type(field, R.id.et_info, "北京大学");
        // The right title-bar button saves the field; the await is needed because tv_college
        // changes only once the update has answered.
        AppHost.tap(field.findViewById(R.id.btn_title_bar_right_btn));
        await(() -> "北京大学".equals(text(edit, R.id.tv_college)));

        AppHost.tap(edit.findViewById(R.id.ll_constellation_container));
        ConstellationActivity stars = open(ConstellationActivity.class, next(edit));
        // Row 4 of the star-sign list must be the sign asserted below, so reordering that list
        // breaks this index.
        tapRow(stars, R.id.lv_Constellation, 4);
        await(() -> text(edit, R.id.tv_constellation).contains("狮子座"));

        AppHost.tap(edit.findViewById(R.id.ll_country_container));
        ChoiceZhouActivity country = open(ChoiceZhouActivity.class, next(edit));
        tapRow(country, R.id.lv_Zhou, 0); // 亚洲, from assets/guoji.json
        // The country list fills only after a continent row is tapped; row 1 of it must be the
        // country asserted below.
        tapRow(country, R.id.lv_Country, 1);
        await(() -> text(edit, R.id.tv_country).contains("日本"));

        AppHost.tap(edit.findViewById(R.id.ll_birth_container));
        // The birth row shows a DatePickerDialog instead of starting a screen, so the dialog is
        // taken from ShadowDialog.
        DatePickerDialog birth = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so the month argument 4 means the fifth month.
        birth.updateDate(1995, 4, 20);
        AppHost.tap(birth.getButton(DialogInterface.BUTTON_POSITIVE));
        // Lets the positive button's callback update tv_birth before the synchronous check below.
        AppHost.settle();
        // Only the year prefix is checked here, because the display format is the app's choice;
        // the next line compares the whole text with the stored birth.
        assertTrue(text(edit, R.id.tv_birth), text(edit, R.id.tv_birth).startsWith("1995"));
        await(() -> text(edit, R.id.tv_birth).equals(stored(before.getId()).getBirth())); // the picked day is saved

        // Fetched after all the awaits, so every earlier save has already reached the server.
        User saved = stored(before.getId());
        assertEquals("北京大学", saved.getSchool());
        assertEquals("狮子座", saved.getConstellation());
        assertEquals("日本", saved.getZhou_country().getCountry_name());

        MokaInfoActivity info = open(MokaInfoActivity.class, MokaInfoActivity.newIntent(app, before));
        await(() -> "北京大学".equals(text(info, R.id.tv_school))); // reloaded from /user/profile
        AppHost.tap(info.findViewById(R.id.tv_goto_mokalist));
        // Only the started intent is checked; the card list screen itself is never built.
        assertEquals(MokaCardListActivity.class.getName(), next(info).getComponent().getClassName());
    }

    /**
     * Picks a job by tapping a list row, checks that the pick closes the list and shows the job
     * name, then checks that the work-tag grid lists two expected tags.
     */
    @Test
    public void jobIsPickedByNameAndTheWorkTagsOpen() throws Exception {
        MoKaApplication app = AccountSupport.registerAndLogIn("小韩");
        EditProfileActivity edit = open(EditProfileActivity.class, EditProfileActivity.createIntent(app));
        AppHost.tap(edit.findViewById(R.id.ll_job_container));
        UserAtrributeListActivity jobs = open(UserAtrributeListActivity.class, next(edit));
        // Row 1 must be the job asserted two lines below.
        tapRow(jobs, R.id.listview, 1);
        // Checked at once, without an await, so the list screen must finish itself inside the
        // click handler.
        assertTrue(jobs.isFinishing());
        await(() -> "摄影师".equals(text(edit, R.id.tv_job)));

        AppHost.tap(edit.findViewById(R.id.ll_work_tag_container));
        WorkTabActivity tags = open(WorkTabActivity.class, next(edit));
        android.widget.GridView grid = tags.findViewById(R.id.gv_auction_work);
        // Waits for an adapter with at least two items, since both asserted tags must be present
        // before the cells are read.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1);
        java.util.List<String> shown = new java.util.ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Collects the texts of every cell view the adapter builds, so the tags are found
            // whichever cell holds them.
            shown.addAll(com.melnetro.app.modelcard.events.People.texts(grid.getAdapter().getView(i, null, grid)));
        }
        assertTrue(shown.toString(), shown.contains("平面") && shown.contains("走秀"));
    }

    @Test
    public void modelCardIsSavedWithItsPhotoAndRemark() throws Exception {
        MoKaApplication app = AccountSupport.registerAndLogIn("小张");
        User me = app.getLoginUser();
        MokaCardActivity card = open(MokaCardActivity.class, new Intent(app, MokaCardActivity.class).putExtra("user", me));
        AppHost.settle(); // the card loads before anything is typed: its answer refills the fields
        // Calls the pick callback directly with a JPEG file from AppHost instead of going through
        // a chooser.
        card.onPickSuccessed(Uri.fromFile(AppHost.jpeg("card")));
        // Taken right after the pick, so this is the dialog the upload opened; its closing marks
        // the end of the upload.
        Dialog progress = ShadowDialog.getLatestDialog();
        await(() -> !progress.isShowing());
        type(card, R.id.tv_mokacard_remark, "平面模特 五年经验");
        type(card, R.id.tv_mokacard_introduce, "擅长古风");
        // Leaving through the left title-bar button is what saves the card here; the test waits
        // for the finish before it queries the server.
        AppHost.tap(card.findViewById(R.id.ib_title_bar_left));
        await(card::isFinishing);

        UserCardRequest.UserCardResponse r = AccountSupport.send(new UserCardRequest(me.getId()));
        MokaCard saved = r.card;
        assertEquals("平面模特 五年经验", saved.getRemark());
        assertEquals("擅长古风", saved.getIntroduce());
        // Only the "/oss/" path part of the photo URL is checked, which shows the picked file was
        // uploaded.
        assertTrue(saved.getPhotoUrl(), saved.getPhotoUrl().contains("/oss/"));
    }
}
