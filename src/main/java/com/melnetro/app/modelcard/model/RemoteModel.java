/*
 * Keeps app data fetched from the server behind a single instance. init(Context) creates it and
 * getInst() returns it, or null before init. User attributes and photo tags are exposed through
 * getters and setters, with photo tags parsed from shared preferences on every read.
 * updateShareTemplate checks the cached preferences to decide whether the share title and
 * description need refreshing, then sends a ShareTemplateRequest through MokaRestClient. On
 * success it writes the new values and a refresh timestamp back to the same preferences.
 */
package com.melnetro.app.modelcard.model;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.request.ShareTemplateRequest;
import com.melnetro.app.modelcard.model.entity.PhotoTag;
import com.melnetro.app.modelcard.model.entity.UserAttribute;
import com.melnetro.app.modelcard.model.util.ParsePhotoTagList;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;

import java.util.ArrayList;
import java.util.List;

public class RemoteModel {
    public final static String SHARED_PREFERENCES_KEY_USER_ATTRIBUTE = "user_attribute";
    public final static String SHARED_PREFERENCES_KEY_USER_ATTRIBUTE_LUT = "user_attribute_lut";//表示最后一次更新User attribute的时间戳

    //照片标签
    public final static String SHARED_PREFERENCES_KEY_PHOTO_TAG = "photo_tag";
    public final static String SHARED_PREFERENCES_KEY_PHOTO_TAG_LUT = "photo_tag_lut";//表示最后一次更新photo tag的时间戳

    /**
     * 分享模板的标题
     */
    public final static String SHARED_PREFERENCES_KEY_SHARE_TITLE="share_title";

    /**
     * 分享模板的内容
     */
    public final static String SHARED_PREFERENCES_KEY_SHARE_DESCRIPTION="share_description";
    /**
     * 上一次更新分享模板的时间
     */
    public final static String SHARED_PREFERENCES_KEY_SHARE_TEMPLATE_LUT="share_template_lut";

    /**
     * Used only for the toast shown when a share-template response fails. It is held for the
     * instance's lifetime.
     */
    private final Context mContext;
    private static RemoteModel sInst;

    private ArrayList<UserAttribute> mUserAttributeList;
    private ArrayList<PhotoTag> mPhotoTagList;

    public static void init(Context context) {
        sInst = new RemoteModel(context);
    }

    public static RemoteModel getInst() {
        return sInst;
    }

    private RemoteModel(Context context) {
        mContext=context;
    }

    public List<UserAttribute> getUserAttributeList() {
        return mUserAttributeList;
    }

    public void setUserAttributeList(ArrayList<UserAttribute> userAttributeList) {
        mUserAttributeList = userAttributeList;
    }

    /**
     * Builds a new list from the photo_tag preference string on each call rather than returning
     * the field set by setPhotoTagList. When the preference is absent, the parser receives an
     * empty string.
     */
    public ArrayList<PhotoTag> getPhotoTagList() {
        String photoTagStr = MoKaApplication.getInstance().getPreferences().getString(SHARED_PREFERENCES_KEY_PHOTO_TAG, "");
        return ParsePhotoTagList.parse(photoTagStr);
    }

    public void setPhotoTagList(ArrayList<PhotoTag> photoTagList) {
        mPhotoTagList = photoTagList;
    }

    //更新分享模板
    public void updateShareTemplate(){
        // A refresh happens when either cached text is empty or more than 24 * 60 * 60 * 1000 =
        // 86,400,000 ms have passed since the last success. A missing timestamp reads as 0, so the
        // first call on a device always sends the request.
        long lut=MoKaApplication.getInstance().getPreferences().getLong(SHARED_PREFERENCES_KEY_SHARE_TEMPLATE_LUT, 0);
        final String valueTitle =MoKaApplication.getInstance().getPreferences().getString(SHARED_PREFERENCES_KEY_SHARE_TITLE,"");
        final String valueDescription=MoKaApplication.getInstance().getPreferences().getString(SHARED_PREFERENCES_KEY_SHARE_DESCRIPTION,"");
        if(TextUtils.isEmpty(valueTitle) || TextUtils.isEmpty(valueDescription)
                || System.currentTimeMillis() - lut > 24 * 60 * 60 * 1000){
            ShareTemplateRequest request = new ShareTemplateRequest();
            MokaHttpResponseHandler responseHandler = new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {
                @Override
                public void OnRemoteApiFinish(BasicResponse response) {
                    // Status 0 counts as success, and the timestamp is written only in this
                    // branch. After a failure the next call fetches again. The cast relies on the
                    // response for this request being a ShareTemplateResponse.
                    if (response.status == 0) {
                        ShareTemplateRequest.ShareTemplateResponse shareTemplateResponse = (ShareTemplateRequest.ShareTemplateResponse) response;
                        MoKaApplication.getInstance().getPreferences().edit().putLong(SHARED_PREFERENCES_KEY_SHARE_TEMPLATE_LUT,System.currentTimeMillis()).commit();
                        // Compares against the values captured before the request, so each text is
                        // committed only when the server's copy differs from what was cached.
                        if(!shareTemplateResponse.title.equals(valueTitle)){
                            MoKaApplication.getInstance().getPreferences().edit().putString(SHARED_PREFERENCES_KEY_SHARE_TITLE,shareTemplateResponse.title).commit();
                        }
                        if(!shareTemplateResponse.description.equals(valueDescription)){
                            MoKaApplication.getInstance().getPreferences().edit().putString(SHARED_PREFERENCES_KEY_SHARE_DESCRIPTION,shareTemplateResponse.description).commit();
                        }
                    } else {
                        // On a non-zero status the server message appears as a short toast, and
                        // the cached title, description and timestamp stay unchanged.
                        Toast.makeText(mContext, response.msg, Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Sends the request. Preferences change only inside the callback above, once a
            // response is handled.
            MokaRestClient.execute(request);
        }
    }
}
