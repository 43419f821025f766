/*
 * Builds the panel around a child page of fixed coin amounts, whose pick is stored in
 * selectedCoin, and fetches the balance from UserApi on creation. The send button, using
 * selectedCoin, and the confirm of the custom-amount dialog, using the typed text, both end in
 * send, which accepts only positive integers. A valid send clears the pick, calls the
 * RefreshListener, then passes the amount string and the balance minus the amount to the
 * RewardSendListener. The balance field is not lowered here; only a later loadUserInfo changes it.
 */
package com.melnetro.app.modelcard.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.model.entity.UserInfo;
import com.melnetro.app.modelcard.request.UserApi;
import com.melnetro.app.modelcard.subscription.RequestFactory;
import com.melnetro.app.modelcard.subscription.ResponseCallback;
import com.melnetro.app.modelcard.subscription.SchedulerTransformer;
import com.melnetro.app.modelcard.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The viewer's reward panel in a live: the viewer's gold balance, a page of coin amounts
 * (LiveViewerRewardItemFragment) or an amount typed in, and the send button, which hands the
 * amount and the balance left to the RewardSendListener.
 */
public class LiveViewerRewardFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The preset amounts, handed to the coin page as its "coid_list" argument.
     */
    private static final String[] COINS = {"1", "5", "10", "20", "50", "100", "200", "500"};

    private RewardSendListener rewardSendListener;
    private RefreshListener refreshListener;
    private TextView balanceView;
    /**
     * Null until a preset is picked and cleared after each valid send, so tapping send again
     * without a new pick shows the prompt toast.
     */
    private String selectedCoin;
    /**
     * Whole coins from the last balance fetch; 0 until that fetch returns.
     */
    private int balance;

    public LiveViewerRewardFragment setRewardSendListener(RewardSendListener rewardSendListener) {
        this.rewardSendListener = rewardSendListener;
        return this;
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_viewer_reward, container, false);
        balanceView = (TextView) view.findViewById(R.id.tv_gold_balance);
        view.findViewById(R.id.tv_other_coin).setOnClickListener(this);
        view.findViewById(R.id.tv_reward_send).setOnClickListener(this);
        LiveViewerRewardItemFragment page = new LiveViewerRewardItemFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("coid_list", new ArrayList<>(Arrays.asList(COINS)));
        page.setArguments(args);
        // The child page reports a picked preset only through this callback, and each pick
        // overwrites the one before.
        page.setOnCoinSelectedListener(coin -> selectedCoin = coin);
        // replace keeps a single coin page in the container even if the view is created again.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_coin_page, page).commit();
        loadUserInfo();
        return view;
    }

    /** Fetches the viewer's gold balance again. */
    public void loadUserInfo() {
        // The request is added to subscriptions, so BaseFragment cancels it when the fragment is
        // destroyed.
        subscriptions.add(RequestFactory.create(UserApi.class)
                .getUserInfo(MoKaApplication.getInstance().getLoginUser().getId())
                .compose(new SchedulerTransformer())
                .subscribe(new ResponseCallback<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        // The balance string is parsed as a float and truncated, so "12.8" becomes
                        // 12; an empty or null string gives 0.
                        balance = StringUtils.isNonEmpty(userInfo.getGoldcoin()) ? (int) Float.parseFloat(userInfo.getGoldcoin()) : 0;
                        // loadUserInfo is public and may run before onCreateView has set
                        // balanceView.
                        if (balanceView != null) {
                            balanceView.setText("\u4f59\u989d: " + balance + "\u91d1\u5e01");
                        }
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_other_coin) {
            Dialog dialog = new Dialog(getActivity());
            dialog.setContentView(R.layout.dialog_other_coin);
            EditText number = (EditText) dialog.findViewById(R.id.ed_other_num);
            dialog.findViewById(R.id.btn_other_coin_ok).setOnClickListener(RewardDialogClickListener.create(this, dialog, number));
            dialog.findViewById(R.id.iv_dialog_close).setOnClickListener(ViewerRewardClickListener.create(dialog));
            dialog.show();
        } else if (v.getId() == R.id.tv_reward_send) {
            send(selectedCoin);
        }
    }

    /**
     * Confirms the custom-amount dialog: it closes the dialog, then sends the trimmed text, so "
     * 30 " is sent as "30".
     */
    final void onDialogConfirm(Dialog dialog, EditText editText, View view) {
        dialog.dismiss();
        send(editText.getText().toString().trim());
    }

    static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    private void send(String coin) {
        // Only digit strings without a leading zero pass. "5" and "120" go through; "0", "05",
        // "-3", "1.5" and a null pick get the prompt toast.
        if (!StringUtils.isNonEmpty(coin) || !coin.matches("[1-9][0-9]*")) {
            Toast.makeText(getActivity(), "\u8bf7\u9009\u62e9\u6253\u8d4f\u91d1\u5e01", Toast.LENGTH_SHORT).show();
            return;
        }
        int amount;
        // The pattern puts no bound on length, so "99999999999" passes it but does not fit an int;
        // that parse failure gets the same toast.
        try {
            amount = Integer.parseInt(coin);
        } catch (NumberFormatException e) {
            Toast.makeText(getActivity(), "\u8bf7\u9009\u62e9\u6253\u8d4f\u91d1\u5e01", Toast.LENGTH_SHORT).show();
            return;
        }
        // The pick is cleared before the listeners run, so the next send needs a fresh pick.
        selectedCoin = null;
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
        if (rewardSendListener != null) {
            // The remainder comes from the last fetched balance: a balance of 100 and an amount of
            // 20 give "80". send does not compare the amount with the balance, so 100 and 150 give
            // "-50".
            rewardSendListener.onRewardSend(coin, String.valueOf(balance - amount));
        }
    }

    public interface RefreshListener {
        void onRefresh();
    }

    public interface RewardSendListener {
        void onRewardSend(String id, String remainGold);
    }
}
