/*
 * Builds a User from one JSON object of user data, copying flat fields and building nested
 * entities for work tags, message permission, orders, settings, popup, region, videos, icon groups
 * and album groups. Nested parts go through the sibling parsers ParseOrder and ParseAlbumList,
 * through Gson and through JsonUtils. Parsing also touches shared application state: when certain
 * keys are present it reads MoKaApplication.getInstance(), may save a popup on a background
 * thread, and copies the video-visibility flag onto the logged-in user. A null argument yields an
 * empty User, never null.
 */
package com.melnetro.app.modelcard.model.util;

import com.google.gson.Gson;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.model.entity.AlbumDetail;
import com.melnetro.app.modelcard.model.entity.MessageEnable;
import com.melnetro.app.modelcard.model.entity.Order;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.model.entity.Video;
import com.melnetro.app.modelcard.model.entity.WorkTags;
import com.melnetro.app.modelcard.model.entity.ZhouCountry;
import com.melnetro.app.modelcard.util.JsonUtils;
import com.melnetro.app.modelcard.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseUser extends ParseBase {
    /**
     * Missing keys come back from optString as an empty string and from optInt as 0, so most
     * fields are always set. The keys guarded by isNull are set only when present and not JSON
     * null; otherwise the User keeps its own default.
     */
    public static User parse(JSONObject json) {
        User user = new User();
        if (json != null) {
            user.setId(json.optString("id"));
            if (user.getId() == null || user.getId().trim().length() == 0) {
                user.setId(json.optString("id"));
            }
            user.setNum(json.optString("num"));
            user.setMember(json.optString("member"));
            user.setSign(json.optString("sign"));
            user.setStrMobile(json.optString("mobile"));
            user.setNickname(json.optString("nickname"));

            user.setType(json.optString("type"));
            user.setTypeName(json.optString("typeName"));
            user.setHead_pic(json.optString("head_pic"));
            user.setBannar(json.optString("bannar"));
            user.setSex(json.optString("sex"));

            user.setProvince(json.optString("province"));
            user.setCity(json.optString("city"));
            user.setProvinceName(json.optString("provinceName"));
            user.setCityName(json.optString("cityName"));
            user.setMark(json.optString("mark"));

            user.setHeight(json.optString("height"));
            user.setBust(json.optString("bust"));
            user.setWaist(json.optString("waist"));
            user.setHipline(json.optString("hipline"));
            user.setWeight(json.optString("weight"));

            user.setHair(json.optString("hair"));
            user.setCovenantUrl(json.optString("covenantUrl"));

            user.setApprove_content(json.optString("approve_content"));

            // The WorkTags entity is created only when worktags holds a JSON object; for any other
            // value or a missing key, worktags stays unset on the User.
            JSONObject jsonWorkTags = json.optJSONObject("worktags");
            if (jsonWorkTags != null) {
                WorkTags tags = new WorkTags();
                tags.setSystem(jsonWorkTags.optString("system"));
                tags.setMySelf(jsonWorkTags.optString("mySelf"));
                user.setWorktags(tags);
            }
            user.setWorkstyle(json.optString("workstyle"));

            user.setWorkhistory(json.optString("workhistory"));
            user.setIntroduction(json.optString("introduction"));
            user.setMajor(json.optString("major"));
            user.setJob(json.optString("job"));
            user.setPhoto_num(json.optString("photo_num"));

            user.setCreateline(json.optString("createline"));
            user.setLastlogin(json.optString("lastlogin"));
            user.setBirth(json.optString("birth"));
            user.setFoot(json.optString("foot"));
            user.setLeg(json.optString("leg"));

            user.setPayment(json.optString("payment"));
            user.setVip(json.optString("vip"));
            user.setAuthentication(json.optString("authentication"));
            user.setReason(json.optString("reason"));

            user.setMokacount(json.optString("mokacount"));

            user.setTrendscount(json.optString("trendscount"));
            user.setFollowcount(json.optString("followcount"));
            user.setFanscount(json.optString("fanscount"));
            user.setMessagecount(json.optString("messagecount"));
            user.setSysmsgcount(json.optString("sysmsgcount"));
            user.setNewaccountlogcount(json.optString("newaccountlogcount"));
            user.setNewcommentscount(json.optString("newcommentscount"));
            user.setNewfanscount(json.optString("newfanscount"));
            user.setNewFans(json.optString("newFans"));

            user.setLastindex(json.optString("lastindex"));


            user.setRealtionship(json.optString("relationship"));
            user.setStrfollow(json.optString("isfollow"));
            user.setIsblack(json.optString("isblack"));
            user.setInBlack(json.optString("inBlack"));
            user.setRank(json.optString("rank"));
            // The current level read here is reused below to filter message_rank_reward, so it has
            // to be set before that block runs.
            user.setCurrLevel(json.optInt("currLevel"));
            user.setNextLevel(json.optInt("nextLevel"));
            user.setNextRank(json.optString("nextRank"));
            user.setRankUrl(json.optString("rankUrl"));
            user.setUcUrl(json.optString("ucUrl"));
            user.setBaikeUrl(json.optString("baike"));
            user.setCovenantTip(json.optString("covenantTip"));
            user.setUid(json.optString("uid"));

            user.setUserType(json.optString("user_type"));
            // isNull is true both for a missing key and for an explicit JSON null, so these fields
            // are skipped in both cases rather than being filled from optString.
            if (!json.isNull("tnick_name")) {
                user.setThridNickName(json.optString("tnick_name"));
            }
            if (!json.isNull("tsex")) {
                user.setThridSex(json.optString("tsex"));
            }
            if (!json.isNull("thead_pic")) {
                user.setThridPhoneUrl(json.optString("thead_pic"));
            }
            if (!json.isNull("goldCoin")) {
                user.setGoldCoin(json.optString("goldCoin"));
            }
            user.setAlbumcount(json.optString("albumcount"));

            user.setIsowner(json.optInt("isowner"));
            user.setAlbums(ParseAlbumList.parseAlbumDetail(json.optString("albums")));
            user.setInviteNumber(json.optString("inviteNumber"));
            user.setStudio(json.optString("studio"));
            // Message permission is built the same way as work tags: it is created only when the
            // value is an object.
            JSONObject jsonMessageEnable = json.optJSONObject("messageEnable");
            if (jsonMessageEnable != null) {
                MessageEnable messageEnable = new MessageEnable();
                messageEnable.setMsg(jsonMessageEnable.optString("msg"));
                messageEnable.setStatus(jsonMessageEnable.optString("status"));
                user.setMessageEnable(messageEnable);
            }

            user.setExpire_time(json.optString("expire_time"));
            user.setDeadline(json.optString("deadline"));
            user.setMember_tip(json.optString("member_tip"));
            user.setRemain(json.optInt("remain"));
            // getJSONObject throws when an element is not an object. The catch then skips
            // setOrders entirely, so one bad element leaves the User with no orders list rather
            // than a partial one.
            try {
                JSONArray jsonOrders = json.optJSONArray("orders");
                if (jsonOrders != null) {

                    ArrayList<Order> orders = new ArrayList<Order>();
                    for (int i = 0; i < jsonOrders.length(); i++) {
                        Order order = ParseOrder.parse(jsonOrders.getJSONObject(i));
                        // Null results from ParseOrder are dropped, so the list can be shorter
                        // than the JSON array.
                        if (order != null) {
                            orders.add(order);
                        }
                    }
                    user.setOrders(orders);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // setting holds message and covenant as nested objects. optString returns their JSON
            // text, which Gson maps onto User's inner entity classes, and each one is parsed only
            // when StringUtils.isNonEmpty accepts that text.
            if (json.optJSONObject("setting") != null) {
                String msg = "";
                Gson gson = new Gson();
                if (json.optJSONObject("setting").optString("message") != null) {
                    msg = json.optJSONObject("setting").optString("message").toString();
                }
                if (StringUtils.isNonEmpty(msg)) {
                    user.setMessage(gson.fromJson(msg, User.MessageEntity.class));
                }

                String covenant = null;
                if (json.optJSONObject("setting").optString("covenant") != null) {
                    covenant = json.optJSONObject("setting").optString("covenant").toString();
                }
                if (StringUtils.isNonEmpty(covenant)) {
                    user.setCovenantEntity(gson.fromJson(covenant, User.CovenantEntity.class));
                }
            }
            if (!json.isNull("message_setting_desc")) {
                user.setMessageSettingDesc(json.optJSONObject("message_setting_desc").optString("desc"));
            }
            if (!json.isNull("covenant_setting_desc")) {
                user.setCovenantSettingDesc(json.optJSONObject("covenant_setting_desc").optString("desc"));
            }

            // This builds the reward thresholds unlocked so far. It collects min and max from
            // every tier whose level does not exceed the current level, deduplicates them through
            // the set, sorts them ascending and drops the smallest. For example, tiers (1,0,10),
            // (2,10,20) and (3,20,50) with currLevel 2 give the set {0,10,20}, then the list
            // [0,10,20], then [10,20].
            if (!json.isNull("message_rank_reward")) {
                JSONArray jsonDesc = json.optJSONArray("message_rank_reward");
                if (jsonDesc != null) {
                    int currLevel = user.getCurrLevel();
                    Set<Integer> set = new HashSet<Integer>();
                    for (int i = 0; i < jsonDesc.length(); i++) {
                        JSONObject jsonObj = jsonDesc.optJSONObject(i);
                        // currLevel is 0 when the JSON lacks it, so only tiers whose level is 0 or
                        // below pass. A null array element would fail here because optJSONObject
                        // returns null for it.
                        if (jsonObj.optInt("level") <= currLevel) {
                            set.add(jsonObj.optInt("min"));
                            set.add(jsonObj.optInt("max"));
                        }
                    }

                    List<Integer> list = new ArrayList<Integer>();
                    list.addAll(set);
                    Collections.sort(list);
                    if (!list.isEmpty()) {
                        // remove is given an int, so it removes by index and takes out the
                        // smallest value, not the element equal to 0.
                        list.remove(0);
                    }

                    user.setMessageRewardList(list);
                }
            }


            // opt returns JSONObject.NULL for an explicit null. Its text "null" makes Gson return
            // null, which the following check catches.
            if (json.opt("popup") != null) {
                final User.PopupEntity popupEntity = new Gson().fromJson(json.opt("popup").toString(), User.PopupEntity.class);

                if (popupEntity != null) {
                    // The popup is stored only for the signed-in user's own profile, only if the
                    // application has none stored yet, and only when need is "1".
                    if (MoKaApplication.getInstance().isLoggedIn()) {
                        if (user.getId().equals(MoKaApplication.getInstance().getLoginUser().getId())) {
                            if (!MoKaApplication.getInstance().hasPopup()) {
                                if (popupEntity.getNeed() != null && popupEntity.getNeed().equals("1")) {
                                    // The save runs on a separate thread, so it may finish after
                                    // parse has returned. hasPopup can therefore still report
                                    // false for a second parse made just after this one.
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            super.run();
                                            MoKaApplication.getInstance().savePopup(popupEntity);
                                        }
                                    }.start();

                                }
                            }
                        }
                    }
                    // The popup is attached to the returned User whatever the outcome of the
                    // storing checks above.
                    user.setPopupEntity(popupEntity);
                }
            }

            if (json.opt("object_type") != null) {
                user.setObjectType(json.optString("object_type"));
            }
            if (json.opt("photoid") != null) {
                user.setPhotoid(json.optString("photoid"));
            }

            // Besides filling the parsed User, this overwrites the flag on the logged-in user held
            // by the application. Parsing any profile that carries this key therefore changes
            // global state.
            if (json.opt("is_show_video") != null) {
                user.setIsShowVideo(json.optString("is_show_video"));
                if (MoKaApplication.getInstance().isLoggedIn()) {
                    MoKaApplication.getInstance().getLoginUser().setIsShowVideo(json.optString("is_show_video"));
                }
            }

            if (json.opt("isUploadUserCard") != null) {
                user.setIsUploadUserCard(json.optString("isUploadUserCard"));
            }

            if (json.opt("dynamic") != null) {
                User.Dynamic dynamic = JsonUtils.fromJson(json.optJSONObject("dynamic"), User.Dynamic.class);
                user.setDynamicCard(dynamic);
            }
            user.setCompany(json.optString("company"));
            user.setChineseName(json.optString("chineseName"));
            user.setForeignName(json.optString("foreignName"));
            user.setSchool(json.optString("school"));

            JSONObject jsonObjectZhouCountry = json.optJSONObject("zhou_country");
            if (jsonObjectZhouCountry != null) {
                ZhouCountry zhouCountry = new ZhouCountry();
                zhouCountry.setZhou(jsonObjectZhouCountry.optString("zhou"));
                zhouCountry.setZhou_name(jsonObjectZhouCountry.optString("zhou_name"));
                zhouCountry.setCountry(jsonObjectZhouCountry.optString("country"));
                zhouCountry.setCountry_name(jsonObjectZhouCountry.optString("country_name"));
                user.setZhou_country(zhouCountry);
            }

            user.setConstellation(json.optString("constellation"));
            user.setOnline(json.optString("online"));

            // The video list is always set, and it is empty when videos is missing. Array entries
            // that are not objects are skipped.
            List<Video> list = new ArrayList<Video>();
            if (json.optJSONArray("videos") != null) {
                JSONArray array = json.optJSONArray("videos");
                for (int i = 0; i < array.length(); i++) {
                    if (array.optJSONObject(i) != null) {
                        Video video = JsonUtils.fromJson(array.optJSONObject(i), Video.class);
                        list.add(video);
                    }
                }
            }
            user.setVideoList(list);
            user.setMemberIconUrl(json.optString("memberIconUrl"));

            // worktagsString must be an object when present, because optJSONObject is dereferenced
            // directly.
            if (!json.isNull("worktagsString")) {
                user.setSystemWorkTagsString(json.optJSONObject("worktagsString").optString("system"));
                user.setMySelTagsString(json.optJSONObject("worktagsString").optString("mySelf"));
            }
            // icons groups entries under the keys "1" and "2". Each list is set only when its
            // array exists, so a missing group leaves the matching field unset rather than empty.
            if (!json.isNull("icons")) {
                ArrayList<User.IcosnEntity> workCardList = new ArrayList<User.IcosnEntity>();
                ArrayList<User.IcosnEntity> indexCarfWorkCardList = new ArrayList<User.IcosnEntity>();
                JSONObject icons = json.optJSONObject("icons");
                JSONArray jsonArray1 = icons.optJSONArray("1");
                JSONArray jsonArray2 = icons.optJSONArray("2");
                if (jsonArray1 != null) {
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        User.IcosnEntity entity = JsonUtils.fromJson(jsonArray1.optJSONObject(i), User.IcosnEntity.class);
                        workCardList.add(entity);
                    }
                    user.setmIndexIcons1(workCardList);
                }
                if (jsonArray2 != null) {
                    for (int i = 0; i < jsonArray2.length(); i++) {
                        User.IcosnEntity entity = JsonUtils.fromJson(jsonArray2.optJSONObject(i), User.IcosnEntity.class);
                        indexCarfWorkCardList.add(entity);
                    }
                    user.setmIndexIcons2(indexCarfWorkCardList);
                }
            }
            // The map gets an entry only for each of the keys "1", "2" and "3" that holds an
            // array. Each array is re-serialized to text because ParseAlbumList.parseAlbumDetail
            // takes a string.
            if (!json.isNull("albumGroups")) {
                JSONObject jsonAlbumGroups = json.optJSONObject("albumGroups");
                if (jsonAlbumGroups != null) {
                    JSONArray jsonAlbums1 = jsonAlbumGroups.optJSONArray("1");
                    JSONArray jsonAlbums2 = jsonAlbumGroups.optJSONArray("2");
                    JSONArray jsonAlbums3 = jsonAlbumGroups.optJSONArray("3");
                    Map<String, ArrayList<AlbumDetail>> list3 = new HashMap<String, ArrayList<AlbumDetail>>();
                    if (jsonAlbums1 != null) {
                        ArrayList<AlbumDetail> albums = ParseAlbumList.parseAlbumDetail(jsonAlbums1.toString());
                        list3.put("1", albums);
                    }
                    if (jsonAlbums2 != null) {
                        ArrayList<AlbumDetail> albums = ParseAlbumList.parseAlbumDetail(jsonAlbums2.toString());
                        list3.put("2", albums);
                    }
                    if (jsonAlbums3 != null) {
                        ArrayList<AlbumDetail> albums = ParseAlbumList.parseAlbumDetail(jsonAlbums3.toString());
                        list3.put("3", albums);
                    }
                    user.setAlbumGroups(list3);
                }
            }
            if(!json.isNull("numPageview")){
                user.setNumPageview(json.optString("numPageview"));
            }
            if(!json.isNull("orderNumber")){
                user.setOrderNumber(json.optString("orderNumber"));
            }
            if(!json.isNull("goodEvaluateRate")){
                user.setGoodEvaluateRate(json.optString("goodEvaluateRate"));
            }

            // These private pricing fields and the video button name are read with plain
            // optString, so a missing key becomes an empty string.
            user.setPrivate_phone_coin_limit(json.optString("private_phone_coin_limit"));
            user.setPrivate_price_max(json.optString("private_price_max"));
            user.setPrivate_price_min(json.optString("private_price_min"));
            user.setVideobtnname(json.optString("videobtnname"));
        }
        return user;
    }
}
