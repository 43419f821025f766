/*
 * Shows the system message list under a title bar. onCreate sets the title and a visible back
 * button that finishes the activity. The base class hosts SystemMessageListFragment at position 0
 * in the stub container with no arguments, and createIntent needs no extras.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.fragment.SystemMessageListFragment;

public class SystemMessageActivity extends BaseFragmentGroupActivity implements View
        .OnClickListener {

    private TextView titleView;
    private ImageButton leftButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initTitleBar looks up the title bar views, or findViewById
        // would find nothing.
        setContentView(R.layout.activity_stub_with_title);
        initTitleBar();
    }

    private void initTitleBar() {
        titleView = (TextView) findViewById(R.id.tv_title_bar_title);
        leftButton = (ImageButton) findViewById(R.id.ib_title_bar_left);
        titleView.setText(R.string.system_msg);
        leftButton.setOnClickListener(this);
        leftButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (R.id.ib_title_bar_left == v.getId()) {
            finish();
        }
    }

    @Override
    protected void showDefaultFragment() {
        showFragment(0);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass(int position) {
        return SystemMessageListFragment.class;
    }

    @Override
    protected Bundle getFragmentArgs(int position) {
        return null;
    }

    @Override
    protected int getContainerId(int position) {
        return R.id.fragment_stub;
    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, SystemMessageActivity.class);
        return intent;
    }
}
