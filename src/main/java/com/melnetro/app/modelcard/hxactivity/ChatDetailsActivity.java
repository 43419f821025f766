/*
 * Shows the chat partner's avatar, nickname and number, and lets the user open their profile,
 * clear the conversation, report the user, or add or remove them from the blacklist. A blacklist
 * change runs in two stages. First the server request runs. On success, the chat SDK's local
 * blacklist is updated on a new thread, and the result comes back on the main thread, where the
 * button label is refreshed. The static ChatActivity.inBlacklist flag decides which way the dialog
 * and the label go, and it is set before the SDK step runs. Pending Rx chains sit in one
 * CompositeSubscription, which onDestroy cancels.
 */
package com.melnetro.app.modelcard.hxactivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.BaseActivity;
import com.melnetro.app.modelcard.activity.ProfileIndexActivity;
import com.melnetro.app.modelcard.activity.ReportActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.constants.NetConstants;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.entity.UserInfo;
import com.melnetro.app.modelcard.request.AddBlackListRequest;
import com.melnetro.app.modelcard.request.RemoveBlackListRequest;
import com.melnetro.app.modelcard.util.Logger;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;

public class ChatDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The partner's chat SDK username, used as the conversation key, the blacklist target and the
     * report target.
     */
    private String toChatUsername;
    private TextView blackListText;
    private TextView numText;
    private TextView nicknameText;
    /**
     * Must be supplied by the caller: onCreate dereferences it with no null check.
     */
    private UserInfo toUser;
    private ImageView avatarView;
    /**
     * Built once on first use and reused; its title is rewritten on every show.
     */
    private AlertDialog blackListDialog;
    /**
     * Collects the Rx chains started after a successful server response so onDestroy can cancel
     * any still running.
     */
    private rx.subscriptions.CompositeSubscription subscription = new rx.subscriptions.CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are read before the layout is set; the rest of onCreate depends on toUser
        // being present.
        toChatUsername = getIntent().getStringExtra("toChatUsername");
        toUser = (UserInfo)getIntent().getSerializableExtra("toUser");
        setContentView(R.layout.activity_chat_details);
        avatarView = (ImageView) findViewById(R.id.iv_photo);
        numText = (TextView) findViewById(R.id.tv_num);
        nicknameText = (TextView) findViewById(R.id.tv_nickname);
        findViewById(R.id.ll_user_container).setOnClickListener(this);
        findViewById(R.id.clear_all_history).setOnClickListener(this);
        findViewById(R.id.ll_black_container).setOnClickListener(this);
        findViewById(R.id.ll_report_container).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title_bar_title)).setText("聊天详情");
        blackListText = (TextView) findViewById(R.id.tv_black);
        String numLabel = getString(R.string.moka_num);
        String targetString = toUser.getNum();
        // Only the number part is coloured; for a 4-character label and number "12345" the span
        // covers indices 4 to 9, leaving the label in the default colour.
        Spannable numSpannable = new SpannableString(numLabel + targetString);
        numSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_dark)),
                numLabel.length(), numLabel.length() + targetString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder builder=new SpannableStringBuilder();
        builder.append(numSpannable);
        numText.setText(builder);
        nicknameText.setText(toUser.getNickname());
        // Without a head picture URL the layout's default image stays in place.
        if (!TextUtils.isEmpty(toUser.getHead_pic())) {
            ImageLoader.getInstance().displayImage(toUser.getHead_pic(), avatarView, GlobalModel.getInst().mDefaultMiddleDisplayOptions);
        }
        // Sets the initial label from the shared flag; also hides any loading indicator.
        refreshBlackListState();
    }

    /**
     * Hides the loading indicator because this is the last step of both blacklist flows as well as
     * of setup, so every success path ends here.
     */
    private void refreshBlackListState() {
        hideLoading();
        blackListText.setText(ChatActivity.inBlacklist ? R.string.remove_from_black_list : R.string.add_black_list);
    }

    // 清空聊天记录
    public void clearChatHistory() {
        // Clears the local SDK conversation for this partner with no confirmation; the toast is
        // shown without checking any result.
        EMChatManager.getInstance().clearConversation(toChatUsername);
        Toast.makeText(getApplicationContext(), "成功清空聊天记录", Toast.LENGTH_SHORT).show();
    }

    /**
     * 弹出加入或移出黑名单的确认框
     */
    public void showBlackListDialog() {
        // The listeners read ChatActivity.inBlacklist when clicked, not when built, so the one
        // cached dialog serves both directions.
        if (blackListDialog == null) {
            blackListDialog = new AlertDialog.Builder(this)
                    .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (!ChatActivity.inBlacklist) {
                                addToBlackList();
                            } else {
                                removeFromBlackList();
                            }
                        }
                    })
                    .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismissDialog();
                        }
                    }).create();
        }
        // The title is recomputed each time because the flag may have flipped since the dialog was
        // created.
        blackListDialog.setTitle("确定" + getResources().getString(ChatActivity.inBlacklist ? R.string.remove_from_black_list : R.string.add_black_list) + "？");
        // Prevents a second show call on a dialog that is already visible.
        if (!blackListDialog.isShowing()) {
            blackListDialog.show();
        }
    }

    private void dismissDialog() {
        if (blackListDialog != null && blackListDialog.isShowing()) {
            blackListDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Routes the four clickable rows; other ids fall through with no action.
        switch (v.getId()) {
            case R.id.ll_user_container:
                startActivity(ProfileIndexActivity.getIntentWithUid(this, toUser.getUid()));
                break;
            case R.id.clear_all_history:
                clearChatHistory();
                break;
            case R.id.ll_black_container:
                showBlackListDialog();
                break;
            case R.id.ll_report_container:
                // The report gets both the SDK username and the user's id, plus the nickname for
                // display.
                startActivity(ReportActivity.createIntent(this, NetConstants.REPORT_TYPE_USER, toChatUsername, toUser.getNickname(), toUser.getId()));
                break;
        }
    }

    public void back(View view) {
        // Sets RESULT_OK with no data, the same as onBackPressed.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Overrides the default back behaviour so the caller also receives RESULT_OK on a hardware
        // back press.
        setResult(RESULT_OK);
        finish();
    }

    private void addToBlackList() {
        // The loading indicator stays up until either the error branch of the response handler or
        // the final refreshBlackListState hides it.
        showLoading();

        AddBlackListRequest request = new AddBlackListRequest(MoKaApplication.getInstance().getLoginUser().getId(), toChatUsername);
        // The handler is created for the request before execute is called; no reference to it is
        // kept here.
        new MokaHttpResponseHandler(request, ChatDetailsUpdateCallback.create(this));
        MokaRestClient.execute(request);
    }

    /**
     * Does nothing once the activity is finishing. Only status 0 counts as success, and only then
     * is the flag set to true before the SDK step. On any other status the server message is
     * toasted and the flag is left unchanged.
     */
    void handleAddBlackResponse(BasicResponse response) {
        if (!isFinishing()) {
            if (response.status == 0) {
                ChatActivity.inBlacklist = true;
                Toast.makeText(this, R.string.toast_success_msg_add_blacklist, Toast.LENGTH_SHORT).show();
                // The SDK call runs on a new thread and its emitted username is delivered on the
                // main thread; adding the chain to subscription lets onDestroy cancel it.
                subscription.add(rx.Observable.create(ChatDetailsObservableAction.create(this))
                                .subscribeOn(rx.schedulers.Schedulers.newThread())
                                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(ChatDetailsNotifyAction.create(this))
                );
            } else {
                Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
                hideLoading();
            }
        }
    }

    /**
     * Passes true as the second argument to addUserToBlackList. An SDK failure is only printed:
     * the flag stays true and the username is still emitted, so the label still switches to the
     * remove text.
     */
    void addBlackListInBackground(rx.Subscriber subscriber) {
        try {
            EMContactManager.getInstance().addUserToBlackList(toChatUsername, true);
        } catch (EaseMobException e) {
            e.printStackTrace();
        }
        subscriber.onNext(toChatUsername);
    }

    /**
     * Refreshes the label, then logs every username in the SDK's local blacklist at debug level.
     */
    void syncBlackList(Object username) {
        refreshBlackListState();
        for (String blacked : EMContactManager.getInstance().getBlackListUsernames()) {
            Logger.debug(blacked);
        }
    }

    private void removeFromBlackList() {
        showLoading();
        // Same request shape as adding: the logged-in user's id plus the partner's SDK username.
        RemoveBlackListRequest request = new RemoveBlackListRequest(MoKaApplication.getInstance().getLoginUser().getId(),toChatUsername);
        new MokaHttpResponseHandler(request, ChatDetailsFetchCallback.create(this));
        MokaRestClient.execute(request);
    }

    /**
     * Removal accepts status 0 or 200 as success, while adding accepts only 0. This chain is
     * added to subscription.
     */
    void handleRemoveBlackResponse(BasicResponse response) {
        // Ignored once finishing; on failure the flag keeps its previous value.
        if (!isFinishing()) {
            if (response.status == 0 || response.status == 200) {
                ChatActivity.inBlacklist = false;
                Toast.makeText(this, R.string.toast_success_msg_remove_blacklist, Toast.LENGTH_SHORT).show();
                subscription.add(rx.Observable.create(ChatDetailsSubscribeAction.create(this))
                        .subscribeOn(rx.schedulers.Schedulers.newThread())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(ChatDetailsEventAction.create(this)));
            } else {
                Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
                hideLoading();
            }
        }
    }

    /**
     * An SDK failure is printed and restores the flag; the username is still passed on.
     */
    void removeBlackListInBackground(rx.Subscriber subscriber) {
        try {
            EMContactManager.getInstance().deleteUserFromBlackList(toChatUsername);
        } catch (EaseMobException e) {
            ChatActivity.inBlacklist = true;
            e.printStackTrace();
        }
        subscriber.onNext(toChatUsername);
    }

    /**
     * Because removeBlackListInBackground can reset the flag on an SDK error, the label here
     * reflects the SDK outcome, not only the server result.
     */
    void onBlackListChanged(Object username) {
        refreshBlackListState();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling after super.onDestroy stops any pending chain from delivering to this
        // destroyed activity.
        subscription.unsubscribe();
    }
}
