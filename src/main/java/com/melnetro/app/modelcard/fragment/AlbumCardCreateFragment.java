/*
 * Builds the card-creation screen for one album: the style string of the AlbumDetail passed as
 * "album" picks one of several layouts, which is inflated into the fragment_stub frame. Each image
 * slot found in that layout gets this fragment as its click listener and raises the host
 * activity's uploadedCount. Tapping a slot tags it with its index and hands it to the activity's
 * photo picker. The upload button saves a snapshot of the share area to a file, then closes the
 * creation flow when the activity's uploaded-photo list matches uploadedCount, and otherwise shows
 * a confirmation dialog.
 */
package com.melnetro.app.modelcard.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.AlbumCardCreateActivity;
import com.melnetro.app.modelcard.activity.AlbumStyleCreateActivity;
import com.melnetro.app.modelcard.activity.ProfileIndexActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.model.entity.AlbumDetail;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.util.ActivityStack;
import com.melnetro.app.modelcard.util.CommonUtils;
import com.melnetro.app.modelcard.util.Logger;
import com.melnetro.app.modelcard.util.StringUtils;
import com.bravinix.library.uicomp.widget.dialog.MokaDialogBuilder;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 创建模卡
 */
@SuppressLint("InflateParams")
public class AlbumCardCreateFragment extends BaseFragment implements View.OnClickListener
{

    /**
     * Kept after inflation because the upload button later looks up the share area inside this
     * same view.
     */
    private View styleView;                 // 选择模卡的样式View
    /**
     * Indexed like album_card_img_0 to album_card_img_10; an entry stays null when the chosen
     * layout has no view with that id.
     */
    private ImageView[] photoViews;         // 图片控件
    /**
     * Built on the first showUploadDialog call and reused after that.
     */
    private MokaDialogBuilder uploadDialog; // 上传确认对话框

    /**
     * Its style string picks the layout, and styles "15" and "16" also fill in profile text.
     */
    private AlbumDetail albumDetail;
    /**
     * Path of the last saved share image, or empty when saving failed before the path was set;
     * static, so it outlives this fragment instance.
     */
    public static String sharePath;

    /**
     * The host must be an AlbumCardCreateActivity, because both onCreateView and onClick rely on
     * its counters and picker.
     */
    private AlbumCardCreateActivity activity;

    View rootView; // 根布局

    /** 是否需要分享 */
    public static boolean sharing = false;

