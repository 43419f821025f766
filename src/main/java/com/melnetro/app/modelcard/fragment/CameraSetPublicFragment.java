/*
 * Builds the main form for publishing a camera set: cover, name, type, price, introductions and a
 * captioned photo list. It shares albumDetail and the photos list with the host
 * CameraSetPublicActivity, and most clicks (cover, type, info row, delete, add photo or video) go
 * to that activity as the listener. Each onResume builds a new photo adapter, refills the form
 * from albumDetail and registers this fragment as the activity's publicFragment, so the activity
 * can later call refresh or loadCover. onPause copies the typed name, price, introduction and
 * photo captions back into albumDetail and the photo objects.
 */
package com.melnetro.app.modelcard.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.CameraSetPublicActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.constants.Constants;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.entity.AlbumDetail;
import com.melnetro.app.modelcard.model.entity.AlbumPhoto;
import com.melnetro.app.modelcard.model.entity.RuleLimit;
import com.melnetro.app.modelcard.util.StringUtils;
import com.melnetro.app.modelcard.util.XmlUtils;
import com.melnetro.app.modelcard.widget.ListViewInScroller;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.uicomp.widget.dialog.MokaDialogBuilder;

import java.util.List;

public class CameraSetPublicFragment extends BaseFragment {

	public List<AlbumPhoto> photos;
	public EditText nameEdit;
	public EditText priceEdit;
	public EditText introEdit;
	public EditText moneyIntroEdit;
	public Button deleteButton;
	public AlbumDetail albumDetail;
	private View infoLayout;
	private TextView typeView;
	private ImageView coverView;
	private TextView tipView;
	private ListViewInScroller photoList;
	public PhotoAdapter photoAdapter;

	private RuleLimit ruleLimit;
	public View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater
				.inflate(R.layout.fragment_cameraset_public, container, false);
		// At this point both fields point at the activity's own objects, so removing a photo here
		// changes the list the activity sees.
		albumDetail = ((CameraSetPublicActivity) getActivity()).albumDetail;

		photos = ((CameraSetPublicActivity) getActivity()).photos;

		initViews();

