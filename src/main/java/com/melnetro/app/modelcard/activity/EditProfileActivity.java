/*
 * Shows the logged-in user's profile as a list of rows and lets the user change each one, reading
 * all values from the user object shared through MoKaApplication. Tapping a row either opens a
 * separate editor screen or handles the change here: sex through a one-time choice dialog,
 * birthday through a date picker, and the head photo through upload and then a photo-add request.
 * Local edits write into the shared login user and call UserModel.updateUser. When a
 * "USER_CHANGED" broadcast arrives, saveUserInfo sends the whole user to the server, stores the
 * returned user and redraws every row. The order is fixed in onCreate: register the receiver, bind
 * views, then refresh.
 */
package com.melnetro.app.modelcard.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.constants.NetConstants;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.UserModel;
import com.melnetro.app.modelcard.model.entity.OOSPhotoEntity;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.request.PhotoAddRequest;
import com.melnetro.app.modelcard.request.UpdateUserRequest;
import com.melnetro.app.modelcard.util.OssUploader;
import com.melnetro.app.modelcard.util.StringUtils;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;

import java.util.Calendar;

/**
 * Fills in the fragment hooks of ShowPickPhotoDialogActivity with null or 0, and uses only its
 * photo-picking path, which ends in onPhotoPicked.
 */
public class EditProfileActivity extends ShowPickPhotoDialogActivity {

    /**
     * Lives from onCreate to onDestroy; it is unregistered before being set to null, so onDestroy
     * never unregisters it twice.
     */
    private UserChangedReceiver userChangedReceiver;
	private ImageButton leftButton;
    private TextView titleView;
    private ImageView headPhotoView;//头像
    private TextView chineseNameView;
    private TextView nicknameView;//昵称
    private TextView englishNameView;
    private TextView countryView;  //国家
    private TextView collegeView;
    private TextView companyView;
    private TextView constellationView;
    private TextView markView;  //签名
    private TextView jobView;   //职业
    private TextView sexView;//性别
    private TextView regionView;//地区
    private TextView birthView;//出生年月
    private TextView heightView;//身高
    private TextView weightView;//体重
    private TextView measurementsView;//三围
    private TextView footSizeView;//脚码
    private TextView legLengthView;//腿长
    private TextView hairView;    //发质
    private TextView studioView;//所属公司
    private TextView majorView;    //擅长

    private TextView workTagView; //工作标签
    private TextView styleTagView;   //风格标签
    private TextView paymentView;   //价格
    private TextView jobNameView;
    private TextView workHistoryView; //履历
    private TextView introductionView;//自我介绍

    /**
     * Snapshot of the login user, read again on every refreshProfile call because saveUserInfo
     * replaces the application's user object.
     */
    private User user;
    private UserModel userModel;

    /**
     * Start date for the birthday picker; today's date at first, then the last birthday the user
     * accepted.
     */
    private int birthYear, birthMonth, birthDay;//日期选择框的初始年月日

