/*
 * Lets the logged-in user pick a constellation from a list. The title comes from the intent, the
 * names come from MoKaApplication.currentLang, and an inner BaseAdapter shows each name in a
 * reused row layout with its arrow hidden. Choosing a row writes that name onto the login user,
 * saves it through UserModel.updateUser and closes the screen.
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
import com.melnetro.app.modelcard.model.UserModel;

import java.util.List;

public class ConstellationActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private TextView titleView;
    private ImageButton backButton;
    private ListView listView;
    /**
     * Read once from the current language in initViews. The adapter and onItemClick both index
     * into this list, so initViews must run before initAdapter.
     */
    private List<String> constellations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_constellation);
        initViews();
        initAdapter();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title_bar_title);
        backButton = (ImageButton) findViewById(R.id.ib_title_bar_left);
        // A missing title extra yields null, which setText shows as empty text.
        titleView.setText(getIntent().getStringExtra("title"));
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);

        listView = (ListView) findViewById(R.id.lv_Constellation);
        listView.setOnItemClickListener(this);
        constellations = MoKaApplication.currentLang.getConstellation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_title_bar_left:
                finish();
                break;
        }
    }

    private void initAdapter() {
        ConstellationAdapter adapter = new ConstellationAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the same list the adapter shows, so the chosen name is the row's
        // text.
        String constellation = constellations.get(position);
        // The login user is changed in memory first, and then a new UserModel is created to call
        // updateUser.
        MoKaApplication.getInstance().getLoginUser().setConstellation(constellation);
        UserModel userModel = new UserModel(this);
        userModel.updateUser();
        finish();
    }

    public static Intent newIntent(Context context, String title) {
        Intent intent = new Intent(context, ConstellationActivity.class);
        intent.putExtra("title", title);
        return intent;
    }

    class ConstellationAdapter extends BaseAdapter {

        private final Context context;

        public ConstellationAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list shows as an empty list instead of throwing.
            return constellations != null ? constellations.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return constellations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ConstellationItemHolder holder;
            // Rows are reused. A new view gets a holder that create stores in its tag, and a
            // recycled view gets its holder back from that tag.
            if(convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout
                        .listitem_region, null);
                holder = ConstellationItemHolder.create(convertView);
            } else {
                holder = (ConstellationItemHolder) convertView.getTag();
            }
            holder.constellation = constellations.get(position);
            // The arrow in the row layout is hidden for every row.
            holder.arrowView.setVisibility(View.GONE);
            holder.nameView.setText(constellations.get(position));
            return convertView;
        }
    }

    /**
     * Caches a row's views so that getView avoids repeated findViewById calls. constellation
     * records the name last shown in the row.
     */
    private static class ConstellationItemHolder {
        private TextView nameView;
        private ImageView arrowView;
        private String constellation;

        public static ConstellationItemHolder create(View convertView) {
            ConstellationItemHolder holder = new ConstellationItemHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.iv_arrow);
            // Storing the holder in the view's tag is what lets getView recover it when the view
            // is reused.
            convertView.setTag(holder);
            return holder;
        }
    }
}
