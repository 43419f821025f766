/*
 * Builds a Photo from one feed JSON object. Scalar fields are copied as strings and reward figures
 * as floats; tags are read as strings, comments through Gson and liking users through
 * ParseUser.parse. The tag, comment and like-user lists are always set, empty when their arrays
 * are missing, so callers need not null-check them. A null object yields an empty Photo.
 */
package com.melnetro.app.modelcard.model.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.melnetro.app.modelcard.model.entity.Photo;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.model.entity.comments.FeedComments;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParsePhoto extends ParseBase {

    public static Photo parse(JSONObject json) throws JSONException {
        Photo photo = new Photo();
        if (json != null) {
            photo.setId(json.optString("id"));
            photo.setUid(json.optString("uid"));
            photo.setUrl(json.optString("url"));
            JSONArray tagsJson = json.optJSONArray("tags");
            List<String> tags = new ArrayList<String>();
            if (tagsJson != null && tagsJson.length() > 0) {
                for (int i = 0; i < tagsJson.length(); i++) {
                    tags.add(tagsJson.optString(i));
                }
            }
            photo.setTags(tags);
            photo.setTitle(json.optString("title"));
            photo.setDetail(json.optString("detail"));
            photo.setWidth(json.optString("width"));
            photo.setHeight(json.optString("height"));
            photo.setLongitude(json.optString("longitude"));
            photo.setLatitude(json.optString("latitude"));
            photo.setType(json.optString("type"));
            photo.setStatus(json.optString("status"));
            photo.setCreateline(json.optString("createline"));
            photo.setLike(isTrue(json.optString("islike")));
            photo.setLikecount(json.optString("likecount"));
            photo.setFavoritecount(json.optString("favoritecount"));
            photo.setCommentscount(json.optString("commentcount"));
            photo.setNickname(json.optString("nickname"));
            photo.setRewardTimes(json.optString("rewardTimes"));
            photo.setRewarduserCount(json.optString("rewarduserCount"));
            // optDouble returns NaN when the key is missing or not numeric, so the setter is
            // skipped and the Photo keeps its default. For example, 12.5 becomes 12.5f, while an
            // absent key leaves the field untouched.
            double rewardAmount = json.optDouble("rewardAmount");
            if (!Double.isNaN(rewardAmount))
                photo.setRewardAmount((float) rewardAmount);
            double totalReward = json.optDouble("totalReward");
            if (!Double.isNaN(totalReward))
                photo.setTotalReward((float) totalReward);
            // Only an isRewarded value of exactly 1 counts as rewarded; 0, 2 or a missing key all
            // give false.
            photo.setIsRewarded(json.optInt("isRewarded") == 1 ? true : false);
            photo.setViewNumber(json.optString("view_number"));
            /**
             * 评论
             */
            JSONArray commentsJson = json.optJSONArray("comments");
            List<FeedComments> comments = new ArrayList<FeedComments>();
            if (commentsJson != null && commentsJson.length() > 0) {
                for (int i = 0; i < commentsJson.length(); i++) {
                    // 转化comment
                    FeedComments comment = new Gson().fromJson(commentsJson.get(i).toString(), FeedComments.class);
                    comments.add(comment);
                }
            }
            photo.setCommentList(comments);

            JSONArray likeUsersJson = json.optJSONArray("likeusers");
            List<User> likeUsers = new ArrayList<User>();

            if (likeUsersJson != null && likeUsersJson.length() > 0) {
                for (int i = 0; i < likeUsersJson.length(); i++) {
                    // Like users reuse ParseUser.parse, which receives null for any element that
                    // is not an object.
                    User user = ParseUser.parse(likeUsersJson.optJSONObject(i));
                    likeUsers.add(user);
                }
            }

            photo.setLikeUsers(likeUsers);

        }
        return photo;
    }

}