    /**
     * Requires a Serializable AlbumDetail under "album"; a missing argument or another host
     * activity type throws here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        activity = (AlbumCardCreateActivity) getActivity();
        albumDetail = (AlbumDetail) getArguments().getSerializable("album");

        rootView = inflater.inflate(R.layout.album_card_creat, null);

        FrameLayout contentLayout = (FrameLayout) rootView.findViewById(R.id.fragment_stub);

        // Style strings are matched exactly, so "14", null, " 1" or any unlisted value falls
        // through to album_card_1add4.
        if ("1".equals(albumDetail.getStyle()))
        {
            styleView = inflater.inflate(R.layout.album_card_jdwt, null);
        }
        else if ("2".equals(albumDetail.getStyle()))
        {
            styleView = inflater.inflate(R.layout.album_card_xswt, null);
        }
        else if ("3".equals(albumDetail.getStyle()))
        {
            styleView = inflater.inflate(R.layout.album_card_jdjt, null);
        }
        else if ("4".equals(albumDetail.getStyle()))
        {
            styleView = inflater.inflate(R.layout.album_card_jdst, null);
        }
        else if ("6".equals(albumDetail.getStyle()))
        {
            styleView = inflater.inflate(R.layout.album_card_1add6, null);
        }
        else if ("7".equals(albumDetail.getStyle()))
        {
            styleView = inflater.inflate(R.layout.album_card_1add8, null);
        }
        else if ("9".equals(albumDetail.getStyle()))
        {
            styleView = inflater.inflate(R.layout.album_card_xslt, null);
        }
        else if ("5".equals(albumDetail.getStyle()))
        {
            styleView = inflater.inflate(R.layout.album_card_jdbt, null);
        }
        else if ("8".equals(albumDetail.getStyle()))
        {
            styleView = inflater.inflate(R.layout.album_card_jdlt, null);
        }
        else if ("13".equals(albumDetail.getStyle()))
        {
            styleView = inflater.inflate(R.layout.album_card_jywt, null);
        }
        else if ("10".equals(albumDetail.getStyle()))
        {
            styleView = inflater.inflate(R.layout.album_card_4add1, null);
        }
        else if ("11".equals(albumDetail.getStyle()))
        {
            styleView = inflater.inflate(R.layout.album_card_3add1add3, null);
        }
        else if ("12".equals(albumDetail.getStyle()))
        {
            styleView = inflater.inflate(R.layout.album_card_jyqt, null);
        }
        else if ("15".equals(albumDetail.getStyle()))
        {
            styleView = inflater.inflate(R.layout.album_card_new9withinfo, null);
        }
        else if ("16".equals(albumDetail.getStyle()))
        {
            styleView = inflater.inflate(R.layout.album_card_new10withinfo, null);
        }
        else if ("17".equals(albumDetail.getStyle()))
        {
            styleView = inflater.inflate(R.layout.album_card_type_17, null);
        }
        else if ("18".equals(albumDetail.getStyle()))
        {
            styleView = inflater.inflate(R.layout.album_card_type_18, null);
        }
        else if ("19".equals(albumDetail.getStyle()))
        {
            styleView = inflater.inflate(R.layout.album_card_type_19, null);
        }
        else if ("20".equals(albumDetail.getStyle()))
        {
            styleView = inflater.inflate(R.layout.album_card_type_20, null);
        }
        else if ("21".equals(albumDetail.getStyle()))
        {
            styleView = inflater.inflate(R.layout.album_card_type_21, null);
        }
        else if ("22".equals(albumDetail.getStyle()))
        {
            styleView = inflater.inflate(R.layout.album_card_type_22, null);
        }
        else
        {
            // Fallback layout for every style not matched above.
            styleView = inflater.inflate(R.layout.album_card_1add4, null);
        }

        /* 绑定View并设置点击事件 */
        bindStyleView(styleView);

        /* 将View放置到布局文件中 */
        contentLayout.addView(styleView);

