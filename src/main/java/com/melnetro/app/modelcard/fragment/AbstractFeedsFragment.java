/*
 * Shows a paged, pull-to-refresh list of feed entries and handles every tap, like, bid and gift
 * made from it. Subclasses implement loadFeeds to fill the shared feeds list. FeedsAdapter then
 * draws each entry as a banner, an auction card or a regular post, and regular posts choose
 * further layouts from their FeedInfo fields. Row views carry their data in view tags, so
 * onItemClick and onClick can read it back and start screens or send requests through
 * MokaRestClient. A one-second loop on the shared handler advances every auction's timestamp, and
 * per-row tickers on that same handler turn those timestamps into countdowns and switch bidding on
 * or off. The gift flow animates a gift image onto the row's reward count, then raises a "+1" and
 * stores the new count.
 */
package com.melnetro.app.modelcard.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.AlbumUploadPhotoActivity;
import com.melnetro.app.modelcard.activity.AuctionDetailActivity;
import com.melnetro.app.modelcard.activity.CameraSetActivity;
import com.melnetro.app.modelcard.activity.DynamicCardBrowserActivity;
import com.melnetro.app.modelcard.activity.GoldRechangeActivity;
import com.melnetro.app.modelcard.activity.LoginActivity;
import com.melnetro.app.modelcard.activity.PhotoDetailActivity;
import com.melnetro.app.modelcard.activity.PhotoRelaseShowActivity;
import com.melnetro.app.modelcard.activity.ProfileIndexActivity;
import com.melnetro.app.modelcard.activity.ReportActivity;
import com.melnetro.app.modelcard.activity.VideoPlayerActivity;
import com.melnetro.app.modelcard.app.BrowserActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.app.PhotoViewActivity;
import com.melnetro.app.modelcard.constants.ShareUrls;
import com.melnetro.app.modelcard.request.LikeAddRequest;
import com.melnetro.app.modelcard.request.LikeCancelRequest;
import com.melnetro.app.modelcard.request.JoinAuctionRequest;
import com.melnetro.app.modelcard.request.PhotoDeleteRequest;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.UserModel;
import com.melnetro.app.modelcard.model.entity.FeedInfo;
import com.melnetro.app.modelcard.model.entity.FeedInfo.ImageEntity;
import com.melnetro.app.modelcard.model.entity.Feeds;
import com.melnetro.app.modelcard.model.entity.Photo;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.model.entity.VirtualGift;
import com.melnetro.app.modelcard.model.entity.comments.FeedComments;
import com.melnetro.app.modelcard.util.AlbumStyleUtil;
import com.melnetro.app.modelcard.util.DensityUtil2;
import com.melnetro.app.modelcard.util.GiftRewardDialog;
import com.melnetro.app.modelcard.util.RewardMessageSender;
import com.melnetro.app.modelcard.util.StringUtils;
import com.melnetro.app.modelcard.util.TimeUtils;
import com.melnetro.app.modelcard.util.videoutils.VideoDownloader;
import com.melnetro.app.modelcard.widget.GridViewInScroller;
import com.melnetro.app.modelcard.widget.MokaUploadView;
import com.tencent.download.Downloader;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.BasicResponse.APIFinishCallback;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.prettytime.PrettyTime;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.basicsdk.uil.core.assist.FailReason;
import com.bravinix.library.basicsdk.uil.core.listener.SimpleImageLoadingListener;
import com.bravinix.library.uicomp.dialog.MenuDialog;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshBase;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 动态
 */
