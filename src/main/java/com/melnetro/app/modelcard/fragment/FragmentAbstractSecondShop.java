/*
 * Base class for a three-column pull-to-refresh grid of shops, one list per subclass, which only
 * supplies getShopType. The grid, adapter and list survive view recreation: onCreateView detaches
 * the existing grid and returns it again, and it sets things up only the first time. Pulls call
 * loadShops, which builds a ServerListRequest from the arguments, the host activity's filterParams
 * and the paging cursor; onShopsLoaded merges the result into the shared shops list that
 * ShopListAdapter reads. The host must be a ShopSecondListActivity, because its listener list can
 * flag a pending refresh that the next onResume carries out.
 */
package com.melnetro.app.modelcard.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.CameraSetActivity;
import com.melnetro.app.modelcard.activity.ShopSecondListActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.entity.NewIndexShop;
import com.melnetro.app.modelcard.request.ServerListRequest;
import com.melnetro.app.modelcard.util.Logger;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.basicsdk.uil.core.listener.SimpleImageLoadingListener;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshBase;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshGridView;

import java.util.List;

public abstract class FragmentAbstractSecondShop extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<GridView> {

    protected PullToRefreshGridView gridView;
    protected ShopListAdapter adapter;
    protected List<NewIndexShop.ListsBean> shops;
    /**
     * Read from "EXTRA_SHOW_RESULT" with a default of false.
     */
    private boolean showResult;

    /**
     * Paging cursor kept as a string, the form the request takes. A full reload sends "0" and
     * sets it to "0" when empty; loaded pages replace it with the server's lastindex.
     */
    protected String pageIndex = String.valueOf(0);
    /**
     * Fixed at 20 and sent as a string with each list request.
     */
    protected int pageSize = 20;
    protected String province;
    protected String title;
    /**
     * Set through setPendingRefresh by the host activity's listeners; onResume clears it and
     * reloads from the top.
     */
    private boolean pendingRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The grid is kept across view recreation, and a view that still has a parent cannot be
        // added to another one, so it is first removed from its old container.
        if (gridView != null) {
            ViewGroup parent = (ViewGroup) gridView.getParent();
            if (parent != null) {
                parent.removeView(gridView);
            }
        } else {
            gridView = (PullToRefreshGridView) inflater.inflate(R.layout.refresh_gridview_no_headandfooter, null);
            readArguments();
            setupGridView();
        }

