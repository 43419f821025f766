/*
 * Displays one system message. createIntent puts the title and content in extras, and onCreate
 * shows them in the title bar and the content view, with a visible back button that finishes the
 * activity.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melnetro.app.modelcard.R;

public class SystemTextMessageActivity extends BaseActivity implements View
        .OnClickListener {
    private TextView titleView;
    private ImageButton leftButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_text_message);
        titleView = (TextView) findViewById(R.id.tv_title_bar_title);
        leftButton = (ImageButton) findViewById(R.id.ib_title_bar_left);
        // The title and content are read under the same keys that createIntent writes, "title" and
        // "content".
        titleView.setText(getIntent().getStringExtra("title"));
        leftButton.setOnClickListener(this);
        leftButton.setVisibility(View.VISIBLE);
        TextView contentView = (TextView) findViewById(R.id.tv_content);
        contentView.setText(getIntent().getStringExtra("content"));
    }


    @Override
    public void onClick(View v) {
        if (R.id.ib_title_bar_left == v.getId()) {
            finish();
        }
    }

    public static Intent createIntent(Context context, String title, String content) {
        Intent intent = new Intent(context, SystemTextMessageActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        return intent;
    }
}
