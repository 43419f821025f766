/*
 * Shows a pull-to-refresh list of a user's rewards, fetched with WalletRewardsRequest for the user
 * id in the uid argument. Pulling down reloads from index 0 and replaces the list; pulling up asks
 * for the page after lastIndex and appends it. Both go through loadRewards, whose callback updates
 * rewards and lastIndex and then notifies RewardAdapter. The adapter reads the shared rewards
 * field directly, and each row keeps a RewardHolder as its view tag so a tap can open the photo
 * detail of the reward it shows.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.PhotoDetailActivity;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.entity.Rewards;
import com.melnetro.app.modelcard.model.util.TimeFormatUtil;
import com.melnetro.app.modelcard.request.WalletRewardsRequest;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshBase;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshListView;

import java.util.List;

public class UserRewardListFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Shared between the response callback, which replaces or extends it, and RewardAdapter, which
     * reads it; it stays null until the first successful load.
     */
    private List<Rewards> rewards;
    private PullToRefreshListView listView;
    private RewardAdapter adapter;
    private String userId;
    private TimeFormatUtil timeFormatter;
    /**
     * Paging cursor sent with appending loads. It holds the server's lastindex from the last
     * non-empty page and goes back to 0 when a reload returns nothing.
     */
    private String lastIndex = String.valueOf(0);
    private int pageSize = 20;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        timeFormatter = new TimeFormatUtil(getActivity());

        // The fragment needs a uid string in its arguments; it is passed unchanged to every
        // request.
        userId = getArguments().getString("uid");
        listView = (PullToRefreshListView) inflater.inflate(R.layout.refresh_listview, null);
        // BOTH turns on pull-down reload and pull-up load-more, which arrive at the two
        // OnRefreshListener2 callbacks below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);

        ListView actualListView = listView.getRefreshableView();
        adapter = new RewardAdapter(getActivity());
        actualListView.setAdapter(adapter);
        actualListView.setOnItemClickListener(this);
        actualListView.setOnScrollListener(GlobalModel.PauseOnScrollListener());

        // No other call here starts a load, so the first page depends on this refreshing state
        // reaching the refresh callbacks.
        listView.setRefreshing();
        return listView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The reward is read from the row's tag, not looked up by position, so the result does not
        // depend on any offset in the reported position. A view without a RewardHolder tag is
        // ignored.
        RewardHolder holder = (RewardHolder) view.getTag();
        if (getActivity() == null || getActivity().isFinishing()
                || !isAdded() || holder == null) {
            return;
        }
        startActivity(PhotoDetailActivity.newIntentWithPhotoId(getActivity(), holder.reward.getObject_id(), holder.reward.getObject_type()));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
            return;
        }
        // Both pulls stamp the loading layout with the current date and time, abbreviated, as its
        // last-updated label before loading.
        String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // The reload starts at the first page and replaces the list once it succeeds.
        loadRewards(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
            return;
        }
        String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Appends the page that follows lastIndex.
        loadRewards(true);
    }

    /**
     * Requests pageSize rewards after lastIndex, or from the first page without append. With append the page is added to the list;
     * otherwise it replaces the list, even when the result is empty.
     */
    private void loadRewards(final boolean append) {
        WalletRewardsRequest request = new WalletRewardsRequest(userId, append ? lastIndex : String.valueOf(0), String.valueOf(pageSize));
        new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {

            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                // Responses that arrive after the fragment has left its activity are dropped
                // before they touch views or show toasts.
                if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
                    return;
                }
                // The refresh indicator is ended on success and failure alike, so a failed request
                // does not leave the list spinning.
                if (listView != null && listView.isRefreshing()) {
                    listView.onRefreshComplete();
                }
                if (response.status == 0) {
                    WalletRewardsRequest.RewardsListResponse contributionResponse = (WalletRewardsRequest.RewardsListResponse) response;
                    if (append) {
                        if (contributionResponse.rewards != null && contributionResponse.rewards.size() != 0) {
                            if (rewards == null) {
                                rewards = contributionResponse.rewards;
                            } else {
                                rewards.addAll(contributionResponse.rewards);
                            }
                            // lastIndex moves only on a non-empty page. After an empty one, the
                            // cursor stays put and the next pull-up asks for the same position
                            // again.
                            lastIndex = String.valueOf(contributionResponse.lastindex);
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getActivity(), R.string.errcode_no_more_data, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        rewards = contributionResponse.rewards;
                        if (rewards == null || rewards.size() == 0) {
                            // An empty reload resets the cursor to 0, so a later pull-up starts
                            // from the beginning.
                            lastIndex = String.valueOf(0);
                            Toast.makeText(getActivity(), R.string.errcode_no_data, Toast.LENGTH_SHORT).show();
                            adapter.notifyDataSetChanged();
                        } else {
                            lastIndex = String.valueOf(contributionResponse.lastindex);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // On failure the server message is shown, and the list, the cursor and the
                    // adapter stay as they were.
                    Toast.makeText(getActivity(), response.msg, Toast.LENGTH_SHORT).show();
                }
            }

        });
        MokaRestClient.execute(request);
    }


    /**
     * An inner class so it can read the fragment's rewards and timeFormatter directly; it must be
     * notified whenever the callback changes rewards.
     */
    class RewardAdapter extends BaseAdapter {

        private final LayoutInflater inflater;

        public RewardAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so before the first load the list asks for no positions
            // from getItem or getView.
            return rewards == null ? 0 : rewards.size();
        }

        @Override
        public Object getItem(int position) {
            return rewards.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RewardHolder holder;
            // A fresh row inflates the comment item layout and attaches a new RewardHolder as its
            // tag. A recycled row reuses its tag and clears both images first, so the previous
            // reward's pictures do not show while the new ones load.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listitem_comment, parent, false);
                holder = RewardHolder.from(convertView);
            } else {
                holder = (RewardHolder) convertView.getTag();
                holder.avatarView.setImageBitmap(null);
                holder.avatarView.destroyDrawingCache();
                holder.objectImageView.setImageBitmap(null);
                holder.objectImageView.destroyDrawingCache();
            }

            // The holder records which reward the row now shows, and onItemClick reads it back on
            // a tap.
            holder.reward = rewards.get(position);

            ImageLoader.getInstance().displayImage(holder.reward.getHead_pic(), holder.avatarView, GlobalModel.getInst().mDefaultRoundDisplayOptions);
            ImageLoader.getInstance().displayImage(holder.reward.getObject_url(), holder.objectImageView, GlobalModel.getInst().mDefaultRoundDisplayOptions);
            holder.nameText.setText(holder.reward.getNickname());
            holder.commentText.setText(holder.reward.getDescription());

            // An empty create time blanks the field, so a recycled row does not keep its previous
            // reward's time.
            if (!TextUtils.isEmpty(holder.reward.getCreate_time())) {
                holder.timeText.setText(timeFormatter.getDateYYMMDDHHMMSS(holder.reward.getCreate_time()));
            } else {
                holder.timeText.setText("");
            }

            return convertView;
        }
    }

    /**
     * Caches a row's views and the reward bound to it, and lives as the row view's tag.
     */
    private static class RewardHolder {

        private ImageView avatarView;
        private ImageView objectImageView;
        private TextView nameText;
        private TextView commentText;
        private TextView timeText;
        private Rewards reward;

        /**
         * Looks up the row's views once and stores the holder as the view's tag, which both
         * getView and onItemClick depend on.
         */
        public static RewardHolder from(View convertView) {
            RewardHolder holder = new RewardHolder();
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_photo);
            holder.objectImageView = (ImageView) convertView.findViewById(R.id.iv_comment_photo);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.commentText = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
            return holder;
        }
    }
}
