/*
 * Shows a user's favourited photos in a pull-to-refresh grid and pages them in from the server by
 * a cursor. onCreateView builds the grid with a text header and starts the first load. Pulling
 * down reloads from cursor "0", and pulling up asks for the page after mLastIndex. fetchData sends
 * FavoriteAPIGetList; its callback replaces or extends mList, moves the cursor to the id of the
 * last photo held, refreshes the adapter and rewrites the header. The inner Adapter reads mList
 * directly, so each change to that list is followed by notifyDataSetChanged.
 */
package com.melnetro.app.modelcard.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.PhotoDetailActivity;
import com.melnetro.app.modelcard.constants.NetConstants;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.entity.Photo;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.model.util.TimeFormatUtil;
import com.melnetro.app.modelcard.net.FavoriteAPIGetList;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.uicomp.widget.ptr.library.GridViewWithHeaderAndFooter;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshBase;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshGridViewHeaderAndFooter;
import com.bravinix.library.uicomp.widget.squareimage.SquareImage;

import java.util.List;

/**
 * Acts as both the grid's click listener and its refresh listener, so the same fragment reacts to
 * taps and to pulls at either end.
 */
public class UserFavorListFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<GridViewWithHeaderAndFooter>{

    private PullToRefreshGridViewHeaderAndFooter mRefreshGridView;
    private Adapter mAdapter;
    /**
     * Paging cursor sent as lastindex: "0" asks for the newest page, otherwise it holds the id of
     * the last photo in mList so the next load-more continues after it.
     */
    private String mLastIndex = String.valueOf(0);
    /**
     * Photos asked for per request; with 21, a full first page sets the cursor to the id of the
     * photo at index 20.
     */
    private int mPageSize = 21;
    /**
     * Null until the first successful response; shared with Adapter, which treats null as zero
     * rows.
     */
    private List<Photo> mList;
    private User mUser; 
    private View mHeaderView;
    private TextView mTextTip;
    
    private TimeFormatUtil mTimeFormatUtil;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        mTimeFormatUtil = new TimeFormatUtil(getActivity());
        
        // The arguments must hold a Serializable User under "user": fetchData reads its id and the
        // header its nickname, so without one the first load dereferences null.
        mUser = (User)getArguments().getSerializable("user");
        
        mHeaderView = inflater.inflate(R.layout.gridheader_text, null);
        mTextTip = (TextView)mHeaderView.findViewById(R.id.text_tip);
         
        mRefreshGridView = (PullToRefreshGridViewHeaderAndFooter) inflater.inflate(R.layout.refresh_gridview, null);
        // BOTH allows pulling at the top to reload and at the bottom to fetch the next page.
        mRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
        mRefreshGridView.setOnRefreshListener(this);
        
        GridViewWithHeaderAndFooter gridView = mRefreshGridView.getRefreshableView();
   
        // Added with no data and not selectable; it carries no ViewHolder tag, which is why
        // onItemClick checks for null.
        gridView.addHeaderView(mHeaderView, null, false);  
        
        mAdapter = new Adapter(getActivity());
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(this);
        // Shows the refresh indicator for the first load; the response callback calls
        // onRefreshComplete to hide it.
        mRefreshGridView.setRefreshing();
        // The first load is not a load-more, so its result replaces mList while mLastIndex still
        // holds "0".
        fetchData(false);
        
        return mRefreshGridView;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        
        // Only rows built by getView carry a ViewHolder tag; a view without one gives null and the
        // tap is ignored.
        ViewHolder holder = (ViewHolder) view.getTag();
        
        // The activity can be gone or finishing by the time a tap arrives; no activity is started
        // then.
        if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
            
