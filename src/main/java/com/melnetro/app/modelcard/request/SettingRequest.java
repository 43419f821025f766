/*
 * Loads the app's startup settings by sending /setting/android to ShareUrls.serverUrl. Building
 * SettingResponse does more than parse. Besides filling its own fields, it writes user attributes
 * and photo tags into RemoteModel and preferences, fills Constants, sets guide and fragment
 * statics, and passes the lang, oss, webUrls and exchangeSetting objects to their parsers. These
 * side effects happen while the response is constructed, so a reply is applied as soon as
 * parseResponse or parse runs. parse catches JSONException and returns null.
 */
package com.melnetro.app.modelcard.request;

import com.google.gson.Gson;
import com.melnetro.app.modelcard.activity.AppEntranceActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.constants.Constants;
import com.melnetro.app.modelcard.constants.ShareUrls;
import com.melnetro.app.modelcard.fragment.HomeIndexNearFragment;
import com.melnetro.app.modelcard.fragment.PopularityFragment;
import com.melnetro.app.modelcard.model.RemoteModel;
import com.melnetro.app.modelcard.model.entity.AuctionSetting;
import com.melnetro.app.modelcard.model.entity.HotAdv;
import com.melnetro.app.modelcard.model.entity.PhotoTag;
import com.melnetro.app.modelcard.model.entity.PopularityTop;
import com.melnetro.app.modelcard.model.entity.RechangeItem;
import com.melnetro.app.modelcard.model.entity.RewardItem;
import com.melnetro.app.modelcard.model.entity.RuleLimit;
import com.melnetro.app.modelcard.model.entity.UserAttribute;
import com.melnetro.app.modelcard.model.util.ParseGoldExchangeSetting;
import com.melnetro.app.modelcard.model.util.ParseLang;
import com.melnetro.app.modelcard.model.util.ParseOSS;
import com.melnetro.app.modelcard.model.util.ParsePhotoTagList;
import com.melnetro.app.modelcard.model.util.ParseUserAttributeList;
import com.melnetro.app.modelcard.model.util.ParseWebUrls;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingRequest extends MokaBaseApi{
    public SettingRequest(){
        super("/setting/android");
    }

    /**
     * Both the server URL and the domain resolve to ShareUrls.serverUrl, so this call does not use
     * the address the base class would give.
     */
    @Override
    protected String getServerUrl() {
        return ShareUrls.serverUrl;
    }

    @Override
    public String getDomain() {
        return getServerUrl();
    }

    /**
     * Adds nothing to the base parameters.
     */
    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        return params;
    }

    @Override
    public BasicResponse parseResponse(JSONObject jsonObject) throws JSONException {
        return parse(jsonObject);
    }

    public SettingResponse parse(JSONObject response) {
        SettingResponse result = null;
        try {
            result = new SettingResponse(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public class SettingResponse extends BasicResponse {
        /**
         * The constructor always sets apiUrl, webUrl and easeId when it completes; the two lists
         * may be null.
         */
        public String apiUrl;
        public String webUrl;
        public String easeId;
        public List<RewardItem> rewardItems;
        public List<RechangeItem> rechargeItems;
        public SettingResponse(JSONObject json) throws JSONException {
            super(json);
            // data and data.ease are read with strict getters before any shared state is touched,
            // so a reply missing either throws JSONException and changes nothing.
            JSONObject data = json.getJSONObject("data");
            // optString returns "" when a URL is absent.
            apiUrl = data.optString("api_url");
            webUrl = data.optString("web_url");
            // easeId is the appname under ease with the fixed prefix "mokacool#". For example,
            // appname "demo" gives "mokacool#demo", and a missing appname yields just the prefix.
            easeId = "mokacool#" + data.getJSONObject("ease").optString("appname");

            // rewardItems stays null when payparamter is absent or empty, so readers must check
            // for null. Each entry copies its v and desc strings.
            JSONArray payParamter = data.optJSONArray("payparamter");
            if(null != payParamter && payParamter.length() > 0) {
                rewardItems = new ArrayList<>();
                for (int index = 0; index < payParamter.length(); index++) {
                    RewardItem item = new RewardItem();
                    JSONObject obj = payParamter.optJSONObject(index);
                    item.setV(obj.optString("v"));
                    item.setDesc(obj.optString("desc"));
                    rewardItems.add(item);
                }
            }

            // Same pattern as above: rechargeItems stays null unless rechargeSetting has entries,
            // and each entry copies c, m and s.
            JSONArray rechargeSetting = data.optJSONArray("rechargeSetting");
            if(null != rechargeSetting && rechargeSetting.length() > 0) {
                rechargeItems = new ArrayList<>();
                for (int index = 0; index < rechargeSetting.length(); index++) {
                    RechangeItem item = new RechangeItem();
                    JSONObject obj = rechargeSetting.optJSONObject(index);
                    item.setC(obj.optString("c"));
                    item.setM(obj.optString("m"));
                    item.setS(obj.optString("s"));
                    rechargeItems.add(item);
                }
            }

            // optString gives "" for a missing key, so the length test skips the update and
            // RemoteModel is not touched.
            String userAttrs = data.optString("userAttrs");
            if(null != userAttrs && userAttrs.length() > 0) {
                RemoteModel.getInst().setUserAttributeList(parseUserAttributes(userAttrs));
            }
            String userTags = data.optString("userTages");
            if(null != userTags && userTags.length() > 0) {
                RemoteModel.getInst().setPhotoTagList(parsePhotoTags(userTags));
            }

            JSONObject rule_fontlimit = data.optJSONObject("rule_fontlimit");
            if(null != rule_fontlimit) {
                // The map is created once and then updated in place. Only keys listed in
                // Constants.filterFieldNames are read, and each one replaces its earlier entry.
                if (Constants.ruleLimits == null) {
                    Constants.ruleLimits = new HashMap<>();
                }
                RuleLimit limit;
                for (String key : Constants.filterFieldNames) {
                    JSONObject json2 = rule_fontlimit.optJSONObject(key);
                    if (json2 == null) continue;
                    limit = new RuleLimit();
                    limit.setKeyname(json2.optString("keyname"));
                    limit.setMin(json2.optInt("min"));
                    limit.setMax(json2.optInt("max"));
                    Constants.ruleLimits.put(key, limit);
                }
            }

            // Overwritten on every load; an absent key sets it to "" rather than keeping the old
            // value.
            Constants.isAppearThirdLogin = data.optString("isAppearThirdLogin");

            // Only the first guide is read. p goes to guideUrl and u to guideTitle, each is
            // trimmed, and an empty result is set to null, so "  " becomes null.
            JSONArray guides = data.optJSONArray("guides");
            if(null != guides && guides.length() > 0) {
                JSONObject guide = (JSONObject) guides.get(0);
                AppEntranceActivity.guideUrl = guide.optString("p");
                AppEntranceActivity.guideTitle = guide.optString("u");

                AppEntranceActivity.guideUrl = (AppEntranceActivity.guideUrl == null ? "" : AppEntranceActivity.guideUrl.trim());
                AppEntranceActivity.guideUrl = (AppEntranceActivity.guideUrl.length() == 0 ? null : AppEntranceActivity.guideUrl);

                AppEntranceActivity.guideTitle = (AppEntranceActivity.guideTitle == null ? "" : AppEntranceActivity.guideTitle.trim());
                AppEntranceActivity.guideTitle = (AppEntranceActivity.guideTitle.length() == 0 ? null : AppEntranceActivity.guideTitle);
            }
            // These parsers receive null when their object is missing; what they do then is up to
            // them.
            ParseLang.parse(data.optJSONObject("lang"));
            ParseOSS.parse(data.optJSONObject("oss"));
            ParseWebUrls.parse(data.optJSONObject("webUrls"));

            // Only an exact "0" disables the covenant feature; a missing key reads as "" and
            // leaves it enabled.
            if("0".equals(data.optString("covenantEnable"))) {
                Constants.covenantEnabled = false;
            } else {
                Constants.covenantEnabled = true;
            }

            ParseGoldExchangeSetting.parse(data.optJSONObject("exchangeSetting"));

            // Gson maps each object's JSON text onto its entity class.
            Gson gson = new Gson();
            // These statics are replaced on every settings load that includes their object.
            if (data.optJSONObject("auction") != null) MoKaApplication.auctionSetting = gson.fromJson(data.optJSONObject("auction").toString(), AuctionSetting.class);
            if (data.optJSONObject("hot_adv") != null) HomeIndexNearFragment.hotAdv = gson.fromJson(data.optJSONObject("hot_adv").toString(), HotAdv.class);
            if (data.optJSONObject("popularity_top") != null) PopularityFragment.popularityTop = gson.fromJson(data.optJSONObject("popularity_top").toString(), PopularityTop.class);
        }

        /**
         * Commits a timestamp under user_attribute_lut, then the raw JSON under user_attribute,
         * each with its own synchronous commit on the calling thread. It then parses the same
         * string with ParseUserAttributeList.
         */
        public ArrayList<UserAttribute> parseUserAttributes(String data) {
            //record current timestamp as a lut.
            MoKaApplication.getInstance().getPreferences().edit().
                    putLong("user_attribute_lut", System.currentTimeMillis()).commit();
            //save user attribute json
            MoKaApplication.getInstance().getPreferences().edit().
                    putString("user_attribute", data).commit();
            return ParseUserAttributeList.parse(data);
        }

        /**
         * Mirrors parseUserAttributes for photo tags, using the photo_tag_lut and photo_tag keys
         * and ParsePhotoTagList.
         */
        public ArrayList<PhotoTag> parsePhotoTags(String data) {
            //record current timestamp as a lut.
            MoKaApplication.getInstance().getPreferences().edit().
                    putLong("photo_tag_lut", System.currentTimeMillis()).commit();
            //save photo tag json
            MoKaApplication.getInstance().getPreferences().edit().
                    putString("photo_tag", data).commit();
            return ParsePhotoTagList.parse(data);
        }
    }
}
