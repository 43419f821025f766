/*
 * Shows the about screen: a title bar with a back button and three rows, each opening a web page
 * in BrowserActivity. The URLs come from the application-wide webUrls object.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.BrowserActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton backButton;
    private TextView titleView;

    /**
     * Carries no extras; the screen needs no input.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, AboutActivity.class);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Must run after setContentView, because findViewById only finds views in the inflated
        // layout.
        initViews();
    }

    private void initViews() {
        this.titleView = ((TextView) findViewById(R.id.tv_title_bar_title));
        this.backButton = ((ImageButton) findViewById(R.id.ib_title_bar_left));
        this.titleView.setText(R.string.about);
        // The activity is the one listener for the back button and all three rows; onClick tells
        // them apart by view id.
        this.backButton.setOnClickListener(this);
        this.backButton.setVisibility(View.VISIBLE);

        findViewById(R.id.ll_protocol_container).setOnClickListener(this);
        findViewById(R.id.ll_moka_desc_container).setOnClickListener(this);
        findViewById(R.id.ll_report_complaints_container).setOnClickListener(this);
    }

    /**
     * A click from any id not listed falls through and does nothing.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.ib_title_bar_left == id) {
            finish();
        }else if(R.id.ll_protocol_container == id){
            // Only the URL changes between the three rows; the other createIntent arguments are
            // the same each time.
            startActivity(BrowserActivity.createIntent(AboutActivity.this, MoKaApplication.webUrls.getProtocol(), "", "", false));
        }else if(R.id.ll_moka_desc_container == id){
            startActivity(BrowserActivity.createIntent(AboutActivity.this, MoKaApplication.webUrls.getMoka(), "", "", false));
        }else if(R.id.ll_report_complaints_container == id){
            startActivity(BrowserActivity.createIntent(AboutActivity.this, MoKaApplication.webUrls.getComplain(), "", "", false));
        }
    }
}
