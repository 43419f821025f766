/*
 * Shows a paged list of income records of one type, loaded from the server, with pull-to-refresh
 * at both ends of the list. The launching intent (see createIntent) supplies the title and income
 * type. Both pull gestures go through loadData. Its callback either replaces or extends the shared
 * incomes list and then notifies IncomeAdapter, which reads that same list to build each row
 * through IncomeViewHolder. The lastIndex field carries the paging position between calls.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.model.entity.Income;
import com.melnetro.app.modelcard.model.util.TimeFormatUtil;
import com.melnetro.app.modelcard.request.IncomeRequest;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshBase;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshListView;

import java.util.List;

public class IncomeActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_income);
		// Read from the "income_type" extra that createIntent sets, and sent unchanged with every
		// request.
		incomeType = getIntent().getStringExtra("income_type");
		timeFormatter = new TimeFormatUtil(this);
		// Runs after timeFormatter is assigned, because the adapter created in initViews uses it
		// to format each row's time.
		initViews();
	}

	private TextView titleView;
	private ImageButton leftButton;

	private void initViews(){
		titleView = (TextView) findViewById(R.id.tv_title_bar_title);
		titleView.setText(getIntent().getStringExtra("title"));

		leftButton = (ImageButton) findViewById(R.id.ib_title_bar_left);
		leftButton.setOnClickListener(this);

		pullToRefreshList = (PullToRefreshListView) findViewById(R.id.refreshable_list);
		// BOTH enables both gestures: pulling down calls onPullDownToRefresh (reload from offset
		// 0), and pulling up calls onPullUpToRefresh (fetch the next page from lastIndex).
		pullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
		
		pullToRefreshList.setOnRefreshListener(this);
		ListView list = pullToRefreshList.getRefreshableView();
		list.setOnItemClickListener(this);
		adapter = new IncomeAdapter(this);
		list.setAdapter(adapter);

		// Called last, so the listener and adapter are already attached when the refreshing state
		// begins.
		pullToRefreshList.setRefreshing();
	}
	/**
	 * Offset sent with each request. It is set only from the server's lastindex after a non-empty
	 * page, and a successful loadData(false) resets it to 0.
	 */
	private int lastIndex = 0;
	/**
	 * Sent as the page-size parameter of every request, so each response holds at most the number
	 * of rows the server returns for 20.
	 */
	private int pageSize = 20;
	private String incomeType;
	private TimeFormatUtil timeFormatter;

	/**
	 * Caches a row's three text views. It is stored as the row's tag so that recycled rows skip
	 * the findViewById lookups.
	 */
	private static class IncomeViewHolder {
		private Income income;
		private TextView descriptionView;
		private TextView incomeView;
		private TextView timeView;

		public static IncomeViewHolder createHolder(View convertView) {
			IncomeViewHolder holder = new IncomeViewHolder();
			holder.descriptionView = (TextView) convertView
					.findViewById(R.id.tv_descrpiption);

			holder.incomeView = (TextView) convertView
					.findViewById(R.id.tv_income);

			holder.timeView = (TextView) convertView
					.findViewById(R.id.tv_createtime);

			// getView's recycled branch depends on this tag to get the holder back from
			// convertView.
			convertView.setTag(holder);
			return holder;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		IncomeViewHolder holder = (IncomeViewHolder) view.getTag();
		if (!isFinishing() && holder == null) {
			return;
		}
	}

	private PullToRefreshListView pullToRefreshList;
	private IncomeAdapter adapter;

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 下拉刷新操作
		if (!isFinishing()) {
			String label = DateUtils.formatDateTime(this,
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);

			// Update the LastUpdatedLabel
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			// false selects the replace path in loadData: offset 0, and the current list is
			// discarded.
			loadData(false);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!isFinishing()) {
			String label = DateUtils.formatDateTime(this,
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);

			// Update the LastUpdatedLabel
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			// true selects the append path: the request starts at lastIndex, and new rows are
			// added after the existing ones.
			loadData(true);
		}
	}

	/**
	 * Shared with IncomeAdapter. It stays null until the first successful response, is replaced on
	 * a reload and is extended on a pull-up.
	 */
	private List<Income> incomes;

	private void loadData(final boolean isRefresh) {
		// Example: with lastIndex 20, a pull-up sends offset "20" and a pull-down sends "0". Both
		// values go to the request as strings, together with pageSize.
		int offset = lastIndex;
		if (isRefresh) {
		} else {
			offset = 0;
		}
		IncomeRequest request = new IncomeRequest(incomeType,
				String.valueOf(offset), String.valueOf(pageSize));
		new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {
			
			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				// Skips all view work once the activity is closing, because the response can
				// arrive after finish().
				if (!isFinishing()) {
					// 统一处理结果
					if (pullToRefreshList != null && pullToRefreshList.isRefreshing()) {
						pullToRefreshList.onRefreshComplete();
					}
					if (response.status == 0) {
						IncomeRequest.IncomeResponse incResp = (IncomeRequest.IncomeResponse) response;
						if (isRefresh) {
							if (incResp.incomes != null
									&& incResp.incomes.size() != 0) {
								// On the first append the response list itself is adopted; later
								// pages are added to that same list.
								if (incomes == null) {
									incomes = incResp.incomes;
								} else {
									incomes.addAll(incResp.incomes);
								}
								lastIndex = incResp.lastindex;
								adapter.notifyDataSetChanged();
							} else {
								// An empty page leaves lastIndex unchanged, so the next pull-up
								// asks for the same offset again.
								Toast.makeText(IncomeActivity.this,
										R.string.errcode_no_more_data, Toast.LENGTH_SHORT).show();
							}
						} else {
							// Replaces the list even when the response holds none, so the notify
							// below clears any rows already shown.
							incomes = incResp.incomes;
							if (incomes == null || incomes.size() == 0) {
								lastIndex = 0;
								adapter.notifyDataSetChanged();
								Toast.makeText(IncomeActivity.this,
										R.string.errcode_no_data, Toast.LENGTH_SHORT).show();
							} else {
								lastIndex = incResp.lastindex;
								adapter.notifyDataSetChanged();
							}
						}
					} else {
						// Any non-zero status shows the server's message and leaves the list and
						// lastIndex as they were.
						Toast.makeText(IncomeActivity.this, response.msg, Toast.LENGTH_SHORT).show();
					}
				}
			}
		} );
		MokaRestClient.execute(request);
	}

	class IncomeAdapter extends BaseAdapter {
		private final LayoutInflater inflater;

		public IncomeAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Returns 0 while incomes is still null, so the list can show before the first
			// response arrives.
			return incomes == null ? 0 : incomes.size();
		}

		@Override
		public Object getItem(int position) {
			return incomes.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			IncomeViewHolder holder;
			if (convertView == null) {
				view = inflater.inflate(R.layout.list_income, parent,
						false);
				holder = IncomeViewHolder.createHolder(view);
			} else {
				view = convertView;
				holder = (IncomeViewHolder) convertView.getTag();
			}

			// Rebinds the holder on every call, because a recycled row may still show an earlier
			// item.
			holder.income =  incomes.get(position);
			holder.descriptionView.setText(holder.income.getDescription());
			holder.incomeView.setText(holder.income.getIncome());
			holder.timeView.setText(timeFormatter.getDateYYMMDDHHMMSS(holder.income.getCreate_time()));

			return view;
		}
	}

	@Override
	public void onClick(View v) {
		if (R.id.ib_title_bar_left == v.getId()) {
			finish();
		}
	}
	
	/**
	 * The two extra keys must match the ones read in onCreate and initViews.
	 */
	public static Intent createIntent(Context context, String title, String incomeType){
		Intent intent = new Intent(context, IncomeActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("income_type", incomeType);
		return intent;
	}

}
