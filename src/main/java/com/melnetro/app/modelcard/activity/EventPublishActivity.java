/*
 * Collects and submits an event form in one of three variants chosen by the "event" intent extra:
 * "4", "5", or any other value, which takes the poster layout. Each variant has its own layout and
 * photo-count rule. Picked photos are uploaded through OssUploader and then registered with a
 * PhotoAddRequest; each successful response fills a slot of photoList, which the grid adapter
 * renders, and uploadedCount marks the slot that shows the add icon. The region comes back through
 * the shared GlobalModel filter after RegionActivity returns, and one DatePickerDialog factory
 * serves both date fields. Publishing validates the form, builds an Event plus a JSON array string
 * of photos, and finishes on status 0.
 */
package com.melnetro.app.modelcard.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.BrowserActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.constants.Constants;
import com.melnetro.app.modelcard.constants.NetConstants;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.UserModel;
import com.melnetro.app.modelcard.model.entity.Event;
import com.melnetro.app.modelcard.model.entity.Filter;
import com.melnetro.app.modelcard.model.entity.OOSPhotoAddEntity;
import com.melnetro.app.modelcard.model.entity.OOSPhotoEntity;
import com.melnetro.app.modelcard.model.entity.RuleLimit;
import com.melnetro.app.modelcard.model.util.TimeFormatUtil;
import com.melnetro.app.modelcard.request.EventPublishRequest;
import com.melnetro.app.modelcard.request.PhotoAddRequest;
import com.melnetro.app.modelcard.util.CommonUtils;
import com.melnetro.app.modelcard.util.OssUploader;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EventPublishActivity extends ShowPickPhotoDialogActivity implements
		AdapterView.OnItemClickListener {
	private TextView titleText;
	private ImageButton backButton;
	private Button publishButton;
	private EditText titleEdit;
	private EditText priceEdit;
	private TextView regionText;
	private TextView startTimeText;
	private TextView endTimeText;
	private EditText descriptionEdit;
	private GridView photoGrid;
	private PhotoGridAdapter photoAdapter;
	/**
	 * Set to -1 in onCreate and again before each region pick; publishing is refused while it is
	 * still -1.
	 */
	private int provinceId;
	private int cityId;

	private TimeFormatUtil timeFormatter;

	/**
	 * Starting date for the date picker; it begins at today and only a start-date pick moves it,
	 * so the end picker opens on the chosen start day.
	 */
	private int pickerYear;
	private int pickerMonth;
	private int pickerDay;
	/**
	 * 1 routes the shared date listener to the start field, 2 to the end field.
	 */
	private int dateTarget;

	private Event event;
	/**
	 * Seconds since the epoch; stays 0 when the user never picks a date, and is then sent as "0".
	 */
	private long startTime;
	private long endTime;
	
	private String eventType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The type code chosen here also drives the web link, validation, the drawing step and
		// single-poster replacement further down.
		eventType = getIntent().getStringExtra("event");
		if ("4".equals(eventType)) {
			setContentView(R.layout.activity_event_publih4);
			if (Constants.ruleLimits != null) {
				photoRule = Constants.ruleLimits.get("event_announce");// 拍照规则
			}
			// Fallback when no rule map or no entry exists: recruitment photos are optional (0 to
			// 9); the other two types need at least one.
			if (photoRule == null) {
				photoRule = new RuleLimit();
				photoRule.setMin(0);
				photoRule.setMax(9);
			}
		} else if ("5".equals(eventType)) {
			setContentView(R.layout.activity_event_publih5);
			if (Constants.ruleLimits != null) {
				photoRule = Constants.ruleLimits.get("event_crowdfund");
			}
			if (photoRule == null) {
				photoRule = new RuleLimit();
				photoRule.setMin(1);
				photoRule.setMax(9);
			}
		
		}else {
			setContentView(R.layout.activity_event_publih6);
			if (Constants.ruleLimits != null) {
				photoRule = Constants.ruleLimits.get("event_poster");
			}
			if (photoRule == null) {
				photoRule = new RuleLimit();
				photoRule.setMin(1);
				photoRule.setMax(9);
			}
		}
		// A fresh Filter replaces the shared one, so the region read back in onActivityResult
		// starts from a new object.
		Filter filter = new Filter();
		GlobalModel.getInst().setFilter(filter);
		timeFormatter = new TimeFormatUtil(this);

		Calendar c = Calendar.getInstance();
		pickerYear = c.get(Calendar.YEAR);
		pickerMonth = c.get(Calendar.MONTH);
		pickerDay = c.get(Calendar.DAY_OF_MONTH);

		// photoRule must already be set here, because initViews sizes photoList from
		// photoRule.getMax().
		initViews();

		provinceId = -1;
		cityId = -1;
		
		// Must run after initViews, since it installs a length filter and hint on titleEdit; it
		// also sets titleRule, which validation and titleWatcher read.
		setupTitleLimit();
	}

	private void initViews() {
		this.titleText = (TextView) findViewById(R.id.tv_title_bar_title);
		this.backButton = (ImageButton) findViewById(R.id.ib_title_bar_left);
		titleText.setText(getIntent().getStringExtra("title"));
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);

		this.publishButton = (Button) findViewById(R.id.btn_title_bar_right_btn);
		this.publishButton.setText(R.string.publish_event);
		publishButton.setOnClickListener(this);
		publishButton.setVisibility(View.VISIBLE);

		this.titleEdit = (EditText) findViewById(R.id.ed_event_title);
		this.titleEdit.addTextChangedListener(titleWatcher);

		this.priceEdit = (EditText) findViewById(R.id.ed_bid_pice);

		View v = findViewById(R.id.ll_region_container);
		v.setOnClickListener(this);

		regionText = (TextView) findViewById(R.id.tv_region);
		startTimeText = (TextView) findViewById(R.id.tv_start_time);
		endTimeText = (TextView) findViewById(R.id.tv_end_time);
		startTimeText.setOnClickListener(this);// 开始时间
		endTimeText.setOnClickListener(this);// 结束时间

		this.descriptionEdit = (EditText) findViewById(R.id.et_event_public_detailed_description);//详细描述

		// The list is pre-filled with getMax() empty entries, so the grid always shows that many
		// cells; an entry with a null url counts as unused everywhere.
		photoList = new ArrayList<OOSPhotoAddEntity>();
		
		for (int i = 0; i < photoRule.getMax(); i++) {
			OOSPhotoAddEntity addItem = new OOSPhotoAddEntity();
			photoList.add(addItem);
		}

		this.photoGrid = (GridView) findViewById(R.id.gv_event_imgs);
		LinearLayout.LayoutParams gridViewParams = (LinearLayout.LayoutParams) photoGrid
				.getLayoutParams();
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Row count is ceil(size / 3): 9 slots give 3 rows and 7 give 2 + 1 = 3. Each row is 130
		// dp, so 3 rows at density 2.0 give 780 px.
		int divider = photoList.size() % 3 == 0 ?
				  photoList.size() / 3 : photoList.size() / 3 + 1;
		int newHeight = (int) (divider * (metrics.density * 130.0F));
		gridViewParams.height = newHeight;
		photoGrid.setLayoutParams(gridViewParams);
		
		photoAdapter = new PhotoGridAdapter(this);
		photoGrid.setAdapter(photoAdapter);

		photoGrid.setOnItemClickListener(this);
		
		View webContainer = findViewById(R.id.ll_event_type_view);
		webContainer.setOnClickListener(this);
		
		// The link to the explanation page is hidden when no URL was loaded for this type.
		if ("5".equals(eventType)) { // 众筹活动
			if (TextUtils.isEmpty(MoKaApplication.webUrls.getCrowdfund())) {
				webContainer.setVisibility(View.GONE);		
			}
		} else if ("4".equals(eventType)) { // 活动招募
			if (TextUtils.isEmpty(MoKaApplication.webUrls.getAnnounce())) {
				webContainer.setVisibility(View.GONE);		
			}
		} else { // 活动海报
			if (TextUtils.isEmpty(MoKaApplication.webUrls.getPoster())) {
				webContainer.setVisibility(View.GONE);		
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The base class handles its own clicks first; this switch only acts on ids this screen
		// owns.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ib_title_bar_left:
			finish();
			break;
		case R.id.btn_title_bar_right_btn://发布按钮
			// Checks run in order and stop at the first failure: region, then crowdfund price and
			// description, then photos, then title length.
			if (provinceId == -1) {
				Toast.makeText(this, "请选择地区", Toast.LENGTH_SHORT).show();
				break;
			}
			if ("5".equals(eventType)) { // 众筹活动
				// An empty price becomes "0" and is rejected, so a crowdfund event needs a
				// non-zero amount.
				String bidPrice = priceEdit.getText().toString().trim();
				if (bidPrice.length() == 0) {
					bidPrice = "0";
				}
				if (Integer.parseInt(bidPrice) == 0) {
					Toast.makeText(this, "请输入费用", Toast.LENGTH_SHORT).show();
					break;
				}

				String description = this.descriptionEdit.getText().toString().trim();
				if (description.length() == 0) {
					Toast.makeText(this, "请填写详情内容", Toast.LENGTH_SHORT).show();
					break;
				}
			}
			// A single entry with a url is enough. For example, 9 slots with only slot 0 filled
			// pass this check.
			if (photoRule.getMin() > 0) {
				boolean isPhotoListEmpty = true;
				for (OOSPhotoAddEntity p : photoList) {
					if (p.getUrl() == null) {
						continue;
					}
					isPhotoListEmpty = false;
					break;
				}
				if (isPhotoListEmpty) {//至少传一张图片
					Toast.makeText(this, "制作活动必须上传图片！", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// Only the minimum is checked here; the maximum is enforced while typing by the
			// LengthFilter from setupTitleLimit.
			if (titleEdit.getText().toString().trim().length() < titleRule.getMin()) {
				Toast.makeText(this, "标题至少" + titleRule.getMin() + "字", Toast.LENGTH_SHORT).show();
				break;
			}
			publishEvent();
			break;
		case R.id.ll_region_container://地区容器
			// The region is cleared before the picker opens, so backing out of the picker leaves
			// no region and publishing stays blocked.
			provinceId = -1;
			cityId = -1;
			regionText.setText("");

			startActivityForResult(RegionActivity.getStartIntent(this, NetConstants.USER_ATTRIBUTE_TYPE_REGION_FILTER)
					,31);
			break;
		case R.id.ll_event_type_view:
			// Starts from the poster URL and is replaced for types "5" and "4", which mirrors the
			// visibility choice in initViews.
			String url = MoKaApplication.webUrls.getPoster();
			if ("5".equals(eventType)) { // 众筹活动
				url = MoKaApplication.webUrls.getCrowdfund();	
			} else if ("4".equals(eventType)) { // 活动招募
				url = MoKaApplication.webUrls.getAnnounce();		
			}
			startActivity(BrowserActivity.createIntent(this, url, "", "", false));
			break;
		case R.id.tv_start_time://活动开始时间
			dateTarget = 1;
			createDatePickerDialog().show();
			break;
		case R.id.tv_end_time:
			dateTarget = 2;
			createDatePickerDialog().show();
			break;
		default:
			break;
		}
	}

	private Dialog createDatePickerDialog() {
		// A new dialog is built on every tap, opening on pickerYear, pickerMonth and pickerDay.
		// calendar.set changes only the date, so the stored time is the picked day at the current
		// clock time, divided by 1000 to give seconds.
		Dialog ret = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						Calendar calendar = Calendar.getInstance();
						calendar.set(year, monthOfYear, dayOfMonth);

						if (1 == dateTarget) {
							pickerYear = year;
							pickerMonth = monthOfYear;
							pickerDay = dayOfMonth;
							startTime = calendar.getTimeInMillis() / 1000;
							startTimeText.setText(timeFormatter.getDateYYMMDD(startTime));
						} else if (2 == dateTarget) {
							endTime = calendar.getTimeInMillis() / 1000;
							endTimeText.setText(timeFormatter.getDateYYMMDD(endTime));
						}

					}
				}, pickerYear, pickerMonth, pickerDay);
		return ret;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (this.isFinishing()) {
			return;
		}

		// The region is read from the shared GlobalModel filter, not from the returned intent. A
		// cityId of -1 shows the province name alone; otherwise it shows "province-city".
		if (requestCode == 31 && resultCode == RESULT_OK) {
			Filter filter = GlobalModel.getInst().getFilter();
			provinceId = filter.getProvince();
			cityId = filter.getCity();
			
			if (cityId == -1) {
				String name = UserModel.getProvinceNameById(provinceId);
				regionText.setText(name);
			} else {
			String provinceName = UserModel.getProvinceNameById(provinceId);
			String cityName = UserModel.getCityNameById(cityId);
			String regionName = provinceName + "-" + cityName;
			regionText.setText(regionName);
		}
        }

		// Request 4 is the drawing screen started from onPhotoPicked.
		if (requestCode == 4) {
			// The "添加成功" toast appears as soon as the upload starts, before the server confirms
			// it.
			switch (resultCode) {
			case RESULT_OK:
				if (data != null) {
					Uri uri =data.getParcelableExtra("saved_uri");
					uploadPhotoFromPath(uri.getPath());
					Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
				}
				break;
			case RESULT_CANCELED:
				Toast.makeText(this, "取消选择", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void onPhotoPicked(Uri photoUri) {
		if (photoUri != null) {
			if (eventType.equals("6")) {// 活动海报可以涂鸦
				startActivityForResult(DrawImageActivity.createIntent(this,photoUri),4);
			}else{
				uploadPhotoFromPath(photoUri.getPath());
			}
		} else {
			Toast.makeText(this, R.string.errcode_take_photo,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onPhotoCleared() {

	}

	@Override
	protected Class<? extends Fragment> getFragmentClass(int page) {
		return null;
	}

	@Override
	protected Bundle getFragmentArgs(int page) {
		return new Bundle();
	}

	@Override
	protected int getContainerId(int fragmentIndex) {
		return fragmentIndex;
	}

	/**
	 * Upload chain: OssUploader calls back with the stored photo, showPhotoOnUi moves to the UI
	 * thread, requestPhotoUpload registers the photo with the server, and handleUploadResponse
	 * stores the result in the grid.
	 */
	private void uploadPhotoFromPath(String path) {
		OssUploader.uploadImageWithProgress(this, path,
				photo -> showPhotoOnUi(photo));
	}

	private void showPhotoOnUi(OOSPhotoEntity photo) {
		runOnUiThread(() -> uploadPhoto(photo));
	}

	void uploadPhoto(OOSPhotoEntity photo) {
		this.requestPhotoUpload(photo);
	}

	void requestPhotoUpload(OOSPhotoEntity photoEntity) {
		// Only the logged-in user's id and the photo's name, width and height are filled in; the
		// other fields are sent as empty strings.
		PhotoAddRequest request = new PhotoAddRequest(MoKaApplication
				.getInstance().getLoginUser().getId(), "", "", "", "", "",
				photoEntity.getName(), photoEntity.getWidth(),
				photoEntity.getHeight(),"", "", "", "");
		// The handler links the callback to the request; it is not kept in a field.
		new MokaHttpResponseHandler(request,
				resp -> handleUploadResponse(resp));
		MokaRestClient.execute(request);
	}

	/**
	 * On status 0 the returned photo fills slot uploadedCount, so slots fill in order 0, 1, 2 and
	 * so on. For a poster, every upload after the first overwrites slot 0, while uploadedCount
	 * still grows (first upload: set(0), count 1; second: set(0), count 2). The late check skips
	 * all UI work once the screen is finishing.
	 */
	void handleUploadResponse(BasicResponse resp) {
		if (!isFinishing()) {
			if (resp.status == 0) {
				PhotoAddRequest.PhotoAddResponse ret = (PhotoAddRequest.PhotoAddResponse) resp;
				
				if ("6".equals(eventType) && uploadedCount > 0) { // 活动海报只能上传一张
					photoList.set(0, ret.addedPhoto);
				} else {
					photoList.set(uploadedCount, ret.addedPhoto);
				}

				++uploadedCount;
				photoAdapter.notifyDataSetChanged();

				this.dismissProgressDialog();
			} else {
				this.dismissProgressDialog();
				Toast.makeText(this, resp.msg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Sized once to photoRule.getMax(); slots at or past uploadedCount hold empty entities.
	 */
	private List<OOSPhotoAddEntity> photoList;
	private int uploadedCount = 0;
	private RuleLimit photoRule;

	/**
	 * Stored as the cell view's tag, so getView can reuse it for recycled cells and onItemClick
	 * can read it back.
	 */
	private static class PhotoViewHolder {
		private ImageView picView;
		private ImageView addIcon;
		private OOSPhotoAddEntity entity;

		public static PhotoViewHolder bind(View v) {
			PhotoViewHolder ret = new PhotoViewHolder();
			ret.picView = (ImageView) v.findViewById(R.id.iv_event_pic);
			ret.addIcon = (ImageView) v.findViewById(R.id.iv_event_add_pic);
			v.setTag(ret);
			return ret;
		}
	}

	/**
	 * Reads the activity's photoList and uploadedCount directly; handleUploadResponse calls
	 * notifyDataSetChanged after each stored upload.
	 */
	class PhotoGridAdapter extends BaseAdapter {
		private final LayoutInflater inflater;

		public PhotoGridAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return photoList.size();
		}

		@Override
		public Object getItem(int position) {
			return photoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			OOSPhotoAddEntity entity = (OOSPhotoAddEntity) getItem(position);
			PhotoViewHolder vh = null;
			if (convertView == null) {
				convertView = this.inflater.inflate(R.layout.event_upload_item,
						parent, false);
				vh = PhotoViewHolder.bind(convertView);
			} else {
				vh = (PhotoViewHolder) convertView.getTag();
				// 防止图片错误
				vh.picView.setImageBitmap(null);
				vh.picView.destroyDrawingCache();
			}
			vh.entity = entity;
			// The add icon shows only on the slot at uploadedCount, except for a poster that
			// already has its one photo. Filled slots load their url; later empty slots stay
			// blank.
			vh.addIcon.setVisibility(View.GONE);
			if (uploadedCount == position) {
				if ("6".equals(eventType) && uploadedCount > 0) {
					vh.addIcon.setVisibility(View.GONE);
				} else {
					vh.addIcon.setVisibility(View.VISIBLE);
				}
			} else if (vh.entity.getUrl() != null) {
				ImageLoader.getInstance().displayImage(vh.entity.getUrl(),
						vh.picView, GlobalModel.getInst().mDefaultLargeDisplayOptions);
			}
			return convertView;
		}

	}
	
	/**
	 * The LengthFilter caps input at the maximum, so this toast repeats on each edit while the
	 * text sits at the limit.
	 */
	TextWatcher titleWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			if (EventPublishActivity.this.titleEdit.getText().toString()
					.length() >= titleRule.getMax()) {
				Toast.makeText(EventPublishActivity.this, "标题字数已达上限",
						Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	};
	
	private RuleLimit titleRule; // 标题规则

	private void publishEvent() {
		// The Event object is created once and reused if publishing is attempted again.
		if (this.event == null) {
			this.event = new Event();
		}
		this.event.setEventtitle(this.titleEdit.getText().toString().trim());
		this.event.setType(eventType);
		this.event.setProvince(String.valueOf(provinceId));
		this.event.setCity(String.valueOf(cityId));

		String bidPrice = priceEdit.getText().toString().trim();
		if (bidPrice.length() == 0) {
			bidPrice = "0";
		}
		// Parsing normalises the text, so "007" is sent as "7".
		this.event.setPayment(String.valueOf(Integer.parseInt(bidPrice))); // 开价
		this.event.setStartdate(String.valueOf(startTime));
		this.event.setEnddate(String.valueOf(endTime));
		this.event.setContent(this.descriptionEdit.getText().toString().trim());

		List<OOSPhotoAddEntity> newIds = new ArrayList<OOSPhotoAddEntity>();
		for(OOSPhotoAddEntity add : photoList){
			if (add.getUrl() != null) {
				newIds.add(add);
			}
		}
		// Joins the non-empty photos with commas, and the request wraps them in brackets. Two
		// photos give [{"url":"a","width":100,"height":200},{"url":"b",...}]; no photos give "[]".
		StringBuffer sbMaterials = new StringBuffer();
		for(int i = 0; i < newIds.size(); i++) {
			OOSPhotoAddEntity add = newIds.get(i);
			if (i == newIds.size()-1) {
				sbMaterials.append("{\"url\":\"" + add.getUrl()+ "\",\"width\":" + add.getWidth() +
						",\"height\":" + add.getHeight() +  "}");
		} else {
			sbMaterials.append("{\"url\":\"" + add.getUrl() + "\",\"width\":" + add.getWidth() +
					",\"height\":" + add.getHeight() + "},");
		}
	}
	
		this.showProgressDialog();
		EventPublishRequest request = new EventPublishRequest(this.event,"[" + sbMaterials.toString() + "]");
		new MokaHttpResponseHandler(request,
				new BasicResponse.APIFinishCallback() {

					@Override
					public void OnRemoteApiFinish(BasicResponse resp) {
						// Returns early when the screen is finishing. Otherwise the server message
						// is shown whether or not the publish succeeded, and the screen closes
						// only on status 0.
						if (EventPublishActivity.this.isFinishing()) {
							return;
						}
						EventPublishActivity.this.dismissProgressDialog();
						Toast.makeText(EventPublishActivity.this, resp.msg,
								Toast.LENGTH_SHORT).show();
						if (resp.status == 0) {
							EventPublishActivity.this.finish();
						}
					}
				});
		MokaRestClient.execute(request);

	}
	
	/**
	 * Defaults are 4 to 15 characters when no rule map was loaded or it lacks the title rule. Otherwise the rule is read
	 * under the key "event_tile".
	 */
	private void setupTitleLimit() {
		if (Constants.ruleLimits == null || Constants.ruleLimits.get("event_tile") == null) {
			titleRule = new RuleLimit();
			titleRule.setMax(15);
			titleRule.setMin(4);
		} else {
			titleRule = Constants.ruleLimits.get("event_tile");// 标题长度规则
		}
		
		// Replaces any existing filters on titleEdit. With the default rule, the hint reads
		// "4字以上15字以内".
		InputFilter []filters = {
		    new InputFilter.LengthFilter(titleRule.getMax())
		};
		titleEdit.setFilters(filters);
		
		titleEdit.setHint(titleRule.getMin() + "字以上" + titleRule.getMax() + "字以内");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps on the slot at uploadedCount open the photo picker for types "4" and "5". For
		// posters, every tap goes to CommonUtils.adjustDialogToScreenHeight: false on the current
		// slot, true on the others. Taps on other slots do nothing for the other types.
		PhotoViewHolder vh = (PhotoViewHolder) view.getTag();
		if (this.isFinishing() || vh == null) {
			return;
		}
		if (uploadedCount == position) {// 当前待上传的位置
			if (eventType.equals("6")) {
				CommonUtils.adjustDialogToScreenHeight(this, vh.picView,100, false);
				return;
			} else {
				this.showPickPhotoDialog(0, true); // 弹出选择照片
			}
		}
		
		if (eventType.equals("6")) {
			CommonUtils.adjustDialogToScreenHeight(this, vh.picView,
					100, true);
		}
	}
	
	/**
	 * The "event" and "title" extras are read in onCreate and initViews.
	 */
	public static  Intent createIntent(Context context, String event, String title){
		Intent it = new Intent(context, EventPublishActivity.class);
		it.putExtra("event", event);
		it.putExtra("title", title);
		return it;
	}

}
