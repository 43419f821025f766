/*
 * Copies twelve string fields from a JSON object into a new PhotoGrapher, and a null object yields
 * one with default values. Width, height and counts stay as strings, empty when their keys are
 * missing.
 */
package com.melnetro.app.modelcard.model.util;

import com.melnetro.app.modelcard.model.entity.PhotoGrapher;

import org.json.JSONObject;

public class ParsePhotoGrapher extends ParseBase {

    public static PhotoGrapher parse(JSONObject json) {
        PhotoGrapher grapher = new PhotoGrapher();
        if (json != null) {
            grapher.setAlbumId(json.optString("albumId"));
            grapher.setAlbumName(json.optString("albumName"));
            grapher.setHead_pic(json.optString("head_pic"));
            grapher.setId(json.optString("id"));
            grapher.setNickname(json.optString("nickname"));
            grapher.setNum(json.optString("num"));
            grapher.setPhotoHeight(json.optString("photoHeight"));
            grapher.setPhotoNumber(json.optString("photoNumber"));
            grapher.setPhotoWidth(json.optString("photoWidth"));
            grapher.setProvince(json.optString("province"));
            grapher.setProvinceName(json.optString("provinceName"));
            grapher.setPicture(json.optString("picture"));
        }
        return grapher;
    }

}
