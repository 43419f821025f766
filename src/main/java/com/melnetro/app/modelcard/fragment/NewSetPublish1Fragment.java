/*
 * First step of publishing a set, listing SetType descriptions from the host's setTypes in either
 * NewSetPublishActivity or CameraSetPublicActivity, with each action branching on the host. Under
 * CameraSetPublicActivity the types are read when the view is first built. NewSetPublishActivity
 * instead registers this fragment as publish1Fragment and pushes data through refreshData.
 * Choosing a type moves to the tag step or straight to the next step, depending on how many tags
 * it has.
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
import com.melnetro.app.modelcard.model.entity.SetType;

import java.util.List;

public class NewSetPublish1Fragment extends BaseFragment implements AdapterView.OnItemClickListener{

	private List<SetType> types;
	private TypeAdapter adapter;
	private View contentView;
	private ListView listView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is kept across onCreateView calls; a reused one is detached from its old parent
		// first, since a view can have only one parent.
		if(contentView!=null){
			ViewGroup parent = (ViewGroup) contentView.getParent();
			if ( parent != null) {
				parent.removeView(contentView);
			}
		}else{
			 contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_newsetpublishkind,null);
		
			 listView = (ListView) contentView.findViewById(R.id.listkidn);
			 listView.setOnItemClickListener(this);
			 adapter = new TypeAdapter();
			 listView.setAdapter(adapter);
			 // NewSetPublishActivity keeps this reference so it can call refreshData once its
			 // types are ready.
			 if(getActivity()instanceof NewSetPublishActivity){
			 ((NewSetPublishActivity)getActivity()).publish1Fragment = this;
			 }else{
				 types = ((CameraSetPublicActivity)getActivity()).setTypes;
				 ((CameraSetPublicActivity)getActivity()).titleView.setText("服务分类");
			 }
		}
		// Runs on every onCreateView, including reuse, so the host's currentFragment always points
		// to the visible step.
		if(getActivity()instanceof NewSetPublishActivity){
		((NewSetPublishActivity)getActivity()).currentFragment = this;
		}
		return contentView;
		
	}

	/**
	 * Rereads setTypes from the host and redraws; the adapter is created in onCreateView, so this
	 * needs the view to have been built.
	 */
	public void refreshData(){
		if(getActivity()instanceof NewSetPublishActivity){
		types = ((NewSetPublishActivity)getActivity()).setTypes;
		}else{
			types = ((CameraSetPublicActivity)getActivity()).setTypes;	
		}
		adapter.notifyDataSetChanged();
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long id) {
		if(getActivity()instanceof NewSetPublishActivity){
		((NewSetPublishActivity) getActivity()).selectedTypeIndex = position;
		// Several tags open the tag-picking step. Otherwise the first tag becomes the title
		// directly; a type with no tags does nothing.
		if(types.get(position).getTags()!=null&&types.get(position).getTags().size()>1){
			((NewSetPublishActivity)getActivity()).showServiceCategory();
		}else if(types.get(position).getTags()!=null&&!types.get(position).getTags().isEmpty()){
			((NewSetPublishActivity)getActivity()).selectedTag = types.get(position).getTags().get(0);
			((NewSetPublishActivity)getActivity()).showStepTwo();
		}
		}else{
			((CameraSetPublicActivity)getActivity()).albumDetail.getCamerSetContent().setTypePostion(position);
			((CameraSetPublicActivity)getActivity()).albumDetail.getCamerSetContent().setFirstType(types.get(position).getType());
			// Same tag rule as the other host, but the type position and type are saved on the
			// album content first; the tag step reads that position back, and a type without tags
			// records them without moving on.
			if(types.get(position).getTags()!=null&&types.get(position).getTags().size()>1){
				((CameraSetPublicActivity)getActivity()).showFragment(((CameraSetPublicActivity) getActivity()).tagFragment);
			}else if(types.get(position).getTags()!=null&&!types.get(position).getTags().isEmpty()){
				((CameraSetPublicActivity)getActivity()).albumDetail.getCamerSetContent().setSettype(types.get(position).getTags().get(0));
				((CameraSetPublicActivity)getActivity()).showPublicFragment();
			}	
			
		}
		
	}
	
	
	/**
	 * Caches the row's text view so recycled rows skip findViewById.
	 */
	class TypeHolder {
		TextView descriptionView;
	}

	class TypeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return types == null ? 0 : types.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the SetType; clicks index into types themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TypeHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_settype, null);
				holder = new TypeHolder();
				holder.descriptionView = (TextView) convertView.findViewById(R.id.tv_des);
				
				convertView.setTag(holder);
			} else {
				holder = (TypeHolder) convertView.getTag();
			}
			// Each row shows only the type's description.
			holder.descriptionView.setText(types.get(position).getDescription());
			return convertView;
		}
	}
}
