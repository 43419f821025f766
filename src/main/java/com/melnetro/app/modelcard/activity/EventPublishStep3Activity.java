/*
 * Third and last step of publishing an event: it collects a detailed description and up to three
 * photos, then sends the Event from step two together with the photo URLs. Photo slots open one
 * after another: only the left slot is clickable at first, and putting a photo into a slot reveals
 * and enables the next one. Each picked photo is shown at once and uploaded right away. A
 * successful upload appends its URL to a shared comma-separated buffer, while a failed upload
 * empties its slot again. Publishing turns that buffer into a JSON-style array string, and on
 * success returns RESULT_OK so the earlier steps close.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.entity.Event;
import com.melnetro.app.modelcard.model.entity.Photo;
import com.melnetro.app.modelcard.net.EventAPIPublish;
import com.melnetro.app.modelcard.net.PhotoAPIUpload;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.util.BitmapUtils;
import com.bravinix.library.uicomp.widget.squareimage.SquareImage;

/**
 * 
 * Description: publish event's 3rd step activity, which is used for input 
event description and photo information<br>
 *
 */
public class EventPublishStep3Activity extends ShowPickPhotoDialogActivity {
    private TextView mTitleView;
    private EditText mEdEventDetailedDesc;
    /**
     * Side length in pixels of each square photo slot, computed in onCreate before initView uses
     * it.
     */
    private int mItemWidth;
    private SquareImage mPhotoLeftView, mPhotoMiddleView, mPhotoRightView;
    private ImageButton mLeftBtnView;
    /**
     * View id of the slot the user last tapped; it tells onPhotoPicked where to put the picture
     * and serves as the upload's title, so a failed upload can find its slot again.
     */
    private int mImageIndex;
    private Button mBtnPublishStep;

    private Event mEvent;



    public final static int HANLDER_TPYE_UPLOAD_PHOTO = 1;
    public static final int TYPE_STARTDATE = 1;   
    public static final int TYPE_ENDDATE = 2;    
    public static final int TYPE_OFFDATE = 3;

