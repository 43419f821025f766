/*
 * Parses a JSON array of tag groups into PhotoTag objects, each with id, name, parent id and type,
 * plus an optional nested list built from its tags array. Only two levels are read: a child's own
 * tags array is ignored.
 */
package com.melnetro.app.modelcard.model.util;

import android.text.TextUtils;

import com.melnetro.app.modelcard.model.entity.PhotoTag;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParsePhotoTagList extends ParseBase {

    public static ArrayList<PhotoTag> parse(String resposne) {

        // Null or empty input returns null. Text that is not a JSON array prints the exception and
        // returns an empty list, so callers must handle both results.
        if(TextUtils.isEmpty(resposne)){
            return null;
        }

        ArrayList<PhotoTag> resultList = new ArrayList<PhotoTag>();

        try {
            JSONArray jsonArray = new JSONArray(resposne);
            for(int i=0;i<jsonArray.length();i++){

                JSONObject json = jsonArray.optJSONObject(i);
                PhotoTag photoTag = new PhotoTag();
                photoTag.setId(json.optString("id"));
                photoTag.setName(json.optString("name"));
                photoTag.setParentid(json.optString("parentid"));
                photoTag.setType(json.optString("type"));

                JSONArray lists = json.optJSONArray("tags");
                // The nested list is set only when tags is non-empty, so a group without children
                // keeps the PhotoTag default for its lists.
                if(lists!=null&&lists.length()>0){

                    ArrayList<PhotoTag> photoTagLists = new ArrayList<PhotoTag>();

                    for(int j=0;j<lists.length();j++){

                        JSONObject listJson = lists.optJSONObject(j);
                        PhotoTag tag = new PhotoTag();
                        tag.setId(listJson.optString("id"));
                        tag.setName(listJson.optString("name"));
                        tag.setParentid(listJson.optString("parentid"));
                        tag.setType(listJson.optString("type"));
                        photoTagLists.add(tag);
                    }
                    photoTag.setLists(photoTagLists);
                }
                resultList.add(photoTag);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resultList;
    }

}