		return rootView;
	}

	private void initViews() {
		coverView = (ImageView) rootView.findViewById(R.id.iv_photo);
		tipView = (TextView) rootView.findViewById(R.id.tv_tip);

		typeView = (TextView) rootView.findViewById(R.id.tv_type);
		nameEdit = (EditText) rootView.findViewById(R.id.et_name);
		priceEdit = (EditText) rootView.findViewById(R.id.et_price);

		// The host activity must implement View.OnClickListener; this class gives these views no
		// listener of its own.
		coverView
				.setOnClickListener((CameraSetPublicActivity) getActivity());
		rootView.findViewById(R.id.ll_type).setOnClickListener(
				(CameraSetPublicActivity) getActivity());

		infoLayout = rootView.findViewById(R.id.ll_info);
		infoLayout.setOnClickListener((CameraSetPublicActivity) getActivity());

		deleteButton = (Button) rootView.findViewById(R.id.btn_set_delete);
		deleteButton.setOnClickListener((CameraSetPublicActivity) getActivity());

		photoList = (ListViewInScroller) rootView
				.findViewById(R.id.list_photo);

		introEdit = (EditText) rootView.findViewById(R.id.ed_introduce);
		moneyIntroEdit = (EditText) rootView
				.findViewById(R.id.ed_money_introduce);

		rootView.findViewById(R.id.ll_add_video).setOnClickListener(
				(CameraSetPublicActivity) getActivity());
		rootView.findViewById(R.id.ll_add_photo).setOnClickListener(
				(CameraSetPublicActivity) getActivity());

		// Runs after nameEdit is found, since the filter is set on it.
		applyLengthFilter();
	}

	@Override
	public void onResume() {
		super.onResume();

		// A new adapter is attached on every resume; refresh only notifies the adapter once one
		// exists.
		photoAdapter = new PhotoAdapter(getActivity());
		photoList.setAdapter(photoAdapter);

		bindData();
		((CameraSetPublicActivity) getActivity()).showRightButton();
		((CameraSetPublicActivity) getActivity()).titleView.setText("上传出售的服务");
		((CameraSetPublicActivity) getActivity()).publicFragment = CameraSetPublicFragment.this;

	}

	/**
	 * As in the info form, empty values leave the widgets as they are. The info row appears only
	 * when firstType is "2" and is hidden for any other non-empty value. The delete button is only
	 * ever shown here, in edit mode, and never hidden.
	 */
	private void bindData() {
		if (StringUtils
				.isNonEmpty(albumDetail.getCamerSetContent().getSetintroduce())) {
			introEdit.setText(albumDetail.getCamerSetContent().getSetintroduce());
		}

		if (StringUtils.isNonEmpty(albumDetail.getCamerSetContent()
				.getCoverurl())) {
			loadCover();
		}

		if (StringUtils.isNonEmpty(albumDetail.getTitle())) {
			nameEdit.setText(albumDetail.getTitle());
		}

		if (StringUtils.isNonEmpty(albumDetail.getCamerSetContent()
				.getSettype())) {
			typeView.setText(albumDetail.getCamerSetContent().getSettype());
		}

		if (StringUtils.isNonEmpty(albumDetail.getCamerSetContent()
				.getSetprice())) {
			priceEdit.setText(albumDetail.getCamerSetContent().getSetprice());
		}

		if (StringUtils
				.isNonEmpty(albumDetail.getCamerSetContent().getPriceDes())) {
			moneyIntroEdit.setText(albumDetail.getCamerSetContent()
					.getPriceDes());
		}

		if (StringUtils.isNonEmpty(albumDetail.getCamerSetContent()
				.getFirstType())) {

			if (albumDetail.getCamerSetContent().getFirstType().equals("2")) {
				infoLayout.setVisibility(View.VISIBLE);
			} else {
				infoLayout.setVisibility(View.GONE);
			}
		}

		if (((CameraSetPublicActivity) getActivity()).isEdit) {

			deleteButton.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * Redraws after albumDetail or photos change. Before the first onResume, photoAdapter is null
	 * and only bindData runs.
	 */
	public void refresh() {
		bindData();
		if (photoAdapter != null) {
			photoAdapter.notifyDataSetChanged();
		}
	}

	public void loadCover() {
		ImageLoader.getInstance().displayImage(
				albumDetail.getCamerSetContent().getCoverurl() + "@"
						+ MoKaApplication.screenWidth + "w_"
						+ MoKaApplication.screenWidth / 2 + "h_1o", coverView,
				GlobalModel.getInst().mDefaultLargeDisplayOptions);

		tipView.setVisibility(View.GONE);
	}

	class PhotoAdapter extends BaseAdapter {

		private Context context;

		/**
		 * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
		 */
		class PhotoViewHolder {
			ImageView photo;
			EditText introEdit;
			ImageView cancelButton;
			ImageView videoIcon;
		}

		public PhotoAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return photos.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PhotoViewHolder holder;
			// New rows are inflated with a null parent and get their holder stored as the tag;
			// recycled rows reuse that holder.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.list_set_public_photo, null);
				holder = new PhotoViewHolder();
				holder.photo = (ImageView) convertView
						.findViewById(R.id.iv_item_photo);
				holder.cancelButton = (ImageView) convertView
						.findViewById(R.id.btn_item_cancle);
				holder.introEdit = (EditText) convertView
						.findViewById(R.id.ed_item_introduce);
				holder.videoIcon = (ImageView) convertView
						.findViewById(R.id.iv_video_icon);
				convertView.setTag(holder);
			} else {
				holder = (PhotoViewHolder) convertView.getTag();
			}

			// The caption is reset every time, so a recycled row never keeps another photo's text.
			if (StringUtils.isNonEmpty(photos.get(position).getTitle())) {
				holder.introEdit.setText(photos.get(position).getTitle());
			} else {
				holder.introEdit.setText("");
			}

			// Clearing first removes the previous photo of a recycled row. A local bitmap wins
			// over the url, and a url is loaded only when it contains "http"; otherwise the row
			// stays blank.
			holder.photo.setImageBitmap(null);
			if (photos.get(position).getBitmap() != null) {
				holder.photo.setImageBitmap(photos.get(position).getBitmap());
			} else {
				if (photos.get(position).getUrl().contains("http")) {
					ImageLoader.getInstance().displayImageCamerSet(
							photos.get(position).getUrl(), holder.photo);
				}
			}
			// The photo object, not the position, rides on the button, so removal finds the right
			// item by the object itself.
			holder.cancelButton.setTag(photos.get(position));
			holder.cancelButton.setOnClickListener(view -> showDeleteConfirm(position, view));

			// The video badge shows only on the row whose position equals the parsed
			// videoImgIndex; an empty index hides it on every row.
			if (StringUtils.isNonEmpty(albumDetail.getCamerSetContent()
					.getVideoImgIndex())) {
				if (Integer
						.parseInt(albumDetail.getCamerSetContent()
								.getVideoImgIndex()) == position) {
					holder.videoIcon.setVisibility(View.VISIBLE);
				} else {
					holder.videoIcon.setVisibility(View.GONE);
				}
			} else {
				holder.videoIcon.setVisibility(View.GONE);
			}
			return convertView;
		}

		/**
		 * Removal happens only after the user confirms the dialog; the negative button does
		 * nothing.
		 */
		void showDeleteConfirm(int position, View content) {
			new MokaDialogBuilder(getActivity())
					.setMessage("删除照片描述一同被删除")
					.setPositiveButton("确定", (dialog, which) -> removePhoto(content, position))
					.setNegativeButton("取消", null).show();
		}

		/**
		 * Captions are saved first, because the redraw after removal rebinds rows from the stored
		 * titles and would drop unsaved typing. In edit mode, a photo with a non-empty id is
		 * queued in deletedPhotoIds; photos without an id are only dropped locally.
		 */
		void removePhoto(View content,int position) {
			saveTitles();

			if (((CameraSetPublicActivity) getActivity()).isEdit) {
				if (StringUtils.isNonEmpty(((AlbumPhoto) content.getTag())
						.getId())) {
					((CameraSetPublicActivity) getActivity()).deletedPhotoIds
							.add(((AlbumPhoto) content.getTag()).getId());
				}
			}

			// keep the video's photo index in step with the removed photo
			if (StringUtils.isNonEmpty(albumDetail.getCamerSetContent()
					.getVideoUrl())) {
				// With videoImgIndex "3": removing position 3 clears both the index and the video
				// url, removing position 1 shifts it to "2", and removing position 5 leaves it
				// alone.
				if (position == Integer.parseInt(albumDetail
						.getCamerSetContent().getVideoImgIndex())) {
					albumDetail.getCamerSetContent().setVideoImgIndex("");
					albumDetail.getCamerSetContent().setVideoUrl("");
				} else if (position < Integer.parseInt(albumDetail
						.getCamerSetContent().getVideoImgIndex())) {
					albumDetail
							.getCamerSetContent()
							.setVideoImgIndex(
									""
											+ (Integer.parseInt(albumDetail
													.getCamerSetContent()
													.getVideoImgIndex()) - 1));
				}
			}

			// Removed by object equality through the tag, not by index.
			photos.remove((AlbumPhoto) content.getTag());
			photoAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Pairs child view i of the list with photo i and stores its trimmed caption. Photos with no
	 * child view keep their current title.
	 */
	public void saveTitles() {
		for (int i = 0; i < photos.size(); i++) {
			if (photoList.getChildAt(i) != null) {
				EditText editText = (EditText) photoList.getChildAt(i)
						.findViewById(R.id.ed_item_introduce);
				photos.get(i).setTitle(editText.getText().toString().trim());
			}

		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The title keeps the untrimmed text, while setname is trimmed and stripped of characters
		// invalid in XML. Price and introduction are trimmed as well.
		albumDetail.setTitle(nameEdit.getText().toString().toString());
		albumDetail.getCamerSetContent().setSetname(
				XmlUtils.removeInvalidXmlChars(nameEdit.getText().toString()
						.trim()));
		albumDetail.getCamerSetContent().setSetprice(
				priceEdit.getText().toString().trim());

		albumDetail.getCamerSetContent().setSetintroduce(
				introEdit.getText().toString().trim());
		saveTitles();
	}

	/**
	 * Without loaded rules, the name allows 10 characters; otherwise the max of the "album_title"
	 * rule is used. Only the max becomes a LengthFilter; min is not applied here.
	 */
	private void applyLengthFilter() {
		if (Constants.ruleLimits == null) {
			ruleLimit = new RuleLimit();
			ruleLimit.setMax(10);
			ruleLimit.setMin(1);
		} else {
			ruleLimit = Constants.ruleLimits.get("album_title");
		}

		InputFilter[] filters = { new InputFilter.LengthFilter(
				ruleLimit.getMax()) };
		nameEdit.setFilters(filters);
	}
}
