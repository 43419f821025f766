/*
 * Edits the service details of the album held by the host CameraSetPublicActivity. Views are found
 * once in onCreateView, and each onResume reads the activity's albumDetail and copies its camera
 * set content into the text fields and checkboxes. Tapping the place row starts RegionActivity for
 * a result. The returned province and city are shown and written straight back into that same
 * albumDetail object. The widgets and the chosen province and city names are public fields, so
 * other classes can read the typed values.
 */
package com.melnetro.app.modelcard.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.CameraSetPublicActivity;
import com.melnetro.app.modelcard.activity.RegionActivity;
import com.melnetro.app.modelcard.model.entity.AlbumDetail;
import com.melnetro.app.modelcard.util.StringUtils;

public class CameraSetInfoFragment extends BaseFragment implements
		View.OnClickListener {

	private View rootView;
	public String province;
	public String city;
	public CheckBox dressingBox;
	public CheckBox negativeBox;
	public CheckBox isClothingBox;
	public EditText picNumEdit;
	public EditText truingNumEdit;

	public EditText takeTimeEdit;
	public EditText experienceEdit;
	public EditText cameraEdit;

	public TextView placeView;

	private AlbumDetail albumDetail;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.fragment_camera_set_info,
				container, false);

		initViews();

		return rootView;
	}

	/**
	 * Needs rootView to be inflated first. The host must be CameraSetPublicActivity, since the
	 * title is set through that cast; any other host throws ClassCastException.
	 */
	private void initViews() {
		dressingBox = (CheckBox) rootView.findViewById(R.id.cb_dressing);
		negativeBox = (CheckBox) rootView.findViewById(R.id.cb_negative);
		isClothingBox = (CheckBox) rootView.findViewById(R.id.cb_cloth);
		picNumEdit = (EditText) rootView.findViewById(R.id.et_picnum);
		truingNumEdit = (EditText) rootView.findViewById(R.id.ed_truing_num);
		takeTimeEdit = (EditText) rootView.findViewById(R.id.ed_take_time);

		experienceEdit = (EditText) rootView.findViewById(R.id.ed_experience);
		cameraEdit = (EditText) rootView.findViewById(R.id.ed_camera);

		placeView = (TextView) rootView.findViewById(R.id.tv_place);
		// Only the place row gets a click listener here; the other widgets are plain inputs.
		rootView.findViewById(R.id.ll_place).setOnClickListener(this);

		((CameraSetPublicActivity) getActivity()).titleView.setText("服务信息");

	}

	@Override
	public void onResume() {
		super.onResume();
		((CameraSetPublicActivity) getActivity()).showRightButton();
		// Binding runs on every resume, after onCreateView, so the widgets are refilled from
		// albumDetail each time the fragment comes back to the front.
		bindData();
	}

	/**
	 * Each widget is written only when its value is non-empty, so an empty value leaves the
	 * current text or check state untouched. The checkboxes treat "1" as checked and any other
	 * non-empty value as unchecked; for example, "0" clears the box.
	 */
	private void bindData() {
		albumDetail = ((CameraSetPublicActivity) getActivity()).albumDetail;

		if (StringUtils.isNonEmpty(albumDetail.getCamerSetContent()
				.getSetplace())) {
			placeView.setText(albumDetail.getCamerSetContent().getSetplace());
		}

		if (StringUtils.isNonEmpty(albumDetail.getCamerSetContent()
				.getSettotalcont())) {
			picNumEdit.setText(albumDetail.getCamerSetContent()
					.getSettotalcont());
		}

		if (StringUtils.isNonEmpty(albumDetail.getCamerSetContent()
				.getSettruingcount())) {
			truingNumEdit.setText(albumDetail.getCamerSetContent()
					.getSettruingcount());
		}

		if (StringUtils
				.isNonEmpty(albumDetail.getCamerSetContent().getSettime())) {
			takeTimeEdit
					.setText(albumDetail.getCamerSetContent().getSettime());
		}

		if (StringUtils.isNonEmpty(albumDetail.getCamerSetContent()
				.getSetexperience())) {
			experienceEdit.setText(albumDetail.getCamerSetContent()
					.getSetexperience());
		}

		if (StringUtils.isNonEmpty(albumDetail.getCamerSetContent()
				.getSetequipment())) {
			cameraEdit.setText(albumDetail.getCamerSetContent().getSetequipment());
		}

		if (StringUtils.isNonEmpty(albumDetail.getCamerSetContent()
				.getSetisclothing())) {
			if (albumDetail.getCamerSetContent().getSetisclothing()
					.equals("1")) {
				isClothingBox.setChecked(true);
			} else {
				isClothingBox.setChecked(false);
			}
		}

		if (StringUtils.isNonEmpty(albumDetail.getCamerSetContent().getSetisdressing())) {
			if (albumDetail.getCamerSetContent().getSetisdressing()
					.equals("1")) {
				dressingBox.setChecked(true);
			} else {
				dressingBox.setChecked(false);
			}
		}

		if (StringUtils.isNonEmpty(albumDetail.getCamerSetContent()
				.getSetisnegative())) {
			if (albumDetail.getCamerSetContent().getSetisnegative()
					.equals("1")) {
				negativeBox.setChecked(true);
			} else {
				negativeBox.setChecked(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_place:
			// Request code 1 here is the one onActivityResult checks for.
			startActivityForResult(RegionActivity.getStartIntent(getActivity(),
					1000), 1);
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or a null intent changes nothing.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK
				&& data != null) {
			province = data.getStringExtra(RegionActivity.provinceKey);
			city = data.getStringExtra(RegionActivity.cityKey);
			// Missing ids default to 0. The ids are stored as strings, e.g. province id 11 and
			// city id 1101 give "11" and "1101", while the place text joins the two names with a
			// dash, e.g. "A-B".
			int provinceId = data.getIntExtra(RegionActivity.provinceIdKey, 0);
			int cityId = data.getIntExtra(RegionActivity.cityIdKey, 0);

			placeView.setText(province + "-" + city);
			albumDetail.setProvince(String.valueOf(provinceId));
			albumDetail.setCity(String.valueOf(cityId));
			albumDetail.getCamerSetContent().setSetplace(province + "-" + city);
		}

	}
}
