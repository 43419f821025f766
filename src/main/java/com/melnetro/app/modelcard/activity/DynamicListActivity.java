/*
 * Shows one user's albums in a two-column pull-to-refresh grid that is loaded page by page from an
 * offset. Pulling down resets the offset to 0 and replaces the list. Pulling up asks for the page
 * at the current offset, appends it, and moves the offset to the response's lastindex. The delete
 * icon on a cell sends a delete request for that album; on status 0 the album is removed from the
 * shared list before the grid is redrawn. Tapping a cell opens a browser screen for the album's
 * detail URL.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.constants.ShareUrls;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.UserModel;
import com.melnetro.app.modelcard.model.entity.Album;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.request.AlbumDeleteRequest;
import com.melnetro.app.modelcard.request.AlbumListRequest;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.BasicResponse.APIFinishCallback;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.uicomp.widget.ptr.library.GridViewWithHeaderAndFooter;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshBase;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshBase.Mode;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshBase.OnRefreshListener2;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshGridViewHeaderAndFooter;

import java.util.List;

public class DynamicListActivity extends BaseActivity implements OnClickListener,OnItemClickListener,OnRefreshListener2<GridViewWithHeaderAndFooter>{

	private AlbumAdapter albumAdapter;

	private GridViewWithHeaderAndFooter albumGridView;

	private PullToRefreshGridViewHeaderAndFooter albumRefreshLayout;

	/**
	 * Stays null until the first successful load, and getCount treats null as empty. A pull-down
	 * replaces it, a pull-up appends to it, and removeAlbum shrinks it, so the adapter must be
	 * notified after each change.
	 */
	private List<Album> albums;

	/**
	 * Start offset sent with each list request. A pull-down resets it to 0. It takes
	 * response.lastindex only when the returned page is non-empty, so after an empty page the next
	 * pull-up asks for the same offset again.
	 */
	private int lastIndex;

	//每页大小
	protected int pageSize = 20;
	/**
	 * Comes from the "user" extra set by createIntent, and loadAlbums calls user.getId() on it, so
	 * the activity must be started with a non-null user.
	 */
	private User user;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_dynamiclist);
		user = (User) getIntent().getSerializableExtra("user");
		initView();

	}

	private void initView() {
		findViewById(R.id.ib_title_bar_left).setOnClickListener(this);
		((TextView)findViewById(R.id.tv_title_bar_title)).setText("动态模卡");
		albumRefreshLayout = (PullToRefreshGridViewHeaderAndFooter) findViewById(R.id.grid_view);
		// BOTH turns on pulling in both directions, so onPullDownToRefresh and onPullUpToRefresh
		// can each be reached.
		albumRefreshLayout.setMode(Mode.BOTH);
		albumRefreshLayout.setOnRefreshListener(this);
		albumGridView = albumRefreshLayout.getRefreshableView();
		albumGridView.setNumColumns(2);
		albumGridView.setPadding(10, 0, 10, 0);
		albumGridView.setVerticalSpacing(30);
		albumGridView.setHorizontalSpacing(30);
		albumAdapter = new AlbumAdapter();
		albumGridView.setAdapter(albumAdapter);
		albumGridView.setOnItemClickListener(this);
		albumGridView.setOnScrollListener(GlobalModel.PauseOnScrollListener());
		// Shows the refreshing indicator at start; the load callback clears it with
		// onRefreshComplete once a response arrives.
		albumRefreshLayout.setRefreshing();
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		if (R.id.ib_title_bar_left == vid) {
			this.finish();
		}
	}

	/**
	 * Reads the activity's albums field directly rather than holding its own copy, so any change
	 * to that list must be followed by notifyDataSetChanged.
	 */
	class AlbumAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return albums == null ? 0 : albums.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the Album, so callers such as onItemClick look the
			// album up with albums.get(position).
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell is reused, but no holder is kept, so its child views are looked up
			// again on every bind.
			if(convertView == null){
				convertView = LayoutInflater.from(DynamicListActivity.this).inflate(R.layout.item_dynamiclist, null);
			}
			ImageView image_iv = (ImageView) convertView.findViewById(R.id.image_iv);
			TextView photo_num = (TextView) convertView.findViewById(R.id.tv_title);
			ImageView del_iv = (ImageView) convertView.findViewById(R.id.del);
			// The delete icon appears only on albums whose author id UserModel.isMyself accepts;
			// on other cells it is GONE.
			if (UserModel.isMyself(albums.get(position).getAuthorId())) {
				del_iv.setVisibility(View.VISIBLE);
			} else {
				del_iv.setVisibility(View.GONE);
			}
			
			ImageLoader.getInstance().displayImage(albums.get(position).getCoverUrl(), image_iv);
			// The listener is set again on every bind so that a recycled cell captures its current
			// position and not the one it showed before.
			del_iv.setOnClickListener(v -> deleteAlbum(position, v));
			photo_num.setText(albums.get(position).getTitle());
			return convertView;
		}

		/**
		 * Sends the delete request. The entry is dropped from the local list and the grid is
		 * redrawn only when the delete response reports status 0.
		 */
		final void deleteAlbum(int position, View v) {
			// The album id is read now, and removeAlbum later matches by id. The right album is
			// therefore removed even if the list shifts before the response arrives.
			loadAlbumDelete(albums.get(position).getAlbumId());
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Builds the detail URL from the album's id and type, and also passes the id, type and
		// cover URL to the browser screen.
		startActivity(DynamicCardBrowserActivity.createIntentWithBottomBar(this, ShareUrls.getDynamicDetailUrl(albums.get(position).getAlbumId(),
				albums.get(position).getAlbumType()), "", "", false,albums.get(position).getAlbumId(),albums.get(position).getAlbumType(),albums.get(position).getCoverUrl()));
		
	
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
		if (!this.isFinishing()) {
			String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), 
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

			// Update the LastUpdatedLabel
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			// The offset is reset before the request is built, so a pull-down always fetches from
			// the first page.
			lastIndex = 0;
			loadAlbums(false);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
		if (!this.isFinishing()) {
			String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), 
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

			// Update the LastUpdatedLabel
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

			// lastIndex is not reset here, so the request continues from the last offset the
			// server returned.
			loadAlbums(true);
		}
	}

	/**
	 * The request carries the logged-in user's id and the album id. The response handler is
	 * created with the request before MokaRestClient.execute sends it.
	 */
	private void loadAlbumDelete(final String albumId) {
		AlbumDeleteRequest request = new AlbumDeleteRequest(MoKaApplication
				.getInstance().getLoginUser().getId(),albumId);
		new MokaHttpResponseHandler(request, result -> {
			// Removal happens before handleDeleteResponse so that its notifyDataSetChanged redraws
			// the shortened list.
			if (result.status == 0 && !isFinishing()) {
				removeAlbum(albumId);
			}
			handleDeleteResponse(result);
		});
		MokaRestClient.execute(request);
	}

	private void removeAlbum(String albumId) {
		if (albums == null) {
			return;
		}
		// Only the first album with a matching id is removed. If there is no match, the list is
		// left unchanged.
		for (int i = 0; i < albums.size(); i++) {
			if (TextUtils.equals(albumId, albums.get(i).getAlbumId())) {
				albums.remove(i);
				return;
			}
		}
	}

    /**
     * The server message is toasted whatever the status; the grid is redrawn only on status 0,
     * after removeAlbum has run.
     */
    void handleDeleteResponse(BasicResponse result) {
		if (this != null && !this.isFinishing()) {
			Toast.makeText(this, result.msg, Toast.LENGTH_SHORT).show();
			if (result.status == 0) { // success
				albumAdapter.notifyDataSetChanged();
			}
		}
	}
	/**
	 * downOrUp true means append the next page (pull-up); false means replace the whole list
	 * (pull-down).
	 */
	private void loadAlbums(final boolean downOrUp) {
		AlbumListRequest request = new AlbumListRequest(user.getId(), "4",
				String.valueOf(lastIndex), String.valueOf(pageSize));
		new MokaHttpResponseHandler(request, new APIFinishCallback() {

			@Override
			public void OnRemoteApiFinish(BasicResponse result) {
				if (!DynamicListActivity.this.isFinishing()) {

					// The refresh indicator is stopped for both success and failure responses.
					if (albumRefreshLayout != null && albumRefreshLayout.isRefreshing()) {
						albumRefreshLayout.onRefreshComplete();
					}
					if (result.status == 0) { 
						// On status 0 the result is cast to AlbumListResponse.
						AlbumListRequest.AlbumListResponse response = ((AlbumListRequest.AlbumListResponse) result);
						// Append path. Suppose a first load gives 20 albums and lastindex 20; a
						// pull-up returning 5 albums makes 25 and sets lastIndex from that
						// response. An empty page changes neither the list nor lastIndex.
						if (downOrUp) {
							if (response.albums != null && response.albums.size() != 0) {
								if (albums == null) {
									albums = response.albums;
								} else {
									albums.addAll(response.albums);
								}
								lastIndex = response.lastindex;
							}
							albumAdapter.notifyDataSetChanged();

						} else {
							// Replace path. A null or empty page clears the grid, and lastIndex
							// then stays at the 0 set by onPullDownToRefresh.
							albums = response.albums;
							if (albums != null && albums.size() != 0) {
								lastIndex = response.lastindex;
							}
							albumAdapter.notifyDataSetChanged();
						}
						// On success the message is toasted only if non-empty; on failure it is
						// always toasted.
						if(!TextUtils.isEmpty(result.msg)){
							Toast.makeText(DynamicListActivity.this, result.msg, Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(DynamicListActivity.this, result.msg, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		MokaRestClient.execute(request);
	}

    /**
     * Puts the user under the "user" key that onCreate reads back.
     */
    public static Intent createIntent(Context context,User user){
		Intent in = new Intent(context,DynamicListActivity.class);
		in.putExtra("user", user);
		return in;
	}
}
