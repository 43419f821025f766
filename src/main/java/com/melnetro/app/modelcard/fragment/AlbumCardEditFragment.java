/*
 * Builds the edit screen for an existing album. AlbumStyleUtil builds a frame for the album's
 * style and the logged-in user. Each MokaUploadView child then gets a sequence tag, this fragment
 * as click listener and, when one exists, the stored photo at the same index. A click gives that
 * view's inner photo view to the host AlbumCardEditActivity and opens the picker anchored on the
 * upload view.
 */
package com.melnetro.app.modelcard.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.AlbumCardEditActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.model.entity.Album;
import com.melnetro.app.modelcard.model.entity.AlbumPhoto;
import com.melnetro.app.modelcard.util.AlbumStyleUtil;
import com.melnetro.app.modelcard.util.CommonUtils;
import com.melnetro.app.modelcard.widget.MokaUploadView;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;

import java.util.List;

/**
 * 模卡编辑
 */
@SuppressLint("InflateParams")
public class AlbumCardEditFragment extends BaseFragment implements View.OnClickListener
{
    private FrameLayout albumLayout;
    
    protected Album album;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        this.album = (Album) getArguments().getSerializable("album");
        
        // Only the container passed in; the frame returned by buildAlbumLayout replaces it.
        albumLayout = new FrameLayout(getActivity());
        
        albumLayout = AlbumStyleUtil.buildAlbumLayout(getActivity(), albumLayout, album.getStyle(), true, MoKaApplication.getInstance().getLoginUser());
        
        List<AlbumPhoto> photos = album.getPhotos();
        
        // The child index, not a count of upload views, selects the photo. If child 0 is not an
        // upload view, photo 0 is never shown, and the upload view at child 1 gets photos.get(1).
        for (int i = 0; i < albumLayout.getChildCount(); i++)
        {
            if (albumLayout.getChildAt(i) instanceof MokaUploadView)
            {
                MokaUploadView mokaUploadView = (MokaUploadView) albumLayout.getChildAt(i);
                // Children past the end of the photo list, for example child 4 with 3 photos, get
                // no image or photo-view tag but are still tagged and clickable.
                if(photos.size() > i ) {
                    mokaUploadView.getmPhotoView().setTag("" + i);
                    ImageLoader.getInstance().displayImage(photos.get(i).getUrl(), mokaUploadView.getmPhotoView());
                }
                mokaUploadView.setTag(R.id.moka_photo_sequence, i + "");
                mokaUploadView.setOnClickListener(this);
            }
        }
        
        return albumLayout;
    }
    @Override
    public void onClick(View v)
    {
        // Only upload views react; the host must be an AlbumCardEditActivity, or the cast throws.
        if(v instanceof MokaUploadView ) {
            AlbumCardEditActivity activity = (AlbumCardEditActivity) getActivity();
            activity.setPhotoView(((MokaUploadView) v).getmPhotoView());
            CommonUtils.showPickPhotoDialogAspect(activity, v, 2);
        }
    }
}
