/*
 * Builds a pick list of user attribute values for one attribute type and records the choice either
 * on the logged-in user or in the global search filter. createIntent packs the type and source
 * into the intent, onCreate reads them back, picks the title and single or multi mode, seeds
 * selectedValues for tag types and loads the rows from UserModel. AttributeAdapter draws each row
 * and decides its check mark from selectedValues in multi mode or from currentAttributeValue
 * otherwise. onItemClick and the complete button in onClick then update the shared selectedValues
 * map and write the result.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.constants.NetConstants;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.UserModel;
import com.melnetro.app.modelcard.model.entity.UserAttribute;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Lets the user pick attribute values from a list. With sourceType 1 the choice is written to the
 * current user and saved; with sourceType 2 it goes into the global filter and the screen returns
 * RESULT_OK. The style and work tag types allow several values, confirmed with the complete
 * button; the other types apply the value as soon as a row is tapped.
 */
public class UserAtrributeListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Intent extra key for the source mode; onCreate falls back to 1 (user profile) when the extra
     * is absent.
     */
    public static String sourceTypeKey = "source_type";

    /**
     * Used as a set of attribute id strings, each key mapped to itself; it is read by getView for
     * the check marks and by both click handlers. Taps cap it at 5 entries, but loadSelectedTags
     * adds whatever was stored without a cap.
     */
    private Map<String, String> selectedValues;
    private AttributeAdapter adapter;
    private ImageButton backButton;
    private TextView titleView;
    private List<UserAttribute> attributes;
    private UserModel userModel;
    /**
     * Read from the "user_attribute_type" extra, defaulting to -1, which matches none of the title
     * branches and none of the write branches.
     */
    private int attributeType;
    /**
     * True only for the style and work tag types, profile or filter; it switches getView between
     * selectedValues and currentAttributeValue.
     */
    private boolean multiSelect;
    private Button completeButton;

    //1-normal choose,2-filter choose
    private int sourceType;

    /**
     * The order matters: multiSelect and selectedValues must be settled before the adapter is
     * attached, because getView reads both on the first draw.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile_list);
        userModel = new UserModel(this);
        selectedValues = new HashMap<String, String>();
        sourceType = getIntent().getIntExtra(sourceTypeKey, 1);
        attributeType = getIntent().getIntExtra("user_attribute_type", -1);
        titleView = (TextView) findViewById(R.id.tv_title_bar_title);
        backButton = (ImageButton) findViewById(R.id.ib_title_bar_left);
        completeButton = (Button) findViewById(R.id.btn_title_bar_right_btn);
        completeButton.setText(getString(R.string.complete));
        completeButton.setOnClickListener(this);
        ImageButton settingButton = (ImageButton) findViewById(R.id.ib_title_bar_right);

        settingButton.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);

        //load title by attributeType
        if (attributeType == NetConstants.USER_ATTRIBUTE_TYPE_FOOT_SIZE_PROFILE) {
            titleView.setText(R.string.foot_size);
        } else if (attributeType == NetConstants.USER_ATTRIBUTE_TYPE_STYLE_TAG_PROFILE ||
                attributeType == NetConstants.USER_ATTRIBUTE_TYPE_STYLE_TAG_FILTER) {
            titleView.setText(R.string.style_tag);
            completeButton.setVisibility(View.VISIBLE);
            multiSelect = true;
        } else if (attributeType == NetConstants.USER_ATTRIBUTE_TYPE_WORK_TAG_PROFILE ||
                attributeType == NetConstants.USER_ATTRIBUTE_TYPE_WORK_TAG_FILTER) {
            titleView.setText(R.string.work_tag);
            completeButton.setVisibility(View.VISIBLE);
            multiSelect = true;
        } else if (attributeType == NetConstants.USER_ATTRIBUTE_TYPE_HAIR_PROFILE) {
            titleView.setText(R.string.hair);
        } else if (attributeType == NetConstants.USER_ATTRIBUTE_TYPE_JOB_PROFILE || attributeType == NetConstants.USER_ATTRIBUTE_TYPE_JOB_FILTER) {
            titleView.setText(R.string.job);
        } else if (attributeType == NetConstants.USER_ATTRIBUTE_TYPE_MAJOR_PROFILE) {
            titleView.setText(R.string.major);
        }

        // Seeding the selection here, before the list exists, makes previously stored tags appear
        // checked immediately.
        if (multiSelect) {
            loadSelectedTags();
        }
        // The list may be null; getCount then reports 0 and the screen shows no rows.
        attributes = userModel.getUserAttributeList(attributeType);

        ListView listView = (ListView) findViewById(R.id.listview);
        adapter = new AttributeAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The holder is the row's view tag set in ItemHolder.create, and its attributeId is
        // whatever getView bound last, so it identifies the attribute currently shown in the
        // tapped row.
        ItemHolder holder = (ItemHolder) view.getTag();
        if (isFinishing() || holder == null) {
            return;
        }
        // Single-select profile types store the tapped id on the user, save and close. Tag types
        // only toggle the selection and return; the complete button saves them.
        if (1 == sourceType) {
            if (attributeType == NetConstants.USER_ATTRIBUTE_TYPE_FOOT_SIZE_PROFILE) {
                MoKaApplication.getInstance().getLoginUser().setFoot(holder.attributeId);
            } else if (attributeType == NetConstants.USER_ATTRIBUTE_TYPE_HAIR_PROFILE) {
                MoKaApplication.getInstance().getLoginUser().setHair(holder.attributeId);
            } else if (attributeType == NetConstants.USER_ATTRIBUTE_TYPE_JOB_PROFILE) {
                MoKaApplication.getInstance().getLoginUser().setJob(holder.attributeId);
            } else if (attributeType == NetConstants.USER_ATTRIBUTE_TYPE_MAJOR_PROFILE) {
                MoKaApplication.getInstance().getLoginUser().setMajor(holder.attributeId);
            } else if (attributeType == NetConstants.USER_ATTRIBUTE_TYPE_STYLE_TAG_PROFILE || attributeType == NetConstants.USER_ATTRIBUTE_TYPE_WORK_TAG_PROFILE) {
                if (holder.checkBox.isChecked()) {
                    holder.checkBox.setChecked(false);
                    holder.checkBox.setVisibility(View.GONE);
                    selectedValues.remove(String.valueOf(holder.attributeId));
                    adapter.notifyDataSetChanged();
                } else {
                    // Deselecting is always allowed, but adding is refused once 5 ids are held;
                    // with ids 1 to 5 selected, tapping a sixth row only shows the toast and
                    // leaves the map unchanged.
                    if (selectedValues.size() < 5) {
                        holder.checkBox.setChecked(true);
                        holder.checkBox.setVisibility(View.VISIBLE);
                        selectedValues.put(holder.attributeId, holder.attributeId);
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(this, R.string.toast_msg_max_choose_count_is_5, Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            }
            // Reached for every sourceType 1 type except the two profile tag types, so one tap
            // both stores the value above and saves the user through UserModel before closing.
            UserModel userModel = new UserModel(this);
            userModel.updateUser();
            finish();
        } else if (2 == sourceType) {
            if (attributeType == NetConstants.USER_ATTRIBUTE_TYPE_JOB_FILTER) {
                // -1 is kept when the id does not parse as an integer, so an id "12" stores 12 and
                // an id "abc" stores -1 in the filter.
                int jobId = -1;
                try {
                    jobId = Integer.valueOf(holder.attributeId);
                } catch (Exception ignore) {
                }
                GlobalModel.getInst().getFilter().setJob(jobId);
                // RESULT_OK tells the caller that the filter was changed and should be read again.
                setResult(RESULT_OK);
                finish();
            } else if (attributeType == NetConstants.USER_ATTRIBUTE_TYPE_STYLE_TAG_FILTER || attributeType == NetConstants.USER_ATTRIBUTE_TYPE_WORK_TAG_FILTER) {
                // The row whose id is NO_LIMIT_ID means "all". Tapping it clears every tag, and
                // getView then shows that row as checked.
                if (String.valueOf(GlobalModel.NO_LIMIT_ID).equals(holder.attributeId)) {
                    selectedValues.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    if (holder.checkBox.isChecked()) {
                        holder.checkBox.setChecked(false);
                        selectedValues.remove(String.valueOf(holder.attributeId));
                        adapter.notifyDataSetChanged();
                    } else {
                        if (selectedValues.size() < 5) {
                            holder.checkBox.setChecked(true);
                            selectedValues.put(holder.attributeId, holder.attributeId);
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(this, R.string.toast_msg_max_choose_count_is_5, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.ib_title_bar_left == id) {
            finish();
        } else if (R.id.btn_title_bar_right_btn == id) {
            if (2 == sourceType) {
                String[] values;
                // The selected keys are copied into an array in HashMap iteration order, which is
                // not the order of the taps. An empty selection still yields a zero-length array,
                // and that array is written to the filter, clearing the tag criterion.
                int length = selectedValues.size();
                values = new String[length];
                if (length != 0) {
                    Collection<String> valueList = selectedValues.keySet();
                    Iterator<String> iterator = valueList.iterator();
                    //selected value set to Filter
                    int i = 0;
                    while (iterator.hasNext()) {
                        String ele = iterator.next();
                        values[i] = ele;
                        i++;
                    }
                }
                // For any other type no filter field is written, yet the screen still returns
                // RESULT_OK.
                if (attributeType == NetConstants.USER_ATTRIBUTE_TYPE_WORK_TAG_FILTER) {
                    GlobalModel.getInst().getFilter().setWorkTag(values);
                } else if (attributeType == NetConstants.USER_ATTRIBUTE_TYPE_STYLE_TAG_FILTER) {
                    GlobalModel.getInst().getFilter().setStyleTag(values);
                }
                setResult(RESULT_OK);
                finish();
            } else if (1 == sourceType) {
                int length = selectedValues.size();
                // In profile mode an empty selection is refused with a toast and the screen stays
                // open.
                if (length == 0) {
                    Toast.makeText(this, R.string.toast_msg_not_null, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Keys are joined with commas, and a separator is added while i is below length -
                // 1; for the keys "3" and "8" the result is "3,8" or "8,3", depending on map
                // order.
                StringBuffer buffer = new StringBuffer();
                Collection<String> valueList = selectedValues.keySet();
                Iterator<String> iterator = valueList.iterator();
                int i = 0;
                while (iterator.hasNext()) {
                    String ele = iterator.next();
                    if (!TextUtils.isEmpty(ele)) {
                        buffer.append(ele);
                        if (i < length - 1) {
                            buffer.append(",");
                        }
                    }
                    i++;
                }
                // The style tag profile writes the joined string to the work style, the same field
                // loadSelectedTags splits on commas when the screen opens again.
                if (attributeType == NetConstants.USER_ATTRIBUTE_TYPE_STYLE_TAG_PROFILE) {
                    MoKaApplication.getInstance().getLoginUser().setWorkstyle(buffer.toString());
                } else if (attributeType == NetConstants.USER_ATTRIBUTE_TYPE_WORK_TAG_PROFILE) {

                }
                // Saving and closing happen after the user object has been updated, so updateUser
                // sees the new work style.
                UserModel userModel = new UserModel(this);
                userModel.updateUser();
                finish();
            }
        }
    }

    /**
     * Seeds the selection from the filter for the tag filter types, or from the user's
     * comma-separated work style for the style tag type; the work tag type starts empty. Empty
     * pieces are skipped, so "3,,8" yields 3 and 8, and an empty string yields nothing.
     */
    private void loadSelectedTags() {
        String[] selectedTags = null;
        if (attributeType == NetConstants.USER_ATTRIBUTE_TYPE_WORK_TAG_FILTER) {
            selectedTags = GlobalModel.getInst().getFilter().getWorkTag();
        } else if (attributeType == NetConstants.USER_ATTRIBUTE_TYPE_STYLE_TAG_FILTER) {
            selectedTags = GlobalModel.getInst().getFilter().getStyleTag();
        } else if (attributeType == NetConstants.USER_ATTRIBUTE_TYPE_WORK_TAG_PROFILE) {
            selectedTags = null;
        } else if (attributeType == NetConstants.USER_ATTRIBUTE_TYPE_STYLE_TAG_PROFILE) {
            String workTag = MoKaApplication.getInstance().getLoginUser().getWorkstyle();
            selectedTags = workTag.split(",");
        }
        if (selectedTags != null) {
            String tag;
            for (int i = 0; i < selectedTags.length; i++) {
                tag = selectedTags[i];
                if (!TextUtils.isEmpty(tag)) {
                    selectedValues.put(tag, tag);
                }
            }
        }
    }

    /**
     * Gives the stored value for the single-select types as a string, so getView can compare it
     * with each row id; numeric filter values are turned into text, for example job 12 becomes
     * "12". It returns "-1" when the type matches no branch.
     */
    private String currentAttributeValue() {
        String value = String.valueOf(-1);
        if (attributeType == NetConstants.USER_ATTRIBUTE_TYPE_AGE_FILTER) {
            value = String.valueOf(GlobalModel.getInst().getFilter().getAge());
        } else if (attributeType == NetConstants.USER_ATTRIBUTE_TYPE_HEIGHT_FILTER) {
            value = String.valueOf(GlobalModel.getInst().getFilter().getHeight());
        } else if (attributeType == NetConstants.USER_ATTRIBUTE_TYPE_WEIGHT_FILTER) {
            value = String.valueOf(GlobalModel.getInst().getFilter().getWeight());
        } else if (attributeType == NetConstants.USER_ATTRIBUTE_TYPE_BUST_FILTER) {
            value = String.valueOf(GlobalModel.getInst().getFilter().getBust());
        } else if (attributeType == NetConstants.USER_ATTRIBUTE_TYPE_WAIST_FILTER) {
            value = String.valueOf(GlobalModel.getInst().getFilter().getWaist());
        } else if (attributeType == NetConstants.USER_ATTRIBUTE_TYPE_HIPLINE_FILTER) {
            value = String.valueOf(GlobalModel.getInst().getFilter().getHipline());
        } else if (attributeType == NetConstants.USER_ATTRIBUTE_TYPE_FOOTSIZE_FILTER) {
            value = String.valueOf(GlobalModel.getInst().getFilter().getFootSize());
        } else if (attributeType == NetConstants.USER_ATTRIBUTE_TYPE_LEG_LENGTH_FILTER) {
            value = String.valueOf(GlobalModel.getInst().getFilter().getLegLength());
        } else if (attributeType == NetConstants.USER_ATTRIBUTE_TYPE_HAIR_FILTER) {
            value = String.valueOf(GlobalModel.getInst().getFilter().getLegLength());
        } else if (attributeType == NetConstants.USER_ATTRIBUTE_TYPE_PAYMENT_FILTER) {
            value = String.valueOf(GlobalModel.getInst().getFilter().getPayment());
        } else if (attributeType == NetConstants.USER_ATTRIBUTE_TYPE_JOB_FILTER) {
            value = String.valueOf(GlobalModel.getInst().getFilter().getJob());
        } else if (attributeType == NetConstants.USER_ATTRIBUTE_TYPE_JOB_PROFILE) {
            value = MoKaApplication.getInstance().getLoginUser().getJob();
        } else if (attributeType == NetConstants.USER_ATTRIBUTE_TYPE_FOOT_SIZE_PROFILE) {
            value = MoKaApplication.getInstance().getLoginUser().getFoot();
        } else if (attributeType == NetConstants.USER_ATTRIBUTE_TYPE_LEG_LENGTH_PROFILE) {
            value = MoKaApplication.getInstance().getLoginUser().getLeg();
        } else if (attributeType == NetConstants.USER_ATTRIBUTE_TYPE_HAIR_PROFILE) {
            value = MoKaApplication.getInstance().getLoginUser().getHair();
        } else if (attributeType == NetConstants.USER_ATTRIBUTE_TYPE_MAJOR_PROFILE) {
            value = MoKaApplication.getInstance().getLoginUser().getMajor();
        }
        return value;
    }

    /**
     * Caches a row's views and the id of the attribute it currently shows; create stores the
     * holder as the view tag so onItemClick can read it back.
     */
    private static class ItemHolder {
        private TextView nameView;
        private String attributeId;
        private CheckBox checkBox;

        public static ItemHolder create(View root) {
            ItemHolder holder = new ItemHolder();
            holder.nameView = (TextView) root.findViewById(R.id.tv_name);
            holder.checkBox = (CheckBox) root.findViewById(R.id.cb_tag);
            root.setTag(holder);
            return holder;
        }
    }

    /**
     * Draws one row per entry of attributes, using the position as the item id.
     */
    class AttributeAdapter extends BaseAdapter {
        private final Context context;

        public AttributeAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return attributes != null ? attributes.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return attributes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView keeps its holder, so every field is rebound below because the
            // row may now show a different attribute.
            ItemHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.listitem_profile, parent, false);
                holder = ItemHolder.create(convertView);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            // The id must be bound before the check logic below, which compares it and which
            // onItemClick later reads.
            holder.attributeId = attributes.get(position).getId();
            holder.nameView.setText(attributes.get(position).getName());
            if (multiSelect) {
                // In filter multi-select the first row is the "all" entry. It is checked only when
                // no tag is selected and its id is NO_LIMIT_ID.
                if (2 == sourceType && position == 0) {
                    String checkedAttribute = String.valueOf(GlobalModel.NO_LIMIT_ID);
                    //check "all"
                    if (selectedValues.size() > 0 || !checkedAttribute.equals(holder.attributeId)) {
                        holder.checkBox.setChecked(false);
                        holder.checkBox.setVisibility(View.GONE);
                    } else {
                        holder.checkBox.setChecked(true);
                        holder.checkBox.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Every other multi-select row is checked exactly when its id is a key in
                    // selectedValues.
                    if (selectedValues.containsKey(holder.attributeId)) {
                        holder.checkBox.setChecked(true);
                        holder.checkBox.setVisibility(View.VISIBLE);
                    } else {
                        holder.checkBox.setChecked(false);
                        holder.checkBox.setVisibility(View.GONE);
                    }
                }
            } else {
                // The stored value is fetched again for each row; only rows whose id equals it get
                // a visible check, so a value of "-1" matching no row leaves all rows unchecked.
                String currentValue = currentAttributeValue();
                if (attributes.get(position).getId().equals(currentValue)) {
                    holder.checkBox.setChecked(true);
                    holder.checkBox.setVisibility(View.VISIBLE);
                } else {
                    holder.checkBox.setChecked(false);
                    holder.checkBox.setVisibility(View.GONE);
                }
            }
            return convertView;
        }
    }

    /**
     * Produces the two extras onCreate reads; source should be 1 for profile editing or 2 for
     * filter editing.
     */
    public static Intent createIntent(Context context, int attributeType, int source) {
        Intent it = new Intent(context, UserAtrributeListActivity.class);
        it.putExtra("user_attribute_type", attributeType);
        it.putExtra(UserAtrributeListActivity.sourceTypeKey, source);
        return it;
    }
}
