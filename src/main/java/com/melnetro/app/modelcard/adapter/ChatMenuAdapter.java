/*
 * Shows a list of ChatItemEntity menu entries, each as an icon and a name taken from resource ids,
 * in a RecyclerView built on BaseRecyclerAdapter. Each bound row's root view gets this adapter as
 * its click listener and its position as its tag, and a click reads that tag back and reports the
 * position to the ItemClickListener.
 */
package com.melnetro.app.modelcard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.model.entity.ChatItemEntity;

import java.util.List;

public class ChatMenuAdapter extends BaseRecyclerAdapter implements View.OnClickListener {

    private ItemClickListener listener;

    /**
     * Assigns the context and items fields declared outside this class; the list is kept by
     * reference, so later changes to it show up after the next bind.
     */
    public ChatMenuAdapter(Context context, List<ChatItemEntity> items, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_chat_menu;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,int position) {
        ViewHolder viewHolder = (ViewHolder)holder;
        viewHolder.chatMenuIcon.setImageResource(((ChatItemEntity)items.get(position)).getIcon());
        viewHolder.chatMenuName.setText(((ChatItemEntity)items.get(position)).getNameRes());
        viewHolder.mRootView.setOnClickListener(this);
        // The tag is the position at bind time, so onClick reports the row index the holder was
        // last bound to.
        viewHolder.mRootView.setTag(position);
    }

    @Override
    public void onClick(View v) {
        // With a null listener clicks do nothing; otherwise the Integer tag set in
        // onBindViewHolder is unboxed into the position.
        if (listener != null) {
            int position = (int)v.getTag();
            listener.onItemClick(position);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.chat_menu_icon)
        ImageView chatMenuIcon;
        @BindView(R.id.chat_menu_name)
        TextView chatMenuName;
        @BindView(R.id.mRootView)
        LinearLayout mRootView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the bound position of the clicked row, not an item, so the caller looks the entry
     * up in its own list.
     */
    public interface ItemClickListener {

        void onItemClick(int position);
    }
}
