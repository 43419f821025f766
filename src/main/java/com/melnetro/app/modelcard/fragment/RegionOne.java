/*
 * Provides the province step of the region picker hosted by RegionActivity. It lists provinces
 * taken from GlobalModel, and attributeType, read from the arguments, decides both which provinces
 * appear and what a tap does. Depending on the type, a tap writes the province onto the logged-in
 * user, the global filter, RegionActivity's state or its resultIntent. It then usually hands the
 * province's cities to RegionActivity.setCities for the city step. The no-limit entry in the
 * filter, event and search event types finishes the activity directly. The title-bar back button
 * finishes the activity.
 */
package com.melnetro.app.modelcard.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.RegionActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.constants.NetConstants;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.entity.City;
import com.melnetro.app.modelcard.model.entity.Province;

import java.util.ArrayList;
import java.util.List;

public class RegionOne extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private TextView titleView;
	private ImageButton backButton;
	/**
	 * Read once in onCreateView. Both ProvinceAdapter's constructor and onItemClick branch on it.
	 */
	private int attributeType;

	View contentView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		attributeType = getArguments().getInt("user_attribute_type");
		View view = inflater.inflate(R.layout.fragment_region, null);
		titleView = (TextView) view.findViewById(R.id.tv_title_bar_title);
		backButton = (ImageButton) view.findViewById(R.id.ib_title_bar_left);
		titleView.setText(getString(R.string.region));
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);

		ListView listView = (ListView) view.findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		listView.setAdapter(new ProvinceAdapter(getActivity()));

		return view;
	}

	/**
	 * Picks the province list once, at construction. Later rows read from that fixed list.
	 */
	class ProvinceAdapter extends BaseAdapter {
		private final Context context;
		private final List<Province> provinces;

		public ProvinceAdapter(Context ctx) {
			this.context = ctx;

			// The region profile, event and filter types, 10010 and 1000 show an ArrayList copy
			// with the first province removed. Because it is a copy, the list held by GlobalModel
			// keeps all its entries.
			if (NetConstants.USER_ATTRIBUTE_TYPE_REGION_PROFILE == attributeType || NetConstants.USER_ATTRIBUTE_TYPE_REGION_EVENT == attributeType
					|| NetConstants.USER_ATTRIBUTE_TYPE_REGION_FILTER == attributeType || 10010 == attributeType) {
				provinces = new ArrayList<Province>();
				provinces.addAll(GlobalModel.getInst().getListProvince());
				provinces.remove(0);
			} else if (1000 == attributeType) {
				provinces = new ArrayList<Province>();
				provinces.addAll(GlobalModel.getInst().getListProvince());
				provinces.remove(0);
			} else if (1002 == attributeType) {
				// For 1002 the adapter shows GlobalModel's list as returned, with the first
				// entry's name replaced by a fixed label.
				provinces = GlobalModel.getInst().getListProvince();
				provinces.get(0).setName("全国");
			} else {
				// Every other type, including 32 and the region search event, shows the list
				// exactly as GlobalModel returns it.
				provinces = GlobalModel.getInst().getListProvince();
			}
			
		}

		@Override
		public int getCount() {
			return provinces != null ? provinces.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return provinces.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each bind copies id, cities and name from the province at this position into the
			// holder. That way a recycled row always hands onItemClick the data of the province it
			// currently shows.
			ProvinceHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.listitem_region, null);
				holder = ProvinceHolder.bind(convertView);
			} else {
				holder = (ProvinceHolder) convertView.getTag();
			}

			holder.provinceId = provinces.get(position).getId();
			holder.cities = provinces.get(position).getCitys();
			holder.nameView.setText(provinces.get(position).getName());
			holder.name = provinces.get(position).getName();
			return convertView;
		}

	}

	/**
	 * Row tag carrying both the views and the province data that onItemClick reads, so a tap needs
	 * no lookup by position. arrowView is bound but this fragment never changes it.
	 */
	private static class ProvinceHolder {
		private TextView nameView;
		private ImageView arrowView;// 箭头
		private List<City> cities;
		private int provinceId;
		private String name;

		public static ProvinceHolder bind(View view) {
			ProvinceHolder holder = new ProvinceHolder();
			holder.nameView = (TextView) view.findViewById(R.id.tv_name);
			holder.arrowView = (ImageView) view.findViewById(R.id.iv_arrow);
			view.setTag(holder);
			return holder;
		}
	}

	@Override
	public void onClick(View v) {
		if (R.id.ib_title_bar_left == v.getId()) {
			getActivity().finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Reads the province from the tapped row's tag rather than from position.
		ProvinceHolder holder = (ProvinceHolder) view.getTag();

		if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
			return;
		}

		if (holder == null) {
			return;
		}
		// The region profile type writes the province onto the current user, then moves on to
		// its cities.
		if (NetConstants.USER_ATTRIBUTE_TYPE_REGION_PROFILE == attributeType) {
			MoKaApplication.getInstance().getLoginUser()
					.setProvince(String.valueOf(holder.provinceId));
			((RegionActivity) getActivity()).setCities(holder.cities);
		} else if (NetConstants.USER_ATTRIBUTE_TYPE_REGION_EVENT == attributeType) {
			// The no-limit province clears both filter fields to the no-limit id and returns
			// RESULT_OK without a city step.
			if (GlobalModel.NO_LIMIT_ID == holder.provinceId) {
				GlobalModel.getInst().getFilter().setProvince(GlobalModel.NO_LIMIT_ID);
				GlobalModel.getInst().getFilter().setCity(GlobalModel.NO_LIMIT_ID);
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			} else {
				((RegionActivity) getActivity()).setProvince(String
						.valueOf(holder.provinceId));
				((RegionActivity) getActivity()).setCities(holder.cities);
			}
		} else if (NetConstants.USER_ATTRIBUTE_TYPE_REGION_FILTER == attributeType || 32 == attributeType) {
			// The filter type and 32 treat no-limit like the event type: both filter fields are
			// cleared and the activity finishes with RESULT_OK.
			if (GlobalModel.NO_LIMIT_ID == holder.provinceId) {
				GlobalModel.getInst().getFilter().setProvince(GlobalModel.NO_LIMIT_ID);
				GlobalModel.getInst().getFilter().setCity(GlobalModel.NO_LIMIT_ID);
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			} else {
				// Any other province writes its int id straight into the filter, then moves to the
				// city step. The 10010, 1000 and 1002 types instead put the province name and id
				// into RegionActivity's resultIntent for the city step to complete.
				GlobalModel.getInst().getFilter()
						.setProvince(holder.provinceId);
				((RegionActivity) getActivity()).setCities(holder.cities);
			}
		} else if (NetConstants.USER_ATTRIBUTE_TYPE_REGION_SEARCH_EVENT == attributeType) {
			// For the region search event type, province ids 11, 12, 50, 31 and the no-limit id
			// skip city selection. The city is set to the no-limit id and the activity finishes
			// with no result set.
			if (holder.provinceId == 11 || holder.provinceId == 12
					|| holder.provinceId == 50 || holder.provinceId == 31
					|| GlobalModel.NO_LIMIT_ID == holder.provinceId) {
				MoKaApplication.getInstance().getLoginUser()
						.setProvince(String.valueOf(holder.provinceId));
				MoKaApplication.getInstance().getLoginUser()
						.setCity(String.valueOf(GlobalModel.NO_LIMIT_ID));
				getActivity().finish();
			} else {
				// A province outside that set goes on the user and leads to the city step, where
				// RegionTwo sets the city.
				MoKaApplication.getInstance().getLoginUser()
						.setProvince(String.valueOf(holder.provinceId));
				((RegionActivity) getActivity()).setCities(holder.cities);
			}
		} else if (10010 == attributeType) {
			((RegionActivity) getActivity()).resultIntent.putExtra(
					RegionActivity.provinceKey, holder.name);
			((RegionActivity) getActivity()).resultIntent.putExtra(
					RegionActivity.provinceIdKey, holder.provinceId);
			((RegionActivity) getActivity()).setCities(holder.cities);
		} else if(1000 == attributeType){
			((RegionActivity) getActivity()).resultIntent.putExtra(
					RegionActivity.provinceKey, holder.name);
			((RegionActivity) getActivity()).resultIntent.putExtra(
					RegionActivity.provinceIdKey, holder.provinceId);
			((RegionActivity) getActivity()).setCities(holder.cities);
		}else if(1002 == attributeType){
			((RegionActivity) getActivity()).resultIntent.putExtra(
					RegionActivity.provinceKey, holder.name);
			((RegionActivity) getActivity()).resultIntent.putExtra(
					RegionActivity.provinceIdKey, holder.provinceId);
			((RegionActivity) getActivity()).setCities(holder.cities);
		}
	}
}
