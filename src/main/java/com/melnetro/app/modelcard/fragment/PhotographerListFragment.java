/*
 * Shows users as a grid of three square photos per list row, loaded page by page from a home-index
 * request and filtered by a slide-down province and city picker. onCreateView first shows the last
 * cached first page from preferences and adds "不限" entries to the shared province and city lists.
 * It then wires the pull-to-refresh list and the picker and starts a fresh load. The picker keeps
 * a working selection (provinceIndex, cityIndex) apart from a committed one (the confirmed
 * indices); only a city tap commits, changes the filter ids, resets the paging cursor and reloads.
 * loadPhotographers either replaces users and caches the raw response, or appends a page, and the
 * row adapter asks for the next page when it binds the last row.
 */
package com.melnetro.app.modelcard.fragment;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.PhotoDetailActivity;
import com.melnetro.app.modelcard.activity.ProfileIndexActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.request.HomeIndexRequest;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.entity.City;
import com.melnetro.app.modelcard.model.entity.Province;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.model.util.ParseUser;
import com.melnetro.app.modelcard.util.ViewRecycler;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.uicomp.fragment.FragmentGroup;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshBase;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshListView;
import com.bravinix.library.uicomp.widget.squareimage.SquareImage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * One listener serves the picker rows, the photo cells, the header text and the overlay, told
 * apart by view id in onClick. Both pull callbacks are implemented, though onCreateView sets the
 * list mode to PULL_FROM_START.
 */
