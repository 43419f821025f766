/*
 * Plays one feed video on a portrait screen. The launching Intent supplies the FeedInfo, a resume
 * offset, the owner id and a feed flag. onCreate binds the views and then builds a VideoPlayer
 * whose listener drives the UI: when the surface is ready it plays the local file if there is one,
 * otherwise the remote URL; buffering shows or hides the spinner; duration and progress callbacks
 * fill the m:ss labels. The prepared flag, set in onPrepared, gates every seek and pause. A menu
 * offers sharing, deletion for the owner or reporting for others, and a successful delete can hand
 * the FeedInfo back to the caller.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.demo.utils.QQShareUtil;
import cn.sharesdk.demo.utils.SinaWeiboShareUtil;
import cn.sharesdk.demo.utils.WXShareUtil;
import cn.sharesdk.framework.Platform;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.constants.ShareUrls;
import com.melnetro.app.modelcard.model.UserModel;
import com.melnetro.app.modelcard.model.entity.FeedInfo;
import com.melnetro.app.modelcard.model.entity.VirtualGift;
import com.melnetro.app.modelcard.request.VideoDeleteRequest;
import com.melnetro.app.modelcard.util.GiftRewardDialog;
import com.melnetro.app.modelcard.util.StringUtils;
import com.melnetro.app.modelcard.util.videoutils.VideoPlayer;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.uicomp.dialog.MenuDialog;

/**
 * The activity is the click handler for the back, more, pause, replay and reward views.
 */
public class VideoPlayerActivity extends BaseActivity implements View.OnClickListener {
    private SurfaceView surfaceView;
    private VideoPlayer player;
    private ImageView pauseButton;
    private SeekBar seekBar;

    /**
     * Set only by the pause button, so resume can only follow a pause the user made.
     */
    private boolean paused;
    /**
     * Copied from onPrepared; until it is true, duration reads, seeks and pausing are skipped.
     */
    private boolean prepared;
    /**
     * Set by the hardware back key so that a play error raised while leaving creates no new toast.
     */
    private boolean exiting;

    private String videoUrl;
    private TextView totalTimeView;
    private TextView nowTimeView;
    /**
     * Resume offset handed to MediaPlayer.seekTo, so it is in milliseconds; it is 0 when the extra
     * is absent.
     */
    private int playedTime;
    private FeedInfo feedInfo;
    private String videoUserId;
    private MenuDialog moreDialog;
    /**
     * Defaults to false, and createIntent sets it to true; after a delete, the result Intent with
     * the FeedInfo is set only when this is false.
     */
    private boolean isFeed;
    private View playOverView;
    private ProgressBar loadingBar;
    /**
     * Cached so that repeated play errors reuse a single Toast.
     */
    private Toast toast;
    private ImageView rewardBigIcon;