            if (holder != null) {
                // Opens the detail screen by the id of the photo bound to this row, so the
                // holder's mPhoto must match what getView last showed.
                startActivity(PhotoDetailActivity.newIntentWithPhotoId(getActivity(), holder.mPhoto.getId(), null));
            }
        }
    }

    class Adapter extends BaseAdapter{

        private final LayoutInflater mInflater;

        public Adapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }
        
        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }
        
        @Override
        public Object getItem(int position) {
            // AdapterView only asks for positions below getCount(), which is 0 while mList is
            // null.
            return mList.get(position);
        }
        
        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids shift whenever mList is replaced.
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                        
            // A fresh row is inflated and its holder cached as the view's tag; a recycled row
            // reuses that holder.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.listitem_favor, parent, false);
                
                ViewHolder holder = ViewHolder.findAndCacheViews(convertView);
                // Binding the photo to the holder lets onItemClick find it from the tapped view.
                holder.mPhoto = mList.get(position);
                // Loads the thumbnail URL derived from the photo's URL, using the shared
                // top-rounded display options.
                ImageLoader.getInstance().displayImage(NetConstants.getThumbnailPhotoUrl(mList.get(position).getUrl()), 
                        holder.mPhotoView, 
                        GlobalModel.getInst().mDefaultTopRoundDisplayOptions);
                holder.mNameView.setText(mList.get(position).getNickname());
                // The time is set only when the photo has a createline, formatted by
                // TimeFormatUtil.
                if (!TextUtils.isEmpty(mList.get(position).getCreateline())) {
                    holder.mTimeView.setText(mTimeFormatUtil.getDateYYMMDDHHMM(mList.get(position).getCreateline()));
                }
                
            } else {
                
                ViewHolder holder = (ViewHolder) convertView.getTag();
                holder.mPhoto = mList.get(position);
                ImageLoader.getInstance().displayImage(NetConstants.getThumbnailPhotoUrl(mList.get(position).getUrl()), 
                        holder.mPhotoView, 
                        GlobalModel.getInst().mDefaultTopRoundDisplayOptions);
                holder.mNameView.setText(mList.get(position).getNickname());
                
                if (!TextUtils.isEmpty(mList.get(position).getCreateline())) {
                    holder.mTimeView.setText(mTimeFormatUtil.getDateYYMMDDHHMM(mList.get(position).getCreateline()));
                } else {
                    // A recycled row may still show the previous photo's time, so it is cleared
                    // when this photo has none.
                    holder.mTimeView.setText("");
                }
            }

            return convertView;
        }
    
        
    }
    
    /**
     * Per-row cache of the child views plus the photo shown, stored as the row view's tag.
     */
    private static class ViewHolder {
   	    
        private Photo mPhoto;
        private ImageView mPhotoView;
        private TextView mNameView;
        private TextView mTimeView;
        
        public static ViewHolder findAndCacheViews(View view) {
            ViewHolder holder = new ViewHolder();

            // The view is cast to SquareImage, so the row layout must put one under iv_photo.
            holder.mPhotoView = (SquareImage) view.findViewById(R.id.iv_photo);
            holder.mNameView = (TextView) view.findViewById(R.id.tv_name);
            holder.mTimeView = (TextView)view.findViewById(R.id.tv_time);
            // Setting the tag here is what lets getView's recycled branch and onItemClick get the
            // holder back.
            view.setTag(holder);
            return holder;
        }


    }


    /** PullToRefresh **/

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
        
        if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
            // Stamps the pull header with the current date and time in abbreviated form.
            String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            
            // A reload starts again from the newest page.
            mLastIndex = String.valueOf(0);
            fetchData(false);
        }
    }



    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
        
        if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
            String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            // Load-more keeps mLastIndex, so the request asks for the page after the last photo
            // held.
            fetchData(true);
        }
    }
    

    private void fetchData(final boolean isLoadMore) {
        
        // The photo id is sent empty; uid, lastindex and pagesize are the values that vary between
        // calls.
        final FavoriteAPIGetList photoAPIGetList = new FavoriteAPIGetList("", mUser.getId(), mLastIndex, String.valueOf(mPageSize));
        
        new MokaHttpResponseHandler(photoAPIGetList, new BasicResponse.APIFinishCallback(){

            @Override
            public void OnRemoteApiFinish(BasicResponse basicResponse) {
                
                // The response may arrive after the fragment has left the screen; then nothing is
                // touched.
                if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
                    
                    // Hides the refresh indicator whichever pull or initial load opened it.
                    if (mRefreshGridView != null && mRefreshGridView.isRefreshing()) {
                        mRefreshGridView.onRefreshComplete();
                    }

                    // Status 0 is success. Any other status leaves mList unchanged and shows the
                    // server's message.
                    if (basicResponse.status == 0) {
                        
                        // A success status means the response is the list type built by
                        // FavoriteAPIGetList.parseResponse.
                        FavoriteAPIGetList.FavoriteAPIGetListResponse rsp = (FavoriteAPIGetList.FavoriteAPIGetListResponse) basicResponse;

                        if (isLoadMore) {
                            
                            // An empty page leaves mList and the cursor as they were and only
                            // tells the user there is no more data.
                            if (rsp.mList != null && rsp.mList.size() != 0) {
                                
                                if (mList == null) {
                                    // Before any list exists, the page becomes the list itself.
                                    mList = rsp.mList;
                                } else {
                                    // The same list object the adapter reads is extended in place.
                                    mList.addAll(rsp.mList);
                                }
                                
                                // Example: 21 photos held plus 21 new gives 42, so the cursor
                                // becomes the id of the photo at index 41.
                                int lastIndex = mList.size() - 1;
                                mLastIndex = mList.get(lastIndex).getId();
                                mAdapter.notifyDataSetChanged();
                                
                            } else {
                                Toast.makeText(getActivity(), R.string.errcode_no_more_data, Toast.LENGTH_SHORT).show();
                            }
                            
                        } else {
                            
                            // A reload replaces the list outright, so rows added by earlier
                            // load-mores are dropped.
                            mList = rsp.mList;

                            if (mList != null && mList.size() != 0) {
                                
                                int lastIndex = mList.size() - 1;
                                mLastIndex = mList.get(lastIndex).getId();
                                mAdapter.notifyDataSetChanged();
                                
                            } else {
                                // The adapter is still notified so the old rows disappear when a
                                // reload comes back empty.
                                mAdapter.notifyDataSetChanged();
                                Toast.makeText(getActivity(), R.string.errcode_no_data, Toast.LENGTH_SHORT).show();
                            }
                        }
                        
                        // header view
                        if (mList == null || mList.size() == 0) {
                            // With nothing to show, the tip reads the user's nickname followed by
                            // the no-favourites message.
                            mTextTip.setText(new StringBuilder(String.valueOf(mUser.getNickname()))
                                    .append(getString(R.string.toast_msg_no_favor_data)).toString());
                            
                        } else {
                            // Otherwise it joins the total label with the server's total in
                            // brackets, taken from this response even on load-more.
                            mTextTip.setText(new StringBuilder(getString(R.string.all_favor_count_total))
                                    .append(getString(R.string.total_count_with_bracket, rsp.total)).toString());
                        }
                        
                        // The header is made visible only after a successful response has filled
                        // in the tip.
                        mHeaderView.setVisibility(View.VISIBLE);
                        
                    } else  {
                        // A failed reload keeps the rows shown, so the cursor goes back to the
                        // last of them.
                        if (!isLoadMore && mList != null && mList.size() != 0) {
                            mLastIndex = mList.get(mList.size() - 1).getId();
                        }
                        // A failed load-more keeps mLastIndex, so the next pull up asks for the
                        // same page again.
                        Toast.makeText(getActivity(), basicResponse.msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        
        // Sends the request; the callback above runs later with the response.
        MokaRestClient.execute(photoAPIGetList);
    }

}
