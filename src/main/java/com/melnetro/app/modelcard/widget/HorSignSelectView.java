/*
 * A horizontal strip of type labels, inflated from a layout that holds a HorizontalListView. The
 * caller passes the labels to setmTypeList, which builds a fresh adapter over that list, and
 * registers a listener. Taps on the strip reach onItemClick and are forwarded to the listener as
 * the item's position. The adapter sizes each label to a third of the screen width, so about three
 * labels are visible at once.
 */
package com.melnetro.app.modelcard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.bravinix.library.uicomp.widget.listview.horizontal.AdapterView;
import com.bravinix.library.uicomp.widget.listview.horizontal.HorizontalListView;

import java.util.List;

/**
 * @Description 横向滚动的筛选类型选择条
 */
public class HorSignSelectView extends LinearLayout implements AdapterView.OnItemClickListener{
	
	private HorizontalListView listView;
	private Context context;
	private SignTypeAdapter adapter;
	private OnSignSelectListener selectListener;
	private List<String> typeList;
	
	public HorSignSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		inflate(context,  R.layout.horsignselect, this);
		listView = (HorizontalListView)findViewById(R.id.horizon_listview);
		listView.setOnItemClickListener(this);
	}

	/**
	 * Nothing shows until this runs. The adapter reads the passed list itself, so the same list
	 * object stays in use after the call.
	 */
	public void setmTypeList(List<String> mTypeList) {
		this.typeList = mTypeList;
		adapter=new SignTypeAdapter();
		listView.setAdapter(adapter);
	}
	public void setSelected(int type) {
	}



	class SignTypeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return typeList.size();
		}

		@Override
		public Object getItem(int position) {

			// Returns the boxed position, not the label string.
			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, final View convertView, final ViewGroup parent) {
			// Each call inflates a new row instead of reusing convertView.
			View view = LayoutInflater.from(context).inflate(R.layout.item_photographertype, null);
			CheckBox checkbox=(CheckBox) view.findViewById(R.id.checkbox);
			TextView textView = (TextView) view.findViewById(R.id.tv_name);
			textView.setText(typeList.get(position));
			ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
			// For example, a 1080 px wide screen gives each label 360 px.
			layoutParams.width = MoKaApplication.screenWidth/3;
			textView.setLayoutParams(layoutParams);
			return view;
		}
	}


	public interface OnSignSelectListener{
		void onItemSelected(int postion);
	}
	
	public void setmSelectListener(OnSignSelectListener mSelectListener) {
		this.selectListener = mSelectListener;
	}

	/**
	 * The position from the horizontal list is passed through unchanged. Without a listener, a tap
	 * does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(selectListener!=null){
			selectListener.onItemSelected(position);
		}
	}
}
