/*
 * Drives the home tab's grids, ranking, region filter, region picker and search screens under
 * Robolectric, against a backend started once for the class. Each test registers its own users,
 * whose names carry the per-run suffix, and seeds data through the HTTP helpers before starting
 * MainActivity through main(). grid and texts read what a list shows by asking its adapter to
 * build every row afresh, while row and choose find a row by its visible text. A picker is
 * followed by taking the intent it started, starting that intent, and handing its result back to
 * the caller through the Robolectric shadow.
 */
package com.melnetro.app.modelcard.home;

import static com.melnetro.app.modelcard.events.People.await;
import static com.melnetro.app.modelcard.events.People.call;
import static com.melnetro.app.modelcard.events.People.follow;
import static com.melnetro.app.modelcard.events.People.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;
import com.melnetro.app.modelcard.AppHost;
import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.MainActivity;
import com.melnetro.app.modelcard.activity.RegionActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.events.People;
import com.melnetro.app.modelcard.fragment.HomeIndexListFragment;
import com.melnetro.app.modelcard.model.entity.User;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The home tab's grids and ranking (job 21) and the search with its pickers (job 22), through the screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchJobsTest {
    /**
     * Suffix from the nanosecond clock, kept within 0..99999 by the modulo so that names
     * registered in one run differ from those of another run; for example, a reading ending in
     * 1234567 gives "34567".
     */
    private static final String RUN = String.valueOf(System.nanoTime() % 100000);

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.server();
    }

    /**
     * Waits until the application reports hasLang before starting MainActivity; the provinces test
     * starts MainActivity directly, without this wait.
     */
    private static MainActivity main() {
        await(MoKaApplication::hasLang);
        return (MainActivity) AppHost.start(MainActivity.createIntent(MoKaApplication.getInstance()));
    }

    /** The nicknames of the users in the shown 3-column grid, scrolling down until no more come. */
    private static List<String> grid(Activity main) {
        // The visible ListView under the content container; each of its rows holds several user
        // cells.
        ListView list = People.shown(main.findViewById(R.id.content_container), ListView.class);
        List<String> names = new ArrayList<>();
        // Repeats until a pass collects as many names as the pass before it. seen starts at -1, so
        // the first pass always runs, and names is rebuilt on every pass because settle() may add
        // rows to the adapter. For example, passes yielding 6, 9 and 9 names stop after the third.
        for (int seen = -1; seen != names.size(); ) {
            seen = names.size();
            names.clear();
            Adapter rows = list.getAdapter();
            for (int i = 0; i < rows.getCount(); i++) {
                // Builds each row with no recycled view, so rows that are off screen are bound
                // too.
                collect(rows.getView(i, null, list), names);
            }
            // Lets pending work run, which may append rows before the next count.
            AppHost.settle();
        }
        return names;
    }

    /**
     * Walks the view tree depth first and records the nickname of each view tagged with a User, so
     * a row of three cells adds three names in layout order.
     */
    private static void collect(View view, List<String> names) {
        if (view.getTag() instanceof User) {
            names.add(((User) view.getTag()).getNickname());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), names);
            }
        }
    }

    /**
     * One string per adapter row: for a composite row, the string form of People.texts over it
     * (hence the bracketed values such as "[北京]"); for a plain TextView row, its text.
     */
    private static List<String> texts(AbsListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            out.add(row instanceof ViewGroup ? String.valueOf(People.texts(row)) : ((TextView) row).getText().toString());
        }
        return out;
    }

    @Test
    public void homeGridsListModelsAndPhotographersAndTheRankingFollowsRewards() throws Exception {
        // register returns an array whose element 1 is passed as the caller to call and whose
        // element 2 is the nickname compared with the screens; the second argument differs between
        // the models and the photographer.
        String[] a = register("模特甲" + RUN, "1");
        String[] b = register("模特乙" + RUN, "1");
        String[] p = register("摄影丙" + RUN, "2");
        // Each model adds one photo with type "1"; the whole answer text is kept so its id can be
        // extracted.
        String photoA = call(a[1], "/photo/add", "url", "http://oss/a.jpg", "width", "40", "height", "30", "type", "1");
        String photoB = call(b[1], "/photo/add", "url", "http://oss/b.jpg", "width", "40", "height", "30", "type", "1");
        // Gives the photographer coins to pay the two rewards below.
        People.buyCoins(p[1], 100);
        for (String[] gift : new String[][]{{photoA, "10"}, {photoB, "30"}}) {
            // Extracts the id from the JSON answer with a regex that accepts it quoted or bare;
            // for example, {"id":"42",...} yields 42.
            String id = gift[0].replaceAll(".*\"id\":\"?(\\w+)\"?.*", "$1");
            // Rewards each photo (object type 6), putting the amount under key "3" of pay_info: 10
            // to A's photo and 30 to B's, so B should lead the ranking.
            call(p[1], "/reward/create", "object_type", "6", "object_id", id, "pay_info", "{\"3\":\"" + gift[1] + "\"}");
        }

        MainActivity main = main();
        await(() -> { // the banner: the recommended users, the most rewarded first
            View banner = HomeIndexListFragment.advertiseFragment.getView();
            return banner.isShown() && b[2].equals(((TextView) banner.findViewById(R.id.tv_title)).getText().toString());
        });
        View photo = HomeIndexListFragment.advertiseFragment.getView(); // a picture, not a video: no spinner, no play icon
        assertFalse(photo.findViewById(R.id.pb_video).isShown() || photo.findViewById(R.id.iv_video).isShown());
        List<String> models = grid(main);
        // The model grid must list both models; the message of assertTrue is the whole list, so a
        // failure shows what was listed.
        assertTrue(models.toString(), models.contains(a[2]) && models.contains(b[2]));
        assertFalse(models.contains(p[2]));

        // Switches to the tab whose grid must list the photographer and not the models.
        AppHost.tap(main.findViewById(R.id.rb_tab_home_my_feeds));
        AppHost.settle();
        List<String> photographers = grid(main);
        assertTrue(photographers.toString(), photographers.contains(p[2]));
        assertFalse(photographers.contains(a[2]));

        AppHost.tap(main.findViewById(R.id.rb_tab_home_near)); // 红人榜: worth, the coins received
        AppHost.settle();
        // The ranking list is looked up under the pager, not under the content container.
        ListView board = People.shown(main.findViewById(R.id.pager), ListView.class);
        // Waits until the list holds more than one row before it is read.
        await(() -> board.getAdapter().getCount() > 1);
        String ranking = texts(board).toString();
        // texts renders a row as "[nickname, amount, ...]", so "B, 30" requires B's row to show
        // 30. B's name must also come before A's row showing 10.
        assertTrue(ranking, ranking.indexOf(b[2] + ", 30") >= 0 && ranking.indexOf(b[2]) < ranking.indexOf(a[2] + ", 10"));
    }

    @Test
    public void homeRegionFilterListsTheChosenCitysModels() throws Exception {
        String[] here = register("深圳模特" + RUN, "1");
        String[] there = register("北京模特" + RUN, "1");
        // Gives the two models different province and city codes; only the first is then expected
        // under 广东/深圳.
        call(here[1], "/user/edit", "province", "3", "city", "302");
        call(there[1], "/user/edit", "province", "1", "city", "101");

        MainActivity main = main();
        // Opens the province list, then picks 广东 and then 深圳, with settle() letting each list fill
        // before the next lookup.
        AppHost.tap(main.findViewById(R.id.tv_province));
        AppHost.settle();
        AppHost.tap(row(main.findViewById(R.id.lv_province), "广东"));
        AppHost.settle();
        AppHost.tap(row(main.findViewById(R.id.lv_city), "深圳"));
        AppHost.settle();
        // Once a city is picked, the header shows the city name.
        assertEquals("深圳", ((TextView) main.findViewById(R.id.tv_province)).getText().toString());
        List<String> models = grid(main);
        assertTrue(models.toString(), models.contains(here[2]));
        assertFalse(models.contains(there[2]));
    }

    /** The row of the shown list that reads name. */
    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (People.texts(list.getChildAt(i)).contains(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " is not in " + People.texts(list));
    }

    @Test
    public void pickedHeightLimitsTheSearchResults() throws Exception {
        String[] tall = register("搜高" + RUN, "1");
        String[] small = register("搜矮" + RUN, "1");
        // Sets the heights to 178 and 160, on either side of the bound picked below.
        call(tall[1], "/user/edit", "height", "178");
        call(small[1], "/user/edit", "height", "160");

        MainActivity main = main();
        AppHost.tap(main.findViewById(R.id.ib_title_bar_right)); // the home tab's search icon
        Activity form = follow("com.melnetro.app.modelcard.activity.SearchConditionActivity");
        ((TextView) form.findViewById(R.id.et_name)).setText("搜");
        AppHost.tap(form.findViewById(R.id.ll_height_container));
        // Keeps the intent the height row started, so the same request can be answered to the form
        // later.
        Intent pick = AppHost.nextStarted();
        Activity heights = AppHost.start(pick);
        ListView list = heights.findViewById(R.id.listview);
        // Tapping row 5 makes the picker finish itself.
        People.tap(list, 5); // 170cm以上
        assertTrue(heights.isFinishing());
        // Delivers RESULT_OK with no data intent; the assertion below shows the form's label is
        // set anyway.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, null);
        assertEquals("170cm以上", ((TextView) form.findViewById(R.id.tv_height)).getText().toString());

        AppHost.tap(form.findViewById(R.id.btn_search));
        Activity results = follow("com.melnetro.app.modelcard.activity.SearchResultListActivity");
        AbsListView grid = People.shown(results.getWindow().getDecorView(), android.widget.GridView.class);
        // Waits for more than one tile before the grid's texts are read.
        await(() -> grid.getAdapter().getCount() > 1);
        String shown = texts(grid).toString();
        assertTrue(shown, shown.contains(tall[2]));
        assertFalse(shown, shown.contains(small[2]));
    }

    @Test
    public void homeRegionFilterListsTheProvincesOnAStartBeforeTheAreasAnswer() {
        MainActivity main = (MainActivity) AppHost.start(MainActivity.createIntent(MoKaApplication.getInstance())); // no wait for /tools/getAreas
        AppHost.tap(main.findViewById(R.id.tv_province));
        // Right after the tap, with no settle, the province list must show exactly these five
        // entries in this order.
        assertEquals("[[全国], [北京], [上海], [广东], [浙江]]", texts((ListView) main.findViewById(R.id.lv_province)).toString());
    }

    @Test
    public void regionPickerReturnsTheProvinceAndCityNames() {
        MainActivity main = main();
        AppHost.tap(main.findViewById(R.id.bottom_bar).findViewById(0)); // the micro-shop tab
        AppHost.settle();
        AppHost.tap(main.findViewById(R.id.ll_more));
        Intent pick = AppHost.nextStarted();
        RegionActivity region = (RegionActivity) AppHost.start(pick);
        choose(region, "广东");
        choose(region, "深圳");
        assertTrue(region.isFinishing());
        // The picker's answer carries the names under provinceKey and cityKey.
        Intent answer = shadowOf(region).getResultIntent();
        assertEquals("广东", answer.getStringExtra(RegionActivity.provinceKey));
        assertEquals("深圳", answer.getStringExtra(RegionActivity.cityKey));
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, answer);
        assertEquals("广东", ((TextView) main.findViewById(R.id.tv_title_bar_left_btn)).getText().toString());
        // regionCode holds the province id from the answer as a string; if the id were missing,
        // getIntExtra's default of 0 would make this compare with "0".
        assertEquals(String.valueOf(answer.getIntExtra(RegionActivity.provinceIdKey, 0)), main.regionCode);
    }

    /**
     * Looks the list up afresh on each call, after settle(), so the second call reads whatever
     * list the first tap left shown. Rows are matched by their bracketed text, such as "[广东]", and
     * a miss fails with all the names.
     */
    private static void choose(RegionActivity region, String name) {
        AppHost.settle();
        ListView list = People.shown(region.findViewById(R.id.fragment_stub), ListView.class);
        List<String> names = texts(list);
        int at = names.indexOf("[" + name + "]");
        assertTrue(names.toString(), at >= 0);
        People.tap(list, at);
        AppHost.settle();
    }
}