    // 需要将上传图片的路径统统保存在这里，最后一次性提交
    StringBuffer mSbUrl = new StringBuffer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_publih_three);
        mEvent = (Event)getIntent().getSerializableExtra(EventPublishStep2Activity.INTENT_EVENT_DATA);
        final Display d = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        d.getMetrics(metrics);
        // The three slots share the screen width minus padding on both sides: for a 1080-pixel
        // screen and 30-pixel padding, (1080 - 60) / 3 = 340 pixels each, with integer division
        // dropping any remainder.
        mItemWidth = (metrics.widthPixels - getResources().getDimensionPixelSize(R.dimen.detail_item_padding_horizontal) * 2) / 3;
        initView();
    }

    /**
     * init view
     */
    private void initView() {
        mTitleView = (TextView) findViewById(R.id.tv_title_bar_title);
        mLeftBtnView = (ImageButton) findViewById(R.id.ib_title_bar_left);
        mTitleView.setText(R.string.event_publish);
        mLeftBtnView.setOnClickListener(this);
        mLeftBtnView.setVisibility(View.VISIBLE);
        mEdEventDetailedDesc = (EditText) findViewById(R.id.et_event_public_detailed_description);
        mBtnPublishStep = (Button) findViewById(R.id.btn_publish);
        mBtnPublishStep.setOnClickListener(this);

        // photo views:
        mPhotoLeftView = (SquareImage) findViewById(R.id.iv_photo_left);
        mPhotoMiddleView = (SquareImage) findViewById(R.id.iv_photo_middle);
        mPhotoRightView = (SquareImage) findViewById(R.id.iv_photo_right);

        // Width and height are both set to the same value so each slot is square; this runs in
        // onCreate, before the first layout.
        mPhotoLeftView.getLayoutParams().width = mItemWidth;
        mPhotoLeftView.getLayoutParams().height = mItemWidth;
        mPhotoMiddleView.getLayoutParams().width = mItemWidth;
        mPhotoMiddleView.getLayoutParams().height = mItemWidth;
        mPhotoRightView.getLayoutParams().width = mItemWidth;
        mPhotoRightView.getLayoutParams().height = mItemWidth;

        // Only the left slot listens at first; onPhotoPicked attaches listeners to the middle and
        // right slots as earlier slots fill.
        mPhotoLeftView.setOnClickListener(this);

        // placeholder for adding a photo
        mPhotoLeftView.setImageResource(R.drawable.ic_add);
    }

    @Override
    public void onClick(View v) {
        // The parent sees the click first, so views it handles itself are still served.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ib_title_bar_left:
                finish();
                break;

            case R.id.iv_photo_left:
            case R.id.iv_photo_middle:
            case R.id.iv_photo_right:
                // A non-null tag marks a slot that already holds a photo, so a filled slot cannot
                // be picked again until a failed upload clears its tag.
                if (v.getTag() == null && this instanceof ShowPickPhotoDialogActivity) {
                    mImageIndex = v.getId();
                    showPickPhotoDialog(2, false);
                }
                break;
            case R.id.btn_publish:
                //立即发布,调取发布活动的接口，附带的照片已在用户选取后上传
                performPublish();
                break;
            default:
                break;
        }
    }

    /**
     * create a instance of EventPublishStep3Activity from activity
     * @param context
     * 
     * @return EventPublishStep3Activity's intent
     */
    public static Intent buildIntent(Context context,Event event) {
        final Intent in = new Intent(context, EventPublishStep3Activity.class);
        in.putExtra(EventPublishStep2Activity.INTENT_EVENT_DATA, event);
        return in;
    }

    @Override
    protected void onPhotoPicked(Uri uri) {
        // A null uri means no image came back from the pick; nothing changes and no upload starts.
        if (uri != null) {
            mBitmap = com.melnetro.app.modelcard.util.BitmapUtils.loadCompressedBitmap(this, uri);
            
            switch (mImageIndex) {
                case R.id.iv_photo_left:
                    // The tag is set before the upload finishes, so the slot counts as filled
                    // while its upload is still running.
                    mPhotoLeftView.setTag(mImageIndex);
                    mPhotoLeftView.setImageBitmap(mBitmap);
                    // check if can add more

                    if (mPhotoMiddleView.getTag() == null) {
                        mPhotoMiddleView.setVisibility(View.VISIBLE);
                        mPhotoMiddleView.setImageResource(R.drawable.ic_add);
                    }
                    mPhotoMiddleView.setOnClickListener(this);
                    break;
                case R.id.iv_photo_middle:
                    mPhotoMiddleView.setTag(mImageIndex);
                    mPhotoMiddleView.setImageBitmap(mBitmap);
                    // check if can add more

                    if (mPhotoRightView.getTag() == null) {
                        mPhotoRightView.setVisibility(View.VISIBLE);
                        mPhotoRightView.setImageResource(R.drawable.ic_add);
                    }
                    mPhotoRightView.setOnClickListener(this);
                    break;
                // The right slot is the last one; filling it opens nothing further.
                case R.id.iv_photo_right:
                    mPhotoRightView.setTag(mImageIndex);
                    mPhotoRightView.setImageBitmap(mBitmap);
                    break;
                default:
                    break;
            }
            //上传这张照片，保存其地址
            performPhotoUpload(String.valueOf(mImageIndex));

        } else {
            Toast.makeText(EventPublishStep3Activity.this, R.string.errcode_take_photo, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This screen hosts no fragments: nothing is shown by default, no fragment class is given, the
     * arguments are empty and the container id is echoed back.
     */
    @Override
    protected void showDefaultFragment() {

    }

    @Override
    protected Class<? extends Fragment> getFragmentClass(int fragmentId) {
        return null;
    }

    @Override
    protected Bundle getFragmentArgs(int fragmentId) {
        final Bundle args = new Bundle();
        return args;
    }

    @Override
    protected int getContainerId(int fragmentId) {
        return fragmentId;
    }


    /**
     * func:上传图片的模块
     */
    private void performPhotoUpload(final String title) {
        // A bitmap that cannot be turned into a stream stops the upload with an error toast and
        // closes any progress dialog.
        if (BitmapUtils.BitmapToInputStream(mBitmap) == null) {
            Toast.makeText(EventPublishStep3Activity.this, R.string.errcode_take_photo, Toast.LENGTH_SHORT).show();
            dismissProgressDialog();
        } else {
            GlobalModel.getInst().mLocationProvider.getLastLocation();
            // The bitmap is converted again for the request body; the conversion above only served
            // as the check.
            final PhotoAPIUpload api = new PhotoAPIUpload("", "", "", "", "", "", BitmapUtils.BitmapToInputStream(mBitmap));
            new MokaHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
                @Override
                public void OnRemoteApiFinish(BasicResponse response) {
                    // Responses that arrive after the activity has begun finishing are dropped, so
                    // no dialog or view of a closing screen is touched.
                    if (!isFinishing()) {
                        dismissProgressDialog();
                        // Status 0 is success: the returned photo's URL is appended with a comma
                        // before every URL but the first, so a then b gives "a,b". An empty URL is
                        // skipped.
                        if (response.status == 0) {
                            PhotoAPIUpload.PhotoAPIUploadResponse uploadResponse = (PhotoAPIUpload.PhotoAPIUploadResponse) response;
                            final Photo mPhoto = uploadResponse.mPhoto;
                            // 第一张图片直接加入，之后的用逗号分隔追加
                            if (!TextUtils.isEmpty(mPhoto.getUrl())) {
                                if (mSbUrl.length() > 0) {
                                    mSbUrl.append(",");
                                }
                                mSbUrl.append(mPhoto.getUrl());
                            }
                        } else {
                            // On failure the title is parsed back into the slot's view id, and the
                            // slot is emptied and shown with the add icon so the user can pick
                            // again; a neighbour already opened stays open.
                            final View slot = findViewById(Integer.parseInt(title));
                            slot.setTag(null);
                            ((SquareImage) slot).setImageResource(R.drawable.ic_add);
                            Toast.makeText(EventPublishStep3Activity.this, response.msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            // The request is sent here; its outcome arrives through the handler's callback above.
            MokaRestClient.execute(api);
        }
    }



    /**
     * 这一步就是发布活动，功能就是，利用从上一页传过来的event对象，以及上传后取到的图片地址,来进行最后的发布，
     */

    private void performPublish() {

        //字段不能为空,也就是，如果上个页面传过来的event对象为空肯定不行，现在只让内容字段保证不为空：
        mEvent.setContent(mEdEventDetailedDesc.getText().toString());
        // Only the description is checked here; the step-two fields were checked before this
        // screen was opened.
        if (mEvent == null || TextUtils.isEmpty(mEvent.getContent())) {
            Toast.makeText(this, R.string.toast_msg_not_null, Toast.LENGTH_SHORT).show();
            dismissProgressDialog();
        } else {
            // The progress dialog stays up until the publish callback dismisses it.
            showProgressDialog();
            final StringBuffer ss = new StringBuffer();
            if (mSbUrl != null && mSbUrl.length() > 0) {
                // Builds a JSON-style array of quoted URLs: "a,b" becomes ["a","b"] and a single
                // "a" becomes ["a"], with the closing bracket added after the last element. No
                // uploads leaves the string empty.
                final String[] s = mSbUrl.toString().split(",");
                if (s.length > 0) {
                    for (int i = 0; i < s.length; i++) {
                        if (i == 0) {
                            ss.append("[" + "\"" + s[i] + "\"");
                        } else {
                            ss.append(",\"" + s[i] + "\"");
                        }
                        if (i == s.length - 1) {
                            ss.append("]");
                        }
                    }
                } else {
                    ss.append("");
                }
            } else {
                ss.append("");
            }
            // The event and the photo string travel together in one request.
            final EventAPIPublish api = new EventAPIPublish(mEvent, ss.toString());
            new MokaHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
                @Override
                public void OnRemoteApiFinish(BasicResponse response) {
                    if (!isFinishing()) {
                        dismissProgressDialog();
                        if (response.status == 0) {
                            // An empty server message gets a fixed text saying the event has been
                            // submitted for review; a non-empty one gets a generic success string,
                            // and the server's own text is not shown.
                            if(TextUtils.isEmpty(response.msg)){
                                Toast.makeText(EventPublishStep3Activity.this, "你发布的活动已提交审核", Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(EventPublishStep3Activity.this, R.string.toast_success_msg_upload, Toast.LENGTH_SHORT).show();
                            }
                            // RESULT_OK makes step two finish and pass the result further back,
                            // closing the whole publish flow.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            // On failure the screen stays open with the typed text and the
                            // uploaded URLs kept, so publishing can be tried again.
                            Toast.makeText(EventPublishStep3Activity.this, response.msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            MokaRestClient.execute(api);
        }
    }
}
