/*
 * Builds an Event from one JSON object. Flat string fields are copied directly, the publisher and
 * each signup entry are delegated to ParseUser, and each image is delegated to ParsePhoto. A null
 * input still yields a new Event holding only its defaults, so this method never returns null.
 */
package com.melnetro.app.modelcard.model.util;

import com.melnetro.app.modelcard.model.entity.Event;
import com.melnetro.app.modelcard.model.entity.Photo;
import com.melnetro.app.modelcard.model.entity.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析活动对象
 */
public class ParseEvent extends ParseBase {

    public static Event parse(JSONObject json) throws JSONException {

        Event event = new Event();
        if (json != null) {
            event.setId(json.optString("id"));
            event.setContent(json.optString("content"));
            event.setWidth(json.optString("width"));
            event.setHeight(json.optString("height"));
            event.setStartdate(json.optString("startdate"));
            event.setEnddate(json.optString("enddate"));
            event.setProvince(json.optString("province"));
            event.setCity(json.optString("city"));
            event.setProvinceName(json.optString("provinceName"));
            event.setCityName(json.optString("cityName"));
            event.setAddress(json.optString("address"));
            event.setView_number(json.optString("view_number"));
            event.setSigncount(json.optString("signcount"));
            event.setLikecount(json.optString("likecount"));
            event.setCommentscount(json.optString("commentscount"));
            event.setCreateline(json.optString("createline"));
            event.setType(json.optString("type"));
            event.setStatus(json.optString("status"));
            event.setPayment(json.optString("payment"));
            event.setPaymentNumber(json.optString("paymentNumber"));
            event.setPageview(json.optString("pageview"));
            event.setUrl(json.optString("url"));
            // islike arrives as a string and is reduced to a boolean by the inherited isTrue
            // helper.
            event.setLike(isTrue(json.optString("islike")));
            event.setPublisher(ParseUser.parse(json.optJSONObject("publisher")));
            // The JSON key "title" fills eventtitle, and further down "last_enrol_date" fills the
            // deadline, so renaming either key affects only that one field.
            event.setEventtitle(json.optString("title"));
            event.setUserSex(json.optString("sex"));
            event.setUserType(json.optString("user_type"));
            event.setInterviewMethod(json.optString("interview_method"));
            event.setIsPublisher(json.optString("ispublisher"));
            event.setStatusName(json.optString("statusName"));
            event.setOptionCode(json.optString("optionCode"));
            // issignuped is read as an int, giving 0 when missing or not numeric.
            event.setIssignuped(json.optInt("issignuped"));
            event.setDeadline(json.optString("last_enrol_date"));
            event.setChartId(json.optString("chart_id"));
            event.setDiscussCount(json.optString("discussCount"));
            event.setTypeName(json.optString("typeName"));

            // Signup entries are parsed in array order; any entry for which ParseUser.parse
            // returns null is skipped, so the list may be shorter than the array.
            JSONArray signuplistArray = json.optJSONArray("signuplist");
            List<User> list = new ArrayList<User>();
            if (signuplistArray != null && signuplistArray.length() > 0) {
                for (int i = 0; i < signuplistArray.length(); i++) {
                    // 报名的人
                    User user = ParseUser.parse(signuplistArray.optJSONObject(i));
                    if (user != null) {
                        list.add(user);
                    }
                }
            }
            // For any non-null input the signup list is set, and it is empty when the key is
            // missing or the array has no entries.
            event.setSignuplist(list);

            // 活动的图片

            JSONArray imglistArray = json.optJSONArray("img");
            List<Photo> imglist = new ArrayList<Photo>();
            if (imglistArray != null && imglistArray.length() > 0) {
                for (int i = 0; i < imglistArray.length(); i++) {
                    // Unlike the signup list, ParsePhoto results are added without a null check,
                    // one per array slot, including slots that are not objects.
                    imglist.add(ParsePhoto.parse(imglistArray.optJSONObject(i)));
                }
            }
            event.setImglist(imglist);
            event.setDefaultImg(json.optString("defaultImg"));
        }
        return event;
    }
}
