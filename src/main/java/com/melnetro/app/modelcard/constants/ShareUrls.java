/*
 * Builds server and web addresses from a few static fields. baseUrl is fixed once at class load,
 * while apiUrl, webBaseUrl and cachedUrl start empty and are assigned by other code at run time.
 * getServerUrl prefers apiUrl over serverUrl, and each web builder appends a path, usually with an
 * id, to webBaseUrl, so their results depend on those assignments coming first. The image helpers
 * turn width and height strings into a resize suffix or a view size based on a 230dp height.
 */
package com.melnetro.app.modelcard.constants;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;

import com.melnetro.app.modelcard.model.entity.RechangeItem;
import com.melnetro.app.modelcard.model.entity.RewardItem;

import java.util.List;

/**
 * 分享地址
 */
public class ShareUrls {

	/** 服务器地址 */
	public static final String baseUrl = resolveBaseUrl();
	/** 配置接口(/setting/android)的服务器地址 */
	public static String serverUrl = baseUrl;
	/** 接口地址, 由配置接口的 api_url 给出 */
	public static String apiUrl = "";

	public static String albumTypeSix = "6";
	public static String albumTypeEleven = "11";
	public static String albumTypeFifteen = "15";

	/** 地图上的marker点url前缀 */
	public static String markerUrlPrefix = "http://uri.amap.com/marker?&position=";
	/** 静态地图的url前缀 */
	public static String staticMapUrlPrefix = "http://restapi.amap.com/v3/staticmap?key=YOUR_AMAP_KEY&size=200*100&location=";

	/** 缓存的url */
	public static String cachedUrl = "";
	/** 分享页面的基础url, 由配置接口的 web_url 给出 */
	public static String webBaseUrl = "";

	/** 打赏项 */
	public static List<RewardItem> rewardItems;
	/** 充值项 */
	public static List<RechangeItem> rechargeItems;

	/**
	 * 根据服务器环境选择地址
	 */
	private static String resolveBaseUrl() {
		// This runs only once, because baseUrl is a static final field. The chosen address stays
		// fixed for the life of the process. The Java system property "moka.server" (a stand-in
		// server on this machine) takes the place of both hosts.
		String server = System.getProperty("moka.server");
		if (!TextUtils.isEmpty(server)) {
			return server;
		}
		if (Constants.serverEnvironment == Constants.ServerEnvironment.Test) {
			return "http://test-api.example";
		} else {
			return "http://api.example";
		}
	}

	/** 接口地址: 配置接口给出的 api_url, 未取到时为 serverUrl */
	public static String getServerUrl() {
		// TextUtils.isEmpty treats null and "" alike, so until apiUrl holds a non-empty value this
		// returns serverUrl, which starts equal to baseUrl.
		return TextUtils.isEmpty(apiUrl) ? serverUrl : apiUrl;
	}

	/** 接口地址的主机名 */
	public static String getDomain() {
		// URI.create throws IllegalArgumentException for an address that is not valid URI syntax,
		// and getHost returns null when the address has no host part.
		return java.net.URI.create(getServerUrl()).getHost();
	}

	/** 用户分享地址 */
	public static String getUserShareUrl(String id) {
		// While webBaseUrl is still "", the result is only the relative path, e.g. id 42 gives
		// "/u/42", and the builders below behave the same way. A null id is appended as the text
		// "null".
		StringBuffer sb = new StringBuffer(webBaseUrl);
		sb.append("/u/").append(id);
		return sb.toString();
	}
	
	/**
	 * 获取活动对应得url
	 */
	public static String getActivityUrl(String id) {
		StringBuffer stringBuffer = new StringBuffer(webBaseUrl);
		stringBuffer.append("/a/").append(id);
		return stringBuffer.toString();
	}

	/** 拍卖分享地址 */
	public static String getAuctionShareUrl(String id) {
		StringBuffer sb = new StringBuffer(webBaseUrl);
		sb.append("/share/auction?id=").append(id);
		return sb.toString();
	}

	/** 礼包分享地址 */
	public static String getPackageShareUrl(String id) {
		StringBuffer sb = new StringBuffer(webBaseUrl);
		sb.append("/share/package/").append(id);
		return sb.toString();
	}

	/**
	 * 获取相册详情的分享地址（用于QQ分享）
	 */
	public static String getAlbumQQShareUrl(String id) {
		StringBuffer sb = new StringBuffer(webBaseUrl);
		sb.append("/share/AlbumQQ?id=").append(id);
		return sb.toString();
	}

	/**
	 * 获取相册详情的分享地址
	 */
	public static String getAlbumShareUrl(String id) {
		StringBuffer sb = new StringBuffer(webBaseUrl);
		sb.append("/share/Album?id=").append(id);
		return sb.toString();
	}

