/*
 * Shows one auction's detail screen: a pull-to-refresh comment list whose header holds the
 * publisher, a muted autoplay video or images, a ticking start/end countdown, like avatars and the
 * top three bids. onCreateView reads the auction key and comment feed type from the arguments,
 * builds the header and calls loadDetail. Its response stores the auction and calls renderAuction,
 * which fills every header view and starts countdownTask. Bidding, liking and commenting each send
 * a request through MokaHttpResponseHandler and MokaRestClient, and on success they either reload
 * the detail, patch the like state in place or reload the first comment page. Comment paging is
 * driven by lastCommentId, which is reset to "0" for a fresh page and moved to the last loaded
 * comment's id.
 */
package com.melnetro.app.modelcard.fragment;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.AuctionAuctorsListActivity;
import com.melnetro.app.modelcard.activity.AuctionDetailActivity;
import com.melnetro.app.modelcard.activity.GoldRechangeActivity;
import com.melnetro.app.modelcard.activity.LoginActivity;
import com.melnetro.app.modelcard.activity.ProfileIndexActivity;
import com.melnetro.app.modelcard.activity.VideoPlayerActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.request.AddCommentRequest;
import com.melnetro.app.modelcard.request.AuctionInfoRequest;
import com.melnetro.app.modelcard.request.CommentListRequest;
import com.melnetro.app.modelcard.request.JoinAuctionRequest;
import com.melnetro.app.modelcard.request.LikeAddRequest;
import com.melnetro.app.modelcard.request.LikeCancelRequest;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.entity.Auction;
import com.melnetro.app.modelcard.model.entity.FeedInfo;
import com.melnetro.app.modelcard.model.entity.Feeds;
import com.melnetro.app.modelcard.model.entity.Photo;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.model.entity.comments.FeedComments;
import com.melnetro.app.modelcard.model.util.TimeFormatUtil;
import com.melnetro.app.modelcard.util.DensityUtil2;
import com.melnetro.app.modelcard.util.StringUtils;
import com.melnetro.app.modelcard.util.TimeUtils;
import com.melnetro.app.modelcard.util.ViewRecycler;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshBase;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类使用来实现竞拍详情页面
 */
