/*
 * Lets the current user rate a covenant and write a comment, then submits both through
 * CovenantEvaluateRequest. onCreate reads the Covenant and its object type before initViews and
 * bindData, because both branch on that type. "10" switches the labels, the hint and the price
 * prefix to order wording; any other type uses covenant wording. The header shows the other
 * party's avatar and nickname. A submission closes the screen only when the server answers with
 * status 0.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.UserModel;
import com.melnetro.app.modelcard.model.entity.Covenant;
import com.melnetro.app.modelcard.request.CovenantEvaluateRequest;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;

/**
 * 说明 约拍评价页面
 * 
 */
public class CovenantEvaluateActivity extends BaseActivity
implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {

    private ImageButton backButton;
    private TextView titleText;
    private ImageView avatarView;
    private ImageView vipIconView;
    private TextView nicknameView;
    private RatingBar ratingBar;
    private EditText contentEdit;
    private UserModel userModel;
    private Covenant covenant;
    private TextView leaveNameView;
    private TextView priceView;
    /**
     * Read once in onCreate. It must be set before initViews and bindData, since both call equals
     * on it.
     */
    private String objectType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_covenant_evaluate);
        userModel = new UserModel(this);
        covenant = (Covenant)getIntent().getSerializableExtra("covenant");
        objectType = covenant.getObject_type();
        initViews();
        bindData();
    }

    private void initViews() {
        titleText = (TextView)findViewById(R.id.tv_title_bar_title);
        titleText.setText(getIntent().getStringExtra("title"));
        backButton = (ImageButton)findViewById(R.id.ib_title_bar_left);
        backButton.setOnClickListener(this);
        nicknameView = (TextView)findViewById(R.id.tv_nickname);
        avatarView = (ImageView)findViewById(R.id.iv_photo);
        vipIconView = (ImageView)findViewById(R.id.iv_v_photo);
        ratingBar = (RatingBar)findViewById(R.id.rb_covenant_evaluate);
        ratingBar.setOnRatingBarChangeListener(this);
        contentEdit = (EditText)findViewById(R.id.et_covenant_evaluate);
        findViewById(R.id.bt_covenant_evaluation).setOnClickListener(this);
        leaveNameView = (TextView)findViewById(R.id.tv_leave_name);
        // Type "10" also gets a new title; other types keep the title from the intent.
        if(objectType.equals("10")) {
            leaveNameView.setText("订单评级");
            titleText.setText("订单评价");
            contentEdit.setHint("谈谈对这个订单的感受吧~");
        } else {
            leaveNameView.setText("约拍评级");
            contentEdit.setHint("谈谈对这个约拍的感受吧~");
        }
        priceView = (TextView)findViewById(R.id.tv_price);
    }

    private void bindData() {
        String userId;
        String nickname;
        String headerPic;
        // When the current user is to_uid, the creator's uid, nickname and head picture are shown,
        // otherwise the to_uid side's.
        if (UserModel.isMyself(covenant.getTo_uid())) {
            userId = covenant.getUid();
            nickname = covenant.getNickname();
            headerPic = covenant.getHead_pic();
        } else {
            userId = covenant.getTo_uid();
            nickname = covenant.getTo_nickname();
            headerPic = covenant.getTo_head_pic();
        }
        // The VIP icon stays hidden on this screen.
        vipIconView.setVisibility(View.INVISIBLE);
        ImageLoader.getInstance().displayImage(headerPic, avatarView,
                GlobalModel.getInst().mDefaultCircleDisplayOptions);
        nicknameView.setText(nickname);
        if(objectType.equals("10")) {
            priceView.setText("订单价格：" + covenant.getMoney() + "元");
        } else {
            priceView.setText("约拍价格：" + covenant.getMoney() + "元");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.ib_title_bar_left == id) {
            finish();
        } else if (R.id.bt_covenant_evaluation == id) {
            String content = contentEdit.getText().toString().trim();
            // The star count is the rating bar's progress. The content may be empty after trimming
            // and is still sent.
            submitEvaluate(covenant.getCovenant_id(),ratingBar.getProgress(),content);
        }
    }
    private void submitEvaluate(String covenantId,int star,String content){
        CovenantEvaluateRequest request = new CovenantEvaluateRequest(covenantId,String.valueOf(star),content,objectType);
        new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {

            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                // The callback can arrive after the user has left, so nothing is shown once the
                // activity is finishing.
                if (isFinishing()) {
                    return;
                }
                // The server message is shown whatever the outcome. Only status 0 closes the page,
                // so after a failed submit the form stays open for another try.
                Toast.makeText(CovenantEvaluateActivity.this, response.msg, Toast.LENGTH_SHORT)
                .show();
                if (response.status == 0){
                    finish();
                }
            }
        });

        MokaRestClient.execute(request);
    }
    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Keeps a user drag from ending at zero stars. For example, a drag to 0.5 truncates to 0,
        // and progress is then forced to 1. Ratings set from code are left alone.
        if (fromUser && (int)rating == 0) {
            this.ratingBar.setProgress(1);
        }
    }

    public static Intent newIntent(Context context, Covenant covenant, String title) {
        Intent intent = new Intent(context, CovenantEvaluateActivity.class);
        intent.putExtra("covenant", covenant);
        intent.putExtra("title", title);
        return intent;
    }

}
