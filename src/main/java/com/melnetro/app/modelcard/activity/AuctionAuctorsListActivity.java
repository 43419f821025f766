/*
 * Lists the bidders of an auction, taking the list from a static field on AuctionDetailFragment
 * instead of from intent extras. Each row shows the bidder's name, bid and photo. The first row
 * gets a badge and no earnings line, while the other rows show their earnings. Tapping a photo
 * opens that bidder's profile, using the uid stored in the photo's tag.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.fragment.AuctionDetailFragment;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.entity.Auction;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;

import java.util.List;

public class AuctionAuctorsListActivity extends BaseActivity implements OnClickListener {
    private TextView titleText;
    private List<Auction.Auctor> auctors;
    private ImageButton backButton;
    private ListView listView;
    private AuctorAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auction_type);
        // Keeps a reference to the static list, so it must be filled before this activity starts.
        // A null list gives an empty view.
        auctors = AuctionDetailFragment.auctors;
        initViews();
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.tv_title_bar_title);
        backButton = (ImageButton) findViewById(R.id.ib_title_bar_left);
        titleText.setText(getIntent().getStringExtra("title"));
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);

        listView = (ListView) findViewById(R.id.lv_auction_type);
        adapter = new AuctorAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_title_bar_left:
                finish();
                break;
            case R.id.iv_auctor_header_photo:
                // The tag is the uid that getView stored on the photo.
                startActivity(ProfileIndexActivity.getIntentWithUid(this, (String) v.getTag()));
                break;
            default:
        }
    }

    class AuctorAdapter extends BaseAdapter {

        private final LayoutInflater inflater;

        public AuctorAdapter(Context context) {
            super();
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Null-safe, unlike getItem and getView, which index the list directly.
            return auctors == null ? 0 : auctors.size();
        }

        @Override
        public Object getItem(int position) {
            return auctors.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Auction.Auctor auctor = auctors.get(position);
            AuctorViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listitem_auction_auctor, parent, false);
                // bind stores the holder as the row's tag, so recycled rows can get it back at the
                // next step.
                holder = AuctorViewHolder.bind(convertView);
            } else {
                holder = (AuctorViewHolder) convertView.getTag();
                // Clears the recycled photo, so the previous bidder's image does not show while
                // the new one loads.
                holder.photo.setImageDrawable(null);
                holder.photo.destroyDrawingCache();
            }
            // Row 0 is treated as the top bidder. It gets the badge, and its earnings text is
            // blanked so a recycled row keeps no old value.
            if (position == 0) {
                holder.noOneBadge.setVisibility(View.VISIBLE);
                holder.earnText.setText("");
            } else {
                holder.noOneBadge.setVisibility(View.GONE);
                holder.earnText.setText("获利:￥" + auctor.getEarn());
            }
            holder.nameText.setText(auctor.getNickname());
            holder.infoText.setText("出价:￥" + auctor.getAuction_price());
            ImageLoader.getInstance().displayImage(auctor.getHead_pic(),
                    holder.photo, GlobalModel.getInst().mDefaultCircleDisplayOptions);
            // Stores the uid for onClick. This activity is the click listener for every photo.
            holder.photo.setTag(auctor.getUid());
            holder.photo.setOnClickListener(AuctionAuctorsListActivity.this);
            return convertView;
        }

    }

    public static Intent createIntent(Context context, String title) {
        Intent intent = new Intent(context, AuctionAuctorsListActivity.class);
        intent.putExtra("title", title);
        return intent;
    }

    private static class AuctorViewHolder {
        private ImageView photo;
        private TextView nameText;
        private TextView earnText;
        private TextView infoText;
        private ImageView noOneBadge;

        public static AuctorViewHolder bind(View view) {
            AuctorViewHolder holder = new AuctorViewHolder();
            holder.photo = (ImageView) view.findViewById(R.id.iv_auctor_header_photo);
            holder.nameText = (TextView) view.findViewById(R.id.tv_auctor_name);
            holder.earnText = (TextView) view.findViewById(R.id.tv_auctor_earn);
            holder.infoText = (TextView) view.findViewById(R.id.tv_auctor_info);
            holder.noOneBadge = (ImageView) view.findViewById(R.id.iv_auctor_no1);
            view.setTag(holder);
            return holder;
        }

    }
}
