/*
 * Maps one feed JSON object onto a FeedInfo in two variants that read the same keys in the same
 * order. parse handles the full record, including the goodusers list with its nested goodUser,
 * while parseSimple skips that list and reads totalReward as a string. Flat values go through
 * optString, and lists are built from JSON arrays through ParseUser, Gson or JsonUtils. Two fields
 * have fallbacks: cover_url from the first img_urls entry, and feedType from object_type. Both
 * methods return a fresh FeedInfo, left at its defaults when the input is null.
 */
package com.melnetro.app.modelcard.model.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.melnetro.app.modelcard.model.entity.FeedInfo;
import com.melnetro.app.modelcard.model.entity.FeedInfo.AlbumSetting;
import com.melnetro.app.modelcard.model.entity.FeedInfo.ImageEntity;
import com.melnetro.app.modelcard.model.entity.Photo;
import com.melnetro.app.modelcard.model.entity.Photo.Goodusers;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.model.entity.comments.FeedComments;
import com.melnetro.app.modelcard.util.JsonUtils;
import com.melnetro.app.modelcard.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseFeedInfo extends ParseBase {

    /**
     * Returns a new FeedInfo on every call, and a null json returns it unfilled. One Gson instance
     * serves the comments, goodusers, img_urls and album_setting conversions.
     */
    public static FeedInfo parse(JSONObject json) throws JSONException {

        FeedInfo info = new FeedInfo();

        if (json != null) {
            Gson gson = new Gson();
            info.setId(json.optString("id"));
            info.setUid(json.optString("uid"));
            info.setUrl(json.optString("url"));

            // 解析Tags
            JSONArray tagArray = json.optJSONArray("tags");
            // tags keeps array order, and optString turns each element, numbers included, into its
            // string form, so ["a",3] becomes ["a","3"]; a missing array gives an empty list.
            List<String> tags = new ArrayList<String>();
            if (tagArray != null && tagArray.length() > 0) {
                for (int i = 0; i < tagArray.length(); i++) {
                    tags.add(tagArray.optString(i));
                }
            }
            info.setTags(tags);

            info.setTitle(json.optString("title"));
            info.setDetail(json.optString("detail"));
            info.setWidth(json.optString("width"));
            info.setHeight(json.optString("height"));
            info.setLongitude(json.optString("longitude"));
            info.setLatitude(json.optString("latitude"));
            info.setType(json.optString("type"));
            info.setStatus(json.optString("status"));
            info.setCreateline(json.optString("createline"));
            // islike is a string reduced to a boolean by the inherited isTrue helper.
            info.setLike(isTrue(json.optString("islike")));
            info.setLikecount(json.optString("likecount"));
            info.setFavoritecount(json.optString("favoritecount"));
            // This setter is fed from the key "commentcount", not "commentscount".
            info.setCommentscount(json.optString("commentcount"));
            info.setNickname(json.optString("nickname"));
            info.setRewardTimes(json.optString("rewardTimes"));
            // 解析封面
            info.setCover(json.optString("cover"));
            info.setCover_url(json.optString("cover_url"));
            // 如果coverurl不存在的话，再使用第一张图片
            if (info.getCover_url() == null || info.getCover_url().trim().length() == 0) {
                JSONArray imgurlArray = json.optJSONArray("img_urls");
                if (imgurlArray != null && imgurlArray.length() > 0) {
                    // getJSONObject throws a JSONException out of parse if the first img_urls
                    // element is not an object, unlike the opt reads around it.
                    info.setCover_url(imgurlArray.getJSONObject(0).optString("url"));
                }
            }
            info.setFeedType(json.optString("feedType"));
            info.setRewarduserCount(json.optString("rewarduserCount"));
            // optDouble gives NaN when the key is missing or not convertible, and the double is
            // narrowed to float, so 3.5 is stored as 3.5f.
            double rewardAmount = json.optDouble("rewardAmount");
            // rewardAmount is set only when numeric. When absent or not a number, the field keeps
            // the FeedInfo default.
            if(!Double.isNaN(rewardAmount)){
                info.setRewardAmount((float) rewardAmount);
            }
            double totalReward = json.optDouble("totalReward");
            // totalReward follows the same rule.
            if(!Double.isNaN(totalReward)){
                info.setTotalReward((float) totalReward);
            }
            // Only the value 1 counts as rewarded; a missing key reads as 0, and values such as 2
            // or -1 also give false.
            info.setIsRewarded(json.optInt("isRewarded")==1);
            //浏览量
            info.setViewNumber(json.optString("view_number"));
            
            // 解析评论 Json解析，带图像哦
            JSONArray commentListArray = json.optJSONArray("comments");
            List<FeedComments> commentList = new ArrayList<FeedComments>();
            if (commentListArray != null && commentListArray.length() > 0) {
                for (int i = 0; i < commentListArray.length(); i++) {
                    // Each comment element is turned back into text and mapped by Gson onto
                    // FeedComments. Every element must be an object, because optJSONObject returns
                    // null for anything else and calling toString on that null throws.
                    commentList.add(gson.fromJson(commentListArray.optJSONObject(i).toString(), FeedComments.class));
                }
            }

            info.setCommentList(commentList);

            // 喜欢的用户
            JSONArray likeusersArray = json.optJSONArray("likeusers");
            List<User> likeusersList = new ArrayList<User>();
            if (likeusersArray != null && likeusersArray.length() > 0) {
                for (int i = 0; i < likeusersArray.length(); i++) {
                    // ParseUser.parse results are added as they come, with no null filtering.
                    likeusersList.add(ParseUser.parse(likeusersArray.optJSONObject(i)));
                }
            }
            // The comment, like-user, goodusers, tags and photo lists are all set on every
            // non-null input, empty when their arrays are missing.
            info.setLikeUsers(likeusersList);

            // 淘图用户集合
            JSONArray goodusersArray = json.optJSONArray("goodusers");
            List<Goodusers> goodusersList = new ArrayList<Goodusers>();
            if (goodusersArray != null && goodusersArray.length() > 0) {
                for (int i = 0; i < goodusersArray.length(); i++) {
                    // Gson maps the whole goodusers element first, then setUser replaces the user
                    // with the nested goodUser object as read by ParseUser, so the user on each
                    // entry comes from ParseUser rather than from Gson.
                    Goodusers goodusers = gson.fromJson(goodusersArray.optJSONObject(i).toString(), Goodusers.class);
                    goodusers.setUser(ParseUser.parse(goodusersArray.optJSONObject(i).optJSONObject("goodUser")));
                    goodusersList.add(goodusers);
                }
            }
            info.setGoodusers(goodusersList);
            // goodsCount and goodsuserCount are copied as sent, not derived from the size of the
            // goodusers list built above.
            info.setGoodsCount(json.optString("goodsCount"));
            info.setGoodsuserCount(json.optString("goodsuserCount"));

            // 解析竞拍需要的参数
            info.setAuction_number(json.optString("auction_number"));
            // The auction description, prices and range stay strings exactly as sent; no numeric
            // conversion happens here.
            info.setAuction_description(json.optString("auction_description"));
            info.setLast_price(json.optString("last_price"));
            info.setInitial_price(json.optString("initial_price"));
            info.setUp_range(json.optString("up_range"));
            info.setPre_price(json.optString("pre_price"));
            info.setBanner(json.optString("banner"));

            // 解析图片
            JSONArray imgurlArray = json.optJSONArray("img_urls");
            List<Photo> imgUrlsList = new ArrayList<Photo>();
            if (imgurlArray != null && imgurlArray.length() > 0) {
                for (int i = 0; i < imgurlArray.length(); i++) {
                    // img_urls is read a second time to build the photo list: each element's JSON
                    // text goes to Gson as a Photo, giving one entry per array slot, in order.
                    imgUrlsList.add(gson.fromJson(imgurlArray.optString(i), Photo.class));
                }
            }
            info.setImg_urls(imgUrlsList);
            info.setVideo_url(json.optString("video_url"));
            // auctionTotal defaults to 0 when absent or not numeric.
            info.setAuctionTotal(json.optInt("auctionTotal", 0));
            // 起拍时间
            info.setStart_time(json.optString("start_time"));
            // 结束时间
            info.setEnd_time(json.optString("end_time"));
            info.setCurrentTimestamp(json.optString("currentTimestamp"));

            // This fallback runs after feedType was read, so object_type is used only when
            // feedType is missing or empty; {"object_type":"7"} with no feedType yields feedType
            // "7".
            if (TextUtils.isEmpty(info.getFeedType())) {
                info.setFeedType(json.optString("object_type"));
            }
            info.setAlbum_genre_name(json.optString("album_genre_name"));
            info.setNum_photos(json.optString("num_photos"));
            // album_setting is converted only when it is a JSON object; otherwise the field keeps
            // its default.
            JSONObject setting = json.optJSONObject("album_setting");
            if (setting != null) {
                info.setAlbum_setting(gson.fromJson(setting.toString(), AlbumSetting.class));
            }
            // 当前对象的父对象id
            info.setObject_parent_id(json.optString("object_parent_id"));
            // 当前对象的父对象的类型
            info.setObject_parent_type(json.optString("object_parent_type"));
            // 拍卖类型名称
            info.setAuction_type_name(json.optString("auction_type_name"));
            // 售价         
            info.setPrice(json.optString("price"));
            // 设计师名字
            info.setSetname(json.optString("setname"));
            // 设计师类型
            info.setSettype(json.optString("settype"));
            info.setIsMiui(json.optString("isMiui"));
            info.setIsMoka(json.optString("isMoka"));
            info.setStyle(json.optString("style"));
            // isNull is true both for a missing key and for JSON null, so images is handled only
            // when a value is present; a non-array value then fails optJSONArray and leaves images
            // unset as well.
            if (!json.isNull("images")) {
                JSONArray images = json.optJSONArray("images");
                if (images != null) {
                    ArrayList<ImageEntity> imageEntities = new ArrayList<FeedInfo.ImageEntity>();
                    for (int i = 0; i < images.length(); i++) {
                        // Each image goes through JsonUtils.fromJson with the raw element, and a
                        // non-object slot passes null to it.
                        imageEntities.add(JsonUtils.fromJson(images.optJSONObject(i), ImageEntity.class));
                    }
                    info.setImages(imageEntities);
                }
            }
        }
        return info;
    }

    /**
     * Follows the same steps and key order as parse, with two differences: the goodusers list is
     * not built, though goodsCount and goodsuserCount are still copied, and totalReward is read as
     * a string and parsed. Neither method calls the other, so changing a shared key means editing
     * both.
     */
    public static FeedInfo parseSimple(JSONObject json) throws JSONException {
        FeedInfo info = new FeedInfo();

        if (json != null) {
            Gson gson = new Gson();
            info.setId(json.optString("id"));
            info.setUid(json.optString("uid"));
            info.setUrl(json.optString("url"));

            // 解析Tags
            JSONArray tagArray = json.optJSONArray("tags");
            List<String> tags = new ArrayList<String>();
            if (tagArray != null && tagArray.length() > 0) {
                for (int i = 0; i < tagArray.length(); i++) {
                    tags.add(tagArray.optString(i));
                }
            }
            info.setTags(tags);

            info.setTitle(json.optString("title"));
            info.setDetail(json.optString("detail"));
            info.setWidth(json.optString("width"));
            info.setHeight(json.optString("height"));
            info.setLongitude(json.optString("longitude"));
            info.setLatitude(json.optString("latitude"));
            info.setType(json.optString("type"));
            info.setStatus(json.optString("status"));
            info.setCreateline(json.optString("createline"));
            info.setLike(isTrue(json.optString("islike")));
            info.setLikecount(json.optString("likecount"));
            info.setFavoritecount(json.optString("favoritecount"));
            info.setCommentscount(json.optString("commentcount"));
            info.setNickname(json.optString("nickname"));
            info.setRewardTimes(json.optString("rewardTimes"));

            // 解析封面
            info.setCover(json.optString("cover"));
            info.setCover_url(json.optString("cover_url"));
            // 如果coverurl不存在的话，再使用第一张图片
            if (info.getCover_url() == null || info.getCover_url().trim().length() == 0) {
                JSONArray imgurlArray = json.optJSONArray("img_urls");
                if (imgurlArray != null && imgurlArray.length() > 0) {
                    // As in parse, a non-object first img_urls element makes getJSONObject throw
                    // out of this method.
                    info.setCover_url(imgurlArray.getJSONObject(0).optString("url"));
                }
            }
            info.setFeedType(json.optString("feedType"));
            info.setRewarduserCount(json.optString("rewarduserCount"));
            double rewardAmount = json.optDouble("rewardAmount");
            if(!Double.isNaN(rewardAmount)){
                info.setRewardAmount((float) rewardAmount);
            }
            // totalReward is read as text and parsed only when StringUtils.isNonEmpty accepts it.
            // "12.5" gives 12.5f, while "abc" makes Float.parseFloat throw; the empty catch
            // swallows that and the field keeps its default.
            String totalReward  =  json.optString("totalReward");
            if(StringUtils.isNonEmpty(totalReward)){
                try{
                    info.setTotalReward(Float.parseFloat(totalReward));
                }catch(Exception e){
                    // 格式错误时忽略
                }
            }
            info.setIsRewarded(json.optInt("isRewarded")==1);
            //浏览量
            info.setViewNumber(json.optString("view_number"));
            
            // 解析评论 Json解析，带图像哦
            JSONArray commentListArray = json.optJSONArray("comments");
            List<FeedComments> commentList = new ArrayList<FeedComments>();
            if (commentListArray != null && commentListArray.length() > 0) {
                for (int i = 0; i < commentListArray.length(); i++) {
                    commentList.add(gson.fromJson(commentListArray.optJSONObject(i).toString(), FeedComments.class));
                }
            }

            info.setCommentList(commentList);

            // 喜欢的用户
            JSONArray likeusersArray = json.optJSONArray("likeusers");
            List<User> likeusersList = new ArrayList<User>();
            if (likeusersArray != null && likeusersArray.length() > 0) {
                for (int i = 0; i < likeusersArray.length(); i++) {
                    likeusersList.add(ParseUser.parse(likeusersArray.optJSONObject(i)));
                }
            }
            info.setLikeUsers(likeusersList);
            
            // These two counts are copied, but unlike parse the goodusers array itself is never
            // read here.
            info.setGoodsCount(json.optString("goodsCount"));
            info.setGoodsuserCount(json.optString("goodsuserCount"));
            
            // 解析竞拍需要的参数
            info.setAuction_number(json.optString("auction_number"));
            info.setAuction_description(json.optString("auction_description"));
            info.setLast_price(json.optString("last_price"));
            info.setInitial_price(json.optString("initial_price"));
            info.setUp_range(json.optString("up_range"));
            info.setPre_price(json.optString("pre_price"));
            info.setBanner(json.optString("banner"));

            // 解析图片
            JSONArray imgurlArray = json.optJSONArray("img_urls");
            List<Photo> imgUrlsList = new ArrayList<Photo>();
            if (imgurlArray != null && imgurlArray.length() > 0) {
                for (int i = 0; i < imgurlArray.length(); i++) {
                    // Photo entries come from each element's JSON text via Gson, one per slot, in
                    // array order.
                    imgUrlsList.add(gson.fromJson(imgurlArray.optString(i), Photo.class));
                }
            }
            info.setImg_urls(imgUrlsList);
            info.setVideo_url(json.optString("video_url"));
            info.setAuctionTotal(json.optInt("auctionTotal", 0));
            // 起拍时间
            info.setStart_time(json.optString("start_time"));
            // 结束时间
            info.setEnd_time(json.optString("end_time"));
            info.setCurrentTimestamp(json.optString("currentTimestamp"));

            if (TextUtils.isEmpty(info.getFeedType())) {
                info.setFeedType(json.optString("object_type"));
            }
            info.setAlbum_genre_name(json.optString("album_genre_name"));
            info.setNum_photos(json.optString("num_photos"));
            JSONObject setting = json.optJSONObject("album_setting");
            if (setting != null) {
                info.setAlbum_setting(gson.fromJson(setting.toString(), AlbumSetting.class));
            }
            // 当前对象的父对象id
            info.setObject_parent_id(json.optString("object_parent_id"));
            // 当前对象的父对象的类型
            info.setObject_parent_type(json.optString("object_parent_type"));
            // 拍卖类型名称
            info.setAuction_type_name(json.optString("auction_type_name"));
            // 售价
            info.setPrice(json.optString("price"));
            // 设计师名字
            info.setSetname(json.optString("setname"));
           // 设计师类型
            info.setSettype(json.optString("settype"));
            info.setIsMiui(json.optString("isMiui"));
            info.setIsMoka(json.optString("isMoka"));
            info.setStyle(json.optString("style"));
            // Same images rule as parse: a missing, null or non-array value leaves images unset.
            if (!json.isNull("images")) {
                JSONArray images = json.optJSONArray("images");
                if (images != null) {
                    ArrayList<ImageEntity> imageEntities = new ArrayList<FeedInfo.ImageEntity>();
                    for (int i = 0; i < images.length(); i++) {
                        imageEntities.add(JsonUtils.fromJson(images.optJSONObject(i), ImageEntity.class));
                    }
                    info.setImages(imageEntities);
                }
            }
        }
        return info;
    }

}
