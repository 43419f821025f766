/*
 * Runs a looping, auto-scrolling banner of recommended items. Tapping an item either plays its
 * video inline or opens the screen its category points to. On first creation it shows the list
 * cached in preferences, then fetches a fresh list whose raw data replaces the cache.
 * autoScrollTask advances the indicator every three seconds: dragging and settling cancel it,
 * going idle reschedules it, and onDestroyView drops it. canAutoScroll also serves as a "no video
 * playing" flag. A video tap clears it, stops scrolling and unhooks page-change events, and video
 * completion or error restores all three.
 */
package com.melnetro.app.modelcard.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.CameraSetActivity;
import com.melnetro.app.modelcard.activity.EventDetailActivity;
import com.melnetro.app.modelcard.activity.PhotoDetailActivity;
import com.melnetro.app.modelcard.activity.ProfileIndexActivity;
import com.melnetro.app.modelcard.app.BrowserActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.constants.NetConstants;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.entity.Recommend;
import com.melnetro.app.modelcard.model.util.ParseRecommend;
import com.melnetro.app.modelcard.request.RecommendRequest;
import com.melnetro.app.modelcard.util.CommonUtils;
import com.melnetro.app.modelcard.util.MokaJs;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.uicomp.activity.browser.MokaBrowser;
import com.bravinix.library.uicomp.widget.pageindicator.CirclePageIndicator;
import com.bravinix.library.uicomp.widget.viewpager.LoopViewPager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新首页广告轮播
 *
 */
