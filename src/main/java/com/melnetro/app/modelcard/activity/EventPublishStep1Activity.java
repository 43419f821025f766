/*
 * Runs the first step of publishing an event: it collects a title, address, region and three
 * dates, checks them, and passes the filled Event to the second step. The region is copied from
 * the logged-in user on every resume, so a change made through the region screen appears when this
 * screen returns, provided the change reaches the object returned by getLoginUser. Dates come from
 * one shared DatePickerDialog factory whose callback writes whichever field mDateType names, so
 * mDateType must be set before each dialog is shown. When the second step reports RESULT_OK, this
 * activity finishes with RESULT_OK too.
 */
package com.melnetro.app.modelcard.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.constants.NetConstants;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.UserModel;
import com.melnetro.app.modelcard.model.entity.Event;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.model.util.TimeFormatUtil;

import java.util.Calendar;

public class EventPublishStep1Activity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Values for mDateType that tell the picker callback which of the three dates to set.
	 */
	public static final int TYPE_STARTDATE = 1;
	public static final int TYPE_ENDDATE = 2;
	public static final int TYPE_OFFDATE = 3;
	public static final String INTENT_EXTRA_EVENT_FIELD_VALUE2 = "event_field_value2";
	public static final String INTENT_EXTRA_EVENT_FIELD_TYPE = "event_field_type";
	public static final String INTENT_EXTRA_EVENT_FIELD_VALUE = "event_field_value";
	private ImageButton mLeftBtnView;
	private TextView mTitleView;
	private String mProvince;
	private String mCity;
	private RelativeLayout mRelCity;
	private RelativeLayout mRelStartTime;
	private RelativeLayout mRelEndTime;
	private RelativeLayout mRelOffTime;
	private TextView mTvCity;
	private TextView mTvStartTime;
	private TextView mTvEndTime;
	private TextView mTvOffTiem;
	private EditText mEdEventTtitle;
	private EditText mEdAddressView;
	private Button mBtnNextStep;

	/**
	 * Date the next picker opens on: today at first, then the last date picked for any of the
	 * three fields.
	 */
	private int mNowYear;
	private int mNowMonth;
	private int mNowDay;
	private Event mEvent;
	private int mDateType;
	/**
	 * Seconds since the epoch at midnight of the picked day, where 0 means not picked yet.
	 */
	private long mStartDate;
	private long mEndDate;
	private long mDeadlineDate; // 报名截至时间
	public static final int HANLDER_TPYE_UPLOAD_PHOTO = 1;
	private TimeFormatUtil mTimeFormatUtil;
	private TextView mNumberView;

	private User mUser;
	private boolean isBack;
	private TextView mContentView;

	/**
	 * The region is NO_LIMIT_ID until updateView copies it from the current user.
	 */
	public EventPublishStep1Activity() {
		mProvince = String.valueOf(GlobalModel.NO_LIMIT_ID);
		mCity = String.valueOf(GlobalModel.NO_LIMIT_ID);
		isBack = false;
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_event_publih_one);
		mTimeFormatUtil = new TimeFormatUtil(this);
		Calendar calendar = Calendar.getInstance();
		mNowYear = calendar.get(Calendar.YEAR);
		mNowMonth = calendar.get(Calendar.MONTH);
		mNowDay = calendar.get(Calendar.DAY_OF_MONTH);
		mEvent = new Event();
		initView();
	}

    @Override
    protected void onResume() {
        super.onResume();
        updateView();
    }

    private void updateView() {
        // Re-read on every resume. With no logged-in user, the previous region and label are kept.
        mUser = MoKaApplication.getInstance().getLoginUser();
        if (!isFinishing() && mUser != null) {
                mProvince = mUser.getProvince();
                mCity = mUser.getCity();
                mEvent.setProvince(mUser.getProvince());
                mEvent.setCity(mUser.getCity());
            // When UserModel.isNoInteger returns false for the city, only the province name is
            // shown. Otherwise the label is the province name, a dash and the city name.
            if (!UserModel.isNoInteger(mUser.getCity())) {
                mTvCity.setText(UserModel.getProvinceNameById(mUser.getProvince()));
            } else {
                mTvCity.setText(UserModel.getProvinceNameById(mUser.getProvince())+"-"+UserModel.getCityNameById(mUser.getCity()));
            }
        }
    }

	private void initView() {
		mTitleView = (TextView) findViewById(R.id.tv_title_bar_title);
		mLeftBtnView = (ImageButton) findViewById(R.id.ib_title_bar_left);
		mTitleView.setText(R.string.event_publish);
		mLeftBtnView.setOnClickListener(this);
		mLeftBtnView.setVisibility(View.VISIBLE);

		mEdEventTtitle = (EditText) findViewById(R.id.ed_event_title);
		mEdAddressView = (EditText) findViewById(R.id.ed_address);

		mTvStartTime = (TextView) findViewById(R.id.tv_start_time);
		mTvEndTime = (TextView) findViewById(R.id.tv_end_time);
		mTvOffTiem = (TextView) findViewById(R.id.tv_off_time);
		mTvCity = (TextView) findViewById(R.id.tv_pevent_city);
		// Placeholder label shown until updateView replaces it with the user's region.
		mTvCity.setText("北京");

		mRelStartTime = (RelativeLayout) findViewById(R.id.rel_event_start_time);
		mRelEndTime = (RelativeLayout) findViewById(R.id.rel_event_end_time);
		mRelCity = (RelativeLayout) findViewById(R.id.rel_event_city);
		mRelOffTime = (RelativeLayout) findViewById(R.id.rel_event_off_time);

		mRelStartTime.setOnClickListener(this);
		mRelEndTime.setOnClickListener(this);
		mRelCity.setOnClickListener(this);
		mRelOffTime.setOnClickListener(this);

		mBtnNextStep = (Button) findViewById(R.id.btn_next_step);
		mBtnNextStep.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_title_bar_left:
			finish();
			break;
		case R.id.rel_event_start_time:
			mDateType = TYPE_STARTDATE;
			getDatePicker().show();
			break;
		case R.id.rel_event_end_time:
			mDateType = TYPE_ENDDATE;
			getDatePicker().show();
			break;
		case R.id.rel_event_city:
			// No result is requested here. The region is picked up again by updateView in
			// onResume.
			startActivity(RegionActivity.getStartIntent(this, NetConstants.USER_ATTRIBUTE_TYPE_REGION_PROFILE));
			break;
		case R.id.rel_event_off_time:
			mDateType = TYPE_OFFDATE;
			getDatePicker().show();
			break;
		case R.id.btn_next_step:
			// Title and address are read only at this point, so text typed afterwards reaches
			// mEvent only on the next tap.
			mEvent.setEventtitle(mEdEventTtitle.getText().toString());
			mEvent.setAddress(mEdAddressView.getText().toString());
			// A date that was never picked stays 0 and is stored as "0"; the check below treats a
			// 0 date as missing.
			mEvent.setStartdate(String.valueOf(mStartDate));
			mEvent.setEnddate(String.valueOf(mEndDate));
			mEvent.setDeadline(String.valueOf(mDeadlineDate));
			// Rules, checked in this order: every field is non-empty and every date is picked, start <= end, start <=
			// deadline, and deadline <= end. Equal values pass. Only the first failing rule shows
			// its toast.
			if (mEvent == null
					|| TextUtils.isEmpty(mEvent.getEventtitle())
					|| TextUtils.isEmpty(mEvent.getAddress())
					|| TextUtils.isEmpty(mEvent.getProvince())
					|| TextUtils.isEmpty(mEvent.getCity())
					|| TextUtils.isEmpty(mEvent.getStartdate())
					|| TextUtils.isEmpty(mEvent.getEnddate())
					|| TextUtils.isEmpty(mEvent.getDeadline())
					|| mStartDate == 0 || mEndDate == 0 || mDeadlineDate == 0)
				Toast.makeText(this, R.string.toast_msg_not_null,
						Toast.LENGTH_SHORT).show();
			else if (mStartDate > mEndDate)
				Toast.makeText(this, "活动结束时间不能小于活动开始时间",
						Toast.LENGTH_SHORT).show();
			else if (mStartDate > mDeadlineDate)
				Toast.makeText(this, "报名截止时间不能小于当前时间",
						Toast.LENGTH_SHORT).show();
			else if (mEndDate < mDeadlineDate)
				Toast.makeText(this, "报名截止时间不能大于活动结束时间",
						Toast.LENGTH_SHORT).show();
			else {
				// onActivityResult does not check request code 107; it reacts to RESULT_OK from
				// any screen that returns.
				startActivityForResult(
						EventPublishStep2Activity.buildIntent(this, mEvent),
						107);
			}
			break;
		}
	}

	// 创建DatePickerDialog组件
	private Dialog getDatePicker() {
		// A new dialog is built on each call and opens on mNowYear, mNowMonth and mNowDay. Months
		// are zero-based in both Calendar and DatePickerDialog, so the values pass through without
		// adjustment.
		DatePickerDialog dpd = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// The time of day is cleared, so the value is midnight of the picked date.
						// Stored values are seconds, e.g. 1700000000123 ms becomes 1700000000.
						Calendar calendar = Calendar.getInstance();
						// Without clear(), the current hour, minute, second and milliseconds would
						// remain, and two picks of the same day could store different values.
						calendar.clear();
						calendar.set(year, monthOfYear, dayOfMonth);
						// Saved so that the next dialog, for any date type, opens on this day.
						mNowYear = year;
						mNowMonth = monthOfYear;
						mNowDay = dayOfMonth;
						// An mDateType outside 1 to 3 sets no date and only moves the picker's
						// starting day.
						if (TYPE_STARTDATE == mDateType) {
							mStartDate = calendar.getTimeInMillis() / 1000;
							mTvStartTime.setText(mTimeFormatUtil
									.getDateYYMMDD(mStartDate));
						} else if (TYPE_ENDDATE == mDateType) {
							mEndDate = calendar.getTimeInMillis() / 1000;
							mTvEndTime.setText(mTimeFormatUtil
									.getDateYYMMDD(mEndDate));
						} else if (TYPE_OFFDATE == mDateType) {
							mDeadlineDate = calendar.getTimeInMillis() / 1000;
							mTvOffTiem.setText(mTimeFormatUtil
									.getDateYYMMDD(mDeadlineDate));
						}

					}
				}, mNowYear, mNowMonth, mNowDay);
		return dpd;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as a cancel from step two, leaves this screen open with its
		// entries kept.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * No extras are needed, since all input is gathered on this screen and the region comes from
	 * the login user.
	 */
	public static Intent buildIntent(Context context) {
		Intent in = new Intent(context, EventPublishStep1Activity.class);
		return in;
	}
}
