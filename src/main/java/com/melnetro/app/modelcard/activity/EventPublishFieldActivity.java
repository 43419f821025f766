/*
 * Edits one text field of an event being published and hands the typed text back to the caller.
 * The caller builds the launch intent with buildIntent, passing a field type code and the current
 * value. onCreate reads both, and initView sets the title and the EditText to match the type. The
 * save button returns non-empty text as a RESULT_OK extra under the same value key that carried it
 * in. Type codes are 2 content, 1 address, 3 payment and 4 number of people; any other code leaves
 * the layout's defaults.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melnetro.app.modelcard.R;

public class EventPublishFieldActivity extends BaseActivity implements View.OnClickListener {
	public static final String INTENT_EXTRA_EVENT_FIELD_TYPE = "event_field_type";
	public static final String INTENT_EXTRA_EVENT_FIELD_VALUE = "event_field_value";
	public static final String INTENT_EXTRA_EVENT_FIELD_VALUE2 = "event_field_value2";

	private TextView mTitleView;
	private ImageButton mLeftBtnView;
	private EditText mFieldView;

	private int mEventFieldType;
	private String mFieldValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_event_publish_field);

		// A missing type extra gives 0, which matches no branch in initView, so the title stays
		// unset and the field keeps its layout settings.
		mEventFieldType = getIntent().getIntExtra(INTENT_EXTRA_EVENT_FIELD_TYPE, 0);
		mFieldValue = getIntent().getStringExtra(INTENT_EXTRA_EVENT_FIELD_VALUE);

		initView();
	}

	private void initView() {
		mTitleView = (TextView) findViewById(R.id.tv_title_bar_title);
		mLeftBtnView = (ImageButton) findViewById(R.id.ib_title_bar_left);
		mLeftBtnView.setOnClickListener(this);
		mLeftBtnView.setVisibility(View.VISIBLE);

		Button rightBtn = (Button) findViewById(R.id.btn_title_bar_right_btn);
		rightBtn.setText(getString(R.string.save));
		rightBtn.setOnClickListener(this);
		rightBtn.setVisibility(View.VISIBLE);

		findViewById(R.id.ib_title_bar_right).setVisibility(View.GONE);

		mFieldView = (EditText) findViewById(R.id.et_field);

		// 2: content, 1: address, 3: payment, 4: number of people
		if (2 == mEventFieldType) {
			mTitleView.setText(R.string.event_content);
			mFieldView.setSingleLine(false);
			mFieldView.setMinLines(5);
			// Only content is capped: input past 1000 characters is dropped, while an address has
			// no length limit.
			mFieldView.setFilters(new InputFilter[] {new InputFilter.LengthFilter(1000)});
		} else if (1 == mEventFieldType) {
			mTitleView.setText(R.string.event_address);
			mFieldView.setSingleLine(false);
			mFieldView.setMinLines(5);
		} else if (3 == mEventFieldType) {
			mTitleView.setText(R.string.event_payment);
			// TYPE_CLASS_NUMBER without extra flags gives a digits-only keyboard, so no decimal
			// point or minus sign can be typed.
			mFieldView.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else if (4 == mEventFieldType) {
			mTitleView.setText(R.string.event_number);
			mFieldView.setInputType(InputType.TYPE_CLASS_NUMBER);
		}

		if (!TextUtils.isEmpty(mFieldValue)) {
			mFieldView.setText(mFieldValue);
			// The cursor goes to the end of the existing text, e.g. value "abc" gives selection 3,
			// so typing appends.
			mFieldView.setSelection(mFieldValue.length());
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.ib_title_bar_left == id) {
			// Leaving through the back button sets no result, so the caller receives Android's
			// default RESULT_CANCELED and no value.
			finish();
		} else if (R.id.btn_title_bar_right_btn == id) {
			String fieldValue = mFieldView.getText().toString();
			// Saving with an empty field does nothing and keeps the screen open, so a RESULT_OK
			// reply never carries empty text.
			if (!TextUtils.isEmpty(fieldValue)) {
				Intent in = new Intent();
				in.putExtra(INTENT_EXTRA_EVENT_FIELD_VALUE, fieldValue);
				setResult(RESULT_OK, in);
				finish();
			}
		}
	}

	/**
	 * Launch this with startActivityForResult and read INTENT_EXTRA_EVENT_FIELD_VALUE from the
	 * returned intent; fieldType should be one of the codes 1 to 4 handled in initView.
	 */
	public static Intent buildIntent(Context context, int fieldType, String fieldValue) {
		Intent in = new Intent(context, EventPublishFieldActivity.class);
		in.putExtra(INTENT_EXTRA_EVENT_FIELD_TYPE, fieldType);
		in.putExtra(INTENT_EXTRA_EVENT_FIELD_VALUE, fieldValue);
		return in;
	}

}
