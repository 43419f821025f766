/*
 * Builds a shoot-booking form for one user passed in the "user" argument, submits it, and hands
 * the created order to a payment screen. The view shows the user's avatar and name, a four-step
 * progress strip whose labels may come from MoKaApplication.currentLang, a date row, and price and
 * remark fields. Pressing start checks that a price was entered, calls CovenantAddApi through an
 * Rx subscription, and on success opens OrderPayConfirmActivity with request code 1000. When that
 * screen returns, the host activity finishes and may open the order detail. The host must be a
 * ShootActivity, since the loading indicator is reached through that cast.
 */
package com.melnetro.app.modelcard.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.CovenantDetailActivity;
import com.melnetro.app.modelcard.activity.OrderPayConfirmActivity;
import com.melnetro.app.modelcard.activity.ProfileIndexActivity;
import com.melnetro.app.modelcard.activity.ShootActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.subscription.RequestFactory;
import com.melnetro.app.modelcard.subscription.ResponseCallback;
import com.melnetro.app.modelcard.subscription.SchedulerTransformer;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.entity.ServiceCreateResponse;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.model.util.TimeFormatUtil;
import com.melnetro.app.modelcard.request.CovenantAddApi;
import com.melnetro.app.modelcard.util.StringUtils;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;

import java.util.Calendar;

public class ShootFragment extends BaseFragment implements View.OnClickListener{

    private ImageView photoView;
    private TextView nicknameView, dateView,stateText1,stateText2,stateText3,stateText4;
    /**
     * Copied from the form only when start is pressed; of these, price and remark are sent with
     * the request.
     */
    private String dateText, price, remark;
    private EditText priceInput, remarkInput;

    private User user;
    private View userContainer,dateContainer,stateLayout1,stateLayout2,stateLayout3,stateLayout4;
    private LinearLayout userLayout;
    private ImageView stateImage1,stateImage2,stateImage3,stateImage4;
    private TextView tipsView,moneyLimitView;
    private TimeFormatUtil timeFormatter;

    /**
     * Picked date in seconds since the epoch; it is set only when a date is chosen and stays 0
     * until then.
     */
    private long selectedTimestamp;
    /**
     * Date the picker opens on: today at first, then the last picked date. The month is
     * zero-based, as both Calendar and DatePickerDialog use it.
     */
    private int pickedYear;
    private int pickedMonth;
    private int pickedDay;

    /**
     * Holds the request subscriptions so onDestroy can cancel all of them at once.
     */
    protected rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A missing "user" entry leaves user null, and refreshCovenantView then returns without
        // filling the user part of the view.
        user = (User) getArguments().getSerializable("user");
        timeFormatter=new TimeFormatUtil(getActivity());
        Calendar c = Calendar.getInstance();
        pickedYear =c.get(Calendar.YEAR);
        pickedMonth =c.get(Calendar.MONTH);
        pickedDay =c.get(Calendar.DAY_OF_MONTH);

