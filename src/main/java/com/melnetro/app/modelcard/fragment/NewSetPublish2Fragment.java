/*
 * Second step of publishing a set, listing the tag strings of the chosen type. The tags come from
 * the "extra_tag_list" argument under NewSetPublishActivity. Under CameraSetPublicActivity they
 * come from the setTypes entry at the position the first step saved on the album content. Picking
 * a tag stores it on the host and shows the next step.
 */
package com.melnetro.app.modelcard.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.CameraSetPublicActivity;
import com.melnetro.app.modelcard.activity.NewSetPublishActivity;

import java.util.List;

public class NewSetPublish2Fragment extends BaseFragment implements AdapterView.OnItemClickListener{

	private List<String> tags;
	private TagAdapter adapter;
	private View contentView;
	private ListView listView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Tags are reassigned on every onCreateView, before the view reuse check; TagAdapter reads
		// the field directly.
		if(getActivity()instanceof NewSetPublishActivity){
		tags = getArguments().getStringArrayList("extra_tag_list");
		}else{
			((CameraSetPublicActivity)getActivity()).titleView.setText("服务分类");
			// Depends on the first step having saved the type position with setTypePostion.
			tags = ((CameraSetPublicActivity)getActivity()).setTypes.get(((CameraSetPublicActivity)getActivity()).albumDetail.getCamerSetContent().getTypePostion()).getTags();
		}
	
		// Reuses the kept view and detaches it from any old parent, so listeners and the adapter
		// are set up only once.
		if(contentView!=null){
			ViewGroup parent = (ViewGroup) contentView.getParent();
			if ( parent != null) {
				parent.removeView(contentView);
			}
		}else{
			 contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_newsetpublish2,null);
		
			 listView = (ListView) contentView.findViewById(R.id.listkidn);
			 listView.setOnItemClickListener(this);
			 adapter = new TagAdapter();
			 listView.setAdapter(adapter);
		}
		
		if(getActivity()instanceof NewSetPublishActivity){
		((NewSetPublishActivity)getActivity()).currentFragment = this;
		}
		return contentView;
		
	}


	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// Stores the picked tag where the next step reads it: selectedTag on one host, settype on
		// the album content on the other.
		if(getActivity()instanceof NewSetPublishActivity){
		((NewSetPublishActivity)getActivity()).selectedTag = tags.get(position);
		((NewSetPublishActivity)getActivity()).showStepTwo();
		}else{
			((CameraSetPublicActivity)getActivity()).albumDetail.getCamerSetContent().setSettype(tags.get(position));
			((CameraSetPublicActivity)getActivity()).showPublicFragment();
		}
	}
	class TagHolder {
		TextView labelView;
	}

	class TagAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return tags == null ? 0 : tags.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the tag text; clicks index into tags directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TagHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_settype, null);
				holder = new TagHolder();
				holder.labelView = (TextView) convertView.findViewById(R.id.tv_des);
				convertView.setTag(holder);
			} else {
				holder = (TagHolder) convertView.getTag();
			}
			holder.labelView.setText(tags.get(position));
			return convertView;
		}
	}
}
