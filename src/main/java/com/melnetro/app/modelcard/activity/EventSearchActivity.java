/*
 * Collects event-search filters (region, sex, user type, payment, sort order) and hands them back
 * to the caller as string extras on a RESULT_OK intent. onResume binds the views and sets default
 * codes once, then reloads the region from the login user on every resume. Radio changes update
 * the string fields through onCheckedChanged, and the confirm button packs them under "mProvince",
 * "mCity" and the other "m" keys. The BaseFragmentGroupActivity hooks return null, 0 and a bundle
 * with one "test" entry, and nothing here calls showFragment.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.constants.NetConstants;
import com.melnetro.app.modelcard.model.UserModel;
import com.melnetro.app.modelcard.model.entity.User;

/**
 * ClassName: EventSearchActivity. <br/>
 * Description: 活动搜索筛选页面<br/>
 */
public class EventSearchActivity extends BaseFragmentGroupActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Guards the one-time setup in onResume so the defaults do not overwrite the user's radio
     * choices when the activity comes back to the foreground.
     */
    private boolean				  hasLoaded	   = false;
    protected int				  pageIndex	   = 0;
    protected int				  pageSize	   = 20;

    /* DATA */
    private User				  currentUser;
    /**
     * Region ids taken from the login user, or "" when initFilterState rejects them; "" sends no
     * region filter.
     */
    private String				  province;
    private String				  city;
    /**
     * sex, userType, payment and order hold the string codes written by onCheckedChanged and
     * passed back unchanged as extras.
     */
    private String				  sex;
    private String				  userType;
    private String				  keywords;
    private String				  payment;
    private String				  order;

    /* UI */
    private TextView			  titleText;
    private RelativeLayout		  cityLayout;
    private TextView			  cityText;
    private RadioGroup			  orderGroup;
    private RadioGroup			  costGroup;
    private RadioGroup			  statusGroup;
    private RadioGroup			  sexGroup;
    private Button				  confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound in onResume, not here, so nothing may touch the UI fields before the
        // first resume.
        setContentView(R.layout.activity_event_search);
    }

    /**
     * Runs initViews and sets the defaults below on the first resume only; later returns to the
     * foreground keep the choices the user made. initFilterState runs on every resume, so the
     * region picked in the region picker, which it stores in the login user, is read back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!hasLoaded) {
            hasLoaded = true;
            initViews();
            sex = "0";// 性别(不限0, 男1, 女2)

            userType = "1";// 状态(模特 1, 摄影师 2, 化妆师 3)
            // "" is the same value the not-limited payment radio writes.
            payment = "";
            order = "1";// 1 按发布时间排序，2 按活动时间排序
        }
        initFilterState();
    }

    /**
     * All four radio groups share one listener, and onCheckedChanged tells their buttons apart by
     * checkedId alone.
     */
    private void initViews() {
        titleText = (TextView) findViewById(R.id.tv_title_bar_title);
        ((TextView) findViewById(R.id.tv_title_left_cancel)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_title_left_cancel)).setOnClickListener(this);
        titleText.setText(getString(R.string.event_change));

        cityLayout = (RelativeLayout) findViewById(R.id.rel_city);
        cityLayout.setOnClickListener(this);
        cityText = (TextView) findViewById(R.id.tv_location_ctiy);
        orderGroup = (RadioGroup) findViewById(R.id.rdg_order);
        costGroup = (RadioGroup) findViewById(R.id.rdg_cost);
        statusGroup = (RadioGroup) findViewById(R.id.rdg_status);
        sexGroup = (RadioGroup) findViewById(R.id.rdg_sex);
        orderGroup.setOnCheckedChangeListener(this);
        costGroup.setOnCheckedChangeListener(this);
        statusGroup.setOnCheckedChangeListener(this);
        sexGroup.setOnCheckedChangeListener(this);
        confirmButton = (Button) findViewById(R.id.btn_ensure);
        confirmButton.setOnClickListener(this);
    }

    private void initFilterState() {
        currentUser = MoKaApplication.getInstance().getLoginUser();
        // Without a logged-in user the location fields stay null and the city label keeps its layout text.
        if (isFinishing() || currentUser == null) return;
        province = currentUser.getProvince();
        city = currentUser.getCity();
        // A province that fails the UserModel.isNoInteger check clears both ids. A passing
        // province with a failing city keeps the province id and shows only its name. Only when
        // both pass does the label read "province-city".
        if (!UserModel.isNoInteger(province)) {
            province = "";
            city = "";
            cityText.setText("不限");
        } else {
            if (!UserModel.isNoInteger(city)) {
                cityText.setText(UserModel.getProvinceNameById(province));
                city = "";
            } else {
                cityText.setText(UserModel.getProvinceNameById(province) + "-" + UserModel.getCityNameById(city));
            }
        }
    }

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, EventSearchActivity.class);
        return intent;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // onActivityResult does not inspect this request, so the chosen region reaches this
            // screen only through initFilterState on the next resume.
            case R.id.rel_city:
                // The request code is 201.
                startActivityForResult(RegionActivity.getStartIntent(EventSearchActivity.this, NetConstants.USER_ATTRIBUTE_TYPE_REGION_SEARCH_EVENT), 201);
                break;
            // Every extra is a String; keywords is not assigned anywhere in this class, so
            // "mKeywords" carries null.
            case R.id.btn_ensure:
                Intent intent = new Intent();
                intent.putExtra("mProvince", province);
                intent.putExtra("mCity", city);
                intent.putExtra("mSex", sex);
                intent.putExtra("mUserType", userType);
                intent.putExtra("mKeywords", keywords);
                intent.putExtra("mPayment", payment);
                intent.putExtra("mOrder", order);
                setResult(RESULT_OK, intent);
                finish();
                break;
            // Finishes without setResult, so the caller gets RESULT_CANCELED and no filter extras.
            case R.id.tv_title_left_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The switch ignores which group fired because each button id belongs to one group. A cleared
     * group reports -1, which falls to default and leaves the fields unchanged.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rdb_order_release_time:
                order = "1";
                break;
            case R.id.rdb_order_evnet_time:
                order = "2";
                break;
            case R.id.rdb_talk_price_not_limited:
                payment = "";
                break;
            case R.id.rdb_talk_price:
                payment = "0";
                break;
            case R.id.rdb_bid_price:
                payment = "400";
                break;
            case R.id.rdb_status_modle:
                userType = "1";
                break;
            case R.id.rdb_seatus_cameraman:
                userType = "2";
                break;
            case R.id.rdb_status_dresser:
                userType = "3";
                break;
            case R.id.rdb_sex_notlimited:
                sex = "0";
                break;
            case R.id.rdb_sex_female:
                sex = "2";
                break;
            case R.id.rdb_sex_male:
                sex = "1";
                break;
            default:
                break;
        }
    }

    /**
     * Only forwards to the superclass; the region result is not read here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void showDefaultFragment() {

    }

    @Override
    protected Class<? extends Fragment> getFragmentClass(int position) {
        return null;
    }

    @Override
    protected Bundle getFragmentArgs(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("test", "test");
        return bundle;
    }

    @Override
    protected int getContainerId(int position) {
        return 0;
    }
}