    VideoPlayer.PlayerListener playerListener = new VideoPlayer.PlayerListener() {
        @Override
        public void onSurfaceReady() {
            playOverView.setVisibility(View.GONE);
            loadingBar.setVisibility(View.GONE);
            // A non-empty local path always wins over the remote URL.
            if (StringUtils.isNonEmpty(feedInfo.getLocalPath())) {
                player.play(feedInfo.getLocalPath());
            } else {
                player.play(feedInfo.getUrl());
            }
            // The resume seek runs only if prepared is already true when the surface becomes
            // ready; a playedTime of 0 never seeks.
            if (playedTime > 0 && prepared) {
                player.mediaPlayer.seekTo(playedTime);
            }
        }

        @Override
        public void onCompletion() {
            playOverView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onBufferingStart() {
            loadingBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onBufferingEnd() {
            loadingBar.setVisibility(View.GONE);
        }

        @Override
        public void onPrepared(boolean isPrepared) {
            // The duration is in milliseconds, e.g. 125000 gives 125 s, minutes "2", seconds 5
            // padded to "05", shown as "2:05"; minutes do not wrap, so 3725000 shows "62:05".
            int totalTime = player.mediaPlayer.getDuration();
            prepared = isPrepared;
            int time = totalTime / 1000 % 60;
            String allTimeString = totalTime / 1000 / 60 + "";
            String lastTimeString = time < 10 ? "0" + time : time + "";
            totalTimeView.setText(allTimeString + ":" + lastTimeString);
        }

        @Override
        public void onProgress(int position) {
            // Same formatting as the duration: position 61500 gives 61 s and shows "1:01".
            int currentTime = position;
            String nowTime = currentTime / 1000 / 60 + "";
            int num = currentTime / 1000 % 60;
            String secondsElapsed = num < 10 ? "0" + num : num + "";
            nowTimeView.setText(nowTime + ":" + secondsElapsed);
        }

        @Override
        public void onVideoInvalid() {
            Toast.makeText(VideoPlayerActivity.this, "视频无效", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onPlayError() {
            // No toast is created while the user is leaving the player
            if (toast == null && !exiting) {
                toast = Toast.makeText(VideoPlayerActivity.this, "播放失败", Toast.LENGTH_SHORT);
            }
            if (toast != null) {
                toast.show();
            }
            // The activity finishes on any play error, whether or not a toast was shown.
            finish();
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_videoplayer);
        // The FeedInfo must be present: initViews calls feedInfo.getUid() without a null check.
        feedInfo = (FeedInfo) getIntent().getSerializableExtra("feedinfo");
        playedTime = getIntent().getIntExtra("playedtime", 0);
        videoUserId = getIntent().getStringExtra("videouserid");
        isFeed = getIntent().getBooleanExtra("isfeed", false);
        initViews();
        // initPlayer runs after initViews because the player is built from the surfaceView and
        // seekBar found there.
        initPlayer();
    }

    private void initPlayer() {
        videoUrl = feedInfo.getUrl();
        // Only the remote URL is checked, even when playback would use the local path.
        if (TextUtils.isEmpty(videoUrl)) {
            Toast.makeText(this, "视频路径无效", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // When the URL was empty this line is never reached, so player stays null while the
        // activity finishes.
        player = new VideoPlayer(surfaceView, seekBar, playerListener);
    }

    private void initViews() {
        loadingBar = (ProgressBar) findViewById(R.id.pb_wait);
        nowTimeView = (TextView) findViewById(R.id.tv_now_time);
        totalTimeView = (TextView) findViewById(R.id.tv_total_time);
        seekBar = (SeekBar) findViewById(R.id.skbProgress);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView1);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_more).setOnClickListener(this);
        pauseButton = (ImageView) findViewById(R.id.iv_pause);
        pauseButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekBarListener());
        playOverView = findViewById(R.id.ll_play_over_view);
        findViewById(R.id.tv_reward).setOnClickListener(this);
        // Reward is hidden when the viewer owns the video.
        if (UserModel.isMyself(feedInfo.getUid())) {
            findViewById(R.id.tv_reward).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tv_reward).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.tv_replay).setOnClickListener(this);
        rewardBigIcon = (ImageView) findViewById(R.id.iv_reward_big);
    }

    class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        /**
         * Last target in milliseconds; it is kept until the finger lifts and is only updated while
         * prepared.
         */
        int seekPosition;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (seekBar.getMax() > 0 && prepared) {
                // Scales the slider to the media, e.g. duration 200000 ms, max 100 and progress 25
                // give 200000 * 25 / 100 = 50000; multiplying before dividing keeps integer
                // precision.
                seekPosition = player.mediaPlayer.getDuration() * progress / seekBar
                        .getMax();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (prepared) {
                // One seek per drag, made when the touch ends rather than on each step.
                player.mediaPlayer.seekTo(seekPosition);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pause:
                // Pauses only a prepared player that is playing; resumes only after a user pause,
                // so a tap before prepare does nothing.
                if (prepared && player.mediaPlayer.isPlaying()) {
                    player.pause();
                    paused = true;
                    pauseButton.setImageResource(R.drawable.videplay);
                } else if (paused) {
                    player.resume();
                    paused = false;
                    pauseButton.setImageResource(R.drawable.videopause);
                }
                break;
            case R.id.btn_back:
                // Playback is stopped before the activity closes.
                player.stop();
                finish();
                break;
            case R.id.btn_more:
                showMoreDialog();
                break;
            case R.id.tv_replay:
                playOverView.setVisibility(View.GONE);
                // Replay restarts from the beginning with the same local-file-first rule as
                // onSurfaceReady.
                if (StringUtils.isNonEmpty(feedInfo.getLocalPath())) {
                    player.play(feedInfo.getLocalPath());
                } else {
                    player.play(feedInfo.getUrl());
                }
                break;
            case R.id.tv_reward:
                // Logged-out users are sent to login; for others' videos the gift dialog is reset
                // and the play-over panel is hidden.
                if (MoKaApplication.getInstance().isLoggedIn()) {
                    if (!UserModel.isMyself(feedInfo.getUid())) {
                        GiftRewardDialog.getInstance(this, giftListener, feedInfo.getFeedType(),
                                feedInfo.getId()).resetState();
                        playOverView.setVisibility(View.GONE);
                    }
                } else {
                    startActivity(LoginActivity.newIntent(this));
                }
                break;
            default:
                break;
        }
    }

    private void showMoreDialog() {
        if (this != null && !isFinishing()) {
            // The dialog is built once and reused, so the delete or report item is fixed by
            // videoUserId at the first build; ownership here uses videoUserId, while the reward
            // button uses feedInfo.getUid().
            if (moreDialog == null) {
                MenuDialog.Builder builder = new MenuDialog.Builder(this);
                builder.setLayoutRes(R.layout.dialog_phone_layout);
                moreDialog = builder.create();
                moreDialog.addItemByRes(Menu.NONE, R.string.share_qq, this::shareToQQ,
                        Menu.NONE);
                moreDialog.addItemByRes(Menu.NONE, R.string.share_moments, this::shareToWeChat,
                        Menu.NONE);
                moreDialog.addItemByRes(Menu.NONE, R.string.share_timeline, this::shareToMoments,
                        Menu.NONE);
                moreDialog.addItemByRes(Menu.NONE, R.string.share_sina_weibo, this::shareToWeibo,
                        Menu.NONE);
                if (UserModel.isMyself(videoUserId)) {
                    moreDialog.addItemByRes(Menu.NONE, R.string.dialog_delete, this::deleteVideo,
                            Menu.NONE);
                }
                if (!UserModel.isMyself(videoUserId)) {
                    moreDialog.addItemByRes(Menu.NONE, R.string.report, this::reportVideo,
                            Menu.NONE);
                }
                // A cancel entry with no click handler.
                moreDialog.addItem(R.string.dialog_cancel, null, 2);
            }
            if (!moreDialog.isShowing()) {
                moreDialog.show();
            }
        }
    }

    final void shareToQQ(View view) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(feedInfo.getTitle());
        // QQ takes the video page link as the title URL, while the WeChat shares use setUrl.
        sp.setTitleUrl(ShareUrls.getVideoUrl(feedInfo.getId()));
        sp.setImageUrl(feedInfo.getCover_url());
        sp.setText("视频分享");
        QQShareUtil.share(this, sp, null);
    }

    final void shareToWeChat(View view) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(feedInfo.getTitle());
        sp.setUrl(ShareUrls.getVideoUrl(feedInfo.getId()));
        sp.setImageUrl(feedInfo.getCover_url());
        sp.setText("视频分享");
        sp.setShareType(4);
        // Same parameters as shareToMoments; only the last argument to WXShareUtil.share differs,
        // 2 here and 1 there.
        WXShareUtil.share(this, sp, null, 2);
    }

