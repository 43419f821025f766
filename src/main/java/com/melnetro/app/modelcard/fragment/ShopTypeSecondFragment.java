/*
 * Second step of the shop-type picker: lists the tag names that the first fragment stored in the
 * activity's typeNames, titled with the category name it stored in secondTypeId. The back button
 * returns to the first list through showFragment(1) and does not close the activity. Tapping a tag
 * records it as selectedTypeId, then returns the category name, tag and type in a RESULT_OK intent
 * and finishes the activity. It must be created only after the first fragment has filled those
 * activity fields.
 */
package com.melnetro.app.modelcard.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.ShopTypeSelectActivity;

import java.util.List;

public class ShopTypeSecondFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    
    private TextView titleText;
    private ImageButton backButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		View view = inflater.inflate(R.layout.fragment_region, null);
		titleText = (TextView) view.findViewById(R.id.tv_title_bar_title);
        backButton = (ImageButton) view.findViewById(R.id.ib_title_bar_left);
        // The title is the category display name that the first fragment saved in secondTypeId,
        // not a numeric id.
        titleText.setText(((ShopTypeSelectActivity)getActivity()).secondTypeId);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
        
        ListView listView = (ListView) view.findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        
        if (getActivity() instanceof ShopTypeSelectActivity) {
	        // typeNames comes from the tapped category's tags; a null list gives an empty list
	        // through getCount.
	        NameListAdapter adapter = new NameListAdapter(getActivity(), ((ShopTypeSelectActivity)getActivity()).typeNames);
	        listView.setAdapter(adapter);
        }
        
		return view;
	}

	@Override
	public void onClick(View v) {
		// Back steps to the first fragment within the same activity instead of finishing it.
		if (v.getId() == R.id.ib_title_bar_left) {
			((ShopTypeSelectActivity)getActivity()).showFragment(1);
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only rows built by getView carry a NameViewHolder tag; anything else makes the handler
		// return.
		NameViewHolder holder = (NameViewHolder) view.getTag();
		if (getActivity()==null || getActivity().isFinishing() || !isAdded() || holder == null) {
			return;
		}
		
		((ShopTypeSelectActivity)getActivity()).selectedTypeId = holder.nameView.getText().toString();
		// Result extras: extra_shop_name holds the category display name, extra_shop_tag the
		// tapped tag text, and extra_shop_type the category type from the first step.
		Intent data = new Intent();
		data.putExtra("extra_shop_name", ((ShopTypeSelectActivity)getActivity()).secondTypeId);
		data.putExtra("extra_shop_tag", ((ShopTypeSelectActivity)getActivity()).selectedTypeId);
		data.putExtra("extra_shop_type", ((ShopTypeSelectActivity)getActivity()).firstTypeId);
		getActivity().setResult(Activity.RESULT_OK, data);
		getActivity().finish();
	}

	/**
	 * Plain adapter over tag strings, using the row position as the id and the row's own text as
	 * the selected value.
	 */
	static class NameListAdapter extends BaseAdapter {
		private final List<String> items;
		private final Context context;

		public NameListAdapter(Context context, List<String> items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NameViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.listitem_region, null);
				holder = NameViewHolder.bind(convertView);
			} else {
				holder = (NameViewHolder) convertView.getTag();
			}
			// Only the text is rebound on reuse, because this holder keeps no other per-row state.
			holder.nameView.setText(items.get(position));
			return convertView;
		}
	}

	private static class NameViewHolder {
		private TextView nameView;

		public static NameViewHolder bind(View rootView) {
			NameViewHolder holder = new NameViewHolder();
			holder.nameView = (TextView) rootView.findViewById(R.id.tv_name);
			rootView.setTag(holder);
			return holder;
		}
	}
	
}
