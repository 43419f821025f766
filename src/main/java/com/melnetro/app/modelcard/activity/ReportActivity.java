/*
 * Report screen. The launching intent supplies the target id, name, user id and report kind. The
 * report categories from the current language data are listed with single selection, and one photo
 * can be attached. A picked photo is uploaded through OssUploader, then registered with
 * PhotoAddRequest on the UI thread, and its returned URL is kept and displayed. Submitting needs
 * non-empty text and a valid category index, sends a ReportRequest with the photo as a one-element
 * array string, and closes on success. The fragment hooks inherited from the base class return no
 * fragment.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.entity.OOSPhotoEntity;
import com.melnetro.app.modelcard.model.entity.ReportEntity;
import com.melnetro.app.modelcard.request.PhotoAddRequest;
import com.melnetro.app.modelcard.request.ReportRequest;
import com.melnetro.app.modelcard.util.ListViewUtils;
import com.melnetro.app.modelcard.util.OssUploader;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;

import java.util.List;

/**
 * 举报类
 */
public class ReportActivity extends ShowPickPhotoDialogActivity
        implements AdapterView.OnItemClickListener{

    private ImageButton backButton;
    private TextView    titleText;
    private EditText    contentEdit;
    private Button      submitButton;
    private ImageView   photoView;
    private ListView    typeListView;
    private TextView    nameText;

    /**
     * Stays null when no language data is loaded; the adapter then shows no rows and submitReport
     * refuses to send.
     */
    private List<ReportEntity> reportTypes;

    private ReportTypeAdapter adapter;

    /**
     * A row index into reportTypes, not a type id, and it defaults to 1, the second row. The id
     * that is sent comes from getType_id of that row.
     */
    private int selectedType = 1; // 选中的类型
    /**
     * Read from the "report_type" extra with a default of 1, and sent as a string.
     */
    private int reportType; // 举报类型

    /**
     * Taken from the extras written by createIntent; any of them may be null when the caller
     * passes null.
     */
    private String  reportId;
    private String  reportName;
    private String  reportUserId;

    /**
     * Stays null until a photo upload succeeds; each later upload replaces it.
     */
    private String photoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);

        reportType = getIntent().getIntExtra("report_type", 1);
        reportId = getIntent().getStringExtra("report_id");
        reportName = getIntent().getStringExtra("report_name");
        reportUserId = getIntent().getStringExtra("report_userId");

        // Category data is read only when language data exists, so reportTypes can stay null.
        if (MoKaApplication.hasLang()) {
            reportTypes = MoKaApplication.currentLang.getReportTypeList();
        }

        initViews();
    }

    private void initViews() {
        contentEdit = (EditText) findViewById(R.id.et_info_report);

        titleText = (TextView) findViewById(R.id.tv_title_bar_title);
        backButton = (ImageButton) findViewById(R.id.ib_title_bar_left);

        titleText.setText(R.string.report);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);

        submitButton = (Button) findViewById(R.id.btn_ok);
        submitButton.setOnClickListener(this);

        photoView = (ImageView) findViewById(R.id.img_photo);
        photoView.setOnClickListener(this);

        // 设置类型
        typeListView = (ListView) findViewById(R.id.list_report_type);
        // The adapter must be set before the height fix, because the height is measured from the
        // adapter's rows.
        adapter = new ReportTypeAdapter();
        typeListView.setAdapter(adapter);
        ListViewUtils.setListViewHeightBasedOnChildren(typeListView);
        typeListView.setOnItemClickListener(this);
        // 举报名称
        nameText = (TextView) findViewById(R.id.tv_name);
        // String concatenation turns a null name into the text "null".
        nameText.setText("我要举报 " + reportName + ":");
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; this switch adds the screen's buttons.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ib_title_bar_left:
                finish();
                break;
            case R.id.btn_ok:
                String content = contentEdit.getText().toString();

                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(this, "请填写举报内容", Toast.LENGTH_SHORT).show();
                } else {
                    // A missing id is sent as an empty string rather than null.
                    reportId = reportId == null ? "" : reportId;
                    submitReport(reportId, content);
                }

                break;
            case R.id.img_photo:
                // Opens the base class's photo picker; a chosen picture comes back through
                // onPhotoPicked.
                showPickPhotoDialog(99, false);
                break;
        }
    }

    private void submitReport(String reportId, String content) {
        // With a single category, the default index 1 is not less than the size 1, so the user
        // must tap that row, which sets index 0, before a report can be sent.
        if (reportTypes == null || selectedType >= reportTypes.size()) {
            Toast.makeText(this, "请选择举报类型", Toast.LENGTH_SHORT).show();
            return;
        }
        // No photo gives "[]", and an uploaded "a.jpg" gives ["a.jpg"].
        String photos = photoUrl == null ? "[]" : "[\"" + photoUrl + "\"]";
        // Requires a logged-in user, because the reporter id comes from getLoginUser().
        ReportRequest request = new ReportRequest(MoKaApplication.getInstance().getLoginUser()
                .getId(), reportId, String.valueOf(reportType), reportUserId, content,
                reportTypes.get(selectedType).getType_id(), photos);
        new MokaHttpResponseHandler(
                request,
                new BasicResponse.APIFinishCallback() {
                    @Override
                    public void OnRemoteApiFinish(BasicResponse resp) {

                        // Ignores the response if the screen is already closing, so no toast or
                        // finish runs on a dismissed activity.
                        if (isFinishing()){
                            return;
                        }

                        if (resp.status == 0) {
                            Toast.makeText(ReportActivity.this, R.string.toast_success_msg_report,
                                    Toast.LENGTH_SHORT).show();

                            finish();
                        } else {
                            Toast.makeText(ReportActivity.this, resp.msg, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });

        MokaRestClient.execute(request);
    }

    public static Intent createIntent(Context context,
                                      int type,
                                      String id,
                                      String name,
                                      String userId) {
        Intent i = new Intent(context, ReportActivity.class);
        i.putExtra("report_type", type);
        i.putExtra("report_id", id);
        i.putExtra("report_name", name);
        i.putExtra("report_userId", userId);
        return i;
    }

    /**
     * Caches one row's views in the row's tag so recycled rows skip findViewById.
     */
    private class ReportTypeViewHolder {
        TextView nameText;
        CheckBox checkBox;
    }

    class ReportTypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null category list gives zero rows, which keeps getView from indexing into it.
            return reportTypes == null ? 0 : reportTypes.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the category entity.
            return position;
        }

        @Override
        public long getItemId(int posistion) {
            return posistion;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ReportTypeViewHolder holder = null;

            // Only new rows are inflated; a recycled row reuses its holder from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(ReportActivity.this).inflate(R.layout
                        .item_album_type, null);

                holder = new ReportTypeViewHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_status);

                convertView.setTag(holder);
            } else {
                holder = (ReportTypeViewHolder) convertView.getTag();
            }

            // Only the row at selectedType is checked. Recycled views are reset here, so a reused
            // checkbox never keeps an old state.
            if (selectedType == position) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            holder.nameText.setText(reportTypes.get(position).getType_name());

            return convertView;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Single selection: storing the index and refreshing redraws every row so only the tapped
        // row stays checked.
        selectedType = position;
        adapter.notifyDataSetChanged();

    }

    /**
     * Called after the OSS upload finishes. It registers the stored picture with the server, using
     * its name, size and the last known location, with empty strings for fields unused here.
     */
    void uploadPhoto(OOSPhotoEntity picture) {
        Location loc = GlobalModel.getInst().mLocationProvider
                .getLastLocation();

        PhotoAddRequest request = new PhotoAddRequest(
                MoKaApplication.getInstance().getLoginUser().getId(),
                String.valueOf(99),
                "",
                "",
                String.valueOf(loc == null ? "" : loc.getLongitude()),
                String.valueOf(loc == null ? "" : loc.getLatitude()),
                picture.getName(),
                picture.getWidth(),
                picture.getHeight(),
                "",
                "",
                "",
                "");

        // The handler binds onPhotoUploaded to the request, and execute sends it.
        new MokaHttpResponseHandler(request, resp -> onPhotoUploaded(resp));
        MokaRestClient.execute(request);
    }

    void onPhotoUploaded(BasicResponse resp) {
        // A screen that is closing skips the progress dismissal and the view updates.
        if (isFinishing()) {
            return;
        }

        // Closes the progress dialog that onPhotoPicked opened.
        dismissProgressDialog();

        if (resp.status == 0) {
            // The cast assumes a successful response is always a PhotoAddResponse.
            PhotoAddRequest.PhotoAddResponse addResp = (PhotoAddRequest.PhotoAddResponse) resp;
            ImageLoader.getInstance().displayImage(addResp.addedPhoto.getUrl(),
                    photoView);
            // Only the URL is kept; submitReport wraps it into the photos array.
            photoUrl = addResp.addedPhoto.getUrl();
        } else {
            Toast.makeText(this, resp.msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void showDefaultFragment() {
    }

    @Override
    protected void onPhotoPicked(Uri bitmapUri) {
        // The dialog stays up through both the OSS upload and the photo registration, and is
        // closed in onPhotoUploaded.
        showProgressDialog(); // 模拟上传进度
        // Uploads the file at the URI's path; the callback passes the stored picture on to the UI
        // thread.
        OssUploader.uploadImageWithProgress(this, bitmapUri.getPath(),
                picture -> postPhotoOnUiThread(picture));
    }

    /**
     * 在主线程中提交上传后的图片
     */
    void postPhotoOnUiThread(final OOSPhotoEntity picture) {
        // The upload callback may not run on the main thread, so the request and the view updates
        // are moved onto the UI thread here.
        ReportActivity.this.runOnUiThread(() -> startUpload(picture));
    }

    private void startUpload(OOSPhotoEntity picture) {
        uploadPhoto(picture);
    }

    /**
     * There are no fragments here, so the base class hooks return null or 0.
     */
    @Override
    protected Class<? extends Fragment> getFragmentClass(int tabIndex) {
        return null;
    }

    @Override
    protected Bundle getFragmentArgs(int tabIndex) {
        return null;
    }

    @Override
    protected int getContainerId(int tabIndex) {
        return 0;
    }
}
