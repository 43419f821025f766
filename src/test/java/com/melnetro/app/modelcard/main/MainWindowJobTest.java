package com.melnetro.app.modelcard.main;

import static com.melnetro.app.modelcard.account.AccountSupport.await;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshListView;

import com.melnetro.app.modelcard.AppHost;
import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.account.AccountSupport;
import com.melnetro.app.modelcard.activity.MainActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.fragment.HomeEventListFragment;
import com.melnetro.app.modelcard.fragment.HomeIndexListFragment;
import com.melnetro.app.modelcard.fragment.HomeMyFragment;
import com.melnetro.app.modelcard.fragment.MicroShopFragment;
import com.melnetro.app.modelcard.fragment.ProfileHotFeedsFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main window (job 2): each bottom tab shows its first page with the server's data. */
@RunWith(RobolectricTestRunner.class)
public class MainWindowJobTest {

    @BeforeClass
    public static void data() throws Exception {
        String base = AccountSupport.server();
        String cookie = AppHost.register(AppHost.newMobile(), "secret1", "主页小雅", "1");
        AppHost.post(base, "/event/publish", cookie, "title", "夏日外拍通告", "content", "外景拍摄", "province", "1",
                "city", "101", "type", "1", "number", "2", "payment", "500");
    }

    @After
    public void close() {
        AccountSupport.closeAll();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static int homeRows(View page) {
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.refreshable_list)).getRefreshableView();
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void eachBottomTabShowsItsFirstPage() throws Exception {
        MoKaApplication app = AccountSupport.registerAndLogIn("我的小雯");
        MainActivity main = AccountSupport.open(MainActivity.class, MainActivity.createIntent(app));
        ViewGroup bar = main.findViewById(R.id.bottom_bar);
        Class<?>[] pages = {MicroShopFragment.class, HomeEventListFragment.class, HomeIndexListFragment.class,
                ProfileHotFeedsFragment.class, HomeMyFragment.class};
        String[] data = {null, "夏日外拍通告", null, null, "我的小雯"};
        for (int tab = 0; tab < pages.length; tab++) {
            bar.getChildAt(tab).performClick();
            int index = tab;
            await(() -> {
                Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.content_container);
                return shown != null && pages[index].isInstance(shown) && shown.getView() != null
                        && (data[index] == null || shows(shown.getView(), data[index]))
                        && (index != 2 || homeRows(shown.getView()) > 0); // the home grid shows photos, not names
            });
        }
        assertEquals(View.GONE, main.findViewById(R.id.rg_tab_bar_title).getVisibility()); // "me" has no segments
    }
}
