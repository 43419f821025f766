/*
 * Start-only service that asks the server to close the live stream whose id arrives in the
 * "colse_liveId" extra. It runs the request on the io scheduler and stops itself once the request
 * completes.
 */
package com.melnetro.app.modelcard.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.melnetro.app.modelcard.subscription.ApiSubscriber;
import com.melnetro.app.modelcard.subscription.RequestFactory;
import com.melnetro.app.modelcard.request.LiveStreamApi;

public class CloseLiveServices extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives when the system restarts the service. That start is ended, and the
        // service is not restarted again.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }

        String live_id = intent.getStringExtra("colse_liveId");


        RequestFactory.create(LiveStreamApi.class)

                .closeStream(live_id)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiSubscriber() {

                    @Override
                    public void onCompleted() {
                        // stopSelf() without a start id stops the service even if later starts are
                        // still in flight.
                        stopSelf();

                    }

                    @Override
                    public void onNext(String s) {


                    }
                });


        // Keeps the default start mode while the request continues in the background.
        return super.onStartCommand(intent, flags, startId);
    }
}