    final void shareToMoments(View view) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(feedInfo.getTitle());
        sp.setUrl(ShareUrls.getVideoUrl(feedInfo.getId()));
        sp.setImageUrl(feedInfo.getCover_url());
        sp.setText("视频分享");
        sp.setShareType(4);
        WXShareUtil.share(this, sp, null, 1);
    }

    final void shareToWeibo(View view) {
        Platform.ShareParams sp = new Platform.ShareParams();
        // Weibo gets everything as one text: the label, the title and the link, with no separator
        // between title and link.
        sp.setText("视频分享   " + feedInfo.getTitle() + ShareUrls.getVideoUrl(feedInfo.getId()));
        SinaWeiboShareUtil.share(this, sp, null);
    }

    final void deleteVideo(View view) {
        VideoDeleteRequest request = new VideoDeleteRequest(feedInfo.getId());
        // The handler is not kept; the request and onDeleteResponse are passed to it before the
        // request is executed.
        new MokaHttpResponseHandler(request, this::onDeleteResponse);
        MokaRestClient.execute(request);
    }

    void onDeleteResponse(BasicResponse response) {
        // A response that arrives while the activity is finishing is ignored.
        if (!isFinishing()) {
            // Status 0 counts as success; any other status shows the server message and keeps the
            // player open.
            if (response.status == 0) {
                Toast.makeText(this, "视频删除成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                if (!isFeed) {
                    // The deleted FeedInfo is returned under the same "feedinfo" key that the
                    // launch Intent uses.
                    intent.putExtra("feedinfo", feedInfo);
                    setResult(RESULT_OK, intent);
                }
                finish();
            } else {
                Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    void reportVideo(View v) {
        // Passes the video id, the author's nickname and the author's uid to the report screen.
        startActivity(ReportActivity.createIntent(this, 11, feedInfo.getId(), feedInfo.getNickname(),
                feedInfo.getUid()));
    }

    public static Intent createIntent(Context context, FeedInfo feedInfo, int playedTime, String videoUserId) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("feedinfo", feedInfo);
        intent.putExtra("playedtime", playedTime);
        intent.putExtra("videouserid", videoUserId);
        // isfeed is always true for intents built here.
        intent.putExtra("isfeed", true);
        return intent;
    }

    @Override
    public void finish() {
        // A mask of -1 has every bit set, so all window flags are cleared before the activity
        // closes.
        getWindow().clearFlags(-1);
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // exiting is set before stop so that an error raised during stop creates no toast; the
        // back press is consumed, and other keys return false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            exiting = true;
            player.stop();
            finish();
            return true;
        }
        return false;
    }

    /**
     * Gift sends are acknowledged with no action.
     */
    private GiftRewardDialog.RewardListener giftListener = new GiftRewardDialog.RewardListener() {

        @Override
        public void onRewardSent(VirtualGift virtualGift) {
        }
    };

}