        View root = inflater.inflate(R.layout.fragment_start_shoot, null);
        photoView = (ImageView) root.findViewById(R.id.iv_shoot_photo);
        nicknameView = (TextView) root.findViewById(R.id.tv_shoot_nickname);
        dateView = (TextView) root.findViewById(R.id.tv_shoot_date);
        priceInput = (EditText) root.findViewById(R.id.tv_shoot_money);
        remarkInput = (EditText) root.findViewById(R.id.tv_shoot_remark);
        stateLayout1 = root.findViewById(R.id.ll_covenant_state1);
        stateLayout2 = root.findViewById(R.id.ll_covenant_state2);
        stateLayout3 = root.findViewById(R.id.ll_covenant_state3);
        stateLayout4 = root.findViewById(R.id.ll_covenant_state4);
        stateImage1 = (ImageView) root.findViewById(R.id.iv_covenant_stateImg1);
        stateImage2 = (ImageView) root.findViewById(R.id.iv_covenant_stateImg2);
        stateImage3 = (ImageView) root.findViewById(R.id.iv_covenant_stateImg3);
        stateImage4 = (ImageView) root.findViewById(R.id.iv_covenant_stateImg4);
        stateText1 = (TextView) root.findViewById(R.id.tv_covenant_state1);
        stateText2 = (TextView) root.findViewById(R.id.tv_covenant_state2);
        stateText3 = (TextView) root.findViewById(R.id.tv_covenant_state3);
        stateText4 = (TextView) root.findViewById(R.id.tv_covenant_state4);
        tipsView=(TextView) root.findViewById(R.id.tv_covenant_tips);
        moneyLimitView=(TextView) root.findViewById(R.id.tv_money_limit);
        dateContainer=root.findViewById(R.id.ll_shoot_date_container);
        dateContainer.setOnClickListener(this);
        root.findViewById(R.id.start_shoot).setOnClickListener(this);
        userContainer=root.findViewById(R.id.ll_convenant_user_container);
        userLayout =(LinearLayout) root.findViewById(R.id.ll_user);
        // Runs after every view is found, because it writes into them.
        refreshCovenantView();
        return root;
    }

    private void refreshCovenantView() {
        // With no live activity or no user there is nothing to show, and the views keep their
        // layout defaults.
        if (getActivity() == null || getActivity().isFinishing() || !isAdded() || user==null) {
            return;
        }
        if (!TextUtils.isEmpty(user.getHead_pic())) {
            ImageLoader.getInstance().displayImage(user.getHead_pic(), photoView, GlobalModel.getInst().mDefaultCircleDisplayOptions);
        }
        nicknameView.setText(user.getNickname());
        // The user id is stored on the container so onClick can read it back; the cast there needs
        // it to be a String.
        userContainer.setTag(user.getId());
        userContainer.setOnClickListener(this);
        // The first step gets the covenant_state_point2 drawable, while the other steps keep the
        // images from the layout.
        stateImage1.setImageDrawable(getResources().getDrawable(R.drawable.covenant_state_point2));
        stateLayout1.setVisibility(View.VISIBLE);
        stateLayout2.setVisibility(View.VISIBLE);
        // The fourth step also has the third child of its first child painted white, which needs
        // that first child to be a ViewGroup with at least three children, or the cast and lookup
        // fail.
        stateLayout3.setVisibility(View.VISIBLE);
        ((ViewGroup) ((ViewGroup) stateLayout4).getChildAt(0)).getChildAt(2).setBackgroundColor(getResources().getColor(R.color.white));
        stateLayout4.setVisibility(View.VISIBLE);

        // Each language string replaces the layout text only when it is non-empty, so a partly
        // filled language set keeps the layout text for the rest. The user row becomes visible
        // only inside this branch.
        if(MoKaApplication.hasLang()){
            if(!TextUtils.isEmpty(MoKaApplication.currentLang.getCovenant_create())){
                stateText1.setText(MoKaApplication.currentLang.getCovenant_create());
            }
            if(!TextUtils.isEmpty(MoKaApplication.currentLang.getCovenant_bail())){
                stateText2.setText(MoKaApplication.currentLang.getCovenant_bail());
            }
            if(!TextUtils.isEmpty(MoKaApplication.currentLang.getCovenant_join())){
                stateText3.setText(MoKaApplication.currentLang.getCovenant_join());
            }
            if(!TextUtils.isEmpty(MoKaApplication.currentLang.getCovenant_over())){
                stateText4.setText(MoKaApplication.currentLang.getCovenant_over());
            }
            if(!TextUtils.isEmpty(MoKaApplication.currentLang.getCovenant_tips())){
                tipsView.setText(MoKaApplication.currentLang.getCovenant_tips());
            }
            userLayout.setVisibility(View.VISIBLE);
        }

        // The money limit tip is shown only when the user has one; otherwise its view keeps the
        // visibility set in the layout.
        if(StringUtils.isNonEmpty(user.getCovenantTip())){
            moneyLimitView.setVisibility(View.VISIBLE);
            moneyLimitView.setText(user.getCovenantTip());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the profile using the user id stored as this view's tag in
            // refreshCovenantView.
            case R.id.ll_convenant_user_container:
                //查看被约拍人信息
                startActivity(ProfileIndexActivity.getIntentWithUid(getActivity(), (String) v.getTag()));
                break;
            // A new dialog is built on each tap, opening on the last picked date.
            case R.id.ll_shoot_date_container:
                //选择拍摄日期
                Dialog dDialog = createDatePicker();
                dDialog.show();
                break;
            case R.id.start_shoot:
                dateText=dateView.getText().toString();
                price=priceInput.getText().toString();
                remark=remarkInput.getText().toString();

                // Only the price is required; an empty remark or an unpicked date still goes ahead
                // with submitting.
                if(TextUtils.isEmpty(price)){
                    Toast.makeText(getActivity(), "请填写约拍价格！", Toast.LENGTH_SHORT).show();
                }else{
                    submitCovenant();
                }
                break;
        }
    }

    //选择日期
    private Dialog createDatePicker() {
        return new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                // set changes only year, month and day, so the calendar keeps the current time of
                // day on the chosen date.
                calendar.set(year, monthOfYear, dayOfMonth);

                pickedYear = year;
                pickedMonth = monthOfYear;
                pickedDay = dayOfMonth;

                // Converts milliseconds to seconds, e.g. 1,700,000,000,000 ms becomes
                // 1,700,000,000, which is the unit passed to getDateYYMMDD below.
                selectedTimestamp = calendar.getTimeInMillis() / 1000;

                dateView.setText(timeFormatter.getDateYYMMDD(selectedTimestamp));
            }
        }, pickedYear, pickedMonth, pickedDay);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the payment screen started in onServiceCreated uses request code 1000.
        if (requestCode == 1000) {//订单支付结果
            // The code 1001 only adds a success toast; the steps below run for every result code.
            if (resultCode == 1001) {
                Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT)
                        .show();
            }

            if (data != null && StringUtils.isNonEmpty(data.getStringExtra("objectId"))) {
                getActivity().finish();
                // finish() only schedules the close, so getActivity() still works here for
                // starting the order detail screen.
                startActivity(CovenantDetailActivity.newIntent(getActivity(),
                        data.getStringExtra("objectId"), "订单详情"));
            } else {
                getActivity().finish();
            }

        }
    }

    private void submitCovenant(){
        ((ShootActivity)getActivity()).showLoading();
        // The loading indicator shown just before is hidden again on both success and failure. The
        // subscription is added to subscriptions so onDestroy can cancel it before its callback
        // runs.
        subscriptions.add(RequestFactory.create(CovenantAddApi.class).addCovenantToUser("7", user.getId(),price,remark)
                .compose(new SchedulerTransformer()).subscribe(new ResponseCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        onServiceCreated((ServiceCreateResponse) o);
                    }

                    // On failure only the loading indicator is hidden; the form keeps its values,
                    // so the user can press start again.
                    @Override
                    protected void onFailure(String msg) {
                        ((ShootActivity)getActivity()).hideLoading();
                    }
                })
        );
    }

    /**
     * Hides the loading indicator, then reads the money string as a float, first as is and then
     * with commas removed. For example "1,200.50" fails the first parse and becomes "1200.50",
     * giving 1200.5. A value that still does not parse makes the second parse throw out of the
     * catch block. The amount and the response go to the payment screen, opened with request code
     * 1000.
     */
    protected void onServiceCreated(ServiceCreateResponse response) {
        ((ShootActivity)getActivity()).hideLoading();
        float amount=0;
        try{
            amount=Float.parseFloat(response.getMoney());
        }catch (Exception e){
            amount=Float.parseFloat(response.getMoney().replace(",",""));
        }
        startActivityForResult(
                OrderPayConfirmActivity.newIntent(getActivity(),response,amount,getResources().getString(R.string.convenant_confiure)),
                1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests still running, so their callbacks do not reach a destroyed fragment and
        // its activity.
        subscriptions.unsubscribe();
    }
}
