/*
 * Builds a GoldExchangeSetting from JSON and stores it in the static
 * MoKaApplication.goldExchangeSetting instead of returning it.
 */
package com.melnetro.app.modelcard.model.util;

import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.model.entity.GoldExchangeSetting;

import org.json.JSONObject;

/**
 * 解析金币兑换设置类
 */
public class ParseGoldExchangeSetting extends ParseBase {

    public static void parse(JSONObject json){
        if(json!=null){
            // Each non-null call replaces any earlier instance with a fresh one, while a null json
            // keeps the existing setting.
            MoKaApplication.goldExchangeSetting = new GoldExchangeSetting();
            MoKaApplication.goldExchangeSetting.setM(json.optString("m"));
            MoKaApplication.goldExchangeSetting.setS(json.optString("s"));
            MoKaApplication.goldExchangeSetting.setC(json.optString("c"));
            MoKaApplication.goldExchangeSetting.setMin(json.optString("min"));
        }
    }
}
