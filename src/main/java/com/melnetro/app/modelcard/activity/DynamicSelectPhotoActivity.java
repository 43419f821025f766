/*
 * Lets the signed-in user pick up to 20 photos from a paged pull-to-refresh grid and send them to
 * the dynamic-card template screen. Pulling down reloads from index "0", and pulling up appends
 * the next page and moves nextIndex to the response's lastindex. Tapping a cell toggles the
 * photo's id in selectedUrls and writes the new count into the count text view. The make button
 * parses that text to decide whether to open DynamicCardBrowserActivity with the selected list.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.constants.ShareUrls;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.entity.DynamicPhotoEntity;
import com.melnetro.app.modelcard.request.PhotoListRequest;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.BasicResponse.APIFinishCallback;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.uicomp.widget.ptr.library.GridViewWithHeaderAndFooter;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshBase;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshBase.Mode;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshBase.OnRefreshListener2;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshGridViewHeaderAndFooter;

import java.util.ArrayList;
import java.util.List;

public class DynamicSelectPhotoActivity extends BaseActivity implements
		OnClickListener, OnRefreshListener2<GridViewWithHeaderAndFooter> {

	// 数据集
	private List<DynamicPhotoEntity> photos;
	// 接下去用到的Index
	private String nextIndex = String.valueOf(0);
	// 每次加载照片数量
	private int pageSize = 21;

	private PullToRefreshGridViewHeaderAndFooter refreshLayout;
	private PhotoAdapter photoAdapter;

	/**
	 * onClick parses this view's text as the selection count, so the cell click handler keeps it
	 * equal to selectedUrls.size() after every toggle.
	 */
	private TextView selectedCountView;
	private TextView makeButton;

	/**
	 * Holds photo ids taken from each cell's image tag, at most 20. It is never cleared on
	 * refresh, so reloaded cells get their selected look back from it.
	 */
	private List<String> selectedUrls = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activigy_dynamic_select_poto);
		initView();

	}

	private void initView() {
		findViewById(R.id.ib_title_bar_left).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title_bar_title)).setText("制作动态模卡");

		// setup the refresh
		refreshLayout = (PullToRefreshGridViewHeaderAndFooter) findViewById(R.id.refreshable_list);
		refreshLayout.setPadding(0, 0, 0, 0);
		// BOTH turns on pulling in both directions, routing to onPullDownToRefresh and
		// onPullUpToRefresh.
		refreshLayout.setMode(Mode.BOTH);
		refreshLayout.setOnRefreshListener(this);
		GridViewWithHeaderAndFooter subSpaceListView = refreshLayout
				.getRefreshableView();
		photoAdapter = new PhotoAdapter(this);
		subSpaceListView.setAdapter(photoAdapter);
		subSpaceListView.setOnScrollListener(GlobalModel
				.PauseOnScrollListener());

		// Shows the refreshing indicator at start; loadPhotos clears it with onRefreshComplete
		// when a response arrives.
		refreshLayout.setRefreshing();
		
		selectedCountView = (TextView) findViewById(R.id.tv_num);
		makeButton = (TextView) findViewById(R.id.tv_make);
		makeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_make:

			// The count comes from the displayed text rather than from selectedUrls, so the two
			// must stay in step.
			int count = Integer.valueOf(selectedCountView.getText().toString());
			if (count == 0) {

				Toast.makeText(this, "请选择制作动态模卡的照片", Toast.LENGTH_SHORT).show();
			} else {
				// Passes the selected id list to the template screen and then finishes, so going
				// back does not return to this picker.
				startActivity(DynamicCardBrowserActivity.createDynamicSelectIntent(this,ShareUrls.getDynamicTemplateUrl(), "", "",
						selectedUrls));
				finish();
			}
			break;
		case R.id.ib_title_bar_left:
			finish();
			break;
		}
	}

	/**
	 * downOrUp true appends the next page (pull-up); false replaces the list (pull-down).
	 */
	private void loadPhotos(final boolean downOrUp) {
		// Sends nextIndex as the start index and pageSize (21) as the page size, both as strings.
		PhotoListRequest request = new PhotoListRequest(nextIndex,
				String.valueOf(pageSize));
		new MokaHttpResponseHandler(request, new APIFinishCallback() {

			@Override
			public void OnRemoteApiFinish(BasicResponse result) {
				if (this != null && !DynamicSelectPhotoActivity.this.isFinishing()) {
					if (refreshLayout != null && refreshLayout.isRefreshing()) {
						refreshLayout.onRefreshComplete();
					}
					if (result.status == 0) { // success
						PhotoListRequest.PhotoListResponse response = ((PhotoListRequest.PhotoListResponse) result);
						if (downOrUp) {
							// Append path. An empty or null page shows the no-more-data toast and
							// leaves both photos and nextIndex unchanged.
							if (response.photos == null
									|| response.photos.size() == 0) {
								Toast.makeText(DynamicSelectPhotoActivity.this,
										R.string.errcode_no_more_data,
										Toast.LENGTH_SHORT).show();
							} else {
								if (photos == null) {
									photos = response.photos;
								} else {
									photos.addAll(response.photos);
								}
								// The next pull-up continues from the lastindex this response
								// returned.
								nextIndex = String.valueOf(response.lastindex);
								photoAdapter.notifyDataSetChanged();
							}

						} else {
							// Replace path. A null or empty page clears the grid and shows the
							// no-data toast, and nextIndex stays at the "0" set by the pull-down.
							photos = response.photos;
							if (photos == null || photos.size() == 0) {
								Toast.makeText(DynamicSelectPhotoActivity.this,
										R.string.errcode_no_data,
										Toast.LENGTH_SHORT).show();
								photoAdapter.notifyDataSetChanged();
							} else {
								nextIndex = String.valueOf(response.lastindex);
								photoAdapter.notifyDataSetChanged();
							}
						}
					} else {
						Toast.makeText(DynamicSelectPhotoActivity.this,
								result.msg, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		MokaRestClient.execute(request);
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
		if (this != null && !this.isFinishing()) {
			String label = DateUtils.formatDateTime(this,
					System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);

			// Update the LastUpdatedLabel
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			// The index is reset before loading, so a pull-down always starts from the first page.
			nextIndex = String.valueOf(0);
			loadPhotos(false);
		}
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
		if (this != null && !this.isFinishing()) {

			String label = DateUtils.formatDateTime(this,
					System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);

			// Update the LastUpdatedLabel
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

			loadPhotos(true);
		}
	}

	/**
	 * ViewHolder for GridView
	 */
	private static class ViewHolder {
		ImageView imageView;
		ImageButton selectButton;

	}

	class PhotoAdapter extends BaseAdapter {

		/**
		 * The inflater is created once, from the given context, and reused for every new cell.
		 */
		public PhotoAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return photos == null ? 0 : photos.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the photo entity itself; this throws if photos is still null, but getCount
			// then reports 0.
			return photos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {
			final ViewHolder holder;
			// A holder is built only when a cell is inflated, then kept in the view's tag so
			// recycled cells skip the findViewById lookups.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_imagewithcheckbox,
						null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.image_photo);
				holder.selectButton = (ImageButton) convertView
						.findViewById(R.id.id_item_select);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			ImageLoader.getInstance().displayImage(photos.get(position).getUrl(), holder.imageView,
					GlobalModel.getInst().mDefaultMiddleDisplayOptions);
			// The photo id is stored on the image view so the click handler reads the id of the
			// photo currently bound to that cell, not one captured earlier.
			holder.imageView.setTag(photos.get(position).getPhotoId());
			// selected situation
			holder.imageView.setColorFilter(null);
			
			// Tapping a selected photo removes its id, restores the unselected icon and clears the
			// overlay. Tapping an unselected photo adds it, unless the cap is reached.
			holder.imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String photoId = (String) v.getTag();
					//如果存在 删掉这个存进去
					if (selectedUrls.contains(photoId)) {
						selectedUrls.remove(photoId);
						holder.selectButton
								.setImageResource(R.drawable.picture_unselected);
						holder.imageView.setColorFilter(null);
					} else {
						
						// Once 20 ids are held, adding is refused with a toast and the count stays
						// at 20; removing still works.
						if (selectedUrls.size() >= 20) {
							Toast.makeText(MoKaApplication.getInstance(),"照片最多可选20张哦~" ,Toast.LENGTH_SHORT).show() ;
							return;
						}
						selectedUrls.add(photoId);
						holder.selectButton
								.setImageResource(R.drawable.pictures_selected);
						// A translucent dark overlay marks the photo as selected.
						holder.imageView.setColorFilter(Color
								.parseColor("#77000000"));
					}

					// Rewrites the count text that onClick later parses.
					selectedCountView.setText(String.valueOf(selectedUrls.size()));
				}
			});

			// A recycled cell still carries the previous photo's icon and overlay, so they are
			// reset here from selectedUrls.
			if (selectedUrls.contains(photos.get(position).getPhotoId())) {
				holder.selectButton
						.setImageResource(R.drawable.pictures_selected);
				holder.imageView
						.setColorFilter(Color.parseColor("#77000000"));
			} else {
				holder.selectButton
						.setImageResource(R.drawable.picture_unselected);
				holder.imageView.setColorFilter(null);
			}
			return convertView;
		}

		/**
		 * Assigned only in the constructor and used by getView to inflate new cells.
		 */
		private final LayoutInflater inflater;
	}

	/**
	 * Carries no extras; the picker loads its photos itself through the refresh callbacks.
	 */
	public static Intent createIntent(Context context) {
		Intent in = new Intent(context, DynamicSelectPhotoActivity.class);
		return in;
	}

}
