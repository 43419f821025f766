/*
 * Shows the user's gold-coin balance and description and routes to balance details, exchange and
 * recharge screens. onCreate takes either a uid or a User from the intent, plus a Wallet used for
 * the first display. Each onResume shows that wallet and starts a wallet-summary request for the
 * owner id; the response replaces and redraws the wallet when its text form differs. Exchange
 * opens only after a zero-balance check and a server check of anchor authorisation.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.model.entity.LiveAuthResultEntity;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.model.entity.Wallet;
import com.melnetro.app.modelcard.request.UserApi;
import com.melnetro.app.modelcard.request.WalletSummaryRequest;
import com.melnetro.app.modelcard.request.WalletSummaryRequest.WalletSummaryResponse;
import com.melnetro.app.modelcard.subscription.RequestFactory;
import com.melnetro.app.modelcard.subscription.ResponseCallback;
import com.melnetro.app.modelcard.subscription.SchedulerTransformer;
import com.melnetro.app.modelcard.util.ToastUtils;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;

public class GoldActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton backButton;
    private TextView titleView;
    private Button rightButton;
    private User user;
    private TextView goldView;
    private TextView descView;
    private String uid;
    private Wallet wallet;
    /**
     * True when the owner is given by a uid extra; createIntent always sets it false and passes a
     * User instead.
     */
    private boolean isId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_gold);
        uid = "";
        // Defaults to true, so an intent without is_id is read as carrying a uid.
        isId = getIntent().getBooleanExtra("is_id", true);
        if (isId) {
            uid = getIntent().getStringExtra("uid");
        } else {
            user = (User) getIntent().getSerializableExtra("user");
        }

        // Must be present: showWallet reads it on the first onResume, before any response arrives.
        wallet = (Wallet) getIntent().getSerializableExtra("wallet");

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request is asynchronous, so showWallet below draws the wallet already held and the
        // callback redraws later.
        loadWallet();
        showWallet();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title_bar_title);
        titleView.setText(getIntent().getStringExtra("title"));

        backButton = (ImageButton) findViewById(R.id.ib_title_bar_left);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);

        rightButton = (Button) findViewById(R.id.btn_title_bar_right_btn);
        rightButton.setText(getString(R.string.my_balance_detail));
        rightButton.setOnClickListener(this);
        rightButton.setTextColor(getResources().getColor(R.color.red_dark));
        rightButton.setVisibility(View.VISIBLE);

        goldView = (TextView) findViewById(R.id.tv_user_gold);
        descView = (TextView) findViewById(R.id.tv_description);

        findViewById(R.id.bt_exchange).setOnClickListener(this);
        findViewById(R.id.bt_recharge).setOnClickListener(this);

    }

    private void showWallet() {

        // The balance is held as a string and shown unchanged.
        goldView.setText(wallet.getGoldCoin());
        descView.setText(wallet.getDescription());

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (R.id.ib_title_bar_left == id) {
            finish();
        } else if (R.id.btn_title_bar_right_btn == id) {
            startActivity(AccountLogsActivity.newIntent(this, user, getResources().getString(R.string.my_balance_detail)
                    , "3"));
        } else if (R.id.bt_exchange == id) {
            // The coin string must parse as an int here; a zero balance stops the flow with a
            // toast before any request is made.
            if (Integer.parseInt(wallet.getGoldCoin()) == 0) {
                Toast.makeText(this, "金币为0，不能进行兑换", Toast.LENGTH_SHORT).show();
            } else {
                rxManager.add(RequestFactory.create(UserApi.class).getAnchorAuthResult()
                        .compose(new SchedulerTransformer())
                        .subscribe(new ResponseCallback() {
                            @Override
                            public void onSuccess(Object obj) {
                                handleAuthResult((LiveAuthResultEntity) obj);
                            }

                            public void handleAuthResult(LiveAuthResultEntity result) {
                                // Status "1" is the only case that opens the exchange screen,
                                // passing the current balance; any other status shows the toast
                                // asking for anchor authorisation first.
                                if (!result.getStatus().equals("1")) {
                                    ToastUtils.showToast("只有认证主播，才可以兑换金币，请首先申请主播认证");
                                } else {
                                    startActivity(GoldExchangeActivity.createIntent(GoldActivity.this, wallet.getGoldCoin(), getString(R.string.gold_exchange)));
                                }
                            }

                        }));
            }
        } else if (R.id.bt_recharge == id) {
            startActivity(GoldRechangeActivity.newIntent(this, getResources().getString(R.string.gold_rechange), wallet.getGoldCoin()));
        }

    }

    /**
     * Launch intent for a known User; title sets the title bar text.
     */
    public static Intent createIntent(Context context, Wallet wallet, User user, String title) {
        Intent intent = new Intent(context, GoldActivity.class);
        intent.putExtra("user", user);
        intent.putExtra("is_id", false);
        intent.putExtra("title", title);
        intent.putExtra("wallet", wallet);
        return intent;
    }

    /**
     * Posts a wallet-summary request for getOwnerId; the callback ignores results after finishing,
     * replaces the wallet on status 0, and otherwise toasts the server message.
     */
    private void loadWallet() {
        WalletSummaryRequest req = new WalletSummaryRequest(getOwnerId());

        new MokaHttpResponseHandler(req, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                if (isFinishing())
                    return;

                if (response.status == 0) {
                    WalletSummaryResponse rsp = (WalletSummaryResponse) response;

                    // The comparison uses toString, so Wallet's string form must reflect the
                    // fields that matter for display.
                    if (wallet == null || !wallet.toString().equals(rsp.wallet.toString())) {
                        wallet = rsp.wallet;
                    }

                    showWallet();
                } else {
                    Toast.makeText(GoldActivity.this, response.msg, Toast.LENGTH_SHORT)
                            .show();
                }
            }

        });

        MokaRestClient.execute(req);
    }


    /**
     * Empty string when the chosen source is null, for example when is_id is true but no uid extra
     * was sent.
     */
    private String getOwnerId() {
        return isId ? (uid == null ? "" : uid) : (user == null ? "" : user.getId());
    }

}