        // Clears the static share flag each time the view is created.
        sharing = false;
        return rootView;
    }

    private void bindStyleView(View contentView)
    {
        // Size matches imgViewIds below, and the two must grow together if slots are added.
        photoViews = new ImageView[11];
        int[] imgViewIds = new int[] {
            R.id.album_card_img_0,
            R.id.album_card_img_1,
            R.id.album_card_img_2,
            R.id.album_card_img_3,
            R.id.album_card_img_4,
            R.id.album_card_img_5,
            R.id.album_card_img_6,
            R.id.album_card_img_7,
            R.id.album_card_img_8,
            R.id.album_card_img_9,
            R.id.album_card_img_10,
        };

        // uploadedCount is only incremented here; for example, a layout with 5 slots adds 5, and a
        // second pass over the same activity adds 5 more.
        for (int i = 0; i < this.photoViews.length; i++)
        {
            this.photoViews[i] = (ImageView) contentView.findViewById(imgViewIds[i]);
            if (null != this.photoViews[i])
            {
                this.photoViews[i].setOnClickListener(this);
                activity.uploadedCount++; // 需上传的照片数量
            }
        }

        // Only these two styles show profile text, so their layouts must contain every TextView id
        // used below or setText throws.
        if ("15".equals(albumDetail.getStyle()) || "16".equals(albumDetail.getStyle()))
        {
            // Assumes a logged-in user; a null user throws on the first getter.
            User loginUser = MoKaApplication.getInstance().getLoginUser();

            ((TextView) contentView.findViewById(R.id.tv_nickname)).setText(loginUser.getNickname());
            ((TextView) contentView.findViewById(R.id.tv_moka_number)).setText(loginUser.getNum());
            ((TextView) contentView.findViewById(R.id.tv_height)).setText(loginUser.getHeight());
            ((TextView) contentView.findViewById(R.id.tv_weight)).setText(loginUser.getWeight());
            ((TextView) contentView.findViewById(R.id.tv_sanwei)).setText(loginUser.getBust() + " "
                            + loginUser.getWaist() + " " + loginUser.getHipline());
            TextView tagTv = (TextView) contentView.findViewById(R.id.tv_work_tags);

            // Own tags are preferred. Own "a,b,c" shows "ab"; own "a" with system "x,y" shows
            // "xy"; own "a" with system "x" shows "a"; no own tags with system "x" shows "x".
            if (StringUtils.isNonEmpty(loginUser.getMySelTagsString())
                            || StringUtils.isNonEmpty(loginUser.getSystemWorkTagsString()))
            {
                String[] myTagstemp = null;
                String[] tags = null;

                //设置我自己设定的 tag
                if (StringUtils.isNonEmpty(loginUser.getMySelTagsString()))
                {
                    myTagstemp = loginUser.getMySelTagsString().split(",");
                }

                // 设置系统默认tag
                if (StringUtils.isNonEmpty(loginUser.getSystemWorkTagsString()))
                {
                    tags = loginUser.getSystemWorkTagsString().split(",");
                }

                /********************* 优先显示我自己设定 的 ******************/
                if (myTagstemp != null && myTagstemp.length >= 2)
                {
                    // The second tag is appended with no separator between the two.
                    tagTv.setText(myTagstemp[0]);
                    tagTv.append(myTagstemp[1]);
                }
                else if (tags != null && tags.length >= 2)
                {
                    tagTv.setText(tags[0]);
                    tagTv.append(tags[1]);
                }
                else if (myTagstemp != null && myTagstemp.length >= 1)
                {
                    // Shows the whole own-tags string, which here has fewer than two parts (for
                    // example "a" or "a,").
                    tagTv.setText(loginUser.getMySelTagsString());
                }
                else
                {
                    tagTv.setText(loginUser.getSystemWorkTagsString());
                }
            }

        }

    }

    /**
     * Slots 0 to 9 pass their index as the tag, slot 10 passes an empty string, and the upload
     * button runs the save-and-finish logic.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // 图片选择
            case R.id.album_card_img_0:
            {
                selectPhoto(v, "0");
            }
                break;
            case R.id.album_card_img_1:
            {
                selectPhoto(v, "1");
            }
                break;
            case R.id.album_card_img_2:
            {
                selectPhoto(v, "2");
            }
                break;
            case R.id.album_card_img_3:
            {
                selectPhoto(v, "3");
            }
                break;
            case R.id.album_card_img_4:
            {
                selectPhoto(v, "4");
            }
                break;
            case R.id.album_card_img_5:
            {
                selectPhoto(v, "5");
            }
                break;
            case R.id.album_card_img_6:
            {
                selectPhoto(v, "6");
            }
                break;
            case R.id.album_card_img_7:
            {
                selectPhoto(v, "7");
            }
                break;
            case R.id.album_card_img_8:
            {
                selectPhoto(v, "8");
            }
                break;
            case R.id.album_card_img_9:
            {
                selectPhoto(v, "9");
            }
                break;

            case R.id.album_card_img_10:
            {
                // Slot 10 is tagged with an empty string, not "10".
                selectPhoto(v, "");
            }
                break;

            case R.id.album_pic_upload_btn:
            { // 上传模卡

                // This block only logs the width-to-height ratio and changes nothing; for example,
                // screenWidth 1080 with density 3 gives w = 1050.
                View pLayout = rootView.findViewById(R.id.percentLayout); // 照片布局

                if (pLayout != null)
                {
                    float w = MoKaApplication.screenWidth - MoKaApplication.screenDensity * 10.0F; // 宽度
                    int h = pLayout.getLayoutParams().height; // 高度
                    Logger.log("比例是    --->   宽  " + w + "    高 " + h + "    比例      " + w / h * 1.0);
                }

                // The snapshot needs ll_album_share to exist in the chosen style layout, otherwise
                // shareV is null.
                View shareV = styleView.findViewById(R.id.ll_album_share);
                shareV.setDrawingCacheEnabled(true);
                shareV.buildDrawingCache();
                Bitmap shareBitmap = shareV.getDrawingCache();
                // Height trimmed from the bottom of the snapshot; for example, scaledDensity 3
                // gives 33 px. The captured bitmap must be taller than this, or createBitmap
                // throws.
                int offHeight = (int) ((11) * this.getActivity().getResources().getDisplayMetrics().scaledDensity);
                // The cropped copy is made before destroyDrawingCache releases the cached bitmap.
                Bitmap copyBmp = Bitmap.createBitmap(shareBitmap, 0, 0, shareBitmap.getWidth(),
                                shareBitmap.getHeight() - offHeight);
                shareV.destroyDrawingCache();
                // The share image is written even when the photos are not all uploaded yet.
                saveShareBitmap(copyBmp);

                // Compares the number of slots counted in bindStyleView with the ids the activity
                // has collected.
                if (activity.uploadedCount == activity.uploadedPhotoIds.size())
                { // 图片是否全部上传完毕
                    // Opens the profile only when a ProfileIndexActivity is already on the stack.
                    if (ActivityStack.getInstance().findActivity(ProfileIndexActivity.class) != null)
                    {
                        startActivity(ProfileIndexActivity.getIntentWithUid(getActivity(), MoKaApplication.getInstance()
                                        .getLoginUser().getId()));
                    }
                    // Closes the style chooser as well as this activity, so the user leaves the
                    // creation flow entirely.
                    ActivityStack.getInstance().finishActivity(AlbumStyleCreateActivity.class);
                    activity.finish();
                    sharing = false;
                }
                else
                {
                    showUploadDialog();
                }
            }
                break;
        }
    }

    /**
     * The tag tells the activity which slot was picked; the parent view is passed to the picker as
     * the anchor, and 2 is passed through unchanged.
     */
    private void selectPhoto(View v, String tag)
    {
        v.setTag(tag);
        activity.setPhotoView((ImageView) v);
        CommonUtils.showPickPhotoDialogAspect(activity, (View) v.getParent(), 2);
    }

    /* 图片上传确认对话框 */
    public void showUploadDialog()
    {
        // The OK button's callback is created around this fragment, so the dialog stays bound to
        // it.
        if (uploadDialog == null)
        {
            uploadDialog = new MokaDialogBuilder(activity)
                            .setMessage("照片全部上传，模卡才能保存")
                            .setPositiveButton(getString(R.string.dialog_ok),
                                            AlbumCardCreateCallback.create(this));
        }
        if (!uploadDialog.isShowing())
        {
            uploadDialog.show();
        }
    }

    /**
     * Package-visible way to close the dialog; it does nothing if the dialog was never built or is
     * not showing.
     */
    final void dismissUploadDialog()
    {
        hideUploadDialog();
    }

    private void hideUploadDialog()
    {
        if ((null != uploadDialog) && uploadDialog.isShowing())
        {
            uploadDialog.dismiss();
        }
    }

    /**
     * 保存分享图片.
     **/

    public void saveShareBitmap(Bitmap bm)
    {
        // Cleared first, so a failure before the path assignment leaves it empty.
        sharePath = "";

        // A fixed file name in the app's external DCIM directory, so each save replaces the
        // previous image.
        File file = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath() + File.separator + "MOKA_ShareFeed.jpg");
        if (file.exists())
        {
            file.delete();
        }
        try
        {
            FileOutputStream out = new FileOutputStream(file);
            // Written as PNG despite the .jpg name; for this lossless format the quality value of
            // 90 has no effect.
            bm.compress(Bitmap.CompressFormat.PNG, 90, out);
            // Set before flush and close, so a failure in either still leaves the path set.
            sharePath = file.getAbsolutePath();
            out.flush();
            out.close();
        }
        catch (Exception e)
        {
            // Errors are only printed; the caller continues as if the save succeeded.
            e.printStackTrace();
        }
    }
}
