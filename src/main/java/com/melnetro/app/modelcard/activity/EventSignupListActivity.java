/*
 * Shows the signup list for one event under a title bar with a back button. buildIntent stores the
 * event id in the launch intent. showDefaultFragment asks the fragment-group base for fragment 0.
 * getFragmentClass always answers EventSignupListFragment, whatever the id. getFragmentArgs copies
 * the event id from this activity's intent into the fragment's arguments under the same key, and
 * getContainerId places the fragment in R.id.fragment_stub.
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
import com.melnetro.app.modelcard.fragment.EventSignupListFragment;

public class EventSignupListActivity extends BaseFragmentGroupActivity implements View.OnClickListener {
	public static final String INTENT_EXTRA_EVENT_ID = "event_id";

	private TextView mTitleView;
	private ImageButton mLeftBtnView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_stub_with_title);

		initView();
	}

	private void initView() {
		mTitleView = (TextView) findViewById(R.id.tv_title_bar_title);
		mLeftBtnView = (ImageButton) findViewById(R.id.ib_title_bar_left);
		mTitleView.setText(R.string.signup_list);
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
		// The id 0 only has to be accepted by the three lookups below, and none of them depends on
		// it.
		showFragment(0);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass(int fragmentId) {
		return EventSignupListFragment.class;
	}

	@Override
	protected Bundle getFragmentArgs(int fragmentId) {
		Bundle args = new Bundle();
		// The same key is reused, so the fragment reads INTENT_EXTRA_EVENT_ID from its arguments;
		// a missing extra is passed on as null.
		args.putString(INTENT_EXTRA_EVENT_ID, getIntent().getStringExtra(INTENT_EXTRA_EVENT_ID));
		return args;
	}

	@Override
	protected int getContainerId(int fragmentId) {
		return R.id.fragment_stub;
	}

	public static Intent buildIntent(Context context, String eventId) {
		Intent in = new Intent(context, EventSignupListActivity.class);
		in.putExtra(INTENT_EXTRA_EVENT_ID, eventId);
		return in;
	}

}
