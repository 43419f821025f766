/*
 * Owns the list view, the covenants list and a row adapter that reads covenants directly;
 * subclasses supply the fetch and the row binding. The first resume with no data yet puts the list
 * into its refreshing state. A pull-down resets lastIndex to "0" and calls loadCameraSets(false);
 * a pull-up keeps lastIndex and calls loadCameraSets(true). Each row's views are looked up once
 * and cached in a CameraSetItemHolder tag. Each bind sets the holder's covenant before handing the
 * holder to bindItem.
 */
package com.melnetro.app.modelcard.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshBase;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshListView;
import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.model.entity.Covenant;
import com.melnetro.app.modelcard.model.entity.User;

import java.util.List;

/**
 * A pull-to-refresh list of the camera-set orders of the user passed under "user". Pulling down
 * reloads the first page, pulling up loads the page after lastIndex; the subclass fetches
 * (loadCameraSets) and fills each row (bindItem).
 */
public abstract class AbstractCameraSetListFragment extends BaseFragment
        implements PullToRefreshBase.OnRefreshListener2<ListView> {

    protected PullToRefreshListView listView;
    /**
     * Null until a subclass first assigns it. The adapter counts null as zero rows, and onResume
     * takes null to mean nothing has loaded yet.
     */
    protected List<Covenant> covenants;
    protected BaseAdapter adapter;
    /**
     * Paging cursor kept as a string. A pull-down resets it to "0"; moving it forward after a page
     * arrives is up to the subclass.
     */
    protected String lastIndex = String.valueOf(0);
    protected int pageSize = 20;

    /** Loads a page: appended to covenants when loadMore, else replacing them. */
    protected abstract void loadCameraSets(boolean loadMore);

    /**
     * Fills one row. It is called from getView with holder.covenant already set to that row's
     * Covenant and every view field already found.
     */
    protected abstract void bindItem(CameraSetItemHolder holder);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = (PullToRefreshListView) inflater.inflate(R.layout.refresh_listview, container, false);
        // BOTH allows pulling from either end, so both onPullDownToRefresh and onPullUpToRefresh
        // can fire.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        adapter = new CameraSetAdapter(inflater);
        listView.getRefreshableView().setAdapter(adapter);
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A refresh starts only on a resume with nothing loaded; coming back to the fragment later
        // keeps the rows already shown.
        if (covenants == null) {
            listView.setRefreshing();
        }
    }

    protected String getUserId() {
        // Missing arguments, or no "user" entry, give an empty id rather than null.
        User user = getArguments() == null ? null : (User) getArguments().getSerializable("user");
        return user == null ? "" : user.getId();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting before the load makes a pull-down start from the first page; for example,
        // after three pages lastIndex goes back to "0".
        lastIndex = String.valueOf(0);
        loadCameraSets(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadCameraSets(true);
    }

    protected static class CameraSetItemHolder {
        public Covenant covenant;
        public ImageView headView;
        public TextView titleView;
        public TextView markView;
        public TextView statusView;
        public TextView createTimeView;
        public TextView priceView;
        public TextView initiatorView;
        public View actionView;
        public View actionDivider;
    }

    private class CameraSetAdapter extends BaseAdapter {
        private final LayoutInflater inflater;

        CameraSetAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            // Only the count guards against null; getItem and getView index covenants directly,
            // and the list asks for rows only when this count is above zero.
            return covenants == null ? 0 : covenants.size();
        }

        @Override
        public Object getItem(int position) {
            return covenants.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CameraSetItemHolder holder;
            // Row views are inflated and looked up only when no recycled row is passed in; a
            // recycled row reuses the holder stored as its tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.fragment_cameraset_list_item, parent, false);
                holder = new CameraSetItemHolder();
                holder.headView = (ImageView) convertView.findViewById(R.id.iv_cameraset_head);
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_cameraset_title);
                holder.markView = (TextView) convertView.findViewById(R.id.tv_cameraset_mark);
                holder.statusView = (TextView) convertView.findViewById(R.id.tv_cameraset_status);
                holder.createTimeView = (TextView) convertView.findViewById(R.id.tv_cameraset_time);
                holder.priceView = (TextView) convertView.findViewById(R.id.tv_cameraset_price);
                holder.initiatorView = (TextView) convertView.findViewById(R.id.tv_cameraset_initiator);
                holder.actionView = convertView.findViewById(R.id.tv_cameraset_action);
                holder.actionDivider = convertView.findViewById(R.id.v_cameraset_divider);
                convertView.setTag(holder);
            } else {
                holder = (CameraSetItemHolder) convertView.getTag();
            }
            // The holder travels with the recycled row, so its covenant is reset on every bind,
            // before bindItem reads it.
            holder.covenant = covenants.get(position);
            bindItem(holder);
            return convertView;
        }
    }
}
