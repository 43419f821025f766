/*
 * Second step of publishing an event: it takes the Event handed over in the intent and fills in
 * the wanted user type, sex, interview method, payment and number of people. It then passes the
 * event on to the third step. The four radio groups write codes into the Event as soon as a choice
 * changes, while the two text fields are read only when the next-step button is tapped. The third
 * step is started for a result. A RESULT_OK coming back is passed on to this screen's caller
 * before it closes, so a finished publish unwinds the whole chain of steps.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.model.entity.Event;

/**
 * 
 * Description: publish event's 2nd step activity, which is used for input event object infomation<br>
 *
 */
public class EventPublishStep2Activity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private TextView mTitleView;
    private EditText mEdNumberPeoper, mEdBidPrice;
    private ImageButton mLeftBtnView;
    private Button mBtnNextStep;
    /**
     * The event being built; it arrives from the previous step and the same object is handed on to
     * step three, so every setter here changes what finally gets published.
     */
    private Event mEvent;

    private RadioGroup mRdgstatus, mRdgSex, mRdgInterview, mRdgCost;

    public final static int HANLDER_TPYE_UPLOAD_PHOTO = 1;
	public static final int TYPE_STARTDATE = 1;   
	public static final int TYPE_ENDDATE = 2;    
	public static final int TYPE_OFFDATE = 3;
	/**
	 * Extra key for the serialized Event; step three reads its own intent with this same key.
	 */
	public static final String INTENT_EVENT_DATA = "intent_event_data";

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_publih_two);
        mEvent = (Event) getIntent().getSerializableExtra(INTENT_EVENT_DATA);
        // Without an event the views are never bound and no listener is set, so the layout shows
        // but reacts to nothing.
        if (mEvent != null) {
            // default values matching the initially checked options
            mEvent.setPayment("400");
            mEvent.setInterviewMethod("2");
            mEvent.setUserSex("0");
            mEvent.setUserType("2");
            initView();
        }
    }

    /**
     * init view
     */
    private void initView() {
        mTitleView = (TextView) findViewById(R.id.tv_title_bar_title);
        mLeftBtnView = (ImageButton) findViewById(R.id.ib_title_bar_left);
        mTitleView.setText(R.string.event_publish);
        mLeftBtnView.setOnClickListener(this);
        mLeftBtnView.setVisibility(View.VISIBLE);
        mRdgstatus = (RadioGroup) findViewById(R.id.rdg_event_pub_status);
        mRdgSex = (RadioGroup) findViewById(R.id.rdg_event_pub__sex);
        mRdgInterview = (RadioGroup) findViewById(R.id.rdg_event_pub_interview_way);
        mRdgCost = (RadioGroup) findViewById(R.id.rdg_event_pub_cost);
        mRdgstatus.setOnCheckedChangeListener(this);
        mRdgSex.setOnCheckedChangeListener(this);
        mRdgInterview.setOnCheckedChangeListener(this);
        mRdgCost.setOnCheckedChangeListener(this);
        
        mEdNumberPeoper = (EditText) findViewById(R.id.ed_event_number_people);
        //edt of bid pice
        mEdBidPrice = (EditText) findViewById(R.id.ed_bid_pice);
        //btn of next step
        mBtnNextStep = (Button) findViewById(R.id.btn_next_step);
        mBtnNextStep.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Step three returns RESULT_OK only after a successful publish; passing it back lets the
        // caller close as well.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_title_bar_left:
                finish();
                break;
            case R.id.btn_next_step:
               
                mEvent.setNumber(mEdNumberPeoper.getText().toString());
                // Only the bid option takes its payment from the text field, replacing the 400
                // placeholder: a typed " 650 " becomes "650", while an empty field leaves payment
                // empty and the check below rejects it. With talk price checked, payment stays
                // "0".
                if (mRdgCost.getCheckedRadioButtonId() == R.id.rdb_bid_price) {
                    mEvent.setPayment(mEdBidPrice.getText().toString().trim());
                }
                //点击下一步的时候，需判断这个页面是否设置了这个内容
                if (mEvent == null || TextUtils.isEmpty(mEvent.getUserType()) || TextUtils.isEmpty(mEvent.getNumber()) || TextUtils.isEmpty(mEvent.getUserSex())
                        || TextUtils.isEmpty(mEvent.getInterviewMethod())
                        || TextUtils.isEmpty(mEvent.getPayment())) {
                    // Any missing value blocks the next step; the toast does not say which field
                    // is empty.
                    Toast.makeText(this, R.string.toast_msg_not_null, Toast.LENGTH_SHORT).show();
                } else {
                    // The event goes on serialized in the intent; the outcome comes back through
                    // onActivityResult above.
                    startActivityForResult(EventPublishStep3Activity.buildIntent(this, mEvent), 107);
                }
                break;
            default:
                break;
        }
    }

    /**
     * create a instance of EventPublishStep2Activity from activity
     * @param context
     * 
     * @return EventPublishStep2Activity's intent
     */
    public static Intent buildIntent(Context context,Event event) {
        // Used by the step before to pass its event in; the event travels as a Serializable extra.
        final Intent in = new Intent(context, EventPublishStep2Activity.class);
        in.putExtra(INTENT_EVENT_DATA, event);
        return in;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkId) {
        // Dispatches on the checked button's id alone and ignores which group fired, since each id
        // belongs to one group. Codes written: user type 1, 2, 3; sex 0 for no limit, 1 male, 2
        // female; interview 1 for rdb_interview_picture, 2 for rdb_interview_locale.
        switch (checkId) {
            case R.id.rdb_status_modle:
                mEvent.setUserType("1");
                break;
            case R.id.rdb_seatus_cameraman:
                mEvent.setUserType("2");
                break;
            case R.id.rdb_status_dresser:
                mEvent.setUserType("3");
                break;
            case R.id.rdb_sex_notlimited:
                mEvent.setUserSex("0");
                break;
            case R.id.rdb_sex_female:
                mEvent.setUserSex("2");
                break;
            case R.id.rdb_sex_male:
                mEvent.setUserSex("1");
                break;
            case R.id.rdb_interview_picture:
                mEvent.setInterviewMethod("1");
                break;
            case R.id.rdb_interview_locale:
                mEvent.setInterviewMethod("2");
                break;
            case R.id.rdb_talk_price:
                // Talk price hides the bid field and fixes payment to "0"; the hidden field keeps
                // its text, but it is not read in this mode.
                mEdBidPrice.setVisibility(View.INVISIBLE);
                mEvent.setPayment("0");
                break;
            case R.id.rdb_bid_price:
                // Bid price shows the field and focuses it; the 400 set here is only a placeholder
                // that onClick replaces with the typed amount.
                mEdBidPrice.setVisibility(View.VISIBLE);
                mEdBidPrice.setFocusable(true);
                mEdBidPrice.setFocusableInTouchMode(true);
                mEdBidPrice.requestFocus();
                mEvent.setPayment("400");
                break;
            default:
                break;
        }

    }

}
