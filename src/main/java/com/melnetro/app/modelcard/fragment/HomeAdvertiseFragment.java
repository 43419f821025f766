/*
 * Shows home-page advertisements in a looping, auto-advancing pager with a dot indicator and a
 * title line. On first creation it shows the list cached in preferences under
 * "home_advertise_list", then asks the server for fresh entries and, on success, replaces the
 * cache and rebinds the pager. A self-reposting runnable advances the page every 3000 ms; user
 * drags cancel it and an idle pager re-arms it. Clicking a slide either plays its muted inline
 * video (object type "11") or opens a screen chosen by the entry's category. The scrollEnabled
 * flag, shared by every path, records whether a video currently owns the carousel.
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
import com.melnetro.app.modelcard.request.RecommendRequest;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.entity.Recommend;
import com.melnetro.app.modelcard.model.util.ParseRecommend;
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
 * The fragment is both the page listener, reached through the indicator, and the click listener
 * given to every slide view inflated by the adapter.
 */
public class HomeAdvertiseFragment extends BaseFragment implements
        ViewPager.OnPageChangeListener, View.OnClickListener {

    protected TextView titleView;

    protected LoopViewPager viewPager;

    protected CirclePageIndicator indicator;

    protected AdvertisePagerAdapter adapter;

    private List<Recommend> recommends;

    /**
     * Inflated slide views keyed by adapter position; instantiateItem writes each new view here
     * and destroyItem leaves the entry in place.
     */
    private Map<Integer, View> viewMap = new HashMap<Integer, View>();

    private View rootView;

    /**
     * Last selected page, set by onPageSelected and pre-incremented by the auto-scroll task, which
     * applies the modulo, so the stored value may exceed the page count.
     */
    private int currentPosition;

    /**
     * VideoView of the slide whose video was last started; onPause and onResume use it to pause or
     * restart playback.
     */
    private VideoView videoView;

    /**
     * True while no video is playing; the first click on a video slide clears it, and completion,
     * error or a page selection set it back.
     */
    private boolean scrollEnabled = true;

    /**
     * Poster image of the playing slide, shown again in onResume until the restarted video renders
     * its first frame.
     */
    private ImageView imageView;

    private ProgressBar progressBar;

    /**
     * Taken from the "type" argument in onCreateView and sent with every advertisement request.
     */
    private String type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // rootView survives onDestroyView, so a recreated view reuses it; it must be detached from
        // its old parent first, because a view with a parent cannot be added to another container.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            // Auto-scroll was dropped in onDestroyView; schedule it again unless a video is playing.
            if (scrollEnabled) {
                viewPager.postDelayed(autoScrollTask, 3000);
            }
        } else {
            // The arguments must hold "type"; without arguments getArguments() returns null and
            // this line throws.
            type = getArguments().getString("type");
            // The cached list is shown at once, before the network request below finishes.
            recommends = ParseRecommend.parse(MoKaApplication.getInstance().getPreferences().getString("home_advertise_list", ""));
            rootView = inflater.inflate(R.layout.fragment_advertise, null);
            titleView = (TextView) rootView.findViewById(R.id.tv_title);
            viewPager = (LoopViewPager) rootView.findViewById(R.id.viewpager);
            indicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator);

            adapter = new AdvertisePagerAdapter(getActivity());
            // The adapter is attached only when there is something to show; otherwise the whole
            // banner is hidden.
            if (null != recommends && recommends.size() > 0) {
                viewPager.setAdapter(adapter);
                indicator.setViewPager(viewPager);
                rootView.setVisibility(View.VISIBLE);
            } else {
                rootView.setVisibility(View.GONE);
            }
            indicator.setSnap(true);
            // Page events arrive through the indicator, so detaching this listener from the
            // indicator (done while a video plays) also stops onPageSelected and the scroll-state
            // handling.
            indicator.setOnPageChangeListener(this);

            loadAdvertise();
        }
        // A static reference set on every view creation, so the list fragment reaches the instance
        // that currently owns the view.
        HomeIndexListFragment.advertiseFragment = this;
        return rootView;
    }


    @Override
    public void onDestroyView() {
        // Stops the pending advance so it does not run against a detached view; onCreateView posts
        // it again when the view returns.
        viewPager.removeCallbacks(autoScrollTask);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != videoView) {
            videoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback restarts only when a video owned the carousel; the poster and spinner stay up
        // until the rendering-start listener hides them.
        if (null != videoView && !scrollEnabled) {
            imageView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            videoView.start();
        }
    }

    private Runnable autoScrollTask = new Runnable() {
        // Runs on the main thread through viewPager.postDelayed; moving the page through the
        // indicator keeps the dots and the pager in step.
        public void run() {
            if (adapter.getCount() > 0) {
                // Pre-increment advances, then picks the page; with 3 items and currentPosition 4
                // it leaves 5 and shows page 2. The task re-posts itself every 3000 ms and stops
                // once the adapter is empty.
                indicator.setCurrentItem(++currentPosition % adapter.getCount());
                viewPager.postDelayed(autoScrollTask, 3000);
            }
        }
    };

    @Override
    public void onPageScrollStateChanged(int state) {
        // Dragging or settling cancels the pending advance so it cannot override the user's swipe;
        // reaching idle starts a fresh 3000 ms countdown.
        switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING:
                viewPager.removeCallbacks(autoScrollTask);
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                viewPager.removeCallbacks(autoScrollTask);
                break;
            case ViewPager.SCROLL_STATE_IDLE:
                viewPager.postDelayed(autoScrollTask, 3000);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        // The title comes from the pager's current item rather than from the position argument;
        // selecting any page also leaves video mode.
        titleView.setText(recommends.get(viewPager.getCurrentItem()).getTitle());
        scrollEnabled = true;
    }

    @Override
    public void onClick(View v) {
        // Handles only slide roots, only while the fragment is attached to a live activity, and
        // only when bind has stored the holder as the view's tag.
        if (R.id.rl_advertise == v.getId() && null != getActivity() && !getActivity()
                .isFinishing() && isAdded() && v.getTag() != null) {
            final AdvertiseViewHolder holder = (AdvertiseViewHolder) v.getTag();
            // instantiateItem stored the Recommend on the photo view's tag.
            Recommend recommend = (Recommend) holder.photoView.getTag();

            // Object type "11" is a video advertisement: the first click plays it, a later click opens the profile
            if ("11".equals(recommend.getObject_type())) {
                // scrollEnabled still true means no video is playing yet, so this click starts
                // one.
                if (scrollEnabled) {
                    scrollEnabled = false;
                    // Auto-scroll, snapping and the page listener are all turned off while the
                    // video plays; the completion and error listeners turn each back on.
                    viewPager.removeCallbacks(autoScrollTask);
                    indicator.setSnap(false);
                    indicator.setOnPageChangeListener(null);
                    holder.videoIconView.setVisibility(View.GONE);
                    imageView = holder.photoView;
                    progressBar = holder.progressBar;

                    holder.progressBar.setVisibility(View.VISIBLE);
                    videoView = holder.videoView;
                    holder.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // Both channels at volume 0, so the advertisement plays muted.
                            mp.setVolume(0, 0);
                        }
                    });

                    holder.videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mp, int what, int extra) {
                            // The poster and spinner stay until the first frame renders, so no
                            // blank surface shows while the video loads.
                            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                holder.photoView.setVisibility(View.GONE);
                                holder.progressBar.setVisibility(View.GONE);
                            }
                            return true;
                        }
                    });

                    holder.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            indicator.setSnap(true);
                            indicator.setOnPageChangeListener(HomeAdvertiseFragment.this);
                            holder.videoIconView.setVisibility(View.VISIBLE);
                            holder.photoView.setVisibility(View.VISIBLE);
                            holder.progressBar.setVisibility(View.GONE);
                            // After completion auto-scroll resumes at once; the error path below
                            // waits 2000 ms before resuming.
                            viewPager.postDelayed(autoScrollTask, 0);
                            scrollEnabled = true;
                        }
                    });

                    holder.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            indicator.setSnap(true);
                            indicator.setOnPageChangeListener(HomeAdvertiseFragment.this);
                            holder.videoIconView.setVisibility(View.VISIBLE);
                            holder.photoView.setVisibility(View.VISIBLE);
                            holder.progressBar.setVisibility(View.GONE);
                            viewPager.postDelayed(autoScrollTask, 2000);
                            scrollEnabled = true;
                            return true;
                        }
                    });
                    holder.videoView.setVideoURI(Uri.parse(recommend.getVideo_url()));
                    holder.videoView.start();
                } else {
                    // A click while the video is playing opens the profile of the entry's user
                    // instead of restarting playback.
                    startActivity(ProfileIndexActivity.getIntentWithUid(getActivity(), recommend.getUser().getId()));
                }

            } else {
                // A missing category or the profile category opens the user's profile.
                if (!TextUtils.isEmpty(recommend.getCategory())) {
                    // Categories are compared as strings of numbers; besides the named constants,
                    // 4 opens photo detail, 5 an external browser and 7 the camera set screen, and
                    // any other category falls back to the user's profile when a user is present.
                    if (!String.valueOf(NetConstants.INDEX_ADVERTISE_TYPE_PROFILE).equals(recommend.getCategory())) {
                        if (String.valueOf(NetConstants.INDEX_ADVERTISE_TYPE_EVENT).equals(recommend.getCategory())) {
                            startActivity(EventDetailActivity.newIntent(getActivity(), recommend.getJump()));
                        } else if (String.valueOf(NetConstants.INDEX_ADVERTISE_TYPE_WEB).equals(recommend.getCategory())) {
                            String jump;
                            // The login uid is appended after "&" when the URL already has a query
                            // and after "?" otherwise; with id 42, "page?a=1" becomes
                            // "page?a=1&uid/42" and "page" becomes "page?uid/42".
                            if (recommend.getJump().contains("?")) {
                                if (MoKaApplication.getInstance().isLoggedIn()) {
                                    jump = recommend.getJump() + "&uid/" + MoKaApplication.getInstance().getLoginUser().getId();
                                } else {
                                    jump = recommend.getJump();
                                }
                            } else {
                                if (MoKaApplication.getInstance().isLoggedIn()) {
                                    jump = recommend.getJump() + "?uid/" + MoKaApplication.getInstance().getLoginUser().getId();
                                } else {
                                    jump = recommend.getJump();
                                }
                            }
                            // The bridge is set statically before launch so the page opened in
                            // BrowserActivity can call into MokaJs.
                            MokaBrowser.javascriptBridge = new MokaJs(getActivity());
                            startActivity(BrowserActivity.createIntent(getActivity(), jump, "", "", false));
                        } else if (String.valueOf(4).equals(recommend.getCategory())) {
                            startActivity(PhotoDetailActivity.newIntentWithPhotoId(getActivity(), recommend.getJump(), "6"));
                        } else if (String.valueOf(5).equals(recommend.getCategory())) {
                            // The intent targets the browser activity resolved by CommonUtils by
                            // package and class name, so the URL opens there and no chooser
                            // appears.
                            ActivityInfo info = CommonUtils.getBrowserActivityInfo(getActivity());
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri url = Uri.parse(recommend.getJump());
                            intent.setClassName(info.packageName, info.name);
                            intent.setData(url);
                            startActivity(intent);
                        } else if (String.valueOf(7).equals(recommend.getCategory())) {
                            startActivity(CameraSetActivity.createIntent(getActivity(), recommend.getJump()));
                        } else if (recommend.getUser() != null) {
                            startActivity(ProfileIndexActivity.getIntentWithUid(getActivity(), recommend.getUser().getId()));
                        }
                    } else {
                        startActivity(ProfileIndexActivity.getIntentWithUid(getActivity(), recommend.getUser().getId()));
                    }
                } else {
                    startActivity(ProfileIndexActivity.getIntentWithUid(getActivity(), recommend.getUser().getId()));
                }
            }
        }
    }

    /**
     * The request sends the fragment's type and the string "8". The callback drops the result if
     * the fragment has left its activity, caches the raw response for the next onCreateView, and
     * shows the server message as a toast when the status is not 0.
     */
    public void loadAdvertise() {
        RecommendRequest recommendRequest = new RecommendRequest(type, String.valueOf(8));
        new MokaHttpResponseHandler(recommendRequest, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                if (null == getActivity() || getActivity().isFinishing() || !isAdded()) {
                    return;
                }

                if (response.status == 0) {
                    RecommendRequest.RecommendResponse recommendResponse = (RecommendRequest.RecommendResponse) response;
                    MoKaApplication.getInstance().getPreferences().edit().putString("home_advertise_list", recommendResponse.rawData).commit();
                    recommends = recommendResponse.recommends;
                    if (null != recommends && recommends.size() > 0) {
                        rootView.setVisibility(View.VISIBLE);
                        // Setting the adapter again rebuilds the pages from the new list, because
                        // the adapter reads the recommends field directly.
                        viewPager.setAdapter(adapter);
                        indicator.setViewPager(viewPager);
                        titleView.setText(recommends.get(viewPager.getCurrentItem()).getTitle());
                        // Starts the auto-scroll chain for the fresh list.
                        viewPager.postDelayed(autoScrollTask, 3000);
                        scrollEnabled = true;
                    } else {
                        rootView.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(getActivity(), response.msg, Toast.LENGTH_SHORT).show();
                }
            }
        });

        MokaRestClient.execute(recommendRequest);
    }


    /**
     * getCount and instantiateItem read the outer recommends field live, so changing that field
     * takes effect only after the adapter is set on the pager again.
     */
    class AdvertisePagerAdapter extends PagerAdapter {
        private final LayoutInflater inflater;

        public AdvertisePagerAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return null == recommends ? 0 : recommends.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Every call inflates a fresh slide; nothing is recycled between positions.
            View view = inflater.inflate(R.layout.listitem_advertise, null);
            view.setOnClickListener(HomeAdvertiseFragment.this);
            AdvertiseViewHolder holder = AdvertiseViewHolder.bind(view);
            // The image URL is the picture address with a suffix built from the screen size; a
            // picture "a.jpg" on a 1080×1920 screen is requested as "a.jpg@1080w_1920h_1o".
            ImageLoader.getInstance().displayImage(recommends
                    .get(position).getPic() + "@" + MoKaApplication.screenWidth +
                    "w_" + MoKaApplication.screenHeight + "h_1o", holder.photoView, GlobalModel.getInst().mDefaultMiddleDisplayOptions);
            ((ViewPager) container).addView(view);
            holder.photoView.setTag(recommends.get(position));
            // Only video entries show the play icon; the inflated layout is left as is for the
            // rest.
            if ("11".equals(recommends.get(position).getObject_type())) {
                holder.videoIconView.setVisibility(View.VISIBLE);
            }
            viewMap.put(position, view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The holder comes from the tag set by bind; clearing the bitmaps releases the slide's
            // images before the view is removed.
            View view = (View) object;
            AdvertiseViewHolder holder = (AdvertiseViewHolder) view.getTag();
            holder.photoView.setImageBitmap(null);
            holder.photoView.destroyDrawingCache();
            holder.videoIconView.setImageBitmap(null);
            holder.videoIconView.destroyDrawingCache();
            holder.videoView.destroyDrawingCache();
            ((ViewPager) container).removeView(view);
        }
    }

    /**
     * bind looks up the slide's four child views and stores the holder as the view's tag, where
     * onClick and destroyItem read it back.
     */
    private static class AdvertiseViewHolder {
        private ImageView photoView, videoIconView;
        private VideoView videoView;
        private ProgressBar progressBar;

        public static AdvertiseViewHolder bind(View view) {
            AdvertiseViewHolder holder = new AdvertiseViewHolder();
            holder.photoView = (ImageView) view.findViewById(R.id.iv_photo);
            holder.videoIconView = (ImageView) view.findViewById(R.id.iv_video);
            holder.videoView = (VideoView) view.findViewById(R.id.vv_advertise);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.pb_video);
            view.setTag(holder);

            return holder;
        }
    }

}
