/*
 * Shows the first-level service categories held in the host ShopTypeSelectActivity's indexTypes,
 * under a title bar whose back button closes the activity. Each row's view holder keeps that row's
 * type and tag list, so a tap reads them from the tapped view rather than from the list. A tap
 * copies the row's display name, type and tags onto the activity (secondTypeId, firstTypeId,
 * setTypeNames), and the second-level fragment later reads those fields. The click handler casts
 * the host to ShopTypeSelectActivity.
 */
package com.melnetro.app.modelcard.fragment;

import android.content.Context;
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
import com.melnetro.app.modelcard.model.entity.NewIndexType;

import java.util.List;

public class ShopTypeFirstFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    
    private TextView titleText;
    private ImageButton backButton;
    
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		View view = inflater.inflate(R.layout.fragment_region, null);
		titleText = (TextView) view.findViewById(R.id.tv_title_bar_title);
        backButton = (ImageButton) view.findViewById(R.id.ib_title_bar_left);
        titleText.setText("服务分类");
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
        
        ListView listView = (ListView) view.findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        
        // The adapter is attached only when the host is ShopTypeSelectActivity; under any other
        // host the list stays empty.
        if (getActivity() instanceof ShopTypeSelectActivity) {
        	TypeListAdapter adapter = new TypeListAdapter(getActivity(), ((ShopTypeSelectActivity)getActivity()).indexTypes);
        	listView.setAdapter(adapter);
        }
        
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ib_title_bar_left) {
			getActivity().finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tag is the holder that TypeViewHolder.bind attached in getView; a row without one
		// ends the handler early.
		TypeViewHolder holder = (TypeViewHolder) view.getTag();
		if (getActivity()==null || getActivity().isFinishing() || !isAdded() || holder == null) {
			return;
		}
		
		((ShopTypeSelectActivity)getActivity()).secondTypeId = holder.nameView.getText().toString();
		((ShopTypeSelectActivity)getActivity()).firstTypeId = holder.type;
		((ShopTypeSelectActivity)getActivity()).setTypeNames(holder.tags);
		
	}
	
	/**
	 * Adapts the activity's list of NewIndexType entries, one row per category, with the row
	 * position used as its id.
	 */
	static class TypeListAdapter extends BaseAdapter {
		private final List<NewIndexType> types;
		private final Context context;

		public TypeListAdapter(Context context, List<NewIndexType> types) {
			this.context = context;
			this.types = types;
		}

		@Override
		public int getCount() {
			// A null list is shown as empty rather than failing.
			return types != null ? types.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return types.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TypeViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.listitem_region, null);
				
				holder = TypeViewHolder.bind(convertView);
			} else {
				holder = (TypeViewHolder) convertView.getTag();
			}
			
			// All holder fields are rewritten on every bind, because a recycled row still carries
			// the previous row's type and tags.
			holder.type = types.get(position).getType();
			holder.tags = types.get(position).getTags();
			holder.nameView.setText(types.get(position).getTypename());
			return convertView;
		}
	}

	/**
	 * Per-row state: the category type and tags that onItemClick hands to the activity, plus the
	 * name view whose text becomes secondTypeId.
	 */
	private static class TypeViewHolder {
		private String type;
		private List<String> tags;
		private TextView nameView;

		public static TypeViewHolder bind(View rootView) {
			TypeViewHolder holder = new TypeViewHolder();
			holder.nameView = (TextView) rootView.findViewById(R.id.tv_name);
			rootView.setTag(holder);
			return holder;
		}
	}
}
