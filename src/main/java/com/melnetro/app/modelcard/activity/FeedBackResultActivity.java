/*
 * Shows a feedback result page whose title and body come from intent extras built by newIntent.
 * The back button finishes it. The "goto feedback" link opens FeedbackActivity on top without
 * finishing this page.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melnetro.app.modelcard.R;

/**
 * 
 * ClassName: FeedBackResultActivity. <br/>
 * Description: 反馈结果页面<br/>
 */
public class FeedBackResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Keys shared by newIntent and onCreate; a missing extra leaves title or content null.
     */
    private static String EXTRA_TITLE   = "feedback_title";
    private static String EXTRA_CONTENT = "feedback_content";
    private String		  title;
    private String		  content;

    /* UI */
    private TextView	  titleText;
    private TextView	  contentText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_result);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        content = getIntent().getStringExtra(EXTRA_CONTENT);
        initViews();
    }

    private void initViews() {
        contentText = (TextView) findViewById(R.id.tv_content);
        findViewById(R.id.ib_title_bar_left).setOnClickListener(this);
        findViewById(R.id.tv_goto_feedback).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_title_bar_title);
        titleText.setText(title);
        contentText.setText(content);
    }

    public static Intent newIntent(Context context, String title, String content) {
        Intent intent = new Intent(context, FeedBackResultActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CONTENT, content);
        return intent;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_title_bar_left:
                finish();
                break;
            // This case falls through into default, which only breaks, so the missing break has no
            // effect.
            case R.id.tv_goto_feedback:
                startActivity(FeedbackActivity.newIntent(this));
            default:
                break;

        }
    }
}
