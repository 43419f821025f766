/*
 * Shows the paged transaction log of one account type, given by the "account_type" argument, in a
 * pull-to-refresh list. Pull-down calls loadLogs(false) and pull-up calls loadLogs(true). loadLogs
 * sends an AccountLogRequest that starts at 0 or at pageIndex. Its callback replaces or extends
 * logs and stores the response's lastindex as the next start. The adapter renders each entry: the
 * income flag picks the sign and colour, and account type "3" shows coins instead of money.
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
import com.melnetro.app.modelcard.model.entity.AccountLog;
import com.melnetro.app.modelcard.request.AccountLogRequest;
import com.melnetro.app.modelcard.util.CommonUtils;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshBase;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshListView;

import java.util.List;

public class AccountLogsFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	private AccountLogsAdapter adapter;
	private List<AccountLog> logs;
	private PullToRefreshListView refreshList;
	/**
	 * Start index for the next load-more, taken from the response's lastindex after each non-empty
	 * page, and set to 0 after an empty refresh.
	 */
	private int pageIndex = 0;
	private int pageSize = 20;
	/**
	 * Sent with every request, and also decides whether amounts show as coins or money.
	 */
	private String accountType;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		accountType = getArguments().getString("account_type");
		
		refreshList = (PullToRefreshListView) inflater.inflate(
				R.layout.refresh_listview, null);
		refreshList.setMode(PullToRefreshBase.Mode.BOTH);
		refreshList.setOnRefreshListener(this);
		ListView mlisView = refreshList.getRefreshableView();
		adapter = new AccountLogsAdapter(getActivity());
		mlisView.setAdapter(adapter);
		mlisView.setOnItemClickListener(this);

		refreshList.setRefreshing();
		return refreshList;
	}

	/**
	 * A refresh always asks from index 0 and a load-more from pageIndex. For example, if the first
	 * page answers with lastindex 20, the next pull-up sends start "20" with page size "20".
	 */
	private void loadLogs(final boolean isLoadMore) {
		int lastIndex;
		if (isLoadMore) {
			lastIndex = pageIndex;
		} else {
			lastIndex = 0;
		}
		AccountLogRequest request = new AccountLogRequest(
				String.valueOf(lastIndex), String.valueOf(pageSize),
				accountType);
		new MokaHttpResponseHandler(
				request, new BasicResponse.APIFinishCallback() {
					public void OnRemoteApiFinish(BasicResponse response) {
						// The response may arrive after the fragment has left its activity, and
						// then nothing is touched.
						if (getActivity() != null
								&& !getActivity().isFinishing() && isAdded()) {
							// The indicator is stopped before the status is checked, so it also
							// ends on failure.
							if (refreshList != null && refreshList.isRefreshing()) {
								refreshList.onRefreshComplete();
							}
							if (response.status == 0) {
								AccountLogRequest.AccountLogResponse accountResponse = (AccountLogRequest.AccountLogResponse) response;
								if (isLoadMore) {
									// An empty load-more leaves logs and pageIndex unchanged, so
									// the next pull-up asks for the same start index again.
									if (accountResponse.accountLogs == null
											|| accountResponse.accountLogs
													.size() == 0) {
										Toast.makeText(getActivity(),
												R.string.errcode_no_more_data,
												Toast.LENGTH_SHORT).show();
									} else {
										// logs is still null if no refresh has filled it yet, and
										// then this page becomes the list.
										if (logs == null) {
											logs = accountResponse.accountLogs;
										} else {
											logs.addAll(accountResponse.accountLogs);
										}
										pageIndex = accountResponse.lastindex;
									}
									adapter.notifyDataSetChanged();
								} else {
									// A refresh replaces the list outright, even with null, which
									// getCount shows as empty.
									logs = accountResponse.accountLogs;
									if (logs == null || logs.size() == 0) {
										Toast.makeText(getActivity(),
												R.string.errcode_no_data,
												Toast.LENGTH_SHORT).show();
										pageIndex = 0;
									} else {
										pageIndex = accountResponse.lastindex;
									}
									adapter.notifyDataSetChanged();
								}
							} else {
								// A non-zero status shows the server's message and keeps the
								// current list and pageIndex.
								Toast.makeText(getActivity(),
										response.msg,
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
		MokaRestClient.execute(request);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
			// Update the LastUpdatedLabel
			String label = DateUtils.formatDateTime(getActivity(),
					System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			loadLogs(false);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(getActivity(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		loadLogs(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AccountLogViewHolder holder = (AccountLogViewHolder) view.getTag();
		if (getActivity() != null && !getActivity().isFinishing()
				&& isAdded() && holder == null) {

		}
	}

	/**
	 * Holds a row's three labels; create stores it as the row tag so that recycled rows skip
	 * findViewById.
	 */
	private static class AccountLogViewHolder {
		private TextView descriptionLabel;
		private TextView moneyLabel;
		private TextView createTimeLabel;

		public static AccountLogViewHolder create(View v) {
			AccountLogViewHolder holder = new AccountLogViewHolder();
			holder.descriptionLabel = (TextView) v
					.findViewById(R.id.tv_description);
			holder.moneyLabel = (TextView) v
					.findViewById(R.id.tv_money);
			holder.createTimeLabel = (TextView) v
					.findViewById(R.id.tv_createtime);
			v.setTag(holder);
			return holder;
		}
	}

	class AccountLogsAdapter extends BaseAdapter {

		private final LayoutInflater inflater;

		public AccountLogsAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return logs == null ? 0 : logs.size();
		}

		public Object getItem(int position) {
			return logs.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows have no image, so a recycled row only needs its labels rewritten.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			AccountLogViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.fragment_accountlogs, parent, false);
				holder = AccountLogViewHolder.create(convertView);
			} else {
				holder = (AccountLogViewHolder) convertView.getTag();
			}
			AccountLog log = logs.get(position);
			holder.descriptionLabel.setText(log.getDescription());
			if("0".equals(log.getIncome())){
				holder.moneyLabel.setTextColor(getResources().getColor(R.color.green_dark));
				if("3".equals(accountType)){
					holder.moneyLabel.setText("-" + log.getCoin());
				}else{
					holder.moneyLabel.setText("\uffe5-"+CommonUtils.formatMoney(log.getMoney()));
				}
			}else{
				holder.moneyLabel.setTextColor(getResources().getColor(R.color.red_dark));
				if("3".equals(accountType)){
					holder.moneyLabel.setText("+" + log.getCoin());
				}else{
					holder.moneyLabel.setText("\uffe5+"+CommonUtils.formatMoney(log.getMoney()));
				}
			}
			holder.createTimeLabel.setText(log.getCreate_time());
			return convertView;
		}
	}

}
