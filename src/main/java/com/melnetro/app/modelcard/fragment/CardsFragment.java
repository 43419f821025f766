/*
 * Shows one user's cards in a pull-to-refresh list that is filled page by page from a remote card
 * list request. onCreateView builds the list, works out the user id from the fragment arguments
 * and puts the list into its refreshing state. Pulling down calls loadCards(false) to replace the
 * list, and pulling up calls loadCards(true) to append the page that starts at lastIndex. The
 * response callback writes the shared cards field and the lastIndex cursor, and CardAdapter reads
 * cards for its row count and row contents.
 */
package com.melnetro.app.modelcard.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.model.entity.Card;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.request.CardListRequest;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshBase;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshListView;

import java.util.List;

public class CardsFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Stays null until a response arrives, and may be set to null again by a full reload; getCount
	 * treats null as an empty list.
	 */
	private List<Card> cards;
	private CardAdapter cardAdapter;
	private String userId;

	/**
	 * Paging cursor taken from the server's lastindex. It changes only on a non-empty response,
	 * and a full reload that returns nothing resets it to 0.
	 */
	private int lastIndex = 0;
	private int pageSize = 20;
	private PullToRefreshListView pullListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, group, savedInstanceState);

		pullListView = (PullToRefreshListView) inflater.inflate(
				R.layout.refresh_listview, null);
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView.setOnRefreshListener(this);
		ListView listView = pullListView.getRefreshableView();
		cardAdapter = new CardAdapter(getActivity());
		listView.setAdapter(cardAdapter);
		listView.setOnItemClickListener(this);
		// CardsActivity passes either "uid" or a serialized "user", chosen by "is_id".
		userId = getArguments().getBoolean("is_id", true) ? getArguments().getString("uid")
				: ((User) getArguments().getSerializable("user")).getId();

		// Only enters the refreshing state; no request is sent directly here, so the first load
		// depends on the refresh listener being called.
		pullListView.setRefreshing();
		return pullListView;
	}

	/**
	 * Caches the row's two text views in the row's tag, so a recycled row is rebound without
	 * another findViewById.
	 */
	private static class CardViewHolder {
		private TextView nameView;
		private TextView moneyView;

		public static CardViewHolder bind(View view) {
			CardViewHolder holder = new CardViewHolder();
			holder.nameView = (TextView) view.findViewById(R.id.tv_card_name);
			holder.moneyView = (TextView) view.findViewById(R.id.tv_free_money);
			view.setTag(holder);
			return holder;
		}
	}

	class CardAdapter extends BaseAdapter {
		private final LayoutInflater inflater;

		public CardAdapter(Context c) {
			inflater = LayoutInflater.from(c);
		}

		@Override
		public int getCount() {
			return cards == null ? 0 : cards.size();
		}

		@Override
		public Object getItem(int position) {
			return cards.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CardViewHolder holder;
			// A null convertView means a fresh row that must be inflated and bound; otherwise the
			// row is recycled and its holder is read back from the tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.fragment_cards, parent,
						false);
				holder = CardViewHolder.bind(convertView);
			} else {
				holder = (CardViewHolder) convertView.getTag();
			}

			Card card = cards.get(position);
			holder.nameView.setText(card.getCard_name());
			holder.moneyView.setText(card.getFree_money());

			return convertView;
		}
	}

	private void loadCards(final boolean loadMore) {

		// A full reload always asks for page index 0, and only load-more continues from the saved
		// cursor. For example, after a response with lastindex 20, a pull-up sends "20" and a
		// pull-down sends "0".
		int nextPageIndex = 0;
		if (loadMore) {
			nextPageIndex = lastIndex;
		}
		CardListRequest request = new CardListRequest(userId,
				String.valueOf(nextPageIndex), String.valueOf(pageSize));

		new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {
			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				// The reply can arrive after the fragment has left its activity; returning here
				// avoids Toasts and view updates with no context.
				if (null == getActivity() || getActivity().isFinishing()
						|| !isAdded()) {
					return;
				}
				// The spinner is stopped before the status is checked, so it also ends when the
				// request fails.
				if (pullListView != null && pullListView.isRefreshing()) {
					pullListView.onRefreshComplete();
				}
				if (response.status == 0) {
					CardListRequest.CardListResponse cardListResponse = (CardListRequest.CardListResponse) response;
					if (loadMore) {

						// An empty load-more page only shows a toast. lastIndex is left as it was,
						// so the next pull-up asks for the same cursor again.
						if (cardListResponse.cards == null
								|| cardListResponse.cards.size() == 0) {
							Toast.makeText(getActivity(),
									R.string.errcode_no_more_data,
									Toast.LENGTH_SHORT).show();
						} else {
							// cards can still be null here if the earlier full reload got a null
							// or empty list.
							if (cards == null) {
								cards = cardListResponse.cards;
							} else {
								cards.addAll(cardListResponse.cards);
							}

							lastIndex = cardListResponse.lastindex;
						}
						cardAdapter.notifyDataSetChanged();
					} else {
						// A full reload replaces the list outright, and that can include a null
						// list.
						cards = cardListResponse.cards;
						if (cards == null || cards.size() == 0) {
							lastIndex = 0;
							Toast.makeText(getActivity(),
									R.string.errcode_no_data,
									Toast.LENGTH_SHORT).show();
						} else {
							lastIndex = cardListResponse.lastindex;
						}
						cardAdapter.notifyDataSetChanged();
					}
				} else {
					// For any non-zero status the server message is shown and cards and lastIndex
					// are left unchanged.
					Toast.makeText(getActivity(), response.msg,
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		MokaRestClient.execute(request);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

		if (null == getActivity() || getActivity().isFinishing() || !isAdded()) {
			return;
		}
		String label = DateUtils.formatDateTime(getActivity(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		// Do work to refresh the list here.
		loadCards(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(getActivity(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		// Do work to refresh the list here.
		loadCards(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CardViewHolder holder = (CardViewHolder) view.getTag();

		if (null == getActivity() || getActivity().isFinishing() || !isAdded()) {
			return;
		}

		if (holder == null) {
			return;
		}
	}
}
