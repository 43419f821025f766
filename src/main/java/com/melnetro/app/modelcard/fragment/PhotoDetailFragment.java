/*
 * Shows the detail page for one photo or video post: a header with the author, the media, title,
 * time, likers and gift senders, above a pull-to-refresh list of comments that is paged by the id
 * of the last loaded comment. onCreateView reads the arguments (either a post id or a serialized
 * feed), builds the header inside the list, starts the refresh and calls loadPhotoDetail, whose
 * response sets feed and author and runs bindPhotoData. A like tap sends an add or cancel request;
 * on success a broadcast reaches LikeChangeReceiver, which runs updateLikeState to edit feed
 * locally and redraw the likers. Sending a gift plays a flying-image animation on a window
 * overlay, then a "+1" animation, then reloads the details. State is shared with the host
 * PhotoDetailActivity through its fields: rewardImage, secondaryImage, detailFragment, the static
 * feedInfo, and the comment input and reply fields.
 */
package com.melnetro.app.modelcard.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.LoginActivity;
import com.melnetro.app.modelcard.activity.PhotoDetailActivity;
import com.melnetro.app.modelcard.activity.ProfileIndexActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.request.CommentListRequest;
import com.melnetro.app.modelcard.request.LikeAddRequest;
import com.melnetro.app.modelcard.request.LikeCancelRequest;
import com.melnetro.app.modelcard.request.MediaInfoRequest;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.UserModel;
import com.melnetro.app.modelcard.model.entity.FeedInfo;
import com.melnetro.app.modelcard.model.entity.Photo;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.model.entity.VirtualGift;
import com.melnetro.app.modelcard.model.entity.comments.FeedComments;
import com.melnetro.app.modelcard.model.util.TimeFormatUtil;
import com.melnetro.app.modelcard.util.GiftRewardDialog;
import com.melnetro.app.modelcard.util.RewardMessageSender;
import com.melnetro.app.modelcard.util.StringUtils;
import com.melnetro.app.modelcard.widget.ListViewInScroller;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.basicsdk.uil.core.assist.FailReason;
import com.bravinix.library.basicsdk.uil.core.listener.SimpleImageLoadingListener;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshBase;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own click listener for the header buttons and comment avatars, the item
 * listener for comment rows, and the listener for both pull directions of the comment list.
 */
