/*
 * Shows a paged three-column grid of user photos, filtered by a province and city panel, with an
 * advertisement child fragment above it. onCreateView builds the view once, seeds the grid from
 * the cached JSON of the last replacing load, adds no-limit entries to the shared province list,
 * and then starts the first load. Pull-down, pull-up and binding the last grid row all call
 * loadList, whose callback either appends a page at offset or replaces the list and caches the raw
 * response. onClick handles photo taps and panel rows: selected indices follow the open panel, and
 * confirmed indices hold the filter in use. onResume may open a popup dialog built from the
 * application's popup entity.
 */
package com.melnetro.app.modelcard.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.MainActivity;
import com.melnetro.app.modelcard.activity.PhotoDetailActivity;
import com.melnetro.app.modelcard.activity.PowerManageActivity;
import com.melnetro.app.modelcard.activity.ProfileIndexActivity;
import com.melnetro.app.modelcard.app.BrowserActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.request.HomeIndexRequest;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.entity.City;
import com.melnetro.app.modelcard.model.entity.Province;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.model.util.ParseUser;
import com.melnetro.app.modelcard.util.CommonUtils;
import com.melnetro.app.modelcard.util.ViewRecycler;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.basicsdk.util.PreferenceUtils;
import com.bravinix.library.uicomp.fragment.FragmentGroup;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshBase;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshListView;
import com.bravinix.library.uicomp.widget.squareimage.SquareImage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Acts as the refresh listener for the pull-to-refresh list and as the one click listener for
 * photo cells, panel rows and the filter button, so onClick tells them apart by view id.
 */
