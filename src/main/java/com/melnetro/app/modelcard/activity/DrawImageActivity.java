/*
 * Shows a background photo passed in through the "edit_uri" extra and lets the user place text and
 * photo stickers on a StickersPanel over it, then saves the composed view as a JPEG. Text stickers
 * are drawn into bitmaps from the input dialog, in the colour last chosen on the ColorPickerView,
 * which the picker's listener stores in textColor. Photo stickers arrive through the inherited
 * pick-photo dialog in onPhotoPicked. The done button takes a snapshot of drawView's drawing cache
 * and saves it in SaveBitmapTask off the main thread, then returns RESULT_OK with "saved_uri". The
 * back button returns RESULT_CANCELED.
 */
package com.melnetro.app.modelcard.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.util.BitmapUtils;
import com.melnetro.app.modelcard.util.StringUtils;
import com.melnetro.app.modelcard.widget.ColorPickerView;
import com.melnetro.app.modelcard.widget.StickersPanel;

import java.io.IOException;

public class DrawImageActivity extends ShowPickPhotoDialogActivity implements View.OnClickListener{

	private ImageView backPhotoView;
	private Button titleRightButton;
	private StickersPanel stickersPanel;
	
	/**
	 * Shared by the colour listener, which writes it, and the text dialog, which paints with it;
	 * stays black until a colour is picked.
	 */
	private int textColor = Color.BLACK;
	
	private EditText textInput;
	private AlertDialog inputDialog;
	private View drawView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drawingimage);
		initViews();
	}
	
	private void initViews(){
		findViewById(R.id.ib_title_bar_left).setOnClickListener(this);
		titleRightButton = (Button) findViewById(R.id.btn_title_bar_right_btn);
		titleRightButton.setText("完成");
		titleRightButton.setVisibility(View.VISIBLE);
		titleRightButton.setOnClickListener(this);
		backPhotoView = (ImageView) findViewById(R.id.iv_back_photo);
		stickersPanel = (StickersPanel) findViewById(R.id.stickerpanel);
		findViewById(R.id.btn_addtext).setOnClickListener(this);
		findViewById(R.id.btn_addimage).setOnClickListener(this);
		
		// The view whose drawing cache becomes the saved image, so whatever it contains is what
		// gets saved.
		drawView = findViewById(R.id.draw_image);
		
		// Filled by createIntent; the loaded bitmap is only displayed and is never written back to
		// this Uri.
		Uri backUri = getIntent().getParcelableExtra("edit_uri");
		Bitmap backBitmap = BitmapUtils.loadCompressedBitmap(this, backUri);
		backPhotoView.setImageBitmap(backBitmap);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ib_title_bar_left:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.btn_title_bar_right_btn:{
			showProgressDialog();
			// The selection is cleared before the snapshot, so the capture shows the panel with no
			// sticker selected.
			stickersPanel.clearSelection();
			drawView.setDrawingCacheEnabled(true);
			drawView.buildDrawingCache();
			Bitmap oriBitmap = drawView.getDrawingCache();
			// The bitmap from createBitmap is taken before destroyDrawingCache runs, and this
			// result, not the cache itself, is what the background task saves.
			Bitmap cachedSbitmap = Bitmap.createBitmap(oriBitmap, 0, 0, oriBitmap.getWidth(), oriBitmap.getHeight());
			drawView.destroyDrawingCache();
			new SaveBitmapTask().execute(cachedSbitmap);
			break;
		}
		case R.id.btn_addtext:{
			showTextInputDialog();
			break;
		}

		case R.id.btn_addimage:
			// The chosen photo comes back through onPhotoPicked, which adds it as a sticker.
			showPickPhotoDialog(1, true);
			break;
		default:
			break;
		}
	}
	
	class SaveBitmapTask extends AsyncTask<Bitmap, Integer, Uri>{

		@Override
		protected Uri doInBackground(Bitmap... params) {
			return saveBitmapToFile(params);
		}
		
		@Override
		protected void onPostExecute(Uri result) {
			onUriSaved(result);
		}
		
		/**
		 * An IOException is logged and null is returned, which onUriSaved treats as failure.
		 */
		protected Uri saveBitmapToFile(Bitmap... params){
			Uri savedUri = null;
			try {
				savedUri = BitmapUtils.saveBitmapToFile(params[0], ".jpg");
			} catch (IOException e) {
				e.printStackTrace();
			}
			return savedUri;
		}
		
		/**
		 * On success the Uri is returned to the caller and the screen closes; on null only the
		 * progress dialog is dismissed, so the user stays on the edit and can press done again.
		 */
		protected void onUriSaved(Uri uri){
			super.onPostExecute(uri);
			Intent intent = new Intent();
			if(uri != null){
				intent.putExtra("saved_uri", uri);
				setResult(RESULT_OK, intent);
				dismissProgressDialog();
				finish();
			}else{
				dismissProgressDialog();
			}
		}
	}
	
	private void showTextInputDialog(){
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_inputext_drawimage, null);
		textInput = (EditText) layout.findViewById(R.id.ed_dialog_input);
		// A square picker, half the screen width on each side, is appended below the text field in
		// the dialog layout.
		ColorPickerView colorPickerView = new ColorPickerView(this, MoKaApplication.screenWidth / 2, MoKaApplication.screenWidth / 2);
		colorPickerView.setmListener(colorListener);
		layout.addView(colorPickerView);
		inputDialog = dialogBuilder.setView(layout).setTitle("请输入内容").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(textInput.getText() != null && StringUtils.isNonEmpty(textInput.getText().toString())){
					String inputText = textInput.getText().toString();
					DisplayMetrics dm = new DisplayMetrics();
					float density = getResources().getDisplayMetrics().density;
					if(inputText != null){
						// The bitmap is sized from the text length rather than measured text
						// width: for 4 characters at density 2 it is 4*2*35 = 280 px wide and 2*70
						// = 140 px high, with the baseline at 70 px.
						Bitmap bitmap = Bitmap.createBitmap((int)(inputText.length() * density * 35), (int) (density * 70), Bitmap.Config.ARGB_8888);
						Canvas canvas = new Canvas(bitmap);
						Paint paint = new Paint();
						paint.setColor(textColor);
						paint.setTextSize(density * 35);
						canvas.drawText(inputText, 0, density * 35, paint);
						stickersPanel.addSticker(bitmap);
					}
				}
			}
		}).setNegativeButton("取消", null).create();
		inputDialog.show();
	}

	@Override
	protected void onPhotoPicked(Uri uri) {
		Bitmap addBitmap = BitmapUtils.loadCompressedBitmap(this, uri);
		stickersPanel.addSticker(addBitmap);
	}

	@Override
	protected void onPhotoCleared() {
		
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass(int position) {
		return null;
	}

	@Override
	protected Bundle getFragmentArgs(int position) {
		return null;
	}

	@Override
	protected int getContainerId(int page) {
		return 0;
	}
	
	/**
	 * Runs only while the text dialog exists, since the picker is created in showTextInputDialog
	 * after textInput is assigned; it also tints the field so the user sees the colour before
	 * confirming.
	 */
	ColorPickerView.ColorChangeListener colorListener = new ColorPickerView.ColorChangeListener() {
		@Override
		public void onColorChanged(int color) {
			textColor = color;
			textInput.setTextColor(textColor);
		}
	};
	
	/**
	 * Builds the intent that supplies the background photo this screen reads in initViews.
	 */
	public static Intent createIntent(Context context, Uri editUri){
		Intent intent = new Intent(context, DrawImageActivity.class);
		intent.putExtra("edit_uri", editUri);
		return intent;
	}
}
