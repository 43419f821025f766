package com.bravinix.library.sns.share;

import android.graphics.Bitmap;

/** What is shared: a web page (url, title, description) or an image, with a thumbnail. */
public class ShareContent {

    public final String url;
    public final String title;
    public final String description;
    public final Bitmap image;

    ShareContent(String url, String title, String description, Bitmap image) {
        this.url = url;
        this.title = title;
        this.description = description;
        this.image = image;
    }
}
