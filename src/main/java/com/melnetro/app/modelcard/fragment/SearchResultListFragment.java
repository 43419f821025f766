/*
 * Shows search results for the shared GlobalModel filter in a grid, loading one page when the view
 * is created and more pages when the user pulls up from the end. requestUsers sends the filter
 * with the current lastIndex and pageSize; its callback either replaces or extends the users list,
 * which the adapter reads directly, and stores the server's next index and page state. A page
 * state of 2 turns pulling off and shows a tip in a grid header that otherwise stays hidden.
 * Tapping a cell opens the profile of the user held by that cell's view holder.
 */
package com.melnetro.app.modelcard.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.ProfileIndexActivity;
import com.melnetro.app.modelcard.request.SearchResultRequest;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.UserModel;
import com.melnetro.app.modelcard.model.entity.Filter;
import com.melnetro.app.modelcard.model.entity.User;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.uicomp.widget.ptr.library.GridViewWithHeaderAndFooter;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshBase;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshGridViewHeaderAndFooter;
import com.bravinix.library.uicomp.widget.squareimage.SquareImage;

import java.util.ArrayList;

/**
 * 筛选结果列表
 *
 */

public class SearchResultListFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<GridViewWithHeaderAndFooter> {

    /**
     * Grid header holding the tip text; it starts hidden and only updateEmptyState makes it
     * visible.
     */
    private View headerView;
    private TextView emptyTipView;
    private PullToRefreshGridViewHeaderAndFooter refreshView;
    private SearchResultAdapter adapter;
    /**
     * Offset sent with the next request; it starts at 0 and is replaced by each non-empty reply's
     * lastindex. For example, if the first reply carries lastindex 20, the next pull-up sends "20"
     * as the index and "20" as the size.
     */
    private int lastIndex = 0;
    private int pageSize = 20;
    /**
     * Page state copied from the last non-empty reply; it starts at 0, and the value 2 stops
     * further loading.
     */
    private int pageState;
    private UserModel userModel;
    /**
     * Shared by the request callback and the adapter; it stays null until a reply sets it, and
     * getCount treats null as zero cells.
     */
    private ArrayList<User> users;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        userModel = new UserModel(getActivity());
        headerView = inflater.inflate(R.layout.gridheader_text, null);
        emptyTipView = (TextView) headerView.findViewById(R.id.text_tip);
        refreshView = (PullToRefreshGridViewHeaderAndFooter) inflater.inflate(R.layout.refresh_gridview, null);
        refreshView.setOnRefreshListener(this);
        GridViewWithHeaderAndFooter gv = refreshView.getRefreshableView();
        // Passing false as isSelectable keeps the header from reacting to taps as a grid item.
        gv.addHeaderView(headerView, null, false);
        adapter = new SearchResultAdapter(getActivity());
        gv.setAdapter(adapter);
        gv.setOnScrollListener(GlobalModel.PauseOnScrollListener());
        gv.setOnItemClickListener(this);
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        headerView.setVisibility(View.GONE);
        // First load runs with isActionPullUp false, so its reply replaces the list; lastIndex is
        // still 0 at this point.
        requestUsers(false,GlobalModel.getInst().getFilter());
        return refreshView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The tag is set by SearchResultViewHolder.bind, so a view without one, such as the
        // header, gives null and the tap is ignored.
        SearchResultViewHolder holder = (SearchResultViewHolder) view.getTag();
        if (getActivity() == null || getActivity().isFinishing() || !isAdded() || holder == null) {
            return;
        } else {
            startActivity(ProfileIndexActivity.getIntentWithUser(getActivity(), holder.user));
        }
    }

    /**
     * Pulling down does nothing; after each reply the mode only allows pulling from the end or no
     * pulling at all.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
        if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
            return;
        }

        // Builds the abbreviated date and time text shown as the last-updated label in the pull-up
        // loading layout.
        String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE |
                        DateUtils.FORMAT_ABBREV_ALL);

        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Pull-up keeps the current list and appends the reply to it, asking from the lastIndex
        // stored by the previous reply.
        requestUsers(true,GlobalModel.getInst().getFilter());
    }

    private void updateEmptyState() {
        // Only state 2 shows the tip; after onCreateView nothing in this class hides the header
        // again, so once shown it stays visible.
        if (2 == pageState) {
            headerView.setVisibility(View.VISIBLE);
            emptyTipView.setText(getString(R.string.errcode_no_filter));
            Toast.makeText(getActivity(), R.string.errcode_no_filter, Toast.LENGTH_SHORT).show();
        }
    }

    private void requestUsers(final boolean isActionPullUp,Filter filter) {
        // Index and page size are sent as strings, together with the filter as it is at the moment
        // of the request.
        SearchResultRequest request = new SearchResultRequest(String.valueOf(lastIndex), String.valueOf(pageSize), filter, getActivity());
        new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                // The reply can arrive after the fragment has been detached; returning here avoids
                // touching its activity, views and adapter.
                if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
                    return;
                }

                // Ends the pull-up spinner for both successful and failed replies, before the
                // status is checked.
                if (refreshView != null && refreshView.isRefreshing()) {
                    refreshView.onRefreshComplete();
                }
                // Status 0 takes the success path; any other status only shows the server message
                // and leaves list, index and state unchanged.
                if (response.status == 0) {
                    SearchResultRequest.SearchResultResponse usersBean = (SearchResultRequest.SearchResultResponse) response;
                    if (isActionPullUp) {//上拉滚动
                        // An empty pull-up reply keeps the list, lastIndex and pageState, so the
                        // next pull asks for the same offset again.
                        if (usersBean.users == null || usersBean.users.size() == 0) {
                            Toast.makeText(getActivity(), R.string.errcode_no_more_data, Toast.LENGTH_SHORT).show();
                        } else {
                            // With no earlier list the reply's list object is used as is, and
                            // later pages are appended to that same object.
                            if (users == null) {
                                users = usersBean.users;
                            } else {
                                users.addAll(usersBean.users);
                            }
                            lastIndex = usersBean.lastindex;
                            pageState = usersBean.type;
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // A first-load reply always replaces the list, even when it is null or
                        // empty; lastIndex and pageState change only when it has users.
                        users = usersBean.users;
                        if (users == null || users.size() == 0) {
                            Toast.makeText(getActivity(), R.string.errcode_no_data, Toast.LENGTH_SHORT).show();
                        } else {
                            lastIndex = usersBean.lastindex;
                            pageState = usersBean.type;
                            adapter.notifyDataSetChanged();
                        }
                    }

                    // The mode is set after every successful reply from pageState, which may still
                    // come from an earlier reply when this one was empty.
                    if (2 == pageState) {
                        refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
                    } else {
                        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    }
                    updateEmptyState();
                } else {
                    Toast.makeText(getActivity(), response.msg, Toast.LENGTH_SHORT).show();
                }
            }
        });

        MokaRestClient.execute(request);
    }

    /**
     * Caches one cell's views and the User it shows; bind stores the holder as the view's tag,
     * where both getView and onItemClick read it back.
     */
    private static class SearchResultViewHolder {
        public User user;
        public TextView nameView, jobView, regionView;
        public ImageView photoView;

        public static SearchResultViewHolder bind(View view) {
            SearchResultViewHolder holder = new SearchResultViewHolder();
            // The layout's photo view is a SquareImage, kept in a plain ImageView field.
            holder.photoView = (SquareImage) view.findViewById(R.id.iv_photo);
            holder.nameView = (TextView) view.findViewById(R.id.tv_name);
            holder.regionView = (TextView) view.findViewById(R.id.tv_region);
            holder.jobView = (TextView) view.findViewById(R.id.tv_job);
            view.setTag(holder);
            return holder;
        }
    }

    class SearchResultAdapter extends BaseAdapter {

        private final LayoutInflater inflater;

        public SearchResultAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Zero before the first reply, so the grid asks for no cells until users is set.
            return users == null ? 0 : users.size();
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are just positions, so an id does not follow a user when the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            SearchResultViewHolder holder;
            // New cells are inflated and tagged; recycled cells reuse their holder and first clear
            // the old bitmap, so the previous user's photo is not shown while the new one loads.
            if (convertView == null) {
                view = inflater.inflate(R.layout.listitem_filter, parent, false);
                holder = SearchResultViewHolder.bind(view);
            } else {
                view = convertView;
                holder = (SearchResultViewHolder) convertView.getTag();
                holder.photoView.setImageBitmap(null);
                holder.photoView.destroyDrawingCache();
            }

            ImageLoader.getInstance().displayImage(users.get(position).getHead_pic(),
                    holder.photoView,GlobalModel.getInst().mDefaultTopRoundDisplayOptions);
            // The holder keeps the User so a tap opens the profile of the user this cell currently
            // shows.
            holder.user=users.get(position);
            holder.nameView.setText(users.get(position).getNickname());
            // Province and city are stored as strings and parsed with Integer.valueOf, which
            // throws NumberFormatException for text that is not a whole number; the two names are
            // then joined with no separator.
            String region=UserModel.getProvinceNameById(Integer.valueOf(users.get(position).getProvince()))+UserModel.getCityNameById(Integer.valueOf(users.get(position).getCity()));
            holder.regionView.setText(region);
            holder.jobView.setText(userModel.getUserAttributeNameById(users.get(position).getJob(),6));
            return view;
        }
    }
}
