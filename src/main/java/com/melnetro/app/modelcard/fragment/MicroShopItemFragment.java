/*
 * Shows a horizontal strip of type tags above a vertical list of shop sections, and each section
 * has its own horizontal strip of items that ends in a "more" cell. On the first view creation it
 * inflates the layout, wires the widgets, reads the serialized type from the arguments, registers
 * with MainActivity for region changes and loads shops for the activity's current region. Every
 * load sends a NewIndexShopRequest whose callback drops sections without items and redraws the
 * recycler. Pull-to-refresh, swipe refresh and region changes all go through the same loadShops.
 * Tapping a tag or a "more" cell opens ShopSecondListActivity, and tapping an item opens
 * CameraSetActivity for its album.
 */
package com.melnetro.app.modelcard.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.CameraSetActivity;
import com.melnetro.app.modelcard.activity.MainActivity;
import com.melnetro.app.modelcard.activity.ShopSecondListActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.request.NewIndexShopRequest;
import com.melnetro.app.modelcard.model.entity.NewIndexShop;
import com.melnetro.app.modelcard.model.entity.NewIndexType;
import com.melnetro.app.modelcard.util.StringUtils;
import com.melnetro.app.modelcard.widget.ListDividerDecoration;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.uicomp.widget.listview.horizontal.HorizontalListView;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 微商城界面
 */
