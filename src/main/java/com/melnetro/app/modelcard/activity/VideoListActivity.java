/*
 * Shows one user's videos as a grid of cover images and opens a detail screen for a tapped video.
 * The user arrives serialized in the launching intent, and the grid's adapter reads the activity's
 * shared videos list. When the activity resumes and the user is the signed-in account, it requests
 * the profile again. If the returned user differs, it replaces the user and the list and redraws
 * the grid.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.model.UserModel;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.model.entity.Video;
import com.melnetro.app.modelcard.request.UserProfileRequest;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.basicsdk.uil.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class VideoListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    @BindView(R.id.grid_view)
    GridView mGridView;
    @BindView(R.id.tv_title_bar_title)
    TextView mTitleView;
    @BindView(R.id.iv_no_data)
    ImageView mNDataView;
    private VideoAdapter adapter;
    private List<Video> videos;
    private User user;
    private boolean skipNextRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user must be in the intent under the key that newIntent writes, because initViews
        // dereferences it right after this call.
        user = (User) getIntent().getSerializableExtra("extra_user");
        setContentView(R.layout.activity_videolist);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.ib_title_bar_left).setOnClickListener(this);
        mTitleView.setText("视频集");
        // The adapter reads this field, not the user, so it must be reassigned whenever user
        // changes.
        videos = user.getVideoList();
        adapter = new VideoAdapter(this);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(this);
        // The empty-state image is decided only here, from the list the activity was started with.
        if (user.getVideoList() == null || user.getVideoList().size() == 0) {
            mNDataView.setVisibility(View.VISIBLE);
        } else {
            mNDataView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the flag is set, exactly one resume skips the refresh, and clearing it lets the
        // next resume refresh again.
        if (skipNextRefresh) {
            skipNextRefresh = false;
            return;
        }

        new UserModel(this);
        // Only the signed-in user's own profile is fetched again; other users' lists stay as
        // passed in.
        if (UserModel.isMyself(user.getId())) {
            requestUserInfo();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ib_title_bar_left:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The id can be cast and used as a list index because getItemId returns the position, so
        // tapping cell 3 opens element 3's video.
        startActivity(PhotoDetailActivity.newIntentWithPhotoId(this, user.getVideoList()
                .get((int) id).getVideo_id(), "11"));
    }

    static class ViewHolder {
        ImageView cover;
    }

    /**
     * Reads the enclosing activity's videos field directly, so notifyDataSetChanged after
     * reassigning that field is enough to redraw.
     */
    class VideoAdapter extends BaseAdapter {
        private Context context;

        public VideoAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return videos == null ? 0 : videos.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the Video.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_video_list, null);
                holder.cover = (ImageView) convertView.findViewById(R.id.iv_cover);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Hiding the cover first keeps a recycled cell from showing the previous item's image
            // until the new one finishes loading.
            holder.cover.setVisibility(View.INVISIBLE);
            ImageLoader.getInstance().displayImage(videos.get(position).getCover_url(),
                    holder.cover, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            // Uses the captured holder from this getView call.
                            holder.cover.setVisibility(View.VISIBLE);
                        }
                    });
            return convertView;
        }

    }

    public static Intent newIntent(Context context, User user) {
        Intent i = new Intent(context, VideoListActivity.class);
        // The key must match the one read in onCreate.
        i.putExtra("extra_user", user);
        return i;
    }

    public void requestUserInfo() {
        UserProfileRequest userProfileRequest = new UserProfileRequest(
                user.getId());
        // The handler is built around the request before execution so the response reaches this
        // activity.
        new MokaHttpResponseHandler(userProfileRequest,
                VideoListResponseHandler.create(this));
        MokaRestClient.execute(userProfileRequest);
    }

    final void onUserInfoResponse(BasicResponse basicResponse) {
        // Skips all UI work if the activity is already closing when the response arrives.
        if (!isFinishing()) {
            dismissProgressDialog();
            // Status 0 means success; any other status shows the server message as a toast.
            if (basicResponse.status == 0) {
                UserProfileRequest.UserProfileResponse response = (UserProfileRequest.UserProfileResponse) basicResponse;
                // Change is detected by comparing string forms, so identical text leaves the user,
                // the cache and the grid untouched.
                if (user == null || !user.toString().equals(response.user.toString()) ) {
                    user = response.user;
                    if (UserModel.isMyself(user.getId())) {
                        // 缓存用户信息
                        MoKaApplication.getInstance().setUser(response.user);
                        new UserModel(this).updateUser();
                    }
                    videos = user.getVideoList();
                    adapter.notifyDataSetChanged();
                }
            } else {
                Toast.makeText(this, basicResponse.msg, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
