/*
 * Shows live-room users in a RecyclerView, each with an avatar, a nickname and a number, and
 * forwards taps to a listener. Each bound row stores its UsersBean in the root view's tag and
 * sends clicks to the adapter's own onClick. onClick reads that tag back and passes the bean to
 * the LiveUserClickListener if one is set.
 */
package com.melnetro.app.modelcard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.entity.LiveUserListEntity;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;

import java.util.List;

public class LiveUserListAdapter extends RecyclerView.Adapter<LiveUserListAdapter.ViewHolder> implements View.OnClickListener {

    private Context context;
    private List<LiveUserListEntity.UsersBean> users;
    private LiveUserClickListener clickListener;

    public interface LiveUserClickListener {
        void onUserClick(LiveUserListEntity.UsersBean userBean);
    }

    /**
     * Swaps the list reference without notifying observers, so displayed rows change only after a
     * notify call or a rebind.
     */
    public void setUsers(List<LiveUserListEntity.UsersBean> users) {
        this.users = users;
    }

    public void setOnUserClickListener(LiveUserClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public LiveUserListAdapter(Context context, List<LiveUserListEntity.UsersBean> users) {
        this.users = users;
        this.context = context;
    }

    @Override
    public LiveUserListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_live_user, null));
    }

    @Override
    public void onBindViewHolder(LiveUserListAdapter.ViewHolder holder, final int position) {
        holder.tvNickname.setText(users.get(position).getNickname());
        // getNum's value goes straight to setText, and setText has both CharSequence and int
        // resource-id overloads, so getNum's return type decides which one runs.
        holder.tvMokaNum.setText(users.get(position).getNum());
        // The avatar loads with the shared circle display options held by GlobalModel.
        ImageLoader.getInstance().displayImage(users.get(position).getHead_pic(), holder.ivHeadPhoto, GlobalModel.getInst().mDefaultCircleDisplayOptions);
        // The tag carries the bean itself rather than a position, so onClick needs no list lookup.
        holder.view.setTag(users.get(position));
        holder.view.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return users == null ? 0 : users.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_head_photo)
        ImageView ivHeadPhoto;
        @BindView(R.id.tv_nickname)
        TextView tvNickname;
        @BindView(R.id.tv_moka_num)
        TextView tvMokaNum;
        @BindView(R.id.root_view)
        View view;

        public ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void onClick(View view) {
        // With no listener set, taps are ignored.
        if(clickListener != null)
            clickListener.onUserClick((LiveUserListEntity.UsersBean) view.getTag());
    }
}