    /**
     * Total of system and custom work tags, recounted in refreshProfile and passed to
     * WorkTabActivity when its row is tapped.
     */
    private int workTagCount = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        userChangedReceiver = new UserChangedReceiver();
        // The action string must match the one checked in UserChangedReceiver.onReceive, or
        // broadcasts are ignored.
        registerReceiver(userChangedReceiver, new IntentFilter("com.melnetro.app.modelcard.USER_CHANGED"));
        userModel = new UserModel(this);
        Calendar calendar = Calendar.getInstance();
        birthYear = calendar.get(Calendar.YEAR);
        birthMonth = calendar.get(Calendar.MONTH);
        birthDay = calendar.get(Calendar.DAY_OF_MONTH);
        // bindViews must run before refreshProfile, because refreshProfile writes into the view
        // fields that bindViews assigns; in the reverse order they would still be null.
        bindViews();
        refreshProfile();
    }

    @Override
    protected void onDestroy() {
    	if (userChangedReceiver != null) {
    		unregisterReceiver(userChangedReceiver);
    	}
        userChangedReceiver = null;
    	super.onDestroy();
    }

    @Override
    protected void onPhotoCleared() {
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass(int position) {
    	return null;
    }

    @Override
    protected Bundle getFragmentArgs(int position) {
    	return null;
    }

	@Override
	protected int getContainerId(int position) {
		return 0;
	}

    /**
     * 选择完图片后要执行的操作
     */
	@Override
	protected void onPhotoPicked(Uri photoPath) {
		// Any picked photo is treated as a new head photo; the Uri's path is sent to the uploader.
		uploadPickedPhoto(photoPath);
	}

	/**刷新视图**/
	private void refreshProfile() {
	    user = MoKaApplication.getInstance().getLoginUser();
        // isFinishing is checked because this also runs from the network callback in saveUserInfo,
        // which can arrive after the screen starts closing.
        if (!isFinishing() && user != null) {
           // Type "1" reveals the model section and any other type reveals the camera section;
           // neither branch hides the other section, so its starting visibility comes from the
           // layout.
           if("1".equals(user.getType())){
               findViewById(R.id.ll_model_container).setVisibility(View.VISIBLE);
           }else{
               findViewById(R.id.ll_camera_container).setVisibility(View.VISIBLE);
           }
            ImageLoader.getInstance().displayImage(user.getHead_pic(), headPhotoView, GlobalModel.getInst().mDefaultRoundDisplayOptions);//头像
            nicknameView.setText(user.getNickname()); //昵称
            chineseNameView.setText(user.getChineseName());//中文名
            englishNameView.setText(user.getForeignName());//外文名
            collegeView.setText(user.getSchool());//毕业学校
            companyView.setText(user.getCompany());//所属公司

            // The joined "zhou-country" text is used when either name is present; only when both
            // are null, or there is no country object, is the row cleared.
            if(user.getZhou_country()!=null && (user.getZhou_country().getZhou_name()!=null || user.getZhou_country().getCountry_name()!=null)){
                countryView.setText(user.getZhou_country().getZhou_name()+"-"+user.getZhou_country().getCountry_name());//国家
            }else{
                countryView.setText("");//国家
            }
            // A constellation of "0" or empty counts as unset, and in that case the row keeps
            // whatever text it already had.
            if(StringUtils.isNonEmpty(user.getConstellation()) && !user.getConstellation().equals("0")){
                constellationView.setText(user.getConstellation());//星座
            }
            markView.setText(user.getMark()); //签名
            // The second argument picks which attribute list UserModel looks the stored id up in,
            // so the row shows a name instead of the raw id.
            jobView.setText(userModel.getUserAttributeNameById(user.getJob(), 6)); //职业
            sexView.setText(userModel.getSexNameById(user.getSex()));//性别
            regionView.setText(user.getProvinceName()+"-"+user.getCityName());//地区
            birthView.setText(userModel.getBirth(user.getBirth()));//出生年月

            heightView.setText(user.getHeight()+getString(R.string.unit_cm));

            weightView.setText(user.getWeight()+getString(R.string.unit_kg_cn));


            // The three measurements are joined with dashes, e.g. bust 86, waist 60, hipline 88
            // show as "86-60-88".
            measurementsView.setText(user.getBust()+"-"+user.getWaist()+"-"+user.getHipline());
            footSizeView.setText(userModel.getUserAttributeNameById(user.getFoot(), 1));
            legLengthView.setText(user.getLeg());
            hairView.setText(userModel.getUserAttributeNameById(user.getHair(), 3));
            studioView.setText(user.getStudio());//所属公司
            majorView.setText(userModel.getUserAttributeNameById(user.getMajor(), 7));

             //统计系统标签和自定义标签的数量
             workTagCount = 0;
             if(user.getWorktags()!=null && StringUtils.isNonEmpty(user.getWorktags().getSystem())){
                 workTagCount+=user.getWorktags().getSystem().split(",").length;
             }
            if(user.getWorktags()!=null && StringUtils.isNonEmpty(user.getWorktags().getMySelf())){
                workTagCount+=user.getWorktags().getMySelf().split(",").length;
            }
            workTagView.setText("已选择"+workTagCount+"个标签");


            // Workstyle is split on commas and each id is looked up in list 4; unlike worktags it
            // is not null-checked, so a null workstyle throws here.
            styleTagView.setText(userModel.getUserAttributeNameByIds(user.getWorkstyle().split(","),4));//风格标签
            paymentView.setText(user.getPayment());

            // Shows the stored job value itself, while jobView above shows the name looked up from
            // it.
            jobNameView.setText(user.getJob());
        }
	}

    @Override
    public void onClick(View v){
        // The parent handler runs first; this method then dispatches on the view id, and ids not
        // listed below do nothing here.
        super.onClick(v);
        final int id = v.getId();
        if(R.id.ib_title_bar_left == id){
            finish();
        }else if(R.id.ll_photo_container == id){//头像
            // The chosen photo comes back through onPhotoPicked, which always treats it as the
            // head photo.
            showPickPhotoDialog(NetConstants.PHOTO_TYPE_HEADER, true); //弹出更换布局，拍照或者相册
        }else if(R.id.ll_birth_container == id){
            createBirthdayDialog().show(); //出生日期
        }else if(R.id.ll_sex_container == id){//性别
            showSexDialog();
        }else if(R.id.ll_nickname_container == id){//昵称
            // Each field code tells EditProfileFieldActivity which single field to edit; some rows
            // pass a named constant and others a literal code.
            startActivity(EditProfileFieldActivity.createIntent(this, NetConstants.USER_ATTRIBUTE_TYPE_NICKNAME_PROFILE));
        }else if(R.id.ll_chinesename_container == id){//中文名
            startActivity(EditProfileFieldActivity.createIntent(this, 55));
        }else if(R.id.ll_englishname_container == id){//外文名
            startActivity(EditProfileFieldActivity.createIntent(this, 56));
        }else if(R.id.ll_country_container == id){//国家
            startActivity(ChoiceZhouActivity.createIntent(this,"国籍"));

        }else if(R.id.ll_college_container == id){//毕业院校
            startActivity(EditProfileFieldActivity.createIntent(this, 57));
        }else if(R.id.ll_company_container == id){//所在公司
            startActivity(EditProfileFieldActivity.createIntent(this, 58));
        }else if(R.id.ll_constellation_container == id){//星座
            startActivity(ConstellationActivity.newIntent(this, "星座"));
        }else if(R.id.ll_signnature_container == id){//个性签名
            startActivity(EditProfileFieldActivity.createIntent(this, NetConstants.USER_ATTRIBUTE_TYPE_SIGNNATURE_PROFILE));
        }else if(R.id.ll_job_container == id){//职业
            startActivity(UserAtrributeListActivity.createIntent(this, NetConstants.USER_ATTRIBUTE_TYPE_JOB_PROFILE,1));
        }else if(R.id.ll_height_container == id){//身高
            startActivity(EditProfileFieldActivity.createIntent(this, NetConstants.USER_ATTRIBUTE_TYPE_HEIGHT_PROFILE));
        }else if(R.id.ll_major_container == id){//擅长
            startActivity(UserAtrributeListActivity.createIntent(this, NetConstants.USER_ATTRIBUTE_TYPE_MAJOR_PROFILE,1));
        }else if(R.id.ll_weight_container == id){//体重
            startActivity(EditProfileFieldActivity.createIntent(this, NetConstants.USER_ATTRIBUTE_TYPE_WEIGHT_PROFILE));
        }else if(R.id.ll_san_wei_container == id){//三围
            startActivity(EditProfileFieldActivity.createIntent(this, NetConstants.USER_ATTRIBUTE_TYPE_SANWEI_PROFILE));
        }else if(R.id.ll_work_history_container == id){//历史作品
            startActivity(EditProfileFieldActivity.createIntent(this, NetConstants.USER_ATTRIBUTE_TYPE_WORK_HISTORY_PROFILE));
        }else if(R.id.ll_personal_introduction_container == id){//个人介绍
            startActivity(EditProfileFieldActivity.createIntent(this, NetConstants.USER_ATTRIBUTE_TYPE_PERSONAL_INTRODUCTION_PROFILE));
        }else if(R.id.ll_payment_container == id){//价格
           startActivity(EditProfileFieldActivity.createIntent(this, NetConstants.USER_ATTRIBUTE_TYPE_PAYMENT_PROFILE));
        }else if(R.id.ll_leg_length_container == id){//腿长
            startActivity(EditProfileFieldActivity.createIntent(this, NetConstants.USER_ATTRIBUTE_TYPE_LEG_LENGTH_PROFILE));
        }else if(R.id.ll_region_container == id){//地区
            startActivity(RegionActivity.getStartIntent(this, NetConstants.USER_ATTRIBUTE_TYPE_REGION_PROFILE));
        }else if(R.id.ll_foot_size_container == id){//脚码
            startActivity(UserAtrributeListActivity.createIntent(this, NetConstants.USER_ATTRIBUTE_TYPE_FOOT_SIZE_PROFILE,1));
        }else if(R.id.ll_style_tag_container == id){//风格标签
            startActivity(UserAtrributeListActivity.createIntent(this, NetConstants.USER_ATTRIBUTE_TYPE_STYLE_TAG_PROFILE,1));
        }else if(R.id.ll_work_tag_container == id){//工作标签
            // The current count is passed along so the tag screen starts from the number already
            // selected.
            startActivity(WorkTabActivity.createIntent(this,"工作标签",workTagCount));
        }else if(R.id.ll_hair_container == id){//发质
            startActivity(UserAtrributeListActivity.createIntent(this, NetConstants.USER_ATTRIBUTE_TYPE_HAIR_PROFILE,1));
        }else if(R.id.ll_studio_container == id){//所属公司
            startActivity(EditProfileFieldActivity.createIntent(this, 54));
        }else if(R.id.ll_job_name == id){//职称
            startActivity(EditProfileFieldActivity.createIntent(this, 61));
        }
    }
    /**
     * A sex already set to male or female cannot be changed here and only shows a toast. The
     * choice dialog appears only for other values.
     */
    private void showSexDialog() {
    	// Stays -1 when the stored sex is not a number, which leads to the choice dialog below.
    	int sex = -1;
    	try {
    		sex = Integer.valueOf(MoKaApplication.getInstance().getLoginUser().getSex());
    	} catch (NumberFormatException e) {
    		e.printStackTrace();
    	}
		// Once sex equals either fixed value it can't be changed here; the user is only told to
		// contact support.
		if (NetConstants.SEX_TYPE_FEMALE == sex || NetConstants.SEX_TYPE_MALE == sex) {//已设置性别的用户
			Toast.makeText(this, "请联系客服进行修改", Toast.LENGTH_LONG).show();
		} else {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this).setTitle("请慎重选择，一旦确定不能修改");
			String[] sexList = getResources().getStringArray(R.array.sex);
			// List position is sex - 1, so array item 0 stands for stored value 1; the listener
			// adds 1 back when saving.
			dialog.setSingleChoiceItems(sexList, sex - 1, null).setPositiveButton(R.string.dialog_ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
							// If nothing was checked the position is -1, so the value compared and
							// stored below becomes "0".
							int sex = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
							// The shared user is updated only when the choice differs from the
							// stored value, so confirming the same choice sends nothing.
							if (!String.valueOf(sex + 1).equals(MoKaApplication.getInstance().getLoginUser().getSex())) {
								MoKaApplication.getInstance().getLoginUser().setSex(String.valueOf(sex + 1));
								new UserModel(EditProfileActivity.this).updateUser();
							}
						}
					}).show();
		}
	}

	/**上传选择的图片**/
	private void uploadPickedPhoto(Uri photoPath) {
		// The callback may run off the main thread, so it goes through showUploadedPhoto, which
		// posts the rest of the work to the UI thread.
		OssUploader.uploadImageWithProgress(this, photoPath.getPath(), photo -> showUploadedPhoto(photo));
	}

	/**上传完成后在主线程请求修改头像**/
	private void showUploadedPhoto(OOSPhotoEntity photo) {
		runOnUiThread(() -> onHeadPhotoReady(photo));
	}

	void onHeadPhotoReady(OOSPhotoEntity photo) {
		requestHeadPhotoUpdate(photo);
	}

	/**请求修改头像**/
	void requestHeadPhotoUpdate(OOSPhotoEntity photo) {
		// The last known location may be null; longitude and latitude are then sent as empty
		// strings, otherwise as their decimal text.
		Location loc = GlobalModel.getInst().mLocationProvider.getLastLocation();
		PhotoAddRequest request = new PhotoAddRequest(
				MoKaApplication.getInstance().getLoginUser().getId(), String.valueOf(getPhotoType()),"","",
				String.valueOf((null == loc ? "" : loc.getLongitude())),
				String.valueOf((null == loc ? "" : loc.getLatitude())),
				photo.getName(), photo.getWidth(),
				photo.getHeight(), "","", "","");
		// The handler is attached to the request before it is executed, so the response is routed
		// to onHeadPhotoUpdated.
		new MokaHttpResponseHandler(request, res -> onHeadPhotoUpdated(res));
		MokaRestClient.execute(request);
	}

	/**处理修改头像的结果**/
	void onHeadPhotoUpdated(BasicResponse res) {
		// The screen may have started closing while the request was pending; in that case the
		// response is dropped.
		if (!isFinishing()) {
			// Status 0 means success; only then is the response cast to PhotoAddResponse and the
			// returned URL stored as the shared user's head picture.
			if (res.status == 0) {
				PhotoAddRequest.PhotoAddResponse photoRes = (PhotoAddRequest.PhotoAddResponse) res;
				MoKaApplication.getInstance().getLoginUser().setHead_pic(photoRes.addedPhoto.getUrl());
				new UserModel(this).updateUser();
			} else {
				// Any other status shows the server message and leaves the current head picture
				// unchanged.
				Toast.makeText(this, res.msg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 选择生日
	 * @return
	 */
	private Dialog createBirthdayDialog() {
		DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener(){

			@Override
			public void onDateSet(DatePicker dp, int year, int month,
								  int day) {
				// DatePicker months are 0-based, so month is shifted for the text; picking May
				// gives month 4, formatted as 5.
				String birthday = formatDate(year,month+1,day);
				Calendar calendar = Calendar.getInstance();
				  // Calendar.set also takes a 0-based month, so the raw picker month is used here;
				  // a date later than now is refused with a toast and nothing is saved.
				  calendar.set(year, month, day);
				  if (calendar.getTimeInMillis() > System.currentTimeMillis()) {
					  Toast.makeText(EditProfileActivity.this, getString(R.string.set_birthday_failed),
                              Toast.LENGTH_SHORT).show();
				  } else {
					  // Storing the accepted date makes the next dialog, which
					  // createBirthdayDialog builds anew on each tap, open on it.
					  birthYear = year;
					  birthMonth = month;
					  birthDay = day;
					  // The birthday is written to the shared user and shown at once, before
					  // updateUser is called.
					  MoKaApplication.getInstance().getLoginUser().setBirth(birthday);
					  birthView.setText(birthday);
					  new UserModel(EditProfileActivity.this).updateUser();
				  }
			}},
			birthYear,birthMonth,birthDay);
		return dialog;
	}

    /**
     * Expects a 1-based month; values below 10 go through the R.string.zero format, and the three
     * parts are joined with R.string.through_line_str.
     */
    public String formatDate(int year, int month, int day) {
		String monthString = null;
		if (month < 10) {
			monthString = getString(R.string.zero, month);
		} else {
			monthString = Integer.toString(month);
		}
		String dayString = null;
		if (day < 10) {
			dayString = getString(R.string.zero, day);
		} else {
			dayString = Integer.toString(day);
		}

		StringBuffer sb = new StringBuffer();
		sb.append(year).append(getString(R.string.through_line_str))
				.append(monthString).append(getString(R.string.through_line_str))
				.append(dayString);
		return sb.toString();

    }

    /**
     * Sends every field of the shared login user in one UpdateUserRequest, so edits made by other
     * screens are saved together. Work tags are sent as their toString text, and the four country
     * fields are null when no country is set.
     */
    private void saveUserInfo() {
        User userData = MoKaApplication.getInstance().getLoginUser();
        UpdateUserRequest request = new UpdateUserRequest(userData.getId(),
                userData.getNickname(), userData.getMark(),userData.getJob(),userData.getSex(),
                userData.getProvince(),userData.getCity(),userData.getBirth(),userData.getHeight(),
                userData.getWeight(),userData.getBust(),userData.getWaist(),userData.getHipline(),
                userData.getFoot(), userData.getLeg(), userData.getHair(), userData.getMajor(),
                userData.getWorkstyle(), userData.getWorktags() == null ? null : userData.getWorktags().toString(), userData.getWorkhistory(),
                userData.getIntroduction(), userData.getPayment(), userData.getAuthentication(),userData.getStudio(),
                userData.getChineseName(),userData.getForeignName(),userData.getSchool(),userData.getCompany(),
                userData.getZhou_country() == null ? null : userData.getZhou_country().getZhou(),
                userData.getZhou_country() == null ? null : userData.getZhou_country().getZhou_name(),
                userData.getZhou_country() == null ? null : userData.getZhou_country().getCountry(),
                userData.getZhou_country() == null ? null : userData.getZhou_country().getCountry_name(),userData.getConstellation()
                );

        // On success the server's user replaces the application's user and the rows are redrawn
        // from it; on failure only the message is shown, and the local edits stay in the shared
        // user.
        new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse res) {
                if (!isFinishing()) {
                    if (res.status == 0) {
                        UpdateUserRequest.UpdateUserResponse response = (UpdateUserRequest.UpdateUserResponse)res;
                        MoKaApplication.getInstance().setUser(response.user);
                        refreshProfile();
                    } else {
                        Toast.makeText(EditProfileActivity.this, res.msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        MokaRestClient.execute(request);
    }

    /**
     * @param context
     * @return 启动本Activity的Intent
     */
	public static Intent createIntent(Context context) {
		// Takes no extras; all data comes from the application's login user.
		return new Intent(context, EditProfileActivity.class);
	}

    /**
     * Each cast must match the view type in activity_edit_profile. Every row container sends its
     * clicks to this activity's onClick, so a new row needs both a listener here and a branch
     * there.
     */
    private void bindViews(){
        titleView = (TextView) findViewById(R.id.tv_title_bar_title);
        leftButton = (ImageButton) findViewById(R.id.ib_title_bar_left);

        // The back button is made visible here, and its click ends the activity in onClick.
        titleView.setText(R.string.edit_info);
        leftButton.setOnClickListener(this);
        leftButton.setVisibility(View.VISIBLE);

        headPhotoView = (ImageView)findViewById(R.id.iv_photo);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        markView = (TextView) findViewById(R.id.tv_mark);
        jobView  = (TextView) findViewById(R.id.tv_job);
        chineseNameView = (TextView) findViewById(R.id.tv_chinesename);
        englishNameView = (TextView) findViewById(R.id.tv_englishname);
        countryView = (TextView) findViewById(R.id.tv_country);
        collegeView = (TextView) findViewById(R.id.tv_college);
        companyView = (TextView) findViewById(R.id.tv_company);
        constellationView = (TextView) findViewById(R.id.tv_constellation);

        sexView = (TextView) findViewById(R.id.tv_sex);
        regionView = (TextView) findViewById(R.id.tv_region);
        birthView = (TextView) findViewById(R.id.tv_birth);
        heightView = (TextView) findViewById(R.id.tv_height);
        weightView = (TextView) findViewById(R.id.tv_weight);
        measurementsView = (TextView) findViewById(R.id.tv_sanwei);
        footSizeView = (TextView) findViewById(R.id.tv_foot_size);
        legLengthView = (TextView) findViewById(R.id.tv_leg_length);

        hairView = (TextView)findViewById(R.id.tv_hair);
        studioView = (TextView)findViewById(R.id.tv_studio);
        majorView = (TextView)findViewById(R.id.tv_major);

        workTagView = (TextView)findViewById(R.id.tv_work_tag);
        styleTagView = (TextView)findViewById(R.id.tv_style_tag);

        workHistoryView = (TextView) findViewById(R.id.tv_work_history);
        introductionView = (TextView) findViewById(R.id.tv_personal_introduction);
        paymentView = (TextView) findViewById(R.id.tv_payment);
        jobNameView = (TextView)findViewById(R.id.tv_job_name);
        findViewById(R.id.ll_photo_container).setOnClickListener(this);
        findViewById(R.id.ll_nickname_container).setOnClickListener(this);
        findViewById(R.id.ll_signnature_container).setOnClickListener(this);
        findViewById(R.id.ll_sex_container).setOnClickListener(this);
        findViewById(R.id.ll_height_container).setOnClickListener(this);
        findViewById(R.id.ll_weight_container).setOnClickListener(this);
        findViewById(R.id.ll_san_wei_container).setOnClickListener(this);
        findViewById(R.id.ll_hair_container).setOnClickListener(this);
        findViewById(R.id.ll_foot_size_container).setOnClickListener(this);
        findViewById(R.id.ll_birth_container).setOnClickListener(this);
        findViewById(R.id.ll_region_container).setOnClickListener(this);
        findViewById(R.id.ll_style_tag_container).setOnClickListener(this);
        findViewById(R.id.ll_work_history_container).setOnClickListener(this);
        findViewById(R.id.ll_personal_introduction_container).setOnClickListener(this);
        findViewById(R.id.ll_work_tag_container).setOnClickListener(this);
        findViewById(R.id.ll_leg_length_container).setOnClickListener(this);
        findViewById(R.id.ll_payment_container).setOnClickListener(this);

        findViewById(R.id.ll_job_container).setOnClickListener(this);
        findViewById(R.id.ll_major_container).setOnClickListener(this);
        findViewById(R.id.ll_studio_container).setOnClickListener(this);

        findViewById(R.id.ll_chinesename_container).setOnClickListener(this);
        findViewById(R.id.ll_englishname_container).setOnClickListener(this);
        findViewById(R.id.ll_college_container).setOnClickListener(this);
        findViewById(R.id.ll_company_container).setOnClickListener(this);
        findViewById(R.id.ll_country_container).setOnClickListener(this);
        findViewById(R.id.ll_constellation_container).setOnClickListener(this);
        findViewById(R.id.ll_job_name).setOnClickListener(this);

    }

	/**
	 * An inner class, so it can check the activity's isFinishing state and call saveUserInfo
	 * directly. The action is checked again even though the filter already limits it.
	 */
	class UserChangedReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts that arrive while the screen is closing are ignored, so no save request
			// starts then.
			if (!isFinishing() && null != context && null != intent && "com.melnetro.app.modelcard.USER_CHANGED".equals(intent.getAction())) {
	            saveUserInfo();
	        }
		}

    }
}
