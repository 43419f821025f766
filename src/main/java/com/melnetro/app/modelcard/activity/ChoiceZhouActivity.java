/*
 * A two-step region picker that stores the chosen zhou and country on the logged-in user.
 * loadZhouData parses an asset JSON array into zhouList before initAdapters attaches the adapters,
 * so the first list has its data when first shown. Picking a zhou fills countries from it and
 * swaps which list is visible. Picking a country writes both the zhou's and the country's ids and
 * names into the user's ZhouCountry, calls UserModel.updateUser and closes. The back button steps
 * back one level before it finishes the screen.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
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

import com.google.gson.Gson;
import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.model.UserModel;
import com.melnetro.app.modelcard.model.entity.Country;
import com.melnetro.app.modelcard.model.entity.Zhou;
import com.melnetro.app.modelcard.model.entity.ZhouCountry;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChoiceZhouActivity extends BaseActivity implements
		android.view.View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageButton leftButton;
	private TextView titleView;
	private ListView zhouListView;
	private ListView countryListView;
	private ZhouAdapter zhouAdapter;
	private CountryAdapter countryAdapter;
	private List<Zhou> zhouList = new ArrayList<Zhou>();
	/**
	 * Set only by a zhou click. The country list becomes visible only after one, so a country
	 * click always finds this set.
	 */
	private Zhou selectedZhou;
	/**
	 * Null until a zhou is chosen; CountryAdapter reports zero rows until then.
	 */
	private List<Country> countries;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice_zhou);
		initViews();
		loadZhouData();
		initAdapters();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title_bar_title);
		leftButton = (ImageButton) findViewById(R.id.ib_title_bar_left);
		titleView.setText(getIntent().getStringExtra("title"));
		leftButton.setOnClickListener(this);
		leftButton.setVisibility(View.VISIBLE);

		zhouListView = (ListView) findViewById(R.id.lv_Zhou);
		zhouListView.setOnItemClickListener(this);
		countryListView = (ListView) findViewById(R.id.lv_Country);
		countryListView.setOnItemClickListener(this);
	}

	private void initAdapters() {
		zhouAdapter = new ZhouAdapter(this);
		zhouListView.setAdapter(zhouAdapter);
		countryAdapter = new CountryAdapter(this);
		countryListView.setAdapter(countryAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_title_bar_left:
			// Back from the country level returns to the zhou list instead of closing; from the
			// zhou list it closes the screen.
			if (countryListView.getVisibility() == View.VISIBLE) {
				countryListView.setVisibility(View.GONE);
				zhouListView.setVisibility(View.VISIBLE);
			} else
				finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ZhouViewHolder zvHolder = null;
		CountryViewHolder cvHolder = null;
		// Both lists share this listener and the same row layout, so the holder type in the tapped
		// row's tag tells which list fired.
		Object obj = view.getTag();
		if (obj instanceof ZhouViewHolder) {
			zvHolder = (ZhouViewHolder) obj;
		} else if (obj instanceof CountryViewHolder) {
			cvHolder = (CountryViewHolder) obj;
		}
		// Taps that arrive after finishing has begun, or on a row with no holder tag, are ignored.
		if (isFinishing() || zvHolder == null && cvHolder == null)
			return;
		if (zvHolder != null) {
			selectedZhou = zhouList.get(position);
			countries = selectedZhou.getCountry();
			countryListView.setVisibility(View.VISIBLE);
			zhouListView.setVisibility(View.GONE);
			// The country adapter reads the countries field on each call, so pointing it at a new
			// list and notifying is enough to redraw.
			countryAdapter.notifyDataSetChanged();

		} else if (cvHolder != null) {
			// Edits the ZhouCountry object returned by the login user in place, before updateUser
			// runs.
			ZhouCountry zhouCountry = MoKaApplication.getInstance().getLoginUser()
					.getZhou_country();

			zhouCountry.setZhou(selectedZhou.getId());
			zhouCountry.setZhou_name(selectedZhou.getName());
			zhouCountry.setCountry(countries.get(position).getId());
			zhouCountry.setCountry_name(countries.get(position).getName());

			new UserModel(this).updateUser();
			finish();
		}
	}

	/**
	 * Reads the whole asset into memory and parses it as a JSONArray. Gson then turns each element
	 * into a Zhou through its string form. Any exception ends parsing silently: zhouList keeps
	 * only the elements added before the failure, possibly none, and the list shows just those
	 * with no message.
	 */
	public void loadZhouData() {
		Gson gson = new Gson();
		InputStream in = null;

		try {
			in = getAssets().open("guoji.json");

			// 获取文件的字节数
			byte[] buffer = new byte[in.available()];
			// 读取文件内容
			in.read(buffer);

			String jsonStr = new String(buffer);

			// 将json解析成Zhou对象
			JSONArray jArray = new JSONArray(jsonStr);

			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jObj = jArray.getJSONObject(i);
				zhouList.add(gson.fromJson(jObj.toString(), Zhou.class));
			}

		} catch (Exception e) {
		} finally {
			// The stream is closed on both success and failure; errors from close are ignored.
			try {
				if (in != null)
					in.close();
			} catch (Exception e) {
			}
		}
	}

	class ZhouAdapter extends BaseAdapter {
		private final Context context;

		public ZhouAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return zhouList != null ? zhouList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return zhouList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ZhouViewHolder holder;

			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.listitem_region, null);
				// bindView stores the holder in the view's tag, which the else branch and
				// onItemClick read back.
				holder = ZhouViewHolder.bindView(convertView);
			} else {
				holder = (ZhouViewHolder) convertView.getTag();
			}
			holder.nameView.setText(zhouList.get(position).getName());
			return convertView;
		}
	}

	private static class ZhouViewHolder {
		private TextView nameView;
		private ImageView arrowView;

		public static ZhouViewHolder bindView(View view) {
			final ZhouViewHolder holder;
			holder = new ZhouViewHolder();

			holder.nameView = (TextView) view.findViewById(R.id.tv_name);
			holder.arrowView = (ImageView) view.findViewById(R.id.iv_arrow);
			view.setTag(holder);
			return holder;
		}
	}

	class CountryAdapter extends BaseAdapter {
		private final Context context;

		public CountryAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return countries != null ? countries.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return countries.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CountryViewHolder holder;

			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.listitem_region, null);
				holder = CountryViewHolder.bindView(convertView);
			} else {
				holder = (CountryViewHolder) convertView.getTag();
			}
			// Country rows hide the arrow on every bind, since a country is the final level and
			// views are reused within this list.
			holder.countryId = countries.get(position).getId();
			holder.arrowView.setVisibility(View.GONE);
			holder.nameView.setText(countries.get(position).getName());
			return convertView;
		}
	}

	private static class CountryViewHolder {
		private TextView nameView;
		private ImageView arrowView;
		private String countryId;

		public static CountryViewHolder bindView(View view) {
			final CountryViewHolder holder;
			holder = new CountryViewHolder();
			holder.nameView = (TextView) view.findViewById(R.id.tv_name);
			holder.arrowView = (ImageView) view.findViewById(R.id.iv_arrow);
			view.setTag(holder);
			return holder;
		}
	}

	/**
	 * initViews shows the title extra in the title bar.
	 */
	public static Intent createIntent(Context context, String title) {
		final Intent intent = new Intent(context, ChoiceZhouActivity.class);
		intent.putExtra("title", title);
		return intent;
	}
}
