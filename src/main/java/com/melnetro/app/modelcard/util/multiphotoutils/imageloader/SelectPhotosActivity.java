/*
 * Lets the user pick photos from the device's image folders and returns their paths. onCreate
 * clears the shared selection list and starts a background scan of MediaStore JPEG and PNG images.
 * The scan groups images by parent folder, counts each folder's image files on disk and makes the
 * fullest folder current. When it ends, loadHandler on the main thread closes the progress dialog,
 * fills the grid and builds the folder popup. Choosing a folder rebuilds the grid's adapter, and
 * PhotoAdapter's static list keeps picks across folders until Done returns them.
 */
package com.melnetro.app.modelcard.util.multiphotoutils.imageloader;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.BaseActivity;
import com.melnetro.app.modelcard.util.multiphotoutils.album.PhotoDir;

import java.io.File;
import java.io.FilenameFilter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * 自定义照片容器
 */
public class SelectPhotosActivity extends BaseActivity implements View.OnClickListener,
        PhotoDirPopup.DirSelectListener, PhotoAdapter.SelectionListener {

    private GridView gridView; // 照片页面
    private File currentDir; // 当前文件夹(根据选择文件夹进行变化)
    /**
     * Starts at 0, so a folder becomes current only if it has at least one matching file; on a
     * tie, the first folder scanned stays current.
     */
    private int maxDirCount; // 照片最多的文件夹的照片张数
    private RelativeLayout bottomBar; // 选择文件夹导航栏
    private TextView dirNameText; // 底部文件夹名文本
    private TextView totalCountText; // 文件夹照片张数
    private ProgressDialog loadingDialog; // 载入等待提示
    private PhotoDirPopup dirPopup; // 文件夹选择
    /**
     * Stops a folder from being added twice during the scan; set to null once the scan ends.
     */
    private HashSet<String> scannedDirs = new HashSet<String>(); // 已扫描好的文件夹
    private List<String> currentImages = null;
    private List<PhotoDir> dirList = new ArrayList<PhotoDir>();
    private PhotoAdapter photoAdapter; // 照片列表适配器
    /**
     * Sum of the on-disk counts of all listed folders, shown until a folder is chosen.
     */
    int totalCount = 0; // 照片总张数
    private Button doneButton; // 完成按钮
    private int screenHeight; // 手机屏幕高度
    private TextView titleText;//标题
    private int maxSelectedNum;//最多选取个数

    /**
     * Photos picked before this screen, from the selectednum extra; passed to each adapter and
     * added to the title count.
     */
    private int selectedNum;
    // 扫描照片完毕,初始化文件选择框和照片列表
    private Handler loadHandler = new Handler() {
        // Runs on the main thread after the scan thread's message; only the scan sends here, so
        // the message code is not checked.
        @Override
        public void handleMessage(Message msg) {
            loadingDialog.dismiss();
            showCurrentDir();
            showDirPopup();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectphotos);
        selectedNum=getIntent().getIntExtra("selectednum", 0);
        // Defaults to 50 when the caller used the one-argument createIntent, which sets no limit.
        maxSelectedNum=getIntent().getIntExtra("needselectnum", 50);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;

        // The selection list is static, so picks left from an earlier visit are dropped before any
        // adapter reads it.
        if (PhotoAdapter.selectedPaths != null) {
            PhotoAdapter.selectedPaths.clear();
        }

        initViews();
        scanPhotos();
    }

    /**
     * 创建一个准备进行扫描的Activity的Intent
     * @param context 上下文
     * @param selectnum 已选择照片数目
     */
    public static Intent createIntent(Context context, int selectnum) {
        Intent intent = new Intent(context, SelectPhotosActivity.class);
        intent.putExtra("selectednum", selectnum);
        return intent;
    }
    
    public static Intent createIntent(Context context, int selectnum, int maxselectnum) {
        Intent intent = new Intent(context, SelectPhotosActivity.class);
        intent.putExtra("selectednum", selectnum);
        intent.putExtra("needselectnum", maxselectnum);
        return intent;
    }
    /**
     * 扫描手机照片
     */
    private void scanPhotos() {
        // Without mounted external storage no scan runs and the popup is never built, so a tap on
        // the bottom bar does nothing because dirPopup stays null.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "\u6682\u65e0\u5916\u90e8\u5b58\u50a8", Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog = ProgressDialog.show(this, null, "\u6b63\u5728\u52a0\u8f7d...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = SelectPhotosActivity.this.getContentResolver();
                // Only rows with a JPEG or PNG MIME type are returned, ordered by modification
                // date.
                Cursor cursor = mContentResolver.query(mImageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[] {"image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_MODIFIED);
                if (cursor != null) {
                    String firstImage = null;
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        if (firstImage == null) {
                            firstImage = path;
                        }
                        File parentFile = new File(path).getParentFile();
                        if (parentFile == null) {
                            continue;
                        }
                        String dirPath = parentFile.getAbsolutePath();
                        // Each folder is handled once, at its first image in cursor order, and
                        // that image becomes its cover.
                        if (scannedDirs.contains(dirPath)) {
                            continue;
                        }
                        scannedDirs.add(dirPath);
                        PhotoDir photoDir = new PhotoDir();
                        photoDir.setDirPath(dirPath);
                        photoDir.setCoverPath(path);
                        // A folder whose listing fails is skipped. It is already marked as
                        // scanned, so later images in it are skipped too and it never reaches
                        // dirList.
                        if (parentFile.list() == null) {
                            continue;
                        }
                        // 定义过滤器,只过滤jpg和png类型
                        int picCount = parentFile.list(new FilenameFilter() {
                            @Override
                            public boolean accept(File dir, String filename) {
                                return filename.endsWith(".jpg") || filename.endsWith(".png")
                                        || filename.endsWith(".jpeg");
                            }
                        }).length;
                        totalCount += picCount;
                        photoDir.setImageCount(picCount);
                        dirList.add(photoDir);
                        if (picCount > maxDirCount) {
                            maxDirCount = picCount;
                            currentDir = parentFile;
                        }
                    }
                    cursor.close();
                }
                // The set is only needed during the scan; the message that follows hands control
                // back to the main thread.
                scannedDirs = null;
                loadHandler.sendEmptyMessage(0x110);
            }
        }).start();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        gridView = (GridView) findViewById(R.id.id_gridView);
        dirNameText = (TextView) findViewById(R.id.id_choose_dir);
        totalCountText = (TextView) findViewById(R.id.id_total_count);
        titleText = (TextView) findViewById(R.id.tv_title_bar_title);
        bottomBar = (RelativeLayout) findViewById(R.id.id_bottom_ly);
        findViewById(R.id.ib_title_bar_left).setOnClickListener(this);
        bottomBar.setOnClickListener(this); // 底部文件夹选择栏
        doneButton = (Button) findViewById(R.id.btn_title_bar_right_btn);
        doneButton.setVisibility(View.VISIBLE);
        doneButton.setText("\u5b8c\u6210");
        doneButton.setOnClickListener(this); // 点击完成按钮

    }

    /** 初始化当前文件夹照片列表 */
    private void showCurrentDir() {
        // currentDir stays null when no folder had a matching file. The toast shows and the grid
        // stays empty, but the popup is still built.
        if (currentDir == null) {
            Toast.makeText(getApplicationContext(), "\u6682\u672a\u627e\u5230\u56fe\u7247", Toast.LENGTH_SHORT).show();
            return;
        }
        // Arrays.asList gives a fixed-size list of file names, which the adapter joins to the
        // folder path.
        currentImages = Arrays.asList(
                currentDir.list(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        return filename.endsWith(".jpg") || filename.endsWith(".png")
                                || filename.endsWith(".jpeg");
                    }
                }));
        photoAdapter = new PhotoAdapter(getApplicationContext(), currentImages,
                R.layout.grid_item, currentDir.getAbsolutePath(), this,selectedNum,maxSelectedNum);
        gridView.setAdapter(photoAdapter);
        totalCountText.setText(totalCount + "\u5f20");
    }

    /** 初始化文件夹选择框 */
    private void showDirPopup() {
        // The popup is full width and 70% of the screen height, so 1344 px on a 1920 px screen.
        dirPopup = new PhotoDirPopup(WindowManager.LayoutParams.MATCH_PARENT, (int) (screenHeight * 0.7), dirList,
                LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_dir, null));
        dirPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() { 
                // 让内容区域重新显示出来
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Restores the full brightness that was dimmed to 0.3 when the popup opened from
                // the bottom bar.
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        dirPopup.setListener(this);
    }

    /** 选择当前文件夹,根据选择的文件夹设置当前显示的照片列表 */
    @Override
    public void onDirSelected(PhotoDir dir) {
        // As in showCurrentDir, the grid gets a new adapter; picks from other folders stay in the
        // static list because they are stored as full paths.
        currentDir = new File(dir.getDirPath());
        currentImages = Arrays.asList(
                currentDir.list(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        return filename.endsWith(".jpg") || filename.endsWith(".png")
                                || filename.endsWith(".jpeg");
                    }
                }));
        photoAdapter = new PhotoAdapter(getApplicationContext(), currentImages,
                R.layout.grid_item, currentDir.getAbsolutePath(), this,selectedNum,maxSelectedNum);
        gridView.setAdapter(photoAdapter);
        // From here the count shows only this folder's images, not the scan total, and the name
        // keeps the leading '/' that PhotoDir gives it.
        totalCountText.setText(dir.getImageCount() + "\u5f20");
        dirNameText.setText(dir.getDirName());
        dirPopup.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_title_bar_right_btn) { // 点击"完成"按钮
            Intent data = new Intent();
            // Handed on as an ArrayList: every caller reads the extra as one.
            data.putExtra("selectPhotos", new ArrayList<String>(PhotoAdapter.selectedPaths));
            setResult(RESULT_OK, data);
            finish();
        } else if (v.getId() == R.id.id_bottom_ly) { // 点击选择文件夹区域
            if (dirPopup == null) {
                return;
            }
            // The popup drops below the bottom bar, and the window stays dimmed until the popup's
            // dismiss listener restores it.
            dirPopup.setAnimationStyle(R.style.anim_popup_dir);
            dirPopup.showAsDropDown(bottomBar, 0, 0);

            // 设置背景颜色变暗
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.3f;
            getWindow().setAttributes(lp);
        } else if (v.getId() == R.id.ib_title_bar_left) {
            finish();
        }
    }

    @Override
    public void onSelectionChanged(int selectedCount) {
        // The title shows earlier plus current picks over the limit between fixed texts; 2 earlier
        // and 3 here with a limit of 9 gives 5 over 9. With no picks here, the title is cleared.
        if (selectedCount > 0) {
            titleText.setText("\u5df2\u9009\u62e9" + (selectedNum + selectedCount) + "\u5f20/" + maxSelectedNum + "\u5f20");
        } else {
            titleText.setText("");
        }
    }
}
