/*
 * Lists city chat rooms in a RecyclerView inside a pull-to-refresh container, and the rows are
 * filled by an injected presenter through the CityChatView callback. The first onCreateView
 * inflates rootView, builds the list and asks the presenter to load. Later calls only detach the
 * cached rootView from its old parent and return it without loading again. showCityChats stores
 * the list in chats, and onItemClick indexes that list to open a chat, or opens the login screen
 * when no one is logged in.
 */
package com.melnetro.app.modelcard.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.CityChatActivity;
import com.melnetro.app.modelcard.activity.LoginActivity;
import com.melnetro.app.modelcard.adapter.CityChatAdapter;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.inject.component.FragmentInjector;
import com.melnetro.app.modelcard.model.entity.CityChatEntity;
import com.melnetro.app.modelcard.presenter.CityChatListPresenter;
import com.melnetro.app.modelcard.view.CityChatView;
import com.melnetro.app.modelcard.widget.ListDividerDecoration;
import com.melnetro.app.modelcard.widget.PulltorefreshRecycleView;

import java.util.List;

public class CityChatListFragment extends BaseMvpFragment<CityChatListPresenter>
		implements CityChatAdapter.ItemClickListener, CityChatView {

	private PulltorefreshRecycleView refreshView;
	private RecyclerView recyclerView;
	CityChatAdapter adapter;
	List<CityChatEntity> chats;

	@Override
	protected void setupComponent(FragmentInjector injector) {
		// Hands this fragment to the injector before onCreateView, which relies on presenter to
		// start the load.
		injector.inject(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A View can have only one parent, so the reused rootView must be removed from its
		// previous container before the framework adds it again.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(R.layout.fragment_city_chat, null);
			initRecyclerView();
			presenter.loadCityChats();
		}
		return rootView;
	}

	private void initRecyclerView() {
		// The refresh container is built in code and appended to rootView at the end of this
		// method, so rootView must already be inflated.
		refreshView = new PulltorefreshRecycleView(getActivity());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		refreshView.setLayoutParams(lp);

		recyclerView = (RecyclerView) refreshView.getRefreshableView();
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

		// The adapter starts with no items, and its rows appear only once the presenter calls
		// showCityChats.
		adapter = new CityChatAdapter(null, getActivity(), this);
		recyclerView.setAdapter(adapter);

		recyclerView.setItemAnimator(new DefaultItemAnimator());
		// Divider thickness in pixels is 1 multiplied by the screen density; for example, a
		// density of 3.0 gives a 3 px line.
		ListDividerDecoration itemDecoration = new ListDividerDecoration(1)
				.setDividerSize((int) (1 * MoKaApplication.screenDensity))
				.setColor(getResources().getColor(R.color.default_background));
		recyclerView.addItemDecoration(itemDecoration);

		((ViewGroup) rootView).addView(refreshView);
	}

	@Override
	public void showCityChats(List<CityChatEntity> chatEntities) {
		// The same list is kept so that positions reported by the adapter index the matching entry
		// in onItemClick.
		this.chats = chatEntities;
		adapter.setItems(chats);
	}

	@Override
	public void onItemClick(int pos) {
		if (MoKaApplication.getInstance().isLoggedIn()) {
			startActivity(CityChatActivity.createIntent(getActivity(), chats
					.get(pos).getId(), chats.get(pos).getName()));
		} else {
			startActivity(LoginActivity.newIntent(getActivity()));
		}
	}
}
