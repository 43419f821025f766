/*
 * Shows a RecyclerView list of chat users, each with an avatar, a name and an action label, and
 * reports taps on the label to a listener by row position. The constructor's TYPE value picks the
 * label every row shows, and tapping an avatar opens that user's profile page. Rows come from the
 * users list, which setUsers replaces and refreshes. A label click goes through the adapter's own
 * onClick, which reads the position stored in the view's tag.
 */
package com.melnetro.app.modelcard.adapter;

import android.annotation.SuppressLint;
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
import com.melnetro.app.modelcard.activity.ProfileIndexActivity;
import com.melnetro.app.modelcard.model.entity.CityChatUserEntity;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;

import java.util.List;

public class CityChatBlackLimitAdapter
        extends RecyclerView.Adapter<CityChatBlackLimitAdapter.ViewHolder> implements View.OnClickListener {


    private Context context;
    private List<CityChatUserEntity> users;
    private CityChatBlackLimitListener clickListener;
    private String actionText;

    public void setUsers(List<CityChatUserEntity> users) {
        this.users = users;

        notifyDataSetChanged();
    }

    /**
     * TYPE 2 selects the first label and every other value selects the second; the choice is fixed
     * for the adapter's lifetime.
     */
    public CityChatBlackLimitAdapter(List<CityChatUserEntity> users, Context context, CityChatBlackLimitListener clickListener, int TYPE) {
        this.users = users;
        this.context = context;
        this.clickListener = clickListener;
        if (TYPE == 2) {
            actionText = "解除";
        } else {
            actionText = "解禁";
        }
    }



    @Override
    public CityChatBlackLimitAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_city_chat_black, parent, false));
    }

    @Override
    public void onBindViewHolder(CityChatBlackLimitAdapter.ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        ImageLoader.getInstance().displayImage(users.get(position).getPic(), holder.mIvHead);

        // The lambda keeps the position value this row was bound with.
        holder.mIvHead.setOnClickListener(view -> openProfile(position, view));
        holder.mTvName.setText(users.get(position).getName());

        // The position stored as the tag is what onClick hands to the listener, so one shared
        // click handler serves every row.
        holder.mTvRelieve.setTag(position);
        holder.mTvRelieve.setOnClickListener(this);
        holder.mTvRelieve.setText(actionText);

    }

    void openProfile(int position, View view) {
        context.startActivity(ProfileIndexActivity.getIntentWithUid(context, users.get(position).getUserid()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before any data arrives.
        return users == null ? 0 : users.size();
    }

    @Override
    public void onClick(View v) {
        // Only clicks on the action label are handled; the tag is unboxed from the Integer stored
        // during binding.
        if (v.getId() == R.id.mTvRelieve) {
            clickListener.onItemAction((Integer) v.getTag());
        }
    }

    /**
     * Holds the row's views, which ButterKnife.bind fills from the inflated item layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.mIvHead)
        ImageView mIvHead;
        @BindView(R.id.mTvName)
        TextView mTvName;
        @BindView(R.id.mTvRelieve)
        TextView mTvRelieve;
        @BindView(R.id.mRootView)
        LinearLayout mRootView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the adapter position of the row whose action label was tapped.
     */
    public interface CityChatBlackLimitListener {
        void onItemAction(int position);
    }
}