public class HomeIndexListFragment extends FragmentGroup implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Flat list of grid entries: row r shows entries 3r to 3r+2. A replacing load replaces the
     * whole list, a page load appends to it, and it can become null when a response carries no
     * users.
     */
    private List<User> users;
    /**
     * Start index of the next page. It is only sent with append requests, comes from the
     * response's lastindex, and is reset to 0 when a city is picked or the first page comes back
     * empty.
     */
    private int offset=0;
    /**
     * 21 entries fill exactly 7 rows of three, so a full page leaves no half-filled row.
     */
    private int pageSize=21;
    /**
     * Set just before an append request runs and cleared when its callback arrives, so binding the
     * last row again doesn't send a second append while one is in flight. Replacing loads never
     * touch it.
     */
    private boolean loadingMore = false;

    /**
     * Caches the three photo cells of one grid row, along with their corner icons and online
     * labels, so a recycled row needs no further view lookups.
     */
    private static class PhotoGridHolder {
        private SquareImage leftPhoto;
        private SquareImage middlePhoto;
        private SquareImage rightPhoto;

        private ImageView leftIcon;
        private ImageView middleIcon;
        private ImageView rightIcon;
        private TextView leftOnline;
        private TextView middleOnline;
        private TextView rightOnline;

        /**
         * Finds the row's views, sets each photo to an itemWidth by itemWidth square so the three
         * cells fill the row, and stores the holder as the row's tag for getView to reuse.
         */
        public static PhotoGridHolder createHolder(View view,int itemWidth){
            PhotoGridHolder holder = new PhotoGridHolder();
            holder.leftPhoto = (SquareImage)view.findViewById(R.id.iv_photo_left);
            holder.middlePhoto = (SquareImage)view.findViewById(R.id.iv_photo_middle);
            holder.rightPhoto = (SquareImage)view.findViewById(R.id.iv_photo_right);

            holder.leftIcon = (ImageView)view.findViewById(R.id.iv_photo_left_icon);
            holder.middleIcon = (ImageView)view.findViewById(R.id.iv_photo_middle_icon);
            holder.rightIcon = (ImageView)view.findViewById(R.id.iv_photo_right_icon);

            holder.leftOnline = (TextView) view.findViewById(R.id.tv_online_left);
            holder.middleOnline = (TextView) view.findViewById(R.id.tv_online_center);
            holder.rightOnline = (TextView) view.findViewById(R.id.tv_online_right);

            holder.leftPhoto.getLayoutParams().width = itemWidth;
            holder.leftPhoto.getLayoutParams().height = itemWidth;
            holder.middlePhoto.getLayoutParams().width = itemWidth;
            holder.middlePhoto.getLayoutParams().height = itemWidth;
            holder.rightPhoto.getLayoutParams().width = itemWidth;
            holder.rightPhoto.getLayoutParams().height = itemWidth;

            view.setTag(holder);
            return holder;
        }
    }

    private PullToRefreshListView refreshListView;
    private ListView listView;
    private View rootView;
    /**
     * Confirmed indices are the filter now applied to the grid, and selected indices are what the
     * open panel highlights. Opening the panel copies confirmed into selected, and picking a city
     * copies selected back into confirmed.
     */
    private int confirmedProvinceIndex;
    private int confirmedCityIndex;
    private int selectedProvinceIndex;
    private int selectedCityIndex;
    /**
     * This is the list object held by GlobalModel, taken when the fragment is built, and
     * onCreateView adds and renames entries in it in place.
     */
    private List<Province> provinces = GlobalModel.getInst().getListProvince();
    /**
     * City list of the currently selected province. CityAdapter.notifyDataSetChanged reloads it
     * before every refresh of the city list.
     */
    private List<City> cities ;

    private int itemWidth;
    /**
     * Filter ids sent with every request. They start as "-1", the value onClick treats as no
     * province filter, which also forces the city id to "-1".
     */
    private String provinceId = "-1";
    private String cityId = "-1";
    /**
     * Kept so onDestroyView can recycle the views inside the container.
     */
    private ViewGroup containerView;
    private TextView provinceTextView;

    private PhotoGridAdapter photoGridAdapter;

    //select address
    private LinearLayout areaLayout,provinceGoneLayout,provinceBodyLayout;
    private ListView provinceListView, cityListView;
    private CityAdapter cityAdapter;
    private ProvinceAdapter provinceAdapter;
    /**
     * Popup content read in onResume when a user is logged in. showPopup and openPopupTarget both
     * read from it.
     */
    private User.PopupEntity entity;
    /**
     * Static, so it is shared by every instance of this fragment. Pull-down reloads its
     * advertisements only when it has been set.
     */
    public static HomeAdvertiseFragment advertiseFragment;
    public static HomeIndexListFragment newInstance() {
        HomeIndexListFragment fragment = new HomeIndexListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        containerView = container;
        if (rootView == null) {
            Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            defaultDisplay.getMetrics(dm);
            // Screen width minus the margin on both sides, split into three columns. For example,
            // 1080 px with a 12 px margin gives (1080 - 24) / 3 = 352 px per photo.
            itemWidth = (dm.widthPixels - getActivity().getResources().getDimensionPixelSize(R.dimen.home_item_margin) * 2) / 3;
            users=new ArrayList<User>();
            // This is the raw response that the last replacing load cached under this key. If the
            // text isn't a valid JSON array, the exception is printed and the grid starts empty
            // until the first response arrives.
            String cache = MoKaApplication.getInstance().getPreferences().getString("home_index_list", "");
            if (!TextUtils.isEmpty(cache)) {
                try {
                    JSONArray jsonArray = new JSONArray(cache);
                    for (int index = 0; index < jsonArray.length(); ++index) {
                        users.add(ParseUser.parse(jsonArray.optJSONObject(index)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // provinces is the shared list from GlobalModel and is changed in place. The check for
            // an existing no-limit entry keeps a new fragment instance from inserting a second
            // placeholder at index 0.
            boolean ninitem = false;
            for (Province province : provinces) {
                if (province.getId() == GlobalModel.NO_LIMIT_ID) {
                    ninitem = true;
                    break;
                }
            }
            if (!ninitem) {
                Province nin = new Province();
                nin.setId(GlobalModel.NO_LIMIT_ID);
                nin.setName("不限");
                provinces.add(0, nin);
            }
            // Every province ends up with a no-limit city at index 0, and a null city list becomes
            // a one-entry list. City index 0 therefore always means the whole province, and the
            // city adapter never sees a null list here.
            for (Province province : provinces) {
                if (province.getCitys() != null) {
                    boolean cityninitem = false;
                    // The labelled break leaves only the inner city loop once a no-limit city is
                    // found.
                    muluan :for (City city : province.getCitys()) {
                        if (city.getId() == GlobalModel.NO_LIMIT_ID) {
                            cityninitem = true;
                            break muluan;
                        }
                    }
                    if (!cityninitem) {
                        City city = new City();
                        city.setId(GlobalModel.NO_LIMIT_ID);
                        city.setName("不限");
                        province.getCitys().add(0, city);
                    }
                } else {
                    List<City> citylist = new ArrayList<City>();
                    City city = new City();
                    city.setId(GlobalModel.NO_LIMIT_ID);
                    city.setName("不限");
                    citylist.add(0, city);
                    province.setCitys(citylist);
                }
            }
            // Runs after the no-limit province has been renamed, so its own no-limit city copies
            // the new name. Every other no-limit city takes its province's name, so picking the
            // whole-province entry shows the province name on the filter button.
            for (Province province : provinces) {
                if (province.getId() == GlobalModel.NO_LIMIT_ID) {
                    province.setName("全国");
                }
                for (City city : province.getCitys()) {
                    if (city.getId() == GlobalModel.NO_LIMIT_ID) {
                        city.setName(province.getName());
                    }
                }
            }
            rootView = inflater.inflate(R.layout.fragment_home_index2, null);
            // set the list view
            refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.refreshable_list);
            // Only pull-from-start is enabled, so next pages are requested by the adapter when it
            // binds the last row, not by a pull-up gesture.
            refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            refreshListView.setOnRefreshListener(this);
            listView = refreshListView.getRefreshableView();

            View headView = inflater.inflate(R.layout.fragment_model_card_header, null);
            // The header is added as not selectable. Item clicks are switched off, because taps
            // reach the photo cells through their own listeners.
            listView.addHeaderView(headView, null, false);

            photoGridAdapter = new PhotoGridAdapter(getActivity());
            listView.setAdapter(photoGridAdapter);
            listView.setOnItemClickListener(null);
            listView.setOnScrollListener(GlobalModel.PauseOnScrollListener());
            // Sends the first replacing load with both ids at "-1" right away, even when cached
            // users are already shown. The response replaces the cached grid.
            loadList(provinceId, cityId, false);
            
            provinceGoneLayout = (LinearLayout) rootView.findViewById(R.id.lv_province_gone);
            provinceGoneLayout.setOnClickListener(this);
            provinceTextView = (TextView) rootView.findViewById(R.id.tv_province);
            provinceTextView.setOnClickListener(this);
            
            cityListView = (ListView) rootView.findViewById(R.id.lv_city);
            cityAdapter = new CityAdapter(getActivity());
            cityListView.setAdapter(cityAdapter);
            
            provinceListView = (ListView) rootView.findViewById(R.id.lv_province);
            provinceAdapter = new ProvinceAdapter(getActivity());
            provinceListView.setAdapter(provinceAdapter);
            // Both area lists are marked as selected.
            provinceListView.setSelected(true);
            cityListView.setSelected(true);
            
            provinceBodyLayout = (LinearLayout) rootView.findViewById(R.id.ll_province_body);
            // The tag records whether the panel is open, and the filter button reads it to toggle.
            // showProvincePanel sets it to true at once, while hideProvincePanel clears it only
            // when its last animation ends.
            provinceBodyLayout.setTag(false);
            
            areaLayout = (LinearLayout) rootView.findViewById(R.id.ll_area);
            
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        ((MainActivity)getActivity()).homeIndexFragment = this;
        return rootView;
    }
    @Override
    protected void initPrimaryFragment() {
        // FragmentGroup hooks: a single primary child at index 0, always a HomeAdvertiseFragment,
        // placed in fragment_stub2 with an empty "type" argument.
        switchPrimaryFragment(0);
    } 
    @Override
    protected Class<? extends Fragment> getPrimaryFragmentClass(int fragmentIdx) {
        return HomeAdvertiseFragment.class;
    }
    @Override
    protected Bundle getPrimaryFragmentArguments(int idx) {
        Bundle args =new Bundle();
        args.putString("type", "");
        return args;
    }

    @Override
    protected int getPrimaryFragmentStubId(int stubIdx) {
        return R.id.fragment_stub2;
    }
    @Override
    public void onClick(View v) {
        // Ignores clicks that arrive while the activity is finishing or the fragment is detached,
        // because startActivity and view updates need an attached fragment.
        if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
            return;
        }
        switch (v.getId()) {
        case R.id.iv_photo_left:
        case R.id.iv_photo_middle:
        case R.id.iv_photo_right:
            // The tag is the User that getView bound to this cell. On recycle, getView clears the
            // tag and the listener, so unfilled cells in a short last row do nothing. Object type
            // "11" opens the photo detail by photo id, and any other type opens the profile by
            // user id.
            if (v.getTag() != null) {
                if ("11".equals(((User)v.getTag()).getObjectType())) {
                    startActivity(PhotoDetailActivity.newIntentWithPhotoId(
                            getActivity(),
                            ((User)v.getTag()).getPhotoid(), "11"));
                } else {
                    startActivity(ProfileIndexActivity.getIntentWithUid(
                            getActivity(),
                            ((User)v.getTag()).getId()));
                }
            }
            break;
        case R.id.ll_province_item:
            // Picking a province only changes the highlight and applies no filter. The city index
            // is set to -1 so no city shows a marker, and the province adapter's notify also
            // refreshes the city list for the new province.
            ProvinceItemHolder provinceItemHolder = (ProvinceItemHolder)v.getTag();
            int pIndex = provinceItemHolder.position;
            if (selectedProvinceIndex != pIndex) {
                selectedProvinceIndex = pIndex;
                selectedCityIndex = -1;
                provinceAdapter.notifyDataSetChanged();
            }
            break;
        case R.id.ll_city_item:
            CityItemHolder cityItemHolder = (CityItemHolder)v.getTag();
            int cIndex = cityItemHolder.position;
            // Tapping the city that is already selected does nothing. Any other city confirms both
            // indices, shows that city's name on the button, resets offset, rebuilds the ids,
            // reloads from offset 0 and closes the panel.
            if (selectedCityIndex != cIndex) {
                confirmedProvinceIndex = selectedProvinceIndex;
                selectedCityIndex = cIndex;
                confirmedCityIndex = cIndex;
                cityAdapter.notifyDataSetChanged();
                // cities was last loaded from the selected province, which has just been
                // confirmed, so this is the same city used below. At index 0 it is the no-limit
                // city, whose name is the province name, so the button shows the province.
                City city = cities.get(confirmedCityIndex);
                provinceTextView.setText(city.getName());
                offset=0;
                provinceId = String.valueOf(provinces.get(confirmedProvinceIndex).getId());
                // When the province id is "-1", the city id is also sent as "-1". Otherwise,
                // picking city 0 of a province sends that province's id with the no-limit city's
                // id.
                if ("-1".equals(provinceId)) {
                    cityId = "-1";
                } else {
                    cityId = String.valueOf(provinces.get(confirmedProvinceIndex).getCitys().get(confirmedCityIndex).getId());
                }
                loadList(provinceId, cityId, false);
                hideProvincePanel();
            }
            break;
        case R.id.tv_province:
            // Open panel: close it. Closed panel: reset the highlights to the filter in use,
            // scroll both lists to it, and slide the panel in.
            if ((Boolean)provinceBodyLayout.getTag()) {
                hideProvincePanel();
            } else {
            selectedProvinceIndex = confirmedProvinceIndex;
            selectedCityIndex = confirmedCityIndex;

            provinceListView.setVisibility(View.VISIBLE);
            provinceGoneLayout.setVisibility(View.VISIBLE);
            // Setting each list's own adapter again resets its scroll state, so setSelection then
            // brings the confirmed province and city into view.
            provinceListView.setAdapter(provinceListView.getAdapter());
            provinceListView.setSelection(selectedProvinceIndex);
            cityListView.setAdapter(cityListView.getAdapter());
            cityListView.setSelection(selectedCityIndex);
            
            // The province adapter's notify also refreshes the city adapter, so both lists redraw
            // with the restored highlights.
            provinceAdapter.notifyDataSetChanged();
            
            showProvincePanel();
            
        }
            break;
        case R.id.lv_province_gone:
            hideProvincePanel();
        default:
            break;
        }
    }
    private void showProvincePanel() {
        // The tag turns true before any animation runs. The area gets a semi-transparent black
        // background and becomes clickable, so it dims the grid and takes touches away from it
        // while the panel is open.
        provinceBodyLayout.setTag(true);
        areaLayout.setBackgroundColor(Color.parseColor("#88000000"));
        areaLayout.setClickable(true);
        // The panel body slides down from one panel height above its place in 80 ms. Only when
        // that ends does the city list slide in from the left, 40 ms later and over 80 ms.
        com.nineoldandroids.animation.ObjectAnimator provinceImAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(provinceBodyLayout, "y", new float[]{-provinceBodyLayout.getHeight(), 0});
        com.nineoldandroids.animation.AnimatorSet pai = new com.nineoldandroids.animation.AnimatorSet();
        pai.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
            
            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                com.nineoldandroids.animation.AnimatorSet cai = new com.nineoldandroids.animation.AnimatorSet();
                cai.play(com.nineoldandroids.animation.ObjectAnimator.ofFloat(cityListView, "x", new float[]{-cityListView.getWidth(), 0}));
                cai.setDuration(80);
                cai.setStartDelay(40);
                cai.start();
            }
        });
        pai.setDuration(80);
        pai.play(provinceImAnimator);
        pai.start();
        
    }
    private void hideProvincePanel() {
        // Runs the show sequence in reverse: the city list slides out to the left, and then the
        // panel body slides up. The tag, background and clickability are reset only when the last
        // animation ends, so a tap on the button during hiding still finds the tag true.
        com.nineoldandroids.animation.AnimatorSet cai = new com.nineoldandroids.animation.AnimatorSet();
        com.nineoldandroids.animation.ObjectAnimator cityImAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(cityListView, "x", new float[]{0, -cityListView.getWidth()});
        cai.play(cityImAnimator);
        cai.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
            
            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                com.nineoldandroids.animation.ObjectAnimator provinceImAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(provinceBodyLayout, "y", new float[]{0, -provinceBodyLayout.getHeight()});
                final com.nineoldandroids.animation.AnimatorSet pai = new com.nineoldandroids.animation.AnimatorSet();
                pai.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
                    
                    @Override
                    public void onAnimationEnd(com.nineoldandroids.animation.Animator arg0) {
                        provinceBodyLayout.setTag(false);
                        areaLayout.setBackgroundColor(Color.parseColor("#00000000"));
                        areaLayout.setClickable(false);
                    }
                });
                pai.play(provinceImAnimator);
                pai.setDuration(80);
                pai.setStartDelay(40);
                pai.start();
            }
        });
        cai.setDuration(80);
        cai.start();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Same lifecycle guard as onClick. This one matters because the refresh callback can
        // arrive after detach.
        if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
            return;
        }
        // The time of this refresh is shown as the last-updated label on the pull header.
        String label = DateUtils.formatDateTime(getActivity(),
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);

        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // A replacing loadList requests offset 0.
        // The advertisement fragment is static and shared by all instances; it is reloaded only if
        // it has been set.
        if (advertiseFragment!=null) {
            advertiseFragment.loadAdvertise();
        }
        loadList(provinceId, cityId, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
            return;
        }

        String label = DateUtils.formatDateTime(getActivity(),
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);

        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        loadList(provinceId, cityId, true);
    }
    /**
     * Lays out users three per row. Every row works out its own slice of the flat list from its
     * position.
     */
    class PhotoGridAdapter extends BaseAdapter {
        private final LayoutInflater inflater;

        public PhotoGridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            if (users!=null && users.size() != 0){
                // Rows are the number of users divided by 3, rounded up. For example, 22 users
                // give 22 / 3 = 7 with remainder 1, so 8 rows.
                return users.size()%3==0?users.size() / 3:users.size() / 3 + 1;
            }else{
                return 0;
            }
        }

        @Override
        public Object getItem(int i) {
            // Indexes users by the row number it is passed.
            return users.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Binding the last row starts loading the next page, unless an append is already in
            // flight.
            if (position == getCount() - 1 && !loadingMore) {
                loadList(provinceId, cityId, true);
            }
            final View rowView;
            PhotoGridHolder holder;
            if (convertView == null ) {
                rowView = inflater.inflate(R.layout.listitem_moka, parent, false);
                holder = PhotoGridHolder.createHolder(rowView, itemWidth);
            } else {
                rowView = convertView;
                holder = (PhotoGridHolder)rowView.getTag();

                // A recycled row may have shown more users than this row has. Listeners, tags,
                // images and corner icons are cleared so empty cells in a short last row show
                // nothing stale and can't be tapped.
                holder.leftPhoto.setOnClickListener(null);
                holder.leftPhoto.setTag(null);
                holder.leftPhoto.setImageBitmap(null);
                holder.leftPhoto.destroyDrawingCache();
                holder.leftIcon.setVisibility(View.GONE);

                holder.middlePhoto.setOnClickListener(null);
                holder.middlePhoto.setTag(null);
                holder.middlePhoto.setImageBitmap(null);
                holder.middlePhoto.destroyDrawingCache();
                holder.middleIcon.setVisibility(View.GONE);

                holder.rightPhoto.setOnClickListener(null);
                holder.rightPhoto.setTag(null);
                holder.rightPhoto.setImageBitmap(null);
                holder.rightPhoto.destroyDrawingCache();
                holder.rightIcon.setVisibility(View.GONE);
            }
            int num = 3;
            // Only the last row may be short. With 22 users, row 7 has num = 22 % 3 = 1, so only
            // the left cell is filled, and a total that is a multiple of 3 keeps num at 3.
            if (position == getCount() - 1) {
                if (users.size()%3!=0){
                    num =users.size()%3;
                } else{
                    num = 3;
                }
            }
            for (int i = 0; i < num; i++) {
                // Flat index of this cell. For example, row 2 covers users 6, 7 and 8.
                int postion = position * 3 + i;
                if (i==0) {

                    ImageLoader.getInstance().displayImage(
                            users.get(postion).getHead_pic(),
                            holder.leftPhoto,
                            GlobalModel.getInst().mDefaultMiddleDisplayOptions);

                    holder.leftPhoto.setTag(users.get(postion));
                    holder.leftPhoto.setOnClickListener(HomeIndexListFragment.this);
                    // Online users show the online label. The "11" corner icon is only checked in
                    // the offline branch, so an online user of that type shows no icon. The same
                    // logic repeats for the middle and right cells.
                    if (users.get(postion).getOnline().equals("1")) {
                        holder.leftOnline.setVisibility(View.VISIBLE);
                    }else{
                        holder.leftOnline.setVisibility(View.GONE);
                        if (users.get(postion).getObjectType()!=null &&users.get(postion).getObjectType().equals("11")) {
                            holder.leftIcon.setImageResource(R.drawable.righttopshipin);
                            holder.leftIcon.setVisibility(View.VISIBLE);
                        }
                    }
                    
                } else if (i == 1) {
                    ImageLoader.getInstance().displayImage(
                            users.get(postion).getHead_pic(),
                            holder.middlePhoto,
                            GlobalModel.getInst().mDefaultMiddleDisplayOptions);
                    holder.middlePhoto.setTag(users.get(postion));
                    holder.middlePhoto.setOnClickListener(HomeIndexListFragment.this);
                    if (users.get(postion).getOnline().equals("1")) {
                        holder.middleOnline.setVisibility(View.VISIBLE);
                    } else {
                        holder.middleOnline.setVisibility(View.GONE);
                        if (users.get(postion).getObjectType()!=null &&users.get(postion).getObjectType().equals("11")) {
                            holder.middleIcon.setImageResource(R.drawable.righttopshipin);
                            holder.middleIcon.setVisibility(View.VISIBLE);
                        }
                    }

                } else if (i == 2) {
                    ImageLoader.getInstance().displayImage(
                            users.get(postion).getHead_pic(),
                            holder.rightPhoto,
                            GlobalModel.getInst().mDefaultMiddleDisplayOptions);
                    holder.rightPhoto.setTag(users.get(postion));
                    holder.rightPhoto.setOnClickListener(HomeIndexListFragment.this);
                    if (users.get(postion).getOnline().equals("1")) {
                        holder.rightOnline.setVisibility(View.VISIBLE);
                    } else {
                        holder.rightOnline.setVisibility(View.GONE);
                        if (users.get(postion).getObjectType()!=null &&users.get(postion).getObjectType().equals("11")) {
                            holder.rightIcon.setImageResource(R.drawable.righttopshipin);
                            holder.rightIcon.setVisibility(View.VISIBLE);
                        }
                    }

                }

            }
            
            return rowView;
        }

    }
    /**
     * When type is true, the next page is appended at the current offset. When false, the list is
     * replaced, starting at offset 0, and the raw response is cached.
     */
    private synchronized void loadList(String province_id,String town_id,final boolean type){

        Location location = GlobalModel.getInst().mLocationProvider.getLastLocation();
        User user = MoKaApplication.getInstance().getLoginUser();
        HomeIndexRequest request = new HomeIndexRequest(province_id,town_id,"1",
                user == null ? "" : user.getId(),
                String.valueOf(location == null ? "" : location.getLongitude()), //longitude
                String.valueOf(location == null ? "" : location.getLatitude()),  //latitude
                String.valueOf(type ? offset : 0), //offset
                String.valueOf(pageSize));  //pagesize
        new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                // Clears the in-flight flag before the lifecycle check, so an append answered
                // after detach doesn't leave the flag set for good.
                if (type) {
                    loadingMore = false;
                }
                if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
                    return;
                }
                // Stops the pull-to-refresh spinner for either kind of load, whichever one
                // triggered it.
                if (refreshListView != null && refreshListView.isRefreshing()) {
                    refreshListView.onRefreshComplete();
                }
                // Status 0 is handled as success. Any other status only shows the response message
                // and leaves users and offset unchanged.
                if (response.status == 0) {
                    HomeIndexRequest.HomeIndexResponse homedata = (HomeIndexRequest.HomeIndexResponse) response;
                    if (type) {
                        if (homedata.users==null || homedata.users.size() == 0){
                            Toast.makeText(getActivity(), R.string.errcode_no_more_data, Toast.LENGTH_SHORT).show();
                        }else{
                            // users can be null here when an earlier replacing load received null
                            // users. In that case the page becomes the list instead of being
                            // appended.
                            if (users==null){
                                users = homedata.users;
                            }else {
                                users.addAll(homedata.users);
                            }
                            
                            // The next page starts where the server says this one ended, not at
                            // offset + pageSize.
                            offset = homedata.lastindex;
                            photoGridAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // commit writes the raw JSON synchronously. A later onCreateView that
                        // builds a new view parses it to seed the grid before the network answers.
                        MoKaApplication.getInstance().getPreferences()
                        .edit().putString("home_index_list",
                                homedata.rawData).commit();
                        // An empty first page clears the grid and sets offset to 0.
                        users=homedata.users;
                        if(users==null||users.size()==0){
                            offset =0;
                            Toast.makeText(getActivity(), R.string.errcode_no_data, Toast.LENGTH_SHORT).show();
                        }else{
                            offset =homedata.lastindex;
                        }
                        photoGridAdapter.notifyDataSetChanged();
                    }
                }else{
                    Toast.makeText(getActivity(),response.msg,Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The flag is set after the handler is built but before the request runs, so any row bound
        // in between sees an append in flight.
        if (type) {
            loadingMore = true;
        }
        MokaRestClient.execute(request);
    }

    /**
     * Lists the cities of the selected province. Its data source is the shared cities field, not a
     * list of its own.
     */
    class CityAdapter extends BaseAdapter {
        private final LayoutInflater inflater;
        
        public CityAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }
        
        @Override
        public void notifyDataSetChanged() {
            cities = provinces.get(selectedProvinceIndex).getCitys();
            super.notifyDataSetChanged();
        }
        
        @Override
        public int getCount() {
            return cities == null ? 0 : cities.size();
        }
        
        @Override
        public Object getItem(int position) {
            return cities.get(position);
        }
        
        @Override
        public long getItemId(int position) {
            return position;
        }
        
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final View rowView;
            CityItemHolder holder;
            if (convertView == null) {
                rowView = inflater.inflate(R.layout.listitem_area2, parent, false);
                holder = CityItemHolder.createHolder(rowView);
            } else {
                rowView = convertView;
                holder = (CityItemHolder)rowView.getTag();
            }
            City city = cities.get(position);
            holder.position = position;
            holder.nameView.setText(city.getName());
            if (selectedCityIndex == position) {
                holder.selectMarker.setVisibility(View.VISIBLE);
                holder.nameView.getPaint().setFakeBoldText(true);
            } else {
                holder.selectMarker.setVisibility(View.INVISIBLE);
                holder.nameView.getPaint().setFakeBoldText(false);
            }
            rowView.setOnClickListener(HomeIndexListFragment.this);
            return rowView;
        }
        
    }
    
    /**
     * 省份ListView中ListItem的Holder
     *
     */
    private static class ProvinceItemHolder {
        /**
         * Updated on every bind, so a recycled row reports the index it shows now, not the one it
         * was built for.
         */
        private int position;
        private TextView nameView;
        private View selectMarker;
        
        public static ProvinceItemHolder createHolder(View rowView) {
            ProvinceItemHolder holder = new ProvinceItemHolder();
            holder.nameView = (TextView)rowView.findViewById(R.id.tv_area_name);
            holder.selectMarker = rowView.findViewById(R.id.vi_area_select);
            rowView.setTag(holder);
            return holder;
        }
    }
    
    /**
     * 省份Area适配器
     *
     */
    class ProvinceAdapter extends BaseAdapter {
        private final LayoutInflater inflater;
        
        public ProvinceAdapter(Context context) {
            
            inflater = LayoutInflater.from(context);
        }
        
        @Override
        public void notifyDataSetChanged() {
            cityAdapter.notifyDataSetChanged();
            super.notifyDataSetChanged();
        }
        
        @Override
        public int getCount() {
            return provinces == null ? 0 : provinces.size();
        }
        
        @Override
        public Object getItem(int position) {
            return provinces.get(position);
        }
        
        @Override
        public long getItemId(int position) {
            return position;
        }
        
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final View rowView;
            ProvinceItemHolder holder;
            if (convertView == null) {
                rowView = inflater.inflate(R.layout.listitem_area, parent, false);
                holder = ProvinceItemHolder.createHolder(rowView);
            } else {
                rowView = convertView;
                holder = (ProvinceItemHolder)rowView.getTag();
            }
            Province province = provinces.get(position);
            holder.position = position;
            holder.nameView.setText(province.getName());
            if (selectedProvinceIndex == position) {
                holder.selectMarker.setVisibility(View.VISIBLE);
                holder.nameView.getPaint().setFakeBoldText(true);
            } else {
                holder.selectMarker.setVisibility(View.INVISIBLE);
                holder.nameView.getPaint().setFakeBoldText(false);
            }
            rowView.setOnClickListener(HomeIndexListFragment.this);
            return rowView;
        }
        
    }
    private static class CityItemHolder {
        private int position;

        private TextView nameView;
        private View selectMarker;

        public static CityItemHolder createHolder(View rowView) {
            CityItemHolder holder = new CityItemHolder();
            holder.nameView = (TextView)rowView.findViewById(R.id.tv_area_name);
            holder.selectMarker = rowView.findViewById(R.id.vi_area_select);
            rowView.setTag(holder);
            return holder;
        }
    }

    @Override
    public void onDestroyView() {
        ViewRecycler.recycleViews(containerView);
        System.gc();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // Resets the image in the first child of the tap-to-close area on every resume. The popup
        // shows only for a logged-in user, when the application reports a popup and the chat-power
        // flag isn't set.
        super.onResume();
        ImageView i = (ImageView) provinceGoneLayout.getChildAt(0);
        i.setImageResource(R.drawable.triangle);
        if (MoKaApplication.getInstance().isLoggedIn()) {
            entity = MoKaApplication.getInstance().getPopup();
            if (MoKaApplication.getInstance().hasPopup() && !MoKaApplication.getInstance().isChatPowerSetShown()) {
                showPopup();
            }
        }
    }
    public void showPopup() {
        // The popup image is requested with a size suffix of 80% of screen width and 75% of screen
        // height. For example, 1080 by 1920 gives 864w and 1440h.
        final Dialog dialog = new Dialog(getActivity(), R.style.TransparentDialogStyle);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_index, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);
        ImageLoader.getInstance().displayImage(
                entity.getValue()+ "@" + (int) (MoKaApplication.screenWidth * 0.8) + "w_" + (int) (MoKaApplication.screenHeight * 0.75) + "h_1o.png",
                imageView,
                GlobalModel.getInst().mDefaultMiddleDisplayOptions);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Type "2" opens the action URI in the browser activity that CommonUtils finds,
                // "3" opens it in BrowserActivity, "4" opens PowerManageActivity, and any other
                // type only dismisses. The "showchatpowerset" preference is set to true after a
                // tap on the popup of any type.
                switch (entity.getType()) {
                    case "1" :
                        dialog.dismiss();
                        break;
                    case "2" :
                        openPopupTarget();
                        break;
                    case "3" :
                        startActivity(BrowserActivity.createIntent(getActivity(),entity.getAction(), "", "",false));
                        break;
                    case "4" :
                        startActivity(PowerManageActivity.createIntent(getActivity()));
                        break;
                    default:
                        dialog.dismiss();
                        break;
                }
                PreferenceUtils.SetBoolean(MoKaApplication.getInstance().getPreferences(), "showchatpowerset", true);
            }
        });
        dialog.setContentView(view);
        // A tap outside or the back key closes the dialog without running the click listener, so
        // the "showchatpowerset" preference isn't written in that case.
        dialog.setCanceledOnTouchOutside(true);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
    private void openPopupTarget() {
        // Builds an explicit VIEW intent for the activity that CommonUtils returns, with the popup
        // action as its data URI. If no activity info comes back, nothing is started.
        ActivityInfo activityInfo = CommonUtils.getBrowserActivityInfo(getActivity());
        if (activityInfo != null) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(entity.getAction());
            intent.setClassName(activityInfo.packageName, activityInfo.name);
            intent.setData(uri);
            startActivity(intent);
        }
    }

}
