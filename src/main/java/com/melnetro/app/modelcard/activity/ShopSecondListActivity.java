/*
 * A three-tab shop list in which radio buttons switch between three fragments, plus a filter
 * screen reached from the title bar. The launch Intent carries title, type, province, price and a
 * result-mode flag; the fragments get those extras, and the activity keeps the current filter map.
 * When the filter screen returns a map that differs from the current one, every registered
 * SelectionListener is told the selection changed. In result mode the price seeds the filter, and
 * the right button closes the screen instead of opening the filter.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.fragment.FragmentNewPeopleShop;
import com.melnetro.app.modelcard.fragment.FragmentSuperSelectShop;
import com.melnetro.app.modelcard.fragment.FragmentWeekShop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ShopSecondListActivity extends BaseFragmentGroupActivity implements View.OnClickListener {

    @BindView(R.id.tv_title_bar_title)
    TextView mTitleView;

    @BindView(R.id.ib_title_bar_right)
    ImageButton mRightButton;

    @BindView(R.id.group_top)
    RadioGroup mRadioGroup;

    @BindView(R.id.radioButton1)
    RadioButton mRadioButton1;

    private boolean showResult;

    private String money;
    /**
     * Null until either result mode seeds it with "price" or the first filter result is stored.
     * updateFilter relies on that null check to choose its branch.
     */
    public Map<String, String> filterParams; // 筛选参数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_second);
        ButterKnife.bind(this);
        readIntentExtras();
        initViews();
    }

    private void readIntentExtras() {
        showResult = getIntent().getBooleanExtra("EXTRA_SHOW_RESULT", false);
        money = getIntent().getStringExtra("extra_money");
        if (showResult) {
            filterParams = new HashMap<>();
            filterParams.put("price", money);
        }
    }

    /**
     * Returned by getListeners as the same mutable list. onActivityResult notifies every entry,
     * and onDestroy clears it.
     */
    private List<SelectionListener> listeners = new ArrayList<>();

    private void initViews() {
        findViewById(R.id.ib_title_bar_left).setOnClickListener(this);
        mRightButton.setImageResource(R.drawable.search);
        mRightButton.setVisibility(View.VISIBLE);
        String title = getIntent().getStringExtra("extra_title");
        // The title changes only for the "不限" case, to "筛选结果". Any other title leaves the layout's
        // text in place.
        if (title.equals("不限")) {
            mTitleView.setText("筛选结果");
        }
        if (showResult) {
            // In result mode this screen was opened from a filter, so the search button just
            // closes it.
            mRightButton.setOnClickListener(v -> onBackClick(v));
        } else {
            mRightButton.setOnClickListener(this);
        }

        // Checking the first tab before attaching the listener does not fire onTabChecked; the
        // first tab comes from showDefaultFragment.
        mRadioButton1.setChecked(true);
        mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> onTabChecked(group, checkedId));

    }

    @Override
    protected void showDefaultFragment() {
        showFragment(FRAGMENT_INDEX_TALKS);
    }


    private static final int FRAGMENT_INDEX_TALKS = 0;
    private static final int FRAGMENT_INDEX_TOPICS = 1;
    private static final int FRAGMENT_INDEX_SHOST = 2;


    @Override
    protected Class<? extends Fragment> getFragmentClass(int i) {
        // Any index other than 0, 1 or 2 returns null.
        Class<? extends Fragment> claz = null;
        switch (i) {
            case FRAGMENT_INDEX_TALKS:
                claz = FragmentSuperSelectShop.class;
                break;
            case FRAGMENT_INDEX_TOPICS:
                claz = FragmentWeekShop.class;
                break;
            case FRAGMENT_INDEX_SHOST:
                claz = FragmentNewPeopleShop.class;
                break;
        }
        return claz;
    }

    @Override
    protected Bundle getFragmentArgs(int i) {
        // All three tabs get the same launch extras, regardless of index.
        Bundle args = new Bundle();
        args.putString("extra_title", getIntent().getStringExtra("extra_title"));
        args.putString("extra_type", getIntent().getStringExtra("extra_type"));
        args.putString("extra_province", getIntent().getStringExtra("extra_province"));
        args.putBoolean("EXTRA_SHOW_RESULT", getIntent().getBooleanExtra("EXTRA_SHOW_RESULT", false));
        return args;
    }

    @Override
    protected int getContainerId(int i) {
        return R.id.fragment_stub;
    }

    public List<SelectionListener> getListeners() {
        return listeners;
    }

    void onBackClick(View v) {
        finish();
    }

    void onTabChecked(RadioGroup group, int checkedId) {
        switch (checkedId) {
            // Both the view ids and the plain values 2 and 3 map to tabs. Any other id, including
            // radioButton1, shows the first tab.
            case R.id.radioButton3:
            case 3:
                showFragment(FRAGMENT_INDEX_SHOST);
                break;
            case R.id.radioButton2:
            case 2:
                showFragment(FRAGMENT_INDEX_TOPICS);
                break;
            default:
                showFragment(FRAGMENT_INDEX_TALKS);
        }
    }


    public static Intent newIntent(Context context, String title, String type, String province, String money, boolean showResult) {
        Intent i = new Intent(context, ShopSecondListActivity.class);
        i.putExtra("extra_title", title);
        i.putExtra("extra_type", type);
        i.putExtra("extra_province", province);
        i.putExtra("EXTRA_SHOW_RESULT", showResult);
        i.putExtra("extra_money", money);
        return i;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_title_bar_left:
                finish();
                break;
            case R.id.ib_title_bar_right:
                // Request code 1 matches the check in onActivityResult. The filter screen gets the
                // launch title.
                startActivityForResult(ShopSecondSelectActivity.createIntentWithTitle(this, getIntent().getStringExtra("extra_title")), 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            // The returned map is cast unchecked. Listeners are called only when updateFilter
            // reports a change.
            if (updateFilter((Map<String, String>) data.getSerializableExtra("extra_selectmap"))) {
                for (SelectionListener listener : listeners) {
                    listener.onSelectionChanged(true);
                }
            }

        }
    }

    /**
     * On the first result the new map is adopted as is, and it counts as a change only if some
     * value is not "0". For example, {"price":"0"} returns false and {"price":"100"} returns true.
     * Afterwards, each key in the stored map is compared with the new map; the first difference
     * replaces the whole map and returns true. Keys found only in the new map are not compared, so
     * if only they differ, the result is false and the old map stays.
     */
    public boolean updateFilter(Map<String, String> filter) {
        if (null == filterParams) {
            // init
            filterParams = filter;
            Iterator it = filterParams.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                // A null value in the new map would throw here.
                if (!entry.getValue().equals("0")) {
                    return true;
                }
            }

            return false;
        } else {
            // update
            for (Map.Entry<String, String> entry : filterParams.entrySet()) {
                if (!entry.getValue().equals(filter.get(entry.getKey()))) {
                    filterParams = filter;
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        // The radio buttons are removed and the listeners dropped before super.onDestroy, so no
        // tab change or notification reaches the fragments after this point.
        mRadioGroup.removeAllViews();
        this.listeners.clear();
        super.onDestroy();
    }

    public interface SelectionListener {
        void onSelectionChanged(boolean b);
    }
}
