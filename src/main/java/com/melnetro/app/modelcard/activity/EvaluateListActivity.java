/*
 * Shows a paged, pull-to-refresh list of evaluations for the user id passed in the intent. Pulling
 * down resets the paging index to 0 and reloads, and pulling up requests the next page from the
 * stored index; both go through loadData. handleResponse either replaces or appends to the
 * evaluates list and advances lastIndex. The adapter reads that same list directly, so each change
 * to it is followed by notifyDataSetChanged. onResume puts the list into its refreshing state
 * while nothing has loaded.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.model.entity.CovenantEvaluate;
import com.melnetro.app.modelcard.request.EvaluatesRequest;
import com.melnetro.app.modelcard.util.StringUtils;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshBase;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshListView;

import java.util.List;

public class EvaluateListActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {


    @BindView(R.id.tv_title_bar_title) TextView mTextView;
    @BindView(R.id.refreshable_list) PullToRefreshListView mRefreshListview;
    /**
     * Null until a page arrives, and the adapter treats null as an empty list. A refresh replaces
     * it and load-more appends to it.
     */
    private List<CovenantEvaluate> evaluates;
    private EvaluateAdapter adapter;
    /**
     * Paging cursor sent as a string with each request. A pull-down resets it to "0", and a page
     * with items replaces it with the response's lastindex.
     */
    protected String lastIndex = String.valueOf(0);
    /**
     * Sent as its decimal string, "20".
     */
    protected int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluelist);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        this.findViewById(R.id.ib_title_bar_left).setOnClickListener(this);
        mTextView.setText("评价");
        // BOTH enables pull-down refresh and pull-up load-more; handleResponse sets it again after
        // every response.
        mRefreshListview.setMode(PullToRefreshBase.Mode.BOTH);
        mRefreshListview.getRefreshableView().setDividerHeight(1);
        mRefreshListview.setOnRefreshListener(this);
        adapter = new EvaluateAdapter();
        mRefreshListview.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_title_bar_left) {
            finish();
        }
    }

    @Override public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!isFinishing()) {
            String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

            // The reset makes the request ask for the first page; the list itself is replaced only
            // when the response arrives.
            lastIndex = String.valueOf(0);
            loadData(false);
        }
    }

    @Override public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!isFinishing()) {
            String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            // Update the LastUpdatedLabel
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            // Uses lastIndex as the last page left it, so after a page that reported lastindex 20
            // this request sends "20".
            loadData(true);
        }
    }

    private void loadData(final boolean isLoadMore) {
        EvaluatesRequest request =
                new EvaluatesRequest(this.getIntent().getStringExtra("extra_uid"), lastIndex,
                        pageSize + "");
        // The callback carries the same isLoadMore flag to handleResponse, which uses it to choose
        // between appending and replacing.
        new MokaHttpResponseHandler(request, response -> handleResponse(isLoadMore, response));
        MokaRestClient.execute(request);
    }

    void handleResponse(final boolean isLoadMore, BasicResponse response) {
        // Stops the refresh indicator first, so it ends on success and on error alike.
        if (mRefreshListview != null && mRefreshListview.isRefreshing()) {
            mRefreshListview.onRefreshComplete();
        }
        mRefreshListview.setMode(PullToRefreshBase.Mode.BOTH);
        if (response.status == 0) {
            EvaluatesRequest.EvaluatesResponse eResponse = (EvaluatesRequest.EvaluatesResponse) response;
            if (isLoadMore) {
                // An empty or null next page only shows a toast. lastIndex is unchanged, so a
                // later pull-up asks for the same position again.
                if (eResponse.evaluates == null || eResponse.evaluates.size() == 0) {
                    Toast.makeText(EvaluateListActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                } else {
                    if (evaluates == null) {
                        evaluates = eResponse.evaluates;
                    } else {
                        evaluates.addAll(eResponse.evaluates);
                    }
                    lastIndex = String.valueOf(eResponse.lastindex);
                    adapter.notifyDataSetChanged();
                }
            } else {
                // An empty or null first page replaces the list, possibly with null, so the
                // adapter shows zero rows; lastIndex is not changed here.
                if (eResponse.evaluates == null || eResponse.evaluates.size() == 0) {
                    evaluates = eResponse.evaluates;
                    adapter.notifyDataSetChanged();
                } else {
                    // A refresh whose string form matches the current list is not redrawn, but
                    // still moves lastIndex.
                    if (evaluates == null || !evaluates.toString().equals(eResponse.evaluates.toString())) {
                        evaluates = eResponse.evaluates;
                        lastIndex = String.valueOf(eResponse.lastindex);
                        adapter.notifyDataSetChanged();
                    } else {
                        lastIndex = String.valueOf(eResponse.lastindex);
                    }
                }
            }
        } else {
            // Any non-zero status is treated as an error: its message is shown and the list and
            // lastIndex stay as they were.
            Toast.makeText(EvaluateListActivity.this, response.msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static Intent createIntent(Context context, String uid) {
        Intent intent = new Intent(context, EvaluateListActivity.class);
        intent.putExtra("extra_uid", uid);
        return intent;
    }

    static class ViewHolder {
        TextView nickName;
        TextView time;
        TextView content;
        RatingBar rating;
    }

    class EvaluateAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list gives zero rows, so getView is not asked for positions before a page
            // arrives.
            return evaluates == null ? 0 : evaluates.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the evaluation; getView reads evaluates directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled: a new row is inflated and its views cached in a ViewHolder tag
            // only when no convertView is offered.
            if (convertView == null) {
                convertView = LayoutInflater.from(EvaluateListActivity.this).inflate(R.layout.item_evaluate, null);
                viewHolder = new ViewHolder();
                viewHolder.nickName = (TextView) convertView.findViewById(R.id.tv_nick_name);
                viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolder.content = (TextView) convertView.findViewById(R.id.tv_content);
                viewHolder.rating = (RatingBar) convertView.findViewById(R.id.rb_covenant_evaluate);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.nickName.setText(evaluates.get(position).getNickname());
            viewHolder.time.setText(evaluates.get(position).getCreate_time());
            viewHolder.content.setText(evaluates.get(position).getContent());

            // A non-empty star level is parsed as a whole number, so "4" shows four stars. An
            // empty one sets zero, so a recycled row does not keep the previous row's rating.
            if (StringUtils.isNonEmpty(evaluates.get(position).getStar_level())) {
                viewHolder.rating.setRating(Integer.parseInt(evaluates.get(position).getStar_level()));
            } else {
                viewHolder.rating.setRating((float) 0);
            }
            return convertView;
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // Only while nothing has loaded; returning to a screen that already has a list does not
        // reload it.
        if (evaluates == null && mRefreshListview != null) {
            mRefreshListview.setRefreshing();
        }
    }
}
