/*
 * Drives the wallet screens under Robolectric against one shared server: each test signs in, sets
 * up money, coins or a covenant through direct requests, then builds the screens one after another
 * and checks both what they show and what the wallet summary reports afterwards. A tap does not
 * run the screen it starts, so next() and started() take the intent the previous screen launched
 * and build the new activity from it, and results go back through receiveResult. WeChat's pay
 * answer comes from the static WXAPIFactory.payErrCode, which a test changes only inside
 * try/finally.
 */
package com.melnetro.app.modelcard.activity;

import static com.melnetro.app.modelcard.AppHost.await;
import static com.melnetro.app.modelcard.activity.ShopJobsTest.fund;
import static com.melnetro.app.modelcard.activity.ShopJobsTest.money;
import static com.melnetro.app.modelcard.activity.ShopJobsTest.newSet;
import static com.melnetro.app.modelcard.activity.ShopJobsTest.me;
import static com.melnetro.app.modelcard.AppHost.send;
import static com.melnetro.app.modelcard.activity.ShopJobsTest.signIn;
import static com.melnetro.app.modelcard.activity.ShopJobsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melnetro.app.modelcard.AppHost;
import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.model.entity.RechangeItem;
import com.melnetro.app.modelcard.request.CovenantAddApi;
import com.melnetro.app.modelcard.request.CovenantBailRequest;
import com.melnetro.app.modelcard.request.CovenantCancelRequest;
import com.melnetro.app.modelcard.request.UserApi;
import com.melnetro.app.modelcard.request.WalletSummaryRequest;
import com.melnetro.app.modelcard.subscription.RequestFactory;
import com.melnetro.app.modelcard.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Wallet screens (job 31), recharge and pay confirms (32: the WeChat answer reaches the pay screen through
 * wxapi.WXPayEntryActivity), refund, withdraw and gold exchange (33).
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        // Started once for the class, before any test sends a request or signs in.
        standin.server.StandInServer.shared();
    }

    private static String coins() {
        // The coin count comes from the server's wallet summary for the signed-in user, not from
        // any screen, so it shows what was actually credited.
        WalletSummaryRequest.WalletSummaryResponse w = send(new WalletSummaryRequest(me().getId()));
        return String.valueOf(w.wallet.getGoldCoin());
    }

    /** Opens the gold pay confirm for 6 yuan = 60 coins, pays by WeChat and hands WeChat's answer to the app. */
    private static GoldPayConfirmActivity payGoldByWeChat() {
        RechangeItem item = new RechangeItem();
        item.setM("6");
        item.setC("60");
        GoldPayConfirmActivity pay = Robolectric.buildActivity(GoldPayConfirmActivity.class,
                GoldPayConfirmActivity.newIntent(MoKaApplication.getInstance(), item, "金币充值")).setup().get();
        // Tapping pay before the price has loaded and the static wxPay order has been filled in
        // would have nothing to pay, so both conditions are awaited.
        await(() -> ((TextView) pay.findViewById(R.id.tv_other_pay)).getText().toString().contains("6.00")
                && GoldPayConfirmActivity.wxPay != null);
        AppHost.tap(pay.findViewById(R.id.reward_amount_pay));
        // The pay tap started WXPayEntryActivity, and building it from that intent is how WeChat's
        // answer, set by payErrCode, reaches the pay screen.
        Robolectric.buildActivity(WXPayEntryActivity.class, started(pay, WXPayEntryActivity.class)).setup();
        // The condition holds at once, so this only gives await one pass at pending work, letting
        // the pay screen react to the answer before the caller checks it.
        await(() -> true);
        return pay;
    }

    @Test
    public void goldBoughtByWeChatStaysUnpaidUnlessWeChatAnswersPaid() {
        signIn();
        // This first pay runs with whatever answer payErrCode holds on entry, so the screen stays
        // open and no coins are credited.
        GoldPayConfirmActivity unpaid = payGoldByWeChat();
        assertFalse(unpaid.isFinishing());
        assertEquals("0", coins());

        // From here WeChat answers paid; the finally puts back ERR_USER_CANCEL even if an
        // assertion fails, so later pays are not answered as paid.
        WXAPIFactory.payErrCode = BaseResp.ERR_OK;
        try {
            GoldPayConfirmActivity paid = payGoldByWeChat();
            // A paid answer makes the pay screen start the success screen, and its title extra is
            // checked.
            Intent done = started(paid, GoldRechargeSucActivity.class);
            assertEquals("金币购买", done.getStringExtra("title"));
        } finally {
            WXAPIFactory.payErrCode = BaseResp.ERR_USER_CANCEL;
        }
        // After one paid order of 60 coins the summary goes from 0 to 60.
        assertEquals("60", coins());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The screen the activity started next, created and resumed. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // The intent is the one the from-screen started, so this fails if the tap started nothing
        // or started another screen.
        return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
    }

    static int rows(android.support.v4.app.FragmentActivity screen) {
        // The list sits in the fragment placed in fragment_stub, and its view is the
        // pull-to-refresh widget, so the count comes from the list view wrapped inside it.
        android.view.View list = screen.getSupportFragmentManager().findFragmentById(R.id.fragment_stub).getView();
        return ((com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshListView) list).getRefreshableView().getCount();
    }

    @Test
    public void walletShowsTheBalanceAndItsLog() {
        signIn();
        // Balance worked through: 200 funded, then 50 paid for the 500 coins below, leaving the
        // ¥150.00 awaited on the wallet and account screens.
        fund("200");
        assertEquals(0, send(new com.melnetro.app.modelcard.request.WalletRechargeRequest("2", "50", "500",
                "{\"1\":\"50\",\"2\":\"0\"}")).status); // coins paid from the balance
        ProfileWalletActivity wallet = Robolectric.buildActivity(ProfileWalletActivity.class,
                ProfileWalletActivity.newIntent(MoKaApplication.getInstance(), me(), "我的钱包")).setup().get();
        await(() -> text(wallet, R.id.tv_count_balance).equals("¥150.00"));
        assertEquals("0", text(wallet, R.id.tv_count_coupons));
        AppHost.tap(wallet.findViewById(R.id.ll_balance_container));
        AccountActivity account = next(wallet, AccountActivity.class);
        await(() -> text(account, R.id.tv_user_money).equals("¥150.00元"));
        AppHost.tap(account.findViewById(R.id.btn_title_bar_right_btn));
        AccountLogsActivity logs = next(account, AccountLogsActivity.class);
        // Two balance log rows are expected, the +200 fund and the -50 coin payment, and the next
        // check requires both signs and no placeholder dashes.
        await(() -> rows(logs) == 2);
        TextView time = logs.findViewById(R.id.tv_createtime);
        // The first row's time must read as today, because both entries were made during this
        // test.
        assertTrue(time.getText().toString(), AppHost.showsToday(time));
        android.view.View list = logs.findViewById(R.id.fragment_stub);
        assertTrue(AppHost.shows(list, "\uffe5-50.00") && AppHost.shows(list, "\uffe5+200.00") && !AppHost.shows(list, "--"));

        AppHost.tap(wallet.findViewById(R.id.ll_gold_container)); // the coins bought, on the coin list
        GoldActivity gold = next(wallet, GoldActivity.class);
        AppHost.tap(gold.findViewById(R.id.btn_title_bar_right_btn));
        AccountLogsActivity coinLogs = next(gold, AccountLogsActivity.class);
        // The coin log holds only the purchase, so one row showing +500.
        await(() -> rows(coinLogs) == 1);
        assertTrue(AppHost.shows(coinLogs.findViewById(R.id.fragment_stub), "+500"));
    }

    @Test
    public void refundGoesToTheBalanceAndAWithdrawalStopsAtWeChatSignIn() {
        signIn();
        // The set belongs to the first signed-in user; the second signIn switches to another user,
        // who funds 100 and signs the covenant on it.
        String set = newSet("棚拍", "50");
        signIn();
        fund("100");
        // The covenant is added through the API directly and its id is read from the blocking
        // response.
        String covenant = RequestFactory.create(CovenantAddApi.class).addCovenantWithObject("10", set, "")
                .toBlocking().first().getData().getCovenant_id();
        // Money worked through: 100 funded, 50 taken as the bail, and cancelling the covenant puts
        // the 50 into the refund shown next.
        assertEquals(0, send(new CovenantBailRequest(covenant, "{\"1\":\"50\",\"2\":\"0\",\"3\":\"0\"}")).status);
        assertEquals(0, send(new CovenantCancelRequest(covenant, "10")).status);

        // The refund screen is built from the wallet object in a fresh summary, so it shows the
        // refund left after the cancel.
        RefundActivity refund = Robolectric.buildActivity(RefundActivity.class, RefundActivity.getStartIntent(
                MoKaApplication.getInstance(), ((WalletSummaryRequest.WalletSummaryResponse) send(
                        new WalletSummaryRequest(me().getId()))).wallet)).setup().get();
        assertEquals("50", text(refund, R.id.tv_refund_money));
        AppHost.tap(refund.findViewById(R.id.tv_movetomoney));
        Intent ask = started(refund, InputMoneyWithDrawActivity.class);
        InputMoneyWithDrawActivity input = Robolectric.buildActivity(InputMoneyWithDrawActivity.class, ask).setup().get();
        ((EditText) input.findViewById(R.id.ed_money)).setText("."); // a lone point: no amount yet
        // With no amount yet, OK stays unclickable, so the check covers input that parses to no
        // number at all.
        assertFalse(input.findViewById(R.id.btn_ok).isClickable());
        ((EditText) input.findViewById(R.id.ed_money)).setText("50");
        AppHost.tap(input.findViewById(R.id.btn_ok));
        // Robolectric does not pass the input screen's result back on its own, so its result
        // intent is handed to the refund screen here; the refund then awaits 0 and the balance
        // returns to 100 (50 left plus the 50 moved).
        shadowOf(refund).receiveResult(ask, Activity.RESULT_OK, shadowOf(input).getResultIntent());
        await(() -> text(refund, R.id.tv_refund_money).equals("0"));
        assertEquals(100f, money(), 0.01f);

        // The withdraw screen gets 100 as its limit, matching the balance.
        WithdrawDepositActivity withdraw = Robolectric.buildActivity(WithdrawDepositActivity.class,
                WithdrawDepositActivity.createIntent(MoKaApplication.getInstance(), 100f, "0")).setup().get();
        ((EditText) withdraw.findViewById(R.id.et_info)).setText("101");
        // 101 is over the 100 limit, so the screen refuses it with a toast before any request.
        AppHost.tap(withdraw.findViewById(R.id.withdraw_money));
        assertEquals("提现金额最少1元，金额不能超过余额上限", ShadowToast.getTextOfLatestToast());
        ((EditText) withdraw.findViewById(R.id.et_info)).setText("30");
        AppHost.tap(withdraw.findViewById(R.id.withdraw_money));
        // 30 is within range, so the flow goes on to WeChat sign-in, whose failure shows the
        // awaited toast, and the balance checked next is still 100.
        await(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(100f, money(), 0.01f);
    }

    @Test
    public void anAnchorExchangesGoldForMoneyLessTheFee() {
        signIn();
        // Money worked through: 20 funded, 10 spent on the 100 coins below, leaving 10.
        fund("20");
        assertEquals(0, send(new com.melnetro.app.modelcard.request.WalletRechargeRequest("2", "10", "100",
                "{\"1\":\"10\",\"2\":\"0\"}")).status);
        GoldActivity gold = Robolectric.buildActivity(GoldActivity.class, GoldActivity.createIntent(MoKaApplication.getInstance(),
                ((WalletSummaryRequest.WalletSummaryResponse) send(new WalletSummaryRequest(me().getId()))).wallet, me(), "金币"))
                .setup().get();
        // A user who is not a certified anchor is refused here with a toast.
        AppHost.tap(gold.findViewById(R.id.bt_exchange));
        await(() -> "只有认证主播，才可以兑换金币，请首先申请主播认证".equals(ShadowToast.getTextOfLatestToast()));
        // The anchor auth request goes straight to the server; after it, the same tap opens the
        // exchange screen.
        RequestFactory.create(UserApi.class).getAnchorAuth().toBlocking().first();
        AppHost.tap(gold.findViewById(R.id.bt_exchange));
        GoldExchangeActivity exchange = next(gold, GoldExchangeActivity.class);
        ((EditText) exchange.findViewById(R.id.et_exchange)).setText("100");
        // 100 coins show as 9 on the screen, and afterwards the coins read 0 and the balance 19,
        // which is the 10 left plus the 9.
        assertEquals("9", text(exchange, R.id.tv_exchange_amount));
        AppHost.tap(exchange.findViewById(R.id.bt_exchange));
        started(exchange, GoldExchangeSucActivity.class);
        assertEquals("0", coins());
        assertEquals(19f, money(), 0.01f);
    }
}
