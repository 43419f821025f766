/*
 * Decodes the image at path, scaled to the given width and height, into a PhotoView and caches the
 * result under that path. onPreExecute shows the progress bar in place of the view only when the
 * picture reports a nonzero rotation. showImage always restores the view afterwards. If decoding
 * returns null, a bundled drawable is shown and nothing is cached.
 */
package com.melnetro.app.modelcard.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.easemob.util.ImageUtils;
import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.util.BitmapCache;
import com.bravinix.library.uicomp.widget.photoview.PhotoView;

public class PhotoLoadTask extends AsyncTask<Void, Void, Bitmap> {

	private String path;
	private PhotoView photoView;
	private ProgressBar progressBar;
	private int width;
	private int height;
	private Context context;

	public PhotoLoadTask(Context context, String path, PhotoView photoView,
			ProgressBar progressBar, int width, int height) {
		this.context = context;
		this.path = path;
		this.photoView = photoView;
		this.progressBar = progressBar;
		this.width = width;
		this.height = height;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Only rotated pictures get the spinner while decoding; others show the view at once.
		if (ImageUtils.readPictureDegree(path) != 0) {
			progressBar.setVisibility(View.VISIBLE);
			photoView.setVisibility(View.INVISIBLE);
		} else {
			progressBar.setVisibility(View.INVISIBLE);
			photoView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		return decodeImage(params);
	}

	protected Bitmap decodeImage(Void... params) {
		return ImageUtils.decodeScaleImage(path, width, height);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		showImage(result);
	}

	protected void showImage(Bitmap bitmap) {
		super.onPostExecute(bitmap);
		progressBar.setVisibility(View.INVISIBLE);
		photoView.setVisibility(View.VISIBLE);
		if (bitmap != null) {
			// Only a successfully decoded bitmap is cached; the placeholder drawable is not.
			BitmapCache.getInstance().putBitmap(path, bitmap);
		} else {
			bitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.signin_local_gallry);
		}
		photoView.setImageBitmap(bitmap);
	}
}
