package com.melnetro.app.modelcard.constants;

/** Map pictures and pages of a chat location (x longitude, y latitude), from the Baidu map web API. */
public class MapUrls {

    public static String getStaticMapUrl(String x, String y) {
        return "http://api.map.baidu.com/staticimage?center=" + x + "," + y + "&width=300&height=200&zoom=15&markers=" + x + "," + y;
    }

    public static String getMapPageUrl(String x, String y, String content) {
        return "http://api.map.baidu.com/marker?location=" + y + "," + x + "&title=" + content + "&content=" + content + "&output=html";
    }
}