public class PhotoDetailFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Author of the post. It is null until the media-info response arrives; bindPhotoData, the
     * avatar click and the gift listener read it after that.
     */
    public User author;
    /**
     * Post being shown. In non-id mode it first comes from the "photo" argument, and every
     * successful loadPhotoDetail replaces it with the server copy; the like handlers, the receiver
     * and both adapters read it.
     */
    public FeedInfo feed;
    private TextView jobView;
    /**
     * Comments currently loaded, null before the first successful load. A pull-down replaces the
     * list and a pull-up appends to it; CommentAdapter reads this field directly, so
     * notifyDataSetChanged must follow each change.
     */
    private List<FeedComments> comments;
    private TextView likeView;
    private TextView rewardView;
    private TextView rewardCountView;
    private TextView rewardAmountView;
    private TextView giftCountView;
    private TextView sendGiftView;
    /**
     * Object type from the "objecttype" argument. It goes with every request, it is compared with
     * equals and so must not be null, and "11" turns on the video path in onCreateView, onClick
     * and bindPhotoData.
     */
    private String objectType;

    /**
     * Width of the default display in pixels; the single photo is this wide and its height is this
     * width times the post's aspect ratio.
     */
    private int screenWidth;
    private TextView timeView;
    private CommentAdapter commentAdapter;
    private TextView titleView;
    private ImageView photoView;
    private ImageView avatarView;
    private TextView nameView;
    private GridView photoGrid;
    private View singlePhotoContainer;
    // 下拉刷新
    private PullToRefreshListView refreshList;
    private TimeFormatUtil timeFormatter;
    private ListView listView;

    /**
     * Paging cursor sent with each comment request. "0" asks for the first page, and after each
     * non-empty load it holds the id of the last comment in the list.
     */
    private String lastCommentId = String.valueOf(0);
    /**
     * Page size, sent to the server as a string.
     */
    private int pageSize = 20;

    private int maxLikePreview = 8;

    /**
     * True when the arguments carry a post id instead of a feed. getTargetId then keeps using
     * photoId even after feed has been loaded.
     */
    private boolean isIdMode;
    private String photoId;

    private VideoView videoView;
    private ImageView videoCover;
    private ProgressBar bufferProgress;

    private LinearLayout likeUsersContainer;
    private LinearLayout rewardUsersContainer;

    private UserModel userModel;
    /**
     * Registered in onCreateView and unregistered in onDestroyView; the two must stay paired or
     * the activity keeps a receiver that points at a destroyed view.
     */
    private LikeChangeReceiver likeChangeReceiver;

    /**
     * Overlay that was created most recently. Each animation copies its own overlay into a final
     * local, so a later call that overwrites this field does not change which overlay the earlier
     * animation removes.
     */
    private ViewGroup overlayView;
    private ImageView flyingGiftImage;

    private ListViewInScroller rewardGiftList;
    private RewardGiftAdapter rewardGiftAdapter;
    /**
     * The host activity's rewardImage. It shows the chosen gift while its image loads and is
     * hidden again once the flight animation ends.
     */
    private ImageView giftView;

    /**
     * Order matters here: the arguments are read first, then the views are found and the adapters
     * are set, and only then are the refresh and loadPhotoDetail started, because their callbacks
     * write into those views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        timeFormatter = new TimeFormatUtil(getActivity());

        photoId = "";
        // When "is_id" is missing the default is true, so the fragment expects "photo_id" and
        // loads everything from the server.
        isIdMode = getArguments().getBoolean("is_id", true);

        if (isIdMode) {
            photoId = getArguments().getString("photo_id");
        } else {
            // With a passed-in feed the photo area can be sized from its real aspect ratio before
            // any request returns.
            feed = (FeedInfo) getArguments().getSerializable("photo");
        }

        // Used at once with equals further down, so this argument is required.
        objectType = getArguments().getString("objecttype");

        likeChangeReceiver = new LikeChangeReceiver();
        IntentFilter intentFilter = new IntentFilter("com.melnetro.app.modelcard.MOKA_PHOTO_INFO_LIKE_CHANGE");
        // The receiver is registered on the activity, and onDestroyView unregisters it from that
        // same activity.
        getActivity().registerReceiver(likeChangeReceiver, intentFilter);

        userModel = new UserModel(getActivity());

        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;

        // 初始化 HeaderView 内容
        View imageHeader = inflater.inflate(R.layout.listheader_photo_detail, null);

        // 查找空间
        avatarView = (ImageView) imageHeader.findViewById(R.id.iv_header_photo);
        avatarView.setOnClickListener(this);
        photoView = (ImageView) imageHeader.findViewById(R.id.iv_photo2);
        videoView = (VideoView) imageHeader.findViewById(R.id.video_view);

        // 初始化图片显示区域大小
        if (isIdMode || feed == null) {
            // 没有传入 feed
            photoView.getLayoutParams().width = screenWidth;
            photoView.getLayoutParams().height = screenWidth;
        } else {
            photoView.getLayoutParams().width = screenWidth;
            photoView.getLayoutParams().height = (int) (screenWidth * getAspectRatio(feed));
        }

        likeUsersContainer = (LinearLayout) imageHeader.findViewById(R.id.ll_like_header_photo_container);
        rewardUsersContainer = (LinearLayout) imageHeader.findViewById(R.id.ll_reward_header_photo_container);
        nameView = (TextView) imageHeader.findViewById(R.id.tv_name);
        jobView = (TextView) imageHeader.findViewById(R.id.tv_job);
        titleView = (TextView) imageHeader.findViewById(R.id.tv_title);
        timeView = (TextView) imageHeader.findViewById(R.id.tv_time);
        likeView = (TextView) imageHeader.findViewById(R.id.tv_like);
        rewardCountView = (TextView) imageHeader.findViewById(R.id.tv_reward_count);
        rewardAmountView = (TextView) imageHeader.findViewById(R.id.tv_reward_amount);
        giftCountView = (TextView) imageHeader.findViewById(R.id.tv_rewardgift_peoples_num);
        sendGiftView = (TextView) imageHeader.findViewById(R.id.tv_rewardgift_send);
        sendGiftView.setOnClickListener(this);
        likeView.setOnClickListener(this);

        rewardView = (TextView) imageHeader.findViewById(R.id.tv_reward);
        rewardView.setOnClickListener(this);

        refreshList = (PullToRefreshListView) inflater.inflate(R.layout.refresh_listview, null);
        // BOTH lets a pull-down reload from the first page and a pull-up append the next page;
        // onCommentsLoaded switches the mode to DISABLED when there are no comments.
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);

        refreshList.setOnRefreshListener(this);

        listView = refreshList.getRefreshableView();
        // The header is added as not selectable, so taps on it never reach onItemClick. It still
        // takes up list positions, which is why onItemClick indexes comments by id and not by
        // position.
        listView.addHeaderView(imageHeader, null, false);

        commentAdapter = new CommentAdapter(getActivity());
        listView.setAdapter(commentAdapter);
        listView.setOnScrollListener(GlobalModel.PauseOnScrollListener());
        // 设置监听
        listView.setOnItemClickListener(this);

        // Shows the list as refreshing from the start; onCommentsLoaded calls onRefreshComplete
        // once a comment response arrives, whatever its status.
        refreshList.setRefreshing();

        // The cast requires that the host activity is a PhotoDetailActivity, and the same cast is
        // used throughout the fragment.
        giftView = ((PhotoDetailActivity) getActivity()).rewardImage;

        // Only in the video case are videoCover and bufferProgress found and the photo made
        // clickable, so every later use of those two fields sits behind the same "11" check or
        // behind a click that only this branch enables.
        if (objectType.equals("11")) {
            // 显示视频显示区域
            videoCover = (ImageView) imageHeader.findViewById(R.id.iv_video_image);
            videoCover.setVisibility(View.VISIBLE);
            photoView.setOnClickListener(this);
            bufferProgress = (ProgressBar) imageHeader.findViewById(R.id.progress_buffer);
        }

        rewardGiftList = (ListViewInScroller) imageHeader.findViewById(R.id.list_rewardgift);
        rewardGiftAdapter = new RewardGiftAdapter(getActivity());
        rewardGiftList.setAdapter(rewardGiftAdapter);


        // bindPhotoData shows either this single-media container or the grid, depending on how
        // many images the post has.
        singlePhotoContainer = imageHeader.findViewById(R.id.one_photo_video);
        photoGrid = (GridView) imageHeader.findViewById(R.id.grid_view);

        // Fetches the post and author; the callback fills the header through bindPhotoData.
        loadPhotoDetail();

        ((PhotoDetailActivity) getActivity()).secondaryImage = photoView;

        // The pull-to-refresh list is the root view, and the whole post header scrolls inside it
        // as a list header.
        return refreshList;
    }

    /**
     * Called from bindPhotoData for video posts. It shows the VideoView and switches between the
     * cover photo, the play icon and the buffering spinner as playback starts, ends or fails.
     */
    private void initVideoListeners() {
        videoView.setVisibility(View.VISIBLE);

        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {

            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // When the player renders its first frame, the cover photo and the buffering
                // spinner are hidden so the video shows through.
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    photoView.setVisibility(View.GONE);
                    bufferProgress.setVisibility(View.GONE);
                }
                return false;
            }
        });

        // When playback ends, the cover photo and play icon come back, so another tap in onClick
        // can start playback again.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                photoView.setVisibility(View.VISIBLE);
                videoCover.setVisibility(View.VISIBLE);
                bufferProgress.setVisibility(View.GONE);
            }
        });

        // Restores the same state as on completion. Returning false lets VideoView's own error
        // handling go on as well.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                photoView.setVisibility(View.VISIBLE);
                videoCover.setVisibility(View.VISIBLE);
                bufferProgress.setVisibility(View.GONE);
                return false;
            }
        });
    }

    /**
     * Reloads from the top. The cursor is reset to "0" so the request asks for the first page, and
     * onCommentsLoaded replaces the list instead of appending.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Refresh callbacks can arrive after the fragment has been detached, so nothing is done
        // without a live activity.
        if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
            return;
        }

        // Update the LastUpdatedLabel
        String label =
                DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        lastCommentId = String.valueOf(0);
        loadComments(false);
    }

    /**
     * Loads the next page after lastCommentId, which is the id of the last comment shown, and
     * appends it to the list.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
            return;
        }

        // Update the LastUpdatedLabel
        String label =
                DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        loadComments(true);
    }

    /**
     * Sends each click to its handler by view id. The ids cover the like button, the author
     * avatar, comment avatars (iv_photo, which carry a user id tag), the reward and send-gift
     * buttons, and the video photo.
     */
    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (R.id.tv_like == id) {
            if (MoKaApplication.getInstance().isLoggedIn()) {
                // In id mode nothing can be liked before the media-info response has filled in
                // feed.
                if (feed == null) {
                    return;
                }
                // The like button stays unclickable until updateLikeState handles the like-change
                // broadcast, or the request fails, and it is made clickable again, which blocks
                // double submits.
                view.setClickable(false);
                // The local isLike flag decides whether to add or cancel; updateLikeState changes
                // it only after the server has confirmed.
                if (feed.isLike()) {
                    cancelLike();
                } else {
                    addLike();
                }
            } else {
                startActivity(LoginActivity.newIntent(getActivity()));
            }

        } else if (R.id.iv_header_photo == id) {

            startActivity(ProfileIndexActivity.getIntentWithUser(getActivity(), author));
        } else if (R.id.iv_photo == id) {

            // CommentAdapter.getView stores each comment author's uid as the tag; an empty tag
            // opens nothing.
            final String uid = (String) view.getTag();
            if (!TextUtils.isEmpty(uid)) {
                startActivity(ProfileIndexActivity.getIntentWithUid(getActivity(), uid));
            }
        } else if (R.id.tv_reward == id) {
            if (MoKaApplication.getInstance().isLoggedIn()) {
                // The reward button and the send-gift button run the same code: logged-in users
                // get the gift dialog for this post, with giftSelectListener as the callback, and
                // others are sent to login.
                GiftRewardDialog.getInstance(getActivity(), giftSelectListener, objectType, getTargetId()).resetState();
            } else {
                startActivity(LoginActivity.newIntent(getActivity()));
            }
        } else if (R.id.iv_photo2 == id && feed != null) {
            // 点击播放视频
            if (!videoView.isPlaying() && bufferProgress.getVisibility() != View.VISIBLE) {
                bufferProgress.setVisibility(View.VISIBLE);
                videoCover.setVisibility(View.GONE);
                videoView.setVideoURI(Uri.parse(feed.getUrl()));
                videoView.start();
            }
        } else if (R.id.tv_rewardgift_send == id) {
            if (MoKaApplication.getInstance().isLoggedIn()) {
                GiftRewardDialog.getInstance(getActivity(), giftSelectListener, objectType, getTargetId()).resetState();
            } else {
                startActivity(LoginActivity.newIntent(getActivity()));
            }
        }

    }

    /**
     * Makes the next loadComments call start from the first page again.
     */
    public void resetCommentCursor() {
        lastCommentId = String.valueOf(0);
    }

    /**
     * Fills the header from author and feed. It runs after each successful loadPhotoDetail,
     * including the reload after a gift, so every view it touches is set in both its branches.
     */
    private void bindPhotoData() {
        if (author != null) {
            ImageLoader.getInstance().displayImage(author.getHead_pic(), avatarView,
                    GlobalModel.getInst().mDefaultCircleDisplayOptions);

            nameView.setText(author.getNickname());
            jobView.setText(userModel.getUserAttributeNameById(author.getJob(), 6));
        }

        if (feed != null) {

            // 区别显示一张大图，还是多张小图
            if (feed.getImages() != null && feed.getImages().size() > 1) {
                photoGrid.setVisibility(View.VISIBLE);
                singlePhotoContainer.setVisibility(View.GONE);
                photoGrid.setAdapter(new ImageGridAdapter(feed.getImages(), getActivity()));
            } else {
                singlePhotoContainer.setVisibility(View.VISIBLE);
                photoGrid.setVisibility(View.GONE);

                // The size is worked out again from the loaded feed because in id mode the photo
                // area started as a square placeholder.
                photoView.getLayoutParams().width = screenWidth;
                photoView.getLayoutParams().height = (int) (screenWidth * getAspectRatio(feed));

                // For video the VideoView takes the photo's size, and the photo shows the cover
                // image until initVideoListeners hides it on the first rendered frame.
                if (objectType.equals("11")) {
                    // 显示视频
                    videoView.getLayoutParams().width = photoView.getLayoutParams().width;
                    videoView.getLayoutParams().height = photoView.getLayoutParams().height;
                    initVideoListeners();
                    ImageLoader.getInstance().displayImage(feed.getCover_url(), photoView,
                            GlobalModel.getInst().mDefaultMiddleDisplayOptions);
                } else {
                    // The image URL gets a suffix built from the application's screen width and
                    // height, for example "@1080w_1920h_1o" for a 1080 by 1920 screen.
                    ImageLoader.getInstance().displayImage(
                            feed.getUrl() + "@" + MoKaApplication.screenWidth + "w_" + MoKaApplication.screenHeight + "h_1o",
                            photoView, GlobalModel.getInst().mDefaultMiddleDisplayOptions);
                }
            }

            if (!TextUtils.isEmpty(feed.getTitle())) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(feed.getTitle());
            } else {
                titleView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(feed.getCreateline())) {
                timeView.setVisibility(View.VISIBLE);
                timeView.setText(timeFormatter.getDurtionTime(feed.getCreateline()));
            } else {
                timeView.setVisibility(View.GONE);
            }

            // The likers grid is shown only when the post has at least one liker; showLikeUsers
            // rebuilds it from scratch.
            if (feed.getLikeUsers() == null || feed.getLikeUsers().size() == 0) {
                likeUsersContainer.setVisibility(View.GONE);
            } else {
                likeUsersContainer.setVisibility(View.VISIBLE);
                showLikeUsers(getActivity(), likeUsersContainer, feed.getLikeUsers(), feed.getLikecount());
            }

            // 打赏功能这里不显示
            rewardCountView.setVisibility(View.GONE);
            rewardAmountView.setVisibility(View.GONE);
            rewardUsersContainer.setVisibility(View.GONE);

            updateLikeView(feed, likeView);

            // 设置界面
            if (UserModel.isMyself(author.getId())) {

                // 如查是自己的话，不允许打赏
                sendGiftView.setVisibility(View.GONE);
            } else {
                sendGiftView.setVisibility(View.VISIBLE);
            }

            // RewardGiftAdapter reads feed directly, so the new feed's gift senders appear after
            // this notify.
            rewardGiftAdapter.notifyDataSetChanged();

            // The count is compared as a string: only exactly "0" shows the no-gifts text, and any
            // other value is shown highlighted inside the sentence.
            if (!"0".equals(feed.getGoodsuserCount())) {
                giftCountView.setText(
                        Html.fromHtml("已有<b><font color=\"#d33f3f\">" + feed.getGoodsuserCount() + "</font></b>人送礼物"));
            } else {
                giftCountView.setText("暂未收到礼物");
            }


            // The label starts at the default and switches to the send-again text if the logged-in
            // user is already among the reward users; the loop stops at the first match.
            sendGiftView.setText("我要送");
            if (feed.getRewardUsers() != null) {

                for (User item : feed.getRewardUsers()) {
                    if (UserModel.isMyself(item.getId())) {
                        sendGiftView.setText("再送一发");
                        break;
                    }
                }
            }


        }
    }

    /**
     * Sets the like icon and text color from the post's isLike flag. It is public so the same
     * styling can be applied to any Photo and TextView.
     */
    public void updateLikeView(Photo photo, TextView textView) {
        if (photo.isLike()) {
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_p, 0, 0, 0);
            textView.setTextColor(getResources().getColor(R.color.red_dark));
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_n, 0, 0, 0);
            textView.setTextColor(getResources().getColor(R.color.default_list_region_color));
        }
    }

    /**
     * Height over width, both parsed from strings; if either fails to parse, the ratio falls back
     * to 1.0, a square. For example, a height of "1200" and a width of "800" give 1.5.
     */
    private float getAspectRatio(Photo photo) {
        float aspectRatio = 1.0f;
        try {
            aspectRatio = Float.valueOf(photo.getHeight()) / Float.valueOf(photo.getWidth());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return aspectRatio;
    }

    /**
     * Replaces the container's content with a grid of liker avatars plus one trailing cell that
     * shows likeCount. Columns = (screen width − 2 × layout margin) / (icon size + icon margin);
     * for example (1080 − 60) / (90 + 15) = 9 columns. It is static, takes the activity
     * explicitly, and returns the same container.
     */
    public static LinearLayout showLikeUsers(final Activity activity, LinearLayout usersContainer, final List<User> users,
                                             String likeCount) {
        usersContainer.removeAllViews();
        final int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int totalRightMarginWidth =
                activity.getResources().getDimensionPixelSize(R.dimen.photo_like_layout_margin_right) * 2;
        final int iconSize = activity.getResources().getDimensionPixelSize(R.dimen.photo_like_width_size);
        final int rightMargin = activity.getResources().getDimensionPixelSize(R.dimen.photo_like_margin_right);
        int numColumns = (screenWidth - totalRightMarginWidth) / (iconSize + rightMargin);
        final String num = likeCount;

        // 获取网格展示器，填充根结点
        ExpandedGridView gridView = new ExpandedGridView(activity);
        gridView.setColumnWidth(screenWidth);

        gridView.setNumColumns(numColumns);
        int verticalSpacing = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, activity.getResources().getDisplayMetrics());
        gridView.setVerticalSpacing(verticalSpacing);

        // 在gridView中填充列
        gridView.setAdapter(new BaseAdapter() {
            public int getCount() {
                // One cell more than there are users, for the count label; with a null list the
                // grid is empty.
                return users == null ? 0 : users.size() + 1;
            }

            public Object getItem(int position) {
                return position;
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(final int i, View view, ViewGroup parent) {
                LinearLayout rowView = new LinearLayout(activity);
                // Indexes below users.size() are avatars and the last index is the count. With 3
                // users, cells 0–2 show avatars and cell 3 shows likeCount.
                if (i < users.size()) {
                    // 如果内容还不超过最大显示数，插入头像
                    ImageView v = new ImageView(activity);
                    ImageLoader.getInstance().displayImage(users.get(i).getHead_pic(), v,
                            GlobalModel.getInst().mDefaultRoundDisplayOptions);

                    v.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
                    v.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            User user = users.get(i);
                            final String userId = user.getId();
                            // A liker with no id opens nothing; otherwise the whole User is passed
                            // to the profile screen.
                            if (!TextUtils.isEmpty(userId)) {
                                activity.startActivity(ProfileIndexActivity.getIntentWithUser(activity, user));
                            }
                        }
                    });

                    rowView.addView(v);

                } else {
                    // 如果内容已经超过最大显示数，插入计数数
                    if (users.size() != 0) {
                        TextView countLabel = new TextView(activity);
                        countLabel.setText(num);
                        countLabel.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
                        countLabel.setGravity(Gravity.CENTER);
                        countLabel.setTextColor(activity.getResources().getColor(R.color.white));
                        countLabel.setBackgroundResource(R.drawable.corner_like_count_bg);
                        countLabel.setSingleLine();
                        countLabel.setTextSize(13);
                        countLabel.setClickable(false);
                        rowView.addView(countLabel);
                    }
                }
                return rowView;
            }
        });


        // TODO 是否应该根据网格大小设定行距
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, activity.getResources().getDisplayMetrics());

        // The right margin matches the icon spacing and the bottom margin is 5 dp, converted to
        // pixels the same way as the vertical spacing.
        layoutParams.setMargins(0, 0, rightMargin, margin);
        gridView.setLayoutParams(layoutParams);

        // 将container视图填充到页中
        usersContainer.addView(gridView);


        return usersContainer;
    }

    /**
     * In id mode the id from the arguments is used even after feed has loaded; otherwise the
     * feed's own id is used.
     */
    private String getTargetId() {
        return isIdMode ? photoId : feed.getId();
    }

    /**
     * Requests one page of comments after lastCommentId; the callback passes the response to
     * onCommentsLoaded along with the same isAppend flag.
     */
    public void loadComments(boolean isAppend) {
        CommentListRequest commentsRequest = new CommentListRequest(objectType, getTargetId(), lastCommentId,
                String.valueOf(pageSize));
        new MokaHttpResponseHandler(commentsRequest,
                responseObject -> onCommentsLoaded(isAppend, responseObject));
        MokaRestClient.execute(commentsRequest);
    }

    /**
     * Handles one comment page. Appending adds to the list and moves the cursor, replacing swaps
     * the list, and the refresh mode then follows whether any comments are left to show.
     */
    void onCommentsLoaded(boolean isAppend, BasicResponse responseObject) {

        if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
            return;
        }

        // The refresh spinner is stopped before the status is checked, so it also stops on a
        // failed request.
        if (refreshList != null && refreshList.isRefreshing()) {
            refreshList.onRefreshComplete();
        }

        if (responseObject.status == 0) { // ok
            CommentListRequest.CommentListResponse response = (CommentListRequest.CommentListResponse) responseObject;

            if (isAppend) {
                // An empty page while appending only shows the no-more-data toast; the list and
                // the cursor stay as they were.
                if (response.comments == null || response.comments.size() == 0) {
                    // 显示[没有更多数据]
                    Toast.makeText(getActivity(), R.string.errcode_no_more_data, Toast.LENGTH_SHORT).show();
                } else {

                    // The list can still be null when a pull-up comes before any successful load,
                    // so the page becomes the list.
                    if (comments == null) {
                        comments = response.comments;
                    } else {
                        comments.addAll(response.comments);
                    }

                    // The cursor moves to the last loaded comment: after ids 101 to 120 it is
                    // "120", and the next pull-up asks for the page after 120.
                    lastCommentId = comments.get(comments.size() - 1).getId();

                    commentAdapter.notifyDataSetChanged();
                }
            } else {
                // A pull-down swaps the whole list. The cursor moves only when the new page has
                // comments; otherwise it stays at the "0" set by onPullDownToRefresh.
                comments = response.comments;
                if (comments != null && comments.size() > 0) {
                    lastCommentId = comments.get(comments.size() - 1).getId();
                }
                commentAdapter.notifyDataSetChanged();
            }

            // With no comments both pull directions are turned off, so from then on only direct
            // loadComments calls can load comments again.
            if (comments == null || comments.size() == 0) {
                refreshList.setMode(PullToRefreshBase.Mode.DISABLED);
            } else {
                refreshList.setMode(PullToRefreshBase.Mode.BOTH);
            }
        } else {
            Toast.makeText(getActivity(), responseObject.msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the post and its author. On success it registers this fragment with the host
     * activity, puts the feed into the activity's static feedInfo, and rebinds the header. It runs
     * at creation and again after each gift animation.
     */
    private void loadPhotoDetail() {

        MediaInfoRequest request = new MediaInfoRequest(objectType, getTargetId());
        new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {

            @Override
            public void OnRemoteApiFinish(BasicResponse responseObject) {

                if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
                    return;
                }

                if (responseObject.status == 0) { // ok
                    MediaInfoRequest.MediaInfoResponse response =
                            (MediaInfoRequest.MediaInfoResponse) responseObject;

                    ((PhotoDetailActivity) getActivity()).detailFragment = PhotoDetailFragment.this;
                    feed = response.feedInfo;
                    PhotoDetailActivity.feedInfo = feed;
                    author = response.user;

                    bindPhotoData();

                } else {
                    Toast.makeText(getActivity(), responseObject.msg, Toast.LENGTH_SHORT).show();
                }
            }
        });

        MokaRestClient.execute(request);
    }

    /**
     * Asks the server to add a like. On success two broadcasts go out: the like-change one makes
     * LikeChangeReceiver update the local state and make the button clickable again. On failure
     * the button is made clickable again here and the server message is shown.
     */
    private void addLike() {
        LikeAddRequest request = new LikeAddRequest(objectType, feed.getId());

        new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {

            @Override
            public void OnRemoteApiFinish(BasicResponse responseObject) {

                if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
                    return;
                }

                if (responseObject.status == 0) { // ok
                    sendNetworkChangeBroadcast();
                    // Type "1" is the add case that updateLikeState checks for; the id lets
                    // receivers ignore other posts.
                    sendLikeChangeBroadcast("1", feed.getId());

                    // The server's message is shown when there is one; otherwise a local success
                    // string is used.
                    if (TextUtils.isEmpty(responseObject.msg)) {
                        Toast.makeText(getActivity(),
                                getActivity().getString(R.string.toast_success_msg_add_like),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), responseObject.msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    likeView.setClickable(true);
                    Toast.makeText(getActivity(), responseObject.msg, Toast.LENGTH_SHORT).show();
                }
            }
        });

        MokaRestClient.execute(request);
    }

    /**
     * Same flow as addLike, but it cancels the like and sends type "2", which updateLikeState
     * treats as a removal.
     */
    private void cancelLike() {
        LikeCancelRequest request = new LikeCancelRequest(objectType, feed.getId());

        new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {

            @Override
            public void OnRemoteApiFinish(BasicResponse responseObject) {

                if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
                    return;
                }

                if (responseObject.status == 0) { // ok
                    sendNetworkChangeBroadcast();
                    sendLikeChangeBroadcast("2", feed.getId());

                    if (TextUtils.isEmpty(responseObject.msg)) {
                        Toast.makeText(getActivity(),
                                getActivity().getString(R.string.toast_success_msg_cancel_like),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), responseObject.msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    likeView.setClickable(true);
                    Toast.makeText(getActivity(), responseObject.msg, Toast.LENGTH_SHORT).show();
                }
            }
        });

        MokaRestClient.execute(request);
    }

    /**
     * Sends an action-only broadcast with no extras on the application context, after each
     * successful like change.
     */
    private void sendNetworkChangeBroadcast() {
        Intent intent = new Intent("com.melnetro.app.modelcard.MOKA_PHOTO_INFO_NETWORK_CHANGE");
        Context applicationContext = getActivity().getApplicationContext();

        applicationContext.sendBroadcast(intent);
    }

    /**
     * The type and post id travel as extras; LikeChangeReceiver reads both and acts only when the
     * id matches this fragment's feed.
     */
    private void sendLikeChangeBroadcast(String type, String id) {
        Intent intent = new Intent("com.melnetro.app.modelcard.MOKA_PHOTO_INFO_LIKE_CHANGE");
        intent.putExtra("com.melnetro.app.modelcard.MOKA_PHOTO_INFO_LIKE_CHANGE_TYPE", type);
        intent.putExtra("com.melnetro.app.modelcard.MOKA_PHOTO_INFO_LIKE_CHANGE_ID", id);
        Context applicationContext = getActivity().getApplicationContext();
        applicationContext.sendBroadcast(intent);
    }

    static class ImageGridHolder {
        ImageView imageView;
    }

    /**
     * Row views for one comment. createCommentHolder stores the holder as the view's tag so that
     * recycled rows skip the findViewById calls.
     */
    private static class CommentHolder {
        private ImageView avatarView;
        private TextView nameView;
        private TextView contentView;
        private TextView timeView;
        private ImageView memberIcon;

        public static CommentHolder createCommentHolder(View view) {
            CommentHolder holder = new CommentHolder();
            holder.avatarView = (ImageView) view.findViewById(R.id.iv_photo);
            holder.nameView = (TextView) view.findViewById(R.id.tv_name);
            holder.contentView = (TextView) view.findViewById(R.id.tv_comment);
            holder.timeView = (TextView) view.findViewById(R.id.tv_time);
            holder.memberIcon = (ImageView) view.findViewById(R.id.iv_membericon);
            view.setTag(holder);
            return holder;
        }
    }

    /**
     * Adapter over the fragment's comments field; it has no copy of its own, so it always shows
     * whatever list is in that field.
     */
    class CommentAdapter extends BaseAdapter {
        private final LayoutInflater inflater;

        public CommentAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return comments == null ? 0 : comments.size();
        }

        public Object getItem(int position) {
            return comments.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            CommentHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listitem_photo_comment, parent, false);
                holder = CommentHolder.createCommentHolder(convertView);
            } else {
                // A recycled row first has its avatar and member icon cleared, so the previous
                // comment's images do not show while the new ones load.
                holder = (CommentHolder) convertView.getTag();
                holder.memberIcon.setImageBitmap(null);
                holder.memberIcon.destroyDrawingCache();

                holder.avatarView.setImageBitmap(null);
                holder.avatarView.destroyDrawingCache();
            }

            // The uid tag and the fragment's click listener send avatar taps to the iv_photo
            // branch of onClick.
            holder.avatarView.setTag(comments.get(position).getUid());
            holder.avatarView.setOnClickListener(PhotoDetailFragment.this);

            ImageLoader.getInstance().displayImage(comments.get(position).getHead_pic(), holder.avatarView,
                    GlobalModel.getInst().mDefaultCircleDisplayOptions);

            // 是否是会员
            if (comments.get(position).getMember().equals("1") || comments.get(position).getMember().equals("true")) {
                holder.memberIcon.setVisibility(View.VISIBLE);
                holder.nameView.setTextColor(Color.RED); // 名字字体红色
                // 显示会员图标
                if (StringUtils.isNonEmpty(comments.get(position).getMemberIconUrl())) {
                    ImageLoader.getInstance().displayImage(comments.get(position).getMemberIconUrl(), holder.memberIcon);
                }
            } else {
                holder.memberIcon.setVisibility(View.GONE);
                holder.nameView.setTextColor(Color.BLACK);
            }

            holder.nameView.setText(comments.get(position).getNickname());
            holder.contentView.setText(comments.get(position).getContent());
            // Comments without a create time show an empty time field instead of the recycled
            // row's old text.
            if (!TextUtils.isEmpty(comments.get(position).getCreateline())) {
                holder.timeView.setText(timeFormatter.getDurtionTime(comments.get(position).getCreateline()));
            } else {
                holder.timeView.setText("");
            }

            return convertView;
        }
    }

    /**
     * Static adapter for the multi-image grid. It holds the image list and a context and loads
     * each image's URL into a recycled cell.
     */
    static class ImageGridAdapter extends BaseAdapter {
        private List<FeedInfo.ImageEntity> images;
        private Context context;

        public ImageGridAdapter(List<FeedInfo.ImageEntity> images, Context context) {
            this.images = images;
            this.context = context;
        }

        @Override
        public int getCount() {
            return images == null ? 0 : images.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageGridHolder holder = null;

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_feed_grid_image, null);
                holder = new ImageGridHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.image_grid);
                convertView.setTag(holder);
            } else {
                holder = (ImageGridHolder) convertView.getTag();
            }

            ImageLoader.getInstance().displayImage(images.get(position).getUrl(), holder.imageView);

            return convertView;
        }
    }

    /**
     * Receives the like-change broadcasts that addLike and cancelLike send. It checks the action
     * again and updates state only for broadcasts whose id equals the current feed's id, so feed
     * must already be loaded when one arrives.
     */
    class LikeChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.melnetro.app.modelcard.MOKA_PHOTO_INFO_LIKE_CHANGE".equals(action)) {
                String type = intent.getStringExtra("com.melnetro.app.modelcard.MOKA_PHOTO_INFO_LIKE_CHANGE_TYPE");
                String id = intent.getStringExtra("com.melnetro.app.modelcard.MOKA_PHOTO_INFO_LIKE_CHANGE_ID");
                if (feed.getId().equals(id)) {
                    updateLikeState(type);
                }
            }
        }
    }


    /**
     * Tapping a comment switches the host activity's comment input in or out of reply mode.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        InputMethodManager imm = (InputMethodManager) MoKaApplication.getInstance()
                .getSystemService(Context.INPUT_METHOD_SERVICE);         //得到InputMethodManager的实例
        // If the input already has focus, the tap ends reply mode: the text and hint are reset,
        // focus is cleared, replyEnabled becomes false and the keyboard is hidden. Otherwise reply
        // mode starts for the tapped comment: its nickname goes into the hint and into replyPrefix
        // as "@nickname ", its id becomes replyId, the input takes focus and the keyboard is
        // toggled on. The comment is looked up with id, the adapter's own index, because position
        // also counts the header rows: the first comment always has id 0.
        if (((PhotoDetailActivity) getActivity()).commentInput.hasFocus()) {

            ((PhotoDetailActivity) getActivity()).commentInput.setText("");
            ((PhotoDetailActivity) getActivity()).commentInput.setHint("添加评论");
            ((PhotoDetailActivity) getActivity()).commentInput.clearFocus();
            ((PhotoDetailActivity) getActivity()).replyEnabled = false;

            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } else {
            ((PhotoDetailActivity) getActivity()).replyEnabled = true;

            ((PhotoDetailActivity) getActivity()).commentInput.setText("");
            ((PhotoDetailActivity) getActivity()).commentInput.setHint("回复" + "@" + comments.get((int) id).getNickname());
            ((PhotoDetailActivity) getActivity()).replyPrefix = "@" + comments.get((int) id).getNickname() + " ";
            ((PhotoDetailActivity) getActivity()).commentInput.requestFocus();
            ((PhotoDetailActivity) getActivity()).replyId = comments.get((int) id).getId();

            //调用系统输入法
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // update you own like state
    private void updateLikeState(String type) {
        // Applies a confirmed like change to the local feed without reloading it; type "1" adds
        // the logged-in user and "2" removes them. A missing likers list is created first so both
        // branches can edit it.
        if (feed.getLikeUsers() == null) {
            feed.setLikeUsers(new ArrayList<User>());
        }

        // The logged-in user is put at the front so they show as the first liker. The count goes
        // up by one, for example "7" to "8", and an empty count becomes "1".
        if ("1".equals(type)) {
            // then update
            feed.getLikeUsers().add(0, MoKaApplication.getInstance().getLoginUser());
            if (TextUtils.isEmpty(feed.getLikecount())) {
                feed.setLikecount("1");
            } else {
                feed.setLikecount(String.valueOf(Integer.valueOf(feed.getLikecount()) + 1));
            }

            feed.setLike(true);
            likeView.setClickable(true);
        } else if ("2".equals(type)) {
            // then update
            User currentUser = null;
            // Finds the logged-in user's entry by id and removes it; if the user is not in the
            // list, only the count and the flag change.
            for (User user : feed.getLikeUsers()) {
                if (user.getId().equals(MoKaApplication.getInstance().getLoginUser().getId())) {
                    currentUser = user;
                    break;
                }
            }

            if (currentUser != null) {
                feed.getLikeUsers().remove(currentUser);
            }

            // The count goes down by one, for example "8" to "7", and an empty count becomes "0".
            if (TextUtils.isEmpty(feed.getLikecount())) {
                feed.setLikecount("0");
            } else {
                feed.setLikecount(String.valueOf(Integer.valueOf(feed.getLikecount()) - 1));
            }

            feed.setLike(false);
            likeView.setClickable(true);
        }

        // The button style and the likers grid are redrawn from the edited feed; an empty likers
        // list hides the grid.
        updateLikeView(feed, likeView);
        if (feed.getLikeUsers().size() == 0) {
            likeUsersContainer.setVisibility(View.GONE);
        } else {
            likeUsersContainer.setVisibility(View.VISIBLE);
            showLikeUsers(getActivity(), likeUsersContainer, feed.getLikeUsers(), feed.getLikecount());
        }
    }

    /**
     * Unregisters the receiver that onCreateView registered, and sets the field to null so a
     * second call does not unregister it twice.
     */
    @Override
    public void onDestroyView() {
        if (likeChangeReceiver != null) {
            getActivity().unregisterReceiver(likeChangeReceiver);
        }

        likeChangeReceiver = null;
        super.onDestroyView();
    }

    /**
     * GridView that reports its full height. Measuring with AT_MOST and a very large size lets
     * every row be laid out, so the grid is not cut short inside the list header. The value is
     * shifted right by two because MeasureSpec keeps the mode in the top two bits.
     */
    static class ExpandedGridView extends GridView {

        public ExpandedGridView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        }
    }

    /**
     * Runs when the gift dialog reports a gift as sent. It shows the gift in giftView and, once
     * that image loads, flies a smaller copy from giftView's window position to the send button,
     * with pulling locked until the flight ends. It also sends a reward message for the author and
     * the post; types "6" and "11" pass "2" and "1", and other types send no message.
     */
    private GiftRewardDialog.RewardListener giftSelectListener = new GiftRewardDialog.RewardListener() {
        @Override
        public void onRewardSent(final VirtualGift item) {

            // The old gift image is cleared first so the previous gift does not show while the new
            // one loads.
            giftView.setImageBitmap(null);
            giftView.setVisibility(View.VISIBLE);

            // The URL suffix uses giftView's current size, for example "@120w_120h_1o.png" for a
            // 120 by 120 view.
            ImageLoader.getInstance().displayImage(item.getVgoods_img() + "@" + giftView.getWidth() + "w_" + giftView.getHeight() + "h_1o.png", giftView, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);

                    // The load can finish after the fragment has detached, and both the new
                    // ImageView and the overlay need the activity.
                    if (getActivity() != null) {
                        flyingGiftImage = new ImageView(getActivity());
                        // The flying copy is a square one tenth of the screen width, 108 px on a
                        // 1080 px screen.
                        ImageLoader.getInstance().displayImage(item.getVgoods_img() + "@" + (MoKaApplication.getInstance().screenWidth / 10) + "w_" + (MoKaApplication.getInstance().screenWidth / 10) + "h_1o.png", flyingGiftImage);

                        int[] screenPos = new int[2];
                        giftView.getLocationInWindow(screenPos);

                        flyViewToLike(flyingGiftImage, screenPos);
                        // Pulling is locked during the flight; the animation's end listener
                        // unlocks it.
                        refreshList.lockPull();
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    giftView.setVisibility(View.INVISIBLE);
                }
            });

            if (objectType.equals("6")) {
                RewardMessageSender.sendRewardMessage(author.getId(), getTargetId(), item.getVgoods_name(), "2");
            } else if (objectType.equals("11")) {
                RewardMessageSender.sendRewardMessage(author.getId(), getTargetId(), item.getVgoods_name(), "1");
            }

        }
    };

    /**
     * Adds the view to a new overlay at the start point, then moves it to one button-height above
     * the send button's top-left corner over 1000 ms. X moves linearly and Y speeds up, which
     * curves the path. For example, a start of (100, 1500) and a button at (600, 900) that is 60
     * px tall give an end of (600, 840) and offsets of +500 and −660.
     */
    private void flyViewToLike(final View view, final int[] animationStartPoint) {
        overlayView = null;
        overlayView = createOverlay();
        // This animation removes the overlay it created, even if overlayView has been replaced by
        // then.
        final ViewGroup flightOverlay = overlayView;
        overlayView.addView(view);
        final View child = placeViewAt(view, animationStartPoint);

        final int endPositionX;
        final int endPositionY;
        int[] sendLoc = new int[2];
        sendGiftView.getLocationInWindow(sendLoc);

        // Both end coordinates are in window space, like the start point, so their differences are
        // the translation offsets.
        endPositionX = sendLoc[0] - 0;
        endPositionY = sendLoc[1] - sendGiftView.getHeight() - 0;

        final TranslateAnimation translateAnimationX =
                new TranslateAnimation(0, endPositionX - animationStartPoint[0], 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);
        translateAnimationX.setFillAfter(true);

        final TranslateAnimation translateAnimationY =
                new TranslateAnimation(0, 0, 0, endPositionY - animationStartPoint[1]);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);
        translateAnimationX.setFillAfter(true);

        // Passing false keeps each child's own interpolator instead of sharing one, which gives
        // the linear X and accelerating Y.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);

        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(1000);

        child.startAnimation(set);
        set.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The flown view and giftView are hidden, and the overlay holding the flown view is
                // removed from the decor view.
                view.setVisibility(View.GONE);
                // Chains into the "+1" animation, which reloads the post details when it ends.
                removeOverlay(flightOverlay);
                giftView.setVisibility(View.GONE);
                refreshList.unlockPull();
                showPlusOneAnimation();
            }
        });
    }

    /**
     * Adds a full-size transparent layout to the window's decor view. Views added to it can be
     * placed with window coordinates as margins and drawn above the whole page. Each call adds a
     * new overlay, and removeOverlay takes it away again.
     */
    private ViewGroup createOverlay() {
        ViewGroup decorView = (ViewGroup) getActivity().getWindow().getDecorView();
        LinearLayout overlay = new LinearLayout(getActivity());
        overlay.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlay.setId(Integer.MAX_VALUE);
        overlay.setBackgroundResource(android.R.color.transparent);
        decorView.addView(overlay);
        return overlay;
    }

    /**
     * The removal is posted to the parent, so it runs after the current animation callback has
     * returned instead of changing the view tree inside it; an overlay with no parent is left as
     * it is.
     */
    private void removeOverlay(final ViewGroup overlay) {
        final ViewGroup parent = (ViewGroup) overlay.getParent();
        if (parent != null) {
            parent.post(() -> parent.removeView(overlay));
        }
    }

    /**
     * Turns a window position into left and top margins, so inside a decor-view overlay the child
     * is drawn at that position.
     */
    private View placeViewAt(View child, int[] animationStartPoint) {
        int x = animationStartPoint[0];
        int y = animationStartPoint[1];

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;

        child.setLayoutParams(lp);
        return child;
    }

    /**
     * Shows "+1" at the send button, rising by the button's height plus the text view's current
     * height over 800 ms. When it ends the overlay is removed and loadPhotoDetail runs, so the
     * gift count and gift list are refreshed.
     */
    private void showPlusOneAnimation() {
        int[] loc = new int[2];
        sendGiftView.getLocationInWindow(loc);
        // The text starts at the button's horizontal center: a button at x 600 that is 200 px wide
        // gives x 700.
        loc[0] += sendGiftView.getWidth() / 2;

        final TextView plusOneView = new TextView(getActivity());
        plusOneView.setText("+1");
        plusOneView.setTextColor(Color.parseColor("#f45460"));

        if (getActivity() != null) {
            overlayView = createOverlay();
            final ViewGroup plusOneOverlay = overlayView;
            overlayView.addView(plusOneView);
            final View child = placeViewAt(plusOneView, loc);

            final int endPositionY;
            endPositionY = -(sendGiftView.getHeight() + plusOneView.getHeight());


            // Both X values are 0, so the text only moves vertically.
            final TranslateAnimation translateAnimationX =
                    new TranslateAnimation(0, 0, 0, 0);
            translateAnimationX.setInterpolator(new LinearInterpolator());
            translateAnimationX.setRepeatCount(0);
            translateAnimationX.setFillAfter(true);

            final TranslateAnimation translateAnimationY =
                    new TranslateAnimation(0, 0, 0, endPositionY);
            translateAnimationY.setInterpolator(new AccelerateInterpolator());
            translateAnimationY.setRepeatCount(0);
            translateAnimationX.setFillAfter(true);

            AnimationSet set = new AnimationSet(false);
            set.setFillAfter(false);

            set.addAnimation(translateAnimationY);
            set.addAnimation(translateAnimationX);
            set.setDuration(800);

            child.startAnimation(set);
            set.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    plusOneView.setVisibility(View.GONE);
                    removeOverlay(plusOneOverlay);
                    loadPhotoDetail();
                }
            });
        }
    }

    /**
     * Row views for one gift sender, plus the entry currently bound to the row.
     */
    private static class RewardGiftHolder {
        private ImageView giftImage;
        private ImageView avatarView;
        private TextView nameView;
        private TextView timeView;
        private Photo.Goodusers gift;

        public static RewardGiftHolder createGiftHolder(View view) {
            RewardGiftHolder holder = new RewardGiftHolder();
            holder.avatarView = (ImageView) view.findViewById(R.id.iv_giftuset_head);
            holder.nameView = (TextView) view.findViewById(R.id.tv_name);
            holder.timeView = (TextView) view.findViewById(R.id.tv_time);
            holder.giftImage = (ImageView) view.findViewById(R.id.image_gift);
            view.setTag(holder);
            return holder;
        }
    }

    /**
     * Adapter over feed.getGoodusers(). It shows nothing while feed is null or the list is empty,
     * and bindPhotoData notifies it after each load.
     */
    class RewardGiftAdapter extends BaseAdapter {

        LayoutInflater inflater;


        public RewardGiftAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return feed != null && feed.getGoodusers() != null && feed.getGoodusers().size() != 0 ? feed.getGoodusers().size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RewardGiftHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_mediadetail_rewardgift, parent, false);
                holder = RewardGiftHolder.createGiftHolder(convertView);
            } else {
                holder = (RewardGiftHolder) convertView.getTag();
                // Only the avatar is cleared on reuse; the gift image is replaced by the new load.
                holder.avatarView.setImageBitmap(null);
                holder.avatarView.destroyDrawingCache();
            }

            holder.gift = feed.getGoodusers().get(position);

            // The gift image is requested as a square one tenth of the screen width, for example
            // 108 px on a 1080 px screen.
            ImageLoader.getInstance().displayImage(holder.gift.getVgoods_img() + "@" + (MoKaApplication.getInstance().screenWidth / 10) + "w_" + (MoKaApplication.getInstance().screenWidth / 10) + "h_1o_.png", holder.giftImage);
            ImageLoader.getInstance().displayImage(
                    holder.gift.getUser().getHead_pic(), holder.avatarView,
                    GlobalModel.getInst().mDefaultCircleDisplayOptions);

            holder.avatarView.setTag(holder.gift.getUser().getId());
            // The lambda captures this row's position, and openGifterProfile looks the sender up
            // again when the tap happens.
            holder.avatarView.setOnClickListener(view -> openGifterProfile(position, view));

            // As with comments, a member value of "1" or "true" makes the sender's name red; any
            // other value makes it black.
            if (holder.gift.getUser().getMember().equals("1") || holder.gift.getUser().getMember().equals("true")) {

                holder.nameView.setTextColor(Color.RED); // 名字字体红色

            } else {
                holder.nameView.setTextColor(Color.BLACK);

            }
            holder.nameView.setText(holder.gift.getUser().getNickname());

            // Senders without a create time get an empty time field so the recycled row's old text
            // does not stay.
            if (!TextUtils.isEmpty(holder.gift.getCreateline())) {
                holder.timeView.setText(timeFormatter.getDurtionTime(holder.gift.getCreateline()));
            } else {
                holder.timeView.setText("");
            }

            return convertView;
        }

        /**
         * Opens the profile of the sender at this position in the current feed's gift list, using
         * only the user id.
         */
        final void openGifterProfile(int position, View view) {
            User user = feed.getGoodusers().get(position).getUser();
            Intent intent = ProfileIndexActivity.getIntentWithUid(getActivity(), user.getId());
            startActivity(intent);
        }


    }

}
