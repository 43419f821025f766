/*
 * Hosts a UserFavorListFragment below a title bar whose left button closes the activity.
 * buildIntent stores a user and a title as extras. initView puts the title in the bar, and
 * getFragmentArgs hands the same user extra to the fragment under "user", so the keys on both
 * sides must match. Every position maps to the same fragment class and the same container.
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
import com.melnetro.app.modelcard.fragment.UserFavorListFragment;
import com.melnetro.app.modelcard.model.entity.User;

public class UserFavorActivity extends BaseFragmentGroupActivity implements
		View.OnClickListener {

	private TextView mTitleView;
	private ImageButton mLeftBtnView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stub_with_title);
		// initView must come after setContentView, because findViewById finds nothing until the
		// layout is set, and the title's setText would then throw.
		initView();
	}

	private void initView() {
		mTitleView = (TextView) findViewById(R.id.tv_title_bar_title);
		mLeftBtnView = (ImageButton) findViewById(R.id.ib_title_bar_left);
		mTitleView.setText(getIntent().getStringExtra("title"));
		mLeftBtnView.setOnClickListener(this);
		mLeftBtnView.setVisibility(View.VISIBLE);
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
	protected Class<? extends Fragment> getFragmentClass(int position) {
		return UserFavorListFragment.class;
	}

	@Override
	protected Bundle getFragmentArgs(int position) {
		Bundle args = new Bundle();
		args.putSerializable("user", getIntent().getSerializableExtra("user"));
		return args;
	}

	@Override
	protected int getContainerId(int position) {
		return R.id.fragment_stub;
	}

	public static Intent buildIntent(Context context, User user, String title) {
		Intent in = new Intent(context, UserFavorActivity.class);
		in.putExtra("user", user);
		in.putExtra("title", title);
		return in;
	}
}
