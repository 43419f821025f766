/*
 * Builds the photo upload screen for an album card. When the view is created it reads the
 * AlbumDetail, picks the rect set for its style from MoKaApplication.pointGroups, and adds one
 * MokaUploadView per rect except the last, which becomes the logo area. Tapping a slot stores the
 * slot index on its photo view, hands that view to the hosting AlbumCardCreateActivity and opens
 * the photo picker. The upload button finishes the flow only when the activity's uploadedCount
 * equals the size of its uploadedPhotoIds list; otherwise a reused dialog says all photos must be
 * uploaded.
 */
package com.melnetro.app.modelcard.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.AlbumCardCreateActivity;
import com.melnetro.app.modelcard.activity.AlbumStyleCreateActivity;
import com.melnetro.app.modelcard.activity.ProfileIndexActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.model.entity.AlbumDetail;
import com.melnetro.app.modelcard.util.ActivityStack;
import com.melnetro.app.modelcard.util.AlbumStyleUtil;
import com.melnetro.app.modelcard.util.CommonUtils;
import com.melnetro.app.modelcard.widget.MokaUploadView;
import com.bravinix.library.uicomp.widget.dialog.MokaDialogBuilder;

import java.util.List;

/**
 * Description:背景模板的图片上传界面
 */
public class MokaUploadFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The host must be an AlbumCardCreateActivity; its uploadedCount and uploadedPhotoIds are
     * shared with this fragment.
     */
    private AlbumCardCreateActivity uploadActivity;
    // 切割规则的点阵
    private List<List<Integer>> layoutRects;
    // 记录上个界面传来的 模板:样式对应的id
    private AlbumDetail albumDetail;

    private FrameLayout shareLayout;

    private MokaDialogBuilder uploadTipDialog;

    private View rootView;

    /**
     * Screen width minus 20dp, in pixels.
     */
    private int photoSize;
    // 缩放尺寸
    private float scale;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        uploadActivity = (AlbumCardCreateActivity) getActivity();
        albumDetail = (AlbumDetail) getArguments().getSerializable("album");
        rootView = inflater.inflate(R.layout.fragment_moka_upload, null);
        // computeLayout must run first, because addUploadViews reads layoutRects and scale.
        computeLayout();
        addUploadViews();
        return rootView;
    }
    private void computeLayout() {
        photoSize = (int) (MoKaApplication.screenWidth - 20 * MoKaApplication.screenDensity);
        // The style is used as a 1-based index into pointGroups, so style "1" selects entry 0.
        final int layout = Integer.parseInt(albumDetail.getStyle());

        layoutRects = MoKaApplication.pointGroups.get(layout - 1);
        // Example: a 1080px screen at density 3 gives photoSize 1020 and a scale of about 0.559.
        scale = photoSize * 1f / 1824;
    }

    private void addUploadViews() {
        rootView.findViewById(R.id.album_pic_upload_btn).setOnClickListener(this);
        shareLayout = (FrameLayout) rootView.findViewById(R.id.ll_album_share);
        // Every rect except the last becomes a slot, and each slot adds one to the activity's
        // uploadedCount.
        for (int i = 0; i < layoutRects.size() - 1; i++) {
            MokaUploadView view =
                    AlbumStyleUtil.createUploadView(getActivity(), layoutRects.get(i));
            // The Integer slot index is read back in onClick.
            view.setTag(i);
            view.setOnClickListener(this);
            shareLayout.addView(view);
            uploadActivity.uploadedCount ++;
        }

        // the last rect of the layout holds the logo area
        ImageView logoImage = new ImageView(getActivity());
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The last rect is read as left, top, width and height, and adding 0.5 rounds to the
        // nearest pixel; for example, 400 × 0.559 = 223.6 becomes 224.
        lp2.leftMargin = (int) (layoutRects.get(layoutRects.size() - 1).get(0) * scale + 0.5);
        lp2.topMargin = (int) (layoutRects.get(layoutRects.size() - 1).get(1) * scale + 0.5);
        lp2.width = (int) (layoutRects.get(layoutRects.size() - 1).get(2) * scale + 0.5);
        lp2.height = (int) (layoutRects.get(layoutRects.size() - 1).get(3) * scale + 0.5);
        logoImage.setBackgroundColor(Color.RED);
        logoImage.setLayoutParams(lp2);
        shareLayout.addView(logoImage);
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.album_pic_upload_btn) {
            // All slots are treated as uploaded only when the count of slots equals the number of
            // uploaded photo ids.
            if (uploadActivity.uploadedCount == uploadActivity.uploadedPhotoIds.size()) {

                // The profile page is started only when a ProfileIndexActivity is already in the
                // stack, using the logged-in user's id.
                if (ActivityStack.getInstance().findActivity(ProfileIndexActivity.class)!=null){
                    startActivity(ProfileIndexActivity.getIntentWithUid(getActivity(),MoKaApplication.getInstance().getLoginUser().getId()));
                }
                ActivityStack.getInstance().finishActivity(AlbumStyleCreateActivity.class);
                uploadActivity.finish();

            } else {
                showUploadTip();
            }
        } else if (v instanceof MokaUploadView) {
            // The slot index becomes a string, so slot 2 becomes "2", and is stored on the inner
            // photo view.
            onPhotoPicked(((MokaUploadView) v).getmPhotoView(),
                    "" + (Integer) v.getTag());
        }
    }

    private void onPhotoPicked(View view, String position) {
        view.setTag(position);
        uploadActivity.setPhotoView((ImageView) view);
        CommonUtils.showPickPhotoDialogAspect(uploadActivity, (View) view.getParent(), 2);
    }

    public void showUploadTip() {
        // Built once and reused; its OK button calls dismissUploadTip.
        if (uploadTipDialog == null) {
            uploadTipDialog = new MokaDialogBuilder(uploadActivity)
                    .setMessage("照片全部上传，模卡才能保存")
                    .setPositiveButton(getString(R.string.dialog_ok),
                            this::dismissUploadTip);
        }

        // The isShowing check stops a second tap from showing the dialog again while it is open.
        if (!uploadTipDialog.isShowing()) {
            uploadTipDialog.show();
        }
    }

    /**
     * Callback for the dialog's positive button.
     */
    final void dismissUploadTip() {
        hideUploadTip();
    }

    private void hideUploadTip() {
        if (uploadTipDialog != null && uploadTipDialog.isShowing()) uploadTipDialog.dismiss();
    }
}