        return gridView;
    }

    /**
     * The type value passed as the last argument of every list request; each subclass returns a
     * fixed string.
     */
    abstract String getShopType();

    /**
     * Runs once per grid. It registers setPendingRefresh with the host's listeners, so later host
     * events can mark this fragment for a reload on its next resume.
     */
    private void setupGridView() {
        gridView.setMode(PullToRefreshBase.Mode.BOTH);
        gridView.setOnRefreshListener(this);
        // The item id passed in is the position, because getItemId returns it, so onGridItemClick
        // can index shops with it directly.
        gridView.setOnItemClickListener(this::onGridItemClick);
        GridView actualGridView = gridView.getRefreshableView();
        // Spacing is 10 dp turned into pixels; for example, a screenDensity of 3.0 gives 30 px.
        actualGridView.setNumColumns(3);
        actualGridView.setHorizontalSpacing((int) (10 * MoKaApplication.screenDensity));
        actualGridView.setVerticalSpacing((int) (10 * MoKaApplication.screenDensity));
        adapter = new ShopListAdapter();
        actualGridView.setAdapter(adapter);
        actualGridView.setOnScrollListener(GlobalModel.PauseOnScrollListener());

        ((ShopSecondListActivity) getActivity()).getListeners().add(this::setPendingRefresh);
    }

    final void onGridItemClick(AdapterView parent, View view, int position, long id) {
        startActivity(CameraSetActivity.createIntent(getActivity(), shops.get((int) id).getAlbumId()));
    }

    private void readArguments() {
        showResult = getArguments().getBoolean("EXTRA_SHOW_RESULT", false);
        title = getArguments().getString("extra_title");
        province = getArguments().getString("extra_province");
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Loading is skipped once the fragment is detached or its activity is finishing.
        if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
            String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                    | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            loadShops(false);
        }

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
            String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                    | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            loadShops(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no data yet, entering refreshing state triggers the first load through the refresh
        // callback.
        if (shops == null) {
            if (gridView != null) {
                gridView.setRefreshing();
            }
        } else {
            if (pendingRefresh) {
                pendingRefresh = false;
                // Narrowing the mode to pull-from-start makes this a top refresh, which reloads
                // from index 0; onShopsLoaded sets the mode back to BOTH.
                gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                gridView.setRefreshing(true);
            }
        }
    }

    private void loadShops(final boolean isLoadMore) {
        Logger.info(getShopType());
        // Casting to ShopSecondListActivity assumes that host, and its filterParams is read at
        // request time, so filter changes apply to the next pull.
        ServerListRequest request = new ServerListRequest(getArguments().getString("extra_type"), title, province,
                ((ShopSecondListActivity) getActivity()).filterParams, isLoadMore ? pageIndex : String.valueOf(0),
                pageSize + "", getShopType());
        new MokaHttpResponseHandler(request, response -> onShopsLoaded(isLoadMore, response));
        MokaRestClient.execute(request);
    }

    /**
     * Runs for every response, success or failure; it first ends the refresh state and restores
     * both pull directions.
     */
    final void onShopsLoaded(final boolean isLoadMore, BasicResponse remoteResponse) {
        if (gridView != null && gridView.isRefreshing()) {
            gridView.onRefreshComplete();
        }

        gridView.setMode(PullToRefreshBase.Mode.BOTH);

        if (remoteResponse.status == 0) {
            //加载数据成功
            ServerListRequest.ServerListResponse r = (ServerListRequest.ServerListResponse) remoteResponse;
            if (isLoadMore) {
                // An empty load-more keeps both the list and the cursor unchanged, so the next
                // pull-up asks for the same index again.
                if (r.shops == null || r.shops.size() == 0) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (shops == null) {
                        shops = r.shops;
                    } else {
                        shops.addAll(r.shops);
                    }
                    // On a non-empty load-more the cursor moves to the server's lastindex.
                    pageIndex = String.valueOf(r.lastindex);
                    adapter.notifyDataSetChanged();
                }
            } else {
                // An empty full reload clears the list, possibly to null, and resets pageIndex
                // to "0".
                if (r.shops == null || r.shops.size() == 0) {
                    pageIndex = String.valueOf(0);
                    shops = r.shops;
                    adapter.notifyDataSetChanged();
                } else {
                    // 和当前list一样没必要刷新adapter。
                    if (shops == null || !shops.toString().equals(r.shops.toString())) {

                        // The list is replaced only when it changes; the cursor moves on an
                        // identical result too.
                        shops = r.shops;

                        pageIndex = String.valueOf(r.lastindex);
                        adapter.notifyDataSetChanged();
                    } else {
                        // Sameness is judged by comparing the two lists' toString() text, so lists
                        // with equal text count as unchanged even if their element objects differ.
                        pageIndex = String.valueOf(r.lastindex);
                    }

                }
            }
        } else {
            //加载数据失败
            if (getActivity() != null) {
                // Prefixing "" turns a null message into the text "null" instead of passing null
                // to the toast.
                Toast.makeText(getActivity(), "" + remoteResponse.msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    class ShopListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads the fragment's shops field directly; null counts as an empty grid.
            return shops == null ? 0 : shops.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position rather than the shop; item clicks read shops directly
            // instead.
            return position;

        }

        @Override
        public long getItemId(int position) {
            return position;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ShopListViewHolder viewHolder = null;
            if (convertView == null) {
                // Inflated without a parent, so the item layout's own layout parameters are not
                // applied.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_shop_second_list, null);
                viewHolder = new ShopListViewHolder();
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.coverView = (ImageView) convertView.findViewById(R.id.iv_cover);
                viewHolder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
                viewHolder.certifiedView = convertView.findViewById(R.id.renzheng);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ShopListViewHolder) convertView.getTag();
            }
            // The cover stays invisible from here until its new image finishes loading, so a
            // reused cell never shows the previous shop's picture; if loading fails, it stays
            // hidden.
            viewHolder.coverView.setVisibility(View.INVISIBLE);
            // Recycles the bitmap still drawn in this reused cell before the next image is
            // requested.
            recycleImage(viewHolder.coverView);
            viewHolder.shop = shops.get(position);

            viewHolder.nameView.setText(viewHolder.shop.getPublisher().getNickname());
            viewHolder.priceView.setText(viewHolder.shop.getPrice());
            // A publisher vip value of exactly "1" shows the certified badge; any other value
            // hides it.
            if (viewHolder.shop.getPublisher().getVip().equals("1")) {
                viewHolder.certifiedView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.certifiedView.setVisibility(View.GONE);
            }
            final ShopListViewHolder vh = viewHolder;
            // Appends a size suffix built from the screen width with integer division; for
            // example, a width of 1080 gives coverUrl + "@540w_270h_1o".
            ImageLoader.getInstance().displayImage(viewHolder.shop.getCoverUrl() + "@" + MoKaApplication.screenWidth / 2 + "w_"
                    + (MoKaApplication.screenWidth / 4) + "h_1o", viewHolder.coverView,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            // Uses the final copy vh because the listener runs later, after the
                            // load completes.
                            vh.coverView.setVisibility(View.VISIBLE);
                        }
                    });
            return convertView;
        }

    }

    /**
     * Skips a null view, a non-bitmap drawable and a bitmap that is already recycled; only a live
     * bitmap is recycled.
     */
    private void recycleImage(ImageView view) {
        if (view != null) {
            Drawable drawable = view.getDrawable();
            if (drawable != null && drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }

    class ShopListViewHolder {
        /**
         * The shop currently bound to this cell, set on each getView.
         */
        NewIndexShop.ListsBean shop;

        TextView nameView;
        TextView priceView;
        ImageView coverView;
        View certifiedView;
    }

    /**
     * Only records the flag; the reload itself waits for onResume.
     */
    void setPendingRefresh(boolean pendingRefresh) {
        this.pendingRefresh = pendingRefresh;
    }
}
