/*
 * Shows the recharge packages from the shared ShareUrls.rechargeItems list in a grid and tracks
 * the one the user taps. On the pay button it opens GoldPayConfirmActivity with that item and
 * finishes itself. The adapter reads the shared list directly and draws a check icon on the cell
 * whose position equals selectedIndex.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.constants.ShareUrls;
import com.melnetro.app.modelcard.model.entity.RechangeItem;

public class GoldRechangeActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private  TextView titleView;
	private  ImageButton backButton;
	private TextView goldCountView;
	private GridView gridView;
	private RechargeAdapter adapter;
	/**
	 * -1 means nothing has been chosen; the pay button refuses to continue until a grid tap sets a
	 * position.
	 */
	private int selectedIndex = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gold_rechange);
		initViews();
	}
	
	private void initViews(){
		titleView = (TextView) findViewById(R.id.tv_title_bar_title);
		titleView.setText(getIntent().getStringExtra("title"));
		backButton = (ImageButton) findViewById(R.id.ib_title_bar_left);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
		
		goldCountView = (TextView) findViewById(R.id.tv_gold_count);
		// Shows the coin balance string the caller passed through newIntent.
		goldCountView.setText(getIntent().getStringExtra("gold_num"));
		
		gridView = (GridView) findViewById(R.id.gd_gold_rechange);
		adapter = new RechargeAdapter(this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		
		findViewById(R.id.bt_pay).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_title_bar_left:
			finish();
			break;
		
		case R.id.bt_pay:
			if(selectedIndex == -1){
				Toast.makeText(GoldRechangeActivity.this, "请选择购买数量", Toast.LENGTH_SHORT).show();
				break;
			}
			// The index is applied to the same shared list the adapter displays, so that list must
			// not change between the tap and this click.
			startActivity(GoldPayConfirmActivity.newIntent(GoldRechangeActivity.this, ShareUrls.rechargeItems.get(selectedIndex), "金币购买"));
			finish();
			break;
		default:
			break;
		}
		
	}
	
	public static Intent newIntent(Context context,String titleExtra,String goldNum) {
		Intent intent = new Intent(context, GoldRechangeActivity.class);
		intent.putExtra("title", titleExtra);
		intent.putExtra("gold_num", goldNum);
		return intent;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Redraws every cell so the check icon moves from the old position to the new one.
		selectedIndex = position;
		adapter.notifyDataSetChanged();
	}
	
	class RechargeAdapter extends BaseAdapter {

		private final LayoutInflater inflater;

		public RechargeAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null list gives an empty grid instead of an exception.
			return ShareUrls.rechargeItems == null ? 0 : ShareUrls.rechargeItems.size();
		}

		@Override
		public Object getItem(int index) {
			return ShareUrls.rechargeItems.get(index);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int index, View view, ViewGroup parent) {
			GridItemHolder holder;
			if (view == null) {
				view = inflater.inflate(R.layout.griditem_rechange,parent, false);
				holder = GridItemHolder.bind(view);
			} else {
				holder = (GridItemHolder) view.getTag();
			}
			RechangeItem rechangeItem = ShareUrls.rechargeItems.get(index);
			holder.titleView.setText("￥"+rechangeItem.getM()+" = "+rechangeItem.getC()+"个");
			holder.exInfoView.setVisibility(View.GONE);
			if(!TextUtils.isEmpty(rechangeItem.getS())){
				holder.exInfoView.setText("送"+rechangeItem.getS()+"个");
				holder.exInfoView.setVisibility(View.VISIBLE);
			}
			holder.selectedIcon.setVisibility(View.GONE);
			if(selectedIndex == index)holder.selectedIcon.setVisibility(View.VISIBLE);
			return view;
		}
	}

	/**
	 * Caches a cell's views and stores itself in the view's tag, which getView reads back for
	 * recycled cells.
	 */
	private static class GridItemHolder {
		private TextView titleView;
		private TextView exInfoView;
		private ImageView selectedIcon;
		public static GridItemHolder bind(View view) {
			GridItemHolder holder = new GridItemHolder();
			holder.titleView = (TextView) view
					.findViewById(R.id.tv_gold_rechange);
			holder.exInfoView = (TextView) view
					.findViewById(R.id.tv_gold_exinfo);
			holder.selectedIcon=(ImageView) view.findViewById(R.id.iv_gold_sel);
			view.setTag(holder);
			return holder;
		}
	}
}
