/*
 * Hosts a two-step region picker in one container: position 1 shows RegionOne and position 2 shows
 * RegionTwo. Step 1 opens by default and again on reloadProvinces. setCities stores the chosen
 * list, which getCities later returns, and switches to step 2. Each fragment receives the
 * "user_attribute_type" int from the start intent, or -1 when that extra is absent.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.fragment.RegionOne;
import com.melnetro.app.modelcard.fragment.RegionTwo;
import com.melnetro.app.modelcard.model.entity.City;

import java.util.List;

public class RegionActivity extends BaseFragmentGroupActivity {

	public static String provinceKey = "getprovince";
	public static String provinceIdKey = "getprovince_id";
	public static String cityKey = "getcity";
	public static String cityIdKey = "getcity_id";

	private List<City> cities;
	
	private String province;
	public Intent resultIntent = new Intent();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stub);
	}

	@Override
	protected void showDefaultFragment() {
		showFragment(1);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass(int position) {
		switch (position) {
		case 1:
			return RegionOne.class;
		case 2:
			return RegionTwo.class;
		default:
			// Only positions 1 and 2 exist; any other position throws.
			throw new IllegalArgumentException();
		}
	}

	@Override
	protected Bundle getFragmentArgs(int position) {
		Bundle bundle = new Bundle();
		// A new Bundle is built on each call, so both fragments get the same attribute type from
		// the launching intent.
		bundle.putInt(
				"user_attribute_type",
				getIntent().getIntExtra(
						"user_attribute_type",
						-1));
		return bundle;
	}

	@Override
	protected int getContainerId(int position) {
		return R.id.fragment_stub;
	}
	
	public void reloadProvinces() {
		showFragment(1);
	}
	
	public List<City> getCities() {
		return cities;
	}
	
	public void setProvince (String province) {
		this.province = province;
	}

	public void setCities(List<City> cities) {
		// The list is stored before showFragment(2), so the second fragment can read it through
		// getCities.
		this.cities = cities;
		showFragment(2);
	}
	

	/**
	 * The attribute tag stored here is what getFragmentArgs passes on to both fragments.
	 */
	public static Intent getStartIntent(Context context, int attributeTag) {
		Intent intent = new Intent(context, RegionActivity.class);
		intent.putExtra("user_attribute_type",
				attributeTag);
		return intent;
	}

}
