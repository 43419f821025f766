/*
 * Full-screen pager for a list of photo URLs passed in the arguments as "photo_list", opening at
 * "default_photo_index". ViewPagerAdapter asks this fragment for page views and the page count, so
 * both read the same photoUrls list. When "extra_is_Show_delte" is true, the title bar and a
 * right-hand action are shown, and that action removes the current page's URL. Tapping the left
 * text, or deleting the last photo, returns the remaining list as RESULT_OK and finishes the
 * activity. The page-change and photo-tap callbacks do nothing.
 */
package com.melnetro.app.modelcard.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnetro.app.modelcard.R;
import com.bravinix.library.basicsdk.adapter.ViewPagerAdapter;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.uicomp.widget.photoview.PhotoView;
import com.bravinix.library.uicomp.widget.photoview.PhotoViewAttacher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 简单的图片浏览界面
 *
 */
public class SimplePhotoViewFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener,
		ViewPagerAdapter.PagerViewProvider, PhotoViewAttacher.OnPhotoTapListener {

	/**
	 * The working list: deletions remove entries from it, and returnPhotoList sends it back as the
	 * result.
	 */
	private List<String> photoUrls;

	private ViewPager viewPager;

	private int currentIndex;

	private TextView leftText;
	
	private ViewPagerAdapter pagerAdapter;
	
	private View titleBar;
	private TextView titleText;

	private TextView rightText;
	
	private boolean _deleteEnabled;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_simple_photo_view, null);
		Bundle bundle = getArguments();
		if (null != bundle) {
			// The argument is cast to ArrayList, so the caller must pass a list of strings under
			// "photo_list".
			photoUrls = (ArrayList<String>) bundle.getSerializable("photo_list");
			currentIndex = bundle.getInt("default_photo_index");
			_deleteEnabled = bundle.getBoolean("extra_is_Show_delte", false);
		}
		
		// A missing or empty argument is replaced with an empty list, so the page count is 0 and
		// the delete and return paths never see null.
		if (null == photoUrls || photoUrls.size() == 0) {
			photoUrls = new ArrayList<String>();
		}

		viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		titleBar = view.findViewById(R.id.mTtitleView);
		leftText = (TextView) view.findViewById(R.id.mTvLeft);
		leftText.setOnClickListener(this);
		
		titleText = (TextView) view.findViewById(R.id.mTvTitle);
		rightText = (TextView) view.findViewById(R.id.mTvRight);
		// With deletion off, the title bar and right text keep whatever visibility the layout
		// gives them, and the right text gets no listener.
		if (_deleteEnabled) {
			titleBar.setVisibility(View.VISIBLE);
			rightText.setVisibility(View.VISIBLE);
			rightText.setOnClickListener(this);
		}
		
		pagerAdapter = new ViewPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		// Without arguments currentIndex stays 0, so the pager opens on the first page.
		viewPager.setCurrentItem(currentIndex);

		return view;
	}

	@Override
	public void onPageScrollStateChanged(int state) { }
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
	@Override
	public void onPageSelected(int position) { }

	@Override
	public void onPhotoTap(View view, float x, float y) { }

	@Override
	public View getPagerView(ViewGroup parent, final int position) {
		// The page is inflated without attaching it, then added by hand; the -1, -1 size equals
		// MATCH_PARENT in both directions.
		View view = getActivity().getLayoutInflater().inflate(R.layout.listitem_photo_view, parent, false);
		PhotoView photoView = (PhotoView) view.findViewById(R.id.photoview);
		photoView.setOnPhotoTapListener(this);

		parent.addView(view, -1, -1);
		// An empty URL leaves that page blank instead of asking the loader to fetch it.
		if (!TextUtils.isEmpty(photoUrls.get(position))) {
			ImageLoader.getInstance().displayImage(photoUrls.get(position),photoView);
		}

		return view;
	}

	@Override
	public int getPagerViewCount() {
		return photoUrls.size();
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.mTvRight) {
			//删除照片
			if (photoUrls.size() > 0) {
				// Removes the page being shown; for example, with three photos and page 1 shown,
				// the list drops to two and the adapter is told to redraw.
				photoUrls.remove(viewPager.getCurrentItem());
				pagerAdapter.notifyDataSetChanged();
				// Once the last photo has been deleted there is nothing left to show, so the empty
				// list is returned at once.
				if (photoUrls.size() == 0) {
					returnPhotoList();
				}
			}
		} else if (v.getId() == R.id.mTvLeft) {
			//返回此时的列表
			returnPhotoList();
		}
	}
	
	public void returnPhotoList() {
		Intent intent=new Intent();
		// Both sources of photoUrls are ArrayList, which is why the cast to Serializable succeeds.
		intent.putExtra("photo_list", (Serializable)photoUrls);
		getActivity().setResult(Activity.RESULT_OK,intent);
		getActivity().finish();
	}

}
