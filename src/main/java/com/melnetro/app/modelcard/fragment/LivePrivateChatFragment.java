/*
 * Lists private chat conversations inside a live screen, one row per user, taken from the host
 * LiveBaseActivity's messagesByUser map. On view creation and on each new-message notice,
 * refreshConversations flattens the map into two parallel lists holding each conversation's latest
 * message and its user id. The adapter shares those lists by reference. For messages whose
 * direction is "2", the adapter derives the other user's id from the target room id and fills name
 * and avatar from a per-adapter cache or an asynchronous user-info request; other messages carry
 * their own nickname and avatar.
 */
package com.melnetro.app.modelcard.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.LiveBaseActivity;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.entity.LiveMessage;
import com.melnetro.app.modelcard.model.entity.SimplleUserInfo;
import com.melnetro.app.modelcard.model.util.TimeFormatUtil;
import com.melnetro.app.modelcard.subscription.RequestFactory;
import com.melnetro.app.modelcard.subscription.ResponseCallback;
import com.melnetro.app.modelcard.request.UserApi;
import com.melnetro.app.modelcard.util.Logger;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LivePrivateChatFragment extends BaseFragment implements LiveBaseActivity.ChatListener {

    private View rootView;
    private ListView listView;
    private Adapter adapter;
    /**
     * User id to that user's messages; refreshConversations reads the last element of each list,
     * so every list must be non-empty.
     */
    protected Map<String, List<LiveMessage>> messagesByUser;
    /**
     * messages and userIds are parallel, with index i holding the latest message and the user id
     * of one conversation; the adapter holds these same list objects, so they are cleared and
     * refilled, never replaced.
     */
    private List<LiveMessage> messages = new ArrayList<LiveMessage>();
    private List<String> userIds = new ArrayList<String>();
    /**
     * Passed to the list only when the view is first inflated, so it must be set before the first
     * onCreateView.
     */
    private AdapterView.OnItemClickListener itemClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_live_private_chat_list, null);
            initListView();
            ((LiveBaseActivity)getActivity()).getChatListeners().add(this);
        }
        // Re-reads the host's map on every view creation so a re-attached view shows current
        // conversations.
        messagesByUser = ((LiveBaseActivity)getActivity()).messagesByUser;
        refreshConversations();
        return rootView;
    }

    private void initListView() {
        listView = (ListView) rootView.findViewById(R.id.chat_list);
        listView.setOnItemClickListener(itemClickListener);
        adapter = new Adapter(getActivity(), messages, userIds);
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void refreshConversations() {
        messages.clear();
        userIds.clear();
        // one row per conversation, showing its latest message
        for (Map.Entry<String, List<LiveMessage>> entry : messagesByUser.entrySet()) {
            messages.add(entry.getValue().get(entry.getValue().size() - 1));
            userIds.add(entry.getKey());
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNewMessage(String userName) {
        Logger.info("列表 有新的消息");
        messagesByUser = ((LiveBaseActivity)getActivity()).messagesByUser;
        refreshConversations();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Redraws the rows when the fragment is shown again after being hidden.
        if (!hidden) {
            adapter.notifyDataSetChanged();
        }
    }

    static class Adapter extends BaseAdapter {

        private List<LiveMessage> messages;
        private List<String> userIds;
        private Context context;
        /**
         * Nickname and avatar by user id, filled by successful requests and kept for the adapter's
         * lifetime.
         */
        private Map<String, SimplleUserInfo> userInfoCache = new HashMap<String, SimplleUserInfo>();

        public Adapter(Context context, List<LiveMessage> messages, List<String> userIds) {
            this.context = context;
            this.messages = messages;
            this.userIds = userIds;
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the conversation's user id, so a click listener can get it through the
            // parent's getItemAtPosition.
            return userIds.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_live_chat_list, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvTime.setText("");
            holder.tvContent.setText(messages.get(position).getContent());
            // A ten-character timestamp uses the one-argument formatter; any other length uses the
            // overload with true.
            if (messages.get(position).getTimestamp().length() == 10) {
                holder.tvTime.setText(TimeFormatUtil.getDurtionTime(messages.get(
                        position).getTimestamp()));
            } else {
                holder.tvTime.setText(TimeFormatUtil.getDurtionTime(messages.get(position).getTimestamp(), true));
            }
            if (messages.get(position).getDiection().equals("2")) {
                // the other user's id is the third part of the target room id
                final String uid = messages.get(position).getToRoomId().split("_")[2];
                // For a room id such as "a_b_42" the uid is "42", and fewer than three parts would
                // throw; boundUid records which user the row now shows, for the async callback
                // below.
                holder.boundUid = uid;
                // A cached user fills the row immediately with no request.
                if (userInfoCache.containsKey(uid)) {
                    ImageLoader.getInstance().displayImage(userInfoCache.get(uid).getHead_pic(),
                            holder.ivHeadView, GlobalModel.getInst().mDefaultCircleDisplayOptions);
                    holder.tvNickName.setText(userInfoCache.get(uid).getNickname());
                    // In every branch the shown nickname is also stored on the row view under the
                    // uid_name key.
                    convertView.setTag(R.id.uid_name, userInfoCache.get(uid).getNickname());
                } else {
                    final ViewHolder holderRef = holder;
                    final View viewRef = convertView;
                    // The request runs on the IO scheduler and its callback on the main thread,
                    // where the views may be touched.
                    RequestFactory.create(UserApi.class).getSimpleUserInfo(uid).subscribeOn(rx.schedulers.Schedulers.io())
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ResponseCallback<SimplleUserInfo>() {
                        @Override
                        public void onSuccess(SimplleUserInfo simplleUserInfo) {
                            // The result is cached even if the row has moved on, so later binds of
                            // this user skip the request.
                            userInfoCache.put(uid, simplleUserInfo);
                            // A recycled row now bound to another user, or to a message with
                            // another direction (boundUid null), keeps its content and ignores the
                            // late result.
                            if (!uid.equals(holderRef.boundUid)) {
                                return;
                            }
                            ImageLoader.getInstance().displayImage(simplleUserInfo.getHead_pic(), holderRef.ivHeadView, GlobalModel.getInst().mDefaultCircleDisplayOptions);
                            holderRef.tvNickName.setText(simplleUserInfo.getNickname());
                            viewRef.setTag(R.id.uid_name, simplleUserInfo.getNickname());
                        }
                    });
                }
            } else {
                // Clearing boundUid makes any pending request for the row's previous user discard
                // its result.
                holder.boundUid = null;
                convertView.setTag(R.id.uid_name, messages.get(position).getNickName());
                holder.tvNickName.setText(messages.get(position).getNickName());
                ImageLoader.getInstance().displayImage(messages.get(position).getHead_pic(), holder.ivHeadView, GlobalModel.getInst().mDefaultCircleDisplayOptions);
            }
            return convertView;
        }

        static class ViewHolder {
            @BindView(R.id.iv_head_view)
            ImageView ivHeadView;
            @BindView(R.id.tv_nick_name)
            TextView tvNickName;
            @BindView(R.id.tv_content)
            TextView tvContent;
            @BindView(R.id.tv_time)
            TextView tvTime;
            String boundUid;

            /**
             * ButterKnife fills the annotated fields from the row view.
             */
            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }

        }
    }
}
