/*
 * Lists CityChatEntity groups in a RecyclerView, each row showing an image loaded through
 * ImageLoader, a name, a member count and a row of tag labels built at bind time. setItems swaps
 * the whole list and redraws every row. Row clicks go through this adapter's onClick, which reads
 * the position stored as the root view's tag and passes it to the ItemClickListener.
 */
package com.melnetro.app.modelcard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.entity.CityChatEntity;
import com.melnetro.app.modelcard.util.CommonUtils;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;

import java.util.List;

public class CityChatAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private List<CityChatEntity> items;
    private Context context;
    private ItemClickListener listener;

    /**
     * Takes a raw List, so its elements are not type-checked here; the bind code treats each of
     * them as a CityChatEntity.
     */
    public CityChatAdapter(List items, Context context, ItemClickListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Replaces the list and calls notifyDataSetChanged, so every visible row is bound again; a
     * null list shows no rows, as getItemCount then returns 0.
     */
    public void setItems(List<CityChatEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_city_chat, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Holders are reused, so tags left from an earlier row must be removed before new ones are
        // added, or they would pile up.
        viewHolder.mTagsView.removeAllViews();
        viewHolder.mRootView.setOnClickListener(this);
        // The tag is the position at bind time; onClick unboxes it to report which row was tapped.
        viewHolder.mRootView.setTag(position);
        viewHolder.mTvTitle.setText(items.get(position).getName());
        // For a getNumber() of 12 the text becomes 共12人.
        viewHolder.mHeadCount.setText("共" + items.get(position).getNumber() + "人");
        ImageLoader.getInstance().displayImage(items.get(position).getPic(), viewHolder.mIvhead, GlobalModel.getInst().mDefaultRoundDisplayOptions);
        // One new TextView is built per tag on every bind; a null or empty tag list leaves the
        // container empty.
        if (items.get(position).getTags() != null && items.get(position).getTags().size() > 0) {
            for (int i = 0; i < items.get(position).getTags().size(); i++) {
                TextView tvTag = new TextView(context);
                tvTag.setText((CharSequence) items.get(position).getTags().get(i));
                tvTag.setBackgroundResource(R.drawable.bg_city_chat_tag);
                // Horizontal padding of 4 dp and vertical padding of 1 dp, converted to pixels
                // through CommonUtils.dpToPx.
                tvTag.setPadding(CommonUtils.dpToPx(context, 4), CommonUtils.dpToPx(context, 1), CommonUtils.dpToPx(context, 4), CommonUtils.dpToPx(context, 1));
                tvTag.setTextColor(context.getResources().getColor(R.color.btn_blue_normal));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // A 10 dp left margin spaces each tag from the view before it, including the first
                // tag from the container's edge.
                lp.setMargins(CommonUtils.dpToPx(context, 10), 0, 0, 0);
                tvTag.setLayoutParams(lp);
                viewHolder.mTagsView.addView(tvTag);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be built before data arrives.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onClick(View v) {
        // Only clicks on a view with id mRootView are handled; other ids fall through the switch
        // and are ignored.
        switch (v.getId()) {
            case R.id.mRootView:
                int position = (int) v.getTag();
                listener.onItemClick(position);
                break;
        }

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.mIvhead)
        ImageView mIvhead;
        @BindView(R.id.mTvTitle)
        TextView mTvTitle;
        @BindView(R.id.mHeadCount)
        TextView mHeadCount;
        @BindView(R.id.mRootView)
        LinearLayout mRootView;
        @BindView(R.id.mTagsView)
        LinearLayout mTagsView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
