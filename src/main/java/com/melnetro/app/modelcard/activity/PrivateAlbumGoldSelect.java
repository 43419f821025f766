/*
 * Lets the user pick a private-album price from a fixed grid of coin amounts or type a custom
 * amount in a dialog. The chosen string, always ending in "金币", is returned as the "goldcoin"
 * extra with RESULT_OK, and the screen finishes. The adapter and the confirm button share
 * currentChoose, the index of the highlighted grid item.
 */
package com.melnetro.app.modelcard.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PrivateAlbumGoldSelect extends BaseActivity implements View.OnClickListener{

	private GridView gvGrid;
	private CoinAdapter adapter;
	private List<String> amountList;
	/**
	 * Starts at index 1, so "88金币" is preselected.
	 */
	private int currentChoose = 1;
	private EditText edOtherCoin;
	private Dialog dialog;
	private Button btnOk;
	
	/**
	 * Keeps the custom-amount OK button disabled unless the text parses as a positive int, such as
	 * "200", and not "0", "" or an overflowing number.
	 */
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence cs, int start, int before,
				int count) {

			boolean positive;
			try {
				positive = StringUtils.isNonEmpty(cs.toString()) && (Integer.parseInt(cs.toString())) > 0;
			} catch (NumberFormatException e) {
				positive = false;
			}
			if (positive) {

				btnOk.setClickable(true);
				btnOk.setBackgroundResource(R.drawable.btn_red_bg);
				btnOk.setTextColor(Color.WHITE);
			} else {
				btnOk.setClickable(false);
				btnOk.setBackgroundResource(R.drawable.btn_notenable_back);
				btnOk.setTextColor(Color.BLACK);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_private_selct_coin);
		initViews();
	}

	private void initViews() {
		findViewById(R.id.ib_title_bar_left).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title_bar_title)).setText("私密相册");
		findViewById(R.id.btn_title_bar_right_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_title_bar_right_btn).setOnClickListener(this);
		findViewById(R.id.tv_other_coin).setOnClickListener(this);
		((Button) findViewById(R.id.btn_title_bar_right_btn)).setText("确定");
		// Entries already carry the "金币" suffix and are returned exactly as listed.
		amountList = new ArrayList<>();
		amountList.add("50金币");
		amountList.add("88金币");
		amountList.add("188金币");
		amountList.add("388金币");
		amountList.add("520金币");
		amountList.add("1314金币");
		gvGrid = (GridView) findViewById(R.id.gv_gridview);
		adapter = new CoinAdapter();
		gvGrid.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ib_title_bar_left) {
			finish();
			
		}else if(id == R.id.btn_title_bar_right_btn){
			Intent intent = new Intent();
			// Only adapter positions are ever assigned to currentChoose, so this index is always
			// within the list.
			String goldCoin = amountList.get(currentChoose);
			intent.putExtra("goldcoin", goldCoin);
			this.setResult(RESULT_OK, intent);
			this.finish();
		}else if(id == R.id.tv_other_coin){
			showOtherCoinDialog();
		}else if(id == R.id.iv_dialog_close){
			dialog.dismiss();
		}else if(id == R.id.btn_other_coin_ok){
			dialog.dismiss();
			// The suffix is appended to the untrimmed text, so "200" becomes "200金币".
			String goldCoin = edOtherCoin.getText().toString() + "金币";
			Intent intent = new Intent();
			intent.putExtra("goldcoin", goldCoin);
			this.setResult(RESULT_OK, intent);
			this.finish();
		}
		
	}
	
	/**
	 * Built once; OK starts disabled until the watcher sees a positive number. The typed text is
	 * kept between openings.
	 */
	private  void showOtherCoinDialog(){

		if (dialog == null) {
			AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
					PrivateAlbumGoldSelect.this);
			View view = LayoutInflater.from(PrivateAlbumGoldSelect.this)
					.inflate(R.layout.dialog_other_coin, null);
			btnOk = (Button) view.findViewById(R.id.btn_other_coin_ok);
			btnOk.setOnClickListener(this);
			btnOk.setClickable(false);
			btnOk.setBackgroundResource(R.drawable.btn_notenable_back);
			btnOk.setTextColor(Color.BLACK);
			edOtherCoin = (EditText) view.findViewById(R.id.ed_other_num);
			edOtherCoin.addTextChangedListener(watcher);
			view.findViewById(R.id.iv_dialog_close).setOnClickListener(this);
			builder.setView(view);
			dialog = builder.create();
		}
		
		if (!dialog.isShowing()) {

			dialog.show();
		}
	}

	class CoinAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (amountList == null) {
				return 0;
			}
			return amountList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the amount string.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder;
			// Rows are recycled through the ViewHolder stored in the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(
						PrivateAlbumGoldSelect.this).inflate(R.layout.item_private_coin, null);
				holder = new ViewHolder();
				holder.coinText = (TextView) convertView.findViewById(R.id.tv_coin);
				holder.statusIcon = (ImageView) convertView.findViewById(R.id.im_status);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.coinText.setText(amountList.get(position));
			// The listener is set again on each bind so that it captures the row's current
			// position.
			holder.coinText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					currentChoose = position;
					// Re-binding every row moves the check icon to the new choice.
					adapter.notifyDataSetChanged();
				}
			});
			
			if(currentChoose == position){
				holder.statusIcon.setVisibility(View.VISIBLE);
			}else{
				// INVISIBLE rather than GONE keeps every row the same size.
				holder.statusIcon.setVisibility(View.INVISIBLE);
			}
			

			return convertView;
		}
	}
	
	class ViewHolder{
		TextView coinText;
		ImageView statusIcon;
	}
	
	/**
	 * Builds an explicit intent for starting this screen, which callers start for a result.
	 */
	public static Intent createIntent(Context context){
		return new Intent(context, PrivateAlbumGoldSelect.class);
	}

}