public class IndexAdvertiseFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    protected LoopViewPager viewPager;
    protected CirclePageIndicator indicator;
    protected AdvertisePagerAdapter adapter;
    protected TextView titleView;
    private View rootView;
    private List<Recommend> advertises;
    private VideoView videoView;
    private ProgressBar videoProgress;
    private ImageView videoCover;
    /**
     * Banner position id sent with every RecommendRequest.
     */
    private String adPosition = "6";
    private Map<Integer, View> viewsByPosition = new HashMap<Integer, View>();

    /**
     * True when no video is playing and false from a video tap until that video completes or
     * fails. It decides whether onCreateView reschedules scrolling, whether onResume restarts the
     * video, and whether a tap on a video item plays it or opens the profile.
     */
    private boolean canAutoScroll = true;
    /**
     * Last selected page, incremented by autoScrollTask. It keeps growing without wrapping, and
     * the modulo in the task maps it onto the item count.
     */
    private int currentPosition;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // On reuse the same root is detached from its old parent and returned; the banner is not
        // fetched again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            // Auto-scroll was dropped in onDestroyView; schedule it again unless a video is playing.
            if (canAutoScroll) {
                viewPager.postDelayed(autoScrollTask, 3000l);
            }
        } else {

            // The list cached by the last successful fetch is shown at once. If it parses to no
            // items, the root stays hidden until a fetched list has items.
            advertises = ParseRecommend.parse(MoKaApplication.getInstance().getPreferences().getString("newindex_advertise_list", ""));

            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.fragment_index_new_advertise, null);
            titleView = (TextView)rootView.findViewById(R.id.tv_title);
            viewPager = (LoopViewPager) rootView.findViewById(R.id.viewpager);
            indicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator);
            adapter = new AdvertisePagerAdapter(getActivity());
            // The adapter is attached only when there are items; otherwise onAdvertisesLoaded
            // attaches it later.
            if (advertises != null && advertises.size() > 0) {
                viewPager.setAdapter(adapter);
                indicator.setViewPager(viewPager);
                rootView.setVisibility(View.VISIBLE);
            } else {
                rootView.setVisibility(View.GONE);
            }
            // Snap and the page listener are set even without an adapter, so a later fetch only
            // needs setViewPager.
            indicator.setSnap(true);
            indicator.setOnPageChangeListener(this);
            // Fetches only on first creation, not when the view is reused.
            loadAdvertises();
        }
        return rootView;
    }

    public void onDestroyView() {
        // The pending scroll step is dropped because the view is being detached; onCreateView
        // schedules it again on reuse.
        viewPager.removeCallbacks(autoScrollTask);
        super.onDestroyView();
    }

    public void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    /**
     * On return to a video still playing, the cover and progress bar are shown again until
     * rendering restarts (see the info listener).
     */
    public void onResume() {
        super.onResume();
        if (videoView != null && !canAutoScroll) {
            videoCover.setVisibility(View.VISIBLE);
            videoProgress.setVisibility(View.VISIBLE);
            videoView.start();
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * This runs every 3000 ms while the adapter has items. It stops rescheduling once the count is
     * 0. For example, with 3 items and currentPosition 4, it shows item 2 and leaves 5.
     */
    private Runnable autoScrollTask = new Runnable() {
        public void run() {
            if (adapter.getCount() > 0) {
                // Moves through the indicator rather than the pager, so the indicator's dots
                // follow the page.
                indicator.setCurrentItem((++currentPosition) % adapter.getCount());
                viewPager.postDelayed(autoScrollTask, 3000l);
            }
        }
    };

    /**
     * Only reached while the fragment is the indicator's listener, which the video path removes
     * during playback. The title is read from the pager's current item rather than from position.
     */
    public void onPageSelected(int position) {
        this.currentPosition = position;
        titleView.setText(advertises.get(viewPager.getCurrentItem()).getTitle());
        canAutoScroll = true;
    }

    /**
     * Dragging and settling cancel the pending step so it cannot override a manual swipe; going
     * idle queues the next step three seconds later.
     */
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING:
                viewPager.removeCallbacks(autoScrollTask);
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                viewPager.removeCallbacks(autoScrollTask);
                break;
            case ViewPager.SCROLL_STATE_IDLE:
                viewPager.postDelayed(autoScrollTask, 3000l);
                break;

        }
    }

    public void onClick(View view) {
        // Acts only on the banner page root, and only when it carries its holder tag while the
        // fragment is attached.
        if (R.id.rl_advertise == view.getId() && getActivity() != null && !getActivity().isFinishing() && isAdded() && view.getTag() != null) {
            final AdvertiseViewHolder holder = (AdvertiseViewHolder) view.getTag();
            // The item comes from the photo view's tag set in instantiateItem, not from the
            // pager's index.
            final Recommend recommend = (Recommend) holder.photoView.getTag();

            // Items of object type "11" have their video_url played inside the page.
            if ("11".equals(recommend.getObject_type())) {
                // The first tap starts playback. A tap while a video is playing opens the item's
                // user profile instead.
                if (canAutoScroll) {
                    canAutoScroll = false;
                    this.viewPager.removeCallbacks(autoScrollTask);
                    // Snap and the page listener are removed during playback, so onPageSelected
                    // cannot set canAutoScroll back to true.
                    indicator.setSnap(false);
                    indicator.setOnPageChangeListener(null);
                    holder.videoIcon.setVisibility(View.GONE);
                    // Kept on the fragment so onPause and onResume can pause and restart this
                    // video.
                    videoCover = holder.photoView;
                    videoProgress = holder.progressBar;
                    holder.progressBar.setVisibility(View.VISIBLE);
                    videoView = holder.videoView;

                    holder.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // Mutes playback as soon as the player is prepared.
                            mp.setVolume(0, 0);
                        }
                    });
                    holder.videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {

                        @Override
                        public boolean onInfo(MediaPlayer mp, int what, int extra) {
                            // Cover and progress bar stay up until the first frame renders, so the
                            // still image shows while the video buffers.
                            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                holder.photoView.setVisibility(View.GONE);
                                holder.progressBar.setVisibility(View.GONE);
                            }
                            // Every info event is reported as handled.
                            return true;
                        }
                    });
                    holder.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            indicator.setSnap(true);
                            indicator.setOnPageChangeListener(IndexAdvertiseFragment.this);
                            holder.videoIcon.setVisibility(View.VISIBLE);
                            holder.photoView.setVisibility(View.VISIBLE);
                            holder.progressBar.setVisibility(View.GONE);
                            // On completion the next scroll step runs at once; the error path
                            // below does the same after 2000 ms.
                            viewPager.postDelayed(autoScrollTask, 0l);
                            canAutoScroll = true;
                        }
                    });

                    holder.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            indicator.setSnap(true);
                            indicator.setOnPageChangeListener(IndexAdvertiseFragment.this);
                            holder.videoIcon.setVisibility(View.VISIBLE);
                            holder.photoView.setVisibility(View.VISIBLE);
                            holder.progressBar.setVisibility(View.GONE);
                            viewPager.postDelayed(autoScrollTask, 2000l);
                            canAutoScroll = true;
                            // Returning true marks the error as handled, so the player does not
                            // also call the completion listener.
                            return true;
                        }
                    });
                    holder.videoView.setVideoURI(Uri.parse(recommend.getVideo_url()));
                    holder.videoView.start();
                } else {
                    startActivity(ProfileIndexActivity.getIntentWithUid(getActivity(), recommend.getUser().getId()));
                }
            } else {
                // An empty category or the profile category opens the user's profile, as does any
                // unlisted category when a user is present.
                if (!TextUtils.isEmpty(recommend.getCategory()) && !String.valueOf(NetConstants.INDEX_ADVERTISE_TYPE_PROFILE).equals(recommend.getCategory())) {
                    // Categories are compared as strings, so category "4" matches
                    // String.valueOf(4).
                    if (String.valueOf(NetConstants.INDEX_ADVERTISE_TYPE_EVENT).equals(recommend.getCategory())) { // 活动详情页
                        startActivity(EventDetailActivity.newIntent(getActivity(), recommend.getJump()));
                    } else if (String.valueOf(NetConstants.INDEX_ADVERTISE_TYPE_WEB).equals(recommend.getCategory())) { // H5
                        String url;
                        // Despite its name, hasToken only means the jump already contains a query.
                        // When logged in, a jump ending in "?a=1" gets "&uid/" plus the user id,
                        // and a jump with no "?" gets "?uid/" plus the id. Logged out, the jump is
                        // used unchanged.
                        boolean hasToken = recommend.getJump().contains("?");
                        if (hasToken) {
                            url = MoKaApplication.getInstance().isLoggedIn() ? recommend.getJump() + "&uid/" + MoKaApplication.getInstance().getLoginUser().getId() : recommend.getJump();
                        } else {
                            url = MoKaApplication.getInstance().isLoggedIn() ? recommend.getJump() + "?uid/" + MoKaApplication.getInstance().getLoginUser().getId() : recommend.getJump();
                        }

                        // A static field, so the bridge is set before the browser screen starts
                        // and stays until it is replaced.
                        MokaBrowser.javascriptBridge = new MokaJs(getActivity());
                        startActivity(BrowserActivity.createIntent(getActivity(), url, "" , "", false));
                    } else if (String.valueOf(4).equals(recommend.getCategory())) { // 跳到作品详情
                        startActivity(PhotoDetailActivity.newIntentWithPhotoId(getActivity(), recommend.getJump() ,"6"));
                    } else if (String.valueOf(5).equals(recommend.getCategory())) { // 浏览器
                        // The target activity comes from CommonUtils.getBrowserActivityInfo and is
                        // set explicitly with setClassName, so the system does not pick one.
                        ActivityInfo info = CommonUtils.getBrowserActivityInfo(getActivity());
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(recommend.getJump());
                        intent.setClassName(info.packageName, info.name);
                        intent.setData(uri);
                        startActivity(intent);
                    } else if (String.valueOf(7).equals(recommend.getCategory())) {// 摄影器材
                        startActivity(CameraSetActivity.createIntent(getActivity(), recommend.getJump()));
                    } else {
                        // An unlisted category opens the profile only when the item has a user;
                        // otherwise the tap does nothing.
                        if (recommend.getUser() != null) {
                            startActivity(ProfileIndexActivity.getIntentWithUid(getActivity(), recommend.getUser().getId()));
                        }
                    }
                } else {
                    startActivity(ProfileIndexActivity.getIntentWithUid(getActivity(), recommend.getUser().getId()));
                }
            }
        }
    }

    /**
     * Registers onAdvertisesLoaded as the request's callback, then executes the request.
     */
    public void loadAdvertises() {
        RecommendRequest request = new RecommendRequest(adPosition, String.valueOf(8));
        new MokaHttpResponseHandler(request, this::onAdvertisesLoaded);
        MokaRestClient.execute(request);
    }

    final void onAdvertisesLoaded(BasicResponse response) {
        // The response can arrive after the fragment is detached; nothing is touched then.
        if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
            return;
        }
        if (response.status == 0) {
            RecommendRequest.RecommendResponse recommendResponse = (RecommendRequest.RecommendResponse) response;
            // Stores the raw response under the key onCreateView reads. commit writes
            // synchronously before the list is shown.
            MoKaApplication.getInstance().getPreferences().edit().putString("newindex_advertise_list", recommendResponse.rawData).commit();
            advertises = recommendResponse.recommends;
            if (advertises != null && advertises.size() > 0) {
                rootView.setVisibility(View.VISIBLE);
                // The adapter is set again so the pager rebuilds its pages for the new list. The
                // title is then taken from the current item, and auto-scroll is scheduled.
                viewPager.setAdapter(adapter);
                indicator.setViewPager(viewPager);
                titleView.setText(advertises.get(viewPager.getCurrentItem()).getTitle());
                viewPager.postDelayed(autoScrollTask, 3000l);
                canAutoScroll = true;
            } else {
                rootView.setVisibility(View.GONE);
            }
        } else {
            Toast.makeText(getActivity(), response.msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An inner class, so it reads the fragment's advertises; each page is inflated fresh, with no
     * view reuse.
     */
    class AdvertisePagerAdapter extends PagerAdapter {
        private final LayoutInflater inflater;

        public AdvertisePagerAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return advertises == null ? 0 : advertises.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key is the view itself, which is what instantiateItem returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = inflater.inflate(R.layout.listitem_advertise, null);
            view.setOnClickListener(IndexAdvertiseFragment.this);
            AdvertiseViewHolder holder = AdvertiseViewHolder.bind(view);
            // Appends screen width and height to the image URL, for example "@1080w_1920h_1o" on a
            // 1080x1920 screen.
            ImageLoader.getInstance().displayImage(advertises.get(position).getPic()+"@"+ MoKaApplication.screenWidth +"w_"+MoKaApplication.screenHeight+"h_1o", holder.photoView, GlobalModel.getInst().mDefaultMiddleDisplayOptions);
            ((ViewPager)container).addView(view);
            holder.photoView.setTag(advertises.get(position));
            // The video icon is made visible only for object type "11".
            if ("11".equals(advertises.get(position).getObject_type())) {
                holder.videoIcon.setVisibility(View.VISIBLE);
            }
            viewsByPosition.put(position, view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Clears bitmaps and drawing caches before the page leaves the pager.
            View view = (View) object;
            AdvertiseViewHolder holder = (AdvertiseViewHolder) view.getTag();
            holder.photoView.setImageBitmap(null);
            holder.photoView.destroyDrawingCache();
            holder.videoIcon.setImageBitmap(null);
            holder.videoIcon.destroyDrawingCache();
            holder.videoView.destroyDrawingCache();
            ((ViewPager)container).removeView(view);
        }

    }

    /**
     * Stored as the page root's tag by bind; onClick and destroyItem read it back from there.
     */
    private static class AdvertiseViewHolder {
        private ImageView photoView;
        private ImageView videoIcon;
        private VideoView videoView;
        private ProgressBar progressBar;

        public static AdvertiseViewHolder bind(View convertView) {
            AdvertiseViewHolder holder = new AdvertiseViewHolder();
            holder.photoView = (ImageView) convertView.findViewById(R.id.iv_photo);
            holder.videoIcon = (ImageView) convertView.findViewById(R.id.iv_video);
            holder.videoView = (VideoView) convertView.findViewById(R.id.vv_advertise);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_video);
            convertView.setTag(holder);
            return holder;
        }
    }
}
