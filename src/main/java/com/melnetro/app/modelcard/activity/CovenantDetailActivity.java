/*
 * Shows one covenant's details under a title bar, hosting a single CovenantDetailFragment in
 * R.id.fragment_stub. The covenant arrives either as a whole Covenant or as just an id, depending
 * on which newIntent overload built the intent. Both extras are passed to the fragment, so one of
 * them is null. The right title-bar button opens ReportActivity against the other party of the
 * covenant, chosen by whether the current user is its to_uid.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.constants.NetConstants;
import com.melnetro.app.modelcard.fragment.CovenantDetailFragment;
import com.melnetro.app.modelcard.model.UserModel;
import com.melnetro.app.modelcard.model.entity.Covenant;

/**
 * 说明 约拍详情
 * 
 */
public class CovenantDetailActivity extends BaseFragmentGroupActivity implements View.OnClickListener {
    private ImageButton leftButton;
    private Button rightButton;
    private TextView titleText;
    private Covenant covenant;

    /**
     * Read by onClick to get the covenant currently shown; this class never assigns it.
     */
    public CovenantDetailFragment fragment;

    private String covenantId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stub_with_title);
        // Each newIntent overload sets only one of these two extras, so the other stays null.
        covenant = (Covenant)getIntent().getSerializableExtra("covenant");
        covenantId = getIntent().getStringExtra("covenant_id");
        initTitleBar();
    }

    private void initTitleBar() {
        titleText = (TextView)findViewById(R.id.tv_title_bar_title);
        leftButton = (ImageButton)findViewById(R.id.ib_title_bar_left);
        titleText.setText(getIntent().getStringExtra("title"));
        leftButton.setOnClickListener(this);
        leftButton.setVisibility(View.VISIBLE);

        rightButton = (Button)findViewById(R.id.btn_title_bar_right_btn);
        rightButton.setText("申诉");
        rightButton.setOnClickListener(this);
        rightButton.setVisibility(View.VISIBLE);
    }

    /**
     * Lets callers replace the title that initTitleBar took from the intent's "title" extra.
     */
    public void setTitleText(String title) {
        titleText.setText(title);
    }

    @Override
    protected void showDefaultFragment() {
        showFragment(0);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass(int index) {
        // Only one fragment type is offered, so the index is ignored.
        return CovenantDetailFragment.class;
    }

    @Override
    protected Bundle getFragmentArgs(int index) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("covenant", covenant);
        bundle.putSerializable("covenant_id", covenantId);
        return bundle;
    }

    @Override
    protected int getContainerId(int index) {
        return R.id.fragment_stub;
    }

    public static Intent newIntent(Context context, Covenant covenant, String title) {
        Intent intent = new Intent(context, CovenantDetailActivity.class);
        intent.putExtra("covenant", covenant);
        intent.putExtra("title", title);
        return intent;
    }

    /**
     * Builds an intent carrying only the covenant id under "covenant_id"; the "covenant" extra is
     * then absent, and getFragmentArgs passes null for it.
     */
    public static Intent newIntent(Context context, String covenant, String title) {
        Intent intent = new Intent(context, CovenantDetailActivity.class);
        intent.putExtra("covenant_id", covenant);
        intent.putExtra("title", title);
        return intent;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View) */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.ib_title_bar_left == id) {
            finish();
        } else if (R.id.btn_title_bar_right_btn == id) {
            // Taken from the fragment rather than from the intent, because an intent built by the
            // id-only overload carries no Covenant.
            covenant = fragment.covenant;
            String userId;
            String nickname;
            // Reports the other party: when the current user is the receiving side (to_uid), the
            // creator's uid and nickname are used, otherwise the to_uid side.
            if (UserModel.isMyself(covenant.getTo_uid())) {
                userId = covenant.getUid();
                nickname = covenant.getNickname();
            } else {
                userId = covenant.getTo_uid();
                nickname = covenant.getTo_nickname();
            }
            startActivity(ReportActivity.createIntent(this, NetConstants.REPORT_TYPE_USER, userId, nickname, userId));
        }
    }

}
