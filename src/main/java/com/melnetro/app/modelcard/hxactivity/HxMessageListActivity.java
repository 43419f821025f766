/*
 * Hosts the message list screen: a fragment group that places one ChatAllHistoryFragment into
 * R.id.fragment_stub, below a title bar with a back button. While the activity is alive it listens
 * for the app's NEW_MESSAGE broadcast and tells the fragment's static instance to refresh. The
 * receiver is registered in onCreate and unregistered in onDestroy. Both exit paths hide the soft
 * keyboard before leaving.
 */
package com.melnetro.app.modelcard.hxactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.BaseFragmentGroupActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;

public class HxMessageListActivity extends BaseFragmentGroupActivity implements View.OnClickListener {
    private NewMessageReceiver receiver;
    private ImageButton backButton;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver = new NewMessageReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.melnetro.app.modelcard.NEW_MESSAGE");
        // Registered before the layout is set; it must be unregistered in onDestroy, or the
        // receiver outlives the activity.
        registerReceiver(receiver, intentFilter);

        setContentView(R.layout.activity_stub_with_title_line);
        initTitleBar();
    }

    private void initTitleBar() {
        // 获取标题控件
        titleText = (TextView) this.findViewById(R.id.tv_title_bar_title);
        backButton = (ImageButton) this.findViewById(R.id.ib_title_bar_left);
        titleText.setText(R.string.message);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showDefaultFragment() {
        // Only index 0 is ever shown.
        showFragment(0);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass(int position) {
        // Every position maps to the same fragment class, with no arguments.
        return ChatAllHistoryFragment.class;
    }

    @Override
    protected Bundle getFragmentArgs(int position) {
        return null;
    }

    @Override
    protected int getContainerId(int index) {
        return R.id.fragment_stub;
    }

    @Override
    public void onClick(View v) {
        if (R.id.ib_title_bar_left == v.getId()){
            // Hides the keyboard using the tapped button's window token before finishing.
            InputMethodManager imm = (InputMethodManager) MoKaApplication.getInstance().getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            finish();
        }
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, HxMessageListActivity.class);
    }


    /**
     * 刷新页面
     */
    public void refreshList() {
        // Reaches the fragment through its static instance, which is null until that fragment
        // exists, so the refresh is skipped in that case.
        if (ChatAllHistoryFragment.getInstance() != null) {
            ChatAllHistoryFragment.getInstance().refresh();
        }
    }

    class NewMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Drops broadcasts that arrive while finishing and checks the action again, even
            // though the filter already limits it.
            if (!isFinishing()
                    && context != null && intent != null) {
                if ("com.melnetro.app.modelcard.NEW_MESSAGE".equals(intent.getAction())) {
                    refreshList();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        // Clearing the field after unregistering drops the only reference held to the receiver.
        receiver = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        InputMethodManager imm = (InputMethodManager) MoKaApplication.getInstance().getSystemService(INPUT_METHOD_SERVICE);
        // No view was tapped here, so the decor view supplies the window token.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        super.onBackPressed();
    }

}