public class AuctionDetailFragment extends BaseFragment implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Public static copy of every bid from the latest render that had bids, shared across the
	 * process. It is replaced, not appended to, on each such render and left unchanged when a
	 * render finds no bids.
	 */
	public static List<Auction.Auctor> auctors;

	private boolean isAuthodFeed;
	/*
	 * 这两个字段
	 * 
	 * 如果isAuthodFeed为true,authodId就是这个竞拍的id,feedType固定为"15"
	 * 如果isAuthodFeed为false,authodId就是这个竞拍的feedId,feedType从这个feed对象中获取
	 */
	private String authodId;
	private String feedType;

	// 视频播放部分 控件声明
	private ProgressBar videoProgress;
	private ImageView playButton;
	private RelativeLayout videoContainer;
	private ImageView coverImage;
	private VideoView videoView;
	private MediaPlayer mediaPlayer;
	/**
	 * Set by onError and never cleared here; once it is true, tapping the video only shows the
	 * cannot-play toast.
	 */
	private boolean videoError;

	private ImageView headerPhoto;
	// V认证的图标
	private ImageView vIcon;
	private TextView publisherName;
	private TextView auctorNumberView;
	private TextView viewCountView;
	private TextView descView;
	private TextView timeView;
	// 开始时间
	private long startTime;
	// 结束时间
	private long endTime;

	// 底部竞拍按钮
	private TextView publishButton;
	// 底部点赞按钮
	private TextView likeButton;
	// 底部评论按钮
	private TextView commentButton;
	// 点赞数量
	private TextView likeCountView;
	// 填点赞头像的Girdview
	private GridView likeGrid;
	// 用来放竞拍图片的布局
	private LinearLayout imagesContainer;
	// 要出价的竞拍人数
	private TextView auctorCountView;
	// 最高出价
	private TextView maxPriceView;
	// 前三排名的竞拍员列表
	private ListView auctorListView;
	// 查看所有
	private TextView auctorsAllView;

	private LikeAvatarAdapter likeAdapter;
	/**
	 * Points at the auction's own like list rather than a copy, so edits made by addLike and
	 * removeLike show up through this field too. It is null until the first render, which is why
	 * likeAdapter is attached to the grid only in renderAuction.
	 */
	private List<User> likeUsers;
	private AuctorAdapter auctorAdapter;
	/**
	 * Either a new list holding all bids or, with more than three bids, a subList view of the
	 * first three. AuctorAdapter reads it without a null check, so that adapter is attached only
	 * after this field is set.
	 */
	private List<Auction.Auctor> topAuctors;

	/**
	 * Both dialogs are built on first use and then reused, so their EditText fields stay valid for
	 * later clicks in onClick.
	 */
	private Dialog commentDialog;
	private Dialog attendDialog;

	private PullToRefreshListView refreshList;
	private ListView commentListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The auction key and feed type chosen below must be set before loadDetail or any comment
		// request runs, because every request is keyed by them.
		super.onCreateView(inflater, container, savedInstanceState);
		timeFormatter = new TimeFormatUtil(getActivity());
		// 是否直接传入竞拍id
		isAuthodFeed = getArguments().getBoolean("authod_isid");
		// A false flag means a serialized Feeds under "feeds" supplies both key and type. A true
		// flag means "authod_id" supplies only the key.
		if (isAuthodFeed == false) {
			Feeds feeds = (Feeds) getArguments().getSerializable("feeds");
			authodId = feeds.getId();
			feedType = feeds.getType();
		} else {
			authodId = getArguments().getString("authod_id");
			// 直接传入竞拍id时feedType固定为15
			feedType = "15";
		}
		View root = inflater.inflate(R.layout.fragment_auction_detail, null);
		// 竞拍出价
		publishButton = (TextView) root
				.findViewById(R.id.tv_auction_publish);
		publishButton.setOnClickListener(this);
		// 点赞
		likeButton = (TextView) root
				.findViewById(R.id.tv_auctoin_like);
		likeButton.setOnClickListener(this);
		// 评论
		commentButton = (TextView) root
				.findViewById(R.id.tv_auction_comment);
		commentButton.setOnClickListener(this);
		// 获取竞拍头文件
		View headerView = inflater.inflate(
				R.layout.fragment_auction_detail_head, null);
		// 将详情头文件空间绑定
		bindHeader(headerView);
		refreshList = (PullToRefreshListView) root
				.findViewById(R.id.refreshable_list);
		// BOTH lets a pull down reload the first page and a pull up fetch the next one.
		// loadComments later switches this to DISABLED whenever the list ends up empty.
		refreshList.setMode(PullToRefreshBase.Mode.BOTH);
		refreshList.setOnRefreshListener(this);
		commentListView = refreshList.getRefreshableView();
		// The header is added before setAdapter and marked not selectable, so the list wraps its
		// adapter around the header and taps on the header never reach onItemClick.
		commentListView.addHeaderView(headerView, null, false);
		commentAdapter = new CommentAdapter(getActivity());
		commentListView.setAdapter(commentAdapter);
		commentListView.setOnItemClickListener(this);
		// 下拉刷新评论列表
		refreshList.setRefreshing();
		// 头部的评论入口
		headerView.findViewById(R.id.tv_comment_au).setOnClickListener(this);
		// Detail and comments load independently, so the comment list does not wait for the
		// auction.
		loadDetail();
		return root;
	}

	/**
	 * Only looks up header views and wires listeners. The like grid and the bid list get their
	 * adapters later in renderAuction, once likeUsers and topAuctors exist.
	 */
	private void bindHeader(View headerView) {

		headerView.findViewById(R.id.rl_publisher_container).setOnClickListener(
				this);
		headerPhoto = (ImageView) headerView
				.findViewById(R.id.im_auctoin_header_photo);
		vIcon = (ImageView) headerView.findViewById(R.id.im_auction_v_photo);
		publisherName = (TextView) headerView
				.findViewById(R.id.tv_auction_username);
		auctorNumberView = (TextView) headerView
				.findViewById(R.id.tv_auction_number);
		viewCountView = (TextView) headerView
				.findViewById(R.id.tv_auctoin_viewnum);
		descView = (TextView) headerView
				.findViewById(R.id.tv_auctoin_desc);
		timeView = (TextView) headerView
				.findViewById(R.id.tv_auction_time);
		imagesContainer = (LinearLayout) headerView
				.findViewById(R.id.ll_auctoin_imgs);
		commentAdapter = new CommentAdapter(getActivity());
		// 视频播放部分的视图绑定
		videoProgress = (ProgressBar) headerView
				.findViewById(R.id.pb_auctoin_buffer);
		playButton = (ImageView) headerView
				.findViewById(R.id.iv_auctoin_play);
		coverImage = (ImageView) headerView
				.findViewById(R.id.iv_auctoin_cover);
		videoView = (VideoView) headerView
				.findViewById(R.id.vv_auctoin_video);
		// The fragment handles all four video callbacks itself, and onPrepared is the only place
		// mediaPlayer gets assigned.
		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);
		videoView.setOnPreparedListener(this);
		videoView.setOnInfoListener(this);
		videoContainer = (RelativeLayout) headerView
				.findViewById(R.id.rl_auction_video_container);
		// Taps on the video area go to onClick, which toggles inline playback or hands off to the
		// full-screen player.
		videoContainer.setOnClickListener(this);

		// 点赞的头像列表
		likeCountView = (TextView) headerView
				.findViewById(R.id.tv_auction_like);
		likeGrid = (GridView) headerView
				.findViewById(R.id.gd_auction_like);
		likeAdapter = new LikeAvatarAdapter(getActivity());
		likeGrid.setOnItemClickListener(this);
		// 竞拍出价部分的头部
		auctorListView = (ListView) headerView
				.findViewById(R.id.lv_auction_auctors);
		auctorAdapter = new AuctorAdapter(getActivity());
		auctorCountView = (TextView) headerView
				.findViewById(R.id.tv_auction_auctors);
		maxPriceView = (TextView) headerView
				.findViewById(R.id.tv_auction_maxprice);
		auctorsAllView = (TextView) headerView
				.findViewById(R.id.tv_auction_auctorsall);
		auctorsAllView.setOnClickListener(this);
	}

	/**
	 * 请求comments逻辑
	 */
	private String lastCommentId = String.valueOf(0);
	/**
	 * Id of the comment being replied to. It is set by showCommentDialog only when replying and
	 * sent by postComment; a later plain comment leaves the old value here, but postComment does
	 * not send it then.
	 */
	public String replyToId;
	/**
	 * Page size sent as a string with every comment request.
	 */
	private int pageSize = 20;
	/**
	 * Bound to the thread that creates the fragment, so countdownTask runs there and can update
	 * views directly.
	 */
	private Handler handler = new Handler();
	/**
	 * Runs once per second. It reads the auction's current timestamp, stores that value plus one,
	 * and then picks a state using the value read before the increment. Example: with start 1000,
	 * end 1060 and current 990, it shows a countdown of 10 and a disabled button. At current 1000
	 * it switches to running with 60 left. Once end minus current reaches 0 or below, it shows the
	 * ended text and stops reposting. It also stops when the fragment is no longer added.
	 */
	private Runnable countdownTask = new Runnable() {
		@Override
		public void run() {
			if (isAdded()) {
				long currentTimestamp = auction.getCurrentTimestamp();
				auction.setCurrentTimestamp(currentTimestamp + 1);
				// 在竞拍开始前
				if (startTime > currentTimestamp) {
					long resetTime = startTime - currentTimestamp;
					timeView.setText("即将开始："
							+ TimeUtils.formatDurationMillis(resetTime));
					// The button tag is the only bid gate that onClick checks: false before the
					// start and after the end, true only while the auction is running.
					publishButton.setTag(false);
					publishButton.setCompoundDrawablesWithIntrinsicBounds(
							getResources().getDrawable(R.drawable.noauction),
							null, null, null);
					publishButton.setTextColor(getResources().getColor(
							R.color.black_holo));
				} else {
					long resetTime = endTime - currentTimestamp;
					if (resetTime <= 0) {
						timeView.setText("竞拍结束");
						publishButton.setTag(false);
						publishButton.setCompoundDrawablesWithIntrinsicBounds(
								getResources()
										.getDrawable(R.drawable.noauction),
								null, null, null);
						publishButton.setTextColor(getResources().getColor(
								R.color.black_holo));
						return;
					} else {
						timeView.setText("正在竞拍："
								+ TimeUtils.formatDurationMillis(resetTime));
						publishButton.setTag(true);
						publishButton.setCompoundDrawablesWithIntrinsicBounds(
								getResources().getDrawable(R.drawable.auction),
								null, null, null);
						publishButton.setTextColor(getResources().getColor(
								R.color.red_dark));
					}

				}
				// Reposting itself is what keeps the countdown going; the ended branch returns
				// before reaching this line.
				handler.postDelayed(this, 1000);
			}
		}
	};
	private TimeFormatUtil timeFormatter;

	/**
	 * Called only from loadDetail's success path, so it runs again after each successful bid.
	 * Everything it fills is reset or replaced each time: image views are recycled and removed,
	 * the bid adapter is reattached and the countdown chain is restarted.
	 */
	private void renderAuction() {
		if (auction != null) {
			ImageLoader.getInstance().displayImage(
					auction.getPublisher().getHead_pic(), headerPhoto,
					GlobalModel.getInst().mDefaultCircleDisplayOptions);
			// V认证
			if ("0".equals(auction.getPublisher().getVip())) {
				vIcon.setVisibility(View.GONE);
			} else {
				vIcon.setVisibility(View.VISIBLE);
			}
			publisherName.setText(auction.getPublisher().
					getNickname());
			// A null bid list counts as zero bids here.
			auctorNumberView.setText((auction.getAuctors() == null ? 0 : auction.getAuctors().size())
					+ "人次竞拍");
			viewCountView.setText("浏览:" + auction.getView_number());
			// 竞拍描述
			descView.setText(auction.getAuction_description());
			// 设置竞拍开始和结束时间
			if (StringUtils.isNonEmpty(auction.getStart_time())) {
				// A missing start time leaves the previous value, initially 0, which the countdown
				// reads as already started. A missing end time likewise leaves 0, which reads as
				// ended.
				startTime = Long.valueOf((auction.getStart_time()));
			}
			if (StringUtils.isNonEmpty(auction.getEnd_time())) {
				endTime = Long.valueOf((auction.getEnd_time()));
			}
			// 显示竞拍视频
			if (auction.getVideo_url() != null && StringUtils.isNonEmpty(auction.getVideo_url().getVideo_url())&& auction.getImg_urls().size() > 0) {
				Photo photo = auction.getImg_urls().get(0);
				videoContainer.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoContainer
						.getLayoutParams();
				// Width is the screen width minus the container's side margins passed through
				// dip2px, and height keeps the first photo's aspect ratio. Example: 720 px
				// available with photo width 1080 and height 1920 gives 1920 * 720 / 1080 = 1280
				// px.
				int screenWidth = getResources().getDisplayMetrics().widthPixels
						- DensityUtil2
								.dip2px(getActivity(), params.leftMargin
										+ params.rightMargin);
				params.width = screenWidth;
				params.height = (int) (Integer.parseInt(photo.getHeight())
						* params.width * 1f / Integer
						.parseInt(photo.getWidth()));
				videoContainer.setLayoutParams(params);
				ImageLoader.getInstance().displayImage(photo.getUrl(),
						coverImage,
						GlobalModel.getInst().mDefaultLargeDisplayOptions);
				videoView.setVideoURI(Uri.parse(auction.getVideo_url()
						.getVideo_url()));
				// Loading starts right away, but playback really begins in onPrepared, which mutes
				// the player first.
				videoView.start();
			}

			// 显示竞拍图片
			ViewRecycler.recycleViews(imagesContainer);
			imagesContainer.removeAllViews();
			// Whenever a video URL exists, the first photo is dropped from the list, since it
			// serves as the video cover above. This changes the auction's own list.
			if (auction.getVideo_url() != null && StringUtils.isNonEmpty(auction.getVideo_url().getVideo_url())) {
				if (auction.getImg_urls().size() > 0) {
					auction.getImg_urls().remove(0);
				}
			}
			// Each remaining photo gets a view as wide as the container, with a height that keeps
			// the photo's ratio. Example: container 1000 px and a photo 800 wide by 600 high gives
			// 600 * (1000 / 800) = 750 px. The URL gets "@", the same width and a fixed suffix
			// appended.
			for (Photo photo : auction.getImg_urls()) {
				ImageView imageView = new ImageView(getActivity());
				int screenWidth = imagesContainer.getWidth();
				int imageViewHeight = (int) (Integer.parseInt(photo.getHeight())
						* (screenWidth * 1.0f / Integer
						.parseInt(photo.getWidth())));
				LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
						screenWidth, imageViewHeight);
				// The 30 top margin is in raw pixels, not dp.
				layoutParam.setMargins(0, 30, 0, 0);
				imageView.setLayoutParams(layoutParam);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imagesContainer.addView(imageView);
				ImageLoader
						.getInstance()
						.displayImage(
								photo.getUrl() + "@"
										+ screenWidth + "w_1o",
								imageView,
								GlobalModel.getInst().mDefaultLargeDisplayOptions);
			}

			// likeGrid 要放 显示人数 和点赞头像
			likeCountView.setText(auction.getLikeusers().size()
					+ "人点赞");
			// The grid adapter reads this list directly, and its getCount resizes the grid, so
			// assigning the adapter here also sets the grid's height.
			likeUsers = auction.getLikeusers();
			likeGrid.setAdapter(likeAdapter);
			// 判断竞拍出价是否为空
			if (auction.getAuctors() != null
					&& auction.getAuctors().size() != 0) {
				// 出价
				auctorCountView.setText(auction.getAuctors()
						.size()
						+ "人次竞拍,最高出价");
				maxPriceView.setText(auction.getAuctors()
						.get(0).getAuction_price()
						+ "金币");
				topAuctors = new ArrayList<Auction.Auctor>();
				// With more than three bids, subList returns a view over the auction's own list
				// rather than a copy. With three or fewer, all bids are copied into the new list.
				if (auction.getAuctors().size() > 3) {
					topAuctors = auction.getAuctors()
							.subList(0, 3);
				} else {
					topAuctors.addAll(auction.getAuctors());
				}
				// A separate copy, so it does not follow later changes to the auction's list.
				auctors = new ArrayList<Auction.Auctor>();
				auctors.addAll(auction.getAuctors());
				auctorListView.setAdapter(auctorAdapter);
				auctorsAllView.setVisibility(View.VISIBLE);
			} else {
				auctorsAllView.setVisibility(View.GONE);
				auctorCountView.setText("0人竞拍");
			}

			// 点赞状态
			if ("1".equals(auction.getIsLike())) {
				likeButton.setCompoundDrawablesWithIntrinsicBounds(
						getResources().getDrawable(R.drawable.like), null,
						null, null);
				likeButton.setTextColor(getResources().getColor(
						R.color.red_dark));
			} else {
				likeButton
						.setCompoundDrawablesWithIntrinsicBounds(getResources()
								.getDrawable(R.drawable.nolike), null, null,
								null);
				likeButton
						.setTextColor(getResources()
								.getColor(
										R.color.gray_pressed));
			}
			// 显示竞拍和结束时间不断变化
			handler.removeCallbacks(countdownTask);
			handler.postDelayed(countdownTask, 0);
		}
	}

	// 使用到CommentHolder来进行评论的处理
	private static class CommentHolder {
		private ImageView icon;
		private TextView nameView;
		private TextView contentView;
		private TextView timeView;

		public static CommentHolder bind(View convertView) {
			CommentHolder holder = new CommentHolder();
			holder.icon = (ImageView) convertView
					.findViewById(R.id.iv_photo);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_name);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.tv_comment);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.tv_time);
			convertView.setTag(holder);
			return holder;
		}
	}

	/**
	 * Serves both the comment list and the like grid; any parent other than commentListView is
	 * treated as the grid. For comments, the list's own adapter is asked for the item, which
	 * accounts for the header row. For the grid, positions index likeUsers directly, and users
	 * without an id are ignored.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent == commentListView) {
			// Must be set before showCommentDialog, which reads it to choose between a reply and a
			// new comment.
			replying = true;
			FeedComments comment = (FeedComments) parent.getAdapter().getItem(
					position);
			showCommentDialog(comment);
		} else {
			if (!TextUtils.isEmpty(likeUsers.get(position).getId())) {
				getActivity().startActivity(
						ProfileIndexActivity.getIntentWithUid(getActivity(),
								likeUsers.get(position).getId()));
			}
		}
	}

	/**
	 * Pauses only a video that is playing and brings back the play button and cover over the
	 * paused frame; any exception only produces a toast.
	 */
	@Override
	public void onPause() {
		try {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				playButton.setVisibility(View.VISIBLE);
				coverImage.setVisibility(View.VISIBLE);
				mediaPlayer.pause();
			}
		} catch (Exception e) {
			Toast.makeText(getActivity(), "播放暂停错误", Toast.LENGTH_SHORT).show();
		}
		super.onPause();
	}

	/**
	 * Frees the player when the view goes away; any exception from the player calls is swallowed.
	 */
	@Override
	public void onDestroyView() {
		try {
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer.stop();
			}
		} catch (Exception e) {
		}
		super.onDestroyView();
	}

	/**
	 * The cover, spinner and play button are hidden only when the first frame renders, so the
	 * cover stays until video is actually visible. Returning true marks every info event as
	 * handled.
	 */
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
			videoProgress.setVisibility(View.GONE);
			coverImage.setVisibility(View.GONE);
			playButton.setVisibility(View.GONE);
			break;
		}
		return true;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Volume 0 on both channels makes the autoplay silent.
		mediaPlayer = mp;
		mediaPlayer.setVolume(0, 0);
		mediaPlayer.start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Shows the cover and play button again so that a tap can restart playback.
		playButton.setVisibility(View.VISIBLE);
		coverImage.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning false leaves the error unhandled, so the VideoView's own default error
		// handling also runs.
		videoError = true;
		videoProgress.setVisibility(View.GONE);
		playButton.setVisibility(View.VISIBLE);
		return false;
	}

	/**
	 * One switch for every clickable view: the fragment, its header, both dialogs and the
	 * adapters' avatar images, dispatched by view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			// Empty text does nothing and leaves the dialog open; otherwise the dialog closes
			// before the request is sent.
			String commentText = commentEdit.getText().toString();
			if (!TextUtils.isEmpty(commentText)) {
				dismissCommentDialog();
				postComment(commentText);
			}
			break;
		// Both avatar ids carry the user's uid in the view tag, set by CommentAdapter and
		// AuctorAdapter.
		case R.id.iv_photo:
		case R.id.iv_auctor_header_photo:
			startActivity(ProfileIndexActivity.getIntentWithUid(getActivity(),
					(String) v.getTag()));
			break;
		case R.id.tv_auction_cancel:
			dismissAttendDialog();
			break;
		case R.id.tv_auction_ok:
			String value = bidEdit.getText().toString().trim();
			if (value.length() == 0) {
				Toast.makeText(getActivity(), "请输入竞拍出价", Toast.LENGTH_SHORT)
						.show();
				return;
			} else {
				// The minimum bid is last price plus raise step, both parsed from strings.
				// Example: last 100 and step 10 give 110.0, so entering 109 shows the minimum
				// toast and 110 submits. The entry goes through Integer.valueOf, so it must be a
				// whole number, and the minimum is truncated to int for the comparison.
				double minPrice = Double.valueOf(auction.getLast_price())
						+ Double.valueOf(auction.getUp_range());
				if (Integer.valueOf(value) < (int)minPrice) {
					Toast.makeText(getActivity(), "最低出价需" + minPrice,
							Toast.LENGTH_SHORT).show();
					return;
				} else {
					submitBid(value);
					dismissAttendDialog();
				}
			}

			break;
		case R.id.tv_auctoin_like:
			// Logged-out users are sent to login, and a logged-in user with no auction loaded yet
			// is ignored. The current isLike value chooses between cancel and add.
			if (MoKaApplication.getInstance().isLoggedIn()) {
				if (auction == null) {
					break;
				}
				if ("1".equals(auction.getIsLike())) {
					removeLike();
				} else {
					addLike();
				}
			} else {
				startActivity(LoginActivity.newIntent(getActivity()));
			}
			break;
		case R.id.tv_comment_au:
		// Both comment entries open the dialog as a new comment, clearing replying first.
		case R.id.tv_auction_comment:
			if (MoKaApplication.getInstance().isLoggedIn()) {
				replying = false;
				showCommentDialog(null);
			} else {
				startActivity(LoginActivity.newIntent(getActivity()));
			}
			break;
		case R.id.tv_auction_publish:
			if (MoKaApplication.getInstance().isLoggedIn()) {
				// 竞拍信息加载前按钮还没有状态
				if (Boolean.TRUE.equals(v.getTag())) {
					// The dialog opens only when the countdown has tagged the button true, so bids
					// outside the running window are blocked here.
					showAttendDialog();
				}
			} else {
				startActivity(LoginActivity.newIntent(getActivity()));
			}
			break;
		case R.id.rl_publisher_container:
			// Ignored until the auction is loaded.
			if (auction != null)
				startActivity(ProfileIndexActivity.getIntentWithUid(
						getActivity(), auction.getPublisher().getUid()));
			break;
		case R.id.rl_auction_video_container:
			// Taps while the buffering spinner is visible are ignored.
			if (videoProgress.getVisibility() != View.VISIBLE) {
				if (videoError) {
					Toast.makeText(getActivity(), "无法播放此视频",
							Toast.LENGTH_SHORT).show();
				} else {
					try {
						// Playing past 100 ms hands off to the full-screen player with the current
						// position and pauses playback here; otherwise the inline video starts.
						// mediaPlayer is assigned only in onPrepared, and any exception in this
						// block, including one from a tap before that, ends in the player error
						// toast.
						if (mediaPlayer.isPlaying()
								&& mediaPlayer.getCurrentPosition() > 100) {
							FeedInfo feedInfo = new FeedInfo();
							feedInfo.setUrl(auction.getVideo_url()
									.getVideo_url());
							feedInfo.setCover_url(auction.getVideo_url()
									.getCover_url());
							feedInfo.setId(auction.getVideo_url().getVideo_id());
							feedInfo.setNickname(auction.getPublisher()
									.getNickname());
							feedInfo.setUid(auction.getPublisher().getUid());
							startActivity((VideoPlayerActivity.createIntent(
									getActivity(), feedInfo,
									mediaPlayer.getCurrentPosition(), auction
											.getPublisher().getId())));
							playButton.setVisibility(View.VISIBLE);
							coverImage.setVisibility(View.VISIBLE);
							mediaPlayer.pause();
						} else {
							playButton.setVisibility(View.GONE);
							coverImage.setVisibility(View.GONE);
							mediaPlayer.start();
						}
					} catch (Exception e) {
						playButton.setVisibility(View.VISIBLE);
						coverImage.setVisibility(View.VISIBLE);
						Toast.makeText(getActivity(), "播放器错误,无法播放",
								Toast.LENGTH_SHORT).show();

					}
				}
			}
			break;
		// The intent gets only a title; the full bid list is held in the static auctors field.
		case R.id.tv_auction_auctorsall:
			// 弹出所有出价页面
			startActivity(
					AuctionAuctorsListActivity.createIntent(getActivity(),
							"竞拍出价详情"));
			break;
		default:
			break;
		}
	}

	/**
	 * 出价请求
	 * @param Amount 出价
	 */
	public void submitBid(String Amount) {
		// 设置竞拍id,出价
		JoinAuctionRequest request = new JoinAuctionRequest(authodId, Amount);
		// The callback returns early if the fragment is gone. Status 0 reloads the detail, which
		// re-renders the bids and restarts the countdown, and status 0x06 opens the gold recharge
		// screen with the user's coin balance. The server message is toasted in every case that
		// passes the guard.
		new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {
			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				if (getActivity() == null || getActivity().isFinishing()
						|| !isAdded()) {
					return;
				}
				if (response.status == 0) {
					// 重新加载竞拍内容
					loadDetail();
				} else if (response.status == 0x06) {
					startActivity(GoldRechangeActivity.newIntent(
							getActivity(),
							getActivity().getResources().getString(
									R.string.gold_rechange), MoKaApplication
									.getInstance().getLoginUser().getGoldCoin()));
				}
				Toast.makeText(getActivity(), response.msg, Toast.LENGTH_SHORT)
						.show();

			}
		});
		MokaRestClient.execute(request);
	}

	/**
	 * 请求竞拍信息
	 */
	public void loadDetail() {
		// Fetches the auction by authodId. On success it stores the auction, mirrors its photos
		// and description into AuctionDetailActivity.feeds and then renders.
		AuctionInfoRequest request = new AuctionInfoRequest(authodId);
		new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {

			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
					return;
				}
				if (response.status == 0) {
					auction = ((AuctionInfoRequest.AuctionInfoResponse) response).auction;
					// With a feed passed in, the shared Feeds already exists and only its FeedInfo
					// is updated. With a raw id, a new Feeds and FeedInfo are created first.
					if (isAuthodFeed == false) {
						AuctionDetailActivity.feeds.getFeedInfo().setImg_urls(
								auction.getImg_urls());
						AuctionDetailActivity.feeds.getFeedInfo()
								.setAuction_description(
										auction.getAuction_description());
					} else {
						AuctionDetailActivity.feeds = new Feeds();
						AuctionDetailActivity.feeds.setFeedInfo(new FeedInfo());
						AuctionDetailActivity.feeds.getFeedInfo().setImg_urls(
								auction.getImg_urls());
						AuctionDetailActivity.feeds.getFeedInfo()
								.setAuction_description(
										auction.getAuction_description());
					}
					renderAuction();
				} else {
					Toast.makeText(getActivity(), response.msg,
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		MokaRestClient.execute(request);
	}

	/**
	 * Null until loadDetail succeeds. The like and publisher clicks check for that, and bidding is
	 * reachable only after the countdown, which reads the auction, has tagged the button.
	 */
	private Auction auction;
	private CommentAdapter commentAdapter;
	/**
	 * Replaced on a fresh page and appended to on load-more. It may be null, which
	 * CommentAdapter.getCount treats as empty.
	 */
	private List<FeedComments> comments;
	private EditText commentEdit;
	private Button sendButton;
	private String replyPrefix;
	private boolean replying;

	/**
	 * Each row binds avatar, name, text and a relative time. The avatar's tag holds the
	 * commenter's uid so that onClick can open that profile.
	 */
	class CommentAdapter extends BaseAdapter {
		private final LayoutInflater inflater;

		public CommentAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return comments == null ? 0 : comments.size();
		}

		@Override
		public Object getItem(int position) {
			return comments.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CommentHolder holder = null;
			if (convertView == null) {
				convertView =
						inflater.inflate(R.layout.listitem_photo_comment, parent, false);
				holder = CommentHolder.bind(convertView);
			} else {
				// A reused row first clears the old avatar so the previous image does not show
				// while the new one loads.
				holder = (CommentHolder)convertView.getTag();
				holder.icon.setImageBitmap(null);
				holder.icon.destroyDrawingCache();
			}
			FeedComments comment = comments.get(position);
			holder.icon.setTag(comment.getUid());
			holder.icon.setOnClickListener(AuctionDetailFragment.this);
			ImageLoader.getInstance().displayImage(comment.getHead_pic(),
					holder.icon,
					GlobalModel.getInst().mDefaultCircleDisplayOptions);
			holder.nameView.setText(comment.getNickname() + "：");
			holder.contentView.setText(comment.getContent());
			// An empty create time leaves the time blank instead of formatting it.
			if (!TextUtils.isEmpty(comment.getCreateline())) {
				holder.timeView.setText(TimeFormatUtil.getDurtionTime(comment
						.getCreateline()));
			} else {
				holder.timeView.setText("");
			}
			return convertView;
		}
	}

	/**
	 * Shows each liker's avatar as a 30 dp square in the grid.
	 */
	class LikeAvatarAdapter extends BaseAdapter {

		private Context context;

		LikeAvatarAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// getCount also resizes the grid to fit every row, counting twelve avatars per row at
			// 30 dp plus 4 dp each, because the grid sits inside the list header. Example: 13
			// likers give 13 % 12 = 1, so 13 / 12 + 1 = 2 rows and a height of 2 * (30 + 4) dp
			// converted to px.
			int size = likeUsers == null ? 0 : likeUsers.size();
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) likeGrid
					.getLayoutParams();
			int rows = size % 12 == 0 ? size / 12 : size / 12 + 1;
			params.height = rows
					* (DensityUtil2.dip2px(getActivity(), 30) + DensityUtil2
							.dip2px(getActivity(), 4));
			likeGrid.setLayoutParams(params);
			return size;
		}

		@Override
		public Object getItem(int position) {
			return likeUsers.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = null;
			if (convertView == null) {
				imageView = new ImageView(context);
				imageView.setLayoutParams(new AbsListView.LayoutParams(DensityUtil2.dip2px(
						getActivity(), 30), DensityUtil2.dip2px(getActivity(),
						30)));
				imageView.setAdjustViewBounds(false);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// The padding is in raw pixels, not dp.
				imageView.setPadding(6, 4, 4, 4);
			} else {
				imageView = (ImageView) convertView;
				imageView.setImageBitmap(null);
				imageView.destroyDrawingCache();
			}
			ImageLoader.getInstance().displayImage(
					likeUsers.get(position).getHead_pic(), imageView,
					GlobalModel.getInst().mDefaultCircleDisplayOptions);
			return imageView;
		}

	}

	/**
	 * Same tag-caching pattern as CommentHolder, applied to a bid row and including the crown
	 * image.
	 */
	private static class AuctorHolder {
		private ImageView avatarView;
		private ImageView crownView;
		private TextView nameView;
		private TextView earnView;
		private TextView infoView;
		public static AuctorHolder bind(View convertView) {
			AuctorHolder holder = new AuctorHolder();
			holder.avatarView = (ImageView) convertView
					.findViewById(R.id.iv_auctor_header_photo);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_auctor_name);
			holder.earnView = (TextView) convertView
					.findViewById(R.id.tv_auctor_earn);
			holder.infoView = (TextView) convertView
					.findViewById(R.id.tv_auctor_info);
			holder.crownView = (ImageView) convertView
					.findViewById((R.id.iv_auctor_no1));
			convertView.setTag(holder);
			return holder;
		}
	}
	
	/**
	 * Lists the top bids. getCount fixes the list height at 50 dp per row, so 3 rows give 150 dp
	 * in px, because this ListView sits inside the comment list's header.
	 */
	class AuctorAdapter extends BaseAdapter {
		private final LayoutInflater inflater;

		public AuctorAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			int size = topAuctors.size();
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)auctorListView.getLayoutParams();
			params.height = DensityUtil2.dip2px(getActivity(), 50)*(size);
			auctorListView.setLayoutParams(params);
			return size;
		}

		@Override
		public Object getItem(int position) {
			return topAuctors.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AuctorHolder holder = null;
			Auction.Auctor auctor = topAuctors.get(position);
			if (convertView == null) {
				convertView =
						inflater.inflate(R.layout.listitem_auction_auctor, parent, false);
				holder = AuctorHolder.bind(convertView);
			} else {
				holder = (AuctorHolder)convertView.getTag();
				holder.avatarView.setImageDrawable(null);
				holder.avatarView.destroyDrawingCache();
			}
			// The first row gets the crown and no earnings text, and the other rows show their
			// earnings. Both branches set both views, so recycled rows never keep stale values.
			if(position == 0){
				holder.crownView.setVisibility(View.VISIBLE);
				holder.earnView.setText("");
			}else{
				holder.crownView.setVisibility(View.GONE);
				holder.earnView.setText("获利:"+auctor.getEarn()+"金币");
			}
			holder.nameView.setText(auctor.getNickname());
			holder.infoView.setText("出价:"+auctor.getAuction_price()+"金币");
			ImageLoader.getInstance().displayImage(auctor.getHead_pic(),
					holder.avatarView,
					GlobalModel.getInst().mDefaultCircleDisplayOptions);
			// The tag carries the bidder's uid for the avatar click in onClick.
			holder.avatarView.setTag(auctor.getUid());
			holder.avatarView.setOnClickListener(AuctionDetailFragment.this);
			return convertView;
		}
	}
	
	/**
	 * 评论逻辑对话框
	 */
	private void showCommentDialog(FeedComments comment) {
		// Built once at full screen width and then reused; the send button routes to onClick's
		// btn_send case.
		if (commentDialog == null) {
			commentDialog = new Dialog(getActivity(),
					R.style.TransparentDialogStyle);
			View vContent = LayoutInflater.from(getActivity()).inflate(
					R.layout.dialog_auction_comment, null);
			commentEdit = (EditText) vContent.findViewById(R.id.et_comment);
			sendButton = (Button) vContent.findViewById(R.id.btn_send);
			sendButton.setOnClickListener(this);
			commentDialog.setContentView(vContent);
			commentDialog.setCanceledOnTouchOutside(true);
			commentDialog.setCancelable(true);
			Display d = getActivity().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
			android.view.WindowManager.LayoutParams lp = commentDialog
					.getWindow().getAttributes();
			// 大小参数设置只需调用此处即可
			lp.width = d.getWidth(); // 宽度为屏幕宽度
			commentDialog.getWindow().setAttributes(lp);
		}
		// A dialog that is already showing is left as is. Otherwise the text is cleared, and when
		// replying, the passed comment sets the prefix, target id and hint; comment may be null
		// only when replying is false.
		if (!commentDialog.isShowing()) {
			commentEdit.setText("");
			if (replying) {
				replyPrefix = "@" + comment.getNickname() + " ";
				replyToId = comment.getId();
				commentEdit.setHint("回复@"+comment.getNickname());
			} else {
				commentEdit.setHint("请输入评论内容，不超过140个字");
			}
			commentDialog.show();
		}
	}

	private void dismissCommentDialog() {
		// Does nothing when the dialog was never built or is already hidden.
		if (commentDialog != null && commentDialog.isShowing()) {
			commentDialog.dismiss();
		}
	}

    /**
     * Created with the bid dialog. onClick's confirm case reads it, which can only happen after
     * showAttendDialog has built the dialog.
     */
    private EditText bidEdit;
	private void showAttendDialog() {
		if (attendDialog == null) {
			attendDialog = new Dialog(getActivity(),
					R.style.TransparentDialogStyle);
			View vContent = LayoutInflater.from(getActivity()).inflate(
					R.layout.dialog_auction_attend, null);
			vContent.findViewById(R.id.tv_auction_cancel)
					.setOnClickListener(this);
			vContent.findViewById(R.id.tv_auction_ok)
					.setOnClickListener(this);
			bidEdit = (EditText) vContent.findViewById(R.id.et_auction_pay);
			attendDialog.setContentView(vContent);
			attendDialog.setCanceledOnTouchOutside(true);
			attendDialog.setCancelable(true);
			Display d = getActivity().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
			android.view.WindowManager.LayoutParams lp = attendDialog
					.getWindow().getAttributes();
			// 大小参数设置只需调用此处即可
			lp.width = d.getWidth(); // 宽度为屏幕宽度
			attendDialog.getWindow().setAttributes(lp);
		}
		// The hint is recomputed on every show from the auction's current last price and step, so
		// it follows a reload after a bid.
		if (!attendDialog.isShowing()) {
			bidEdit.setText("");
			double minPrice = Double.valueOf(auction.getLast_price())
					+ Double.valueOf(auction.getUp_range());
			bidEdit.setHint("当前最低出价需" + minPrice + "金币,支付后完成竞价");
			attendDialog.show();
		}
	}

	private void dismissAttendDialog() {
		if (attendDialog != null && attendDialog.isShowing()) {
			attendDialog.dismiss();
		}
	}
	
	/**
	 * 点赞
	 */
	private void addLike() {
		// Uses the fixed type "15" and the auction's own id rather than authodId. On success it
		// marks the auction liked, puts the logged-in user first in the like list, updates the
		// count, refreshes the grid and turns the button red.
		LikeAddRequest request = new LikeAddRequest("15",
				auction.getAuction_id());
		new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {
			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				if (getActivity() == null || getActivity().isFinishing()
						|| !isAdded()) {
					return;
				}
				if (response.status == 0) {
					// An empty server message falls back to the local success string.
					if (TextUtils.isEmpty(response.msg)) {
						Toast.makeText(
								getActivity(),
								getActivity().getString(
										R.string.toast_success_msg_add_like),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getActivity(), response.msg,
								Toast.LENGTH_SHORT).show();
					}
					auction.setIsLike("1");
					auction.getLikeusers().add(0,
							MoKaApplication.getInstance().getLoginUser());
					likeCountView.setText(auction.getLikeusers().size()
							+ "人点赞");
					likeUsers = auction.getLikeusers();
					likeAdapter.notifyDataSetChanged();
					// 图标变红
					likeButton.setCompoundDrawablesWithIntrinsicBounds(
							getResources().getDrawable(R.drawable.like), null,
							null, null);
					likeButton.setTextColor(getResources().getColor(
							R.color.red_dark));
				} else {
					Toast.makeText(getActivity(), response.msg,
							Toast.LENGTH_SHORT).show();
				}

			}

		});
		MokaRestClient.execute(request);
	}

	/**
	 * 移除点赞
	 */
	private void removeLike() {
		// Mirrors addLike. On success, the first liker whose getNum equals the logged-in user's is
		// removed. If none matches, the list is left as is, but the count, the grid and the grey
		// button still update.
		LikeCancelRequest request = new LikeCancelRequest("15",
				auction.getAuction_id());
		new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {
			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
					return;
				}
				if (response.status == 0) {
					if (TextUtils.isEmpty(response.msg)) {
						Toast.makeText(
								getActivity(),
								getActivity().getString(
										R.string.toast_success_msg_cancel_like),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getActivity(), response.msg,
								Toast.LENGTH_SHORT).show();
					}
					auction.setIsLike("0");
					User shouldRemove = null;
					for (User user : auction.getLikeusers()) {
						if (user.getNum().equals(
								MoKaApplication.getInstance().getLoginUser()
										.getNum())) {
							shouldRemove = user;
							break;
						}
					}
					if (shouldRemove != null)
						auction.getLikeusers().remove(shouldRemove);

					likeCountView.setText(auction.getLikeusers().size()
							+ "人点赞");
					likeUsers = auction.getLikeusers();
					likeAdapter.notifyDataSetChanged();
					// 图片灰色
					likeButton
							.setCompoundDrawablesWithIntrinsicBounds(getResources()
									.getDrawable(R.drawable.nolike), null,
									null, null);
					likeButton
							.setTextColor(getResources()
									.getColor(
											R.color.gray_pressed));
				} else {
					Toast.makeText(getActivity(), response.msg,
							Toast.LENGTH_SHORT).show();
				}

			}
		});
		MokaRestClient.execute(request);

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (getActivity() == null || getActivity().isFinishing() || !isAdded())
			return;
		String label = DateUtils.formatDateTime(getActivity(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		lastCommentId = String.valueOf(0);
		loadComments(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (getActivity() == null || getActivity().isFinishing() || !isAdded())
			return;
		String label = DateUtils.formatDateTime(getActivity(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		loadComments(true);
	}

	/**
	 * Sends type, key, cursor and page size. Any response that gets past the guard ends the
	 * refresh spinner, even a failed one.
	 */
	public void loadComments(final boolean loadMore) {
		CommentListRequest request = new CommentListRequest(feedType, authodId,
				lastCommentId, String.valueOf(pageSize));
		new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {

			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
					return;
				}
				if (refreshList != null && refreshList.isRefreshing()) {
					refreshList.onRefreshComplete();
				}
				if (response.status == 0) {
					CommentListRequest.CommentListResponse res = (CommentListRequest.CommentListResponse) response;
					// An empty load-more page changes nothing, including the cursor. A non-empty
					// page is appended and moves the cursor to the new last comment's id. Example:
					// with 20 comments loaded, a page of 5 makes 25 and the cursor points at
					// comment 25's id.
					if (loadMore) {
						if (res.comments != null && res.comments.size() != 0) {
							if (comments == null)
								comments = res.comments;
							else
								comments.addAll(res.comments);
							int index = comments.size() - 1;
							lastCommentId = comments.get(index).getId();
							commentAdapter.notifyDataSetChanged();
						}
					} else {
						// A fresh page replaces the whole list, possibly with null.
						comments = res.comments;
						if (comments != null && comments.size() > 0) {
							int index = comments.size() - 1;
							lastCommentId = comments.get(index).getId();
						}
						commentAdapter.notifyDataSetChanged();
					}
					// An empty list turns off both pulls, so neither refresh nor load-more can be
					// started by pulling until a later load finds comments.
					if (comments == null || comments.size() == 0) {
						refreshList.setMode(PullToRefreshBase.Mode.DISABLED);
					} else {
						refreshList.setMode(PullToRefreshBase.Mode.BOTH);
					}
				} else {
					Toast.makeText(getActivity(), response.msg,
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		MokaRestClient.execute(request);
	}

	private void postComment(String content) {
		AddCommentRequest request = null;
		if (replying) {
			content = replyPrefix + content;
			request = new AddCommentRequest(feedType, authodId, content,
					replyToId);
		} else {
			request = new AddCommentRequest(feedType, authodId, content, null);
		}
		new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {

			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				if (getActivity() == null || getActivity().isFinishing()) {
					return;
				}
				InputMethodManager imm = (InputMethodManager) commentEdit
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden through whichever view holds focus in the activity, and
				// only if one does.
				View focusView = getActivity().getCurrentFocus();
				if (focusView != null) {
					imm.hideSoftInputFromWindow(focusView
							.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				if (response.status == 0) {
					lastCommentId = String.valueOf(0);
					loadComments(false);
				} else {
					Toast.makeText(getActivity(), response.msg,
							Toast.LENGTH_SHORT).show();
				}
			}

		});
		MokaRestClient.execute(request);
	}
}
