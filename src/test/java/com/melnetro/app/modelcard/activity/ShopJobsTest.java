/*
 * Covers the shop: publishing a service set through the wizard, filtering the shop list, and
 * buying a set with wallet money through to acceptance, completion, rating and the seller's
 * earnings. Its static helpers are also used by the other tests here, and they act for the user
 * MoKaApplication holds as signed in. signIn swaps that user, so every request and screen acts for
 * whoever signed in last. The buy test therefore switches between seller and buyer in a fixed
 * order. Checks mix screen state with requests sent straight to the server through AppHost.send.
 */
package com.melnetro.app.modelcard.activity;

import static com.melnetro.app.modelcard.AppHost.await;
import static com.melnetro.app.modelcard.AppHost.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravinix.library.uicomp.widget.dialog.CommonProgressDialog;
import com.melnetro.app.modelcard.AppHost;
import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.model.entity.Covenant;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.request.CovenantAcceptRequest;
import com.melnetro.app.modelcard.request.CovenantDetailRequest;
import com.melnetro.app.modelcard.request.CovenantJoinRequest;
import com.melnetro.app.modelcard.request.CovenantListRequest;
import com.melnetro.app.modelcard.request.CovenantOverRequest;
import com.melnetro.app.modelcard.request.EditAlbumContentRequest;
import com.melnetro.app.modelcard.request.RechargeRequest;
import com.melnetro.app.modelcard.request.WalletSummaryRequest;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The micro-shop (job 28), publishing a service set (29) and buying one (30), through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

    /**
     * Makes sure the shared server exists before any test in the class sends a request.
     */
    @BeforeClass
    public static void server() throws Exception {
        standin.server.StandInServer.shared();
    }

    /** The next screen of that class the activity started (earlier other starts are passed over). */
    static Intent started(Activity from, Class<?> screen) {
        // A one-element array carries the match out of the lambda, since a captured local must be
        // effectively final.
        Intent[] found = new Intent[1];
        await(() -> {
            // Drains the activity's started intents until a match is found or none remain;
            // non-matching intents are consumed and lost. await repeats this until the wanted
            // screen has been started.
            for (Intent i = shadowOf(from).getNextStartedActivity(); found[0] == null && i != null; i = shadowOf(from).getNextStartedActivity()) {
                found[0] = screen.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    public static User me() {
        return MoKaApplication.getInstance().getLoginUser();
    }

    /** Signs the user of this open id in (third-party sign-in makes one the first time), also to chat; returns the id. */
    public static String signIn(String openId) {
        // A 20 ms step for the sign-in's waits.
        com.melnetro.app.modelcard.AppHost.signInThirdParty(Duration.ofMillis(20), openId);
        com.melnetro.app.modelcard.util.ChatLoginHelper.loginChat(); // as LoginActivity does after a login
        return openId;
    }

    public static String signIn() {
        // nanoTime gives a fresh open id, so each call signs in a new user.
        return signIn("shop" + System.nanoTime());
    }

    /** A service set of the signed-in user (type "2", tag 个人写真) as CameraSetPublicActivity creates it. */
    static String newSet(String title, String price) {
        // The set's name, tag and price go in the JSON body; for example, price "120" gives
        // "setprice":"120".
        EditAlbumContentRequest.EditAlbumContentResponse r = send(new EditAlbumContentRequest(me().getId(), title, "3", "0", "d",
                "{\"setname\":\"" + title + "\",\"settype\":\"个人写真\",\"setprice\":\"" + price + "\",\"firstType\":\"2\","
                        + "\"setintroduce\":\"\",\"province\":\"11\",\"city\":\"1101\"}"));
        // A non-zero status fails the test, with the server's msg as the message.
        assertEquals(r.msg, 0, r.status);
        return r.albumDetail.getAlbumId();
    }

    /** Money in the signed-in user's wallet: a WeChat recharge that the test's own call sets paid. */
    static void fund(String yuan) {
        // Creates a recharge order for the amount, then pays it through WXAPIFactory with
        // payErrCode set to ERR_OK, so the request reports success.
        RechargeRequest.RechargeResponse order = send(new RechargeRequest(yuan));
        PayReq pay = new PayReq();
        pay.prepayId = order.wxPay.getPrepay_id();
        WXAPIFactory.payErrCode = BaseResp.ERR_OK;
        try {
            WXAPIFactory.createWXAPI(MoKaApplication.getInstance(), null).sendReq(pay);
        } finally {
            // Reset in finally so that later payment requests report a user cancel, even if
            // sendReq throws.
            WXAPIFactory.payErrCode = BaseResp.ERR_USER_CANCEL;
        }
    }

    static float money() {
        WalletSummaryRequest.WalletSummaryResponse w = send(new WalletSummaryRequest(me().getId()));
        return w.wallet.getUserMoney();
    }

    @Test
    public void serviceSetIsPublishedThroughTheWizardAndShownInItsDetailAndShop() {
        signIn();
        NewSetPublishActivity wizard = Robolectric.buildActivity(NewSetPublishActivity.class,
                NewSetPublishActivity.createIntent(MoKaApplication.getInstance())).setup().get();
        // The wizard's first list must hold three kinds before one is picked.
        await(() -> ((ListView) wizard.findViewById(R.id.listkidn)).getCount() == 3);
        shadowOf((ListView) wizard.findViewById(R.id.listkidn)).performItemClick(1); // 摄影: pick one of its tags
        shadowOf(Looper.getMainLooper()).idle();
        ListView tags = wizard.currentFragment.getView().findViewById(R.id.listkidn);
        // The picked kind offers three tags; the first is chosen, and the test later expects it to
        // show as the set type.
        assertEquals(3, tags.getCount());
        shadowOf(tags).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View step3 = wizard.currentFragment.getView();
        ((EditText) step3.findViewById(R.id.ed_money_input)).setText("300");
        ((EditText) step3.findViewById(R.id.ed_des)).setText("两小时");
        // OK starts the publish screen and finishes the wizard.
        AppHost.tap(step3.findViewById(R.id.btn_ok));
        Intent next = shadowOf(wizard).getNextStartedActivity();
        assertTrue(wizard.isFinishing());

        CameraSetPublicActivity publish = Robolectric.buildActivity(CameraSetPublicActivity.class, next).setup().get();
        ((EditText) publish.findViewById(R.id.et_name)).setText("外景写真");
        ((EditText) publish.findViewById(R.id.et_price)).setText("300");
        AppHost.tap(publish.findViewById(R.id.btn_title_bar_right_btn));
        // The album id is filled in once the save returns.
        await(() -> publish.albumDetail.getAlbumId() != null);
        // Advances the main looper's clock by three seconds, so work posted with a delay has run
        // before finishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(publish.isFinishing());

        CameraSetActivity detail = Robolectric.buildActivity(CameraSetActivity.class,
                CameraSetActivity.createIntent(MoKaApplication.getInstance(), publish.albumDetail.getAlbumId())).setup().get();
        // The entered 300 is expected to show as "$300".
        await(() -> "$300".equals(((TextView) detail.findViewById(R.id.tv_set_price)).getText().toString()));
        assertEquals("个人写真", ((TextView) detail.findViewById(R.id.tv_set_type)).getText().toString());

        // The shop screen is built from the user as the server returns him; it lists exactly one
        // set.
        com.melnetro.app.modelcard.request.UserProfileRequest.UserProfileResponse profile =
                send(new com.melnetro.app.modelcard.request.UserProfileRequest(me().getId()));
        MyShopActivity shop = Robolectric.buildActivity(MyShopActivity.class, MyShopActivity.createIntent(
                MoKaApplication.getInstance(), profile.user)).setup().get();
        await(() -> ((ListView) shop.findViewById(R.id.lv_list)).getCount() == 1);
    }

    @Test
    public void shopListShowsSetsOfTheTagAndTheFilterConditionsNarrowIt() {
        signIn();
        // One set priced 800, which the price filter below must exclude.
        newSet("棚拍", "800");
        // The controller is kept so the list can be paused and resumed later.
        org.robolectric.android.controller.ActivityController<ShopSecondListActivity> shown = Robolectric.buildActivity(
                ShopSecondListActivity.class, ShopSecondListActivity.newIntent(MoKaApplication.getInstance(), "个人写真", "2", "0", null,
                        false)).setup();
        ShopSecondListActivity list = shown.get();
        GridView grid = ((com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshGridView)
                list.getSupportFragmentManager().findFragmentById(R.id.fragment_stub).getView()).getRefreshableView();
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        // The unfiltered count; the filtered list must have one row fewer.
        int all = grid.getAdapter().getCount();

        ShopSecondSelectActivity select = Robolectric.buildActivity(ShopSecondSelectActivity.class,
                ShopSecondSelectActivity.createFilterIntent(MoKaApplication.getInstance())).setup().get();
        // Submitting the filter screen unchanged must pass province "0".
        await(() -> ((ListView) select.findViewById(R.id.list_view)).getCount() == 3);
        AppHost.tap(select.findViewById(R.id.tv_submit));
        Intent filtered = shadowOf(select).getNextStartedActivity();
        assertEquals("0", filtered.getStringExtra("extra_province"));

        assertTrue(list.updateFilter(java.util.Collections.singletonMap("price", "1"))); // under 500: the 800 set is gone
        // Every registered listener is told the selection changed.
        for (ShopSecondListActivity.SelectionListener l : list.getListeners()) {
            l.onSelectionChanged(true);
        }
        shown.pause().resume();
        // After the pause and resume, the 800 set no longer passes the price "1" filter, so one
        // row is gone.
        await(() -> grid.getAdapter().getCount() == all - 1);
    }

    @Test
    public void serviceIsBoughtFromTheBalanceThenAcceptedFinishedAndRated() {
        // The seller creates a set priced 120; the buyer then signs in and tops up 200.
        String seller = signIn();
        String albumId = newSet("婚纱外景", "120");
        String buyer = signIn();
        fund("200");
        CameraSetActivity detail = Robolectric.buildActivity(CameraSetActivity.class,
                CameraSetActivity.createIntent(MoKaApplication.getInstance(), albumId)).setup().get();
        await(() -> "$120".equals(((TextView) detail.findViewById(R.id.tv_set_price)).getText().toString()));
        // The shoot button starts the order screen, which is built from that intent.
        AppHost.tap(detail.findViewById(R.id.btn_set_shot));
        OrderBuyActivity buy = Robolectric.buildActivity(OrderBuyActivity.class, started(detail, OrderBuyActivity.class))
                .setup().get();
        AppHost.tap(buy.findViewById(R.id.tv_submit));
        Intent payIntent = started(buy, OrderPayConfirmActivity.class);
        OrderPayConfirmActivity pay = Robolectric.buildActivity(OrderPayConfirmActivity.class, payIntent).setup().get();
        // The confirm screen must show the 120 price before paying from the balance.
        await(() -> ((TextView) pay.findViewById(R.id.tv_count_balance)).getText().toString().contains("120"));
        AppHost.tap(pay.findViewById(R.id.reward_amount_pay));
        await(pay::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        // The new booking's id comes back in the result's "objectId" extra.
        String covenantId = shadowOf(pay).getResultIntent().getStringExtra("objectId");
        // 200 minus 120 leaves 80, compared with a 0.01 tolerance since the balance is a float.
        assertEquals(80f, money(), 0.01f);
        // The result is delivered by hand with request code 1; the buy screen must then start the
        // booking detail.
        buy.onActivityResult(1, Activity.RESULT_OK, shadowOf(pay).getResultIntent());
        started(buy, CovenantDetailActivity.class);

        // As the seller, the first received booking must have op code "2".
        signIn(seller);
        CovenantListRequest.CovenantListResponse received = send(new CovenantListRequest(me().getId(), "2", "0", "20"));
        Covenant order = received.covenants.get(0);
        assertEquals("2", order.getOpCode());
        CovenantDetailActivity booking = Robolectric.buildActivity(CovenantDetailActivity.class,
                CovenantDetailActivity.newIntent(MoKaApplication.getInstance(), covenantId, "约拍详情")).setup().get();
        TextView accept = booking.findViewById(R.id.btn_covenant_accept);
        // Waits until the accept button is shown, then checks the order date, the two button
        // labels and the set name.
        await(accept::isShown);
        TextView placed = booking.findViewById(R.id.tv_covenant_date); // when it was ordered
        assertTrue(placed.getText().toString(), AppHost.showsToday(placed));
        assertEquals("接受", accept.getText().toString());
        assertEquals("拒绝", ((TextView) booking.findViewById(R.id.btn_covenant_reject)).getText().toString());
        assertEquals("婚纱外景", ((TextView) booking.findViewById(R.id.tv_set_name)).getText().toString()); // the set booked
        // Accepting changes the status text, and the wait polls for it.
        AppHost.tap(accept);
        await(() -> "已接受".equals(((TextView) booking.findViewById(R.id.tv_covenant_status)).getText().toString()));
        AppHost.tap(booking.findViewById(R.id.ll_covenant_chat)); // no mobile bound: the bind prompt shows, the spinner goes
        await(() -> ShadowDialog.getLatestDialog().isShowing() && !(ShadowDialog.getLatestDialog() instanceof CommonProgressDialog));
        // Besides the bind prompt, no progress dialog may still be showing.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof CommonProgressDialog && d.isShowing()));
        // The join request must succeed before the buyer reads the booking's op code, which must
        // then be "4".
        assertEquals(0, send(new CovenantJoinRequest(covenantId, "1", "10")).status);
        signIn(buyer);
        CovenantDetailRequest.CovenantDetailResponse d = send(new CovenantDetailRequest(covenantId));
        assertEquals("4", d.covenant.getOpCode());
        // The buyer ends the booking; the rating screen is built from a freshly fetched booking.
        assertEquals(0, send(new CovenantOverRequest(covenantId, "10")).status);

        CovenantEvaluateActivity rate = Robolectric.buildActivity(CovenantEvaluateActivity.class,
                CovenantEvaluateActivity.newIntent(MoKaApplication.getInstance(),
                        ((CovenantDetailRequest.CovenantDetailResponse) send(new CovenantDetailRequest(covenantId))).covenant, "约拍评价"))
                .setup().get();
        ((EditText) rate.findViewById(R.id.et_covenant_evaluate)).setText("很好");
        AppHost.tap(rate.findViewById(R.id.bt_covenant_evaluation));
        await(rate::isFinishing);
        // After the rating, the booking's op code must be "6".
        assertEquals("6", ((CovenantDetailRequest.CovenantDetailResponse) send(new CovenantDetailRequest(covenantId))).covenant.getOpCode());

        signIn(seller); // the seller's earnings (job 31): the booking's income, listed under 约拍收入
        EarningActivity earning = Robolectric.buildActivity(EarningActivity.class, EarningActivity.createIntent(
                MoKaApplication.getInstance(), ((WalletSummaryRequest.WalletSummaryResponse) send(new WalletSummaryRequest(me().getId()))).wallet))
                .setup().get();
        // The covenant income equals the set price of 120.
        assertEquals("120", WalletJobsTest.text(earning, R.id.tv_covenant_income));
        AppHost.tap(earning.findViewById(R.id.ll_covenant_container));
        IncomeActivity income = WalletJobsTest.next(earning, IncomeActivity.class);
        ListView incomes = ((com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshListView)
                income.findViewById(R.id.refreshable_list)).getRefreshableView();
        // The adapter count includes header and footer views, so one income row gives 1 plus the
        // header and footer counts.
        await(() -> incomes.getAdapter().getCount() == 1 + incomes.getHeaderViewsCount() + incomes.getFooterViewsCount());
    }
}
