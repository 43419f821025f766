/*
 * Shows a user's shop page: a profile header, counters and a list of that user's service sets,
 * with buttons to create a set and rows that open one. onCreate reads the User from the intent and
 * looks up the views. The first onResume fills the header from that object. Later resumes on one's
 * own page fetch the profile again and rebind only when it differs. bindUserInfo also swaps in the
 * album list. The adapter's getCount, which the ListView calls whenever data changes, switches the
 * empty-state and create views. Tapping a row opens that set by its album id.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.UserModel;
import com.melnetro.app.modelcard.model.entity.AlbumDetail;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.request.UserProfileRequest;
import com.melnetro.app.modelcard.util.DensityUtil2;
import com.melnetro.app.modelcard.util.StringUtils;
import com.melnetro.app.modelcard.widget.ListViewInScroller;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;

import java.util.LinkedList;
import java.util.List;

/**
 * 我的微店页面
 */
public class MyShopActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * A list placed inside a scroll container; its rows come from AlbumAdapter, which reads
     * albumList.
     */
    private ListViewInScroller listView;
    private AlbumAdapter adapter;

    private TextView nickNameView;
    private ImageView avatarView;
    private ImageView bannerView;
    private TextView numView;
    private TextView sexView;
    private TextView regionView;
    private TextView rankView;
    private LinearLayout rankLayout;
    private TextView likePerView;
    private TextView buyNumberView;
    private TextView seeNumberView;

    /**
     * The create entry shown in the empty state; createView is the one shown beside a non-empty
     * list. AlbumAdapter.getCount makes either one visible only on one's own page.
     */
    private View createEmptyView;
    private View createView;

    private ImageView memberView;

    /**
     * Empty-state image, visible whenever albumList is null or has no items.
     */
    private View noDataView;

    private LinearLayout vipLayout;
    private TextView approveContentView;
    private ImageView signView;

    /**
     * Profile being shown; it starts as the intent extra and is replaced by the server copy in
     * onUserInfoLoaded when that differs.
     */
    private User user;
    /**
     * Starts empty so the adapter can count before any bind; bindUserInfo replaces it with the
     * album group under key "3", which may be null.
     */
    private List<AlbumDetail> albumList = new LinkedList<>();
    /**
     * Lets the first onResume bind the passed-in user without a request; every later resume takes
     * the refetch branch instead.
     */
    private boolean firstResume = true;
    private UserModel userModel;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Read before the views exist; binding waits until onResume, by which time initViews has
        // run.
        user = (User) getIntent().getSerializableExtra("extra_user");
        setContentView(R.layout.activity_myshop);
        userModel = new UserModel(this);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // First resume binds what the caller passed. Later resumes, for example on returning from
        // the publish flow, refetch only when userModel.isMyself says the page is the signed-in
        // user's.
        if (firstResume) {
            firstResume = false;
            bindUserInfo();
        } else if (user != null && userModel.isMyself(user.getId())) {
            loadUserInfo();
        }
    }

    private void initViews() {
        createEmptyView = findViewById(R.id.tv_no_data_create);
        createEmptyView.setOnClickListener(this);

        createView = findViewById(R.id.tv_create);
        createView.setOnClickListener(this);

        TextView titleView = (TextView) findViewById(R.id.tv_title_bar_title);
        titleView.setText("约拍 微店");
        findViewById(R.id.ib_title_bar_left).setOnClickListener(this);

        avatarView = (ImageView) findViewById(R.id.iv_photo);
        nickNameView = (TextView) findViewById(R.id.tv_nick_name);

        noDataView = findViewById(R.id.iv_no_data);

        vipLayout = (LinearLayout) findViewById(R.id.ll_v_photo);
        approveContentView = (TextView) findViewById(R.id.tv_approve_content);

        signView = (ImageView) findViewById(R.id.iv_sign);

        numView = (TextView) findViewById(R.id.tv_num);

        memberView = (ImageView) findViewById(R.id.member);

        bannerView = (ImageView) findViewById(R.id.iv_banner);
        bannerView.setFocusableInTouchMode(true);

        sexView = (TextView) findViewById(R.id.tv_sex);
        regionView = (TextView) findViewById(R.id.tv_region);

        listView = (ListViewInScroller) findViewById(R.id.lv_list);
        listView.setOnItemClickListener(this);
        adapter = new AlbumAdapter();
        // Setting the adapter makes the ListView call getCount, so the empty-state views are set
        // at once from the still-empty list.
        listView.setAdapter(adapter);

        rankView = (TextView) findViewById(R.id.tv_moka_rank);
        rankLayout = (LinearLayout) findViewById(R.id.ll_moka_rank);
        buyNumberView = (TextView) findViewById(R.id.tv_buy_number);
        likePerView = (TextView) findViewById(R.id.tv_like_per);
        seeNumberView = (TextView) findViewById(R.id.tv_see_number);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both create buttons, the empty-state one and the one above the list, open the
            // new-set flow.
            case R.id.tv_no_data_create:
            case R.id.tv_create:
                startActivity(NewSetPublishActivity.createIntent(this));
                break;
            case R.id.ib_title_bar_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The "extra_user" key must stay the same as the one read in onCreate.
     */
    public static Intent createIntent(Context context, User user) {
        Intent intent = new Intent(context, MyShopActivity.class);
        intent.putExtra("extra_user", user);
        return intent;
    }

    /**
     * Does nothing when user is null. Most text fields are written only when non-empty, so a value
     * that turns empty on a later bind leaves the earlier text in place.
     */
    private void bindUserInfo() {
        if (user != null) {
            if (!TextUtils.isEmpty(user.getHead_pic())) {
                ImageLoader.getInstance().displayImage(user.getHead_pic(), avatarView,
                        GlobalModel.getInst().mDefaultCircleDisplayOptions);
            }
            if (StringUtils.isNonEmpty(user.getSex())) {
                sexView.setText(userModel.getSexNameById(user.getSex()));
            }

            if (StringUtils.isNonEmpty(user.getNickname())) {
                nickNameView.setText(user.getNickname());
            }
            // A VIP value of "1" shows the approval text; any other value hides that row.
            if ("1".equals(user.getVip())) {
                approveContentView.setText(user.getApprove_content());
                vipLayout.setVisibility(View.VISIBLE);
            } else {
                vipLayout.setVisibility(View.GONE);
            }

            // Member values "1" and "2" both show the icon from getMemberIconUrl; any other value
            // hides it.
            if ("1".equals(user.getMember()) || "2".equals(user.getMember())) {
                memberView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(user.getMemberIconUrl(), memberView);
            } else {
                memberView.setVisibility(View.GONE);
            }

            if ("1".equals(user.getSign())) {
                signView.setVisibility(View.VISIBLE);
            } else {
                signView.setVisibility(View.GONE);
            }

            if (StringUtils.isNonEmpty(user.getNum())) {
                numView.setText(user.getNum());
            }

            // The region is the province, then "-" and the city when a city is set. Province
            // "Zhejiang" with city "Hangzhou" gives "Zhejiang-Hangzhou"; an empty city gives just
            // "Zhejiang".
            StringBuffer region = new StringBuffer();
            region.append(user.getProvinceName());
            if (!TextUtils.isEmpty(user.getCityName())) {
                region.append("-");
                region.append(user.getCityName());
            }
            regionView.setText(region);

            // The old bitmap and drawing cache are released and a GC is requested before the new
            // banner loads. The suffix asks for the screen size: on a 1080×1920 screen the URL
            // becomes the banner plus "@1080w_1920h_1o".
            if (!TextUtils.isEmpty(user.getBannar())) {
                bannerView.setImageBitmap(null);
                bannerView.destroyDrawingCache();
                System.gc();
                ImageLoader.getInstance().displayImage(user.getBannar() + "@" + MoKaApplication.screenWidth + "w_" + MoKaApplication.screenHeight
                        + "h_1o", bannerView, GlobalModel.getInst().mDefaultLargeDisplayOptions);
            }

            if (user.getAlbumGroups() != null) {
                // Only the group under key "3" is listed, through an unchecked cast; a missing key
                // leaves albumList null, which the adapter counts as empty. notifyDataSetChanged
                // runs getCount again, and with it the empty-state switching.
                albumList = (List<AlbumDetail>) user.getAlbumGroups().get("3");
                adapter.notifyDataSetChanged();
            }

            // Levels 1 to 9 pick a rank background; any other level keeps the background the
            // layout already had.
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
            // Always written, unlike the counters below, which change only when non-empty.
            rankView.setText("身价:" + user.getRank());
            if (StringUtils.isNonEmpty(user.getOrderNumber())) {
                buyNumberView.setText(user.getOrderNumber());
            }
            if (StringUtils.isNonEmpty(user.getNumPageview())) {
                seeNumberView.setText(user.getNumPageview());
            }
            if (StringUtils.isNonEmpty(user.getGoodEvaluateRate())) {
                likePerView.setText(user.getGoodEvaluateRate());
            }
        }
    }

    /**
     * Reads albumList at call time, so a reassigned list is shown only after notifyDataSetChanged.
     */
    class AlbumAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // getCount also drives the page around the list. With items, the empty image is hidden
            // and, on one's own page, the top create button is shown. With none, the empty image
            // is shown and the empty-state create button appears only on one's own page. A null
            // list counts as 0.
            if (albumList != null && albumList.size() > 0) {
                noDataView.setVisibility(View.GONE);
                if (user != null && userModel.isMyself(user.getId())) {
                    createView.setVisibility(View.VISIBLE);
                }
            } else {
                noDataView.setVisibility(View.VISIBLE);
                if (user != null && userModel.isMyself(user.getId())) {
                    createEmptyView.setVisibility(View.VISIBLE);
                } else {
                    createEmptyView.setVisibility(View.GONE);
                }
            }
            return albumList == null ? 0 : albumList.size();
        }

        @Override
        public Object getItem(int position) {
            return getAlbumDetail(position);
        }

        /**
         * Typed accessor used by onItemClick; the position must lie within albumList.
         */
        public AlbumDetail getAlbumDetail(int position) {
            return albumList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the numeric value of the album id string, so parseLong throws
            // NumberFormatException for an id that is not a decimal number.
            return Long.parseLong(albumList.get(position).getAlbumId());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A row is inflated only when the ListView has none to recycle; its holder is stored
            // as the tag and read back on every call.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(MyShopActivity.this).inflate(R.layout.listitem_cameraset, null);
                convertView.setVisibility(View.VISIBLE);

                holder = new ViewHolder();
                holder.coverView = (ImageView) convertView.findViewById(R.id.iv_cameraset_photo);
                holder.typeView = (TextView) convertView.findViewById(R.id.tv_cameraset_type);
                holder.priceView = (TextView) convertView.findViewById(R.id.tv_cameraset_price);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_cameraset_name);
                holder.bugNumView = (TextView) convertView.findViewById(R.id.shop_bug_num);
                convertView.setTag(holder);
            }
            holder = (ViewHolder) convertView.getTag();

            // Price and name are written when present and cleared when absent, so a recycled row
            // keeps no old text. Type and sales, further down, are hidden when absent.
            if (albumList.get(position).getCamerSetContent() != null
                    && StringUtils.isNonEmpty(albumList.get(position).getCamerSetContent().getSetprice())) {
                // A setprice of "300", for example, shows as "300元/套".
                holder.priceView.setText(albumList.get(position).getCamerSetContent().getSetprice() + "元/套");
            } else {
                holder.priceView.setText("");
            }
            if (albumList.get(position).getCamerSetContent() != null
                    && StringUtils.isNonEmpty(albumList.get(position).getCamerSetContent().getSetname())) {
                holder.nameView.setText(albumList.get(position).getCamerSetContent().getSetname());
            } else {
                holder.nameView.setText("");
            }

            // The cover is requested 1080 wide and 180dp high, converted by DensityUtil2.dip2px.
            // Without a cover URL no load starts, so the view keeps its current image.
            if (albumList.get(position).getCamerSetContent() != null
                    && albumList.get(position).getCamerSetContent().getCoverurl() != null) {
                ImageLoader.getInstance().displayImage(
                        albumList.get(position).getCamerSetContent().getCoverurl() + "@1080w_"
                                + DensityUtil2.dip2px(MyShopActivity.this, 180.0F) + "h_1o", holder.coverView,
                        GlobalModel.getInst().mDefaultLargeDisplayOptions);
            }

            if (albumList.get(position).getCamerSetContent() != null
                    && StringUtils.isNonEmpty(albumList.get(position).getCamerSetContent().getSettype())) {
                holder.typeView.setVisibility(View.VISIBLE);
                holder.typeView.setText(albumList.get(position).getCamerSetContent().getSettype());
            } else {
                holder.typeView.setVisibility(View.GONE);
            }

            // An order number of "12" shows as "销量12套"; an empty count hides the label.
            if (StringUtils.isNonEmpty(albumList.get(position).getOrderNumber())) {
                holder.bugNumView.setVisibility(View.VISIBLE);
                StringBuffer buffer = new StringBuffer();
                buffer.append("销量").append(albumList.get(position).getOrderNumber()).append("套");
                holder.bugNumView.setText(buffer.toString());
            } else {
                holder.bugNumView.setVisibility(View.GONE);
            }

            return convertView;
        }

    }

    /**
     * Row view references cached on each row's tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView coverView;
        TextView typeView;
        TextView priceView;
        TextView nameView;
        TextView bugNumView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the set by its album id; the position indexes albumList directly.
        startActivity(CameraSetActivity.createIntent(this, adapter.getAlbumDetail(position).getAlbumId()));
    }

    /**
     * Called only from onResume, after user was checked to be non-null. The handler is tied to the
     * request before it executes, so the response reaches onUserInfoLoaded.
     */
    public void loadUserInfo() {

        UserProfileRequest request = new UserProfileRequest(user.getId());
        new MokaHttpResponseHandler(request, this::onUserInfoLoaded);
        MokaRestClient.execute(request);
    }

    /**
     * Ignored once the activity is finishing; status 0 means success. Rebinding happens only when
     * the new user's toString differs from the current one. For one's own profile, the app-wide
     * user is replaced and UserModel.updateUser is called before binding. Any other status shows
     * the server message.
     */
    final void onUserInfoLoaded(BasicResponse response) {
        if (!isFinishing()) {
            dismissProgressDialog();
            if (response.status == 0) {
                UserProfileRequest.UserProfileResponse userProfileResponse = (UserProfileRequest.UserProfileResponse) response;
                if (user == null || !user.toString().equals(userProfileResponse.user.toString())) {
                    user = userProfileResponse.user;
                    if (userModel.isMyself(user.getId())) {
                        MoKaApplication.getInstance().setUser(userProfileResponse.user);
                        new UserModel(this).updateUser();
                    }
                    bindUserInfo();
                }
            } else {
                Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
