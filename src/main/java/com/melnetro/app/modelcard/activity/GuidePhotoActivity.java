/*
 * Full-screen splash that shows a bitmap stored in a static field and opens MainActivity after
 * three seconds. A Handler posts goToMain after 3000 ms, while a Timer ticks every second from the
 * start and updates the "seconds until skip" label on the UI thread. Tapping the image opens
 * MainActivity with a goUrl extra, and tapping skip opens it without one. Both taps remove the
 * pending runnable, so MainActivity is not started twice. onDestroy stops both timers and recycles
 * the bitmap.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnetro.app.modelcard.R;

import java.util.Timer;
import java.util.TimerTask;

public class GuidePhotoActivity extends BaseActivity implements View.OnClickListener{

    private ImageView guideImage;
    private TextView timeText;
    private TextView skipText;
    /**
     * Static, so it must be set before launch, because initViews displays it. onDestroy recycles
     * it and sets it to null.
     */
    public static Bitmap splashBitmap;
    private Handler handler = new Handler();
    /**
     * Starts at 4 because the first tick runs at once and shows 3. The ticks at 1 s and 2 s show 2
     * and 1; at 3 s the count reaches 0 and the label is left unchanged.
     */
    private int countdown = 4;
    private Timer countdownTimer;
    private Runnable skipRunnable;

    @Override
    protected void onCreate(final Bundle bundle) {
        //让app充满全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(bundle);

        setContentView(R.layout.activity_guidephtot);
        initViews();

        // Kept in a field so that the same instance can be removed from the handler.
        skipRunnable = this::goToMain;

        countdownTimer = new Timer();
        // Delay 0 runs the first tick immediately, then every 1000 ms.
        countdownTimer.schedule(createCountdownTask(), 0, 1000);

        //开启定时进入app主页
        handler.postDelayed(skipRunnable,3000);
    }

    final void goToMain(){
        startActivity(new Intent(GuidePhotoActivity.this,MainActivity.class));
        finish();
    }

    private void initViews(){
        guideImage = (ImageView) findViewById(R.id.guide_image);
        timeText = (TextView) findViewById(R.id.guide_time);
        skipText = (TextView) findViewById(R.id.guide_skip);
        timeText.setText("3秒后跳过");
        guideImage.setOnClickListener(this);
        skipText.setOnClickListener(this);

        guideImage.setImageBitmap(splashBitmap);
    }

    @Override
    public void onClick(View view) {
        // Only an image tap passes goUrl, taken from AppEntranceActivity.guideTitle.
        if(view.getId()==R.id.guide_image){
            handler.removeCallbacks(skipRunnable);
            Intent intent = new Intent(GuidePhotoActivity.this,MainActivity.class);
            intent.putExtra("goUrl",AppEntranceActivity.guideTitle);
            startActivity(intent);
            finish();
        }else if(view.getId()==R.id.guide_skip){
            handler.removeCallbacks(skipRunnable);
            startActivity(new Intent(GuidePhotoActivity.this, MainActivity.class));
            finish();
        }
    }

    private TimerTask createCountdownTask() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                countdown--;
                // Cancels the timer on the tick after the count reaches 0, when it drops to -1.
                if(countdown < 0) {
                    countdownTimer.cancel();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the update at 0, so the label never reads 0.
                        if (countdown != 0)
                            timeText.setText(countdown + "秒后跳过");
                    }
                });
            }
        };
        return task;
    }

    @Override
    protected void onDestroy() {
        // Stops both the pending redirect and the ticks, so neither runs after the activity is
        // destroyed.
        handler.removeCallbacks(skipRunnable);
        countdownTimer.cancel();
        // The static field would otherwise keep the bitmap alive after the activity ends.
        if (null != splashBitmap && !splashBitmap.isRecycled()) {
            splashBitmap.recycle();
            splashBitmap = null;
            System.gc();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        countdownTimer.cancel();
        finish();
        // System.exit ends the process and does not return, so the following line never runs.
        System.exit(0);
        super.onBackPressed();
    }
}
