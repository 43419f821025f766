/*
 * Shows hot feeds by extending AbstractFeedsFragment: it supplies that class's loadFeeds and turns
 * the banner on. While its view exists, it registers receivers for the like-change and
 * comment-change broadcasts and unregisters them in onDestroyView. loadFeeds fetches a page and
 * drops entries without a usable picture. It then replaces feeds on a refresh or appends on
 * load-more, moving pageOffset to the server's lastindex.
 */
package com.melnetro.app.modelcard.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.request.HotFeedsRequest;
import com.melnetro.app.modelcard.util.StringUtils;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;

/**
 * 展示热门feed的列表Fragment
 */
public class ProfileHotFeedsFragment extends AbstractFeedsFragment {
    /**
     * Sets an empty Bundle so getArguments returns a Bundle rather than null.
     */
    public static ProfileHotFeedsFragment newInstance() {
        ProfileHotFeedsFragment fragment = new ProfileHotFeedsFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The null check registers each receiver at most once per view. Because onDestroyView
        // resets the fields, the next view registers them again.
        if (likeChangeReceiver == null) {
            likeChangeReceiver = new LikeChangeReceiver();
            final IntentFilter filter = new IntentFilter();
            filter.addAction("com.melnetro.app.modelcard.MOKA_PHOTO_INFO_LIKE_CHANGE");
            getActivity().registerReceiver(likeChangeReceiver, filter);
        }
        if (commentChangeReceiver == null) {
            commentChangeReceiver = new CommentChangeReceiver();
            final IntentFilter filter = new IntentFilter();
            filter.addAction("com.melnetro.app.modelcard.MOKA_PHOTO_INFO_COMMENTS_CHANGE");
            getActivity().registerReceiver(commentChangeReceiver, filter);
        }
        // Set before delegating to the superclass's onCreateView.
        showBanner = true;

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Unregisters before calling super and resets the fields, so a later onCreateView
        // registers fresh receivers.
        if (likeChangeReceiver != null) getActivity().unregisterReceiver(likeChangeReceiver);
        likeChangeReceiver = null;
        if (commentChangeReceiver != null) getActivity().unregisterReceiver(commentChangeReceiver);
        commentChangeReceiver = null;
        super.onDestroyView();
    }

    private LikeChangeReceiver likeChangeReceiver;
    private CommentChangeReceiver commentChangeReceiver;

    @Override
    public void loadFeeds(final boolean isLoadMore) {
        // A refresh always asks from offset "0"; load-more sends the stored pageOffset.
        final HotFeedsRequest request = new HotFeedsRequest(isLoadMore ? pageOffset : String.valueOf(0), String.valueOf(pageSize));
        new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
                    // The refresh indicator is stopped before the status check, so it also clears
                    // on failures.
                    if (feedsList != null && feedsList.isRefreshing())
                        feedsList.onRefreshComplete();
                    if (response.status == 0) {
                        final HotFeedsRequest.HotFeedsResponse feedResponse = (HotFeedsRequest.HotFeedsResponse) response;

                        // Entries of type "15" are kept as they are. Any other entry is removed
                        // when its FeedInfo id is null or its url is empty. The i-- after a
                        // removal re-checks the same index: removing index 0 from [a, b, c] shifts
                        // b into index 0, and the loop comes back to index 0 to check b.
                        for (int i = 0; i < feedResponse.feeds.size(); i++) {
                            if (!feedResponse.feeds.get(i).getType().equals("15")) {
                                if (feedResponse.feeds.get(i).getFeedInfo().getId() == null || !StringUtils.isNonEmpty(feedResponse.feeds.get(i).getFeedInfo().getUrl())) {
                                    // 去掉没有有效图片的feed
                                    feedResponse.feeds.remove(i);
                                    i--;

                                }

                            }
                        }
                        // Filtering runs first, so a page whose entries were all dropped counts as
                        // empty. Load-more then shows the no-more-data message and leaves
                        // pageOffset unchanged.
                        if (isLoadMore) {
                            if (feedResponse.feeds != null && feedResponse.feeds.size() != 0) {
                                if (feeds == null) {
                                    feeds = feedResponse.feeds;
                                } else {
                                    feeds.addAll(feedResponse.feeds);
                                }
                                pageOffset = String.valueOf(feedResponse.lastindex);
                                feedsAdapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(getActivity(), R.string.errcode_no_more_data, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A refresh replaces the list even when the page is empty, and in that
                            // case the offset is reset to "0".
                            feeds = feedResponse.feeds;
                            if (feeds != null && feeds.size() != 0) {
                                pageOffset = String.valueOf(feedResponse.lastindex);
                                feedsAdapter.notifyDataSetChanged();
                            } else {
                                pageOffset = String.valueOf(0);
                                feedsAdapter.notifyDataSetChanged();
                                Toast.makeText(getActivity(), R.string.errcode_no_data, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // On a non-zero status the server's message is shown, and feeds and
                        // pageOffset keep their values.
                        Toast.makeText(getActivity(), response.msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        MokaRestClient.execute(request);
    }
}
