/*
 * Hosts a single CardsFragment under a title bar. The user's identity comes from the intent either
 * as a uid string or as a serialized User, chosen by the is_id flag, and the same choice is passed
 * to the fragment as its arguments. The title text also comes from the intent, and the back button
 * finishes the activity.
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
import com.melnetro.app.modelcard.fragment.CardsFragment;
import com.melnetro.app.modelcard.model.entity.User;

public class CardsActivity extends BaseFragmentGroupActivity implements View.OnClickListener{

    private TextView titleView;
    private ImageButton leftButton;
    private Button rightButton;
    /**
     * Decides which of uid or user is meaningful; the other field stays at its initial value.
     */
    private boolean isId;
    private String uid;
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stub_with_title);
        uid = "";
        // Defaults to true, so an intent without is_id is treated as carrying a uid. newIntent
        // always sets it to false and supplies a User.
        isId = getIntent().getBooleanExtra("is_id",true);
        if(isId)
            uid = getIntent().getStringExtra("uid");
        else
           user = (User)getIntent().getSerializableExtra("user");
        initTitleBar();
    }

    private void initTitleBar() {
        titleView = (TextView)findViewById(R.id.tv_title_bar_title);
        leftButton = (ImageButton)findViewById(R.id.ib_title_bar_left);
        titleView.setText(getIntent().getStringExtra("title"));
        leftButton.setOnClickListener(this);
        leftButton.setVisibility(View.VISIBLE);
        rightButton = (Button)findViewById(R.id.btn_title_bar_right_btn);
        rightButton.setText("帮助");
        rightButton.setOnClickListener(this);
        rightButton.setTextColor(getResources().getColor(R.color.red_dark));
        rightButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if(R.id.ib_title_bar_left == v.getId()){
            finish();
        }
    }

    @Override
    protected void showDefaultFragment() {
        showFragment(0);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass(int tabId) {
        return CardsFragment.class;
    }

    @Override
    protected Bundle getFragmentArgs(int tabId) {
        // Mirrors the intent. is_id is copied, and only the matching uid or user is added, so
        // anyone reading these arguments needs is_id to know which key is present.
        Bundle args = new Bundle();
        args.putBoolean("is_id",isId);
        if(isId){
            args.putString("uid",uid);
        }else{
            args.putSerializable("user",user);
        }
        return args;
    }

    @Override
    protected int getContainerId(int tabId) {
        return R.id.fragment_stub;
    }

    public static Intent newIntent(Context context, User user,String title){
        Intent mIntent = new Intent(context,CardsActivity.class);
        mIntent.putExtra("is_id",false);
        mIntent.putExtra("user",user);
        mIntent.putExtra("title",title);
        return mIntent;
    }
}
