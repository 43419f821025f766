/*
 * Shows one private conversation in a live screen: the messages stored for the current userId in
 * the host LiveBaseActivity's messagesByUser map. updateMessages sets the user and the list, and
 * once the view exists it pushes the list to the adapter and scrolls to the end. onNewMessage does
 * the same, but only for the open user's name. The send button hands the typed text and userId to
 * the SendListener and clears the input, and the back button either hides the play screen's
 * private chat panel or returns to the chat list.
 */
package com.melnetro.app.modelcard.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.LiveBaseActivity;
import com.melnetro.app.modelcard.activity.LivePlayActivity;
import com.melnetro.app.modelcard.adapter.LivePrivateChatMessageAdapter;
import com.melnetro.app.modelcard.model.entity.LiveMessage;

import java.util.ArrayList;
import java.util.List;

public class LivePrivateChatMessageFragment extends BaseFragment implements LiveBaseActivity.ChatListener {
    private View rootView;

    @BindView(R.id.list_message)
    ListView mListView;

    @BindView(R.id.tv_title)
    TextView mTitleView;

    @BindView(R.id.ed_contexr)
    public EditText mEdContent;

    private String chatTitle;

    /**
     * Set by updateMessages; onNewMessage compares against it, so it must be set before any
     * message notice reaches this fragment.
     */
    private String userId;

    private List<LiveMessage> messages = new ArrayList<LiveMessage>();
    private LivePrivateChatMessageAdapter adapter;

    private SendListener sendListener;

    public void setChatTitle(String chatTitle) {
        this.chatTitle = chatTitle;
    }

    public void setSendListener(SendListener sendListener) {
        this.sendListener = sendListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_live_private_chat_message, null);
            ButterKnife.bind(this, rootView);
            setupAdapter();
            ((LiveBaseActivity)getActivity()).getChatListeners().add(this);
        }
        // Reads the open user's list from the host's map on every view creation; a user with no
        // entry yields null.
        messages = ((LiveBaseActivity<?>)getActivity()).messagesByUser.get(userId);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateTitle();
    }

    private void setupAdapter() {
        // The adapter receives the list held when the view is first created; later lists reach it
        // only through setMessages.
        adapter = new LivePrivateChatMessageAdapter(getActivity(), messages);
        mListView.setAdapter(adapter);
    }

    @OnClick({R.id.iv_back, R.id.tv_private_send})
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            // The play screen closes its panel; any other live screen switches back to the
            // conversation list.
            if (getActivity() instanceof LivePlayActivity) {
                ((LivePlayActivity) getActivity()).hidePrivateChatPanel();
            } else {
                ((LiveBaseActivity)getActivity()).showChatList();
            }
        } else if (view.getId() == R.id.tv_private_send) {
            if (sendListener != null)
                sendListener.onSend(mEdContent.getText().toString(), userId);
            // The input is cleared even when no send listener is set.
            mEdContent.setText("");
        }
    }

    public void updateMessages(List<LiveMessage> messages, String userId) {
        this.userId = userId;
        this.messages = messages;
        // Before the view exists only the fields change, and the adapter built later takes the
        // stored list.
        if (adapter != null) {
            adapter.setMessages(this.messages);
            mListView.smoothScrollToPosition(mListView.getCount() - 1);
        }
    }

    @Override
    public void onNewMessage(String userName) {
        if (userId.equals(userName)) {
            messages = ((LiveBaseActivity<?>)getActivity()).messagesByUser.get(userName);

            adapter.setMessages(messages);
            mListView.smoothScrollToPosition(mListView.getCount() - 1);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateTitle();
        }
    }

    private void updateTitle() {
        // Refreshed on resume and whenever the fragment is shown again, since chatTitle can change
        // while the view is kept.
        mTitleView.setText("与" + chatTitle + "的悄悄话");
    }

    public interface SendListener {
        void onSend(String content, String userId);
    }
}
