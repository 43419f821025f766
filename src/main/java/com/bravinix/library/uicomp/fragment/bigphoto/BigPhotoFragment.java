/*
 * Full-screen photo pager that shows one zoomable image per page and a position hint. onCreateView
 * builds the display options, reads the photo list and start index from the arguments, then calls
 * setupPager. The adapter calls back into getPagerView and getPagerViewCount, and each page change
 * refreshes the hint. A missing or empty list becomes a single empty path, so there is at least
 * one page.
 */
package com.bravinix.library.uicomp.fragment.bigphoto;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravinix.library.basicsdk.adapter.ViewPagerAdapter;
import com.bravinix.library.basicsdk.uil.core.DisplayImageOptions;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.basicsdk.uil.core.display.BitmapDisplayerImpl;
import com.bravinix.library.basicsdk.uil.core.display.DisplayAnim;
import com.bravinix.library.basicsdk.uil.core.display.DisplayShape;
import com.bravinix.library.uicomp.R;
import com.bravinix.library.uicomp.widget.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class BigPhotoFragment extends Fragment implements
		ViewPagerAdapter.PagerViewProvider {

	private ViewPager viewPager;
	private TextView hintView;
	private List<String> photoList;
	private int defaultIndex;
	private ViewPagerAdapter pagerAdapter;

	protected DisplayImageOptions displayOptions;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.big_photo, container, false);

		// Subclasses override getPlaceholderResId; the default return of 0 selects
		// default_photo_big.
		int drawableResId = getPlaceholderResId();
		if (drawableResId == 0) {
			drawableResId = R.drawable.default_photo_big;
		}
		// The same drawable is shown while an image loads and for an empty URI.
		this.displayOptions = new DisplayImageOptions.Builder()
                .displayer(new BitmapDisplayerImpl(DisplayShape.DEFAULT, DisplayAnim.NONE))
				.showImageOnLoading(drawableResId).showImageForEmptyUri(drawableResId)
				.cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();

		hintView = (TextView) view.findViewById(R.id.index_hint);
		viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				updateIndexHint();
			}

			@Override
			public void onPageScrolled(int i, float v, int i1) {}

			@Override
			public void onPageScrollStateChanged(int i) {}
		});

		// Reset before the arguments are read, so a recreated view does not keep values from an
		// earlier call.
		photoList = null;
		defaultIndex = 0;

		Bundle args = getArguments();
		if (args != null) {
			photoList = args.getStringArrayList("photo_list");
			// getInt returns 0 when the key is absent, so the pager then opens at the first photo.
			defaultIndex = args.getInt("default_photo_index");
		}
		if (photoList == null) {
			photoList = new ArrayList<String>();
		}
		// With the one empty string added, the count is 1 and the hint reads position 1 of 1.
		if (photoList.size() == 0) {
			photoList.add(new String());
		}
		setupPager();
		return view;
	}

	private void setupPager() {
		pagerAdapter = new ViewPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		// ViewPager clamps the index to the adapter's range; for example, index 5 with three
		// photos lands on the last page.
		viewPager.setCurrentItem(defaultIndex);
		// Called directly because setCurrentItem on an index that is already current, such as 0,
		// fires no onPageSelected, so the hint would stay unset.
		updateIndexHint();
	}

	@Override
	public View getPagerView(ViewGroup parent, int pos) {
		// Each call creates a new PhotoView, fit-centred and sized to fill the pager.
		PhotoView imageView = new PhotoView(getActivity());
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The adapter receives the view already added to the parent.
		parent.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// pos indexes photoList directly, so it must stay below getPagerViewCount.
		ImageLoader.getInstance().displayImage(photoList.get(pos), imageView, displayOptions);
		return imageView;
	}

	@Override
	public int getPagerViewCount() {
		return photoList.size();
	}

	protected int getPlaceholderResId() {
		return 0;
	}

	/**
	 * Shows the 1-based position over the total: the third of five photos is formatted with 3 and
	 * 5.
	 */
	private void updateIndexHint() {
		if (photoList.size() == 0) {
			hintView.setVisibility(View.INVISIBLE);
		} else {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(String.format(getString(R.string.photo_index_hint),
					viewPager.getCurrentItem() + 1, photoList.size()));
		}
	}

}
