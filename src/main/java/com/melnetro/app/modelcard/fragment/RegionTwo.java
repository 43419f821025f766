/*
 * Provides the city step of the region picker. It shows the cities that RegionActivity holds after
 * RegionOne's setCities call. A tap writes the city id per attributeType onto the logged-in user,
 * the global filter or RegionActivity's resultIntent, then finishes the activity. The back button
 * asks RegionActivity to reload provinces instead of finishing, which returns to the province
 * step.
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
import com.melnetro.app.modelcard.model.UserModel;
import com.melnetro.app.modelcard.model.entity.City;

import java.util.ArrayList;
import java.util.List;

public class RegionTwo extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private TextView titleView;
	private ImageButton backButton;
	/**
	 * Either a trimmed copy or RegionActivity's own list, chosen in onCreateView. Both CityAdapter
	 * and the row binding read it.
	 */
	private List<City> cities;
	private int attributeType;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Uses the same argument key as RegionOne, so both steps branch on the same type.
		attributeType = getArguments().getInt("user_attribute_type");
		// These types show a copy with the first city dropped, which leaves the activity's list
		// intact. Other types, including 1002, the region filter and the region search event,
		// show the full list.
		if (NetConstants.USER_ATTRIBUTE_TYPE_REGION_PROFILE == attributeType || NetConstants.USER_ATTRIBUTE_TYPE_REGION_EVENT == attributeType
				|| 10010 == attributeType || 1000 == attributeType) {
			List<City> listCity = new ArrayList<City>();
			listCity.addAll(((RegionActivity) getActivity()).getCities());
			listCity.remove(0);
			cities = listCity;
		} else {
			cities = ((RegionActivity) getActivity()).getCities();
		}

		View view = inflater.inflate(R.layout.fragment_region, null);
		titleView = (TextView) view.findViewById(R.id.tv_title_bar_title);
		backButton = (ImageButton) view.findViewById(R.id.ib_title_bar_left);
		titleView.setText(getString(R.string.region));
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
		ListView listView = (ListView) view.findViewById(R.id.listview);
		listView.setAdapter(new CityAdapter(getActivity()));
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Goes back to the province list through RegionActivity rather than closing the picker.
		if (R.id.ib_title_bar_left == v.getId()) {
			((RegionActivity) getActivity()).reloadProvinces();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The city id and name come from the tapped row's tag, which getView refreshes on every
		// bind.
		CityHolder tag = (CityHolder) view.getTag();
		if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
			return;
		}
		if (tag == null) {
			return;
		}
		if (NetConstants.USER_ATTRIBUTE_TYPE_REGION_PROFILE == attributeType) {
			MoKaApplication.getInstance().getLoginUser()
					.setCity(String.valueOf(tag.cityId));
			// Only the region profile type saves the user right away, and it finishes without
			// setting a result. The region event and region search event types leave the city on
			// the in-memory user and set RESULT_OK.
			new UserModel(getActivity()).updateUser();

		} else if (NetConstants.USER_ATTRIBUTE_TYPE_REGION_EVENT == attributeType) {
			MoKaApplication.getInstance().getLoginUser()
					.setCity(String.valueOf(tag.cityId));
			getActivity().setResult(Activity.RESULT_OK);
		} else if (NetConstants.USER_ATTRIBUTE_TYPE_REGION_FILTER == attributeType || 32 == attributeType) {
			// The filter type and 32 store the int city id in GlobalModel's filter, matching the
			// int province id RegionOne stored there.
			GlobalModel.getInst().getFilter().setCity(tag.cityId);
			getActivity().setResult(Activity.RESULT_OK);
		} else if (NetConstants.USER_ATTRIBUTE_TYPE_REGION_SEARCH_EVENT == attributeType) {
			MoKaApplication.getInstance().getLoginUser()
					.setCity(String.valueOf(tag.cityId));
			getActivity().setResult(Activity.RESULT_OK);
		} else if (10010 == attributeType) {
			((RegionActivity) getActivity()).resultIntent.putExtra(
					RegionActivity.cityKey, tag.name);
			((RegionActivity) getActivity()).resultIntent.putExtra(
					RegionActivity.cityIdKey, tag.cityId);
			// For 10010, the city name and id join the province name and id that RegionOne put
			// into the same resultIntent. That intent is returned with RESULT_OK, and the early
			// return skips the shared finish below.
			getActivity().setResult(Activity.RESULT_OK,
					((RegionActivity) getActivity()).resultIntent);
			getActivity().finish();
			return;
		} else if (1000 == attributeType) {
			((RegionActivity) getActivity()).resultIntent.putExtra(
					RegionActivity.cityKey, tag.name);
			((RegionActivity) getActivity()).resultIntent.putExtra(
					RegionActivity.cityIdKey, tag.cityId);
			// 1000 completes resultIntent the same way as 10010.
			getActivity().setResult(Activity.RESULT_OK,
					((RegionActivity) getActivity()).resultIntent);
			getActivity().finish();
			return;
		} else if (1002 == attributeType) {
			((RegionActivity) getActivity()).resultIntent.putExtra(
					RegionActivity.cityKey, tag.name);
			((RegionActivity) getActivity()).resultIntent.putExtra(
					RegionActivity.cityIdKey, tag.cityId);
			// 1002 completes resultIntent the same way as 10010.
			getActivity().setResult(Activity.RESULT_OK,
					((RegionActivity) getActivity()).resultIntent);
			getActivity().finish();
			return;
		}
		// The profile, event, filter and search event branches all finish here. A type that
		// matches no branch also finishes here, with no result set.
		getActivity().finish();
	}

	class CityAdapter extends BaseAdapter {
		private final Context context;

		public CityAdapter(Context ctx) {
			this.context = ctx;
		}

		@Override
		public int getCount() {
			return cities != null ? cities.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return cities.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CityHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.listitem_region, null);
				holder = CityHolder.bind(convertView);
			} else {
				holder = (CityHolder) convertView.getTag();
			}
			// Each bind refreshes the holder's id and name. The arrow is hidden because a city is
			// the last step.
			holder.cityId = cities.get(position).getId();
			holder.arrowView.setVisibility(View.GONE);
			holder.nameView.setText(cities.get(position).getName());
			holder.name = cities.get(position).getName();
			return convertView;
		}
	}

	/**
	 * Row tag holding the views plus the city id and name that onItemClick passes on.
	 */
	private static class CityHolder {
		private TextView nameView;
		private ImageView arrowView;
		private int cityId;
		private String name;

		public static CityHolder bind(View view) {
			CityHolder holder = new CityHolder();
			holder.nameView = (TextView) view.findViewById(R.id.tv_name);
			holder.arrowView = (ImageView) view.findViewById(R.id.iv_arrow);
			view.setTag(holder);
			return holder;
		}
	}
}
