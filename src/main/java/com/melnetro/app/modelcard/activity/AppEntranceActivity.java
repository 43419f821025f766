/*
 * Runs as the launch screen. On the first start after install it shows a four-page swipeable intro
 * with dot indicators and an enter button. After that, or right away on later starts, it reads the
 * launching intent. A schememokaapp VIEW link opens MainActivity and may then open a profile or
 * event screen. Any other intent just opens MainActivity. All navigation is posted through one
 * Handler, so onDestroy can drop any step that is still pending.
 */
package com.melnetro.app.modelcard.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;

import java.util.ArrayList;
import java.util.List;

public class AppEntranceActivity extends BaseActivity implements OnPageChangeListener {
    public static String guideTitle;
    public static String guideUrl;

    private TextView enterText;
    /**
     * Shared by routeFromIntent and goToMain for their delayed starts. onDestroy clears it.
     */
    private Handler handler;
    /**
     * Set only by the enter button, and read by goToMain.
     */
    private boolean enterClicked = false;

    /**
     * Fixes the page count at four. initDots and updateDots size their arrays and range checks
     * from it.
     */
    private static final int[] introImages = { R.drawable.intro01, R.drawable.intro02,
            R.drawable.intro03, R.drawable.intro04 };

    /**
     * Index of the page whose dot is currently enabled. updateDots compares it with the newly
     * selected page.
     */
    private int currentPage;
    private ViewPager viewPager;
    private GuidePagerAdapter pagerAdapter;

    private ImageView[] dots;
    private RelativeLayout splashLayout;

    /**
     * Holds a fixed list of page views and uses each view itself as its page key, which
     * isViewFromObject relies on.
     */
    class GuidePagerAdapter extends PagerAdapter {
        private List<View> pages;

        public GuidePagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public void destroyItem(View v, int position, Object arg) {
            ((ViewPager) v).removeView(pages.get(position));
        }

        @Override
        public int getCount() {
            // A null page list reports zero pages instead of throwing.
            int size = 0;
            if (pages != null) {
                size = pages.size();
            }
            return size;
        }

        @Override
        public Object instantiateItem(View v, int position) {
            ((ViewPager) v).addView(pages.get(position), 0);
            // Returns the view itself, so isViewFromObject can match pages by identity.
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        splashLayout = (RelativeLayout) findViewById(R.id.splash_layout);
        handler = new Handler();

        // On a first start, navigation waits for the enter button. Otherwise routing happens at
        // once.
        if (MoKaApplication.getInstance().isInstallFirstStart()) {
            splashLayout.setVisibility(View.VISIBLE);
            enterText = (TextView) findViewById(R.id.enter_textview);
            List<View> pages = new ArrayList<View>();
            // One LayoutParams instance is shared by all four image views.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT);
            for (int i = 0; i < introImages.length; i++) {
                ImageView imgView = new ImageView(this);
                imgView.setLayoutParams(layoutParams);
                imgView.setScaleType(ScaleType.FIT_XY);
                imgView.setImageResource(introImages[i]);
                pages.add(imgView);
            }
            viewPager = (ViewPager) findViewById(R.id.viewpager);
            pagerAdapter = new GuidePagerAdapter(pages);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOnPageChangeListener(this);
            // Must run after the adapter is set up, because it assumes the dot container already
            // holds one child per intro image.
            initDots();
            enterText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the first-start flag before leaving, so later launches skip the
                    // intro.
                    MoKaApplication.getInstance().saveInstallFirstStart(false);
                    enterClicked = true;
                    routeFromIntent();
                }
            });
        } else {
            routeFromIntent();
        }
    }

    private void routeFromIntent() {
        Intent intent = getIntent();
        // Only a VIEW intent whose data has the schememokaapp scheme, in any letter case, is
        // treated as a link. Everything else falls through to goToMain.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null
                    && "schememokaapp".equalsIgnoreCase(uri.getScheme())) {
                final String url = uri.toString();
                if (!TextUtils.isEmpty(url)) {
                    // The link screens open after 750 ms. onDestroy cancels them if this activity
                    // is destroyed first.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // MainActivity starts first, so the profile or event screen opens on
                            // top of it, and back returns to it.
                            Intent intent = MainActivity.createIntent(AppEntranceActivity.this);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(intent);
                            if (url.contains("userindex")) {
                                String uid = "";
                                try {
                                    uid = url.split("\\?")[1].split("=")[1];
                                } catch (Exception e) {
                                }
                                intent = ProfileIndexActivity.getIntentWithUid(
                                        AppEntranceActivity.this, uid);
                                startActivity(intent);
                            } else if (url.contains("eventdetail")) {
                                String evtId = "";
                                try {
                                    evtId = url.split("\\?")[1].split("=")[1];
                                } catch (Exception e) {
                                }
                                intent = EventDetailActivity.newIntent(AppEntranceActivity.this,
                                        evtId);
                                startActivity(intent);
                            }
                            // Finishes in every link case, including links that match neither
                            // userindex nor eventdetail, which leave only MainActivity open.
                            finish();
                        }
                    }, 750);
                } else {
                    goToMain();
                }
            } else {
                goToMain();
            }
        } else {
            goToMain();
        }
    }

    /**
     * Reads the first introImages.length children of the dot container and turns off all of them
     * except page 0. The container must have at least four children, or dots[i] is null and
     * setEnabled throws.
     */
    private void initDots() {
        LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
        dots = new ImageView[introImages.length];
        for (int i = 0; i < introImages.length; i++) {
            dots[i] = (ImageView) ll.getChildAt(i);
            dots[i].setEnabled(false);
        }
        currentPage = 0;
        dots[currentPage].setEnabled(true);
    }

    private void updateDots(int newPage) {
        // Ignores out-of-range pages and reselection of the current page. With currentPage 1 and
        // newPage 2, dot 2 is turned on, dot 1 off, and currentPage becomes 2.
        if (newPage < 0 || newPage > introImages.length - 1 || currentPage == newPage) {
            return;
        }
        dots[newPage].setEnabled(true);
        dots[currentPage].setEnabled(false);
        currentPage = newPage;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        updateDots(arg0);
        // Index 3 is the last of the four intro pages, so the enter button appears only there.
        if (arg0 == 3) {
            enterText.setVisibility(View.VISIBLE);
        } else {
            enterText.setVisibility(View.GONE);
        }
    }

    private void goToMain() {
        // Starts MainActivity and finishes through the handler after 1 ms, so onDestroy can still
        // cancel the step.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (GuidePhotoActivity.splashBitmap == null || enterClicked) {
                    startActivity(new Intent(AppEntranceActivity.this, MainActivity.class));
                } else {
                    startActivity(new Intent(AppEntranceActivity.this, MainActivity.class));
                }
                finish();
            }
        }, 1L);
    }

    @Override
    protected void onDestroy() {
        // Drops pending runnables, so a screen destroyed before its delay ends does not start
        // another activity afterwards.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
