/*
 * Shows a PopularityFragment under a title bar, taking the title and a user type from the intent
 * built by createIntent and passing the user type to the fragment as its argument.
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
import com.melnetro.app.modelcard.fragment.PopularityFragment;

public class PopularityActivity extends BaseFragmentGroupActivity implements View.OnClickListener {


    private TextView titleView;

    private ImageButton backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_stub_with_title);

        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title_bar_title);
        backButton = (ImageButton) findViewById(R.id.ib_title_bar_left);
        // The title comes from the "title" extra; with no extra the view gets null.
        titleView.setText(getIntent().getStringExtra("title"));
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
    }

    public void onClick(View v) {
        int id = v.getId();
        if (R.id.ib_title_bar_left == id) {
            finish();
        }
    }

    @Override
    protected void showDefaultFragment() {
        showFragment(0);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass(int index) {
        return PopularityFragment.class;
    }

    @Override
    protected Bundle getFragmentArgs(int i) {
        // Forwards the "userType" extra unchanged; it is null when the intent lacks it.
        Bundle bundle = new Bundle();
        bundle.putString("userType", getIntent().getStringExtra("userType"));
        return bundle;
    }

    @Override
    protected int getContainerId(int index) {
        return R.id.fragment_stub;
    }


    /**
     * The extra keys here must match those read in initViews and getFragmentArgs.
     */
    public static Intent createIntent(Context context, String title, String userType) {
        Intent intent = new Intent(context, PopularityActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("userType", userType);
        return intent;
    }
}
