/*
 * Shows the hosting LiveBaseActivity's messages list directly in a RecyclerView, one row per
 * message with its avatar, nickname and reward count. The adapter holds that same list, so callers
 * change the list and then call refresh to redraw. A row tap passes the message's uid to the
 * adapter's UserClickListener, which is built from the UserSelectListener when the view is
 * created.
 */
package com.melnetro.app.modelcard.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.LiveBaseActivity;
import com.melnetro.app.modelcard.model.entity.LiveMessage;

import java.util.List;

/**
 * The anchor's reward panel: the rewards received in this live, newest first (the activity's
 * messages); tapping one hands its sender to the UserSelectListener.
 */
public class LiveRewardReceiveFragment extends BaseFragment {
    /**
     * Read once, in onCreateView, where its value goes to RewardReceiveListener.create. Assigning
     * it after that does not change the adapter's listener.
     */
    private UserSelectListener userSelectListener;
    private RewardMessageAdapter adapter;

    public void setUserSelectListener(UserSelectListener userSelectListener) {
        this.userSelectListener = userSelectListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.only_a_recycleview, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter keeps the activity's list itself rather than a copy, so messages added to it
        // show up on the next refresh.
        adapter = new RewardMessageAdapter(((LiveBaseActivity<?>) getActivity()).messages);
        adapter.userClickListener = RewardReceiveListener.create(userSelectListener);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    /**
     * Before onCreateView there is no adapter yet, and this does nothing.
     */
    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public interface UserSelectListener {
        void onUserSelected(String userId);
    }

    public static class RewardMessageAdapter extends RecyclerView.Adapter<RewardMessageAdapter.Holder> {
        private final List<LiveMessage> messages;
        UserClickListener userClickListener;

        RewardMessageAdapter(List<LiveMessage> messages) {
            this.messages = messages;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_user, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            LiveMessage message = messages.get(position);
            // The avatar is loaded from the message's head_pic address by the shared image loader,
            // which may finish after the row is shown.
            ImageLoader.getInstance().displayImage(message.getHead_pic(), holder.head);
            holder.name.setText(message.getNickName());
            // The coin text puts the reward count between two fixed phrases.
            holder.coins.setText("\u9001\u4e86" + message.getRewardCount() + "\u91d1\u5e01");
            // The listener is bound again on every bind, so a recycled row reports the uid of the
            // message it now shows.
            holder.itemView.setOnClickListener(v -> userClickListener.onUserClicked(message.getUid()));
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            final ImageView head;
            final TextView name;
            final TextView coins;

            Holder(View itemView) {
                super(itemView);
                head = (ImageView) itemView.findViewById(R.id.iv_head_photo);
                name = (TextView) itemView.findViewById(R.id.tv_nickname);
                coins = (TextView) itemView.findViewById(R.id.tv_moka_num);
            }
        }

        public interface UserClickListener {
            void onUserClicked(String userId);
        }
    }
}
