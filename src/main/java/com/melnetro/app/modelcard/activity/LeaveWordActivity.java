/*
 * Lets the user write a message and returns it to the caller as the activity result under
 * "extra_context", trimmed; an empty message only shows a toast and keeps the screen open.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.util.StringUtils;

public class LeaveWordActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_title_bar_title)
    TextView mTitleView;
    @BindView(R.id.btn_title_bar_right_btn)
    Button mOkView;
    @BindView(R.id.ed_context)
    EditText mContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_cameraset);
        // Must follow setContentView so that the annotated fields can be found in the inflated
        // layout.
        ButterKnife.bind(this);
        initTitleBar();
    }


    private void initTitleBar() {
        findViewById(R.id.ib_title_bar_left).setOnClickListener(this);
        mTitleView.setText("我要留言");
        mOkView.setOnClickListener(this);
        mOkView.setText("发布");
        mOkView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_title_bar_left:
                finish();
                break;
            case R.id.btn_title_bar_right_btn:
                // The check runs on the untrimmed text, while the value returned is trimmed.
                if (!StringUtils.isNonEmpty(mContentView.getText().toString())) {
                    Toast.makeText(this, "请输入留言", Toast.LENGTH_SHORT).show();
                } else {
                    Intent data = new Intent();
                    data.putExtra("extra_context", mContentView.getText().toString().trim());
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The message only reaches a caller that started this activity for a result.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, LeaveWordActivity.class);
    }
}
