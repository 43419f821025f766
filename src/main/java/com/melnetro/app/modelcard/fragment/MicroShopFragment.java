/*
 * Hosts an ad banner above a tabbed ViewPager that has one MicroShopItemFragment page per shop
 * category. The categories are first filled from a JSON copy cached in preferences and then
 * fetched from the server; a successful response replaces the list, overwrites the cache and
 * refreshes the pager and tabs. The root view is built once and reused when the view is recreated,
 * and only the pager adapter is rebuilt then. A static instance is set on create and cleared on
 * destroy, and each page reports finished refreshes back here, which reloads the ad banner.
 */
package com.melnetro.app.modelcard.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.model.entity.NewIndexType;
import com.melnetro.app.modelcard.request.AlbumTypeRequest;
import com.melnetro.app.modelcard.util.JsonUtils;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.uicomp.widget.pageindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MicroShopFragment extends BaseFragment implements MicroShopItemFragment.RefreshListener {

	private ViewPager viewPager;

	private TabPageIndicator tabIndicator;

	private List<NewIndexType> indexTypes = new ArrayList<>();

	private MicroShopPagerAdapter pagerAdapter;

	/**
	 * Set in onCreateView and cleared in onDestroyView; getInstance creates a new fragment while
	 * it is null.
	 */
	private static MicroShopFragment instance;

	private View rootView;

	// 广告图
	private IndexAdvertiseFragment advertiseFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		instance = this;

		// On reuse the old root is detached from its former parent first, since a view can have
		// only one parent.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
			// A fragment added again gets a new child fragment manager, so the pages get a new adapter.
			pagerAdapter = new MicroShopPagerAdapter(getChildFragmentManager());
			viewPager.setAdapter(pagerAdapter);
			tabIndicator.notifyDataSetChanged();
		} else {
			rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_microshop, null);
			initViews();
			loadIndexTypes();
		}
		return rootView;
	}

	private void initViews() {
		advertiseFragment = new IndexAdvertiseFragment();
		// The ad fragment goes through getFragmentManager, while the pages use the child fragment
		// manager.
		FragmentTransaction tran = getFragmentManager().beginTransaction();
		tran.replace(R.id.fragment_t, advertiseFragment);
		tran.commit();

		pagerAdapter = new MicroShopPagerAdapter(getChildFragmentManager());
		viewPager = (ViewPager) rootView.findViewById(R.id.pager);
		// Keeps one page on each side of the current one alive.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setAdapter(pagerAdapter);
		tabIndicator = (TabPageIndicator) rootView.findViewById(R.id.indicator);
		tabIndicator.setViewPager(viewPager);
	}

	private void loadIndexTypes() {

		String typeStr = MoKaApplication.getInstance().getPreferences().getString("index_shop_type", "");
		// Cached categories are shown right away, before the network request returns.
		if (!TextUtils.isEmpty(typeStr)) {

			try {
				JSONArray array = new JSONArray(typeStr);
				for (int i = 0; i < array.length(); i++) {
					// A JSONException stops this loop and skips the notify calls; the network
					// request below still runs.
					indexTypes.add(JsonUtils.fromJson(array.optJSONObject(i), NewIndexType.class));
				}
				pagerAdapter.notifyDataSetChanged();
				tabIndicator.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		AlbumTypeRequest request = new AlbumTypeRequest();
		new MokaHttpResponseHandler(request, this::onIndexTypesResponse);
		MokaRestClient.execute(request);
	}

	/**
	 * On success the list is replaced and the raw response stored under "index_shop_type", so the
	 * next load shows these categories from the cache.
	 */
	final void onIndexTypesResponse(BasicResponse response) {
		if (response.status == 0) {

			AlbumTypeRequest.AlbumTypeResponse mResponse = (AlbumTypeRequest.AlbumTypeResponse) response;
			indexTypes = mResponse.types;

			MoKaApplication.getInstance().getPreferences().edit().putString("index_shop_type", mResponse.rawData)
					.commit();
			pagerAdapter.notifyDataSetChanged();
			tabIndicator.notifyDataSetChanged();
		} else {
			Toast.makeText(MoKaApplication.getInstance(), response.msg, Toast.LENGTH_SHORT).show();
		}
	}

	public static MicroShopFragment getInstance() {
		if (instance == null) {
			instance = new MicroShopFragment();
		}
		return instance;
	}

	@Override
	public void onRefreshComplete() {
		// advertiseFragment is created in initViews, which runs on the first view creation.
		advertiseFragment.loadAdvertises();
	}

	class MicroShopPagerAdapter extends FragmentPagerAdapter {

		MicroShopPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Each page gets its category under "arg" and this fragment as its refresh listener.
			MicroShopItemFragment fragment = new MicroShopItemFragment();
			fragment.setRefreshListener(MicroShopFragment.this);
			Bundle args = new Bundle();
			args.putSerializable("arg", indexTypes.get(position));
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public long getItemId(int position) {
			// Puts the position in the high 32 bits and the name's hash in the low 32, so a
			// renamed category at the same position gets a new id and a new fragment instead of
			// the cached one; position 2 with hash h gives (2<<32)|(h & 0xffffffff), and a null
			// name hashes as "null".
			return ((long) position << 32) | (String.valueOf(indexTypes.get(position).getTypename()).hashCode() & 0xffffffffL);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and re-request every page on each
			// notifyDataSetChanged.
			return POSITION_NONE;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return indexTypes.get(position).getTypename();
		}

		@Override
		public int getCount() {
			return (indexTypes == null) ? 0 : indexTypes.size();
		}

	}

	@Override
	public void onDestroyView() {
		// The pager lets go of its adapter before the view is destroyed.
		viewPager.setAdapter(null);
		super.onDestroyView();
		instance = null;
	}
}
