/*
 * Hosts a single message-list fragment under a title bar whose left button closes the screen. The
 * overridden hooks give the fragment class, arguments and container, and every position maps to
 * MessageListFragment in R.id.fragment_stub with no arguments.
 */
package com.melnetro.app.modelcard.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.fragment.MessageListFragment;

public class MessageListActivity extends BaseFragmentGroupActivity implements View.OnClickListener {

	private TextView titleView;
	private ImageButton backButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stub_with_title_line);
		
		initViews();
	}
	
	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title_bar_title);
		backButton = (ImageButton) findViewById(R.id.ib_title_bar_left);
		titleView.setText(R.string.message);
		
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
	}
	

	@Override
	protected void showDefaultFragment() {
		// Shows position 0 first; getFragmentClass ignores the position, so any index would give
		// the same fragment.
		showFragment(0);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass(int position) {
		return MessageListFragment.class;
	}

	@Override
	protected Bundle getFragmentArgs(int position) {
		return null;
	}

	@Override
	protected int getContainerId(int position) {
		return R.id.fragment_stub; 		//布局中的fragment容器
	}

	@Override
	public void onClick(View clickView) {
		if (R.id.ib_title_bar_left == clickView.getId()) {
			finish();
		}
	}
}
