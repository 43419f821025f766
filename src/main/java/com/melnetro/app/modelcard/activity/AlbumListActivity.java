/*
 * Shows one user's albums in a grid and sends each tap to either the create-album screen or the
 * photo upload screen for that album. The user arrives as a Serializable intent extra, and the
 * first onResume builds mAlbumList from that user's album groups without any network call. Later
 * resumes reload the profile only when the viewer is that user, and the list is rebuilt only if
 * the returned user differs. For the owner, the createAlbumItem sentinel sits at index 0. The
 * adapter and the click handler both find it by reference, so position 0 turns into the "add"
 * cell.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.model.UserModel;
import com.melnetro.app.modelcard.model.entity.AlbumDetail;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.request.UserProfileRequest;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.basicsdk.uil.core.listener.SimpleImageLoadingListener;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshGridViewHeaderAndFooter;

import java.util.List;

public class AlbumListActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.album_list)
    PullToRefreshGridViewHeaderAndFooter mRefreshGridView;

    @BindView(R.id.tv_title_bar_title)
    TextView mTitle;

    @BindView(R.id.iv_no_data)
    View mNODateView;

    @BindView(R.id.tv_no_data_create)
    View mNoDataCreate;

    private UserModel mUserModel;

    private User mUser;

    private AlbumGridAdapter mAdapter;

    private List<AlbumDetail> mAlbumList;

    /**
     * Starts true so the first onResume fills the grid from the intent's User. It is cleared
     * there, so every later resume goes to the owner-only profile reload instead.
     */
    private boolean mNeedAlbumRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_list);
        mUserModel = new UserModel(this);

        mUser = (User) getIntent().getSerializableExtra(EXTRA_USER);

        // Must run after setContentView, because the bound views are looked up in the inflated
        // layout. It must also run before initViews, which reads mTitle, mNoDataCreate and
        // mRefreshGridView.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mNeedAlbumRefresh) {
            mNeedAlbumRefresh = false;
            refreshAlbumList();
        } else if (mUserModel.isMyself(mUser.getId())) {
            loadUserInfo();
        }
    }

    private static final String EXTRA_USER = "extra_user";

    /**
     * The user goes in as a Serializable extra under EXTRA_USER, which onCreate reads back into
     * mUser.
     */
    public static Intent getStartIntent(Context context, User user) {
        Intent intent = new Intent(context, AlbumListActivity.class);
        intent.putExtra(EXTRA_USER, user);
        return intent;
    }

    // Placeholder entry shown as the "create album" cell at the head of the grid
    private AlbumDetail createAlbumItem = new AlbumDetail();

    /**
     * Takes the list stored under key "2" of the user's album groups. A null user, null groups or
     * a missing key all give a null list. An empty or null list shows the no-data view, and its
     * create button appears only for the owner. A non-empty list gets the sentinel inserted at
     * index 0 for the owner. For example, the owner with 3 albums sees 4 cells, with album one at
     * position 1.
     */
    private void refreshAlbumList() {
        if (mUser != null && mUser.getAlbumGroups() != null) {
            mAlbumList = mUser.getAlbumGroups().get("2");
        } else {
            mAlbumList = null;
        }

        if (mAlbumList == null || mAlbumList.size() == 0) {
            mNODateView.setVisibility(View.VISIBLE);
            if (mUserModel.isMyself(mUser.getId())) {
                mNoDataCreate.setVisibility(View.VISIBLE);
            } else {
                mNoDataCreate.setVisibility(View.GONE);
            }
        } else {
            mNODateView.setVisibility(View.GONE);
            if (mUserModel.isMyself(mUser.getId())) {
                mAlbumList.add(0, createAlbumItem);
            }
        }
        // The adapter reads mAlbumList directly, so this call is what makes the grid pick up the
        // new reference or its new contents.
        mAdapter.notifyDataSetChanged();
    }

    private void initViews() {
        mTitle.setText("相册");

        findViewById(R.id.ib_title_bar_left).setOnClickListener(this);
        mNoDataCreate.setOnClickListener(this);
        mAdapter = new AlbumGridAdapter();
        mRefreshGridView.setAdapter(mAdapter);
        mRefreshGridView.setOnItemClickListener(this::onAlbumItemClick);
    }

    /**
     * The position indexes mAlbumList as it is, so with the sentinel present, position 0 opens
     * album creation and position n opens album n-1 of the stored list.
     */
    final void onAlbumItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mAlbumList.get(position) == createAlbumItem) {
            startActivity(AlbumPhotosCoverCreateActivity.createIntent(this, "创建相册"));
        } else {
            startActivity(AlbumUploadPhotoActivity.createIntent(
                    this,
                    mAlbumList.get(position).getTitle(),
                    mAlbumList.get(position).getAlbumId(),
                    mAlbumList.get(position).getAuthorId()));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_title_bar_left) {
            finish();
        } else if (v.getId() == R.id.tv_no_data_create) {
            startActivity(AlbumPhotosCoverCreateActivity.createIntent(this, "创建相册"));
        }
    }

    /**
     * Holds no data of its own. Every call reads the activity's current mAlbumList, so a
     * reassignment in refreshAlbumList shows up on the next notify.
     */
    class AlbumGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list yields zero cells, so the grid can be drawn before any list is built.
            return mAlbumList == null ? 0 : mAlbumList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AlbumGridViewHolder holder = null;
            // Inflates a cell only when none is recycled and caches its child views in the tag, so
            // recycled cells skip the findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(AlbumListActivity.this).inflate(R.layout.item_album_list_grid, null);
                holder = new AlbumGridViewHolder();
                holder.coverView = (ImageView) convertView.findViewById(R.id.iv_photo);
                holder.privateIcon = (ImageView) convertView.findViewById(R.id.img_icon_private);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_album_name);
                holder.typeView = (TextView) convertView.findViewById(R.id.tv_album_type);
                holder.countView = (TextView) convertView.findViewById(R.id.tv_photo_num);
                holder.addView = convertView.findViewById(R.id.add_view);
                holder.infoView = convertView.findViewById(R.id.info);
                convertView.setTag(holder);
            } else {
                holder = (AlbumGridViewHolder) convertView.getTag();
            }
            // Compared by reference, so only the activity's own sentinel instance is drawn as the
            // add cell, never a real album.
            if (createAlbumItem == mAlbumList.get(position)) {
                holder.addView.setVisibility(View.VISIBLE);
                holder.infoView.setVisibility(View.GONE);
            } else {
                //设置隐藏
                holder.addView.setVisibility(View.GONE);
                holder.infoView.setVisibility(View.VISIBLE);
                // The cover stays invisible until the loader's completion callback or the fallback below shows it, so a
                // recycled cell does not flash the previous album's cover.
                holder.coverView.setVisibility(View.INVISIBLE);
                // Reset before the is_private check below, so a recycled cell does not keep the
                // lock icon of a private album it showed earlier.
                holder.privateIcon.setVisibility(View.GONE);
                holder.privateIcon.setVisibility(View.GONE);

                holder.nameView.setText(mAlbumList.get(position).getTitle());
                holder.countView.setText(mAlbumList.get(position).getNumPhotoes());
                holder.typeView.setText(mAlbumList.get(position).getAlbum_genre_name());
                String coverUrl = mAlbumList.get(position).getCoverUrl();
                // A null URL, or one that is only whitespace, falls to the bundled drawable, which
                // is shown at once because no loader callback will run.
                if (coverUrl != null && coverUrl.trim().length() > 0) {
                    ImageLoader.getInstance().displayImage(
                            coverUrl,
                            holder.coverView,
                            new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap b) {
                                    // This override is the only place that makes a loaded cover
                                    // visible.
                                    view.setVisibility(View.VISIBLE);
                                }
                            }

                    );
                } else {
                    holder.coverView.setImageResource(R.drawable.send_pic_1);
                    holder.coverView.setVisibility(View.VISIBLE);
                }
                // The icon appears only when is_private is exactly the string "1"; any other
                // value, including null, leaves it hidden.
                if ("1".equals(mAlbumList.get(position).getIs_private())) {
                    holder.privateIcon.setVisibility(View.VISIBLE);
                }
            }
            return convertView;
        }

    }

    static class AlbumGridViewHolder {
        View addView;
        View infoView;
        ImageView coverView;
        ImageView privateIcon;
        TextView nameView;
        TextView typeView;
        TextView countView;

    }

    public void loadUserInfo() {
        // The handler is built around the request before MokaRestClient.execute sends it, and
        // onUserInfoResponse is given as its callback. No reference to the handler is kept here.
        UserProfileRequest request = new UserProfileRequest(mUser.getId());
        new MokaHttpResponseHandler(request, this::onUserInfoResponse);
        MokaRestClient.execute(request);
    }

    final void onUserInfoResponse(BasicResponse response) {
        // Skips all UI work once the activity is finishing, so a late response does not toast or
        // rebind views on a closing screen.
        if (!isFinishing()) {
            dismissProgressDialog();
            if (response.status == 0) {
                UserProfileRequest.UserProfileResponse realResponse
                        = (UserProfileRequest.UserProfileResponse) response;
                // Change is detected by comparing toString output, so an identical profile causes
                // no list rebuild. For the owner, the new user is also set on MoKaApplication, and
                // updateUser is called before the grid is rebuilt from the fresh album groups.
                if (mUser == null || !mUser.toString().equals(realResponse.user.toString())) {
                    mUser = realResponse.user;
                    if (mUserModel.isMyself(mUser.getId())) {
                        MoKaApplication.getInstance().setUser(realResponse.user);
                        (new UserModel(this)).updateUser();
                    }
                    refreshAlbumList();
                }
            } else {
                Toast.makeText(AlbumListActivity.this, response.msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
