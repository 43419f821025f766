package com.melnetro.app.modelcard.activity;

import com.melnetro.app.modelcard.model.entity.AlbumPhoto;

final class CameraSetPublicUploadAction implements rx.Observable.OnSubscribe {
    private final CameraSetPublicActivity activity;
    private final AlbumPhoto photo;
    private final String name;

    private CameraSetPublicUploadAction(CameraSetPublicActivity activity,
                                        AlbumPhoto photo,
                                        String name) {
        this.activity = activity;
        this.photo = photo;
        this.name = name;
    }

    public static rx.Observable.OnSubscribe create(CameraSetPublicActivity activity, AlbumPhoto photo, String name) {
        return new CameraSetPublicUploadAction(activity, photo, name);
    }

    /**
     * The incoming object is cast to rx.Subscriber before the call, so any other non-null type throws
     * ClassCastException. Photo and name stay fixed from creation.
     */
    @Override
    public void call(Object object) {
        activity.loadPhotoBitmap(photo, name, (rx.Subscriber) object);
    }
}
