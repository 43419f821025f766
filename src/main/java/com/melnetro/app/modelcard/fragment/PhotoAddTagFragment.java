/*
 * Lets the user choose up to eight tags for a photo before it is published, either by typing a new
 * tag or by tapping one in grouped suggestion rows. The chosen tags live in the hosting
 * PhotoReleaseActivity's checked list, which this fragment reads and changes directly. Every add
 * or remove clears the selected-tags container and rebuilds it from that list. The static
 * createTags builds the tag rows both for the selected area and for each suggestion list item, and
 * wires each tag's click to either TagClearClickListener or TagAddClickListener. Back and publish
 * are passed to the activity along with the photo title from the arguments.
 */
package com.melnetro.app.modelcard.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.PhotoReleaseActivity;
import com.melnetro.app.modelcard.model.RemoteModel;
import com.melnetro.app.modelcard.model.entity.PhotoTag;

import java.util.ArrayList;
import java.util.List;

/**
 * 为图片添加标签 Fragment
 */
public class PhotoAddTagFragment extends BaseFragment implements
		View.OnClickListener {
	private TextView mTitleView;
	private ImageButton mLeftBtnView;
	private Button mRightBtnView;
	
	
	private int mScreenWidth;
	private String mPhotoTitle;

	private LinearLayout mSelectedContainerLl;
	private EditText mAddTagsEditText;
	private Button mAddTagsBtn;
	private ListView mTagsListView;
	

	/**
	 * Suggestion groups from RemoteModel; each group's name becomes the leading label of a list
	 * row, and its getLists() supplies that row's tappable tags.
	 */
	private ArrayList<PhotoTag> mTagList;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Screen width in pixels drives every size and margin computed in createTags.
		mScreenWidth = getResources().getDisplayMetrics().widthPixels;
		// Passed unchanged to performAction when publish is tapped; it is an empty string when the
		// argument is absent.
		mPhotoTitle = getArguments().getString("photo_title", "");
		mTagList = RemoteModel.getInst().getPhotoTagList();
		View contentView = inflater.inflate(R.layout.fragment_photo_add_tag,
				null);
		mTitleView = (TextView) contentView.findViewById(R.id.tv_title_bar_title);
		mTitleView.setText(getResources().getString(R.string.add_tag));
		mLeftBtnView = (ImageButton) contentView.findViewById(R.id.ib_title_bar_left);
		mLeftBtnView.setOnClickListener(this);
		mLeftBtnView.setVisibility(View.VISIBLE);
		mRightBtnView = (Button) contentView.findViewById(R.id.btn_title_bar_right_btn);
		mRightBtnView.setText(getResources().getString(R.string.publish));
		mRightBtnView.setOnClickListener(this);
		mRightBtnView.setVisibility(View.VISIBLE);
		ImageButton ib2 = (ImageButton) contentView.findViewById(R.id.ib_title_bar_right);
		ib2.setVisibility(View.GONE);
		
		mSelectedContainerLl = (LinearLayout) contentView
				.findViewById(R.id.selected_tags_container_ll);
		mAddTagsEditText = (EditText) contentView
				.findViewById(R.id.edittext_tags_input);
		mAddTagsBtn = (Button) contentView.findViewById(R.id.btn_tags_add);
		mAddTagsBtn.setOnClickListener(this);
		mTagsListView = (ListView) contentView
				.findViewById(R.id.tags_container_listview);

		// init has to run after the views above are bound, because it fills mSelectedContainerLl
		// and sets the adapter on mTagsListView.
		init();
		return contentView;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.ib_title_bar_left == id) {
			((PhotoReleaseActivity)getActivity()).back();
		} else if (R.id.btn_title_bar_right_btn == id) {
			((PhotoReleaseActivity)getActivity()).performAction(mPhotoTitle);
		}  else if (R.id.btn_tags_add == id) {
			// The input is trimmed, so whitespace-only input counts as empty and shows the prompt
			// toast; the field is cleared afterwards in both branches.
			String newTagStr = mAddTagsEditText.getText().toString().trim();
			if (TextUtils.isEmpty(newTagStr)) {
				Toast.makeText(
				getActivity(),getActivity().getResources().getString(R.string.please_input_tag), 
				Toast.LENGTH_SHORT).show();
			} else {
				// A typed tag carries only a name and goes through the same eight-tag cap and
				// duplicate check as a tapped suggestion.
				PhotoTag newTag = new PhotoTag();
				newTag.setName(newTagStr);
				addTagToUI(newTag);
			}
			mAddTagsEditText.setText("");
		}
	}

	private void init() {
		initHasSelectUI();
		mTagsListView.setAdapter(new Adapter(getActivity()));
	}

	/**
	 * 已自定义标签UI
	 */
	private void initHasSelectUI() {
		// Draws the activity's checked list in the red style under the header label, and tapping a
		// tag here removes it; with a row size of 5, the first row holds two tags and later rows
		// hold five.
		createTags(getActivity(), mScreenWidth, mSelectedContainerLl, getActivity().getString(R.string.has_added_tag), false,
				new TagClearClickListener(), R.drawable.btn_red_min_n, R.color.red_dark, 
				((PhotoReleaseActivity) getActivity()).getCheckedList(), 
				false, null, R.drawable.btn_red_min_n, 5);
	}

	/**
	 * 在 parent 中按行生成标签：首项为标题文字，其余为标签 CheckBox，
	 * 可选最后一项作为附加按钮。list 会临时插入标题项，结束前移除。
	 */
	public static LinearLayout createTags(final Context context, int scrernWidth,
			LinearLayout parent, String beforeInfo, boolean isCheckBox, final TagOnClickListener clickListener,
			int drawbleId, int colorId, final List<PhotoTag> list, boolean isAddBtn, final View.OnClickListener addClick, int addBtnId, int LEN_TAG_SIZE) {
		// With an empty list nothing is added and parent is returned unchanged, so no header label
		// appears either.
		if (list.size() > 0) {
			PhotoTag titleTag = new PhotoTag();
			titleTag.setName(beforeInfo);
			// The label is inserted into the caller's list so that index 0 can be drawn as the
			// non-clickable header; it is removed again before returning.
			list.add(0, titleTag);
			LinearLayout llLayout = new LinearLayout(context);
			LinearLayout.LayoutParams outParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			// Sizes scale with screen width: at 1080 px, margins are 43 px, the header is 270 by
			// 90 px and each tag is 216 by 90 px.
			outParams.setMargins(0, scrernWidth / 25, scrernWidth / 25, 0);
			llLayout.setLayoutParams(outParams);
			for (int j = 0; j < list.size(); j++) {
				final PhotoTag tag = list.get(j);
					if (j == 0) {
						TextView textView = new TextView(context);
						textView.setText(tag.getName());
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								scrernWidth / 4, scrernWidth / 12);
						params.setMargins(scrernWidth / 25, 0, 0, 0);
						textView.setLayoutParams(params);
						textView.setGravity(Gravity.CENTER);
						textView.setPadding(5, 0, 5, 0);
						// 内容
						textView.setTextColor(context.getResources()
								.getColor(R.color.black_holo));
						textView.setSingleLine();
						textView.setTextSize(13);
						textView.setClickable(false);
						llLayout.addView(textView);
						
						} else if (isAddBtn && j == (list.size() - 1)) {
						TextView textView = new TextView(context);
						textView.setText(tag.getName());
						textView.setSingleLine();
						textView.setOnClickListener(addClick);
						
						textView.setBackgroundResource(addBtnId);
						
						LinearLayout.LayoutParams paramsLast = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								scrernWidth / 12);
						paramsLast.setMargins(scrernWidth / 25, 0, 0, 0);
						textView.setGravity(Gravity.CENTER);
						textView.setLayoutParams(paramsLast);
						llLayout.addView(textView);
						
					} else {
							CheckBox cb = new CheckBox(context);
							cb.setText(list.get(j).getName());
							// A transparent button drawable hides the check mark so the CheckBox
							// looks like a plain tag chip; its checked state is reset to false,
							// and a click calls clickListener with the tag captured for this
							// index.
							cb.setButtonDrawable(new ColorDrawable(0));
							// 背景
							cb.setBackgroundResource(drawbleId);
							
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									scrernWidth / 5, scrernWidth / 12);
							params.setMargins(scrernWidth / 25, 0, 0, 0);
							cb.setLayoutParams(params);
							cb.setSingleLine();
							cb.setGravity(Gravity.CENTER);
							cb.setPadding(5, 0, 5, 0);
							// 内容
							cb.setTextColor(context.getResources().getColor(colorId));
							cb.setTextSize(13);
							cb.setChecked(false);
							cb.setTag(list.get(j));
							
							if (clickListener != null) {
								cb.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										clickListener.click(tag);
									}
								});
							}
							// 加入容器
							llLayout.addView(cb);
					}
				//换行
				if (j == 2 || (j > LEN_TAG_SIZE && (j % LEN_TAG_SIZE) == 2)) {
					// A row is closed at index 2 (the header plus two tags), and after that at 7,
					// 12, 17 and so on when LEN_TAG_SIZE is 5, so later rows hold five tags; each
					// new row reuses the same layout params.
					parent.addView(llLayout);
					llLayout = new LinearLayout(context);
					llLayout.setLayoutParams(outParams);
				}
				
				// Flushes the last partial row, but is skipped when the last index has already
				// closed a row above, so no row is added twice; for example, with 4 tags the
				// indices run 0..4 and the rows are 0..2 and 3..4.
				if (j == (list.size() - 1) && (j % LEN_TAG_SIZE) != 2) {
					parent.addView(llLayout);
					llLayout = new LinearLayout(context);
					llLayout.setLayoutParams(outParams);
				}
				
			}
			// Removes the header label inserted above, so the caller's list is back to its own
			// items.
			list.remove(0);
		}
		return parent;
	}

	/**
	 * One list row per suggestion group, built by createTags into a newly inflated LinearLayout;
	 * tapping a tag in a row adds it to the selection.
	 */
	class Adapter extends BaseAdapter {
		private final LayoutInflater mInflater;

		public Adapter(Context context) {
			super();
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mTagList == null ? 0 : mTagList.size();
		}

		@Override
		public Object getItem(int position) {
			return mTagList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final int p = position;
			// A new row is inflated on every call; reusing convertView would need it cleared
			// first, because createTags only appends children.
			View itemView = mInflater
					.inflate(R.layout.listitem_addtag_item, null);
			LinearLayout parentLl = ((LinearLayout) itemView);
			return createTags(getActivity(), mScreenWidth, parentLl,
					mTagList.get(p).getName(), false,
					new TagAddClickListener(), 
					R.drawable.btn_gray_tag, R.color.black_holo, // 未选中
					mTagList.get(p).getLists(), false, null, R.drawable.btn_gray_tag, 5);
		}

	}

	interface TagOnClickListener {
		void click(PhotoTag tag);
	}

	/**
	 * 添加标签
	 */
	public class TagAddClickListener implements TagOnClickListener {
		@Override
		public void click(PhotoTag tag) {
			addTagToUI(tag);
		}
	}

	/**
	 * @Description 将标签添加到UI列表中去
	 * @param tag
	 */
	private void addTagToUI(PhotoTag tag) {
		// Eight selected tags is the cap; at the cap a toast reports the limit, and nothing is
		// added or redrawn.
		if (((PhotoReleaseActivity)getActivity()).getCheckedList() != null 
				&& ((PhotoReleaseActivity)getActivity()).getCheckedList().size() >= 8) {
			Toast.makeText(getActivity(),
					getActivity().getString(R.string.tags_only_create) + 8
				+ getActivity().getString(R.string.tags_unit), Toast.LENGTH_SHORT).show();
		} else {
			// contains uses PhotoTag equality, so tapping a tag that is already selected only
			// redraws the area.
			if (!((PhotoReleaseActivity)getActivity()).getCheckedList().contains(tag)) {
				((PhotoReleaseActivity)getActivity()).getCheckedList().add(tag);
			}
			// The container is cleared first because createTags only appends rows; without this
			// the selected tags would show twice.
			mSelectedContainerLl.removeAllViews();
			initHasSelectUI();	
		}
	}
	
	/**
	 * 移除标签
	 */
	public class TagClearClickListener implements TagOnClickListener {
		@Override
		public void click(PhotoTag tag) {
			// Removes the tapped tag from the activity's checked list and redraws the selected
			// area the same way addTagToUI does.
			PhotoTag newTag = tag;
			((PhotoReleaseActivity)getActivity()).getCheckedList().remove(newTag);
			mSelectedContainerLl.removeAllViews();
			initHasSelectUI();
		}
	}

}
