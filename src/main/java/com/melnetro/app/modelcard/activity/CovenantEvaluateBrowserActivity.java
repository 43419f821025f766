/*
 * Shows the evaluations of one covenant. The Covenant from the intent is the only argument to a
 * single CovenantEvaluateBrowserFragment placed in R.id.fragment_stub. The fragment sits under a
 * title bar whose text comes from the intent's "title" extra. The back button is the only control
 * this activity handles itself, and it just finishes.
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
import com.melnetro.app.modelcard.fragment.CovenantEvaluateBrowserFragment;
import com.melnetro.app.modelcard.model.entity.Covenant;

/**
 * 说明 查看约拍评价
 * 
 */
public class CovenantEvaluateBrowserActivity extends BaseFragmentGroupActivity
implements View.OnClickListener {

    private ImageButton backButton;
    private TextView titleText;
    private Covenant covenant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stub_with_title);
        // Null if the intent lacks the extra; getFragmentArgs passes it on unchanged.
        covenant = (Covenant) getIntent().getSerializableExtra("covenant");
        initViews();
    }

    private void initViews() {
        titleText = (TextView)findViewById(R.id.tv_title_bar_title);
        backButton = (ImageButton)findViewById(R.id.ib_title_bar_left);
        titleText.setText(getIntent().getStringExtra("title"));
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
    }

    @Override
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
        // The same fragment type for every index.
        return CovenantEvaluateBrowserFragment.class;
    }

    /**
     * Built fresh on each call, with the covenant under the same "covenant" key the intent uses.
     */
    @Override
    protected Bundle getFragmentArgs(int index) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("covenant", covenant);
        return bundle;
    }

    @Override
    protected int getContainerId(int index) {
        return R.id.fragment_stub;
    }

    /**
     * The two extras written here are the ones that onCreate and initViews read back.
     */
    public static Intent newIntent(Context context, Covenant covenant, String title) {
        Intent intent = new Intent(context, CovenantEvaluateBrowserActivity.class);
        intent.putExtra("covenant", covenant);
        intent.putExtra("title", title);
        return intent;
    }
}
