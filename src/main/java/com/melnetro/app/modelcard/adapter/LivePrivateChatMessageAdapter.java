/*
 * Feeds a ListView-style widget with private chat messages, one row per LiveMessage. Each row
 * layout holds two text views, and getView shows only one of them, chosen by the message's
 * direction value, and puts the content into it. Rows reuse recycled views through a ViewHolder
 * kept in the view's tag.
 */
package com.melnetro.app.modelcard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.model.entity.LiveMessage;

import java.util.List;

public class LivePrivateChatMessageAdapter extends BaseAdapter {

    private Context context;
    private List<LiveMessage> messages;

    public LivePrivateChatMessageAdapter(Context context, List<LiveMessage> messages) {
        this.context = context;
        this.messages = messages;
    }

    public void setMessages(List<LiveMessage> messages) {
        this.messages = messages;
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed through getItem; getView reads the list directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row view is inflated only when there is none to reuse, and the holder is stored as
        // its tag so later reuse skips the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_priate_message, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LiveMessage message = messages.get(position);
        // Direction "2" puts the content in the sent view and hides the received one, and any
        // other value does the reverse. Both visibilities are set every time because a recycled
        // row may still show the other bubble.
        if (message.getDiection().equals("2")) {
            holder.tvMySend.setText(messages.get(position).getContent());
            holder.tvMySend.setVisibility(View.VISIBLE);
            holder.tvReceive.setVisibility(View.GONE);
        } else {
            holder.tvReceive.setText(messages.get(position).getContent());
            holder.tvMySend.setVisibility(View.GONE);
            holder.tvReceive.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_receive)
        TextView tvReceive;
        @BindView(R.id.tv_my_send)
        TextView tvMySend;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
