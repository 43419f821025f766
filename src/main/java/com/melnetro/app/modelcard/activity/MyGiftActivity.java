/*
 * Hosts one gift list fragment inside a titled layout and leaves fragment display to
 * BaseFragmentGroupActivity. showDefaultFragment shows position 0, and for any position the three
 * getters give the same fragment class, no arguments and the same container. The title comes from
 * the "title" extra, which newIntent sets from its type argument.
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
import com.melnetro.app.modelcard.fragment.MyGiftLisetFragment;

public class MyGiftActivity extends BaseFragmentGroupActivity implements View.OnClickListener {
    private TextView titleView;
    private ImageButton backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stub_with_title);
        initTitleBar();
    }

    private void initTitleBar() {
        titleView = (TextView) findViewById(R.id.tv_title_bar_title);
        backButton = (ImageButton) findViewById(R.id.ib_title_bar_left);

        // If the Intent has no "title" extra, getStringExtra returns null and the title view is
        // set with null, which leaves it blank.
        titleView.setText(getIntent().getStringExtra("title"));
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showDefaultFragment() {
        showFragment(0);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass(int position) {
        return MyGiftLisetFragment.class;
    }

    @Override
    protected Bundle getFragmentArgs(int position) {
        return null;
    }

    @Override
    protected int getContainerId(int position) {
        return R.id.fragment_stub;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back button is given this listener, so no other id reaches this switch.
            case R.id.ib_title_bar_left:
                finish();
                break;
        }
    }

    public static Intent newIntent(Context context, String type) {
        Intent intent = new Intent(context, MyGiftActivity.class);
        intent.putExtra("title", type);
        return intent;
    }
}
