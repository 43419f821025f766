/*
 * Shows a banner image above a two-tab pager whose pages are FragmentContent instances. The
 * banner's image and click target both come from the static popularityTop, which loadBanner and
 * onClick read without a null check, so it must be assigned before the view is created. The view
 * hierarchy, pager adapter and tab styling are built once and cached in rootView, while the banner
 * image is reloaded on every onCreateView. Each page receives its title, a 1-based "type" and the
 * "userType" argument that was passed to this fragment.
 */
package com.melnetro.app.modelcard.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gxz.PagerSlidingTabStrip;
import com.gxz.fragment.FragmentContent;
import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.ProfileIndexActivity;
import com.melnetro.app.modelcard.app.BrowserActivity;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.entity.PopularityTop;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;

import java.util.ArrayList;

public class PopularityFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private ImageView bannerView;
    /**
     * Static, so one value is shared by every instance of this fragment and outlives any single
     * one of them.
     */
    public static PopularityTop popularityTop;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {// 避免重复创建视图
            rootView = inflater.inflate(R.layout.fragment_photographer, null);
            bannerView = (ImageView) rootView.findViewById(R.id.iv_popularity_banner);
            bannerView.setOnClickListener(this);

            viewPager = (ViewPager) rootView.findViewById(R.id.pager);
            tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
            ArrayList<String> tabs = new ArrayList<>();
            tabs.add("  身价榜");
            tabs.add("  财富榜");

            // The child fragment manager makes the page fragments belong to this fragment rather
            // than to the hosting activity.
            viewPager.setAdapter(new PopularityPagerAdapter(getChildFragmentManager(), tabs));
            tabStrip.setViewPager(viewPager);
            viewPager.setCurrentItem(0);
            configureTabStrip();
        }
        // Placed outside the rootView check, so a reused view still reloads the banner from
        // whatever popularityTop holds now.
        loadBanner();


        return rootView;
    }

    // 加载banner
    private void loadBanner() {


        ImageLoader.getInstance().displayImage(popularityTop.getUrl(), bannerView,
                GlobalModel.getInst().mDefaultLargeDisplayOptions);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_popularity_banner:
                // Only types "3" and "1" act on a tap: "3" opens the jump value in the in-app
                // browser, and "1" passes jump as the uid for the profile page. Any other type
                // makes the tap do nothing.
                if ("3".equals(popularityTop.getType())){
                    Intent intent = BrowserActivity.createIntent(getActivity(), popularityTop.getJump(), "", "", false);
                    startActivity(intent);
                }else if ("1".equals(popularityTop.getType())){
                    //如果是用户就跳到用户个人详情页
                    Intent intent = ProfileIndexActivity.getIntentWithUid(getActivity(), popularityTop.getJump());
                    startActivity(intent);
                }


        }

    }

    /**
     * Builds one page per entry in tabs, so both the page count and the titles follow that list.
     * Pages are created in getItem only when FragmentPagerAdapter asks for them.
     */
    class PopularityPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<String> tabs;

        public PopularityPagerAdapter(FragmentManager fm, ArrayList<String> tabs) {
            super(fm);
            this.tabs = tabs;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position);
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            args.putString("title", tabs.get(position));
            // The type is the position plus one, so the first tab gets "1" and the second gets
            // "2".
            args.putString("type", String.valueOf(position + 1));

            // Copies userType from this fragment's own arguments, so the fragment must have been
            // given an arguments Bundle.
            args.putString("userType",getArguments().getString("userType"));
            return FragmentContent.newInstance(args);
        }
    }


    /**
     * Expanded tabs share the strip's width. Selected text and the indicator both use red_dark,
     * and unselected text uses gray_normal.
     */
    private void configureTabStrip() {
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(getResources().getColor(R.color.white));
        tabStrip.setDividerPaddingTopBottom(12);
        tabStrip.setUnderlineHeight(1);
        tabStrip.setUnderlineColor(getResources().getColor(R.color.gray_dark));
        tabStrip.setIndicatorHeight(2);
        tabStrip.setIndicatorColor(getResources().getColor(R.color.red_dark));
        tabStrip.setTextSize(12);
        tabStrip.setSelectedTextColor(getResources().getColor(R.color.red_dark));
        tabStrip.setTextColor(getResources().getColor(R.color.gray_normal));
        tabStrip.setTabBackground(R.drawable.background_tab);
        tabStrip.setFadeEnabled(true);
        tabStrip.setZoomMax(0f);
        tabStrip.setTabPaddingLeftRight(12);
    }
}
