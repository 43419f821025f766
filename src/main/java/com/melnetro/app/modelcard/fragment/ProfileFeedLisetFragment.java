/*
 * Lists one user's feed entries in a pull-to-refresh list that works in both directions; the
 * user's id comes from the "uid" argument. Pulling down calls loadFeeds(false), which requests the
 * first page and replaces feeds. Pulling up calls loadFeeds(true), which sends lastIndex and
 * appends the returned page. FeedAdapter renders rows straight from the shared feeds field, so
 * every change to it is followed by notifyDataSetChanged. Tapping a row opens the detail screen
 * for a result, and an id reported back as deleted is dropped locally; each row's icon opens a
 * menu offering delete to the owner or report to anyone else.
 */
package com.melnetro.app.modelcard.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.LoginActivity;
import com.melnetro.app.modelcard.activity.PhotoDetailActivity;
import com.melnetro.app.modelcard.activity.ReportActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.request.PhotoDeleteRequest;
import com.melnetro.app.modelcard.request.UserFeedRequest;
import com.melnetro.app.modelcard.request.VideoDeleteRequest;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.UserModel;
import com.melnetro.app.modelcard.model.entity.FeedInfo;
import com.melnetro.app.modelcard.util.Logger;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.prettytime.PrettyTime;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.uicomp.dialog.MenuDialog;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshBase;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshListView;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 用户动态列表的Fragment
 */
