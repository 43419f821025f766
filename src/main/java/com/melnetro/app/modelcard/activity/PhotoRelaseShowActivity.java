/*
 * Shows a full-screen pager over image URLs passed in the intent, starting at a given index, with
 * an "n/total" title. When delete is enabled, the title bar button removes the current URL from
 * the list. Leaving by the back arrow, by the back key, or by deleting the last image returns the
 * remaining list as RESULT_OK under "photo_list". Tapping a photo toggles the title bar with a 50
 * ms slide, and a delayed callback re-applies the final visibility. The activity supplies the
 * pager's item views itself through PagerViewProvider.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.entity.FeedInfo;
import com.bravinix.library.basicsdk.adapter.ViewPagerAdapter;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.uicomp.widget.photoview.PhotoView;
import com.bravinix.library.uicomp.widget.photoview.PhotoViewAttacher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoRelaseShowActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, ViewPagerAdapter.PagerViewProvider, PhotoViewAttacher.OnPhotoTapListener {

	RelativeLayout titleBar;
	Handler handler = new Handler();
	private TranslateAnimation showAnimation;
	private TranslateAnimation hideAnimation;
	private TextView titleText;
	private ImageButton leftButton;


	private int currentIndex;
	private Button rightButton;
	private boolean showDelete;//是否需要显示删除按钮
	private List <String>photoUrls;
	private ViewPager viewPager;
	private ViewPagerAdapter pagerAdapter;
	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);

		setContentView(R.layout.activity_relasephoto);
		// Defaults are index 0 and delete shown. newIntentWithUrls sets no show_delete, so its
		// screens also show the delete button.
		currentIndex = getIntent().getIntExtra("default_photo_index", 0);
		// This list is edited by deletes and sent back by finishWithResult.
		photoUrls =   getIntent().getStringArrayListExtra("photo_list");
		showDelete =   getIntent().getBooleanExtra("show_delete", true);
		initViews();
	}
	@SuppressWarnings("deprecation")
	private void initViews() {

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		pagerAdapter = new ViewPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		// Runs after setAdapter, because before that the pager has no pages to select.
		viewPager.setCurrentItem(currentIndex);
		viewPager.setOnPageChangeListener(this);

		titleBar = (RelativeLayout) findViewById(R.id.title_bar);
		titleText = (TextView) findViewById(R.id.tv_title_bar_title);
		titleText.setText((currentIndex+1) + "/" +photoUrls.size());
		leftButton = (ImageButton) findViewById(R.id.ib_title_bar_left);
		leftButton.setOnClickListener(this);
		titleBar.removeViewAt(titleBar.getChildCount()-1);
		titleBar.setBackgroundColor(getResources().getColor(R.color.home_tab_buttom_bg));		
		if (showDelete) {
			rightButton = (Button) findViewById(R.id.btn_title_bar_right_btn);
			rightButton.setText("删除");
			rightButton.setOnClickListener(this);
			rightButton.setVisibility(View.VISIBLE);
		}
		
		initAnimations();

	}
	@Override
	public void onClick(View view) {
		if (R.id.ib_title_bar_left == view.getId()) {
			finishWithResult();
		}else if(R.id.btn_title_bar_right_btn == view.getId()){
			// Removes the URL at the current page position, then rebuilds the pages from the
			// shorter list. For example, deleting the only image leaves size 0, so the title is
			// cleared and an empty list is returned.
			photoUrls.remove(viewPager.getCurrentItem());

			pagerAdapter.notifyDataSetChanged();
		    titleText.setText((viewPager.getCurrentItem()+1) + "/" +photoUrls.size());
			if (photoUrls.size() == 0) {
				titleText.setText("");
				finishWithResult();
			}
			
		}		
	}
	
	@Override
	public View getPagerView(ViewGroup parent, int position) {
		//new view
		View itemView = getLayoutInflater().inflate(R.layout.listitem_photo_view, parent, false);

		//get image view
		PhotoView photoView = (PhotoView) itemView.findViewById(R.id.photoview);
		photoView.setOnPhotoTapListener(this);

		// The item is attached to the parent at full size before its image starts loading.
		parent.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		// Loads the URL at this position with the shared large-image options, so position must be
		// within the current list.
		ImageLoader.getInstance().displayImageCamerSet(photoUrls.get(position), photoView, GlobalModel.getInst().mDefaultLargeDisplayOptions);
		
		return itemView;
	}

	@Override
	public int getPagerViewCount() {
		// Null-safe: gives zero pages if the intent carried no list.
		return photoUrls == null ? 0 : photoUrls.size();
	}


	@Override
	public void onPageSelected(int arg0) {

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {	
		// The title is updated on scroll-state changes because onPageSelected is empty. For
		// example, settling on the second of five images shows "2/5".
		titleText.setText((viewPager.getCurrentItem()+1)  + "/" +photoUrls.size());
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}
	@Override
	public void onPhotoTap(View view, float v, float v2) {
		// When showing, the bar is made VISIBLE before the slide-in so it can be seen moving. When
		// hiding, it is set GONE and the slide-out starts. Button clickability follows the bar,
		// and rightButton exists only when delete is shown.
		if (titleBar.getVisibility() == View.GONE) {
			titleBar.setVisibility(View.VISIBLE);
			titleBar.startAnimation(showAnimation);
			titleBar.setClickable(true);
			leftButton.setClickable(true);
			if (rightButton !=null) {
				rightButton.setClickable(true);
			}	
		}else{

			titleBar.setVisibility(View.GONE);
			titleBar.startAnimation(hideAnimation);
			leftButton.setClickable(false);
			if (rightButton !=null) {
				rightButton.setClickable(false);
			}
		}

	}
	private void initAnimations(){
		// Slides from one own-height above the rest position (-1.0) down to rest in 50 ms.
		// fillAfter keeps the end position.
		showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		showAnimation.setDuration(50);
		showAnimation.setFillAfter(true);
		showAnimation.setFillEnabled(true);
		showAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				// Sets VISIBLE again 50 ms after the slide ends, so the final state holds after
				// the animation.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						showTitleBar();
					}
				}, 50);


			}
		});
		// Reverse slide, from rest to one own-height above. Its end callback sets GONE again 50 ms
		// later.
		hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f);
		hideAnimation.setDuration(50);
		hideAnimation.setFillAfter(true);
		hideAnimation.setFillEnabled(true);
		hideAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						hideTitleBar();
					}
				}, 50);

			}
		});
	}
	final void showTitleBar() {

		titleBar.setVisibility(View.VISIBLE);
	}
	final void hideTitleBar() {

		titleBar.setVisibility(View.GONE);

	}
	
	
	public static Intent newIntentWithUrls(Context c, ArrayList<String>  photoUrls, int defaultIndex){
		Intent intent = new Intent(c, PhotoRelaseShowActivity.class);
		intent.putExtra("default_photo_index", defaultIndex);
		intent.putStringArrayListExtra("photo_list", photoUrls);
		return intent;
	}
	
	/**
	 * Builds the same extras as newIntentWithUrls from each entity's URL, in order, and adds
	 * show_delete.
	 */
	public static Intent newIntentWithImages(Context c, List<FeedInfo.ImageEntity>  photos, int defaultIndex, boolean showDelete){
		Intent intent = new Intent(c, PhotoRelaseShowActivity.class);
		intent.putExtra("default_photo_index", defaultIndex);
		ArrayList<String> photoUrls = new ArrayList<String>();
		for(int i =0; i<photos.size(); i++){
			photoUrls.add(photos.get(i).getUrl());
		}
		intent.putStringArrayListExtra("photo_list",photoUrls);
		intent.putExtra("show_delete", showDelete);
		return intent;
	}
	
	
	@Override
	public void onBackPressed() {
		// The result is set before super finishes the activity, or it would not be delivered.
		finishWithResult();
		super.onBackPressed();
	}
	
	/**
	 * Returns the list as it stands after any deletions, under the key it arrived with. It arrived
	 * as an ArrayList, which the Serializable cast relies on.
	 */
	private void finishWithResult(){
		Intent data = new Intent();
		
    	data.putExtra("photo_list", (Serializable) photoUrls);
    	
    	setResult(RESULT_OK, data);
    	finish();
	}
}