public abstract class AbstractFeedsFragment extends BaseFragment implements
        OnClickListener, OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Pull-to-refresh wrapper around the ListView. It is set to Mode.BOTH, so a pull down reaches
     * onPullDownToRefresh and loads the first page, while a pull up reaches onPullUpToRefresh and
     * asks for the next page. The gift animation locks pulling while the gift image is in flight
     * and unlocks it when the flight ends.
     */
    protected PullToRefreshListView feedsList;
    protected FeedsAdapter feedsAdapter;
    /**
     * Inflated once and kept across view recreations. When onCreateView runs again it returns this
     * same tree, so row holders, dialogs bound to this fragment and list state survive. Only the
     * login receiver and the tickers are restarted on that path.
     */
    private View rootView;

    /**
     * Paging state handed to loadFeeds implementations. The offset is kept as the string "0" and
     * the page size defaults to 20. Nothing in this class changes either value.
     */
    protected String pageOffset = String.valueOf(0);
    protected int pageSize = 20;
    /**
     * Shared list of entries. It is read by the adapter, by the fragment ticker and by every row
     * ticker through holder.feedsList, and the delete callback removes from it. It stays null
     * until a subclass assigns it, and getCount reports 0 while it is null.
     */
    protected List<Feeds> feeds;

    /**
     * Registered in onCreateView and unregistered and set to null in onDestroyView. The null check
     * on the reused-root path relies on that reset, so the receiver is registered again exactly
     * once after each view destruction.
     */
    private LoginReceiver loginReceiver;
    private PrettyTime prettyTime;

    /**
     * Maps a FeedInfo id to the holder last bound for it. getView adds entries only for regular
     * posts and overwrites them on rebinds. No code here removes entries. The comment and like
     * receivers look holders up here to update a visible row in place.
     */
    private Map<String, FeedViewHolder> holdersById;

    /**
     * Large gift image taken from the fragment layout. It becomes visible while the gift picture
     * loads, its window position is where the small copy starts flying, and it is hidden again
     * when the flight ends.
     */
    private ImageView rewardBigImage;
    private ImageView flyImage;
    /**
     * Latest transparent layer added to the window decor view for an animation. Each animation
     * replaces it with a new layer, and removeOverlay detaches each layer after its own animation.
     */
    private ViewGroup overlayLayout;
    /**
     * Reward count text "(n)" of the row whose reward button was tapped last. It is the flight
     * target and is rewritten with the new count after the "+1" animation.
     */
    private TextView rewardCountView;
    /**
     * Holder of the row whose reward button was tapped last. giftListener reads its feed to send
     * the reward message, and showRewardIncrement writes the new goods count back into that feed.
     */
    private FeedViewHolder pendingHolder;
    private Dialog attendDialog;
    /**
     * Bid amount field in the bid dialog. Its tag holds the Feeds being bid on, set each time the
     * dialog opens, so the OK handler knows which auction to use.
     */
    private EditText priceInput;
    /**
     * Three auction strings used by getView by index. Index 0 is the no-bids text, 1 is the label
     * before the highest price and 2 is the label before the previous bidder's gain.
     */
    private List<String> auctionTips;
    private Dialog tipDialog;
    /**
     * When a subclass sets this, FeedsAdapter.notifyDataSetChanged puts bannerFeed at the head of
     * a non-empty feeds list.
     */
    protected boolean showBanner = false;
    /**
     * Single synthetic entry for the auction banner row. Because it is one instance,
     * notifyDataSetChanged can test identity at index 0 and avoid inserting it twice.
     */
    private Feeds bannerFeed = new Feeds();

    /**
     * Handler shared by the fragment ticker and, because getView overwrites holder.handler, by
     * every row ticker too. As a result, removeCallbacksAndMessages(null) in onDestroyView stops
     * all of them at once.
     */
    private Handler handler = new Handler();
    /**
     * Once a second, adds 1 to the current timestamp of every type "15" entry, so auction clocks
     * keep moving without new server data. For example, "500" becomes "501". The row tickers read
     * these values; they never change them. The runnable reposts itself every time, so only
     * removeCallbacks stops it.
     */
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if (feeds != null) {
                // The loop variable shadows the feeds field. The expression after the colon is
                // evaluated before the variable exists, so the loop walks the field's list.
                for (Feeds feeds : feeds) {
                    if (feeds.getType().equals("15")) {
                        long t = Long.valueOf(feeds.getFeedInfo().getCurrentTimestamp());
                        feeds.getFeedInfo().setCurrentTimestamp(String.valueOf(t + 1));
                    }
                }
            }
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated root is cached across view recreations. A view can have only one parent, so
        // it is detached from the old container before being returned again. On this path only the
        // login receiver and the tickers are started again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            if (loginReceiver == null) {
                loginReceiver = new LoginReceiver();
                IntentFilter loginFilter = new IntentFilter();
                loginFilter.addAction("com.melnetro.app.modelcard.USER_LOGIN");
                loginFilter.addAction("com.melnetro.app.modelcard.USER_LOGOUT");
                getActivity().registerReceiver(loginReceiver, loginFilter);
            }
            // Removing any pending run before posting again keeps a repeated onCreateView from
            // starting a second chain, which would advance timestamps twice a second.
            handler.removeCallbacks(tickRunnable);
            handler.postDelayed(tickRunnable, 1000);
            // Rebinding rows calls getView, which reposts each visible auction or banner row's
            // ticker. Those tickers were cleared from the shared handler in onDestroyView. It also
            // puts the banner back at index 0 if it is missing.
            feedsAdapter.notifyDataSetChanged();
            return rootView;
        }
        // Type "-100" marks the synthetic banner entry. getView draws the banner layout for it,
        // onItemClick ignores taps on it, and the row ticker counts the running auctions for it.
        bannerFeed.setType("-100");
        FeedInfo feedInfo = new FeedInfo();
        feedInfo.setId("-1");
        feedInfo.setFeedType("-100");
        feedInfo.setUrl("http://");
        bannerFeed.setFeedInfo(feedInfo);
        if (MoKaApplication.currentLang != null) {
            auctionTips = MoKaApplication.currentLang.getAuction_feeds_tip();
        }
        // getView reads indexes 0 to 2, so any list from the language data that is null or does
        // not hold exactly three strings is replaced by the built-in three.
        if (auctionTips == null || auctionTips.size() != 3) {
            auctionTips = new ArrayList<>();
            auctionTips.add("还没人竞拍,成为第一个竞拍者吧");
            auctionTips.add("目前最高竞拍价格为");
            auctionTips.add("上一竞拍者获利");
        }
        this.loginReceiver = new LoginReceiver();
        this.prettyTime = new PrettyTime();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.melnetro.app.modelcard.USER_LOGIN");
        intentFilter.addAction("com.melnetro.app.modelcard.USER_LOGOUT");
        getActivity().registerReceiver(loginReceiver, intentFilter);
        this.holdersById = new HashMap<>();
        // Inflated with no parent. The fragment framework attaches the returned root, and the
        // reuse path above detaches it from any old parent first.
        rootView = inflater.inflate(R.layout.fragment_absfeed_reward, null);
        feedsList = (PullToRefreshListView) rootView
                .findViewById(R.id.refreshable_list);
        feedsList.setMode(PullToRefreshBase.Mode.BOTH);
        feedsList.setOnRefreshListener(this);
        ListView feedsListView = feedsList.getRefreshableView();
        feedsAdapter = new FeedsAdapter(getActivity());
        feedsListView.setAdapter(feedsAdapter);
        feedsListView.setOnItemClickListener(this);
        feedsListView.setOnScrollListener(GlobalModel.PauseOnScrollListener());
        rewardBigImage = (ImageView) rootView.findViewById(R.id.iv_reward_big);
        handler.removeCallbacks(tickRunnable);
        handler.postDelayed(tickRunnable, 1000);
        // The first time the view is created there is no direct loadFeeds call. The initial load
        // is left to this refreshing call on the list, whose refresh listener is this fragment.
        feedsList.setRefreshing();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The receiver is registered against the activity, so it is unregistered here while the
        // activity is still reachable. Setting the field to null lets the next onCreateView
        // register a fresh one.
        if (loginReceiver != null) {
            getActivity().unregisterReceiver(loginReceiver);
        }
        loginReceiver = null;
        // Passing null clears every pending runnable and message on the shared handler. That stops
        // the fragment ticker and every row ticker, since rows use this handler as well.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }


    /**
     * Plays a row's downloaded video inline over the thumbnail. It needs holder.feed's local path
     * to be set first. The view tag moves through "downloaded" and "playing" and ends at "idle" on
     * completion or error; onItemClick reads this tag. Any exception during setup is caught and
     * printed, and the row stays as it was.
     */
    private void playVideo(final FeedViewHolder holder) {
        try {
            // While the tag reads "downloaded", and while onItemClick's "downloading" tag is set,
            // taps fall into neither the idle nor the playing branch, so they are ignored until
            // playback starts or fails.
            holder.videoView.setTag("downloaded");
            holder.videoView.setVisibility(View.VISIBLE);
            Uri uri = Uri.parse(holder.feed.getFeedInfo().getLocalPath());
            holder.videoView
                    .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        public void onPrepared(MediaPlayer mp) {
                            // Inline playback is muted and plays only once. Sound and replay are
                            // left to the full player opened by a tap while the video is playing.
                            mp.setVolume(0, 0);
                            mp.setLooping(false);
                        }
                    });
            holder.videoView
                    .setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mp, int what,
                                              int extra) {
                            // Only once the first frame renders is the
                            // thumbnail hidden and the buffer spinner removed, so the row never
                            // shows a blank frame.
                            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                holder.progressBuffer.setVisibility(View.GONE);
                                holder.photo.setVisibility(View.INVISIBLE);
                                holder.videoView.setTag("playing");
                            }
                            return true;
                        }
                    });
            // On completion the row goes back to the thumbnail with a replay icon and the tag
            // returns to "idle", so the next tap plays the cached local file again.
            holder.videoView
                    .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            holder.videoView.setTag("idle");
                            holder.progressBuffer.setVisibility(View.GONE);
                            holder.videoView.setVisibility(View.GONE);
                            holder.videoIcon
                                    .setImageResource(R.drawable.video_replay);
                            holder.videoIcon.setVisibility(View.VISIBLE);
                            holder.photo.setVisibility(View.VISIBLE);
                        }
                    });
            // On error the row goes back to the thumbnail with the normal video icon and the tag
            // to "idle", so the user can tap again.
            holder.videoView
                    .setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what,
                                               int extra) {
                            holder.videoView.setTag("idle");
                            holder.progressBuffer.setVisibility(View.GONE);
                            holder.videoView.setVisibility(View.GONE);
                            holder.videoIcon
                                    .setImageResource(R.drawable.feed_video);
                            holder.videoIcon.setVisibility(View.VISIBLE);
                            holder.photo.setVisibility(View.VISIBLE);
                            // Returning false marks the error as not handled here, so VideoView's
                            // own default error handling still runs after this listener.
                            return false;
                        }
                    });
            holder.videoView.setVideoURI(uri);
            holder.videoView.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the screen that matches a tapped row. Checks run in this order: auction type "15",
     * then feed type "11" for video, then a non-blank settype, then object parent type "18", then
     * an album setting, and finally plain images. The first match decides. Taps on the banner
     * entry, and on entries without a FeedInfo, do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The holder comes from the row view's tag, which FeedViewHolder.bind sets. The feed is
        // therefore found from the view itself and does not depend on the position value.
        FeedViewHolder holder = (FeedViewHolder) view.getTag();
        if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
            return;
        }
        if (holder == null || holder.feed.getFeedInfo() == null || holder.feed.getType().equals("-100")) {
            return;
        }

        if ("15".equals(holder.feed.getType())) { //竞拍详情
            Intent intent = AuctionDetailActivity.createIntent(getActivity(), "竞拍详情", holder.feed);
            startActivity(intent);
        } else if (holder.feed.getFeedInfo().getFeedType().equals("11")) {
            // Inline video state machine. "idle" starts a download or plays the cached file,
            // "playing" hands playback to the full-screen player, and "downloading" or
            // "downloaded" ignore the tap.
            String status = (String) holder.videoView.getTag();

            if ("idle".equals(status)) {
                holder.videoView.setTag("downloading");
                // Sizing the video view to the thumbnail's measured size makes playback cover
                // exactly the area the thumbnail used.
                ViewGroup.LayoutParams lParams = holder.videoView
                        .getLayoutParams();
                lParams.height = holder.photo.getHeight();
                lParams.width = holder.photo.getWidth();
                holder.videoView.setLayoutParams(lParams);

                holder.progressBuffer.setVisibility(View.VISIBLE);
                holder.videoIcon.setVisibility(View.GONE);

                // The local path is stored on the FeedInfo after a successful download, so a
                // second tap skips the download. getView sets it back to null whenever the row is
                // bound, so the cache lasts only until the row is redrawn.
                if (holder.feed.getFeedInfo().getLocalPath() != null) {
                    playVideo(holder);
                } else {
                    // The activity is captured before the download starts. Each callback below
                    // switches to the UI thread through it before touching the row's views.
                    final Activity activity = getActivity();
                    VideoDownloader mhttpDownload = new VideoDownloader();
                    mhttpDownload.download(getActivity(), holder.feed.getFeedInfo().getUrl(), new Downloader.DownloadListener() {
                        @Override
                        public void onDownloadProgress(String url, long downloadedSize,
                                      float averageSpeed) {
                        }

                        // A failed download resets the row to the thumbnail and "idle" without
                        // changing the icon image. The try block catches any exception raised
                        // while updating the views.
                        @Override
                        public void onDownloadFailed(String url, com.tencent.download.core.DownloadResult controller) {
                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        holder.videoView.setTag("idle");
                                        holder.progressBuffer.setVisibility(View.GONE);
                                        holder.videoView.setVisibility(View.GONE);
                                        holder.videoIcon.setVisibility(View.VISIBLE);
                                        holder.photo.setVisibility(View.VISIBLE);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onDownloadSucceed(String url, com.tencent.download.core.DownloadResult controller) {
                            // The path is stored on the FeedInfo before switching threads, because
                            // playVideo reads it from there on the UI thread.
                            holder.feed.getFeedInfo().setLocalPath(
                                    controller.getPath());
                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    playVideo(holder);
                                }
                            });
                        }

                        @Override
                        public void onDownloadCanceled(String url) {
                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        holder.videoView.setTag("idle");
                                        holder.progressBuffer.setVisibility(View.GONE);
                                        holder.videoView.setVisibility(View.GONE);
                                        holder.videoIcon.setImageResource(R.drawable.feed_video);
                                        holder.videoIcon.setVisibility(View.VISIBLE);
                                        holder.photo.setVisibility(View.VISIBLE);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                    });
                }
            } else if ("playing".equals(status)) {
                // The tag is set to "idle" before leaving, so a later tap on this row starts again
                // rather than reopening the player. The current position goes to
                // VideoPlayerActivity so it continues from there, and then inline playback is
                // stopped and the thumbnail shown.
                holder.videoView.setTag("idle");
                Intent viewIntent = VideoPlayerActivity.createIntent(getActivity(),
                        holder.feed.getFeedInfo(),
                        holder.videoView.getCurrentPosition(), holder.feed.getUser().getId());
                startActivity(viewIntent);
                holder.videoView.setVisibility(View.GONE);
                holder.photo.setVisibility(View.VISIBLE);
                holder.videoIcon.setVisibility(View.VISIBLE);
                holder.videoView.stopPlayback();
            }

        } else if (!TextUtils.isEmpty(holder.feed.getFeedInfo().getSettype()) && holder.feed.getFeedInfo().getSettype().trim().length() > 0) { //是相机商铺系列的图片
            // TextUtils.isEmpty and the trimmed length together mean a settype made only of spaces
            // does not count, and such an entry falls through to the later checks.
            Intent intent = CameraSetActivity.createIntent(getActivity(), holder.feed.getFeedInfo().getObject_parent_id());
            startActivity(intent);
        } else if ("18".equals(holder.feed.getFeedInfo().getObject_parent_type())) {//是消息卡
            // Message-card entries open a browser screen with a bottom bar, using a detail URL
            // built from the parent id and type.
            Intent intent = DynamicCardBrowserActivity.createIntentWithBottomBar(getActivity(), ShareUrls.getDynamicDetailUrl(holder.feed.getFeedInfo().getObject_parent_id(), holder.feed.getFeedInfo().getObject_parent_type()), "", "", false, holder.feed.getFeedInfo().getObject_parent_id(), holder.feed.getFeedInfo().getObject_parent_type(), holder.feed.getFeedInfo().getCover_url());
            startActivity(intent);
        } else if (holder.feed.getFeedInfo().getAlbum_setting() != null) { //是私图
            Intent intent = AlbumUploadPhotoActivity.createIntent(getActivity(), holder.feed.getFeedInfo().getTitle(), holder.feed.getFeedInfo().getObject_parent_id(), holder.feed.getFeedInfo().getUid());
            startActivity(intent);
        } else {
            // With more than one image, the release viewer opens with all images starting at the
            // first. With one image or none, the single-photo viewer opens with the user and the
            // FeedInfo.
            if (holder.feed.getFeedInfo().getImages() != null && holder.feed.getFeedInfo().getImages().size() > 1) { //feeds多张图片
                Intent intent = PhotoRelaseShowActivity
                        .newIntentWithImages(getActivity(), holder.feed.getFeedInfo().getImages(), 0, false);
                startActivity(intent);
            } else {
                Intent intent = PhotoViewActivity
                        .createIntentForPhoto(getActivity(),
                                holder.feed.getUser(), holder.feed.getFeedInfo(), 0, false);
                startActivity(intent);
            }
        }
    }

    /**
     * Pull down: stamps the refresh header with the current date and time, then asks the subclass
     * for the first page. Nothing happens if the fragment is detached or its activity is
     * finishing.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (getActivity() == null || getActivity().isFinishing()
                || !isAdded()) {
            return;
        }
        String label = DateUtils.formatDateTime(getActivity(),
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        loadFeeds(false);
    }

    /**
     * Pull up: same header stamp, then asks the subclass for the next page.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (getActivity() == null || getActivity().isFinishing()
                || !isAdded()) {
            return;
        }
        String label = DateUtils.formatDateTime(getActivity(),
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        loadFeeds(true);
    }

    /**
     * Subclasses fetch a page into feeds and call feedsAdapter.notifyDataSetChanged. isNextPage is
     * false for the first page, which is requested at "0".
     */
    protected abstract void loadFeeds(boolean isNextPage);

    /**
     * Dispatches taps on views inside rows and dialogs by view id. Each view brings its data in
     * its tag: avatars carry a User; comment, like and menu views carry a Feeds; the reward view
     * carries its FeedViewHolder; the publish button carries a Feeds or null; and the price field
     * carries the Feeds being bid on.
     */
    @Override
    public void onClick(View v) {
        User user = null;
        switch (v.getId()) {
            case R.id.iv_auction_header_photo:
            case R.id.iv_auction_header_photo2:
            case R.id.iv_header_photo:
                user = (User) v.getTag();
                if (user != null) {
                    Intent intentUser = ProfileIndexActivity
                            .getIntentWithUser(getActivity(), user);
                    startActivity(intentUser);
                }
                break;
            // The comment button opens the detail screen for the tagged entry. Without a FeedInfo
            // it does nothing.
            case R.id.tv_comment:
                Feeds tagFeeds = (Feeds) v.getTag();
                if (tagFeeds != null && tagFeeds.getFeedInfo() != null) {
                    Intent intent = PhotoDetailActivity
                            .newIntentWithFeed(getActivity(), tagFeeds.getFeedInfo());
                    startActivity(intent);
                }
                break;
            // A guest is sent to login. The owner of the entry is sent to its detail screen. For
            // anyone else, the count view and holder are stored for giftListener and the
            // showRewardIncrement animation, and the gift dialog opens for this feed's type and
            // id.
            case R.id.tv_reward:
                FeedViewHolder holder = (FeedViewHolder) v.getTag();
                if (holder.feed != null && holder.feed.getFeedInfo() != null) {
                    if (!MoKaApplication.getInstance().isLoggedIn()) {
                        Intent intentLogin = LoginActivity
                                .newIntent(getActivity());
                        startActivity(intentLogin);
                    } else if (UserModel.isMyself(holder.feed.getFeedInfo().getUid())) {
                        Intent intent = PhotoDetailActivity
                                .newIntentWithFeed(getActivity(), holder.feed.getFeedInfo());
                        startActivity(intent);
                    } else {
                        rewardCountView = holder.rewardNum;
                        pendingHolder = holder;
                        GiftRewardDialog.getInstance(getActivity(),
                                giftListener,
                                holder.feed.getFeedInfo().getFeedType(),
                                holder.feed.getFeedInfo().getId()).resetState();
                    }
                }
                break;
            // Like requests need login. The view is made unclickable until the request's callback
            // enables it again, so a double tap cannot send two requests. The entry's current
            // isLike value chooses between adding and cancelling the like.
            case R.id.tv_like:
                Feeds likeFeeds = (Feeds) v.getTag();
                if (likeFeeds != null && likeFeeds.getFeedInfo() != null) {
                    if (!MoKaApplication.getInstance().isLoggedIn()) {
                        Intent intentLogin = LoginActivity
                                .newIntent(getActivity());
                        startActivity(intentLogin);
                    } else {
                        v.setClickable(false);
                        if (likeFeeds.getFeedInfo().isLike()) {
                            unlikeFeed(likeFeeds.getFeedInfo(), v);
                        } else {
                            likeFeed(likeFeeds.getFeedInfo(), v);
                        }
                    }
                }
                break;
            // Entry menu, for logged-in users only. The author gets a delete item, with a
            // confirmation before the delete request. Other users get a report item. Both get a
            // cancel item.
            case R.id.iv_menu:
                if (MoKaApplication.getInstance() == null
                        || !MoKaApplication.getInstance().isLoggedIn()) {
                    Intent intentLogin = LoginActivity.newIntent(getActivity());
                    startActivity(intentLogin);
                    return;
                }
                final Feeds feeds = (Feeds) v.getTag();
                final FeedInfo feedInfo = feeds.getFeedInfo();
                MenuDialog.Builder builder = new MenuDialog.Builder(getActivity());
                builder.setLayoutRes(R.layout.dialog_phone_layout);
                final MenuDialog dialog = builder.create();
                if (UserModel.isMyself(feedInfo.getUid()) && !getClass().getSimpleName().equals("")) {
                    dialog.addItemByText(0, "删除", new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            new AlertDialog.Builder(getActivity())
                                    .setMessage("确定删除吗？")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            PhotoDeleteRequest deleteRequest = new PhotoDeleteRequest(
                                                    feedInfo.getId(), MoKaApplication
                                                    .getInstance().getLoginUser()
                                                    .getId());
                                            new MokaHttpResponseHandler(
                                                    deleteRequest,
                                                    new APIFinishCallback() {

                                                        @Override
                                                        public void OnRemoteApiFinish(
                                                                BasicResponse response) {
                                                            // Status 0 means the delete succeeded. The captured
                                                            // Feeds object is removed from the shared list and
                                                            // the adapter redraws. Any other status shows the
                                                            // server message, and the list is left as it is.
                                                            if (response.status == 0) {
                                                                Toast.makeText(getActivity(),
                                                                        R.string.toast_success_msg_delete,
                                                                        Toast.LENGTH_SHORT).show();
                                                                AbstractFeedsFragment.this.feeds.remove(feeds);
                                                                feedsAdapter
                                                                        .notifyDataSetChanged();
                                                            } else {
                                                                Toast.makeText(getActivity(),
                                                                        response.msg,
                                                                        Toast.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                    });
                                            MokaRestClient
                                                    .execute(deleteRequest);
                                        }
                                    })
                                    .setNegativeButton("取消", null).create().show();
                        }
                    }, 0);
                } else if (!UserModel.isMyself(feedInfo.getUid())) {
                    // The report screen gets the fixed kind 2, the entry id and the author's
                    // nickname and id.
                    dialog.addItemByText(0, "举报", new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = ReportActivity.createIntent(
                                    getActivity(), 2,
                                    feedInfo.getId(), feeds.getUser()
                                            .getNickname(), feeds.getUser()
                                            .getId());
                            startActivity(intent);
                        }
                    }, 0);
                }
                dialog.addItem(R.string.dialog_cancel, null, 2);
                if (!dialog.isShowing()) {
                    dialog.show();
                }
                break;
            // The row ticker sets the publish button's tag to the entry only while the auction is
            // running, so a null tag makes taps before the start or after the end do nothing.
            case R.id.tv_auction_publish:

                if (v.getTag() != null) {
                    if (!MoKaApplication.getInstance().isLoggedIn()) {
                        Intent intentLogin = LoginActivity
                                .newIntent(getActivity());
                        startActivity(intentLogin);
                        return;
                    }

                    // While the application's tip flag is set, the tip dialog is shown in place of
                    // the bid dialog. showAuctionTip clears that flag when it first builds the
                    // dialog.
                    if (MoKaApplication.getInstance().isAuctionPublishTipShown()) {
                        showAuctionTip();
                        return;
                    }
                    showBidDialog((Feeds) v.getTag());
                }

                break;
            // Cancel in the bid dialog only closes it; no request is sent.
            case R.id.tv_auction_cancel:
                dismissBidDialog();
                break;
            case R.id.tv_auction_ok:
                // Empty input only shows a toast. The minimum here is last_price + up_range, or
                // initial_price + up_range without a previous bid, compared as an int: last 100,
                // step 10 gives 110, so "105" is refused with 最低出价需110.0 and "110" is sent.
                String pay = priceInput.getText().toString().trim();
                if (pay.length() == 0) {
                    Toast.makeText(getActivity(), "请输入竞拍出价", Toast.LENGTH_SHORT).show();
                } else {
                    // showBidDialog placed this Feeds on the field's tag, so the check uses the
                    // auction the dialog was opened for.
                    Feeds bidFeeds = (Feeds) priceInput.getTag();
                    double standard = (Double.valueOf(bidFeeds.getFeedInfo().getLast_price()) <= 0
                            ? Double.valueOf(bidFeeds.getFeedInfo().getInitial_price())
                            : Double.valueOf(bidFeeds.getFeedInfo().getLast_price()))
                            + Double.valueOf(bidFeeds.getFeedInfo().getUp_range());
                    if (Integer.valueOf(pay) < (int) standard) {
                        Toast.makeText(getActivity(), "最低出价需" + standard, Toast.LENGTH_SHORT).show();
                    } else {
                        placeBid(bidFeeds.getFeedInfo().getId(), pay);
                        dismissBidDialog();
                    }
                }

                break;
            // The tip dialog's button closes the tip and opens the auction rules page from the
            // application's web URLs.
            case R.id.btn_auction_tip:
                dismissAuctionTip();
                Intent intent = BrowserActivity.createIntent(getActivity(), MoKaApplication.webUrls.getAuction_rule(), "发布竞拍提示", "", false);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    /**
     * Sends a bid and reacts only if the fragment is still attached. Status 0 sets the list
     * refreshing so the new prices and counts are fetched. Status 6 opens the gold recharge screen
     * with the user's current coin balance. The server message is shown as a toast in every case.
     */
    public void placeBid(String auction_feed_id, String pay_amount) {
        JoinAuctionRequest joinAuctionRequest = new JoinAuctionRequest(auction_feed_id, pay_amount);
        new MokaHttpResponseHandler(joinAuctionRequest, new APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                if (getActivity() != null && !getActivity().isFinishing()
                        && AbstractFeedsFragment.this.isAdded()) {
                    if (response.status == 0) {
                        feedsList.setRefreshing();
                    } else if (response.status == 6) {
                        Intent intent = GoldRechangeActivity.newIntent(getActivity(), getActivity().getResources().getString(R.string.gold_rechange),
                                MoKaApplication.getInstance().getLoginUser().getGoldCoin());
                        startActivity(intent);
                    }
                    Toast.makeText(getActivity(), response.msg,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        MokaRestClient.execute(joinAuctionRequest);
    }

    /**
     * Sends a like for the entry's type and id. On success it broadcasts change type "1" with the
     * id, which LikeChangeReceiver turns into updateLike("1") on the matching row. The toast uses
     * the server message, or the built-in success text when that message is empty.
     */
    private void likeFeed(final FeedInfo feedInfo, final View view) {
        LikeAddRequest likeAddRequest = new LikeAddRequest(
                feedInfo.getFeedType(), feedInfo.getId());
        new MokaHttpResponseHandler(likeAddRequest,
                new APIFinishCallback() {

                    @Override
                    public void OnRemoteApiFinish(BasicResponse response) {
                        if (getActivity() == null || getActivity().isFinishing()
                                || !isAdded()) {
                            return;
                        }
                        if (response.status == 0) {
                            onLikeDone();
                            broadcastLikeChange("1", feedInfo.getId());
                            if (TextUtils.isEmpty(response.msg)) {
                                Toast.makeText(getActivity(),
                                        getActivity().getString(R.string.toast_success_msg_add_like),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), response.msg,
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), response.msg,
                                    Toast.LENGTH_SHORT).show();
                        }
                        // Enables the view again, whether the request succeeded or failed, so the
                        // button that was disabled in onClick can be used again.
                        view.setClickable(true);
                    }
                });
        MokaRestClient.execute(likeAddRequest);
    }

    private void onLikeDone() {
    }

    /**
     * Sends through the application context the change type ("1" means added and "2" means
     * cancelled, as updateLike reads them) together with the FeedInfo id, so any registered like
     * receiver can update its copy.
     */
    private void broadcastLikeChange(String likeActionType, String id) {
        Intent likeActionIntent = new Intent(
                "com.melnetro.app.modelcard.MOKA_PHOTO_INFO_LIKE_CHANGE");
        likeActionIntent.putExtra("com.melnetro.app.modelcard.MOKA_PHOTO_INFO_LIKE_CHANGE_TYPE",
                likeActionType);
        likeActionIntent.putExtra("com.melnetro.app.modelcard.MOKA_PHOTO_INFO_LIKE_CHANGE_ID", id);
        getActivity().getApplicationContext()
                .sendBroadcast(likeActionIntent);
    }

    /**
     * Mirror of likeFeed. It cancels the like and, on success, broadcasts change type "2" for the
     * id.
     */
    private void unlikeFeed(final FeedInfo feedInfo, final View view) {
        LikeCancelRequest likeCancelRequest = new LikeCancelRequest(
                feedInfo.getFeedType(), feedInfo.getId());
        new MokaHttpResponseHandler(likeCancelRequest,
                new APIFinishCallback() {

                    @Override
                    public void OnRemoteApiFinish(BasicResponse response) {
                        if (getActivity() == null || getActivity().isFinishing()
                                || !isAdded()) {
                            return;
                        }
                        if (response.status == 0) {
                            onLikeDone();
                            broadcastLikeChange("2", feedInfo.getId());
                            if (TextUtils.isEmpty(response.msg)) {
                                Toast.makeText(getActivity(),
                                        getActivity().getString(R.string.toast_success_msg_cancel_like),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), response.msg,
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), response.msg,
                                    Toast.LENGTH_SHORT).show();
                        }
                        view.setClickable(true);
                    }
                });
        MokaRestClient.execute(likeCancelRequest);
    }

    /**
     * Sets the icon and color of a like-style button. With showCount false it only sets the reward
     * icon; getView uses this for the reward button. With showCount true it picks the filled or
     * outline like icon and a red or neutral color from isLike. getView passes a FeedInfo here, so
     * FeedInfo is a Photo.
     */
    public void bindLikeState(Photo photo, TextView likeStateTextView,
                              boolean showCount) {
        if (!showCount) {
            likeStateTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_reward_n, 0, 0, 0);
        } else {
            if (photo.isLike()) {
                likeStateTextView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_like_p, 0, 0, 0);
                likeStateTextView.setTextColor(getResources().getColor(R.color.red_dark));
            } else {
                likeStateTextView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_like_n, 0, 0, 0);
                likeStateTextView.setTextColor(getResources().getColor(R.color.default_list_region_color));
            }
        }
    }

    /**
     * Fills the styled multi-photo layout. AlbumStyleUtil builds the layout for the entry's style
     * into the container and returns the container stored back on the holder. Each MokaUploadView
     * child at position i shows image i if one exists, and its tap opens the viewer at index i.
     * The index counts every child, not only photo children. Other children are cast to
     * LinearLayout and have their tap listener removed.
     */
    private void bindImages(FeedViewHolder holder, LayoutInflater inflater) {
        holder.mokaViewContainer.setVisibility(View.VISIBLE);
        holder.mokaViewContainer = AlbumStyleUtil.buildStyleLayout(getActivity(), holder.mokaViewContainer, holder.feed.getFeedInfo().getStyle(), false, holder.feed.getUser());
        List<ImageEntity> urls = holder.feed.getFeedInfo().getImages();
        for (int i = 0; i < holder.mokaViewContainer.getChildCount(); i++) {
            if (holder.mokaViewContainer.getChildAt(i) instanceof MokaUploadView) {
                MokaUploadView photoView = (MokaUploadView) holder.mokaViewContainer.getChildAt(i);
                if (urls.size() > i) {
                    photoView.setTag(urls);
                    ImageLoader.getInstance()
                            .displayImage(urls.get(i).getUrl(), photoView.getmPhotoView(), GlobalModel.getInst().mDefaultLargeDisplayOptions);
                }
                // The index is copied into a final local because the lambda needs a value that
                // does not change with the loop variable.
                final int index = i;
                photoView.setOnClickListener(v -> openImageViewer(holder, index, v));
            } else {
                LinearLayout linearLayoutt = (LinearLayout) holder.mokaViewContainer.getChildAt(i);
                linearLayoutt.setOnClickListener(null);
            }
        }
    }

    /**
     * Opens the photo viewer with all of the entry's images, starting at the given index, together
     * with the author.
     */
    void openImageViewer(FeedViewHolder holder, int index, View adjustViewBounds) {
        Intent intentPhoto = PhotoViewActivity.createIntentForFeedImages(
                getActivity(), holder.feed.getUser(), holder.feed.getFeedInfo().getImages(), index, false);
        startActivity(intentPhoto);
    }

    /**
     * Redraws up to five comments into the container and returns it. Let countMax be the smaller
     * of commentcount and 5. Rows are drawn only when the list holds at least countMax comments;
     * otherwise the container is left empty. For example, count 8 with 5 comments gives 5 rows and
     * a "view all 8" link, while count 3 with 2 comments draws nothing.
     */
    public static LinearLayout showComments(Activity activity,
                                            LinearLayout commentContainer, List<FeedComments> commentList,
                                            int commentcount, final String photoId, final String feedType) {
        commentContainer.removeAllViews();
        int countMax = commentcount > 5 ? 5 : commentcount;
        if (countMax <= commentList.size()) {
            for (int i = 0; i < countMax; i++) {
                final FeedComments comment = commentList.get(i);
                LinearLayout layout = new LinearLayout(activity);
                layout.setLayoutParams(new LayoutParams(
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
                layout.setOrientation(LinearLayout.HORIZONTAL);
                TextView commentView = createCommentView(activity);
                // LinkMovementMethod lets the ClickableSpan over the nickname receive taps.
                // Without it, the span would be drawn but never clicked.
                commentView
                        .setMovementMethod(LinkMovementMethod.getInstance());
                commentView.setGravity(Gravity.LEFT);
                commentView
                        .setText(buildCommentSpan(
                                comment,
                                new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        MoKaApplication
                                                .getInstance()
                                                .startActivity(
                                                        ProfileIndexActivity
                                                                .getIntentWithUid(
                                                                        MoKaApplication
                                                                                .getInstance(),
                                                                        comment.getUid()));
                                    }
                                }));
                // Turning off focus on the text view keeps it from taking focus inside the list
                // row, so the row's own item click still fires.
                commentView.setFocusable(false);
                layout.addView(commentView);
                commentContainer.addView(layout);
            }
            // The "view all" link appears only when the total is above the five rows shown. It
            // starts the detail screen from the application context, so FLAG_ACTIVITY_NEW_TASK is
            // added.
            if (commentcount > 5) {
                LayoutParams layoutParams = new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                TextView allComments = new TextView(activity);
                allComments.setLayoutParams(layoutParams);
                allComments.setGravity(4);
                allComments.setText("查看全部" + commentcount + "条评论 >>");
                allComments.setGravity(Gravity.CENTER_HORIZONTAL);
                allComments.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = PhotoDetailActivity.newIntentWithPhotoId(
                                MoKaApplication.getInstance(), photoId, feedType)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MoKaApplication.getInstance().startActivity(intent);
                    }
                });
                commentContainer.addView(allComments);
            }
        }
        return commentContainer;
    }


    /**
     * Turns an OnClickListener into a clickable text span and removes the link underline. The
     * nickname's color is set separately by a ForegroundColorSpan in buildCommentSpan.
     */
    public static class NicknameClickSpan extends ClickableSpan implements OnClickListener {
        private final OnClickListener l;

        public NicknameClickSpan(OnClickListener l) {
            this.l = l;
        }

        @Override
        public void onClick(View widget) {
            l.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }

    }

    /**
     * Builds the styled text "nickname：content". Both parts are HTML-escaped, wrapped in font
     * colors and parsed by Html.fromHtml, so the parsed text starts with the nickname unchanged. A
     * click span and a color span then cover the nickname's characters. Members "1" and "2" get
     * red; everyone else gets the dark color.
     */
    public static SpannableString buildCommentSpan(FeedComments comment,
                                                   OnClickListener nicknameClickListener) {
        String nicknameStr = "<font color='#ff333333'>" + htmlText(comment.getNickname())
                + "</font>";
        String commentContentStr = "<font color='#989898'>"
                + htmlText(comment.getContent()) + "</font>";
        String content = nicknameStr + "：" + commentContentStr;
        SpannableString ret = new SpannableString(Html.fromHtml(content));
        // Escaping followed by parsing gives back the original characters, so the raw length marks
        // where the nickname ends in the parsed text. For example, "A&B" is escaped to "A&amp;B"
        // and parsed back to "A&B", so the spans cover 0 to 3. A null nickname becomes "null" both
        // here and in htmlText, so the span covers 0 to 4.
        int nicknameEndIndex = String.valueOf(comment.getNickname()).length();
        ret.setSpan(new NicknameClickSpan(nicknameClickListener), 0, nicknameEndIndex,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        if (comment.getMember().equals("1") || comment.getMember().equals("2")) {
            ret.setSpan(new ForegroundColorSpan(MoKaApplication.getInstance().getResources().getColor(R.color.red)),
                    0, nicknameEndIndex,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            ;
        } else
            ret.setSpan(
                    new ForegroundColorSpan(MoKaApplication.getInstance().getResources().getColor(R.color.black_dark)),
                    0, nicknameEndIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return ret;
    }

    /**
     * Null becomes the literal "null". This matches the String.valueOf length used in
     * buildCommentSpan, so the span end stays in step with the text.
     */
    private static String htmlText(String text) {
        return text == null ? "null" : TextUtils.htmlEncode(text);
    }

    /**
     * Builds one comment line: wrap-content size with small top and right margins, 14sp text, and
     * text that is cut off at the end.
     */
    private static TextView createCommentView(Context context) {
        TextView tv = new TextView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 2, 2, 0);
        tv.setLayoutParams(lp);
        tv.setEllipsize(TruncateAt.valueOf("END"));
        tv.setTextSize(14);
        tv.setClickable(false);
        return tv;
    }

    /**
     * Fills the like strip with as many avatars as fit, plus a count bubble. The slot count is the
     * available width divided by one avatar plus its margin, minus one slot kept for the count.
     * For example, screen 1080, side margins 30 and slot 90 give 1050/90 = 11, so up to 10 avatars
     * are shown. Tapping an avatar opens that user's profile if the user has an id.
     */
    public static LinearLayout showLikeAvatars(final Activity context,
                                               LinearLayout likeAvatarsContainer, List<User> likeUsers, String likecount) {
        likeAvatarsContainer.removeAllViews();
        final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int paddingRight = context
                .getResources()
                .getDimensionPixelSize(
                        R.dimen.photo_like_layout_margin_right) * 2;
        int imageWidth = context.getResources().getDimensionPixelSize(
                R.dimen.photo_like_width_size);
        int imageMarginRight = context.getResources().getDimensionPixelSize(
                R.dimen.photo_like_margin_right);
        int mixSize = 0;
        if (likeUsers.size() > (screenWidth - paddingRight)
                / (imageWidth + imageMarginRight) - 1) {
            mixSize = (screenWidth - paddingRight)
                    / (imageWidth + imageMarginRight) - 1;// 最后一个放置点赞数目控件
        } else {
            mixSize = likeUsers.size();
        }
        for (int i = 0; i < mixSize; i++) {
            final User user = likeUsers.get(i);
            ImageView avatarImageView = new ImageView(context);
            ImageLoader.getInstance().displayImage(user.getHead_pic(),
                    avatarImageView,
                    GlobalModel.getInst().mDefaultRoundDisplayOptions);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    imageWidth, imageWidth);
            // Each avatar gets its right margin and a 5dp bottom margin, converted to pixels with
            // the display density.
            params.setMargins(0, 0, imageMarginRight,
                    (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 5, context
                                    .getResources().getDisplayMetrics()));
            avatarImageView.setLayoutParams(params);
            avatarImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(user.getId())) {
                        Intent intentUser = ProfileIndexActivity
                                .getIntentWithUser(context, user);
                        context.startActivity(intentUser);
                    }
                }
            });
            likeAvatarsContainer.addView(avatarImageView);
        }
        // 添加点赞数目控件
        if (likeUsers.size() != 0) {
            // The bubble shows the likecount string as received, not the number of avatars drawn,
            // and it uses the same square size as an avatar.
            TextView numberView = new TextView(context);
            numberView.setText(likecount);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    imageWidth, imageWidth);
            params.setMargins(0, 0, 0, 0);
            numberView.setLayoutParams(params);
            numberView.setGravity(Gravity.CENTER);
            numberView.setTextColor(context.getResources().getColor(R.color.white));
            numberView.setBackgroundResource(R.drawable.corner_like_count_bg);
            numberView.setSingleLine();
            numberView.setTextSize(13);
            numberView.setClickable(false);
            likeAvatarsContainer.addView(numberView);
        }
        return likeAvatarsContainer;
    }

    /**
     * Inner adapter over the fragment's feeds list. It reads fragment state directly: the
     * showBanner flag, the shared handler, prettyTime and holdersById.
     */
    class FeedsAdapter extends BaseAdapter {

        private final LayoutInflater inflater;

        public FeedsAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Before the usual refresh, puts the banner entry at index 0 when banners are on and the
         * list has entries that do not already start with it. Because the check is by identity,
         * repeated notifications insert it only once. An empty or null list gets no banner.
         */
        @Override
        public void notifyDataSetChanged() {
            if (showBanner && feeds != null && feeds.size() > 0 && feeds.get(0) != bannerFeed) {
                feeds.add(0, bannerFeed);
            }
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return feeds == null ? 0 : feeds.size();
        }

        @Override
        public Object getItem(int position) {
            return feeds.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Binds one row. Every section is hidden and every image cleared first, because a recycled
         * view may still show another kind of entry. Then exactly one of three sections is filled:
         * the banner for type "-100", the auction card for type "15", or the regular post layout
         * with its camera-set, card, private-album or media sub-layouts.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FeedViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listitem_feeds, parent,
                        false);
                holder = FeedViewHolder.bind(convertView);
                // The holder's own Handler is replaced by the fragment's, so onDestroyView's
                // removeCallbacksAndMessages also clears row tickers.
                holder.handler = handler;
            } else {
                holder = (FeedViewHolder) convertView.getTag();
            }
            holder.feed = feeds.get(position);
            // The banner ticker scans this list for running auctions, so each bind refreshes the
            // holder's reference to it.
            holder.feedsList = feeds;
            holder.auctionContainer.setVisibility(View.GONE);
            holder.feedsContainer.setVisibility(View.GONE);
            holder.auctionHead.setVisibility(View.GONE);
            holder.cameraSetContainer.setVisibility(View.GONE);
            holder.privateAlbumContainer.setVisibility(View.GONE);
            holder.dynamicContainer.setVisibility(View.GONE);
            holder.feedsContent.setVisibility(View.GONE);
            holder.mokaViewContainer.setVisibility(View.GONE);
            holder.photo.setImageBitmap(null);
            holder.photo.setBackground(null);
            holder.photo.setVisibility(View.INVISIBLE);

            holder.cameraSetPhoto.setImageBitmap(null);
            holder.cameraSetPhoto.setBackground(null);
            holder.cameraSetPhoto.setVisibility(View.INVISIBLE);

            holder.privateAlbumPhoto.setImageBitmap(null);
            holder.privateAlbumPhoto.setBackground(null);
            holder.privateAlbumPhoto.setVisibility(View.INVISIBLE);

            holder.dynamicPhoto.setImageBitmap(null);
            holder.dynamicPhoto.setBackground(null);
            holder.dynamicPhoto.setVisibility(View.INVISIBLE);

            holder.headPhoto.setImageBitmap(null);
            holder.headPhoto.setBackground(null);
            holder.auctionBanner.setImageBitmap(null);
            holder.auctionBanner.setBackground(null);

            holder.dividerView.setVisibility(View.VISIBLE);
            // Stops any ticker left over from this view's previous binding before it may be posted
            // again below, so a recycled view never runs two tickers at once.
            holder.handler.removeCallbacks(holder.tickRunnable);

            // The last row hides its divider. Banner rows hide theirs too.
            if (position == feeds.size() - 1) {
                holder.dividerView.setVisibility(View.GONE);
            }
            // The banner row loads the banner image from the application's auction settings. It
            // posts its ticker with no delay so the count and countdown texts are filled right
            // away.
            if (holder.feed.getType().equals("-100")) {
                holder.auctionHead.setVisibility(View.GONE);
                holder.dividerView.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(MoKaApplication.auctionSetting.getBanner_url(), holder.auctionBanner,
                        GlobalModel.getInst().mDefaultLargeDisplayOptions);
                holder.handler.postDelayed(holder.tickRunnable, 0);
            } else if (holder.feed.getType().equals("15")) {//竞拍
                // The auction card: author header, view and bidder counts, title with the type
                // name, up to four images, tags and the bid state. Its ticker is posted at the end
                // to update the publish button.
                holder.auctionContainer.setVisibility(View.VISIBLE);

                holder.auctionHeaderPhoto.setTag(holder.feed.getUser());
                holder.auctionHeaderPhoto.setOnClickListener(AbstractFeedsFragment.this);
                ImageLoader.getInstance().displayImage(feeds.get(position).getUser().getHead_pic(), holder.auctionHeaderPhoto,
                        GlobalModel.getInst().mDefaultCircleDisplayOptions);

                // Recycled views may hold a previous badge, so the no-badge case clears the bitmap
                // explicitly rather than skipping it.
                if (UserModel.isAuthentication(holder.feed.getUser().getVip())) {
                    holder.auctionVPhoto.setImageResource(R.drawable.ic_v_yellow);
                } else {
                    holder.auctionVPhoto.setImageBitmap(null);
                    holder.auctionVPhoto.destroyDrawingCache();
                }

                holder.auctionName.setText(holder.feed.getUser().getNickname());

                if (!"0".equals(holder.feed.getUser().getMember())) {
                    if (StringUtils.isNonEmpty(holder.feed.getUser().getMemberIconUrl())) {
                        holder.auctionMember.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(holder.feed.getUser().getMemberIconUrl(), holder.auctionMember);
                    }
                } else {
                    holder.auctionMember.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(holder.feed.getUser().getUserType())) {
                    holder.auctionRole.setVisibility(View.VISIBLE);
                    holder.auctionRole.setText(holder.feed.getUser().getUserType());
                } else {
                    holder.auctionRole.setVisibility(View.GONE);
                }
                holder.auctionViewNumber.setText("浏览: " + holder.feed.getFeedInfo().getViewNumber());
                holder.auctionNumber.setText(holder.feed.getFeedInfo().getAuction_number() + "人竞拍");
                holder.auctionTitle.setText("#"
                        + holder.feed.getFeedInfo().getAuction_type_name() + "#  "
                        + holder.feed.getFeedInfo().getAuction_description());
                // One AuctionImageAdapter is created per grid and kept in the grid's tag, then
                // given the new FeedInfo on each bind. setAdapter is called again so the grid
                // redraws with the new photos.
                if (holder.auctionImages.getTag() == null) {
                    AuctionImageAdapter auctionImageAdapter = new AuctionImageAdapter(getActivity(), holder.auctionImages);
                    holder.auctionImages.setTag(auctionImageAdapter);
                }
                AuctionImageAdapter auctionImageAdapter = (AuctionImageAdapter) holder.auctionImages.getTag();
                auctionImageAdapter.setFeedInfo(holder.feed.getFeedInfo());
                holder.auctionImages.setAdapter(auctionImageAdapter);

                holder.auctionTags.removeAllViews();
                for (String tag : holder.feed.getFeedInfo().getTags()) {
                    TextView tv = new TextView(getActivity());
                    LayoutParams lParams = new LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
                    lParams.setMargins(0, 0, 10, 0);
                    tv.setLayoutParams(lParams);
                    tv.setText(tag);
                    tv.setGravity(Gravity.CENTER);
                    tv.setPadding(20, 10, 20, 10);
                    tv.setBackgroundResource(R.drawable.bg_gray_tag);
                    tv.setTextColor(getResources().getColor(R.color.gray_normal));
                    tv.setTextSize(12);
                    holder.auctionTags.addView(tv);
                }
                // The image grid is made non-clickable and disabled, so tapping the card is
                // handled by onItemClick, which opens the auction detail screen.
                holder.auctionImages.setClickable(false);
                holder.auctionImages.setPressed(false);
                holder.auctionImages.setEnabled(false);

                holder.auctionNobody.setVisibility(View.GONE);
                holder.auctionPeople.setVisibility(View.GONE);

                holder.auctionTop.setText(auctionTips.get(1));

                // With bidder count "0" only the no-bids text shows. Otherwise the highest price
                // and the last bidder's avatar show, and the previous bidder's gain line shows
                // only when there is more than one bidder. For example, count "3" shows it and
                // count "1" hides it.
                if ("0".equals(holder.feed.getFeedInfo().getAuction_number())) {
                    holder.auctionNobody.setText(auctionTips.get(0));
                    holder.auctionNobody.setVisibility(View.VISIBLE);
                } else {
                    holder.auctionPeople.setVisibility(View.VISIBLE);
                    holder.auctionMaxPrice.setText(holder.feed.getFeedInfo().getLast_price() + "金币");
                    ImageLoader.getInstance().displayImage(holder.feed.getLast_user().getHead_pic(), holder.auctionHeaderPhoto2,
                            GlobalModel.getInst().mDefaultCircleDisplayOptions);

                    if (Integer.valueOf(holder.feed.getFeedInfo().getAuction_number()) > 1) {
                        holder.auctionEarn.setText(auctionTips.get(2) + holder.feed.getFeedInfo().getPre_price() + "金币");
                        holder.auctionEarn.setVisibility(View.VISIBLE);
                    } else {
                        holder.auctionEarn.setVisibility(View.GONE);
                    }
                    holder.auctionHeaderPhoto2.setTag(holder.feed.getLast_user());
                    holder.auctionHeaderPhoto2.setOnClickListener(AbstractFeedsFragment.this);
                }

                // The publish button always gets this listener, but the ticker posted next decides
                // through the button's tag whether a tap does anything.
                holder.auctionPublish.setOnClickListener(AbstractFeedsFragment.this);
                holder.handler.postDelayed(holder.tickRunnable, 0);

            } else {

                // Regular post: author header, badges, region, relative time, action bar, like
                // avatars and comments, then one content sub-layout chosen from the FeedInfo
                // fields.
                holder.feedsContainer.setVisibility(View.VISIBLE);

                holder.name.setText(holder.feed.getUser().getNickname());

                holder.headPhoto.setTag(holder.feed.getUser());
                holder.headPhoto.setOnClickListener(AbstractFeedsFragment.this);
                ImageLoader.getInstance().displayImage(
                        feeds.get(position).getUser().getHead_pic(),
                        holder.headPhoto,
                        GlobalModel.getInst().mDefaultCircleDisplayOptions);

                if (UserModel.isAuthentication(holder.feed.getUser().getVip())) {
                    holder.vPhoto.setImageResource(R.drawable.ic_v_yellow);
                } else {
                    holder.vPhoto.setImageBitmap(null);
                    holder.vPhoto.destroyDrawingCache();
                }


                if (!TextUtils.isEmpty(holder.feed.getUser().getUserType())) {
                    holder.role.setVisibility(View.VISIBLE);
                    holder.role.setText(holder.feed.getUser().getUserType());
                } else {
                    holder.role.setVisibility(View.GONE);
                }


                if (!"0".equals(holder.feed.getUser().getMember())) {
                    if (StringUtils.isNonEmpty(holder.feed.getUser().getMemberIconUrl())) {
                        holder.member.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(holder.feed.getUser().getMemberIconUrl(), holder.member);
                    }
                } else {
                    holder.member.setVisibility(View.GONE);
                }


                // Region shows "province-city" when both names are present, only the province when
                // the city is missing, and an empty string otherwise.
                if (!TextUtils.isEmpty(holder.feed.getUser().getProvinceName())
                        && !TextUtils.isEmpty(holder.feed.getUser().getCityName())) {
                    holder.region.setText(holder.feed.getUser().getProvinceName()
                            + "-" + holder.feed.getUser().getCityName());
                } else if (!TextUtils.isEmpty(holder.feed.getUser()
                        .getProvinceName())) {
                    holder.region.setText(holder.feed.getUser()
                            .getProvinceName());
                } else {
                    holder.region.setText("");
                }

                // createline is in seconds and Calendar needs milliseconds, hence the
                // multiplication by 1000. For example, "100" becomes 100000 ms. For Chinese
                // locales the spaces in the relative-time text are removed.
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(Long.valueOf(holder.feed.getCreateline()) * 1000);
                String time = prettyTime.format(cal);
                if (prettyTime.getLocale().equals(Locale.CHINA) || prettyTime.getLocale().equals(Locale.TAIWAN) || prettyTime.getLocale().equals(Locale.CHINESE)) {
                    time = time.replace(" ", "");
                }

                holder.interval.setText(time);
                // With a FeedInfo, the menu, like, reward and comment controls are wired to
                // onClick. Each gets the tag shape onClick expects: the Feeds for like, comment
                // and menu, and the holder for reward.
                if (holder.feed.getFeedInfo() != null) {
                    holder.menuContainer.setTag(feeds.get(position));
                    holder.menuImage.setImageResource(R.drawable.report);
                    holder.menuContainer.setVisibility(View.VISIBLE);
                    holder.menuContainer.setOnClickListener(AbstractFeedsFragment.this);
                    holder.specContainer.setVisibility(View.VISIBLE);
                    holder.likeView.setOnClickListener(AbstractFeedsFragment.this);
                    holder.rewardView.setOnClickListener(AbstractFeedsFragment.this);
                    holder.commentView.setOnClickListener(AbstractFeedsFragment.this);
                    holder.likeView.setTag(holder.feed);
                    holder.rewardView.setTag(holder);
                    holder.commentView.setTag(holder.feed);
                    // The count is written as "(n)". showRewardIncrement depends on that shape
                    // when it removes the first and last characters to read n.
                    holder.rewardNum.setText("(" + holder.feed.getFeedInfo().getGoodsCount() + ")");
                    bindLikeState(holder.feed.getFeedInfo(), holder.likeView, true);
                    bindLikeState(holder.feed.getFeedInfo(), holder.rewardView, false);
                }
                if (holder.feed.getFeedInfo() != null
                        && holder.feed.getFeedInfo().getLikeUsers() != null
                        && holder.feed.getFeedInfo().getLikeUsers().size() > 0) {
                    showLikeAvatars(getActivity(), holder.likeAvatarsContainer,
                            holder.feed.getFeedInfo().getLikeUsers(), holder.feed.getFeedInfo().getLikecount());
                    holder.likeAvatarsContainer.setVisibility(View.VISIBLE);
                } else {
                    holder.likeAvatarsContainer.setVisibility(View.GONE);
                }
                holder.activity = getActivity();
                holder.fragment = AbstractFeedsFragment.this;
                // Registering the holder under the FeedInfo id lets the comment and like receivers
                // update this row in place.
                holdersById.put(holder.feed.getFeedInfo().getId(), holder);
                if (holder.feed.getFeedInfo().getCommentList() != null
                        && holder.feed.getFeedInfo().getCommentList().size() > 0) {
                    showComments(getActivity(), holder.commentContainer,
                            holder.feed.getFeedInfo().getCommentList(), Integer.parseInt(holder.feed.getFeedInfo().getCommentscount()),
                            holder.feed.getFeedInfo().getId(), holder.feed.getFeedInfo().getFeedType());
                    holder.commentContainer.setVisibility(View.VISIBLE);
                    holder.commentContainer.setTag(holder.feed);
                } else {
                    holder.commentContainer.setVisibility(View.GONE);
                }

                // Only a subclass with that exact simple name shows the distance text.
                if (AbstractFeedsFragment.this
                        .getClass()
                        .getSimpleName()
                        .equals("ProfileNearFeedsFragment")) {
                    holder.distanceView.setText(holder.feed.getDistance());
                    holder.distanceView.setVisibility(View.VISIBLE);
                }


                // Camera-set entries load a resized image URL whose height is 180dp in pixels. The
                // photo starts invisible after the reset and appears only when loading completes,
                // so a recycled view never shows the previous bitmap.
                if (!TextUtils.isEmpty(holder.feed.getFeedInfo().getSettype()) && holder.feed.getFeedInfo().getSettype().trim().length() > 0) { //是相机商铺系列的图片
                    holder.cameraSetContainer.setVisibility(View.VISIBLE);
                    final FeedViewHolder fholder = holder;
                    ImageLoader.getInstance().displayImage(holder.feed.getFeedInfo().getUrl() + "@1080w_" + DensityUtil2.dip2px(getActivity(), 180) + "h_1o",
                            holder.cameraSetPhoto, GlobalModel.getInst().mDefaultLargeDisplayOptions, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri,
                                                              View view, Bitmap loadedImage) {
                                    fholder.cameraSetPhoto.setVisibility(View.VISIBLE);
                                }
                            }
                    );
                    holder.cameraSetType.setText(holder.feed.getFeedInfo().getSettype());
                    holder.cameraSetName.setText(holder.feed.getFeedInfo().getSetname());
                    holder.cameraSetPrice.setText(holder.feed.getFeedInfo().getPrice() + "元");
                    holder.shopBugNum.setVisibility(View.GONE);
                } else if ("18".equals(holder.feed.getFeedInfo().getObject_parent_type())) {
                    // Message-card entries show the cover image the same way, with the entry title
                    // below it.
                    holder.dynamicContainer.setVisibility(View.VISIBLE);
                    final FeedViewHolder fholder = holder;
                    ImageLoader.getInstance().displayImage(holder.feed.getFeedInfo().getUrl() + "@1080w_" + DensityUtil2.dip2px(getActivity(), 180) + "h_1o",
                            holder.dynamicPhoto, GlobalModel.getInst().mDefaultLargeDisplayOptions, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri,
                                                              View view, Bitmap loadedImage) {
                                    fholder.dynamicPhoto.setVisibility(View.VISIBLE);
                                }
                            }
                    );
                    holder.dynamicTitle.setText(holder.feed.getFeedInfo().getTitle());
                } else if (holder.feed.getFeedInfo().getAlbum_setting() != null) { //是私图
                    // Private albums: isPrivate is set only when is_private is "1". It is true for
                    // a guest, true for a logged-in user when the allowed-uid list is null, and
                    // otherwise true unless the current user's uid is in that list. A private
                    // entry loads the URL with an extra suffix and shows the pay label and lock
                    // icon; other entries load the plain resized URL.
                    holder.privateAlbumContainer.setVisibility(View.VISIBLE);
                    final FeedViewHolder fholder = holder;
                    boolean isPrivate = false;
                    if ("1".equals(holder.feed.getFeedInfo().getAlbum_setting().getOpen().getIs_private())) {
                        if (MoKaApplication.getInstance().isLoggedIn()) {
                            List<String> uids = holder.feed.getFeedInfo().getAlbum_setting().getOpen().getIs_forever_uids_list();
                            if (uids != null) {
                                isPrivate = true;
                                for (String uid : uids) {
                                    if (UserModel.isMyself(uid)) {
                                        isPrivate = false;
                                        break;
                                    }
                                }
                            } else
                                isPrivate = true;
                        } else
                            isPrivate = true;
                    }
                    if (isPrivate) {
                        ImageLoader.getInstance().displayImage(holder.feed.getFeedInfo().getUrl() + "@1080w_" + DensityUtil2.dip2px(getActivity(), 180) + "h_1o|30-10bl",
                                holder.privateAlbumPhoto, GlobalModel.getInst().mDefaultLargeDisplayOptions, new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingComplete(String imageUri,
                                                                  View view, Bitmap loadedImage) {
                                        fholder.privateAlbumPhoto.setVisibility(View.VISIBLE);
                                    }
                                }
                        );
                        holder.privateAlbumPay.setVisibility(View.VISIBLE);
                        holder.privateAlbumIcon.setImageResource(R.drawable.privatealbumback);
                        holder.privateAlbumIcon.setVisibility(View.VISIBLE);
                    } else {
                        ImageLoader.getInstance().displayImage(holder.feed.getFeedInfo().getUrl() + "@1080w_" + DensityUtil2.dip2px(getActivity(), 180) + "h_1o",
                                holder.privateAlbumPhoto, GlobalModel.getInst().mDefaultLargeDisplayOptions);
                        holder.privateAlbumPay.setVisibility(View.GONE);
                        holder.privateAlbumIcon.setVisibility(View.GONE);
                    }
                    holder.privateAlbumTime.setText(holder.interval.getText());
                    // The pay label is first hidden and then shown whenever is_private is "1", so
                    // its final state follows is_private alone, whatever isPrivate chose above.
                    holder.privateAlbumPay.setVisibility(View.GONE);
                    if ("1".equals(holder.feed.getFeedInfo().getAlbum_setting().getOpen().getIs_private())) {
                        holder.privateAlbumPay.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(holder.feed.getFeedInfo().getTitle())) {
                        holder.privateAlbumTitle.setVisibility(View.VISIBLE);
                        holder.privateAlbumTitle.setText(holder.feed.getFeedInfo().getTitle());
                    } else
                        holder.privateAlbumTitle.setVisibility(View.GONE);
                    holder.privateAlbumName.setText(holder.feed.getFeedInfo().getAlbum_genre_name());
                    holder.privateAlbumPhotoNum.setText("包含" + holder.feed.getFeedInfo().getNum_photos() + "张私图");
                } else {

                    // Media content: the spinner shows until the image loads, and video, single
                    // photo and grid all start hidden.
                    holder.feedsContent.setVisibility(View.VISIBLE);

                    holder.progressBar.setVisibility(View.VISIBLE);

                    holder.videoView.setVisibility(View.GONE);
                    holder.photoContainer.setVisibility(View.GONE);
                    holder.photoGrid.setVisibility(View.GONE);

                    // Resetting the tag to "idle" and clearing the local path means a recycled row
                    // never continues the previous entry's inline video state or reuses its
                    // downloaded file.
                    holder.videoView.setTag("idle");
                    holder.videoView.resume();
                    holder.feed.getFeedInfo().setLocalPath(null);
                    // Entries with an image list and isMiui other than "0" use a multi-image
                    // layout: the styled bindImages layout when isMoka is "1", otherwise a plain
                    // grid whose taps open the release viewer at the tapped position. All other
                    // entries use the single photo or video path below.
                    if (holder.feed.getFeedInfo().getImages() != null && !holder.feed.getFeedInfo().getIsMiui().equals("0")) {
                        holder.title.setVisibility(View.GONE);
                        if (holder.feed.getFeedInfo().getIsMoka() != null
                                && holder.feed.getFeedInfo().getIsMoka().equals("1")) {
                            bindImages(holder, LayoutInflater.from(getActivity()));
                        } else {
                            List<ImageEntity> images = holder.feed
                                    .getFeedInfo().getImages();
                            holder.photoGrid.setVisibility(View.VISIBLE);
                            holder.photoGrid
                                    .setAdapter(new ImageGridAdapter(
                                            images, getActivity()));
                            final FeedViewHolder fHolder = holder;
                            holder.photoGrid
                                    .setOnItemClickListener(new OnItemClickListener() {
                                        @Override
                                        public void onItemClick(
                                                AdapterView<?> parent,
                                                View view, int position,
                                                long id) {
                                            Intent intent = PhotoRelaseShowActivity
                                                    .newIntentWithImages(
                                                            getActivity(),
                                                            fHolder.feed.getFeedInfo()
                                                                    .getImages(),
                                                            position, false);
                                            startActivity(intent);

                                        }
                                    });
                            if (!TextUtils.isEmpty(holder.feed.getFeedInfo()
                                    .getDetail())) {
                                holder.title.setVisibility(View.VISIBLE);
                                holder.title.setText(holder.feed.getFeedInfo()
                                        .getDetail());
                            } else {
                                holder.title.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        holder.photoContainer.setVisibility(View.VISIBLE);

                        String url = "";

                        // Video entries (feed type "11") show the cover image with the play icon
                        // and hide the spinner. Other entries show their main URL and no play
                        // icon.
                        if (holder.feed.getFeedInfo().getFeedType()
                                .equals("11")) {
                            url = feeds.get(position).getFeedInfo()
                                    .getCover_url();
                            holder.videoIcon
                                    .setImageResource(R.drawable.feed_video);
                            holder.videoIcon.setVisibility(View.VISIBLE);

                            holder.progressBar.setVisibility(View.GONE);
                        } else {
                            url = feeds.get(position).getFeedInfo().getUrl();
                            holder.videoIcon.setVisibility(View.GONE);
                        }
                        // The photo view is sized from the entry's width and height before
                        // loading, and the requested URL is resized for the same dimensions, so
                        // the row keeps its height while the image arrives.
                        ShareUrls.setImageViewAspect(holder.feed.getFeedInfo().getWidth(), holder.feed.getFeedInfo().getHeight(), getActivity(), holder.photo);
                        holder.photo.setVisibility(View.VISIBLE);
                        final FeedViewHolder fHolder = holder;
                        ImageLoader.getInstance().displayImage(ShareUrls.getResizedImageUrl(url, holder.feed.getFeedInfo().getWidth(), holder.feed.getFeedInfo().getHeight(), getActivity()),
                                holder.photo, GlobalModel.getInst().mDefaultLargeDisplayOptions, new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingComplete(String imageUri,
                                                                  View view, Bitmap loadedImage) {
                                        super.onLoadingComplete(imageUri, view, loadedImage);
                                        if (view.getTag() != null) {
                                            ((ProgressBar) view.getTag()).setVisibility(View.GONE);
                                        }
                                        fHolder.photo.setVisibility(View.VISIBLE);
                                    }
                                }
                        );
                        // The spinner is stored on the photo's tag, and the load listener above
                        // hides whatever ProgressBar it finds in that tag.
                        holder.photo.setTag(holder.progressBar);
                        holder.progressBuffer.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(holder.feed.getFeedInfo()
                                .getTitle())) {
                            holder.title.setVisibility(View.VISIBLE);
                            holder.title.setText(holder.feed.getFeedInfo()
                                    .getTitle());
                        } else {
                            holder.title.setVisibility(View.GONE);
                        }
                    }
                }
            }
            return convertView;
        }
    }





    static class GridImageHolder {
        ImageView image;
    }

    /**
     * Grid adapter for the plain multi-image layout. Each cell loads its image URL with the
     * loader's default options, and getItem returns the position rather than the entity.
     */
    static class ImageGridAdapter extends BaseAdapter {

        private List<ImageEntity> images;
        private Context context;

        public ImageGridAdapter(List<ImageEntity> images, Context context) {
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
            GridImageHolder holder;
            if (convertView == null) {
                // Cells are inflated without a parent and their holder is kept in the view tag for
                // reuse.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_feed_grid_image, null);
                holder = new GridImageHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.image_grid);
                convertView.setTag(holder);
            } else {
                holder = (GridImageHolder) convertView.getTag();
            }
            ImageLoader.getInstance().displayImage(images.get(position).getUrl(), holder.image);

            return convertView;
        }
    }

    /**
     * All views of one list row plus the entry bound to it. The class is static, so it cannot
     * reach the fragment implicitly. getView gives it the feeds list, the handler and, for regular
     * posts, the activity and fragment, and appendComment and updateLike use those.
     */
    static class FeedViewHolder {
        private View auctionContainer;
        private View feedsContainer;
        private View auctionHead;
        private ImageView auctionHeaderPhoto;
        private ImageView auctionVPhoto;
        private TextView auctionName;
        private TextView auctionRole;
        private ImageView auctionMember;
        private TextView auctionViewNumber;
        private TextView auctionNumber;
        private TextView auctionTitle;
        private GridView auctionImages;
        private TextView auctionNobody;
        private TextView auctionTop;
        private TextView auctionEarn;
        private TextView auctionMaxPrice;
        private TextView auctionPublish;

        /**
         * Banner texts for the number of running auctions and the time line. Only the banner
         * ticker writes them.
         */
        private TextView auctionNum;
        private TextView auctionTime;

        private ImageView auctionHeaderPhoto2;
        private View auctionPeople;
        private LinearLayout auctionTags;
        private View dividerView;

        private View feedsContent;
        private View privateAlbumContainer;
        private View cameraSetContainer;
        private View dynamicContainer;

        private View photoContainer;
        private GridViewInScroller photoGrid;
        private ImageView cameraSetPhoto;
        private ImageView privateAlbumPhoto;
        private ImageView privateAlbumIcon;
        private ImageView dynamicPhoto;
        private TextView cameraSetName;
        private TextView cameraSetPrice;
        private TextView cameraSetType;
        private TextView privateAlbumTime;
        private TextView privateAlbumPay;
        private TextView shopBugNum;
        private TextView privateAlbumTitle;
        private TextView privateAlbumName;
        private TextView privateAlbumPhotoNum;
        private TextView dynamicTitle;

        private ImageView auctionBanner;

        private ImageView headPhoto;

        private ImageView vPhoto;
        private ImageView photo;
        private ImageView member;
        private TextView name;
        private TextView role;
        private TextView region;
        private TextView interval;
        private TextView title;
        private TextView likeView;
        private TextView rewardView;
        private TextView commentView;
        private LinearLayout likeAvatarsContainer;
        private RelativeLayout specContainer;
        private LinearLayout commentContainer;
        private Activity activity;
        private AbstractFeedsFragment fragment;
        private LinearLayout menuContainer;
        private ProgressBar progressBar;
        private ImageView menuImage;
        private TextView distanceView;
        private Feeds feed;
        private FrameLayout mokaViewContainer;

        private ImageView videoIcon;
        private VideoView videoView;
        private List<Feeds> feedsList;
        private ProgressBar progressBuffer;
        private TextView rewardNum;
        private Handler handler = new Handler();
        /**
         * Per-row ticker. It does work and reposts itself only while the bound entry is a banner
         * or an auction. For any other type it returns without reposting, so after a rebind to a
         * regular post the ticking stops on its own.
         */
        private Runnable tickRunnable = new Runnable() {
            @Override
            public void run() {

                if ("-100".equals(feed.getType())
                        || "15".equals(feed.getType())) {
                    if ("-100".equals(feed.getType())) {
                        // Banner case: counts auctions whose current time lies between start and
                        // end, inclusive, and records the earliest start and latest end among
                        // them. currentTime ends up holding the timestamp of the last auction
                        // entry scanned. For example, running auctions 100–500 and 200–900 at
                        // current 300 give count 2, start 100 and end 900.
                        long startTime, endTime, currentTime = 0;
                        int count = 0;
                        long minStartTime = Long.MAX_VALUE;
                        long maxEndTime = Long.MIN_VALUE;
                        for (Feeds feeds : feedsList) {
                            if (feeds.getType().equals("15")) {
                                startTime = Long.valueOf(feeds.getFeedInfo().getStart_time());
                                endTime = Long.valueOf(feeds.getFeedInfo().getEnd_time());
                                currentTime = Long.valueOf(feeds.getFeedInfo().getCurrentTimestamp());
                                if (currentTime >= startTime && currentTime <= endTime) {
                                    count++;
                                    if (startTime < minStartTime)
                                        minStartTime = startTime;
                                    if (endTime > maxEndTime)
                                        maxEndTime = endTime;
                                }
                            }
                        }
                        // With no running auction every value is set to 0, so the code below finds
                        // 0 time left and shows the ended text.
                        if (count == 0) {
                            minStartTime = 0;
                            maxEndTime = 0;
                            currentTime = 0;
                        }
                        auctionNum.setText(count + "个竞拍进行中");
                        // In the example above, the start 100 is not after 300, so the time left
                        // is 900 − 300 = 600 and the running text shows with 600 formatted.
                        if (minStartTime > currentTime)
                            auctionTime.setText("即将开始：" + TimeUtils.formatDurationMillis(minStartTime - currentTime));
                        else {
                            long left = maxEndTime - currentTime;
                            if (left <= 0)
                                auctionTime.setText("竞拍结束");
                            else
                                auctionTime.setText("正在竞拍：" + TimeUtils.formatDurationMillis(left));
                        }
                    }
                    else {
                        // Auction row: before the start the button shows the not-started text; at
                        // or after the end it shows the ended text; in both cases the tag is null
                        // so onClick ignores it. In between, the tag holds the entry and bidding
                        // is offered. For example, start 100 and end 200 allow bids at 150 but not
                        // at 200.
                        long startTime = Long.valueOf(feed.getFeedInfo().getStart_time());
                        long endTime = Long.valueOf(feed.getFeedInfo().getEnd_time());
                        long currentTime = Long.valueOf(feed.getFeedInfo().getCurrentTimestamp());
                        if (startTime > currentTime) {
                            long left = startTime - currentTime;
                            auctionPublish.setTag(null);
                            auctionPublish.setText("即将开始");
                            auctionPublish.setBackgroundResource(R.drawable.bg_round11);
                        } else {
                            long left = endTime - currentTime;
                            if (left <= 0) {
                                auctionPublish.setTag(null);
                                auctionPublish.setText("竞拍结束");
                                auctionPublish.setBackgroundResource(R.drawable.bg_round11);
                            } else {
                                auctionPublish.setTag(feed);
                                auctionPublish.setText("我要竞拍");
                                auctionPublish.setBackgroundResource(R.drawable.bg_round2);
                            }
                        }
                    }

                    // Reposting on the shared handler keeps the banner and auction texts updated
                    // each second until getView removes it or onDestroyView clears the handler.
                    handler.postDelayed(this, 1000);
                }
            }
        };

        /**
         * Finds every row view once and stores the holder as the row's tag. getView and
         * onItemClick read it back from that tag.
         */
        public static FeedViewHolder bind(View view) {
            FeedViewHolder holder = new FeedViewHolder();
            holder.auctionContainer = view.findViewById(R.id.ll_auction_container);
            holder.feedsContainer = view.findViewById(R.id.ll_feeds_container);
            holder.auctionHead = view.findViewById(R.id.rl_auctoin_head);
            holder.auctionHeaderPhoto = (ImageView) view.findViewById(R.id.iv_auction_header_photo);
            holder.auctionVPhoto = (ImageView) view.findViewById(R.id.iv_auction_v_photo);
            holder.auctionName = (TextView) view.findViewById(R.id.tv_auction_name);
            holder.auctionRole = (TextView) view.findViewById(R.id.tv_auction_role);
            holder.auctionMember = (ImageView) view.findViewById(R.id.tv_auction_member);
            holder.auctionNumber = (TextView) view.findViewById(R.id.tv_auction_number);
            holder.auctionViewNumber = (TextView) view.findViewById(R.id.tv_auction_viewnumber);
            holder.auctionTitle = (TextView) view.findViewById(R.id.tv_auction_title);
            holder.auctionMaxPrice = (TextView) view.findViewById(R.id.tv_auction_maxprice);
            holder.auctionEarn = (TextView) view.findViewById(R.id.tv_auction_earn);
            holder.auctionTop = (TextView) view.findViewById(R.id.tv_auction_top);
            holder.auctionNobody = (TextView) view.findViewById(R.id.tv_auction_nobody);
            holder.auctionHeaderPhoto2 = (ImageView) view.findViewById(R.id.iv_auction_header_photo2);
            holder.auctionPeople = view.findViewById(R.id.rl_auction_people);
            holder.auctionPublish = (TextView) view.findViewById(R.id.tv_auction_publish);
            holder.dividerView = view.findViewById(R.id.vi_dividerHeight);
            holder.auctionBanner = (ImageView) view.findViewById(R.id.iv_auctoin_bannar);


            holder.auctionNum = (TextView) view.findViewById(R.id.tv_auction_num);
            holder.auctionTime = (TextView) view.findViewById(R.id.tv_auction_time);
            holder.auctionImages = (GridView) view.findViewById(R.id.gv_auction_imgs);
            holder.auctionTags = (LinearLayout) view.findViewById(R.id.ll_auction_tags);

            holder.headPhoto = (ImageView) view.findViewById(R.id.iv_header_photo);
            holder.menuContainer = (LinearLayout) view.findViewById(R.id.iv_menu);
            holder.vPhoto = (ImageView) view.findViewById(R.id.iv_v_photo);
            holder.photo = (ImageView) view.findViewById(R.id.iv_photo);
            holder.name = (TextView) view.findViewById(R.id.tv_name);
            holder.role = (TextView) view.findViewById(R.id.tv_role);
            holder.member = (ImageView) view.findViewById(R.id.member);
            holder.region = (TextView) view.findViewById(R.id.tv_region);
            holder.interval = (TextView) view.findViewById(R.id.tv_interval);
            holder.title = (TextView) view.findViewById(R.id.tv_title);
            holder.likeView = (TextView) view.findViewById(R.id.tv_like);
            holder.rewardView = (TextView) view.findViewById(R.id.tv_reward);
            holder.commentView = (TextView) view.findViewById(R.id.tv_comment);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.pb_progressbar);
            holder.menuImage = (ImageView) view.findViewById(R.id.im_menu);

            holder.videoIcon = (ImageView) view.findViewById(R.id.im_video_icon);
            holder.videoView = (VideoView) view.findViewById(R.id.sf_video);
            holder.progressBuffer = (ProgressBar) view.findViewById(R.id.progress_buffer);
            holder.rewardNum = (TextView) view.findViewById(R.id.reward_num);

            holder.likeAvatarsContainer = (LinearLayout) view.findViewById(R.id.ll_like_header_photo_container);
            holder.specContainer = (RelativeLayout) view.findViewById(R.id.rl_spec_container);
            holder.commentContainer = (LinearLayout) view.findViewById(R.id.ll_comment_container);
            holder.distanceView = (TextView) view.findViewById(R.id.tv_distence);
            holder.feedsContent = view.findViewById(R.id.ll_feeds_content);
            holder.privateAlbumContainer = view.findViewById(R.id.ll_private_album_container);
            holder.cameraSetContainer = view.findViewById(R.id.ll_cameraset_container);
            holder.dynamicContainer = view.findViewById(R.id.ll_dynamic_container);

            holder.photoContainer = view.findViewById(R.id.rl_photo_container);
            holder.photoGrid = (GridViewInScroller) view.findViewById(R.id.grid_view);

            holder.privateAlbumPhoto = (ImageView) view.findViewById(R.id.iv_private_album_photo);
            holder.privateAlbumIcon = (ImageView) view.findViewById(R.id.iv_private_album_icon);
            holder.privateAlbumTime = (TextView) view.findViewById(R.id.tv_private_album_time);
            holder.privateAlbumPay = (TextView) view.findViewById(R.id.tv_private_album_pay);
            holder.privateAlbumTitle = (TextView) view.findViewById(R.id.tv_private_album_title);
            holder.privateAlbumName = (TextView) view.findViewById(R.id.tv_private_album_name);
            holder.privateAlbumPhotoNum = (TextView) view.findViewById(R.id.tv_private_album_photo_num);

            holder.cameraSetPhoto = (ImageView) view.findViewById(R.id.iv_cameraset_photo);
            holder.cameraSetType = (TextView) view.findViewById(R.id.tv_cameraset_type);
            holder.cameraSetPrice = (TextView) view.findViewById(R.id.tv_cameraset_price);
            holder.cameraSetName = (TextView) view.findViewById(R.id.tv_cameraset_name);
            holder.shopBugNum = (TextView) view.findViewById(R.id.shop_bug_num);

            holder.dynamicPhoto = (ImageView) view.findViewById(R.id.iv_dynamic_photo);
            holder.dynamicTitle = (TextView) view.findViewById(R.id.tv_dynamic_title);

            holder.mokaViewContainer = (FrameLayout) view
                    .findViewById(R.id.ll_mokaView);

            view.setTag(holder);
            return holder;
        }

        /**
         * Puts a new comment at the front of the entry's list, creating the list if needed, and
         * sets the comment count to the list's new size. The row's comments are then redrawn with
         * showComments and made visible.
         */
        private void appendComment(FeedComments comment) {
            if (feed.getFeedInfo().getCommentList() == null) {
                feed.getFeedInfo().setCommentList(
                        new ArrayList<FeedComments>());
            }
            feed.getFeedInfo().getCommentList().add(0, comment);
            feed.getFeedInfo().setCommentscount(
                    String.valueOf(feed.getFeedInfo().getCommentList().size()));
            showComments(activity, commentContainer, feed.getFeedInfo()
                    .getCommentList(), Integer.parseInt(feed
                    .getFeedInfo().getCommentscount()), feed.getFeedInfo().getId(), feed.getFeedInfo().getFeedType());

            this.commentContainer.setVisibility(View.VISIBLE);

        }

        /**
         * Updates the stored like state and the row. Type "1" puts the logged-in user at the
         * front, raises the count by one (an empty count becomes "1") and marks the entry liked.
         * Type "2" removes the first user with the logged-in id, lowers the count by one (an empty
         * count becomes "0") and unmarks it. For example, "7" becomes "8" on a like.
         */
        private void updateLike(String likeType) {
            if (feed.getFeedInfo().getLikeUsers() == null) {
                feed.getFeedInfo().setLikeUsers(
                        new ArrayList<User>());
            }

            if ("1".equals(likeType)) {
                feed.getFeedInfo().getLikeUsers()
                        .add(0, MoKaApplication.getInstance().getLoginUser());
                if (TextUtils.isEmpty(feed.getFeedInfo().getLikecount())) {
                    feed.getFeedInfo().setLikecount("1");
                } else {
                    feed.getFeedInfo().setLikecount(
                            String.valueOf(Integer.valueOf(feed.getFeedInfo()
                                    .getLikecount()) + 1));
                }
                feed.getFeedInfo().setLike(true);
            } else if ("2".equals(likeType)) {
                User removedUser = null;
                for (User user : feed.getFeedInfo().getLikeUsers()) {
                    if (user.getId().equals(MoKaApplication.getInstance().getLoginUser().getId())) {
                        removedUser = user;
                        break;
                    }
                }
                if (removedUser != null) {
                    feed.getFeedInfo().getLikeUsers()
                            .remove(removedUser);
                }
                if (TextUtils.isEmpty(feed.getFeedInfo().getLikecount())) {
                    feed.getFeedInfo().setLikecount("0");
                } else {
                    feed.getFeedInfo().setLikecount(
                            String.valueOf(Integer.valueOf(feed.getFeedInfo()
                                    .getLikecount()) - 1));
                }
                feed.getFeedInfo().setLike(false);
            }
            // After the model change, the like button's icon and color and the avatar strip are
            // redrawn. The strip is hidden when no likers remain.
            fragment.bindLikeState(feed.getFeedInfo(), likeView,
                    true);
            if (feed.getFeedInfo().getLikeUsers().size() > 0) {
                AbstractFeedsFragment.showLikeAvatars(activity,
                        likeAvatarsContainer, feed.getFeedInfo().getLikeUsers(), feed.getFeedInfo().getLikecount());
                likeAvatarsContainer.setVisibility(View.VISIBLE);
            } else {
                likeAvatarsContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Receives comment broadcasts carrying a FeedComments. It appends the comment to the first
     * visible holder whose key equals the comment's object id. A missing comment extra is ignored.
     */
    class CommentChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.melnetro.app.modelcard.MOKA_PHOTO_INFO_COMMENTS_CHANGE"
                    .equals(intent.getAction())) {
                FeedComments comment = (FeedComments) intent
                        .getSerializableExtra("com.melnetro.app.modelcard.MOKA_PHOTO_INFO_COMMENTS_CHANGE_COMMENT");
                if (comment == null) {
                    return;
                }
                for (Entry<String, FeedViewHolder> entry : holdersById
                        .entrySet()) {
                    if (comment.getObject_id().equals(entry.getKey())
                            && entry.getValue() != null) {
                        entry.getValue().appendComment(comment);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Receives like broadcasts like the ones likeFeed and unlikeFeed send. It passes the change
     * type to the holder registered under the broadcast id, stopping at the first match.
     */
    class LikeChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if ("com.melnetro.app.modelcard.MOKA_PHOTO_INFO_LIKE_CHANGE"
                    .equals(intent.getAction())) {
                String likeType = intent
                        .getStringExtra("com.melnetro.app.modelcard.MOKA_PHOTO_INFO_LIKE_CHANGE_TYPE");
                String id = intent
                        .getStringExtra("com.melnetro.app.modelcard.MOKA_PHOTO_INFO_LIKE_CHANGE_ID");
                for (Entry<String, FeedViewHolder> entry : holdersById
                        .entrySet()) {
                    if (id.equals(entry.getKey())
                            && entry.getValue() != null) {
                        entry.getValue().updateLike(likeType);
                        break;
                    }
                }

            }
        }
    }

    /**
     * Reloads the first page when a login or logout broadcast arrives, but only while the fragment
     * is attached and its activity is not finishing.
     */
    class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getActivity() == null || getActivity().isFinishing()
                    || !isAdded()) {
                return;
            }
            if (context != null && intent != null
                    && ("com.melnetro.app.modelcard.USER_LOGIN".equals(intent
                    .getAction()) ||
                    "com.melnetro.app.modelcard.USER_LOGOUT".equals(intent
                            .getAction()))) {
                loadFeeds(false);
            }
        }

    }

    /**
     * Adapter for an auction card's image grid. It keeps at most four photos, resizes the grid
     * height to fit them and marks the first cell with a play icon when the auction has a video.
     */
    class AuctionImageAdapter extends BaseAdapter {
        private List<Photo> photos;
        private FeedInfo feedInfo;
        private final LayoutInflater inflater;
        private GridView gridView;

        public AuctionImageAdapter(Context context, GridView gridView) {
            this.inflater = LayoutInflater.from(context);
            this.gridView = gridView;
        }

        /**
         * Copies at most the first four image entries into a new list. A null image list leaves
         * the grid empty.
         */
        public void setFeedInfo(FeedInfo feedInfo) {
            this.feedInfo = feedInfo;
            photos = new ArrayList<>();
            if (feedInfo.getImg_urls() != null) {
                for (int i = 0; i < feedInfo.getImg_urls().size() && i < 4; i++) {
                    photos.add(feedInfo.getImg_urls().get(i));
                }
            }
        }

        /**
         * Counting also sets the grid height to the number of four-wide rows times 90dp. For
         * example, 3 photos need 1 row and 90dp, and 0 photos give height 0. The cast requires the
         * grid's layout parameters to be LinearLayout ones.
         */
        @Override
        public int getCount() {
            LayoutParams lParams = (LayoutParams) gridView.getLayoutParams();
            lParams.height = ((photos.size() % 4) != 0 ? (photos.size() / 4 + 1) : photos.size() / 4)
                    * DensityUtil2.dip2px(getActivity(), 90);
            gridView.setLayoutParams(lParams);
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Photo photo = photos.get(position);

            AuctionImageHolder holder;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.auction_img_item, parent, false);

                holder = AuctionImageHolder.create(convertView);

            } else {
                holder = (AuctionImageHolder) convertView.getTag();
                // A recycled cell's old bitmap is cleared before loading, so it does not show
                // while the new image arrives.
                holder.image.setImageBitmap(null);
                holder.image.destroyDrawingCache();
            }

            ImageLoader.getInstance().displayImage(photo.getUrl(), holder.image,
                    GlobalModel.getInst().mDefaultMiddleDisplayOptions);
            // The play icon appears only on cell 0, and only when the video URL is not blank after
            // trimming.
            if (feedInfo.getVideo_url() != null && feedInfo.getVideo_url().trim().length() > 0 && position == 0) {
                holder.playIcon.setVisibility(View.VISIBLE);
            } else {
                holder.playIcon.setVisibility(View.GONE);
            }

            return convertView;
        }

    }

    /**
     * Image and play-icon views of one auction grid cell, stored on the cell's tag by create.
     */
    private static class AuctionImageHolder {

        private ImageView image;
        private ImageView playIcon;

        public static AuctionImageHolder create(View view) {
            AuctionImageHolder holder = new AuctionImageHolder();
            holder.image = (ImageView) view.findViewById(R.id.iv_auction_img);
            holder.playIcon = (ImageView) view.findViewById(R.id.iv_auctoin_play);
            view.setTag(holder);
            return holder;
        }

    }

    /**
     * Hides the ProgressBar stored in a view's tag, as the photo load listener in getView does.
     */
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (view.getTag() != null) {
            ((ProgressBar) view.getTag()).setVisibility(View.GONE);
        }
    }

    /**
     * The method that drives the animation
     */
    private void flyToTarget(final View image, final int[] location) {

        // Each flight gets a fresh overlay on the decor view, so margins given in window
        // coordinates place the image exactly where the big gift image sits.
        overlayLayout = null;
        overlayLayout = createOverlay();
        overlayLayout.addView(image);
        View v = positionView(image, location);

        int[] coordinates = new int[2];
        rewardCountView.getLocationInWindow(coordinates);

        // The offsets aim at the count view's window position, lifted by its height. For example,
        // a start at (300, 400) and a target at (600, 1200) that is 40 tall give deltaX 300 and
        // deltaY 760.
        int deltaX = coordinates[0] - location[0];
        int deltaY = coordinates[1] - rewardCountView.getHeight() - location[1];

        // The horizontal move is linear and the vertical move speeds up. Played together, they
        // make the image travel along a curve.
        TranslateAnimation anim = new TranslateAnimation(0, deltaX, 0, 0);

        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(0);
        anim.setFillAfter(true);

        TranslateAnimation toptobottom = new TranslateAnimation(0, 0, 0, deltaY);

        toptobottom.setInterpolator(new AccelerateInterpolator());
        toptobottom.setRepeatCount(0);
        anim.setFillAfter(true);

        // The set is not shared-interpolator, so each part keeps its own interpolator. The 1000 ms
        // duration applies to both parts.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(toptobottom);
        set.addAnimation(anim);

        set.setDuration(1000);
        v.startAnimation(set);

        set.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                image.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // When the flight ends the overlay is removed, the big image hidden and list pulling
            // unlocked. Any exception from the "+1" step is swallowed so that cleanup stays done.
            @Override
            public void onAnimationEnd(Animation animation) {
                image.setVisibility(View.GONE);
                removeOverlay(image);
                rewardBigImage.setVisibility(View.GONE);
                feedsList.unlockPull();
                try {
                    showRewardIncrement();
                } catch (Exception e) {

                }
            }
        });

    }

    /**
     * This method creates an overlay for the animation.
     */
    private ViewGroup createOverlay() {
        // Adds a full-size transparent LinearLayout to the activity's decor view and returns it.
        // If the fragment has no activity it returns null.
        ViewGroup viewGroup;
        if (getActivity() == null) {
            viewGroup = null;
        } else {
            viewGroup = (ViewGroup) getActivity().getWindow().getDecorView();
            LinearLayout linearLayout = new LinearLayout(getActivity());
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT));
            linearLayout.setId(Integer.MAX_VALUE);
            linearLayout.setBackgroundResource(android.R.color.transparent);
            viewGroup.addView(linearLayout);
            viewGroup = linearLayout;
        }
        return viewGroup;
    }

    /**
     * This method places view on screen.
     */
    private View positionView(View v, int[] loc) {
        // Places the view by its left and top margins inside the overlay LinearLayout, using the
        // given window coordinates.
        int leftMargin = loc[0];
        int topMargin = loc[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = leftMargin;
        lp.topMargin = topMargin;
        v.setLayoutParams(lp);
        return v;
    }

    /**
     * Removes the overlay that holds the child from its parent. The removal runs in a posted
     * Runnable, after the animation callback that called this has returned.
     */
    private void removeOverlay(View child) {
        final View overlay = (View) child.getParent();
        overlay.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup decor = (ViewGroup) overlay.getParent();
                if (decor != null) {
                    decor.removeView(overlay);
                }
            }
        });
    }

    /**
     * This is used to increase the reward count by 1
     */
    private void showRewardIncrement() {
        // Raises a "+1" from the reward count's position, 500 ms upward by the count's height plus
        // the text's height. When it ends it reads n from "(n)", writes "(n+1)" and stores n+1 as
        // the pending entry's goods count. For example, "(4)" becomes "(5)" and "5", so the next
        // bind shows the same number.
        if (rewardCountView != null) {
            int[] coordinates = new int[2];
            rewardCountView.getLocationInWindow(coordinates);

            final TextView text = new TextView(getActivity());
            text.setText("+1");
            text.setTextColor(Color.parseColor("#f45460"));

            overlayLayout = null;
            overlayLayout = createOverlay();
            overlayLayout.addView(text);
            View v = positionView(text, coordinates);

            int deltaX = 0;
            int deltaY = -(rewardCountView.getHeight() + text.getHeight());

            TranslateAnimation anim = new TranslateAnimation(0, deltaX, 0, 0);

            anim.setInterpolator(new LinearInterpolator());
            anim.setRepeatCount(0);
            anim.setFillAfter(true);

            TranslateAnimation toptobottom = new TranslateAnimation(0, 0, 0,
                    deltaY);

            toptobottom.setInterpolator(new AccelerateInterpolator());
            toptobottom.setRepeatCount(0);
            anim.setFillAfter(true);

            AnimationSet set = new AnimationSet(false);
            set.setFillAfter(false);
            set.addAnimation(toptobottom);
            set.addAnimation(anim);

            set.setDuration(500);
            v.startAnimation(set);

            set.setAnimationListener(new AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    text.setVisibility(View.GONE);
                    removeOverlay(text);
                    String t = rewardCountView.getText().toString().trim();
                    int count = Integer.parseInt(t.substring(1, t.length() - 1));
                    count++;
                    rewardCountView.setText("(" + count + ")");
                    // Storing the count on the FeedInfo keeps the new value when the row is later
                    // rebound from the feeds list.
                    pendingHolder.feed.getFeedInfo().setGoodsCount("" + count);
                }
            });
        }
    }


    /**
     * Builds the bid dialog on first use, with full screen width and this fragment handling its
     * buttons. Each time it opens it clears the field and shows the minimum as a hint: the initial
     * price when there is no previous price, otherwise the last price, plus the step. For example,
     * initial 50, last 0 and step 10 give 60.0.
     */
    private void showBidDialog(Feeds feeds) {
        if (attendDialog == null) {
            attendDialog = new Dialog(getActivity(), R.style.TransparentDialogStyle);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_auction_attend, null);
            view.findViewById(R.id.tv_auction_cancel).setOnClickListener(this);
            view.findViewById(R.id.tv_auction_ok).setOnClickListener(this);
            priceInput = (EditText) view.findViewById(R.id.et_auction_pay);
            attendDialog.setContentView(view);
            attendDialog.setCanceledOnTouchOutside(true);
            attendDialog.setCancelable(true);
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = attendDialog.getWindow().getAttributes();
            lp.width = display.getWidth(); // 设置宽度
            attendDialog.getWindow().setAttributes(lp);
        }
        if (!attendDialog.isShowing()) {
            priceInput.setText("");
            double standard = 0;
            if (Double.valueOf(feeds.getFeedInfo().getLast_price()) <= 0) {
                standard = Double.valueOf(feeds.getFeedInfo().getInitial_price())
                        + Double.valueOf(feeds.getFeedInfo().getUp_range());
            } else {
                standard = Double.valueOf(feeds.getFeedInfo().getLast_price())
                        + Double.valueOf(feeds.getFeedInfo().getUp_range());
            }

            priceInput.setHint("当前最低出价需" + standard + "金币");
            // Storing the entry on the field's tag is how the OK handler in onClick finds the
            // auction and its prices.
            priceInput.setTag(feeds);
            attendDialog.show();
        }
    }

    private void dismissBidDialog() {
        if (attendDialog != null && attendDialog.isShowing()) {
            attendDialog.dismiss();
        }
    }

    /**
     * Builds the rules tip dialog on first use at 80% of the screen width, and clears the
     * application's tip flag at that moment. While the flag stays clear, later publish taps in
     * onClick go straight to the bid dialog.
     */
    private void showAuctionTip() {
        if (tipDialog == null) {
            tipDialog = new Dialog(getActivity(), R.style.TransparentDialogStyle);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.auction_tip, null);
            view.findViewById(R.id.btn_auction_tip).setOnClickListener(this);
            tipDialog.setContentView(view);
            tipDialog.setCanceledOnTouchOutside(true);
            tipDialog.setCancelable(true);
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = tipDialog.getWindow().getAttributes();
            lp.width = (int) (display.getWidth() * 0.8); // 设置宽度
            tipDialog.getWindow().setAttributes(lp);
            MoKaApplication.getInstance().setAuctionPublishTipShown(false);
        }
        if (!tipDialog.isShowing()) {
            tipDialog.show();
        }
    }

    private void dismissAuctionTip() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    /**
     * Runs after a gift is sent from the gift dialog. Feed types "6" and "11" also send a reward
     * message naming the gift. Then the big gift image is loaded at its own size; once it loads, a
     * copy a tenth of the screen wide is loaded and flown to the count. Any exception is caught
     * and printed.
     */
    private GiftRewardDialog.RewardListener giftListener = new GiftRewardDialog.RewardListener() {

        @Override
        public void onRewardSent(final VirtualGift gift) {
            try {
                if (pendingHolder.feed.getFeedInfo().getFeedType().equals("6")) {
                    RewardMessageSender.sendRewardMessage(pendingHolder.feed.getUser().getId(),
                            pendingHolder.feed.getId(), gift.getVgoods_name(), "2");
                } else if (pendingHolder.feed.getFeedInfo().getFeedType().equals("11")) {
                    RewardMessageSender.sendRewardMessage(pendingHolder.feed.getUser().getId(),
                            pendingHolder.feed.getId(), gift.getVgoods_name(), "1");
                }
                // The old bitmap is cleared before the view is shown, so a previous gift never
                // appears while the new one loads.
                rewardBigImage.setImageBitmap(null);
                rewardBigImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(
                        gift.getVgoods_img() + "@"
                                + rewardBigImage.getWidth() + "w_"
                                + rewardBigImage.getHeight() + "h_1o.png",
                        rewardBigImage, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri,
                                                          View view, Bitmap loadedImage) {
                                if (AbstractFeedsFragment.this == null
                                        || getActivity() == null) {
                                    return;
                                }
                                flyImage = new ImageView(getActivity());
                                ImageLoader.getInstance().displayImage(
                                        gift.getVgoods_img()
                                                + "@"
                                                + MoKaApplication.getInstance().screenWidth
                                                / 10
                                                + "w_"
                                                + MoKaApplication.getInstance().screenWidth
                                                / 10 + "h_1o.png", flyImage,
                                        new SimpleImageLoadingListener() {
                                            @Override
                                            public void onLoadingComplete(
                                                    String imageUri,
                                                    View view, Bitmap loadedImage) {
                                                // The flight starts from the big image's window
                                                // position. Pulling is then locked, and
                                                // flyToTarget's end callback unlocks it.
                                                int[] coordinate = new int[2];
                                                rewardBigImage.getLocationInWindow(coordinate);
                                                flyToTarget(flyImage, coordinate);
                                                feedsList.lockPull();

                                            }

                                            @Override
                                            public void onLoadingFailed(
                                                    String imageUri, View view,
                                                    FailReason failReason) {
                                                // If the small copy fails to load there is no
                                                // flight, and the big image is made invisible.
                                                rewardBigImage
                                                        .setVisibility(View.INVISIBLE);
                                            }

                                        });
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    };

}
