/*
 * Lists a user's photo sets in a ListView-style widget, mixing real AlbumDetail entries with two
 * placeholder objects owned by the adapter. A shoot entry is placed first, and when the owner has
 * no sets a create entry follows it. getCount inserts these placeholders into the albums list
 * itself, and getView tells them apart from real sets by object identity. Depending on isOwner,
 * rows offer set creation, or a shoot request and a buy action for others. Set and buy taps go to
 * the item listener by position, while the other taps start activities directly.
 */
package com.melnetro.app.modelcard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.NewSetPublishActivity;
import com.melnetro.app.modelcard.activity.ShootActivity;
import com.melnetro.app.modelcard.subscription.RequestFactory;
import com.melnetro.app.modelcard.subscription.ResponseCallback;
import com.melnetro.app.modelcard.subscription.SchedulerTransformer;
import com.melnetro.app.modelcard.request.UserApi;
import com.melnetro.app.modelcard.model.entity.AlbumDetail;
import com.melnetro.app.modelcard.model.entity.UserInfo;
import com.melnetro.app.modelcard.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveSetAdapter extends BaseAdapter {

    private Context context;
    /**
     * When non-empty, this is the caller's own list, and getCount adds placeholder entries to it.
     */
    private List<AlbumDetail> albums;

    private boolean isOwner;
    private String userId;

    /**
     * Placeholder instances that mark special rows; getView compares them by reference, so only
     * these exact objects select the placeholder layouts.
     */
    private AlbumDetail shootItem = new AlbumDetail();
    private AlbumDetail createItem = new AlbumDetail();

    public LiveSetAdapter(List<AlbumDetail> albums, Context context, boolean isOwner, String userId) {
        this.albums = albums;
        this.context = context;
        this.isOwner = isOwner;
        this.userId = userId;
    }

    private LiveSetItemListener itemListener;

    /**
     * Receives the albums-list position of a tapped set, which counts the shoot entry at index 0.
     */
    public interface LiveSetItemListener {
        void onItemAction(int position);
    }

    public void setItemListener(LiveSetItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setAlbums(List<AlbumDetail> albums) {
        this.albums = albums;
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty list is replaced by a fresh ArrayList, so from then on the adapter no
        // longer shares a list with the caller.
        if (albums == null || albums.size() == 0) {
            albums = new ArrayList<>();
        }

        // The shoot placeholder always leads the list; the owner gets a create placeholder when there are no sets
        if (!albums.contains(shootItem)) {
            // The contains check keeps repeated getCount calls from inserting the shoot entry more
            // than once.
            albums.add(0, shootItem);
        }

        // Size 1 here means only the shoot entry is present. An owner with no sets gets [shoot,
        // create] and a count of 2, an owner with two sets gets [shoot, a, b] and 3, and a
        // non-owner with none gets 1.
        if (isOwner && albums.size() == 1) {
            albums.add(createItem);
        }

        return albums != null ? albums.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, rather than an album.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_live_set, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // All optional parts start hidden because a recycled row may keep visibility from a
        // different kind of entry; each branch then shows only its own part.
        holder.mCreateView.setVisibility(View.GONE);
        holder.llSetInfo.setVisibility(View.GONE);
        holder.tvGoToBuySet.setVisibility(View.GONE);
        holder.createShootView.setVisibility(View.GONE);

        // Positions count the leading shoot entry, so the first real set is at position 1.
        AlbumDetail detail = albums.get(position);

        if (detail == createItem) {
            holder.mCreateView.setVisibility(View.VISIBLE);
            holder.mCreateView.setOnClickListener(view -> openSetPublish(view));
        } else if (detail == shootItem) {
            holder.createShootView.setVisibility(View.VISIBLE);
            // Owners see the shoot block without its start view and get no click handler on it,
            // while others can tap it to request a shoot.
            if (isOwner) {
                holder.mShootStartView.setVisibility(View.GONE);
            } else {
                holder.mShootStartView.setVisibility(View.VISIBLE);
                holder.createShootView.setOnClickListener(view -> requestShoot(view));
            }
        } else {
            holder.llSetInfo.setVisibility(View.VISIBLE);
            // Name and price come from the entry's camera set content, and a currency suffix is
            // appended to the price.
            holder.tvSetName.setText(albums.get(position).getCamerSetContent().getSetname());
            holder.tvSetPrice.setText(albums.get(position).getCamerSetContent().getSetprice() + "元");
            // The info block and the buy label both call the listener with the same position
            // value.
            holder.llSetInfo.setOnClickListener(view -> onSetInfoClick(position, view));
            if (isOwner) {
                holder.tvGoToBuySet.setVisibility(View.GONE);
            } else {
                holder.tvGoToBuySet.setVisibility(View.VISIBLE);
                holder.tvGoToBuySet.setOnClickListener(view -> onBuyClick(position, view));
            }
        }

        return convertView;
    }

    final void openSetPublish(View view) {
        context.startActivity(NewSetPublishActivity.createIntent(context));
    }

    /**
     * Fetches userId's profile through UserApi, with the observable passed through
     * SchedulerTransformer. On success it converts the UserInfo with CommonUtils.toUser and opens
     * ShootActivity for that user with a title string.
     */
    void requestShoot(final View view) {
        RequestFactory.create(UserApi.class)
                .getUserInfo(userId).compose(new SchedulerTransformer()).subscribe(new ResponseCallback() {

            @Override
            public void onSuccess(Object data) {
                onUserInfo((UserInfo) data);
            }

            public void onUserInfo(UserInfo userInfo) {
                context.startActivity(ShootActivity.newIntent(context, CommonUtils.toUser(userInfo), "发起约拍"));
            }
        });
    }

    /**
     * Does nothing if no listener has been set.
     */
    final void onBuyClick(final int position, View v) {
        if (itemListener != null) {
            itemListener.onItemAction(position);
        }
    }

    final void onSetInfoClick(final int position, View view) {
        if (itemListener != null) {
            itemListener.onItemAction(position);
        }
    }

    static class ViewHolder {
        @BindView(R.id.tv_set_name)
        TextView tvSetName;
        @BindView(R.id.tv_set_price)
        TextView tvSetPrice;
        @BindView(R.id.ll_set_info)
        LinearLayout llSetInfo;
        @BindView(R.id.tv_go_to_buy_set)
        TextView tvGoToBuySet;
        @BindView(R.id.ll_publish_shoot)
        View createShootView;
        @BindView(R.id.ll_set_create)
        View mCreateView;
        @BindView(R.id.tv_shoot_start)
        View mShootStartView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
