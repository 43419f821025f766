/*
 * Lists four fixed event types in a pull-to-refresh list with refreshing disabled. Tapping a row
 * writes a type code and its display name into GlobalModel's shared filter, then finishes with
 * RESULT_OK. The caller therefore reads the choice from GlobalModel, not from the result intent.
 * The title bar text comes from the "title" extra set by newIntent.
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
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshBase;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class EventTypeListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private PullToRefreshListView  listView;
    private TextView			   titleText;
    private ImageButton			   closeButton;

    private List<String>		   typeNames;
    private EventTypeAdapter	   adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stub_with_title);
        FrameLayout parent = (FrameLayout) findViewById(R.id.fragment_stub);
        // The list is inflated with no parent and then added to the fragment_stub FrameLayout of
        // the shared title layout.
        listView = (PullToRefreshListView) this.getLayoutInflater().inflate(R.layout.refresh_listview, null);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        ListView list = listView.getRefreshableView();
        // The order of this list fixes the positions onItemClick maps to codes: index 0 gives "",
        // and 1, 2 and 3 give "4", "5" and "6".
        typeNames = new ArrayList<String>();
        typeNames.add("不限");
        typeNames.add("通告");
        typeNames.add("众筹");
        typeNames.add("海报");
        adapter = new EventTypeAdapter(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        parent.addView(listView);
        initViews();
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.tv_title_bar_title);
        closeButton = (ImageButton) findViewById(R.id.ib_title_bar_left);
        titleText.setText(getIntent().getStringExtra("title"));
        closeButton.setOnClickListener(this);
        closeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (R.id.ib_title_bar_left == v.getId()) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row index is read from the holder that getView stored on the row, not from the
        // position parameter. Example: tapping the "众筹" row gives holder.position 2, so the filter
        // gets type "5" and name "众筹".
        EventTypeViewHolder holder = (EventTypeViewHolder) view.getTag();
        if (isFinishing() || holder == null) return;
        String type = "";
        if (holder.position == 1) {
            // 通告
            type = "4";
        } else if (holder.position == 2) {
            // 众筹
            type = "5";
        } else if (holder.position == 3) {
            // 海报
            type = "6";
        }
        GlobalModel.getInst().getFilter().setEventType(type);
        GlobalModel.getInst().getFilter().setEventTypeName(typeNames.get(holder.position));
        setResult(RESULT_OK);
        finish();
    }

    public static Intent newIntent(Context context, String title) {
        Intent intent = new Intent(context, EventTypeListActivity.class);
        intent.putExtra("title", title);
        return intent;
    }

    static private class EventTypeViewHolder {
        private TextView nameText;
        private int		 position;

        /**
         * Tags the row view with its holder so recycled rows can fetch it back in getView.
         */
        public static EventTypeViewHolder create(View parent) {
            EventTypeViewHolder holder = new EventTypeViewHolder();
            holder.nameText = (TextView) parent.findViewById(R.id.tv_event_type_name);
            parent.setTag(holder);
            return holder;
        }
    }

    /**
     * A non-static inner class, so it reads the activity's typeNames directly; getCount returns 0
     * while that list is null.
     */
    class EventTypeAdapter extends BaseAdapter {
        private final LayoutInflater inflater;

        public EventTypeAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return typeNames == null ? 0 : typeNames.size();
        }

        @Override
        public Object getItem(int position) {
            return typeNames.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EventTypeViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listitem_event_type, parent, false);
                holder = EventTypeViewHolder.create(convertView);
            } else {
                holder = (EventTypeViewHolder) convertView.getTag();
            }
            // Reassigned on every bind because a recycled view still carries the index of the row
            // it showed before.
            holder.position = position;
            holder.nameText.setText(typeNames.get(position));
            return convertView;
        }
    }
}