public class ProfileFeedLisetFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Rebuilt on every showFeedActions call, so it only ever refers to the menu opened most
     * recently.
     */
    private MenuDialog actionDialog;
    private PrettyTime prettyTime;
    /**
     * Stays null until a response assigns it, and a refresh can set it back to null; the adapter
     * treats null as an empty list.
     */
    private List<FeedInfo> feeds;
    private FeedAdapter feedAdapter;
    private PullToRefreshListView refreshList;

    /**
     * Paging cursor sent with each load-more request; a refresh sends "0" for the first page. It
     * is replaced by the server's lastindex after a non-empty page, and by "0" after an empty refresh.
     */
    private String lastIndex = String.valueOf(0);
    /**
     * Sent to the server as a string with every request.
     */
    private int pageSize = 20;
    /**
     * Whose feed is requested. It is read from the arguments in onCreateView, so those arguments
     * must contain "uid".
     */
    private String uid;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        prettyTime = new PrettyTime();
        uid = getArguments().getString("uid");
        refreshList = (PullToRefreshListView) inflater.inflate(R.layout.refresh_listview, null);
        // BOTH turns on pull-down and pull-up, which arrive at onPullDownToRefresh and
        // onPullUpToRefresh.
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);
        refreshList.setOnRefreshListener(this);
        ListView listView = refreshList.getRefreshableView();
        feedAdapter = new FeedAdapter(getActivity());
        listView.setAdapter(feedAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(GlobalModel.PauseOnScrollListener());
        // Opens in the refreshing state. The first page is fetched through the refresh listener,
        // which requests lastIndex 0.
        refreshList.setRefreshing();
        return refreshList;
    }


    @Override
    public void onClick(View v) {
        // The tag is the row's FeedInfo, which getView sets on the report icon.
        final FeedInfo feedInfo = (FeedInfo) v.getTag();
        switch (v.getId()) {
            case R.id.iv_report:
                showFeedActions(feedInfo);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The holder is attached by FeedViewHolder.bind; a row without a holder tag is ignored.
        FeedViewHolder vh = (FeedViewHolder) view.getTag();
        if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
            if (vh != null) {
                // Started with detailRequestCode so onActivityResult can recognise the reply and
                // remove a deleted entry.
                startActivityForResult(PhotoDetailActivity.newIntentWithPhotoId(getActivity(), vh.feed.getId(), vh.feed.getFeedType()), detailRequestCode);

            }
        }
    }

    private void loadFeeds(final boolean isLoadMore) {
        // A refresh always asks from cursor "0"; only load-more sends the stored lastIndex.
        final UserFeedRequest request = new UserFeedRequest(uid, isLoadMore ? lastIndex : String.valueOf(0), String.valueOf(pageSize));
        new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                // The response can arrive after the fragment has left its activity, and in that
                // case it is dropped.
                if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
                    // Stops the refresh indicator before the status check, so it is cleared on
                    // failures too.
                    if (refreshList != null && refreshList.isRefreshing())
                        refreshList.onRefreshComplete();
                    if (response.status == 0) {
                        final UserFeedRequest.UserFeedResponse feedResponse = (UserFeedRequest.UserFeedResponse) response;
                        // An empty load-more page leaves feeds and lastIndex untouched, so the
                        // next pull-up sends the same cursor again.
                        if (isLoadMore) {
                            if (feedResponse.feeds != null && feedResponse.feeds.size() != 0) {
                                if (feeds == null) {
                                    feeds = feedResponse.feeds;
                                } else {
                                    feeds.addAll(feedResponse.feeds);
                                }
                                // The server's lastindex becomes the cursor for the next pull-up.
                                lastIndex = String.valueOf(feedResponse.lastindex);
                                feedAdapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(getActivity(), R.string.errcode_no_more_data, Toast.LENGTH_SHORT).show();
                            }
                        } else {

                            // Replaced even with null or an empty list. getCount then reports 0
                            // rows, and the adapter is notified in that branch as well.
                            feeds = feedResponse.feeds;

                            if (feeds != null && feeds.size() != 0) {

                                lastIndex = String.valueOf(feedResponse.lastindex);
                                feedAdapter.notifyDataSetChanged();
                            } else {
                                lastIndex = String.valueOf(0);
                                feedAdapter.notifyDataSetChanged();
                                Toast.makeText(getActivity(), R.string.errcode_no_data, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // On a non-zero status the server's message is shown, and the list and
                        // cursor stay as they were.
                        Toast.makeText(getActivity(), response.msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        MokaRestClient.execute(request);

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
            // Formats the current date and time in abbreviated form for the pull header's
            // last-updated text.
            String label = DateUtils.formatDateTime(getActivity(),
                    System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                            | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            //下拉刷新时请求的lastindex为０
            loadFeeds(false);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
            String label = DateUtils.formatDateTime(getActivity(),
                    System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                            | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            loadFeeds(true);
        }
    }

    /**
     * The menu depends on whether the feed belongs to the logged-in user: the owner gets delete,
     * anyone else gets report, and both get the cancel item.
     */
    private void showFeedActions(final FeedInfo feed) {
        MenuDialog.Builder builder = new MenuDialog.Builder(getActivity());
        builder.setLayoutRes(R.layout.dialog_phone_layout);
        actionDialog = builder.create();
        if (UserModel.isMyself(feed.getUid()))
            actionDialog.addItemByText(0, "删除", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The feed type picks the delete request: "6" goes through PhotoDeleteRequest
                    // and "11" through VideoDeleteRequest. For any other type, tapping delete does
                    // nothing.
                    if (feed.getFeedType().equals("6")) {

                        deleteFeedByUser(feed);
                    } else if (feed.getFeedType().equals("11")) {
                        deleteFeed(feed);

                    }

                }
            }, 0);
        if (!UserModel.isMyself(feed.getUid()))
            actionDialog.addItemByRes(0, R.string.report, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reporting requires a login; without one, the login screen opens instead.
                    if (MoKaApplication.getInstance().isLoggedIn()) {
                        int param = 11;
                        // The report parameter is 11 for types "11" and "6" and 2 for every other
                        // type. For example, type "6" sends 11 and type "3" sends 2.
                        boolean isVido = (!feed.getFeedType().equals("11") && !feed.getFeedType().equals("6"));
                        if (isVido) {
                            param = 2;
                        }
                        startActivity(ReportActivity.createIntent(getActivity(), param, feed.getId(), MoKaApplication.getInstance().getLoginUser().getNickname(), MoKaApplication.getInstance().getLoginUser().getUid()));
                    } else {
                        startActivity(LoginActivity.newIntent(getActivity()));
                    }
                }
            }, 0);
        actionDialog.addItem(R.string.dialog_cancel, null, 2);
        if (!actionDialog.isShowing())
            actionDialog.show();
    }

    /**
     * Reads the fragment's feeds field directly instead of holding its own copy, so it always
     * shows the latest assignment.
     */
    class FeedAdapter extends BaseAdapter {

        private final LayoutInflater inflater;
        String formattedTime = "";

        public FeedAdapter(Context context) {
            super();
            inflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            // A null feeds gives zero rows. This covers the time before the first response and a
            // refresh that returned no list.
            return feeds == null ? 0 : feeds.size();
        }

        @Override
        public Object getItem(int position) {
            return feeds.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FeedViewHolder vh = null;
            // New rows are inflated and bound. Recycled rows reuse their holder and clear the
            // previous bitmap, so the old picture is not shown while the new one loads.
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.listitem_trend, parent, false);
                vh = FeedViewHolder.bind(convertView);
            } else {
                vh = (FeedViewHolder) convertView.getTag();
                vh.photoView.setImageBitmap(null);
                vh.photoView.destroyDrawingCache();

            }
            // The holder keeps the feed now shown, which onItemClick and the report icon's tag
            // rely on.
            vh.feed = feeds.get(position);
            // The target width is 80% of the screen width minus 10. For example, a width of 1080
            // gives 864 - 10 = 854.
            int realw = (int) (MoKaApplication.screenWidth * 0.8) - 10;
            float realh = Integer.parseInt(feeds.get(position).getHeight());

            // Scales the feed's aspect ratio to realw. With width "1000", height "500" and realw
            // 854, this gives 854 / 1000 * 500 = 427. Width and height must be numeric strings for
            // parseInt.
            int scaleHeight = (int) (realw * 1.0f / Integer.parseInt(feeds.get(position).getWidth()) * realh);
            ViewGroup.LayoutParams params1 = vh.photoView.getLayoutParams();
            params1.width = realw;
            params1.height = scaleHeight;
            vh.photoView.setLayoutParams(params1);

            // Type "11" is shown as a video, with the icon and its cover image; every other type
            // is shown as a picture using its url. Both image URLs append "@", the target width
            // and a fixed suffix.
            if ("11".equals(feeds.get(position).getFeedType())) {
                vh.feedTypeView.setText("视频");
                vh.videoIcon.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(feeds.get(position).getCover_url() + "@" + realw + "w_1o", vh.photoView, GlobalModel.getInst().mDefaultLargeDisplayOptions);
            } else {
                vh.feedTypeView.setText("图片");
                vh.videoIcon.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(feeds.get(position).getUrl() + "@" + realw
                        + "w_1o", vh.photoView, GlobalModel.getInst().mDefaultLargeDisplayOptions);
            }
            // createline is in seconds, hence the multiplication by 1000. When it is empty, a
            // recycled row keeps its previous day and month text.
            if (!TextUtils.isEmpty(vh.feed.getCreateline())) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(Long.valueOf(vh.feed.getCreateline()) * 1000);
                // Pads the day to two digits: 5 becomes "05" and 12 stays "12".
                vh.dayView.setText(("" + calendar.get(Calendar.DATE)).length() > 1
                        ? "" + calendar.get(Calendar.DATE) : "0" + calendar.get(Calendar.DATE));
                // Calendar.MONTH counts from zero, hence the plus one; January is 0 and is shown
                // as "01".
                vh.monthView.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1).length() > 1
                        ? String.valueOf(calendar.get(Calendar.MONTH) + 1) : "0"
                        + String.valueOf(calendar.get(Calendar.MONTH) + 1));
                formattedTime = prettyTime.format(calendar);
                //如果语言是中文, 则前后不加空格
                if (prettyTime.getLocale().equals(Locale.CHINA) || prettyTime.getLocale().equals(Locale.TAIWAN) || prettyTime.getLocale().equals(Locale.CHINESE)) {
                    formattedTime = formattedTime.replace(" ", "");
                }
            }
            // The fragment itself handles the icon click, and onClick reads the FeedInfo tag set
            // on the next line.
            vh.reportView.setOnClickListener(ProfileFeedLisetFragment.this);
            vh.reportView.setTag(vh.feed);
            vh.likeView.setText(vh.feed.getLikecount());
            vh.commentView.setText(vh.feed.getCommentscount());
            return convertView;
        }
    }

    /**
     * Caches a row's child views so getView does not look them up on every call. The feed field
     * holds the entry bound last.
     */
    private static class FeedViewHolder {
        private FeedInfo feed;
        private TextView commentView;
        private TextView likeView;
        private ImageView photoView;
        private TextView monthView;
        private TextView dayView;
        private ImageView reportView;
        private ImageView videoIcon;
        private TextView feedTypeView;

        public static FeedViewHolder bind(View convertView) {
            FeedViewHolder vh = new FeedViewHolder();
            vh.photoView = (ImageView) convertView.findViewById(R.id.iv_photo);
            vh.likeView = (TextView) convertView.findViewById(R.id.tv_like);
            vh.commentView = (TextView) convertView.findViewById(R.id.tv_comment);
            vh.monthView = (TextView) convertView.findViewById(R.id.tv_month);
            vh.dayView = (TextView) convertView.findViewById(R.id.tv_day);
            vh.reportView = (ImageView) convertView.findViewById(R.id.iv_report);
            vh.videoIcon = (ImageView) convertView.findViewById(R.id.im_video_icon);
            vh.feedTypeView = (TextView) convertView.findViewById(R.id.tv_feed_type);
            // getView and onItemClick both read the holder back through this tag.
            convertView.setTag(vh);
            return vh;
        }
    }

    /**
     * Deletes a type "11" entry through VideoDeleteRequest. On success it removes the same object
     * from feeds and redraws; if the object is not found, it logs.
     */
    private void deleteFeed(final FeedInfo feedInfo) {


        VideoDeleteRequest request = new VideoDeleteRequest(feedInfo.getId());
        new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
                    if (response.status == 0) {

                        Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();

                        // List.remove(Object) matches with equals and returns false when the entry
                        // is no longer in the list, for example after a refresh has replaced the
                        // list.
                        if (feeds.remove(feedInfo)) {

                            feedAdapter.notifyDataSetChanged();
                        } else {
                            Logger.log("一处失败");
                        }
                    } else {
                        Toast.makeText(getActivity(), response.msg, Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        MokaRestClient.execute(request);

    }


    private void deleteFeedByUser(final FeedInfo feedInfo) {


        // Unlike the video delete, this request also sends the logged-in user's id.
        PhotoDeleteRequest request = new PhotoDeleteRequest(feedInfo.getId(), MoKaApplication.getInstance().getLoginUser().getId());
        new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
                    if (response.status == 0) {

                        Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();

                        if (feeds.remove(feedInfo)) {

                            feedAdapter.notifyDataSetChanged();
                        } else {
                            Logger.log("一处失败");
                        }
                    } else {
                        Toast.makeText(getActivity(), response.msg, Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        MokaRestClient.execute(request);

    }
    /**
     * Static, so the value is shared by all instances; only its match in onActivityResult matters.
     */
    private static int detailRequestCode = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only RESULT_OK replies to this request code that carry data.
        if (detailRequestCode == requestCode && resultCode == Activity.RESULT_OK
                && data != null) {
            // The extra key is read as "delteid", and the detail screen has to use the same
            // spelling.
            String id = data.getStringExtra("delteid");
            // Compares each entry's id with the returned one, removes matches, and then redraws
            // the list once.
            for (int i = 0; i < feeds.size(); i++) {
                if (feeds.get(i).getId().equals(id)) {
                    feeds.remove(i);
                }
            }
            feedAdapter.notifyDataSetChanged();
        }
    }
}
