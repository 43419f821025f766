/*
 * Lets the user pick one auction type from a list and returns it to the caller as the activity
 * result. The list is the application-wide auctionTypes list, taken in onCreate. TypeAdapter binds
 * each entry to a row and stores it on the row's ViewHolder tag. onItemClick reads the type back
 * from that tag, puts it in the result intent with RESULT_OK and finishes.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.model.entity.AuctionType;

import java.util.List;

public class AuctionTypeActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView titleView;
    private ImageButton backButton;

    private ListView listView;

    private List<AuctionType> types;
    private TypeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auction_type);

        // Takes a reference to the shared list rather than loading one; the adapter's count and
        // rows come from it.
        types = MoKaApplication.auctionTypes;

        initViews();
    }
    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title_bar_title);
        backButton = (ImageButton) findViewById(R.id.ib_title_bar_left);

        titleView.setText(getIntent().getStringExtra("title"));

        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);

        listView = (ListView) findViewById(R.id.lv_auction_type);
        listView.setOnItemClickListener(this);
        adapter = new TypeAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_title_bar_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The type is taken from the tapped row's holder rather than by position; getView keeps
        // the holder's type current.
        ViewHolder holder = (ViewHolder) view.getTag();
        // A row without a holder, or a finishing activity, returns no result.
        if (isFinishing() || holder == null) {
            return;
        }

        Intent intent = new Intent();
        // The caller reads the chosen type under this key from the result intent it receives.
        intent.putExtra("auction_type_select_reponse_data", holder.type);
        setResult(RESULT_OK, intent);
        finish();
    }

    class TypeAdapter extends BaseAdapter {
        private final LayoutInflater inflater;

        public TypeAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return types.size();
        }

        @Override
        public Object getItem(int position) {
            return types.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so rows have no stable ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AuctionType data = types.get(position);

            ViewHolder holder = null;
            // A row is inflated only when no recycled view is offered; a recycled row already
            // carries its holder as its tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listitem_region, parent, false);
                holder = ViewHolder.fromView(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Reassigned on every bind, so a recycled row reports the item it now shows, not the
            // one it showed before.
            holder.type = data;
            // The row layout includes an arrow image, which is hidden for every type row.
            holder.arrowView.setVisibility(View.GONE);
            holder.nameView.setText(data.getAuction_type_name());
            return convertView;
        }

    }

    public static Intent createIntent(Context context, String title) {
        Intent intent = new Intent(context, AuctionTypeActivity.class);
        intent.putExtra("title", title);
        return intent;
    }

    private static class ViewHolder {
        private TextView nameView;
        private ImageView arrowView;
        private AuctionType type;

        public static ViewHolder fromView(View root) {
            ViewHolder holder = new ViewHolder();
            holder.nameView = (TextView) root.findViewById(R.id.tv_name);
            holder.arrowView = (ImageView) root.findViewById(R.id.iv_arrow);
            // Storing the holder as the tag is what lets getView reuse it and onItemClick recover
            // the type.
            root.setTag(holder);
            return holder;
        }
    }
}