public class MicroShopItemFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Inflated only once and then reused; onCreateView detaches it from any earlier parent before
     * returning it again.
     */
    private View rootView;
    private HorizontalListView typeListView;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView shopRecycler;
    private ShopTagAdapter shopAdapter;
    private TypeAdapter typeAdapter;
    /**
     * Tag names taken from shopType, or null when no type argument was given; in that case the
     * type strip shows no cells.
     */
    private List<String> tags;
    /**
     * Latest sections from the server with the empty ones removed; ShopTagAdapter reads it by
     * position.
     */
    private List<NewIndexShop> shops;
    public NewIndexType shopType;
    private RefreshListener refreshListener;
    /**
     * Kept in a field so the same instance can be added to MainActivity.regionListeners and later
     * removed; a region change reloads the shops with the new code.
     */
    private MainActivity.OnRegionChangedListener activityListener = this::loadShops;

    // appended to every item list as the trailing "more" entry
    private NewIndexShop.ListsBean placeholderItem = new NewIndexShop.ListsBean();
    /**
     * refreshShops and onRefresh call this listener without a null check, so it has to be set
     * before any refresh fires.
     */
    public void setRefreshListener(RefreshListener refreshListener){
        this.refreshListener = refreshListener;
    }
    /**
     * Called right after a reload request is sent, not when its response arrives.
     */
    public interface RefreshListener{
        void onRefreshComplete();
    }

    /**
     * Region code passed on to ShopSecondListActivity; it falls back to "0" when the region code
     * is empty.
     */
    private String typeId = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A kept view still attached to an earlier container must be removed first, because
        // Android lets a view have only one parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.fragment_item_shop, null);
            initViews();
            // Runs after initViews because the load callback uses swipeRefresh and shopAdapter,
            // which initViews creates.
            loadArguments();
        }
        return rootView;
    }


    private void loadArguments() {
        // The type arrives as a Serializable under the key "arg"; loadShops later calls
        // shopType.getType().
        shopType = (NewIndexType) getArguments().getSerializable("arg");
        tags = shopType != null ? shopType.getTags() : null;
        ((MainActivity)getActivity()).regionListeners.add(activityListener);

        // First load, using whatever region MainActivity currently holds.
        loadShops(((MainActivity)getActivity()).regionCode);
    }

    public void loadShops(String regionCode) {
        // A null or empty code gives typeId "0", and a non-empty code is stored unchanged; the
        // request itself still gets the raw regionCode.
        typeId = StringUtils.isNonEmpty(regionCode) ? regionCode : "0";
        NewIndexShopRequest request =
                new NewIndexShopRequest(shopType.getType(), "0", regionCode);
        // The handler is built around the request with onShopsLoaded as its callback before
        // execute sends the request.
        new MokaHttpResponseHandler(request, this::onShopsLoaded);
        MokaRestClient.execute(request);
    }

    void onShopsLoaded(BasicResponse response) {
        // The spinner is stopped whether the load succeeded or failed.
        swipeRefresh.setRefreshing(false);
        if (response.status == 0) {
            shops = ((NewIndexShopRequest.NewIndexShopResponse) response).shops;
            if (shops != null) {
                // Empty sections are collected first and removed in a second pass, so the list is
                // not changed while the index loop walks it. Example: sections A (3 items), B
                // (empty) and C (null lists) leave only A.
                List<NewIndexShop> temp = new ArrayList<>();
                for (int i = 0; i < shops.size(); i++) {
                    if (shops.get(i).getLists() == null || shops.get(i).getLists().size() == 0) {
                        temp.add(shops.get(i));
                    }
                }

                for (int i = 0; i < temp.size(); i++) {
                    shops.remove(temp.get(i));
                }
            }

            // The whole list is redrawn; if shops came back null, getItemCount returns 0.
            shopAdapter.notifyDataSetChanged();
        } else {
            // Any non-zero status shows the server's message as a short toast.
            Toast.makeText(MoKaApplication.getInstance(), response.msg, Toast.LENGTH_SHORT).show();
        }
    }

    private void initViews() {
        typeListView = (HorizontalListView) rootView.findViewById(R.id.horizon_listview);
        // The 5dp gap is converted to pixels by screen density; for example, density 2.0 gives
        // 10px.
        typeListView.setDividerWidth((int) (5 * MoKaApplication.screenDensity));
        typeListView.setOnItemClickListener(this::onTypeClick);
        typeAdapter = new TypeAdapter();
        typeListView.setAdapter(typeAdapter);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_widget);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefresh.setOnRefreshListener(this::refreshShops);
        shopRecycler = (RecyclerView) rootView.findViewById(R.id.recyleview);
        // Rows are separated by a 10dp divider in the default background colour.
        ListDividerDecoration listDividerItemDecoration = new ListDividerDecoration(1)
                .setDividerSize((int) (10 * MoKaApplication.screenDensity))
                .setColor(getResources().getColor(R.color.default_background));

        shopRecycler.addItemDecoration(listDividerItemDecoration);
        shopRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        shopAdapter = new ShopTagAdapter();
        shopRecycler.setAdapter(shopAdapter);
        shopRecycler.setItemAnimator(new DefaultItemAnimator());

    }

    /**
     * position indexes tags directly, the same list and order that TypeAdapter shows.
     */
    final void onTypeClick(com.bravinix.library.uicomp.widget.listview.horizontal.AdapterView<?> parent, View view, int position, long id) {
        getActivity().startActivity(ShopSecondListActivity.newIntent(getActivity(), tags.get(position), shopType.getType(), typeId, null, false));
    }

    /**
     * Feeds the tag strip from tags; both item and id are simply the position.
     */
    class TypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return tags == null ? 0 : tags.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the holder stored in the view's tag, so the lookup by id runs only when a new
            // view is inflated.
            TypeViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new TypeViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_shop_type, null);

                viewHolder.typeName = (TextView) convertView.findViewById(R.id.tv_type_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (TypeViewHolder) convertView.getTag();
            }

            viewHolder.typeName.setText(tags.get(position));

            return convertView;
        }
    }

    /**
     * One row per shop section; because the adapter is untyped, onBindViewHolder casts to
     * TagViewHolder, the only holder type it creates.
     */
    class ShopTagAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createTagViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindTag((TagViewHolder) holder, position);
        }


        public TagViewHolder createTagViewHolder(ViewGroup parent, int viewType) {
            return new TagViewHolder(LayoutInflater.from(getActivity())
                    .inflate(R.layout.item_shop, parent, false));
        }


        /**
         * Binds the tag image and name, then gives the row's item strip a new ShopItemAdapter over
         * that section's own list.
         */
        public void bindTag(TagViewHolder holder, final int position) {
            ImageLoader.getInstance().displayImage(shops.get(position).getTagImg(), holder.tagImage);
            holder.tagName.setText(shops.get(position).getTagName());
            holder.itemList.setDividerWidth((int) (5 * MoKaApplication.screenDensity));
            holder.itemList.setAdapter(new ShopItemAdapter(shops.get(position).getLists(), shops.get(position).getTagName()));
            // The lambda captures the section position so that a click inside the inner strip can
            // find its section.
            holder.itemList.setOnItemClickListener((parent, view, itemPosition, id) ->
                    onAlbumClick(position, parent, view, itemPosition, id));
        }


        @Override
        public int getItemCount() {
            return shops == null ? 0 : shops.size();
        }

        class TagViewHolder extends RecyclerView.ViewHolder {
            TextView tagName;
            HorizontalListView itemList;
            ImageView tagImage;

            TagViewHolder(View itemView) {
                super(itemView);
                tagName = (TextView) itemView.findViewById(R.id.tv_type_name);
                itemList = (HorizontalListView) itemView.findViewById(R.id.horizon_listview_item_shop);
                tagImage = (ImageView) itemView.findViewById(R.id.iv_type_img);

            }
        }

        /**
         * itemPosition indexes the same list shown by the inner ShopItemAdapter.
         */
        final void onAlbumClick(int position, com.bravinix.library.uicomp.widget.listview.horizontal.AdapterView<?> parent, View view, int itemPosition, long id) {
            startActivity(CameraSetActivity.createIntent(getActivity(), shops.get(position).getLists().get(itemPosition).getAlbumId()));
        }
    }
    /**
     * Holds both the album fields and the "more" view; getView shows one set and hides the other
     * for each cell.
     */
    static class ItemViewHolder{
        ImageView cover;
        TextView title;
        TextView price;
        View moreView;
    }
    /**
     * Adapter for one section's item strip; tagTitle is passed on when "more" is tapped.
     */
    class ShopItemAdapter extends BaseAdapter {
        String tagTitle;
        List<NewIndexShop.ListsBean> lists;

        /**
         * Adds the placeholder to the list it was given, so the section's list inside shops grows
         * by one. On a rebind, the contains check keeps a second copy from being added. Example: 4
         * albums show as 5 cells, the last being "more".
         */
        ShopItemAdapter(List<NewIndexShop.ListsBean> beans, String tagTitle) {
            this.tagTitle = tagTitle;
            this.lists = beans;

            if (!this.lists.contains(placeholderItem)) {
                this.lists.add(placeholderItem);
            }
        }

        @Override
        public int getCount() {
            return lists == null ? 0 : lists.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_shop_horitem, null);
                viewHolder = new ItemViewHolder();
                viewHolder.title = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.cover = (ImageView) convertView.findViewById(R.id.iv_cover);
                viewHolder.price = (TextView) convertView.findViewById(R.id.money);
                viewHolder.moreView = convertView.findViewById(R.id.ll_more);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ItemViewHolder) convertView.getTag();
            }
            // Compares by identity against the single shared placeholder instance.
            if (placeholderItem == lists.get(position)) {
                viewHolder.moreView.setVisibility(View.VISIBLE);
                viewHolder.title.setVisibility(View.GONE);
                viewHolder.price.setVisibility(View.GONE);
                viewHolder.cover.setVisibility(View.GONE);

                // The "more" cell handles its own click, which opens the second list for this
                // section's title.
                viewHolder.moreView.setOnClickListener(this::onMoreClick);

            } else {
                viewHolder.moreView.setVisibility(View.GONE);
                viewHolder.title.setVisibility(View.VISIBLE);
                viewHolder.price.setVisibility(View.VISIBLE);
                viewHolder.cover.setVisibility(View.VISIBLE);

                // The cover URL is requested with a fixed size suffix appended.
                ImageLoader.getInstance().displayImage(lists.get(position).getCoverUrl() + "@250w_250h_1o", viewHolder.cover);

                viewHolder.title.setText(lists.get(position).getTitle());
                viewHolder.price.setText(lists.get(position).getPrice());
            }

            return convertView;
        }

        /**
         * Opens the second list filtered by this section's tag title, the shop type and typeId.
         */
        final void onMoreClick(View view) {
            getActivity().startActivity(ShopSecondListActivity.newIntent(getActivity(), tagTitle, shopType.getType(),
                    typeId, null, false));
        }
    }

    /**
     * Swipe-refresh path; the completion callback fires as soon as the request is sent.
     */
    final void refreshShops() {
        loadShops(((MainActivity)getActivity()).regionCode);
        refreshListener.onRefreshComplete();
    }
    /**
     * Pull-to-refresh path; it does the same work as refreshShops.
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        loadShops(((MainActivity)getActivity()).regionCode);
        refreshListener.onRefreshComplete();
    }

    /**
     * Unregisters the listener added in loadArguments, so MainActivity no longer calls into this
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ((MainActivity)getActivity()).regionListeners.remove(activityListener);
    }

    class TypeViewHolder {
        TextView typeName;
    }
}
