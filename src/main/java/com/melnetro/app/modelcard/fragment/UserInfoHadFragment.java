/*
 * Shows a user's profile header: avatar, nickname, banner, basic attributes, rank badge and one
 * row of tags, all read from the User passed in the fragment arguments. onCreateView inflates the
 * layout and looks up its views once, then keeps the root view for later calls. onResume fills
 * every view from the User through bindUserData, which ends by calling renderTags. Tapping the
 * rank area opens the user's rank page in the in-app browser, and tapping the create-tag prompt
 * opens profile editing.
 */
package com.melnetro.app.modelcard.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.EditProfileActivity;
import com.melnetro.app.modelcard.app.BrowserActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.UserModel;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.util.MokaJs;
import com.melnetro.app.modelcard.util.StringUtils;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.uicomp.activity.browser.MokaBrowser;

import java.util.ArrayList;
import java.util.List;

public class UserInfoHadFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Inflated once and kept for the life of the fragment instance; later onCreateView calls
     * return this same view instead of inflating a new one.
     */
    private View rootView;

    private User user;

    private ImageView photoView;
    private TextView nickNameText;
    private ImageView bannerView;

    private LinearLayout vipLayout;
    private TextView approveText;
    private ImageView memberIcon;
    private ImageView signIcon;
    private TextView sexText;
    private TextView roleText;
    private TextView countryText;
    private TextView regionText;
    private TextView constellationText;
    private TextView heightText;
    private TextView weightText;
    private TextView measurementsText;
    private LinearLayout tagsLayout;
    private LinearLayout noTagsLayout;
    private UserModel userModel;
    private LinearLayout rankLayout;
    private TextView rankText;
    private LinearLayout createTagLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // When the fragment's view is recreated, the cached root can still be attached to its old
        // container. It is detached first because a view that already has a parent cannot be added
        // to another one.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_album_head, null);

            userModel = new UserModel(getActivity());
            // The fragment must be created with arguments holding a User under extra_user, because
            // bindUserData reads this object on every resume.
            user = (User) getArguments().getSerializable("extra_user");

            // initViews runs only on first creation, since the looked-up views belong to the
            // cached root and stay valid.
            initViews();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Binding happens on every resume rather than once at creation, so the views are refilled
        // from the User each time the fragment comes back into view.
        bindUserData();
    }

    /**
     * Each text field is written only when its value is non-empty, so an empty value leaves
     * whatever the layout or an earlier bind put there.
     */
    private void bindUserData() {
        if (!TextUtils.isEmpty(user.getHead_pic())) {
            ImageLoader.getInstance().displayImage(user.getHead_pic(), photoView, GlobalModel.getInst().mDefaultCircleDisplayOptions);
        }
        if (StringUtils.isNonEmpty(user.getNickname())) {
            nickNameText.setText(user.getNickname());
        }
        if (StringUtils.isNonEmpty(user.getSex())) {
            sexText.setText(userModel.getSexNameById(user.getSex()));
        }
        if (StringUtils.isNonEmpty(user.getType())) {
            roleText.setText(userModel.getRoleNameById(user.getType()));
        }
        if (StringUtils.isNonEmpty(user.getHeight())) {
            heightText.setText(user.getHeight());
        }
        if (StringUtils.isNonEmpty(user.getWeight())) {
            weightText.setText(user.getWeight());
        }
        if (user.getZhou_country() != null && StringUtils.isNonEmpty(user.getZhou_country().getCountry_name())) {
            countryText.setText(user.getZhou_country().getCountry_name());
        }
        if (StringUtils.isNonEmpty(user.getConstellation())) {
            constellationText.setText(user.getConstellation());
        }

        // The measurements line is set only when bust, waist and hip are all non-empty. If any of
        // them is the string 0, the line shows just 0: 86, 60 and 88 give 86/60/88, while 86, 0
        // and 88 give 0.
        if (!TextUtils.isEmpty(user.getBust()) && !TextUtils.isEmpty(user.getWaist())
                && !TextUtils.isEmpty(user.getHipline())) {
            if (!"0".equals(user.getBust()) && !"0".equals(user.getWaist())
                    && !"0".equals(user.getHipline())) {
                measurementsText.setText(user.getBust() + "/" + user.getWaist() + "/" + user.getHipline());
            } else {
                measurementsText.setText("0");
            }
        }
        // Province and city are joined with a dash only when the city is non-empty, so Guangdong
        // and Shenzhen give Guangdong-Shenzhen, and an empty city name gives just Guangdong.
        StringBuffer buffer = new StringBuffer();
        buffer.append(user.getProvinceName());
        if (!TextUtils.isEmpty(user.getCityName())) {
            buffer.append("-");
        }
        buffer.append(user.getCityName());

        if (StringUtils.isNonEmpty(buffer.toString())) {
            regionText.setText(buffer);
        }

        // Only a vip value of exactly 1 shows the verified block with its approval text; any other
        // value, null included, hides it.
        if ("1".equals(user.getVip())) {
            approveText.setText(user.getApprove_content());
            vipLayout.setVisibility(View.VISIBLE);
        } else {
            vipLayout.setVisibility(View.GONE);
        }

        // Member values 1 and 2 both show the member icon, loaded from getMemberIconUrl; any other
        // value hides it.
        if ("1".equals(user.getMember()) || "2".equals(user.getMember())) {
            memberIcon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(user.getMemberIconUrl(), memberIcon);
        } else {
            memberIcon.setVisibility(View.GONE);
        }
        if ("1".equals(user.getSign())) {
            signIcon.setVisibility(View.VISIBLE);
        } else {
            signIcon.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(user.getBannar())) {
            // The previous banner bitmap and drawing cache are cleared and a collection is
            // requested before the new image loads, so the old image can be released first.
            bannerView.setImageBitmap(null);
            bannerView.destroyDrawingCache();
            System.gc();
            // The screen size is appended to the banner URL after an @ sign. With a 1080 by 1920
            // screen, the request is the banner URL followed by @1080w_1920h_1o.
            ImageLoader.getInstance().displayImage(user.getBannar() + "@" + MoKaApplication.screenWidth + "w_" + MoKaApplication.screenHeight + "h_1o"
                    , bannerView, GlobalModel.getInst().mDefaultLargeDisplayOptions);
        }

        // Levels 1 through 9 each pick their own badge background; any other level leaves the
        // background as it was.
        if (1 == user.getCurrLevel()) {
            rankLayout.setBackgroundResource(R.drawable.rank1);
        } else if (2 == user.getCurrLevel()) {
            rankLayout.setBackgroundResource(R.drawable.rank2);
        } else if (3 == user.getCurrLevel()) {
            rankLayout.setBackgroundResource(R.drawable.rank3);
        } else if (4 == user.getCurrLevel()) {
            rankLayout.setBackgroundResource(R.drawable.rank4);
        } else if (5 == user.getCurrLevel()) {
            rankLayout.setBackgroundResource(R.drawable.rank5);
        } else if (6 == user.getCurrLevel()) {
            rankLayout.setBackgroundResource(R.drawable.rank6);
        } else if (7 == user.getCurrLevel()) {
            rankLayout.setBackgroundResource(R.drawable.rank7);
        } else if (8 == user.getCurrLevel()) {
            rankLayout.setBackgroundResource(R.drawable.rank8);
        } else if (9 == user.getCurrLevel()) {
            rankLayout.setBackgroundResource(R.drawable.rank9);
        }
        // The rank label and value are written on every bind, whatever the level.
        rankText.setText("身价:" + user.getRank());

        renderTags();
    }

    /**
     * Must run before bindUserData, which writes into these views. It also registers this fragment
     * as the click handler for the rank area and the create-tag prompt, and onClick tells the two
     * apart by view id.
     */
    private void initViews() {
        photoView = (ImageView) rootView.findViewById(R.id.iv_photo);
        nickNameText = (TextView) rootView.findViewById(R.id.tv_nick_name);
        vipLayout = (LinearLayout) rootView.findViewById(R.id.ll_v_photo);
        approveText = (TextView) rootView.findViewById(R.id.tv_approve_content);
        memberIcon = (ImageView) rootView.findViewById(R.id.member);
        signIcon = (ImageView) rootView.findViewById(R.id.iv_sign);
        sexText = (TextView) rootView.findViewById(R.id.tv_sex);
        roleText = (TextView) rootView.findViewById(R.id.tv_role);
        countryText = (TextView) rootView.findViewById(R.id.tv_country);
        regionText = (TextView) rootView.findViewById(R.id.tv_region);
        constellationText = (TextView) rootView.findViewById(R.id.tv_xingzuo);
        heightText = (TextView) rootView.findViewById(R.id.tv_height);
        weightText = (TextView) rootView.findViewById(R.id.tv_wight);
        measurementsText = (TextView) rootView.findViewById(R.id.tv_sanwei);

        rankText = (TextView) rootView.findViewById(R.id.tv_moka_rank);
        rankLayout = (LinearLayout) rootView.findViewById(R.id.ll_moka_rank);
        rankLayout.setOnClickListener(this);

        tagsLayout = (LinearLayout) rootView.findViewById(R.id.ll_tags_view);
        noTagsLayout = (LinearLayout) rootView.findViewById(R.id.ll_no_tags);
        createTagLayout = (LinearLayout) rootView.findViewById(R.id.ll_show_tag_create);
        createTagLayout.setOnClickListener(this);
        bannerView = (ImageView) rootView.findViewById(R.id.iv_banner);
        bannerView.setFocusableInTouchMode(true);
    }

    /**
     * Rebuilds the tag row from scratch on every bind; clearing it first keeps repeated resumes
     * from stacking duplicate tags.
     */
    private void renderTags() {
        tagsLayout.removeAllViews();
        List<String> tags = new ArrayList<String>();
        String[] stValue = null;
        // Both tag sources are comma-separated strings. An empty string leaves its array null, so
        // the two sources can be tested together below.
        if (StringUtils.isNonEmpty(user.getSystemWorkTagsString())) {
            stValue = user.getSystemWorkTagsString().split(",");
        }

        String[] userValue = null;
        if (StringUtils.isNonEmpty(user.getMySelTagsString())) {
            userValue = user.getMySelTagsString().split(",");
        }

        // With no tags at all, the row is hidden. userModel.isMyself then decides between the
        // create-tag prompt for the profile's owner and the no-tags notice for anyone else.
        if (stValue == null && userValue == null) {
            tagsLayout.setVisibility(View.GONE);
            if (userModel.isMyself(user.getId())) {
                createTagLayout.setVisibility(View.VISIBLE);
            } else {
                noTagsLayout.setVisibility(View.VISIBLE);
            }
            return;
        }
        // Once tags exist, both placeholders are hidden, which undoes a placeholder shown by an
        // earlier bind.
        tagsLayout.setVisibility(View.VISIBLE);
        createTagLayout.setVisibility(View.GONE);
        noTagsLayout.setVisibility(View.GONE);

        // User-chosen tags are added before system work tags, so they get space in the row first.
        if (userValue != null) {
            for (String s : userValue) {
                tags.add(s);
            }
        }

        if (stValue != null) {
            for (String s : stValue) {
                tags.add(s);
            }
        }

        // This dimension is used as both the left and the right margin, so each tag takes its
        // measured width plus twice this value.
        int halfMargin = getResources().getDimensionPixelSize(R.dimen.user_tag_space);

        // Only tags that fit into one screen-wide row are shown
        int totalWidth = 0;
        for (int i = 0; i < tags.size(); i++) {
            TextView tagTv = new TextView(getActivity());
            tagTv.setText(tags.get(i));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(halfMargin, 0, halfMargin, 0);
            tagTv.setLayoutParams(layoutParams);
            tagTv.setGravity(Gravity.CENTER);
            tagTv.setBackgroundResource(R.drawable.back_tags);
            tagTv.setTextColor(getResources().getColor(R.color.home_advertise_color));
            tagTv.setSingleLine();
            tagTv.setTextSize(12);

            // measure(0, 0) passes unspecified specs, which gives the tag's natural single-line
            // width before it joins the layout.
            tagTv.measure(0, 0);

            // The loop stops at the first tag that would overflow, even if a later, shorter tag
            // would still fit. With a 1080 pixel screen, an 8 pixel half margin and tags 300, 400
            // and 350 wide, the totals are 316, 732 and 1098, so only the first two tags are
            // added.
            totalWidth += (tagTv.getMeasuredWidth() + 2 * halfMargin);
            if (totalWidth > MoKaApplication.screenWidth) {
                break;
            }

            tagsLayout.addView(tagTv);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the rank area and the create-tag prompt get this listener in initViews; any other
        // id falls through without action.
        switch (v.getId()) {
            case R.id.ll_moka_rank:
                // The static browser bridge is assigned before the browser activity starts, so a
                // MokaJs tied to this activity is set when the rank page opens.
                MokaBrowser.javascriptBridge = new MokaJs(getActivity());
                startActivity(BrowserActivity.createIntent(getActivity(), user.getRankUrl(), "", "", false));
                break;
            case R.id.ll_show_tag_create:
                // Returning from profile editing resumes this fragment, which binds the User
                // again.
                startActivity(EditProfileActivity.createIntent(getActivity()));
                break;
        }
    }
}
