/*
 * Shows the host PhotoReleaseActivity's photo path list in a four-column grid, with a sentinel
 * "add" cell while fewer than nine photos are held and neither host flag is set. Tapping the
 * sentinel opens a photo picker and tapping a photo opens a viewer; both results come back through
 * onActivityResult, and onResume then reloads the host's list and restores the sentinel. The
 * fragment registers itself on the host and shares the host's list object, so changes made here
 * are seen by the host.
 */
package com.melnetro.app.modelcard.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.PhotoRelaseShowActivity;
import com.melnetro.app.modelcard.activity.PhotoReleaseActivity;
import com.melnetro.app.modelcard.util.DensityUtil2;
import com.melnetro.app.modelcard.util.multiphotoutils.imageloader.SelectPhotosActivity;
import com.melnetro.app.modelcard.widget.GridViewInScroller;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.basicsdk.uil.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class PhotoReleaseFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {

	private View rootView;
	public EditText titleEdit;
	public CheckBox agreeBox;
	private TextView tipsView;
	private GridViewInScroller gridView;
	/**
	 * Same list object as the host's; it stays null until the first onResume, which is why
	 * getCount guards against null.
	 */
	private ArrayList<String> photoPaths;
	private PhotoAdapter adapter;
	// Placeholder entry that is shown as the "add photo" cell
	public String addTag = "add";
	/**
	 * Copied from the host's isShareCard flag; when set, taps on grid cells do nothing and no
	 * sentinel is added.
	 */
	private boolean readOnly;
	private boolean submitted;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The host must be a PhotoReleaseActivity, because the casts below would fail otherwise.
		rootView = inflater.inflate(R.layout.fragment_photo_release, container,
				false);
		initViews();
		((PhotoReleaseActivity) getActivity()).fragment = this;
		readOnly = ((PhotoReleaseActivity) getActivity()).isShareCard;
		submitted = ((PhotoReleaseActivity) getActivity()).isVideo;
		return rootView;
	}

	private void initViews() {
		tipsView = (TextView) rootView.findViewById(R.id.tv_tips);
		tipsView.setOnClickListener(this::toggleAgreeBox);
		agreeBox = (CheckBox) rootView.findViewById(R.id.checkbox);
		agreeBox.setOnCheckedChangeListener(this::updateTipsColor);
		titleEdit = (EditText) rootView.findViewById(R.id.et_title);
		gridView = (GridViewInScroller) rootView.findViewById(R.id.gv_auction_imgs);
		gridView.setOnItemClickListener(this);
		adapter = new PhotoAdapter(getActivity());
		gridView.setAdapter(adapter);
	}

	final void toggleAgreeBox(View view) {
		agreeBox.setChecked(!agreeBox.isChecked());
	}

	final void updateTipsColor(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			tipsView.setTextColor(Color.parseColor("#f45460"));
		} else {
			tipsView.setTextColor(Color.BLACK);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs after onActivityResult, so it also picks up a list that request 2 replaced.
		photoPaths = ((PhotoReleaseActivity) getActivity()).photoPaths;
		// The sentinel is removed first and then added again, so it occurs once and sits last. For
		// example, 8 photos give 9 cells and 9 photos give no add cell.
		if (photoPaths.contains(addTag))
			photoPaths.remove(addTag);
		if (photoPaths.size() < 9 && !readOnly && !submitted)
			photoPaths.add(addTag);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(!readOnly){
			// Compared by reference, so only the addTag object itself counts as the sentinel.
			if (photoPaths.get(position) == addTag) {
			// Since the sentinel is in the list, size() - 1 is the number of photos already
			// chosen; 9 is the overall limit.
			startActivityForResult(
					SelectPhotosActivity.createIntent(getActivity(),
							photoPaths.size() - 1, 9), 1);
			} else {
				// Removes the sentinel so the viewer gets only real photos; onResume adds it back
				// when this fragment returns.
				if (photoPaths.contains(addTag))
					photoPaths.remove(addTag);

				startActivityForResult(
						PhotoRelaseShowActivity.newIntentWithUrls(getActivity(),
								photoPaths, position), 2);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					if (photoPaths.contains(addTag))
						photoPaths.remove(addTag);
					// Appends the picked paths after the current photos; onResume puts the
					// sentinel back at the end afterwards.
					photoPaths.addAll(data
							.getStringArrayListExtra("selectPhotos"));
				}
			}
		} else if (requestCode == 2) {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					((PhotoReleaseActivity) getActivity()).photoPaths = data.getStringArrayListExtra("photo_list");
				}
			}
		}
	}

	static class ViewHolder
	{
		ImageView photoView;
		ImageView addView;
	}

	class PhotoAdapter extends BaseAdapter {

		private final LayoutInflater inflater;


		public PhotoAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return photoPaths == null ? 0 : photoPaths.size();
		}

		@Override
		public Object getItem(int position) {
			return photoPaths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		
		
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			// Resize the grid to fit all rows of four cells
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridView.getLayoutParams();
			// The row count is size / 4, rounded up, times 70dp. For example, 5 entries give 2
			// rows and a height of 140dp.
			params.height = (photoPaths.size()%4 != 0 ? (photoPaths.size()/4+1) : (photoPaths.size()/4))* DensityUtil2.dip2px(getActivity(), 70.0F);
			gridView.setLayoutParams(params);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_photo_realase,
						parent, false);
				holder = new ViewHolder();
				holder.photoView = (ImageView) convertView.findViewById(R.id.iv01);
				holder.addView = (ImageView) convertView.findViewById(R.id.iv_add);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Recycled cells keep their old state, so the image is cleared and both views are
			// hidden before this position's content is chosen.
			holder.photoView.setImageBitmap(null);
			// The tag records which path this cell now shows, for the check made when loading
			// completes.
			holder.photoView.setTag(photoPaths.get(position));
			holder.photoView.setVisibility(View.GONE);
			holder.addView.setVisibility(View.GONE);
			if (photoPaths.get(position) == addTag) {
				holder.addView.setVisibility(View.VISIBLE);
				holder.photoView.setVisibility(View.GONE);
			} else
				ImageLoader.getInstance().displayImageLocalOrNet(photoPaths.get(position),
						holder.photoView, new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								// The cell may have been reused for another path before the load
								// finished; the photo is shown only if the tag still matches this
								// position's path.
								if (holder.photoView.getTag() != null
										&& holder.photoView.getTag().equals(
												photoPaths.get(position))) {
									holder.photoView
											.setVisibility(View.VISIBLE);
								} else {
									holder.photoView.setVisibility(View.GONE);
								}
							}
					});

			return convertView;
		}

	}

}
