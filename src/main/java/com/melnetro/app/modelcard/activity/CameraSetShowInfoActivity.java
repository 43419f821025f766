/*
 * Shows the details of one shooting package. onCreate reads an AlbumDetail from the launching
 * intent, looks up the text views, and then writes each package attribute into its view. Counts
 * are turned into labelled text and flags into provided or not-provided wording. The back button
 * closes the screen.
 */
package com.melnetro.app.modelcard.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.model.entity.AlbumDetail;

/**
*套系的详细信息的展示
*/
public class CameraSetShowInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView placeView;
    private TextView photoNumView;
    private TextView truingNumView;
    private TextView timeView;
    private TextView clothView;
    private TextView dressingView;
    private TextView negativeView;
    private TextView experienceView;
    private TextView cameraView;
    /**
     * Set once from the intent extra. It must be present, since fillSetInfo reads it without a
     * null check.
     */
    private AlbumDetail albumDetail;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setshowinfo);
        albumDetail = (AlbumDetail)getIntent().getSerializableExtra("albumdetail");
        initViews();
        // Runs after initViews because it writes into the views that method looks up.
        fillSetInfo();
    }

    private void fillSetInfo(){
        placeView.setText(albumDetail.getCamerSetContent().getSetplace());
        // Numbers get a unit suffix; for example, a total count of 20 shows as 20张照片 (photos), and
        // a time of 3 shows as 3小时 (hours).
        photoNumView.setText(albumDetail.getCamerSetContent().getSettotalcont()+"张照片");
        truingNumView.setText(albumDetail.getCamerSetContent().getSettruingcount()+"张精修");
        timeView.setText(albumDetail.getCamerSetContent().getSettime()+"小时");
        // A flag string equal to "0" selects the not-provided wording, and any other value,
        // including an empty string, selects the provided wording. The flags must be non-null,
        // because equals is called on them.
        clothView.setText(albumDetail.getCamerSetContent().getSetisclothing().equals("0"
                )?"不提供服装":"提供服装");
        dressingView.setText(albumDetail.getCamerSetContent().getSetisdressing().equals("0")?"不提供化妆":"提供化妆");
        negativeView.setText(albumDetail.getCamerSetContent().getSetisnegative().equals("0")?"不提供底片":"提供底片");
        experienceView.setText(albumDetail.getCamerSetContent().getSetexperience());
        cameraView.setText(albumDetail.getCamerSetContent().getSetequipment());
    }

    private void initViews(){
        findViewById(R.id.ib_title_bar_left).setOnClickListener(this);
        TextView titleView = (TextView) findViewById(R.id.tv_title_bar_title);
        titleView.setText("套系详情");
        placeView = (TextView)findViewById(R.id.tv_place);
        photoNumView =(TextView)findViewById(R.id.tv_photonum);
        truingNumView = (TextView)findViewById(R.id.st_tturingnum);
        timeView = (TextView)findViewById(R.id.st_time);
        clothView = (TextView)findViewById(R.id.tv_cloth);
        dressingView = (TextView)findViewById(R.id.tv_dressing);
        negativeView = (TextView)findViewById(R.id.tv_negative);
        experienceView = (TextView)findViewById(R.id.tv_experience);
        cameraView = (TextView)findViewById(R.id.tv_camera);
    }


    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.ib_title_bar_left){
            finish();
        }
    }
}
