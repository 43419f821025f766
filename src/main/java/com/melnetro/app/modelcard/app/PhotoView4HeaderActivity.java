/*
 * Shows one image full screen in a zoomable PhotoView and closes on a single tap. The URL arrives
 * as the "photo_url" extra, which createIntent sets and onCreate reads. The image is loaded with
 * the shared large display options.
 */
package com.melnetro.app.modelcard.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.BaseActivity;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.uicomp.widget.photoview.PhotoView;
import com.bravinix.library.uicomp.widget.photoview.PhotoViewAttacher;

public class PhotoView4HeaderActivity extends BaseActivity implements PhotoViewAttacher.OnViewTapListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view_4_header);
        String photoUrl = getIntent().getStringExtra("photo_url");
        PhotoView photoView = (PhotoView) findViewById(R.id.photoview);
        photoView.setOnViewTapListener(this);
        ImageLoader.getInstance().displayImage(photoUrl, photoView, GlobalModel.getInst().mDefaultLargeDisplayOptions);
    }


    /**
     * Any tap on the image closes the screen.
     */
    @Override
    public void onViewTap(View view, float x, float y) {
        finish();
    }

    /**
     * Builds the only intent shape onCreate expects: the URL under "photo_url".
     */
    public static Intent createIntent(Context context, String photoUrl) {
        Intent intent = new Intent(context, PhotoView4HeaderActivity.class);
        intent.putExtra("photo_url", photoUrl);
        return intent;
    }
}
