/*
 * Fills the application-wide language settings from one JSON object. It builds a new Lang, copies
 * several dozen plain string fields with optString, takes three tab labels from the names in the
 * home_bar array, and converts the bar, album genre, feedback, report, constellation and auction
 * tip arrays into lists on that Lang. Auction types go instead into a separate static list on
 * MoKaApplication that is reused between calls. The result is visible only through those static
 * fields, so callers read MoKaApplication.currentLang after parse returns.
 */
package com.melnetro.app.modelcard.model.util;

import com.google.gson.Gson;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.model.entity.AlbumGenre;
import com.melnetro.app.modelcard.model.entity.AuctionType;
import com.melnetro.app.modelcard.model.entity.FeedBackEntity;
import com.melnetro.app.modelcard.model.entity.Lang;
import com.melnetro.app.modelcard.model.entity.ReportEntity;
import com.melnetro.app.modelcard.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParseLang extends ParseBase {
    /**
     * Returns the name field of the object at the given position. It gives an empty string when
     * the array is null, the index is out of range or the element is not an object, and optString
     * also gives an empty string when the object lacks a name key.
     */
    private static String barName(JSONArray barArray, int index) {
        JSONObject item = barArray == null ? null : barArray.optJSONObject(index);
        return item == null ? "" : item.optString("name");
    }

    public static void parse(JSONObject json) {
        // A null json returns at once and leaves currentLang and auctionTypes exactly as they
        // were.
        if (json != null) {
            JSONArray barArray = json.optJSONArray("home_bar");
            // One Gson instance serves every Gson array conversion below.
            Gson gson = new Gson();
            // The old Lang is replaced, not updated, so any field this call does not set falls
            // back to the Lang default. optString stores an empty string for every missing key.
            MoKaApplication.currentLang = new Lang();
            MoKaApplication.currentLang.setCard_introduce(json.optString("card_introduce"));
            MoKaApplication.currentLang.setCard_moka_note(json.optString("card_moka_note"));
            MoKaApplication.currentLang.setCard_num(json.optString("card_num"));
            MoKaApplication.currentLang.setChat_desc(json.optString("chat_desc"));
            MoKaApplication.currentLang.setChat_title(json.optString("chat_title"));
            MoKaApplication.currentLang.setCovenant_accept(json.optString("covenant_accept"));
            MoKaApplication.currentLang.setCovenant_bail(json.optString("covenant_bail"));
            MoKaApplication.currentLang.setCovenant_create(json.optString("covenant_create"));
            MoKaApplication.currentLang.setCovenant_join(json.optString("covenant_join"));
            MoKaApplication.currentLang.setCovenant_over(json.optString("covenant_over"));
            MoKaApplication.currentLang.setCovenant_tips(json.optString("covenant_tips"));
            MoKaApplication.currentLang.setEvent(json.optString("event"));
            MoKaApplication.currentLang.setFeed(json.optString("feed"));
            MoKaApplication.currentLang.setHome(json.optString("home"));
            MoKaApplication.currentLang.setMy(json.optString("my"));
            MoKaApplication.currentLang.setOrder(json.optString("order"));
            MoKaApplication.currentLang.setHongren(json.optString("hongren"));
            MoKaApplication.currentLang.setReward_chat(json.optString("reward_chat"));
            MoKaApplication.currentLang.setReward_select_money(json.optString("reward_select_money"));
            MoKaApplication.currentLang.setReward_tips(json.optString("reward_tips"));
            // Tab labels are positional: home_bar index 0 feeds the mote tab, 1 the camer tab and
            // 2 the near tab. With a two-entry home_bar, the near tab gets an empty string.
            MoKaApplication.currentLang.setTab_camer(barName(barArray, 1));
            MoKaApplication.currentLang.setTab_card(json.optString("tab_card"));
            MoKaApplication.currentLang.setTab_event(json.optString("tab_event"));
            MoKaApplication.currentLang.setTab_feed_hot(json.optString("tab_feed_hot"));
            MoKaApplication.currentLang.setTab_feed_my(json.optString("tab_feed_my"));
            MoKaApplication.currentLang.setTab_feed_near(json.optString("tab_feed_near"));
            MoKaApplication.currentLang.setTab_mote(barName(barArray, 0));
            MoKaApplication.currentLang.setTab_my(json.optString("tab_my"));
            MoKaApplication.currentLang.setTab_near(barName(barArray, 2));
            MoKaApplication.currentLang.setTab_publish(json.optString("tab_publish"));
            MoKaApplication.currentLang.setTab_search(json.optString("tab_search"));
            MoKaApplication.currentLang.setTab_setting(json.optString("tab_setting"));
            MoKaApplication.currentLang.setCovenant_set_create(json.optString("covenant_set_create"));
            MoKaApplication.currentLang.setCovenant_set_tios(json.optString("covenant_set_tios"));
            MoKaApplication.currentLang.setCovenant_set_bail(json.optString("covenant_set_bail"));
            MoKaApplication.currentLang.setCovenant_set_join(json.optString("covenant_set_join"));
            MoKaApplication.currentLang.setCovenant_set_over(json.optString("covenant_set_over"));
            MoKaApplication.currentLang.setWorkhistory_tip(json.optString("workhistory_tip"));
            MoKaApplication.currentLang.setIncomeToMoney(json.optString("incomeToMoney"));
            // home_bar and order_bar go through JsonUtils rather than Gson. They are stored
            // whenever the key holds an array, so an empty array sets an empty list.
            if (json.optJSONArray("home_bar") != null) {
                ArrayList<Lang.BarEntity> homeEntityList = new ArrayList<Lang.BarEntity>();
                JSONArray homeBarArray = json.optJSONArray("home_bar");
                for (int i = 0; i < homeBarArray.length(); i++) {
                    homeEntityList.add(JsonUtils.fromJson(homeBarArray.optJSONObject(i), Lang.BarEntity.class));
                }
                MoKaApplication.currentLang.setHome_bar(homeEntityList);
            }

            if (json.optJSONArray("order_bar") != null) {
                ArrayList<Lang.BarEntity> orderEntityList = new ArrayList<Lang.BarEntity>();
                JSONArray orderBarArray = json.optJSONArray("order_bar");
                for (int i = 0; i < orderBarArray.length(); i++) {
                    orderEntityList.add(JsonUtils.fromJson(orderBarArray.optJSONObject(i), Lang.BarEntity.class));
                }
                MoKaApplication.currentLang.setOrder_bar(orderEntityList);
            }
            /****专辑类型****/
            JSONArray childArray = json.optJSONArray("album_genre");
            // From here on each Lang list is stored only when its array is present and non-empty;
            // otherwise the field keeps the fresh Lang's default. Elements are read with
            // optJSONObject, so a non-object element gives null and the toString call throws.
            if (childArray != null && childArray.length() > 0) {
                List<AlbumGenre> albumList = new ArrayList<AlbumGenre>();
                for (int i = 0; i < childArray.length(); i++) {
                    // Each element is turned back into JSON text and handed to Gson, which maps
                    // its fields onto AlbumGenre by name.
                    albumList.add(gson.fromJson(childArray.optJSONObject(i).toString(), AlbumGenre.class));
                }
                MoKaApplication.currentLang.setAlbumGenreList(albumList);
            }
            /**
             * 类型
             */
            if (MoKaApplication.auctionTypes == null) {
                MoKaApplication.auctionTypes = new ArrayList<>();
            }
            // auctionTypes is a shared static list created on first use and cleared on every call.
            // Unlike the Lang lists, it ends up empty when the new json has no auction_type
            // entries.
            MoKaApplication.auctionTypes.clear();
            childArray = json.optJSONArray("auction_type");
            if (childArray != null && childArray.length() > 0) {
                for (int i = 0; i < childArray.length(); i++) {
                    MoKaApplication.auctionTypes.add(gson.fromJson(childArray.optJSONObject(i).toString(), AuctionType.class));
                }
            }
            /**
             * 反馈
             */
            childArray = json.optJSONArray("feedback_type");
            if (childArray != null && childArray.length() > 0) {
                List<FeedBackEntity> feedbackTypeList = new ArrayList<FeedBackEntity>();
                for (int i = 0; i < childArray.length(); i++) {
                    feedbackTypeList.add(gson.fromJson(childArray.optJSONObject(i).toString(), FeedBackEntity.class));
                }
                MoKaApplication.currentLang.setFeedBackList(feedbackTypeList);
            }
            /**
             * 星座
             */
            childArray = json.optJSONArray("constellation");
            if (childArray != null && childArray.length() > 0) {
                List<String> starList = new ArrayList<String>();
                for (int i = 0; i < childArray.length(); i++) {
                    // optString turns non-string elements such as numbers into their text form.
                    starList.add(childArray.optString(i));
                }
                MoKaApplication.currentLang.setConstellation(starList);
            }
            /**
             * 举报
             */
            childArray = json.optJSONArray("report_type");
            if (childArray != null && childArray.length() > 0) {
                List<ReportEntity> reportEntityList = new ArrayList<ReportEntity>();
                for (int i = 0; i < childArray.length(); i++) {
                    reportEntityList.add(gson.fromJson(childArray.optJSONObject(i).toString(), ReportEntity.class));
                }
                MoKaApplication.currentLang.setReportTypeList(reportEntityList);
            }

            /*
             * 竞拍feeds提示
             */
            childArray = json.optJSONArray("auction_feeds_tip");
            // Tips are kept as plain strings in array order, using the same conversion as the
            // constellation list.
            if (childArray != null && childArray.length() > 0) {
                List<String> tipList = new ArrayList<String>();
                for (int i = 0; i < childArray.length(); i++) {
                    tipList.add(childArray.optString(i));
                }
                MoKaApplication.currentLang.setAuction_feeds_tip(tipList);
            }

        }
    }
}
