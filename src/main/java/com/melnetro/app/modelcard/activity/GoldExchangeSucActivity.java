/*
 * Confirms a finished gold exchange: it shows the title passed through createIntent, and both the
 * back button and the complete button just close the screen, sending no data back.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melnetro.app.modelcard.R;

public class GoldExchangeSucActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton backButton;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gold_exchange_suc);
        initViews();
    }


    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title_bar_title);
        titleView.setText(getIntent().getStringExtra("title"));

        backButton = (ImageButton) findViewById(R.id.ib_title_bar_left);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);

        findViewById(R.id.bt_complete).setOnClickListener(this);
    }


    /**
     * Back and complete are handled alike; any other id falls through without action.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (R.id.ib_title_bar_left == id) {
            finish();

        } else if (R.id.bt_complete == id) {
            finish();
        }
    }

    /**
     * Launch intent; the title extra is shown in the title bar, and GoldExchangeActivity passes
     * its own caption.
     */
    public static Intent createIntent(Context context, String title) {
        Intent intent = new Intent(context, GoldExchangeSucActivity.class);
        intent.putExtra("title", title);
        return intent;
    }


}
