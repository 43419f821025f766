/*
 * Lets the user pick up to 10 work tags from a grid that mixes system tags, the user's own custom
 * tags and a final "add custom" cell, and saves the choice on the logged-in user. loadTags fetches
 * the custom tags, reads the system tags from UserModel, marks the selected ones and rebuilds the
 * list that TagAdapter draws. onItemClick toggles flags on the shared tag objects and keeps
 * selectedCount in step. The add dialog creates a tag on the server and then calls loadTags again.
 * The finish button splits the selected ids into system and custom strings, and onDestroy clears
 * the select flags on the system tags.
 */
package com.melnetro.app.modelcard.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.constants.NetConstants;
import com.melnetro.app.modelcard.model.UserModel;
import com.melnetro.app.modelcard.model.entity.UserAttribute;
import com.melnetro.app.modelcard.model.entity.WorkTags;
import com.melnetro.app.modelcard.request.CreateTagsRequest;
import com.melnetro.app.modelcard.request.UserTagsRequest;
import com.melnetro.app.modelcard.util.DensityUtil2;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WorkTabActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView titleView;//标题
	private ImageButton backButton;// 返回
	private Button rightButton;// 确定
	private GridView gridView;

	/**
	 * Order is always system tags, then custom tags, then addTag last; getView and onItemClick
	 * both index into this list.
	 */
	private List<UserAttribute> allTags = new ArrayList<UserAttribute>();
	private List<UserAttribute> systemTags = new ArrayList<UserAttribute>();
	private List<UserAttribute> myTags = new ArrayList<UserAttribute>();

	/**
	 * Ids carried over between loadTags calls so selection survives each rebuild of the tag
	 * objects.
	 */
	private Set<String> selectedSystemTagIds = new HashSet<String>();
	private Set<String> selectedMyTagIds = new HashSet<String>();

	private UserModel userModel;
	private TagAdapter adapter;

	/**
	 * True until the first successful load, which seeds the selection from the saved user instead
	 * of the current flags.
	 */
	private boolean firstLoad = true;

	/**
	 * Starts from the intent extra so the limit works before the first load returns; loadTags then
	 * recounts it from the flags.
	 */
	private int selectedCount;// 当前已经选择的标签数目
	/**
	 * Sentinel cell flagged with setAdd(true); tapping it opens the dialog rather than toggling a
	 * selection.
	 */
	private UserAttribute addTag;

	private EditText customTagInput;

	/**
	 * The count passed as "selectednum" becomes the initial selectedCount.
	 */
	public static Intent createIntent(Context context, String title, int num) {
		Intent intent = new Intent(context, WorkTabActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("selectednum", num);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_table);
		selectedCount = getIntent().getIntExtra("selectednum", 0);
		addTag = new UserAttribute();
		addTag.setName("+ 自定义");
		addTag.setAdd(true);
		initViews();
		userModel = new UserModel(this);

		adapter = new TagAdapter(this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);

		loadTags();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title_bar_title);
		backButton = (ImageButton) findViewById(R.id.ib_title_bar_left);
		titleView.setText(getIntent().getStringExtra("title"));
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);

		rightButton = (Button) findViewById(R.id.btn_title_bar_right_btn);
		rightButton.setOnClickListener(this);
		rightButton.setText("完成");
		rightButton.setVisibility(View.VISIBLE);
		
		gridView = (GridView) findViewById(R.id.gv_auction_work);
		gridView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_title_bar_left:
			finish();
			break;
		case R.id.btn_title_bar_right_btn: {
			// Fetched again so the same object references that loadTags stored in systemTags can
			// be matched below.
			List<UserAttribute> systemList = userModel.getUserAttributeList(NetConstants.USER_ATTRIBUTE_TYPE_WORK_TAG_PROFILE);
			StringBuffer systemTagIds = new StringBuffer();
			StringBuffer customTagIds = new StringBuffer();
			for (UserAttribute entity : allTags) {
				boolean contains = false;
				for (UserAttribute t : systemList) {
					// Membership is tested by reference, so a tag counts as a system tag only if
					// it is the same object that loadTags took from the work tag attribute list. A
					// selected tag whose object is not in this list goes to the custom string.
					if (t == entity) {
						contains = true;
						break;
					}
				}
				// Unselected tags are dropped; a selected tag goes into exactly one of the two
				// strings.
				if (contains && entity.isSelect()) {
					systemTagIds.append(entity.getId() + ",");
				} else if (!contains && entity.isSelect()) {
					customTagIds.append(entity.getId() + ",");
				}
			}

			// Removes the trailing comma, so "3,7," becomes "3,7"; an empty buffer stays empty.
			if (systemTagIds.toString().endsWith(",")) {
				systemTagIds.setLength(systemTagIds.toString().length() - 1);
			}
			if (customTagIds.toString().endsWith(",")) {
				customTagIds.setLength(customTagIds.toString().length() - 1);
			}
			WorkTags workTags = new WorkTags();
			workTags.setSystem(systemTagIds.toString());
			workTags.setMySelf(customTagIds.toString());
			// 将职业标签更新到本地数据库中;
			MoKaApplication.getInstance().getLoginUser().setWorktags(workTags);
			userModel.updateUser();
			finish();
			break;
		}
		default:
			break;
		}
	}

	private void loadTags() {
		UserTagsRequest userTagsRequest = new UserTagsRequest();
		MokaHttpResponseHandler userTagsHandler = new MokaHttpResponseHandler(userTagsRequest, new BasicResponse.APIFinishCallback() {

			@Override
			public void OnRemoteApiFinish(BasicResponse basicResponse) {
				// Ignores responses that arrive after the activity has started finishing, so views
				// and toasts are not touched then.
				if (isFinishing()) {
					return;
				}
				if (basicResponse.status == 0) {
					UserTagsRequest.UserTagsResponse response = (UserTagsRequest.UserTagsResponse) basicResponse;
					if (firstLoad == true) {
						WorkTags workTags = MoKaApplication.getInstance().getLoginUser().getWorktags();
						// 系统职业标签已经选择的数据
						if (workTags.getSystem() != null && workTags.getSystem().length() > 0) {
							// A saved value "3,7" gives the ids "3" and "7"; the sets drop
							// duplicates.
							String[] selectedTagIds = workTags.getSystem().split(",");
							for (int i = 0; i < selectedTagIds.length; i++) {
								selectedSystemTagIds.add(selectedTagIds[i]);
							}
						}
						// 自定义标签已经选择的数据
						if (workTags.getMySelf() != null && workTags.getMySelf().length() > 0) {
							String[] selectedTagIds = workTags.getMySelf().split(",");
							for (int i = 0; i < selectedTagIds.length; i++) {
								selectedMyTagIds.add(selectedTagIds[i]);
							}
						}
						firstLoad = false;
					} else {
						// Later loads read selection from the current objects, so toggles made
						// before adding a custom tag are not lost.
						selectedSystemTagIds.clear();
						for (UserAttribute ua : systemTags) {
							if (ua.isSelect()) {
								selectedSystemTagIds.add(ua.getId());
							}
						}
						selectedMyTagIds.clear();
						for (UserAttribute ua : myTags) {
							if (ua.isSelect()) {
								selectedMyTagIds.add(ua.getId());
							}
						}
					}

					// The select flags set here live on the objects returned by
					// the work tag attribute list, which is why onDestroy clears them again.
					systemTags = userModel.getUserAttributeList(NetConstants.USER_ATTRIBUTE_TYPE_WORK_TAG_PROFILE);
					// Each tag is compared with every selected id; matches are flagged and
					// unmatched flags are left as they were.
					for (UserAttribute entity : systemTags) {
						for (String id : selectedSystemTagIds) {
							if (id.equals(entity.getId())) {
								entity.setSelect(true);
							}
						}

					}
					// The server list replaces the old custom tags, so the new tag shows up and
					// old objects are discarded.
					myTags = response.tags;
					for (UserAttribute entity : myTags) {
						for (String id : selectedMyTagIds) {
							if (id.equals(entity.getId())) {
								entity.setSelect(true);
							}
						}
					}

					// Rebuilt in place because the adapter reads allTags directly.
					allTags.clear();
					allTags.addAll(systemTags);
					allTags.addAll(myTags);
					allTags.add(addTag);
					
					selectedCount = 0;//更新自定义标签时，selectedCount有可能需要重新计算
					for(UserAttribute entity : allTags){
						if(entity.isSelect()){
							selectedCount++;
						}
					}

					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(WorkTabActivity.this, basicResponse.msg, Toast.LENGTH_SHORT).show();
				}

			}
		});

		// The handler built above receives the reply through OnRemoteApiFinish.
		MokaRestClient.execute(userTagsRequest);
	}

	private void addCustomTag(String text) {
		// Names are compared exactly and case-sensitively across every cell, including the "+ 自定义"
		// sentinel.
		for (UserAttribute entity : allTags) {
			if (entity.getName().equals(text)) {
				Toast.makeText(WorkTabActivity.this, "标签已经存在了～", Toast.LENGTH_SHORT).show();
				return;
			}
		}

		// hideLoading runs only in the callback, and only when the activity is not finishing.
		showLoading();
		CreateTagsRequest createRequest = new CreateTagsRequest(text);
		MokaHttpResponseHandler createUserResponseHandler = new MokaHttpResponseHandler(createRequest,
				new BasicResponse.APIFinishCallback() {

					@Override
					public void OnRemoteApiFinish(BasicResponse basicResponse) {
						if (isFinishing()) {
							// activity已近销毁了
							return;
						}
						hideLoading();
						if (basicResponse.status == 0) {
							// 创建成功
							Toast.makeText(WorkTabActivity.this, "新增标签成功", Toast.LENGTH_SHORT).show();
							// 成功后需要重新拉取自定义标签
							loadTags();
						} else {
							Toast.makeText(WorkTabActivity.this, basicResponse.msg, Toast.LENGTH_SHORT).show();
						}
					}
				});
		MokaRestClient.execute(createRequest);
	}

	private void showAddTagDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View v = LayoutInflater.from(this).inflate(R.layout.dialog_auction_create_tag, null);
		customTagInput = (EditText) v.findViewById(R.id.et_auction_custag);
		builder.setView(v).setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Input that is empty or only spaces is ignored and the dialog just closes.
				if (customTagInput.getText().toString().trim().length() == 0) {
					// 空
				} else {
					addCustomTag(customTagInput.getText().toString().trim());
				}

			}
		}).create().show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if (isFinishing()) {
			return;
		}
		// Only views made by TagViewHolder.bind carry a holder; any other view is ignored.
		if (v.getTag() == null || !(v.getTag() instanceof TagViewHolder)) {
			return;
		}
		TagViewHolder holder = (TagViewHolder) v.getTag();
		if (holder.attribute.isAdd()) {
			showAddTagDialog();
		} else {
			boolean select = holder.attribute.isSelect();
			if (select) {
				selectedCount--;
			} else {
				// With 10 already selected, an 11th tap shows the toast and changes nothing;
				// deselecting is always allowed.
				if (selectedCount >= 10) {
					// 最多只能选择10个
					Toast.makeText(this, "标签最多可选10个哦~", Toast.LENGTH_SHORT).show();
					return;
				}
				selectedCount++;
			}
			// The flag lives on the shared UserAttribute, so the adapter and the finish button
			// both see it.
			holder.attribute.setSelect(!select);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//将系统职业标签已经选中的恢复回原来的状态
		List<UserAttribute> sysTags = userModel.getUserAttributeList(NetConstants.USER_ATTRIBUTE_TYPE_WORK_TAG_PROFILE);
		if(sysTags != null){
			for(UserAttribute tag:sysTags){
				if(tag.isSelect()){
					tag.setSelect(false);
				}
			}
		}
	}

	/**
	 * Binds a recycled grid cell to the UserAttribute it currently shows.
	 */
	private static class TagViewHolder {

		private UserAttribute attribute;
		private ImageView selectIcon;
		private TextView tagName;
		private TextView addTagText;
		private TextView customTagText;

		/**
		 * Stores the holder as the view tag, where getView and onItemClick read it back.
		 */
		public static TagViewHolder bind(View view) {
			TagViewHolder holder = new TagViewHolder();

			holder.selectIcon = (ImageView) view.findViewById(R.id.iv_auction_tag_sel);

			holder.tagName = (TextView) view.findViewById(R.id.tv_auction_tag);

			holder.addTagText = (TextView) view.findViewById(R.id.tv_auction_tag_add);

			holder.customTagText = (TextView) view.findViewById(R.id.tv_auction_cus_tag);

			view.setTag(holder);
			return holder;
		}

	}

	class TagAdapter extends BaseAdapter {

		private final LayoutInflater inflater;

		public TagAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Also sets the grid height to fit every row at three cells per row: 7 cells need 3 rows,
		 * or 150dp.
		 */
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			int lines = 0;
			if (allTags.size() % 3 != 0) {
				lines = allTags.size() / 3 + 1;
			} else {
				lines = allTags.size() / 3;
			}
			gridView.getLayoutParams().height = lines * DensityUtil2.dip2px(WorkTabActivity.this, 50.0F);
		}

		@Override
		public int getCount() {
			return allTags.size();
		}

		@Override
		public Object getItem(int position) {
			return allTags.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions double as ids, since allTags is rebuilt on each load.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			UserAttribute item = allTags.get(position);
			TagViewHolder holder = null;
			// Only new views are inflated and bound; recycled ones reuse the holder set in bind.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.auction_tag_item, parent, false);
				holder = TagViewHolder.bind(convertView);
			} else {
				holder = (TagViewHolder) convertView.getTag();
			}
			holder.attribute = item;

			// All four views are hidden first because a recycled cell may still show another
			// item's text or icon.
			holder.selectIcon.setVisibility(View.GONE);
			holder.tagName.setVisibility(View.GONE);
			holder.addTagText.setVisibility(View.GONE);
			holder.customTagText.setVisibility(View.GONE);

			// The add cell, items whose type is "15", and all other tags each use their own text
			// view.
			if (item.isAdd()) {
				holder.addTagText.setText(item.getName());
				holder.addTagText.setVisibility(View.VISIBLE);
			} else if ("15".equals(item.getType())) {
				holder.customTagText.setText(item.getName());
				holder.customTagText.setVisibility(View.VISIBLE);
			} else {
				holder.tagName.setText(item.getName());
				holder.tagName.setVisibility(View.VISIBLE);
			}

			if (item.isSelect()) {
				holder.selectIcon.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

	}
}
