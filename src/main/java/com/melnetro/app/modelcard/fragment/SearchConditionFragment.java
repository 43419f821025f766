/*
 * Collects search conditions and starts the search result screen, keeping every condition in one
 * Filter held by GlobalModel rather than in this fragment. Creating the view installs a new empty
 * Filter there, so each new view starts from default conditions. Tapping a condition row either
 * opens a sex dialog that writes to the filter directly, or starts a picker screen for a result,
 * after which RESULT_OK re-reads all labels from the shared filter. The search button copies the
 * typed name into the same filter before starting the results screen, which reads the filter from
 * GlobalModel.
 */
package com.melnetro.app.modelcard.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.FilterConditionListActivity;
import com.melnetro.app.modelcard.activity.RegionActivity;
import com.melnetro.app.modelcard.activity.SearchResultListActivity;
import com.melnetro.app.modelcard.activity.UserAtrributeListActivity;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.UserModel;
import com.melnetro.app.modelcard.model.entity.Filter;

/**
 * 筛选条件的类
 *
 */

public class SearchConditionFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Turns the filter's stored ids for sex, age, height and weight into the names shown on the
     * labels.
     */
    private UserModel mUserModel;
    private TextView mRegionView,mSexView,mAgeView,mHeightView,mWeightView;
    private TextView mNameView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Must be set before updateFilterLabels runs below, since every label except region is
        // filled through it.
        mUserModel = new UserModel(getActivity());
        Filter filter = new Filter();
        // Replacing the global filter here resets all conditions whenever this view is created
        // again, not only on first use.
        GlobalModel.getInst().setFilter(filter);
        View rootView = inflater.inflate(R.layout.fragment_search_condition, null);
        mNameView=(TextView) rootView.findViewById(R.id.et_name);
        mRegionView= (TextView) rootView.findViewById(R.id.tv_region);
        mSexView=(TextView) rootView.findViewById(R.id.tv_sex);
        mAgeView=(TextView) rootView.findViewById(R.id.tv_age);
        mHeightView=(TextView) rootView.findViewById(R.id.tv_height);
        mWeightView=(TextView) rootView.findViewById(R.id.tv_weight);
        rootView.findViewById(R.id.btn_search).setOnClickListener(this);
        rootView.findViewById(R.id.ll_sex_container).setOnClickListener(this);
        rootView.findViewById(R.id.ll_region_container).setOnClickListener(this);
        rootView.findViewById(R.id.ll_age_container).setOnClickListener(this);
        rootView.findViewById(R.id.ll_height_container).setOnClickListener(this);
        rootView.findViewById(R.id.ll_weight_container).setOnClickListener(this);
        // Fills the labels from the filter just installed, so a new view shows the default names.
        updateFilterLabels();
        return rootView;
    }

    /**
     * Reads every value from the shared filter rather than from fields here, so it also shows
     * changes made outside this fragment. The region label is the province name followed directly
     * by the city name, with no separator.
     */
    private void updateFilterLabels() {
        //更新标签
        Filter filter = GlobalModel.getInst().getFilter();
        mSexView.setText(mUserModel.getSexNameById(filter.getSex()));
        mRegionView.setText(UserModel.getProvinceNameById(filter.getProvince())+UserModel.getCityNameById(filter.getCity()));
        mAgeView.setText(mUserModel.getAgeFilterNameById(filter.getAge()));
        mHeightView.setText(mUserModel.getHeightFilterNameById(filter.getHeight()));
        mWeightView.setText(mUserModel.getWeightFilterNameById(filter.getWeight()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Skips the refresh once the fragment has left its activity, since its views and resources
        // would not be usable then. The request code is not checked, so an OK from any launched
        // picker refreshes all labels, and any other result code leaves them as they were.
        if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    updateFilterLabels();
            }
        } else {
            return;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.btn_search == id) {
            //开始搜索
            GlobalModel.getInst().getFilter().setName(mNameView.getText().toString());
            Intent it = SearchResultListActivity.newIntent(getActivity());
            startActivity(it);
        } else if(R.id.ll_age_container==id){
            //年龄条件设置
            Intent itAge= FilterConditionListActivity.createIntent(getActivity(), 21);
            startActivityForResult(itAge, 21);
        }else if(R.id.ll_sex_container==id){
            //性别条件设置
            showSexPicker();
        }else if(R.id.ll_region_container==id){
            //区域
            startActivityForResult(RegionActivity.getStartIntent(getActivity(), 31), 31);
        }else if(R.id.ll_height_container==id){
            //身高条件设置
            Intent itHeight = FilterConditionListActivity.createIntent(getActivity(), 22);
            startActivityForResult(itHeight, 22);
        }else if(R.id.ll_weight_container==id){
            //体重条件设置
            Intent itWeight = FilterConditionListActivity.createIntent(getActivity(), 23);
            startActivityForResult(itWeight, 23);
        }else if(R.id.ll_leg_length_container==id){
            //腿长
            Intent itLeg =FilterConditionListActivity.createIntent(getActivity(), 28);
            startActivityForResult(itLeg, 28);
        }else if(R.id.ll_hair_container==id){
            //发色
            Intent itHair = FilterConditionListActivity.createIntent(getActivity(), 29);
            startActivityForResult(itHair, 29);
        }else if(R.id.ll_job_container==id){
            //职业
            Intent itJob = UserAtrributeListActivity.createIntent(getActivity(), 13, 2);
            startActivityForResult(itJob, 13);
        }else if(R.id.ll_work_tag_container==id){
            //工作标签
            Intent itWorkTag = UserAtrributeListActivity.createIntent(getActivity(), 12, 2);
            startActivityForResult(itWorkTag, 12);
        }else if(R.id.ll_style_tag_container==id){
            //风格标签
            Intent itStyleTag = UserAtrributeListActivity.createIntent(getActivity(), 11, 2);
            startActivityForResult(itStyleTag, 11);
        }else if(R.id.ll_payment_container==id){
            //支付方式
            Intent itPayment = FilterConditionListActivity.createIntent(getActivity(), 30);
            startActivityForResult(itPayment, 30);
        }
    }

    private void showSexPicker() {
        // The dialog needs a live activity as its context, so nothing is shown once the fragment
        // is detached or the activity is finishing.
        if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
            return;
        }

        // The filter's sex value serves both as the checked row index in R.array.sex_filter and as
        // the id passed to getSexNameById, so the array order must match the sex ids. No item
        // listener is set, so tapping a row only moves the check mark; the filter changes only on
        // OK, and leaving the dialog any other way keeps the old value.
        new AlertDialog.Builder(getActivity())
                .setSingleChoiceItems(getResources().getStringArray(R.array.sex_filter),
                        GlobalModel.getInst().getFilter().getSex(), null)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        // Reads the row that was checked when OK was pressed and stores that
                        // position as the new sex id.
                        int checked = ((AlertDialog) dialog).getListView()
                                .getCheckedItemPosition();

                        GlobalModel.getInst().getFilter().setSex(checked);
                        // Only the sex label needs updating, because this dialog returns no screen
                        // result that would trigger updateFilterLabels.
                        mSexView.setText(mUserModel.getSexNameById(checked));
                    }
                }).show();
    }
}
