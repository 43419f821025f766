/*
 * Shows a single-choice list of options for one search-filter attribute and stores the chosen row
 * index in the shared filter held by GlobalModel. onCreate reads the attribute type from the
 * intent extra written by createIntent, then picks a title and a string-array resource for that
 * type. FilterAdapter asks getCurrentValue for the stored index once, ticks that row, and records
 * each bound checkbox in checkBoxes. Tapping a row or its checkbox goes to selectItem, which
 * writes the row position through the matching filter setter, reports RESULT_OK and finishes, so
 * the caller re-reads the filter itself.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.constants.NetConstants;
import com.melnetro.app.modelcard.model.GlobalModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterConditionListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private ImageButton backButton;
    private TextView titleView;

    /**
     * Option labels shown by the adapter; the index of a label in this list is the value stored in
     * the filter.
     */
    private List<String> items;
    /**
     * Attribute type from the intent; -1 when the extra is missing, which matches no branch in
     * this class.
     */
    private int conditionType;
    /**
     * Checkbox last bound for each row position, filled by getView and walked by selectItem to
     * move the tick.
     */
    private Map<Integer, CheckBox> checkBoxes = new HashMap<Integer, CheckBox>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_profile_list);

        // The key must match the one createIntent writes.
        conditionType = getIntent().getIntExtra("user_attribute_type", -1);

        titleView = (TextView) findViewById(R.id.tv_title_bar_title);

        backButton = (ImageButton) findViewById(R.id.ib_title_bar_left);

        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);

        // Stays null when the type matches none of the branches below, and then the title is left
        // unset as well.
        String[] itemArray = null;

        // Filter attribute types: age, height, weight, bust, waist, hipline, foot size, leg length, hair, payment
        if (conditionType == NetConstants.USER_ATTRIBUTE_TYPE_AGE_FILTER) {
            titleView.setText(R.string.age);
            itemArray = getResources().getStringArray(R.array.age_filter);
        } else if (conditionType == NetConstants.USER_ATTRIBUTE_TYPE_HEIGHT_FILTER) {
            titleView.setText(R.string.height);
            itemArray = getResources().getStringArray(R.array.height_filter);
        } else if (conditionType == NetConstants.USER_ATTRIBUTE_TYPE_WEIGHT_FILTER) {
            titleView.setText(R.string.weight);
            itemArray = getResources().getStringArray(R.array.weight_filter);
        } else if (conditionType == NetConstants.USER_ATTRIBUTE_TYPE_BUST_FILTER) {
            titleView.setText(R.string.bust);
            itemArray = getResources().getStringArray(R.array.bust_filter);
        } else if (conditionType == NetConstants.USER_ATTRIBUTE_TYPE_WAIST_FILTER) {
            titleView.setText(R.string.waist);
            itemArray = getResources().getStringArray(R.array.waist_filter);
        } else if (conditionType == NetConstants.USER_ATTRIBUTE_TYPE_HIPLINE_FILTER) {
            titleView.setText(R.string.hipline);
            itemArray = getResources().getStringArray(R.array.hipline_filter);
        } else if (conditionType == NetConstants.USER_ATTRIBUTE_TYPE_FOOTSIZE_FILTER) {
            titleView.setText(R.string.foot_size);
            itemArray = getResources().getStringArray(R.array.foot_size_filter);
        } else if (conditionType == NetConstants.USER_ATTRIBUTE_TYPE_LEG_LENGTH_FILTER) {
            titleView.setText(R.string.leg_length);
            itemArray = getResources().getStringArray(R.array.leg_length_filter);
        } else if (conditionType == NetConstants.USER_ATTRIBUTE_TYPE_HAIR_FILTER) {
            titleView.setText(R.string.hair);
            itemArray = getResources().getStringArray(R.array.hair_filter);
        } else if (conditionType == NetConstants.USER_ATTRIBUTE_TYPE_PAYMENT_FILTER) {
            titleView.setText(R.string.payment);
            itemArray = getResources().getStringArray(R.array.payment_filter);
        }

        // An unknown type yields an empty list rather than null, so the adapter shows no rows.
        if (itemArray == null) {
            items = new ArrayList<String>();
        } else {
            // Arrays.asList wraps the resource array as a fixed-size list; items is only read
            // afterwards.
            items = Arrays.asList(itemArray);
        }

        ListView listView = (ListView) findViewById(R.id.listview);

        listView.setOnItemClickListener(this);

        // The adapter reads the current filter value in its constructor, so conditionType must
        // already be set, which happens above.
        listView.setAdapter(new FilterAdapter(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tag is the ViewHolder that ViewHolder.create put on the row view, carrying the
        // position that view currently shows.
        selectItem((ViewHolder) view.getTag());
    }

    /**
     * Writes the chosen position to the filter setter for conditionType, ticks only that row's
     * checkbox, then returns RESULT_OK and closes. For example, tapping the third age row stores 2
     * via setAge.
     */
    private void selectItem(ViewHolder holder) {
        // A row click and a checkbox click can both arrive; once finishing, later calls are
        // ignored so the filter is not written again.
        if (isFinishing()) return;
        if (holder == null) return;

        if (conditionType == NetConstants.USER_ATTRIBUTE_TYPE_AGE_FILTER) {
            GlobalModel.getInst().getFilter().setAge(holder.position);
        } else if (conditionType == NetConstants.USER_ATTRIBUTE_TYPE_HEIGHT_FILTER) {
            GlobalModel.getInst().getFilter().setHeight(holder.position);
        } else if (conditionType == NetConstants.USER_ATTRIBUTE_TYPE_WEIGHT_FILTER) {
            GlobalModel.getInst().getFilter().setWeight(holder.position);
        } else if (conditionType == NetConstants.USER_ATTRIBUTE_TYPE_BUST_FILTER) {
            GlobalModel.getInst().getFilter().setBust(holder.position);
        } else if (conditionType == NetConstants.USER_ATTRIBUTE_TYPE_WAIST_FILTER) {
            GlobalModel.getInst().getFilter().setWaist(holder.position);
        } else if (conditionType == NetConstants.USER_ATTRIBUTE_TYPE_HIPLINE_FILTER) {
            GlobalModel.getInst().getFilter().setHipline(holder.position);
        } else if (conditionType == NetConstants.USER_ATTRIBUTE_TYPE_FOOTSIZE_FILTER) {
            GlobalModel.getInst().getFilter().setFootSize(holder.position);
        } else if (conditionType == NetConstants.USER_ATTRIBUTE_TYPE_LEG_LENGTH_FILTER) {
            GlobalModel.getInst().getFilter().setLegLength(holder.position);
        } else if (conditionType == NetConstants.USER_ATTRIBUTE_TYPE_HAIR_FILTER) {
            GlobalModel.getInst().getFilter().setHair(holder.position);
        } else if (conditionType == NetConstants.USER_ATTRIBUTE_TYPE_PAYMENT_FILTER) {
            GlobalModel.getInst().getFilter().setPayment(holder.position);
        }

        // Every remembered checkbox except the chosen one is cleared; the comparison unboxes the
        // Integer key, so values are compared, not objects.
        for (Map.Entry<Integer,CheckBox> entry : checkBoxes.entrySet()) {
            if (entry.getKey() != holder.position) {
                entry.getValue().setChecked(false);
            } else {
                entry.getValue().setChecked(true);
            }
        }

        // The result carries no data; the caller reads the choice back from GlobalModel.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (R.id.ib_title_bar_left == id) {
            finish();
        }
    }

    /**
     * Builds one row per label; the ticked row is fixed when the adapter is made, which is enough
     * because any choice closes the screen.
     */
    class FilterAdapter extends BaseAdapter {
        private final Context context;
        private final int selectedPosition;

        public FilterAdapter(Context context) {
            this.context = context;
            // -1 for an unknown type, so no row position matches and none is ticked.
            this.selectedPosition = getCurrentValue();
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Recycles row views: a new view gets a ViewHolder stored as its tag, while a reused
            // view hands its holder back.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.listitem_profile, parent, false);

                holder = ViewHolder.create(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The position is rewritten on each bind, since a recycled holder may have shown
            // another row before.
            holder.position = position;

            holder.nameView.setText(items.get(position));

            holder.checkBox.setVisibility(View.VISIBLE);

            // A later bind of the same position replaces the entry for that key.
            checkBoxes.put(position, holder.checkBox);

            // Both branches are needed because a recycled checkbox keeps the checked state of the
            // row it showed before.
            if (position == selectedPosition) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            // Final copy for the click listener; it is the same holder object, so it reports
            // whatever position was bound last.
            final ViewHolder selected = holder;

            // The listener is replaced on each bind, so a click always acts on the holder of this
            // view.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setSelected(false);

                    selectItem(selected);
                }
            });

            return convertView;
        }

    }
    /**
     * Reads the stored index for conditionType from the shared filter, returning -1 when the type
     * matches no branch. With the hair filter holding 1, the second hair row is the one ticked.
     */
    private int getCurrentValue() {
        int id = -1;

        if (conditionType == NetConstants.USER_ATTRIBUTE_TYPE_AGE_FILTER) {
            id = GlobalModel.getInst().getFilter().getAge();
        } else if (conditionType == NetConstants.USER_ATTRIBUTE_TYPE_HEIGHT_FILTER) {
            id = GlobalModel.getInst().getFilter().getHeight();
        } else if (conditionType == NetConstants.USER_ATTRIBUTE_TYPE_WEIGHT_FILTER) {
            id = GlobalModel.getInst().getFilter().getWeight();
        } else if (conditionType == NetConstants.USER_ATTRIBUTE_TYPE_BUST_FILTER) {
            id = GlobalModel.getInst().getFilter().getBust();
        } else if (conditionType == NetConstants.USER_ATTRIBUTE_TYPE_WAIST_FILTER) {
            id = GlobalModel.getInst().getFilter().getWaist();
        } else if (conditionType == NetConstants.USER_ATTRIBUTE_TYPE_HIPLINE_FILTER) {
            id = GlobalModel.getInst().getFilter().getHipline();
        } else if (conditionType == NetConstants.USER_ATTRIBUTE_TYPE_FOOTSIZE_FILTER) {
            id = GlobalModel.getInst().getFilter().getFootSize();
        } else if (conditionType == NetConstants.USER_ATTRIBUTE_TYPE_LEG_LENGTH_FILTER) {
            id = GlobalModel.getInst().getFilter().getLegLength();
        } else if (conditionType == NetConstants.USER_ATTRIBUTE_TYPE_HAIR_FILTER) {
            id = GlobalModel.getInst().getFilter().getHair();
        } else if (conditionType == NetConstants.USER_ATTRIBUTE_TYPE_PAYMENT_FILTER) {
            id = GlobalModel.getInst().getFilter().getPayment();
        }
        return id;
    }

    /**
     * Row widgets plus the position currently bound, kept as the row view's tag so clicks can find
     * their row.
     */
    private static class ViewHolder {
        private TextView nameView;
        private CheckBox checkBox;
        private int position;

        public static ViewHolder create(View root) {
            ViewHolder holder = new ViewHolder();
            holder.nameView = (TextView) root.findViewById(R.id.tv_name);
            holder.checkBox = (CheckBox) root.findViewById(R.id.cb_tag);
            // This tag is what getView reuses on recycled views and what onItemClick reads.
            root.setTag(holder);
            return holder;
        }
    }

    /**
     * Builds the launch intent; key should be one of the filter type constants tested in onCreate,
     * otherwise the list is empty and no title is set.
     */
    public static Intent createIntent(Context context, int key) {
        Intent intent = new Intent(context, FilterConditionListActivity.class);
        intent.putExtra("user_attribute_type", key);
        return intent;
    }
}
