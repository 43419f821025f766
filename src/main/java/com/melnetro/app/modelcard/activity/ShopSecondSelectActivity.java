/*
 * Lets the user pick one value in each condition group fetched from the server, then either
 * returns the choices to the caller or opens the shop list with them. onCreate binds the views,
 * sets up the outer list and sends the request. The response fills selectEntities and seeds
 * selectedValues and selectedPositions, which the nested adapters read when drawing and write on
 * clicks. Row 0, and row 1 in filter mode, also open region and type pickers. Their results
 * rewrite the first item of that row's grid through conditionAdapters. The mode comes from the
 * extra_is_show_type flag that the two intent factories set.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.model.entity.ShopSelectEntity;
import com.melnetro.app.modelcard.request.SearchConditionRequest;
import com.melnetro.app.modelcard.util.StringUtils;
import com.melnetro.app.modelcard.widget.GridViewInScroller;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopSecondSelectActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_title_bar_title)
    TextView mTitleView;

    @BindView(R.id.list_view)
    ListView mListView;
    @BindView(R.id.tv_submit)
    TextView mSumitView;

    private ConditionGroupAdapter groupAdapter;

    /**
     * The condition groups shown, one outer list row each. It is null until the response arrives,
     * and getCount treats that as zero rows.
     */
    private ArrayList<ShopSelectEntity> selectEntities;
    /**
     * Maps each group key to the id string of its chosen value, seeded with "0" per group. In
     * filter mode it may also hold a "type" entry written by the type picker result, which any
     * grid click removes.
     */
    private Map<String, String> selectedValues = new HashMap<>();
    /**
     * Maps each group key to the index of the highlighted item in that group's grid.
     * ConditionAdapter unboxes this value, so the key of every group shown must be present.
     */
    private Map<String, Integer> selectedPositions = new HashMap<>();

    /**
     * True in filter mode, where all groups are kept, row 1 gets a type picker and submit opens
     * the shop list instead of returning a result.
     */
    private boolean showType = false;
    /**
     * Maps an outer row position to its grid adapter. getView fills it, and it is reused so picker
     * results can edit and refresh a row's grid.
     */
    private Map<Integer,ConditionAdapter> conditionAdapters= new HashMap<>();

    /**
     * Type id from the type picker. Submit falls back to "0" when selectedValues has no "type"
     * entry.
     */
    private String shopType;
    /**
     * Tag text from the type picker. A click in row 1's grid clears it, so submit then derives the
     * tag from the grid instead.
     */
    private String shopTag;
    private String shopName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_select);
        ButterKnife.bind(this);
        initViews();
        // The request is sent after initViews so that groupAdapter exists when the response calls
        // notifyDataSetChanged.
        requestShopSelects();
    }

    private void requestShopSelects() {
        // Read here, before the request, because the response handler uses showType to decide
        // which groups to keep.
        showType = getIntent().getBooleanExtra("extra_is_show_type", false);
        SearchConditionRequest request = new SearchConditionRequest();
        // Ties this request to handleShopSelectResponse, which receives its response.
        new MokaHttpResponseHandler(request, this::handleShopSelectResponse);
        MokaRestClient.execute(request);
    }

    void handleShopSelectResponse(BasicResponse basicResponse) {

        // Status 0 counts as success. Any other status shows the server message and leaves
        // selectEntities as it was.
        if (basicResponse.status == 0) {
            SearchConditionRequest.SearchConditionResponse response =
                    (SearchConditionRequest.SearchConditionResponse) basicResponse;
            if (!showType) {
                // the second condition group is only shown in filter mode
                selectEntities=new ArrayList<>();
                // Example: groups [A, B, C, D] become [A, C, D], so index 1 in this mode is the
                // server's third group.
                for (int i = 0; i < response.shopSelects.size(); i++) {
                    if (i != 1) {
                        selectEntities.add(response.shopSelects.get(i));
                    }
                }
            } else {
                selectEntities = response.shopSelects;
            }

            // Every kept group starts at its first item with value "0", which also gives
            // ConditionAdapter a position to compare against.
            for (int i=0;i<selectEntities.size();i++){
                selectedPositions.put(selectEntities.get(i).getKey(),0);
                selectedValues.put(selectEntities.get(i).getKey(),"0");
            }
            groupAdapter.notifyDataSetChanged();

        } else {
            Toast.makeText(this, basicResponse.msg, Toast.LENGTH_SHORT).show();
        }
    }

    private void initViews() {
        findViewById(R.id.ib_title_bar_left).setOnClickListener(this);
        mSumitView.setOnClickListener(this);
        mTitleView.setText(getIntent().getStringExtra("extra_title"));
        groupAdapter = new ConditionGroupAdapter();
        mListView.setAdapter(groupAdapter);
    }

    public static Intent createIntentWithTitle(Context context, String name) {
        Intent intent = new Intent(context, ShopSecondSelectActivity.class);
        intent.putExtra("extra_title", name);
        intent.putExtra("extra_is_show_type", false);
        return intent;
    }

    public static Intent createFilterIntent(Context context) {
        Intent intent = new Intent(context, ShopSecondSelectActivity.class);
        intent.putExtra("extra_title", "筛选");
        intent.putExtra("extra_is_show_type", true);
        return intent;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_title_bar_left) {
            finish();
        } else if (v.getId() == R.id.tv_submit) {
            if (!showType) {
                Intent intent = new Intent();
                // HashMap is Serializable, so the caller receives the whole key-to-id map under
                // extra_selectmap.
                intent.putExtra("extra_selectmap", (Serializable) selectedValues);
                setResult(RESULT_OK, intent);
                finish();

            } else {
                String tag = shopTag;
                // Runs when no tag came from the type picker, or a row 1 click cleared it. The
                // label of the last row 1 item whose id equals the stored value wins, else "不限"
                // stays. Example: stored "3" with item ids "0", "3" picks the second item's text.
                if (!StringUtils.isNonEmpty(tag)) {
                    String selectedId = selectedValues.get(selectEntities.get(1).getKey());
                    tag = "不限";
                    for (int index = 0; index < selectEntities.get(1).getValues().size(); index += 1) {
                        tag = selectEntities.get(1).getValues().get(index).getId().equals(selectedId) ? selectEntities.get(1).getValues().get(index).getTxt() : tag;
                    }
                }
                // A grid click removes "type", so after any click the list is opened with type
                // "0".
                if (!selectedValues.containsKey("type")) {
                    shopType = "0";
                }

                // Needs at least three groups. It passes the tag, the type and the stored values
                // of rows 0 and 2.
                startActivity(ShopSecondListActivity.newIntent(this, tag, shopType, selectedValues.get(selectEntities.get(0).getKey()), selectedValues.get(selectEntities.get(2).getKey()), true));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 111 && resultCode == RESULT_OK) {
            if (data != null) {
                // The city id arrives as an int that defaults to 0, and -1 is mapped to "0", the
                // same as an unset value.
                String cityId=String.valueOf(data.getIntExtra(RegionActivity.cityIdKey, 0));
                if (cityId.equals("-1")){
                    cityId="0";
                }
                // Selecting position 0 and overwriting item 0's text and id makes row 0's first
                // chip show the chosen city and stand for it. This needs row 0's adapter to exist
                // already, which getView creates.
                selectedValues.put(selectEntities.get(0).getKey(), cityId);
                selectedPositions.put(selectEntities.get(0).getKey(),0);
                conditionAdapters.get(0).values.get(0).setTxt(data.getStringExtra(RegionActivity.cityKey));
                conditionAdapters.get(0).values.get(0).setId(cityId);
                conditionAdapters.get(0).notifyDataSetChanged();
            }
        } else if (requestCode == 112 && resultCode == RESULT_OK) {
            if (data != null) {
                // Reached only from row 1's more button, which getView shows only in filter mode.
                shopTag = data.getStringExtra("extra_shop_tag");
                shopType = data.getStringExtra("extra_shop_type");
                shopName = data.getStringExtra("extra_shop_name");
                // Row 1's value becomes the tag text and the type id goes under "type". Item 0 of
                // row 1 is relabelled with the tag and becomes the selected item.
                selectedValues.put(selectEntities.get(1).getKey(), shopTag);
                selectedValues.put("type", shopType);
                selectedPositions.put(selectEntities.get(1).getKey(), 0);
                conditionAdapters.get(1).values.get(0).setTxt(shopTag);
                conditionAdapters.get(1).values.get(0).setId(shopType);
                conditionAdapters.get(1).notifyDataSetChanged();
            }
        }
    }


    /**
     * Outer list adapter with one row per condition group. Each row has a title, an optional more
     * button and a grid of values.
     */
    class ConditionGroupAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return selectEntities == null ? 0 : selectEntities.size();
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
            ConditionGroupHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(ShopSecondSelectActivity.this)
                        .inflate(R.layout.item_select_shop_second, null);
                holder = new ConditionGroupHolder();
                holder.gridView = (GridViewInScroller) convertView.findViewById(R.id.gridview);
                holder.titleView = (TextView) convertView.findViewById(R.id.text_view);
                holder.moreButton = (TextView) convertView.findViewById(R.id.goto_more);
                convertView.setTag(holder);
            } else {
                holder = (ConditionGroupHolder) convertView.getTag();
            }
            // Visibility is set on every bind because rows are recycled; a reused row 0 view would
            // otherwise keep its visible button.
            if (position == 0) {
                holder.moreButton.setVisibility(View.VISIBLE);
                holder.moreButton.setOnClickListener(this::openRegionPicker);
            } else if (showType && position == 1) {
                holder.moreButton.setVisibility(View.VISIBLE);
                holder.moreButton.setOnClickListener(this::openTypePicker);
            } else {
                holder.moreButton.setVisibility(View.GONE);
            }
            holder.titleView.setText(selectEntities.get(position).getTitle());
            ConditionAdapter adapter;
            // Reusing the stored adapter keeps the picker edits made to item 0 and avoids building
            // a new grid adapter on every bind.
            if(conditionAdapters.get(position)!=null){
                adapter= conditionAdapters.get(position);
            }else {
                adapter = new ConditionAdapter(selectEntities.get(position).getValues(),
                        selectEntities.get(position).getKey());
                conditionAdapters.put(position, adapter);
            }
            holder.gridView.setAdapter(adapter);
            conditionAdapters.put(position, adapter);
            // The lambda captures this row's position and adapter so a click updates the right
            // group.
            holder.gridView.setOnItemClickListener((adapterView, itemView, itemPosition, itemId) ->
                    onConditionItemClick(position, adapter, adapterView, itemView, itemPosition, itemId));

            return convertView;
        }

        final void openRegionPicker(View view) {
            // onActivityResult matches 111 to read the city result.
            int requestCode = 111;
            startActivityForResult(RegionActivity.getStartIntent(ShopSecondSelectActivity.this,
                    1002),requestCode);
        }

        final void openTypePicker(View view) {
            // onActivityResult matches 112 to read the tag and type result.
            int requestCode = 112;
            startActivityForResult(ShopTypeSelectActivity.createIntent(ShopSecondSelectActivity.this),
                    requestCode);

        }

        /**
         * Example: clicking an item with id "5" at index 2 in row 0 stores "5" and index 2 under
         * row 0's key. The grid is then redrawn so the highlight moves.
         */
        final void onConditionItemClick(int position, ConditionAdapter conditionAdapter, AdapterView<?> parent, View view, int newPosition, long id) {

            // Removing "type" means a picked type no longer applies once any grid item is chosen.
            if (selectedValues != null && selectedValues.containsKey("type")) {
                selectedValues.remove("type");
            }
            if (position == 1) {
                shopTag = null;
            }
            selectedValues.put(selectEntities.get(position).getKey(),id+"");
            selectedPositions.put(selectEntities.get(position).getKey(),newPosition);
            conditionAdapter.notifyDataSetChanged();
        }
    }

    class ConditionGroupHolder {
        GridViewInScroller gridView;
        TextView titleView;
        TextView moreButton;
    }


    /**
     * Grid adapter for one group. It draws the group's values as chips and highlights the one at
     * the index selectedPositions holds for key.
     */
    class ConditionAdapter extends BaseAdapter {

        private String key;
        public List<ShopSelectEntity.ValuesBean> values;

        public ConditionAdapter(List<ShopSelectEntity.ValuesBean> values, String key
        ) {
            super();
            this.values = values;
            this.key = key;
        }

        @Override
        public int getCount() {
            return values == null ? 0 : values.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            // The value id must be a numeric string. It is parsed here, and onConditionItemClick
            // stores it as the selected id.
            return Long.parseLong(values.get(position).getId());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ConditionTextHolder textHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(ShopSecondSelectActivity.this)
                        .inflate(R.layout.item_sho_condition_grid_text, null);
                textHolder = new ConditionTextHolder();
                textHolder.nameView = (TextView) convertView.findViewById(R.id.text_name);
                // The padding is saved at inflation so that a recycled view can get it back after
                // being given the wide padding.
                textHolder.paddingLeft = textHolder.nameView.getPaddingLeft();
                textHolder.paddingTop = textHolder.nameView.getPaddingTop();
                textHolder.paddingRight = textHolder.nameView.getPaddingRight();
                textHolder.paddingBottom = textHolder.nameView.getPaddingBottom();
                convertView.setTag(textHolder);
            } else {
                textHolder = (ConditionTextHolder) convertView.getTag();
            }
            textHolder.nameView.setText(values.get(position).getTxt());

            // Labels of at most two characters after trimming get fixed 60-pixel side padding.
            // Longer labels get the saved padding back.
            if (values.get(position).getTxt().toString().trim().length() <= 2) {
                textHolder.nameView.setPadding(60, 1, 60, 1);
            } else {
                textHolder.nameView.setPadding(textHolder.paddingLeft, textHolder.paddingTop,
                        textHolder.paddingRight, textHolder.paddingBottom);
            }
            // The Integer from the map is unboxed, so a key missing from selectedPositions would
            // throw here.
            if (selectedPositions.get(key) == position) {
                textHolder.nameView.setTextColor(Color.WHITE);
                textHolder.nameView.setBackgroundResource(R.drawable.back_feed_cameraset_type);
            } else {
                textHolder.nameView.setTextColor(Color.parseColor("#999999"));
                textHolder.nameView.setBackgroundResource(R.drawable.dark_back_with_bord);
            }

            return convertView;
        }
    }

    /**
     * Holds the name view and the padding it had when inflated.
     */
    class ConditionTextHolder {
        TextView nameView;
        int paddingLeft;
        int paddingTop;
        int paddingRight;
        int paddingBottom;
    }

}
