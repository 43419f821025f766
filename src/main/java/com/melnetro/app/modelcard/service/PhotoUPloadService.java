/*
 * Uploads a batch of album photos. For each AlbumPhoto in the intent, the image file is first
 * pushed synchronously to object storage on an io thread, and the photo takes that file's width,
 * height and stored name. Then, on the main thread, the photo's record is sent to the server with
 * an increasing sort index. Every photo, whether stored or refused, adds one to uploadedCount, and
 * the service stops when that count reaches the list size.
 */
package com.melnetro.app.modelcard.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;
import android.widget.Toast;

import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.request.PhotoAddRequest;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.entity.AlbumPhoto;
import com.melnetro.app.modelcard.model.entity.OOSPhotoEntity;
import com.melnetro.app.modelcard.util.OssUploader;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;

import java.util.List;

public class PhotoUPloadService extends Service {

    private List<AlbumPhoto> uploadPhotos;
    private int uploadedCount;
    /**
     * Static, so it keeps its value across service starts and instances. Each photo sent takes the
     * current value and then increments it.
     */
    public static int uploadIndex;
    private String albumId;

    public PhotoUPloadService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Collects the upload chain so onDestroy can cancel any work still pending.
     */
    private rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            uploadPhotos = (List<AlbumPhoto>) intent.getSerializableExtra("uploadphotos");
            albumId = intent.getStringExtra("albumid");
            if (uploadPhotos != null) {


                // from() emits on the calling thread. observeOn moves fillPhotoInfo onto io
                // threads, where the blocking storage upload runs, and uploadPhoto back onto the
                // main thread.
                subscriptions.add(rx.Observable.from(uploadPhotos)
                        .observeOn(rx.schedulers.Schedulers.io())
                        .map(new rx.functions.Func1<AlbumPhoto, AlbumPhoto>() {
                            @Override
                            public AlbumPhoto call(AlbumPhoto albumPhoto) {
                                return fillPhotoInfo(albumPhoto);
                            }
                        })
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new rx.functions.Action1<AlbumPhoto>() {
                            @Override
                            public void call(AlbumPhoto item) {
                                uploadPhoto(item);
                            }
                        }));


            }


        }


        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Mutates and returns the same item, replacing its local url with the stored object name. It
     * returns null when storage refuses the file.
     */
    static AlbumPhoto fillPhotoInfo(AlbumPhoto item) {
        OOSPhotoEntity ossPhotoEntity = OssUploader.uploadImageSync(item.getUrl());
        if (ossPhotoEntity == null) { // the storage refused the file (OssUploader logged why): nothing to add
            return null;
        }
        item.setWidth(ossPhotoEntity.getWidth());
        item.setHeight(ossPhotoEntity.getHeight());
        item.setUrl(ossPhotoEntity.getName());
        return item;
    }

    final void uploadPhoto(AlbumPhoto model) {
        if (model == null) { // not stored: reported and counted as a failed upload
            Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
            onPhotoUploaded(null);
            return;
        }
        // Post-increment: with uploadIndex at 0, the first photo is sent with index 0 and the
        // counter becomes 1.
        uploadPhotoToServer(model, uploadIndex++);
    }

    private void uploadPhotoToServer(AlbumPhoto photo, int currentIndex) {
        // Without a known location, longitude and latitude are sent as empty strings.
        Location location = GlobalModel.getInst().mLocationProvider.getLastLocation();
        PhotoAddRequest request = new PhotoAddRequest(
                MoKaApplication.getInstance().getLoginUser().getId(),
                String.valueOf(6),
                "",
                photo.getTitle(),
                String.valueOf(location == null ? "" : location.getLongitude()),
                String.valueOf(location == null ? "" : location.getLatitude()),
                photo.getUrl(),
                photo.getWidth(),
                photo.getHeight(),
                albumId,
                String.valueOf(currentIndex),
                "",
                ""
        );

        MokaHttpResponseHandler handler = new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse resp) {
                // The response is not inspected, so any finished request counts toward completion.
                onPhotoUploaded(resp);
            }

        });


        MokaRestClient.execute(request);
    }


    final void onPhotoUploaded(BasicResponse resp) {

        uploadedCount++;
        // With 3 photos, the third completion makes the count 3 and stops the service.
        if (uploadedCount == uploadPhotos.size()) {
            stopSelf();
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels storage uploads that have not yet been delivered to uploadPhoto.
        subscriptions.unsubscribe();
    }
}
