/*
 * Holds app-wide shared state behind a single instance. init(Context) creates it and getInst()
 * returns it, or null if init has not yet run. The constructor sets up the location tracker,
 * configures the global ImageLoader with memory and disk caches, and builds five display option
 * sets that callers pass when loading images. Province and city data is loaded lazily: the first
 * region getter call reads the bundled region asset once and fills both id-to-name maps and the
 * province list. updateAreas replaces all three with a list the caller supplies. A search Filter
 * is also kept here for other code to read and write.
 */
package com.melnetro.app.modelcard.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.model.entity.City;
import com.melnetro.app.modelcard.model.entity.Filter;
import com.melnetro.app.modelcard.model.entity.Province;
import com.bravinix.library.basicsdk.uil.cache.disc.impl.UnlimitedDiscCache;
import com.bravinix.library.basicsdk.uil.cache.disc.naming.Md5FileNameGenerator;
import com.bravinix.library.basicsdk.uil.cache.memory.impl.LruMemoryCache;
import com.bravinix.library.basicsdk.uil.core.DisplayImageOptions;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.basicsdk.uil.core.ImageLoaderConfiguration;
import com.bravinix.library.basicsdk.uil.core.assist.ImageScaleType;
import com.bravinix.library.basicsdk.uil.core.assist.QueueProcessingType;
import com.bravinix.library.basicsdk.uil.core.display.BitmapDisplayerImpl;
import com.bravinix.library.basicsdk.uil.core.display.DisplayAnim;
import com.bravinix.library.basicsdk.uil.core.display.DisplayShape;
import com.bravinix.library.basicsdk.uil.core.listener.PauseOnScrollListener;
import com.bravinix.library.basicsdk.uil.utils.L;
import com.bravinix.library.basicsdk.uil.utils.StorageUtils;
import com.bravinix.library.location.baidu.LocationTracker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GlobalModel {

    /**
     * Id of the synthetic not-limited entry. Both parseRegionFromAssert and updateAreas put this
     * entry first in the province list and first in each province's city list.
     */
    public static final int NO_LIMIT_ID = -1;
    private static GlobalModel sInst;

    //地理位置
    public final LocationTracker mLocationProvider;

    //默认图片样式
    public final DisplayImageOptions mDefaultMiddleDisplayOptions;
    public final DisplayImageOptions mDefaultRoundDisplayOptions;
    public final DisplayImageOptions mDefaultLargeDisplayOptions;
    public final DisplayImageOptions mDefaultCircleDisplayOptions;
    public final DisplayImageOptions mDefaultTopRoundDisplayOptions;

    /**
     * Id-to-name lookup tables, null until the first region getter call or updateAreas. Each of
     * those replaces both maps wholesale, never merging with earlier contents.
     */
    private Map<Integer, String> mMapProvince;
    private Map<Integer, String> mMapCity;

    /**
     * Ordered selection list: the not-limited province first, then provinces in asset or caller
     * order, each carrying its own city list.
     */
    private List<Province> mListProvince;

    /**
     * Only stored and returned by this class; nothing here reads its contents.
     */
    private Filter mFilter;

    private final Context mContext;

    public static void init(Context context) {
        sInst = new GlobalModel(context);
    }

    public static GlobalModel getInst() {
        return sInst;
    }

    /**
     * Must run before any image loading in the app, because this is where
     * ImageLoader.getInstance() receives its configuration through init.
     */
    private GlobalModel(Context context) {
        mContext = context;

        // 位置提供者
        mLocationProvider = new LocationTracker(mContext, 1);

        //ImageLoader 配置
        File cacheDir = StorageUtils.getOwnCacheDirectory(mContext, "Moka/cache");
        // One eighth of the VM's maximum heap goes to the in-memory LRU bitmap cache. For example,
        // a 256 MB limit gives 268,435,456 / 8 = 33,554,432 bytes.
        int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        // Loader threads run at NORM_PRIORITY - 2 = 3 and only one decoded size per image is kept
        // in memory. Cached files are named by an MD5 hash of the image URI. LIFO ordering starts
        // the most recently queued request first. The disk limit is 200 * 1024 * 1024 =
        // 209,715,200 bytes.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(memoryCacheSize))
                .diskCache(new UnlimitedDiscCache(cacheDir))
                .diskCacheSize(200 * 1024 * 1024)  //200Mb
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .threadPoolSize(6)
                .build();
        //初始化ImageLoader
        ImageLoader.getInstance().init(config);
        ImageLoader.getInstance().handleSlowNetwork(true);

        // Log File Writer 设置
        L.writeLogs(true);

        //ImageLoader
        BitmapDisplayerImpl shapeDefaultDisplayer = new BitmapDisplayerImpl(DisplayShape.DEFAULT, DisplayAnim.NONE);
        BitmapDisplayerImpl shapeCircleDisplayer = new BitmapDisplayerImpl(DisplayShape.CIRCLE, DisplayAnim.NONE);


        BitmapDisplayerImpl shapeRoundDisplayer = new BitmapDisplayerImpl(DisplayShape.ROUND, DisplayAnim.NONE);
        // The round and top-round displayers both take their radius from
        // default_rounded_corner_radius converted to pixels, so changing that resource changes
        // both shapes.
        shapeRoundDisplayer.setRoundPixels(context.getResources().getDimensionPixelSize(R.dimen.default_rounded_corner_radius));

        BitmapDisplayerImpl shapeTopRoundDisplayer = new BitmapDisplayerImpl(DisplayShape.TOP_ROUND, DisplayAnim.NONE);
        shapeTopRoundDisplayer.setRoundPixels(context.getResources().getDimensionPixelSize(R.dimen.default_rounded_corner_radius));

        // Every option set below caches in memory and on disk, scales to the exact target size and
        // decodes as RGB_565. That format uses 2 bytes per pixel with no alpha, half of ARGB_8888.
        // The sets differ only in displayer shape and placeholder drawable, and the middle and
        // large sets share the default-shape displayer.
        mDefaultMiddleDisplayOptions = new DisplayImageOptions.Builder()
                .displayer(shapeDefaultDisplayer)
                .showImageOnLoading(R.drawable.default_photo_middle_layer)
                .showImageForEmptyUri(R.drawable.default_photo_middle_layer)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Unlike the other four sets, this one sets no loading or empty-URI placeholder drawable.
        mDefaultLargeDisplayOptions = new DisplayImageOptions.Builder()
                .displayer(shapeDefaultDisplayer)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        mDefaultRoundDisplayOptions = new DisplayImageOptions.Builder()
                .displayer(shapeRoundDisplayer)
                .showImageOnLoading(R.drawable.default_photo_round_bg)
                .showImageForEmptyUri(R.drawable.default_photo_round_bg)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        mDefaultCircleDisplayOptions = new DisplayImageOptions.Builder()
                .displayer(shapeCircleDisplayer)
                .showImageOnLoading(R.drawable.default_photo_circle_layer)
                .showImageForEmptyUri(R.drawable.default_photo_circle_layer)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        mDefaultTopRoundDisplayOptions = new DisplayImageOptions.Builder()
                .displayer(shapeTopRoundDisplayer)
                .showImageOnLoading(R.drawable.default_photo_top_round_layer)
                .showImageForEmptyUri(R.drawable.default_photo_top_round_layer)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * The three region getters share one lazy trigger. Whichever is called first parses the asset
     * and fills every region field, so the others then return without parsing.
     */
    public Map<Integer, String> getProvince() {
        if (mMapProvince == null)
            parseRegionFromAssert();
        return mMapProvince;
    }

    public Map<Integer, String> getCity() {
        if (mMapCity == null)
            parseRegionFromAssert();
        return mMapCity;
    }

    public List<Province> getListProvince() {
        if (mListProvince == null) {
            parseRegionFromAssert();
        }

        return mListProvince;
    }

    public Filter getFilter() {
        return mFilter;
    }

    public void setFilter(Filter filter) {
        mFilter = filter;
    }

    /**
     * Expects the asset to be a JSON array of provinces, each with an int "id", a string "name"
     * and a "citys" array of objects holding an int "id" and a string "name". All three fields get
     * fresh containers before reading. On an IOException or JSONException they keep only the
     * entries added so far, and being non-null they are not re-parsed by later getter calls.
     */
    private void parseRegionFromAssert() {

        String notLimitedName = mContext.getResources().getString(R.string.not_limited);

        mMapProvince = new HashMap<Integer, String>();

        // NO_LIMIT_ID maps to an empty name in both lookup maps, while the list entries show the
        // localized not_limited text. A map lookup for an unrestricted selection therefore yields
        // no text.
        mMapProvince.put(NO_LIMIT_ID, "");

        mMapCity = new HashMap<Integer, String>();

        mMapCity.put(NO_LIMIT_ID, "");

        mListProvince = new ArrayList<Province>();

        Province noLimitProvince = new Province();
        noLimitProvince.setId(NO_LIMIT_ID);
        noLimitProvince.setName(notLimitedName);

        mListProvince.add(noLimitProvince);

        try {
            // The asset is copied into memory one byte at a time. out.toString() then decodes it
            // with the platform default charset.
            InputStream inputStream = mContext.getResources().getAssets().open("region");
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            int tmp;
            while ((tmp = inputStream.read()) != -1) {
                out.write(tmp);
            }

            String jsonString = out.toString();

            if (inputStream != null)
                inputStream.close();

            if (inputStream != null)
                out.close();

            JSONArray jsonArray = new JSONArray(jsonString);

            if (jsonArray != null) {
                JSONObject jsonObject;
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    jsonObject = jsonArray.optJSONObject(i);

                    JSONArray cityJsonArray = jsonObject.optJSONArray("citys");

                    int cityLength = cityJsonArray.length();

                    JSONObject cityJsonObject;
                    // Each province gets its own leading not-limited city. These entries are never
                    // put into mMapCity, which holds NO_LIMIT_ID only from the initial empty-name
                    // put.
                    List<City> cityList = new ArrayList<City>();

                    City noLimitCity = new City();
                    noLimitCity.setId(NO_LIMIT_ID);
                    noLimitCity.setName(notLimitedName);
                    cityList.add(noLimitCity);

                    for (int j = 0; j < cityLength; j++) {
                        cityJsonObject = cityJsonArray.getJSONObject(j);

                        City city = new City();
                        city.setId(cityJsonObject.getInt("id"));
                        city.setName(cityJsonObject.getString("name"));

                        // Cities from every province share one map, so if two provinces list the
                        // same city id the name read last wins.
                        mMapCity.put(city.getId(), city.getName());

                        cityList.add(city);
                    }

                    // The province is built only after its cities, so a bad province id or name
                    // aborts the parse here with that province's cities already in mMapCity but
                    // the province absent from the list.
                    Province province = new Province();
                    province.setId(jsonObject.getInt("id"));
                    province.setName(jsonObject.getString("name"));
                    province.setCitys(cityList);

                    mMapProvince.put(province.getId(), province.getName());

                    mListProvince.add(province);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //更新缓存向当前登录用户的region
    public void updateAreas(List<Province> currentUserRegions) {
        // Mutates the caller's list and its provinces. A not-limited province is inserted at index
        // 0, and every province, including that new one, gets a not-limited city at index 0 of its
        // city list. The passed list itself becomes mListProvince. Calling this again with the
        // same province objects adds another not-limited city to each.
        String notLimitedName = mContext.getResources().getString(R.string.not_limited);

        Province noLimitProvince = new Province();
        noLimitProvince.setId(NO_LIMIT_ID);
        noLimitProvince.setName(notLimitedName);
        // Gets an empty mutable city list so the loop below can insert its not-limited city.
        noLimitProvince.setCitys(new ArrayList<City>());

        currentUserRegions.add(0, noLimitProvince);

        mMapProvince = new HashMap<Integer, String>();
        // Unlike parseRegionFromAssert, this empty name is overwritten by the loop below, because
        // the inserted province has id NO_LIMIT_ID. Afterwards both maps map NO_LIMIT_ID to the
        // not_limited text.
        mMapProvince.put(NO_LIMIT_ID, "");
        mMapCity = new HashMap<Integer, String>();

        for (Province p : currentUserRegions) {
            City noLimitCity = new City();
            noLimitCity.setId(NO_LIMIT_ID);
            noLimitCity.setName(notLimitedName);
            p.getCitys().add(0, noLimitCity);

            mMapProvince.put(p.getId(), p.getName());
        }

        // The city map is filled in a second pass, after every province has its not-limited city.
        // As in the asset parse, a city id repeated across provinces keeps the last name seen.
        for (Province province : currentUserRegions) {
            for (City city : province.getCitys()) {
                mMapCity.put(city.getId(), city.getName());
            }
        }

        mListProvince = currentUserRegions;
    }

    /**
     * Joins tags with commas and no spaces, so ["a","b","c"] gives "a,b,c", and a null or empty
     * list gives "". Elements are appended as they are: a null element becomes "null" and a comma
     * inside a tag is not escaped.
     */
    public String getPhotoTags(List<String> tags) {
        StringBuffer buffer = new StringBuffer();

        if (tags != null && tags.size() > 0) {
            int size = tags.size();
            for (int i = 0; i < size; i++) {
                buffer.append(tags.get(i));
                if (i != size - 1)
                    buffer.append(",");
            }
        }

        return buffer.toString();
    }

    public static PauseOnScrollListener PauseOnScrollListener() {
        return null;
    }
}