	/** stream分享地址 */
	public static String getStreamShareUrl(String id) {
		StringBuffer sb = new StringBuffer(webBaseUrl);
		sb.append("/share/stream/").append(id);
		return sb.toString();
	}

	/**
	 * 动态模板
	 */
	public static String getDynamicTemplateUrl() {
		StringBuffer sb = new StringBuffer(webBaseUrl);
		sb.append("/dynamic/template");
		return sb.toString();
	}

	/**
	 * 获取视频url
	 */
	public static String getVideoUrl(String id) {
		StringBuffer stringBuffer = new StringBuffer(webBaseUrl);
		stringBuffer.append("/v/" + id);
		return stringBuffer.toString();
	}

	/**
	 * 获取动态详情url
	 */
	public static String getDynamicDetailUrl(String id, String albumType) {
		StringBuffer stringBuffer = new StringBuffer(webBaseUrl);
		// Neither value is URL-encoded: id 7 with albumType "6" gives webBaseUrl +
		// "/dynamic/detail?id=7&album_type=6", and albumTypeSix and the two fields after it hold
		// type strings of this form.
		stringBuffer.append("/dynamic/detail?id=" + id + "&album_type="
				+ albumType);
		return stringBuffer.toString();
	}

	/**
	 * 获取特殊合同地址
	 */
	public static String getSpecialContractUrl() {
		StringBuffer stringBuffer = new StringBuffer(webBaseUrl);
		stringBuffer.append("/contract/spicail");
		return stringBuffer.toString();
	}

	/**
	 * 取得当前使用的URL
	 */
	public static String getCurrentUrl() {
		// Returns cachedUrl as it is, so the result stays "" until other code assigns that field.
		return getCachedUrl();
	}

	/** 获取缓存URL */
	public static String getCachedUrl() {
		return cachedUrl;
	}

	public static String getResizedImageUrl(String url, String imageWidth,
			String imageHeight, Context context) {
		String resizedUrl = "";
		int w;
		int h;
		try {
			w = Integer.valueOf(imageWidth);
			h = Integer.valueOf(imageHeight);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return resizedUrl;
		}
		if (!TextUtils.isEmpty(url) && w > 0 && h > 0) {
			int baseLength = 230;
			int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					baseLength, context.getResources().getDisplayMetrics());

			resizedUrl = url + "@" + (int) ((float) w / h * dp) + "w_"
					+ dp + "h_1o";
		}
		return resizedUrl;
	}

	/**
	 * 保持图片的长宽比
	 */
	public static void setImageViewAspect(String imageWidth, String imageHeight,
			Context context, ImageView imageView) {
		// Unparseable sizes or a zero height fall back to 300x400, a ratio of 0.75. The height is always 230dp,
		// e.g. 460px at density 2, which gives a width of 345px.
		int w, h;
		try {
			w = Integer.valueOf(imageWidth);
			h = Integer.valueOf(imageHeight);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			w = 300;
			h = 400;
		}
		// A height of 0 that parsed correctly would make the float ratio infinite or NaN, so it
		// gets the same 300x400 fallback as a failed parse.
		if (h == 0) {
			w = 300;
			h = 400;
		}
		float perspect = (float) w / h;
		int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 230,
				context.getResources().getDisplayMetrics());
		// getLayoutParams must not return null here, so the view needs layout params before this
		// call, and the sizes are written straight into that params object.
		imageView.getLayoutParams().width = (int) (perspect * dp);
		imageView.getLayoutParams().height = dp;
	}

	/**
	 * 返回要显示的地图图标/址的url
	 */
	public static String getMapMarkerUrl(String latitude, String longitude,
			String desc) {
		// Longitude comes before latitude, so latitude "31.2" and longitude "121.4" give
		// markerUrlPrefix + "121.4,31.2".
		StringBuffer sb = new StringBuffer(markerUrlPrefix);
		sb.append(longitude).append(",");
		sb.append(latitude);
		return sb.toString();
	}

	/**
	 * 获取静态地图地址
	 */
	public static String getStaticMapUrl(String latitude, String longitude) {
		// The pair appears twice, once after the prefix and once in the markers parameter, e.g.
		// latitude 31.2 and longitude 121.4 give staticMapUrlPrefix +
		// "121.4,31.2&markers=mid,0xFF0000,A:121.4,31.2".
		StringBuffer sb = new StringBuffer(staticMapUrlPrefix);
		sb.append(longitude).append(",");
		sb.append(latitude);
		sb.append("&markers=mid,0xFF0000,A:").append(longitude).append(",")
				.append(latitude);
		return sb.toString();
	}
}
