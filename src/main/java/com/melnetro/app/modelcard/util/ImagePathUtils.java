package com.melnetro.app.modelcard.util;

import com.easemob.util.PathUtil;

import java.io.File;

/**
 * Where the IM keeps a chat picture and its thumbnail: <image folder>/<name> and
 * <image folder>/th<name>, name being the last part of the picture's path or URL.
 */
public class ImagePathUtils {

	public static String getImageFilePath(String url) {
		return new File(PathUtil.getInstance().getImagePath(), name(url)).getPath();
	}

	public static String getThumbnailFilePath(String url) {
		return new File(PathUtil.getInstance().getImagePath(), "th" + name(url)).getPath();
	}

	private static String name(String url) {
		return url.substring(url.lastIndexOf('/') + 1);
	}
}