public class PhotographerListFragment extends FragmentGroup implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	/**
	 * Read only on pull-down, which asks it to reload adverts; while it is null that step is
	 * skipped.
	 */
	public static HomeAdvertiseFragment advertiseFragment;

	/**
	 * Built once and kept across onCreateView calls, so the loaded list, scroll state and picker
	 * survive a view rebuild; later calls only detach it from its old parent.
	 */
	private View rootView;
	private PullToRefreshListView pullToRefreshList;

	/**
	 * The container from the latest onCreateView, handed to ViewRecycler when the view is
	 * destroyed.
	 */
	private ViewGroup container;
	private ListView listView;
	private PhotographerAdapter photographerAdapter;
	private List<User> users;
	/**
	 * Side in pixels of each square photo: a third of the screen width after a margin on both
	 * sides, e.g. (1080 - 2 * 15) / 3 = 350.
	 */
	private int itemWidth;

	/**
	 * Paging cursor sent with each request. It is reset to 0 before a fresh load and replaced by
	 * the server's lastindex only after a non-empty page.
	 */
	private int lastIndex = 0;

	/**
	 * True while a request is in flight. A further page is not asked for until it returns.
	 */
	private boolean loading;

	/**
	 * Sent as the page-size parameter of every request.
	 */
	private int pageSize = 21;

	/**
	 * Tapping this area closes the picker; onResume resets the image in its first child.
	 */
	private LinearLayout provinceOverlay;

	/**
	 * Its tag holds a Boolean open flag that onClick unboxes. It becomes true as soon as the panel
	 * starts opening and false only when the close animation ends.
	 */
	private LinearLayout provinceBody;
	/**
	 * Dimmed with a translucent black while the picker is open and cleared once it has closed.
	 */
	private LinearLayout areaLayout;
	private TextView provinceText;
	private ListView provinceList;
	private ListView cityList;
	private ProvinceAdapter provinceAdapter;
	private CityAdapter cityAdapter;

	// 省份数据集
	private List<Province> provinces = GlobalModel.getInst().getListProvince();
	// 当前城市
	private List<City> cities;
	// 当前正在选择的索引
	private int provinceIndex;
	/**
	 * Set to -1 when another province is tapped, so no city row shows as selected until one is
	 * picked.
	 */
	private int cityIndex;
	// 已经确认的索引
	private int confirmedProvinceIndex;
	/**
	 * Both start at 0, which after the insertions in onCreateView is the no-limit province and its
	 * own no-limit city.
	 */
	private int confirmedCityIndex;

	/**
	 * Filter ids sent with every request. The city handler forces the city id to "-1" whenever the
	 * province id text is "-1".
	 */
	private String selectedProvinceId = "-1";
	private String selectedCityId = "-1";

	/**
	 * Builds the whole view on the first call only. Cached users are shown before the network
	 * answers, the province data is prepared before any adapter reads it, and the first fresh load
	 * is started.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.container = container;
		if (rootView == null) {

			Display mDisplay = getActivity().getWindowManager()
					.getDefaultDisplay();
			int screenWidth;
			DisplayMetrics mDisplayMetrics = new DisplayMetrics();
			mDisplay.getMetrics(mDisplayMetrics);
			screenWidth = mDisplayMetrics.widthPixels;

			// Three photos share the width left after the two margins; integer division drops the
			// remainder.
			itemWidth = (screenWidth - (getActivity().getResources()
					.getDimensionPixelSize(R.dimen.home_item_margin) * 2)) / 3;

			users = new ArrayList<User>();

			// Written by each successful fresh load, so this shows the last first page at once.
			// lastIndex stays 0, so the fresh load below replaces it.
			String jsonList = MoKaApplication.getInstance().getPreferences()
					.getString("home_index_list", "");

			if (!TextUtils.isEmpty(jsonList)) {
				// If the JSON text is malformed the constructor throws and users stays empty; the
				// network load still fills it.
				try {
					JSONArray jsonArray = new JSONArray(jsonList);

					for (int i = 0; i < jsonArray.length(); i++) {
						users.add(ParseUser.parse(jsonArray.optJSONObject(i)));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// 添加到省份数据集第一页
			boolean add = false;

			// The province list comes from GlobalModel and is changed in place. The no-limit check
			// keeps the sentinel from being inserted twice when this code runs again on the same
			// list.
			for (Province p : provinces) {
				if (p.getId() == GlobalModel.NO_LIMIT_ID) {
					add = true;
					break;
				}
			}

			// Inserting at index 0 makes the no-limit province the default that the zero-valued
			// confirmed indices point to.
			if (add == false) {
				Province all = new Province();
				all.setId(GlobalModel.NO_LIMIT_ID);

				all.setName("不限");
				provinces.add(0, all);
			}

			// 把全部加到市级里面
			for (Province p : provinces) {
				// Each province either gets a no-limit city added at the head of its existing
				// list, or, when it has none, a new list holding only that city. Either way every
				// province has a non-null city list for the adapters and the rename loop below.
				boolean result = false;

				if (p.getCitys() != null) {

					for (City c : p.getCitys()) {
						if (c.getId() == GlobalModel.NO_LIMIT_ID) {
							result = true;
							break;
						}
					}

					if (result == false) {
						City city = new City();
						city.setId(GlobalModel.NO_LIMIT_ID);
						city.setName("不限");

						// Index 0 again, so a confirmed city index of 0 means "whole province".
						p.getCitys().add(0, city);
					}
				} else {
					List<City> citys = new ArrayList<>();
					City city = new City();
					city.setId(GlobalModel.NO_LIMIT_ID);
					city.setName("不限");

					citys.add(0, city);

					p.setCitys(citys);
				}

			}

			// Runs after both insert loops so every province has a city list. The no-limit
			// province is renamed first, so its own no-limit city also becomes 全国. Every other
			// no-limit city takes its province's name, which is what the header text shows when
			// that entry is picked.
			for (Province p : provinces) {

				if (p.getId() == GlobalModel.NO_LIMIT_ID) {
					p.setName("全国");
				}

				for (City ci : p.getCitys()) {

					if (ci.getId() == GlobalModel.NO_LIMIT_ID) {
						ci.setName(p.getName());
					}
				}
			}

			// Inflated without a parent; the fragment framework attaches the returned view.
			rootView = inflater
					.inflate(R.layout.fragment_home_index2, null);

			pullToRefreshList = (PullToRefreshListView) rootView
					.findViewById(R.id.refreshable_list);
			pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			pullToRefreshList.setOnRefreshListener(this);

			listView = pullToRefreshList.getRefreshableView();
			View header = inflater.inflate(R.layout.fragment_model_card_header,
					null);

			// The header is not selectable, so taps only reach the photo cells, which have their
			// own click listeners.
			listView.addHeaderView(header, null, false);
			photographerAdapter = new PhotographerAdapter(getActivity());
			listView.setAdapter(photographerAdapter);
			listView.setOnItemClickListener(null);
			listView.setOnScrollListener(GlobalModel.PauseOnScrollListener());

			// A fresh load (loadmore false), so it runs even though the loading flag starts out
			// false and it replaces the cached users.
			loadPhotographers(selectedProvinceId, selectedCityId, false);

			provinceOverlay = (LinearLayout) rootView
					.findViewById(R.id.lv_province_gone);
			provinceOverlay.setOnClickListener(this);

			provinceText = (TextView) rootView.findViewById(R.id.tv_province);
			provinceText.setOnClickListener(this);

			cityList = (ListView) rootView.findViewById(R.id.lv_city);

			cityAdapter = new CityAdapter(getActivity());
			cityList.setAdapter(cityAdapter);

			provinceList = (ListView) rootView.findViewById(R.id.lv_province);

			provinceAdapter = new ProvinceAdapter(getActivity());
			provinceList.setAdapter(provinceAdapter);

			provinceList.setSelected(true);

			cityList.setSelected(true);

			provinceBody = (LinearLayout) rootView
					.findViewById(R.id.ll_province_body);
			// Needed before the first header tap: onClick unboxes this tag, and a null tag would
			// throw there.
			provinceBody.setTag(false);

			areaLayout = (LinearLayout) rootView.findViewById(R.id.ll_area);

		} else {
			// A view can have only one parent, so the kept view is removed from the old one before
			// the framework adds it to the new container.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	/**
	 * FragmentGroup hooks: one primary fragment at index 0, a HomeAdvertiseFragment given type
	 * "4", placed in fragment_stub2.
	 */
	@Override
	protected void initPrimaryFragment() {
		switchPrimaryFragment(0);
	}

	@Override
	protected Class<? extends Fragment> getPrimaryFragmentClass(int index) {
		return HomeAdvertiseFragment.class;
	}

	@Override
	protected Bundle getPrimaryFragmentArguments(int index) {
		Bundle ad = new Bundle();
		ad.putString("type", "4");
		return ad;
	}

	@Override
	protected int getPrimaryFragmentStubId(int index) {

		return R.id.fragment_stub2;
	}

	/**
	 * Clicks that arrive after the fragment is detached or the activity is finishing are dropped,
	 * since every branch needs getActivity().
	 */
	@Override
	public void onClick(View v) {
		if (getActivity() != null && !getActivity().isFinishing()
				&& isAdded() == true) {
			switch (v.getId()) {
			case R.id.ll_city_item: {// 选择城市
				int position = ((CityHolder) v.getTag()).position;
				// Tapping the city already marked does nothing and leaves the panel open. After a
				// province tap cityIndex is -1, so any city counts as a change there.
				if (cityIndex != position) {
					confirmedProvinceIndex = provinceIndex;
					confirmedCityIndex = cityIndex = position;

					cityAdapter.notifyDataSetChanged();

					// cities was just rebound to the working province's list by the notify call
					// above, so the committed indices pick the tapped city. For a no-limit city
					// the header therefore shows the province name or 全国.
					City city = cities.get(confirmedCityIndex);
					provinceText.setText(city.getName());

					lastIndex = 0;
					selectedProvinceId = String.valueOf(provinces.get(
							confirmedProvinceIndex).getId());
					// A province id whose text is "-1" sends "-1" as the city id as well. Any
					// other province sends the id of the committed city, which may be that
					// province's no-limit entry.
					if ("-1".equals(selectedProvinceId)) {
						selectedCityId = "-1";
					} else {
						selectedCityId = String.valueOf(provinces.get(
								confirmedProvinceIndex).getCitys()
								.get(confirmedCityIndex).getId());
					}

					loadPhotographers(selectedProvinceId, selectedCityId, false);
					hideProvincePanel();
				}
			}
				break;

			case R.id.ll_province_item: {// 选择省份
				// Changes only the working selection; nothing is loaded until a city is picked.
				int position = ((ProvinceHolder) v.getTag()).position;
				if (provinceIndex != position) {
					// Notifying the province adapter also rebinds the city adapter, so the city
					// list switches to the tapped province.
					provinceIndex = position;
					cityIndex = -1;

					provinceAdapter.notifyDataSetChanged();
				}
			}
				break;

			case R.id.tv_province: {// 打开/关闭
				// The tag is true from the moment the panel starts opening until its close
				// animation ends.
				if ((Boolean) provinceBody.getTag()) {
					hideProvincePanel();
				} else {
					// Restoring the working indices from the committed ones drops any province
					// tapped without choosing a city in the last session. This must happen before
					// the notify below, because the city adapter picks its list from
					// provinceIndex.
					provinceIndex = confirmedProvinceIndex;
					cityIndex = confirmedCityIndex;
					provinceList.setVisibility(View.VISIBLE);
					provinceOverlay.setVisibility(View.VISIBLE);
					// Setting the same adapter again resets each list so setSelection can scroll
					// straight to the marked row.
					provinceList.setAdapter(provinceList.getAdapter());
					provinceList.setSelection(provinceIndex);
					cityList.setAdapter(cityList.getAdapter());
					cityList.setSelection(cityIndex);
					provinceAdapter.notifyDataSetChanged();
					showProvincePanel();
				}
			}
				break;

			case R.id.lv_province_gone: {// 关闭
				hideProvincePanel();
			}
				break;
			case R.id.iv_photo_left:
			case R.id.iv_photo_middle:
			case R.id.iv_photo_right: {
				// The tag is the User bound to the cell in getView; recycled cells get a null tag,
				// so empty cells are ignored.
				if (v.getTag() != null) {
					// Entries of object type "11" open the photo detail for their photo id; all
					// others open the user's profile.
					if ("11".equals(((User) v.getTag()).getObjectType())) {
						startActivity(PhotoDetailActivity.newIntentWithPhotoId(
								getActivity(),
								((User) v.getTag()).getPhotoid(), "11"));
					} else {
						startActivity(ProfileIndexActivity.getIntentWithUid(
								getActivity(), ((User) v.getTag()).getId()));
					}

				}
				break;
			}
			}
		}
	}

	private void showProvincePanel() {
		// The flag is set before the animations start, so a second header tap while opening
		// already takes the close path.
		provinceBody.setTag(true);
		areaLayout.setBackgroundColor(Color.parseColor("#88000000"));

		// The body slides down from one full height above its place over 80 ms. When that ends,
		// the city list slides in from the left over 80 ms after a 40 ms delay.
		com.nineoldandroids.animation.ObjectAnimator a2 = com.nineoldandroids.animation.ObjectAnimator.ofFloat(provinceBody, "y", new float[] {
				-provinceBody.getHeight(), 0 });
		com.nineoldandroids.animation.AnimatorSet set = new com.nineoldandroids.animation.AnimatorSet();
		set.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
				com.nineoldandroids.animation.AnimatorSet set = new com.nineoldandroids.animation.AnimatorSet();
				com.nineoldandroids.animation.ObjectAnimator a1 = com.nineoldandroids.animation.ObjectAnimator.ofFloat(cityList, "x",
						new float[] { -cityList.getWidth(), 0 });
				set.play(a1);
				set.setDuration(80);
				set.setStartDelay(40);
				set.start();
			}
		});
		set.setDuration(80);
		set.play(a2);
		set.start();
	}

	private void hideProvincePanel() {
		com.nineoldandroids.animation.AnimatorSet set = new com.nineoldandroids.animation.AnimatorSet();

		// The reverse order of showing: the city list slides out to the left first, then the body
		// slides up by its own height.
		com.nineoldandroids.animation.ObjectAnimator a1 = com.nineoldandroids.animation.ObjectAnimator.ofFloat(cityList, "x", new float[] { 0,
				-cityList.getWidth() });
		set.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {

				com.nineoldandroids.animation.ObjectAnimator a2 = com.nineoldandroids.animation.ObjectAnimator.ofFloat(provinceBody, "y",
						new float[] { 0, -provinceBody.getHeight() });

				com.nineoldandroids.animation.AnimatorSet set = new com.nineoldandroids.animation.AnimatorSet();
				set.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
						// The flag and the dimming are cleared only after both steps finish, so a
						// header tap during the close calls hideProvincePanel again.
						provinceBody.setTag(false);
						areaLayout.setBackgroundColor(Color
								.parseColor("#00000000"));
					}
				});
				set.play(a2);
				set.setDuration(80);
				set.setStartDelay(40);
				set.start();

			}
		});
		set.setDuration(80);
		set.play(a1);
		set.start();
	}

	// 下拉刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (getActivity() != null && !getActivity().isFinishing()
				&& isAdded() == true) {
			// The pull header label shows the date and time of this refresh in abbreviated form.
			String label = DateUtils.formatDateTime(getActivity(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);

			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			// A pull-down restarts paging from the first page with the current filter and also
			// reloads the advert fragment.
			lastIndex = 0;
			if (advertiseFragment != null)
				advertiseFragment.loadAdvertise();
			loadPhotographers(selectedProvinceId, selectedCityId, false);
		}
	}

	// 上拉加载更多
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (getActivity() != null && !getActivity().isFinishing()
				&& isAdded() == true) {
			String label = DateUtils.formatDateTime(getActivity(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);

			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			// Continues from the current lastIndex with the same filter; the new page is appended.
			loadPhotographers(selectedProvinceId, selectedCityId, true);
		}
	}

	/**
	 * Sends one page request for the given ids. The response replaces users (loadmore false) or
	 * appends to them (loadmore true).
	 */
	private synchronized void loadPhotographers(String province_id,
			String city_id, final boolean loadmore) {

		// Only load-more requests are skipped while another request is in flight. Fresh loads
		// after a filter change or pull-down always go out.
		if (loadmore && loading) {
			return;
		}
		loading = true;

		// Without a last known location the longitude and latitude are sent as empty strings; with
		// one, as their decimal text. When no one is logged in the user id is empty.
		Location location = GlobalModel.getInst().mLocationProvider.getLastLocation();

		User user = MoKaApplication.getInstance().getLoginUser();

		HomeIndexRequest request = new HomeIndexRequest(province_id, city_id,
				"2", user == null ? "" : user.getId(),
				String.valueOf(location == null ? "" : location.getLongitude()),
				String.valueOf(location == null ? "" : location.getLatitude()),
				String.valueOf(lastIndex), String.valueOf(pageSize));

		new MokaHttpResponseHandler(request,
				new BasicResponse.APIFinishCallback() {

					@Override
					public void OnRemoteApiFinish(BasicResponse response) {
						// Cleared before the attachment check, so a response that arrives after
						// the fragment is detached still lets later page requests through.
						loading = false;
						if (getActivity() != null && !getActivity().isFinishing()
								&& isAdded() == true) {
							// Stops the pull spinner if this request came from a pull.
							if (pullToRefreshList != null
									&& pullToRefreshList.isRefreshing()) {
								pullToRefreshList.onRefreshComplete();
							}

							// Status 0 means success; any other status only shows the server
							// message and leaves users and lastIndex as they were.
							if (response.status == 0) {
								HomeIndexRequest.HomeIndexResponse res = (HomeIndexRequest.HomeIndexResponse) response;

								// An empty next page leaves lastIndex unchanged, so the next
								// trigger asks for the same offset again.
								if (loadmore == true) {
									if (res.users == null
											|| res.users.size() == 0) {
										Toast.makeText(
												getActivity(),
												R.string.errcode_no_more_data,
												Toast.LENGTH_SHORT).show();
									} else {
										if (users == null) {
											users = res.users;
										} else {
											users.addAll(res.users);
										}
										// Advances the cursor, e.g. from 21 to 42 after a second
										// page of 21.
										lastIndex = res.lastindex;
										photographerAdapter
												.notifyDataSetChanged();
									}
								} else {
									// The raw response becomes the cache read by onCreateView.
									// commit writes synchronously on this thread.
									MoKaApplication
											.getInstance()
											.getPreferences()
											.edit()
											.putString("home_index_list",
													res.rawData).commit();
									// The response list replaces the current one, even when it is
									// null or empty; getCount treats both as zero rows.
									users = res.users;
									if (users == null || users.size() == 0) {
										Toast.makeText(
												getActivity(),
												R.string.errcode_no_data,
												Toast.LENGTH_SHORT).show();
									} else {
										lastIndex = res.lastindex;
									}
									photographerAdapter.notifyDataSetChanged();
								}
							} else {
								Toast.makeText(getActivity(), response.msg,
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
		MokaRestClient.execute(request);
	}

	/**
	 * Holds the three photo, badge-icon and online-label views of one row, built once per inflated
	 * row and kept in the row's tag.
	 */
	private static class PhotoRowHolder {
		// 图片
		private SquareImage leftPhoto;
		private SquareImage middlePhoto;
		private SquareImage rightPhoto;

		private ImageView leftIcon;
		private ImageView middleIcon;
		private ImageView rightIcon;

		private TextView leftOnline;
		private TextView centerOnline;
		private TextView rightOnline;

		public static PhotoRowHolder create(View rowView, int width) {
			PhotoRowHolder holder = new PhotoRowHolder();

			holder.leftPhoto = (SquareImage) rowView
					.findViewById(R.id.iv_photo_left);
			holder.middlePhoto = (SquareImage) rowView
					.findViewById(R.id.iv_photo_middle);
			holder.rightPhoto = (SquareImage) rowView
					.findViewById(R.id.iv_photo_right);

			holder.leftIcon = (ImageView) rowView
					.findViewById(R.id.iv_photo_left_icon);
			holder.middleIcon = (ImageView) rowView
					.findViewById(R.id.iv_photo_middle_icon);
			holder.rightIcon = (ImageView) rowView
					.findViewById(R.id.iv_photo_right_icon);

			holder.leftOnline = (TextView) rowView
					.findViewById(R.id.tv_online_left);
			holder.centerOnline = (TextView) rowView
					.findViewById(R.id.tv_online_center);
			holder.rightOnline = (TextView) rowView
					.findViewById(R.id.tv_online_right);

			// Each photo is made a square of the computed item width, so three fit across the
			// screen.
			holder.leftPhoto.getLayoutParams().width = width;
			holder.leftPhoto.getLayoutParams().height = width;
			holder.middlePhoto.getLayoutParams().width = width;
			holder.middlePhoto.getLayoutParams().height = width;
			holder.rightPhoto.getLayoutParams().width = width;
			holder.rightPhoto.getLayoutParams().height = width;

			rowView.setTag(holder);
			return holder;
		}
	}

	class PhotographerAdapter extends BaseAdapter {
		private final LayoutInflater inflater;

		public PhotographerAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Rows are the user count divided by three, rounded up: 7 users give 2 + 1 = 3 rows, 6
			// users give 2.
			int result = 0;
			if (users == null || users.size() == 0) {
				result = 0;
			} else {
				result = users.size() % 3 == 0 ? users.size() / 3 : users.size()
						/ 3 + 1;
			}

			return result;
		}

		@Override
		public Object getItem(int position) {
			return users.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Binding the last row requests the next page; the loading flag stops these from
			// piling up while one is in flight.
			if (position == getCount() - 1) {
				loadPhotographers(selectedProvinceId, selectedCityId, true);
			}

			PhotoRowHolder rowHolder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.listitem_moka, parent,
						false);
				rowHolder = PhotoRowHolder.create(convertView, itemWidth);
			} else {
				// A recycled row may have shown three users, so all three cells are cleared before
				// the needed ones are bound again. Otherwise a short last row would show stale
				// photos that still react to taps.
				rowHolder = (PhotoRowHolder) convertView.getTag();
				rowHolder.leftPhoto.setOnClickListener(null);
				rowHolder.leftPhoto.setTag(null);
				rowHolder.leftPhoto.setImageBitmap(null);
				rowHolder.leftPhoto.destroyDrawingCache();
				rowHolder.leftIcon.setVisibility(View.GONE);
				rowHolder.leftOnline.setVisibility(View.GONE);

				rowHolder.middlePhoto.setOnClickListener(null);
				rowHolder.middlePhoto.setTag(null);
				rowHolder.middlePhoto.setImageBitmap(null);
				rowHolder.middlePhoto.destroyDrawingCache();
				rowHolder.middleIcon.setVisibility(View.GONE);
				rowHolder.centerOnline.setVisibility(View.GONE);

				rowHolder.rightPhoto.setOnClickListener(null);
				rowHolder.rightPhoto.setTag(null);
				rowHolder.rightPhoto.setImageBitmap(null);
				rowHolder.rightPhoto.destroyDrawingCache();
				rowHolder.rightIcon.setVisibility(View.GONE);
				rowHolder.rightOnline.setVisibility(View.GONE);
			}

			// Full rows bind three cells. The last row binds the remainder: with 7 users, row 2
			// gets 7 % 3 = 1 cell, index 3 * 2 + 0 = 6.
			int max = 3;
			if (position == getCount() - 1) {
				max = users.size() % 3 == 0 ? 3 : users.size() % 3;
			}

			for (int i = 0; i < max; i++) {
				int index = 3 * position + i;

				if (i == 0) {
					ImageLoader.getInstance().displayImage(
							users.get(index).getHead_pic(),
							rowHolder.leftPhoto,
							GlobalModel.getInst().mDefaultMiddleDisplayOptions);
					rowHolder.leftPhoto.setTag(users.get(index));
					rowHolder.leftPhoto.setOnClickListener(PhotographerListFragment.this);
					// Online users show the online label; the video icon for type "11" is shown
					// only when the user is not online.
					if (users.get(index).getOnline().equals("1")) {
						rowHolder.leftOnline.setVisibility(View.VISIBLE);
					} else {
						rowHolder.leftOnline.setVisibility(View.GONE);
						if (users.get(index).getObjectType() != null
								&& users.get(index).getObjectType()
										.equals("11")) {
							rowHolder.leftIcon
									.setImageResource(R.drawable.righttopshipin);
							rowHolder.leftIcon.setVisibility(View.VISIBLE);
						}
					}

				} else if (i == 1) {
					ImageLoader.getInstance().displayImage(
							users.get(index).getHead_pic(),
							rowHolder.middlePhoto,
							GlobalModel.getInst().mDefaultMiddleDisplayOptions);
					rowHolder.middlePhoto.setTag(users.get(index));
					rowHolder.middlePhoto.setOnClickListener(PhotographerListFragment.this);
					if (users.get(index).getOnline().equals("1")) {
						rowHolder.centerOnline.setVisibility(View.VISIBLE);
					} else {
						rowHolder.centerOnline.setVisibility(View.GONE);
						if (users.get(index).getObjectType() != null
								&& users.get(index).getObjectType()
										.equals("11")) {
							rowHolder.middleIcon
									.setImageResource(R.drawable.righttopshipin);
							rowHolder.middleIcon.setVisibility(View.VISIBLE);
						}
					}
				} else if (i == 2) {

					ImageLoader.getInstance().displayImage(
							users.get(index).getHead_pic(),
							rowHolder.rightPhoto,
							GlobalModel.getInst().mDefaultMiddleDisplayOptions);
					rowHolder.rightPhoto.setTag(users.get(index));
					rowHolder.rightPhoto.setOnClickListener(PhotographerListFragment.this);
					if (users.get(index).getOnline().equals("1")) {
						rowHolder.rightOnline.setVisibility(View.VISIBLE);
					} else {
						rowHolder.rightOnline.setVisibility(View.GONE);
						if (users.get(index).getObjectType() != null
								&& users.get(index).getObjectType()
										.equals("11")) {
							rowHolder.rightIcon
									.setImageResource(R.drawable.righttopshipin);
							rowHolder.rightIcon.setVisibility(View.VISIBLE);
						}
					}

				}
			}

			return convertView;
		}
	}

	/**
	 * Lists the provinces. The row whose position equals provinceIndex is marked and drawn bold;
	 * each row reports its position through its holder tag.
	 */
	class ProvinceAdapter extends BaseAdapter {
		private final LayoutInflater inflater;

		public ProvinceAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public void notifyDataSetChanged() {
			// Rebinds the city adapter first, so any province change also swaps in that province's
			// city list.
			cityAdapter.notifyDataSetChanged();
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// The same list object that onCreateView filled with the no-limit entries.
			return provinces == null ? 0 : provinces.size();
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
			ProvinceHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.listitem_area, parent,
						false);
				holder = ProvinceHolder.create(convertView);
			} else {
				holder = (ProvinceHolder) convertView.getTag();
			}

			Province province = provinces.get(position);
			holder.position = position;
			holder.nameView.setText(province.getName());
			if (provinceIndex == position) {
				holder.selectedMark.setVisibility(View.VISIBLE);
				holder.nameView.getPaint().setFakeBoldText(true);
			} else {
				holder.selectedMark.setVisibility(View.INVISIBLE);
				holder.nameView.getPaint().setFakeBoldText(false);
			}

			// Row taps go to onClick, which reads the position from the holder in the row's tag.
			convertView.setOnClickListener(PhotographerListFragment.this);

			return convertView;
		}
	}

	/**
	 * The position field is rewritten on every bind, so a recycled row always reports its current
	 * index to onClick.
	 */
	private static class ProvinceHolder {
		private int position;
		private TextView nameView;
		private View selectedMark;

		public static ProvinceHolder create(View rowView) {
			ProvinceHolder holder = new ProvinceHolder();
			holder.nameView = (TextView) rowView
					.findViewById(R.id.tv_area_name);
			holder.selectedMark = rowView.findViewById(R.id.vi_area_select);

			rowView.setTag(holder);
			return holder;
		}
	}

	/**
	 * Lists the cities of the province at provinceIndex. cities stays null, and the list empty,
	 * until the first notify call, which the province adapter makes when the picker opens or a
	 * province is tapped.
	 */
	class CityAdapter extends BaseAdapter {
		private final LayoutInflater inflater;

		public CityAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public void notifyDataSetChanged() {
			// Reads provinceIndex, so the working province must be set before any notify call.
			cities = provinces.get(provinceIndex).getCitys();
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return cities == null ? 0 : cities.size();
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
			CityHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.listitem_area2, parent,
						false);
				holder = CityHolder.create(convertView);
			} else {
				holder = (CityHolder) convertView.getTag();
			}

			// Marks the row equal to cityIndex; with cityIndex -1 no row is marked.
			City city = cities.get(position);
			holder.position = position;
			holder.nameView.setText(city.getName());
			if (cityIndex == position) {
				holder.selectedMark.setVisibility(View.VISIBLE);
				holder.nameView.getPaint().setFakeBoldText(true);
			} else {
				holder.selectedMark.setVisibility(View.INVISIBLE);
				holder.nameView.getPaint().setFakeBoldText(false);
			}

			convertView.setOnClickListener(PhotographerListFragment.this);

			return convertView;

		}
	}

	/**
	 * The same layout as ProvinceHolder, kept in each city row's tag so onClick can read the
	 * tapped position.
	 */
	private static class CityHolder {
		private int position;
		private TextView nameView;
		private View selectedMark;

		public static CityHolder create(View rowView) {
			CityHolder holder = new CityHolder();
			holder.nameView = (TextView) rowView
					.findViewById(R.id.tv_area_name);
			holder.selectedMark = rowView.findViewById(R.id.vi_area_select);

			rowView.setTag(holder);
			return holder;
		}
	}

	/**
	 * Resets the overlay's first child, which must be an ImageView, to the triangle image. It
	 * relies on provinceOverlay having been set in onCreateView.
	 */
	@Override
	public void onResume() {
		super.onResume();
		((ImageView) provinceOverlay.getChildAt(0))
				.setImageResource(R.drawable.triangle);

	}

	@Override
	public void onDestroyView() {
		
		// rootView is kept in the field, so the next onCreateView returns the same view instead of
		// inflating it again.
		ViewRecycler.recycleViews(container);
		System.gc();
		super.onDestroyView();
	}

}
