/*
 * Hosts the home screen as a group with two slots: the primary slot always holds
 * HomeIndexListFragment in fragment_stub, and the secondary slot always holds
 * HomeAdvertiseFragment in fragment_stub2, both without arguments. The view adds a fixed header to
 * a pull-to-refresh list, and refreshHeaderData lets callers reload the advertisement.
 */
package com.melnetro.app.modelcard.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnetro.app.modelcard.R;
import com.bravinix.library.uicomp.fragment.FragmentGroup;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshListView;

public class HomeIndexFragmentGroup extends FragmentGroup {

	public static HomeIndexFragmentGroup newInstance() {
		HomeIndexFragmentGroup fragment = new HomeIndexFragmentGroup();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_index, null);
		
		PullToRefreshListView refreshListView = (PullToRefreshListView) view.findViewById(R.id.refreshable_list);
		View headerView = inflater.inflate(R.layout.fragment_model_card_header, null);
		// Passing false keeps the header from being selectable as a list item.
		refreshListView.getRefreshableView().addHeaderView(headerView, null, false);
		
		
		return view;
	}

	@Override
	protected void initPrimaryFragment() {
		switchPrimaryFragment(0);
	}

	@Override
	protected Class<? extends Fragment> getPrimaryFragmentClass(int fragmentId) {
		// The fragmentId is ignored, so every primary id resolves to the same list fragment.
		return HomeIndexListFragment.class;
	}

	@Override
	protected Bundle getPrimaryFragmentArguments(int fragmentId) {
		return null;
	}

	@Override
	protected int getPrimaryFragmentStubId(int fragmentId) {
		return R.id.fragment_stub;
	}

	@Override
	protected void initSecondaryFragment() {
		switchSecondaryFragment(0);
	}

	@Override
	protected Class<? extends Fragment> getSecondaryFragmentClass(
			int fragmentId) {
		return HomeAdvertiseFragment.class;
	}

	@Override
	protected Bundle getSecondaryFragmentArguments(int fragmentId) {
		return null;
	}

	@Override
	protected int getSecondaryFragmentStubId(int fragmentId) {
		return R.id.fragment_stub2;
	}
	
	public void refreshHeaderData() {
		// Does nothing unless the current secondary fragment is the advertise fragment.
		if (mCurrentSecondaryFragment != null && mCurrentSecondaryFragment instanceof HomeAdvertiseFragment) {
			HomeAdvertiseFragment homeAdvertiseFragment = (HomeAdvertiseFragment) mCurrentSecondaryFragment;
			homeAdvertiseFragment.loadAdvertise();
		}
	}
}
