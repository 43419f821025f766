/*
 * Lets the logged-in user pick a feedback type, write a description and a contact, and send them.
 * The types come from MoKaApplication.currentLang when a language is loaded. The adapter draws
 * each type with a checkbox that is ticked only at selectedIndex, and onItemClick moves that index
 * and redraws. On commit, a non-empty description leads to submitFeedback. It builds a
 * FeedbackRequest with the user id, contact, content and selected type id, attaches a
 * MokaHttpResponseHandler callback and runs the request through MokaRestClient.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.model.entity.FeedBackEntity;
import com.melnetro.app.modelcard.request.FeedbackRequest;
import com.melnetro.app.modelcard.util.ListViewUtils;
import com.melnetro.app.modelcard.util.StringUtils;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;

import java.util.List;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Starts at 0, so the first type is shown ticked before the user taps anything.
     */
    private int					  selectedIndex = 0;
    /**
     * Stays null when no language is loaded; the list then shows no rows and submitFeedback
     * refuses to send.
     */
    private List<FeedBackEntity>  feedbackTypes;

    /* UI */
    private TextView			  titleText;
    private ImageButton			  backButton;
    private ListView			  typeList;
    private EditText			  contentEdit;
    private EditText			  contactEdit;

    private FeedbackTypeAdapter	  typeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        if (MoKaApplication.hasLang()) {
            feedbackTypes = MoKaApplication.currentLang.getFeedBackList();
        }
        initViews();
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.tv_title_bar_title);
        backButton = (ImageButton) findViewById(R.id.ib_title_bar_left);
        titleText.setText(R.string.feedback);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);

        typeList = (ListView) findViewById(R.id.list_list);
        findViewById(R.id.btn_commit).setOnClickListener(this);
        contentEdit = (EditText) findViewById(R.id.et_content);
        contactEdit = (EditText) findViewById(R.id.ed_contact);

        typeAdapter = new FeedbackTypeAdapter();
        typeList.setAdapter(typeAdapter);
        // Called after setAdapter so the helper sees the adapter's rows. feedbackTypes is already
        // set by then and does not change afterwards.
        ListViewUtils.setListViewHeightBasedOnChildren(typeList);
        typeList.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.ib_title_bar_left == id) {
            finish();
        } else if (R.id.btn_commit == id) {
            // The description is kept untrimmed, while the contact text is trimmed before sending.
            String content = contentEdit.getText().toString();
            String contact = contactEdit.getText().toString().trim();
            if (StringUtils.isNonEmpty(content)) {
                submitFeedback(contact, content);
            } else {
                Toast.makeText(this, "填写描述将使我们更好的解决问题", Toast.LENGTH_SHORT).show();
            }
        }
    }

    class FeedbackItemHolder {
        private CheckBox checkBox;
        private TextView nameText;
    }

    /**
     * getItem returns the position itself, not the FeedBackEntity; rows read feedbackTypes
     * directly.
     */
    class FeedbackTypeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return feedbackTypes == null ? 0 : feedbackTypes.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FeedbackItemHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(FeedbackActivity.this).inflate(R.layout.item_album_type, null);
                holder = new FeedbackItemHolder();
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_status);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (FeedbackItemHolder) convertView.getTag();
            }
            // The first and last rows get the drawable background and the rest are white. With
            // three types, rows 0 and 2 get the drawable; with one type, row 0 is both first and
            // last.
            if (position == 0 || position == getCount() - 1) {
                convertView.setBackgroundResource(R.drawable.reward_gift_background);
            } else {
                convertView.setBackgroundColor(Color.WHITE);
            }

            holder.nameText.setText(feedbackTypes.get(position).getType_name());
            // Cleared before the selection check because a recycled row keeps the checked state of
            // the row it last showed.
            holder.checkBox.setChecked(false);

            if (position == selectedIndex) {
                holder.checkBox.setChecked(true);
            }
            return convertView;
        }
    }

    /**
     * The parameter contract carries the contact text. Requires a logged-in user; without an entry
     * in feedbackTypes at selectedIndex it shows a message and sends nothing.
     */
    private void submitFeedback(String contract, String content) {
        if (feedbackTypes == null || selectedIndex >= feedbackTypes.size()) {
            Toast.makeText(this, "暂无反馈类型，请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        // Reads the id from getLoginUser() without a null check, so this path requires a logged-in
        // user.
        FeedbackRequest feedbackRequest = new FeedbackRequest(MoKaApplication.getInstance().getLoginUser().getId(), contract, content,
                feedbackTypes.get(selectedIndex).getType_id());
        // The handler is built around the request before execute runs. Its callback returns early
        // once the activity is finishing, so no toast or second finish happens after close.
        new MokaHttpResponseHandler(feedbackRequest, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                if (isFinishing()) return;
                // Status 0 counts as success; any other status shows the server's msg text and
                // keeps the form open.
                if (response.status == 0) {
                    Toast.makeText(FeedbackActivity.this, R.string.toast_success_msg_submit, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(FeedbackActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
        MokaRestClient.execute(feedbackRequest);
    }

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        return intent;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Redrawing all rows clears the old tick, because getView resets each checkbox before
        // ticking the row at selectedIndex.
        selectedIndex = position;
        typeAdapter.notifyDataSetChanged();
    }
}
