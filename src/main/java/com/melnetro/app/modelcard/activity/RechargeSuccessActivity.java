/*
 * Shows the result of a successful top-up: the payer name and amount come from the "name" and
 * "money" extras set by getStartIntent. The amount is formatted by CommonUtils.formatMoney behind
 * a ¥ sign. The OK button and the back button both just close the screen.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.util.CommonUtils;

public class RechargeSuccessActivity extends BaseActivity implements
        View.OnClickListener {

    private String userName;

    private String money;

    private TextView nameView;

    private TextView moneyView;

    private Button okButton;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_successs);
        userName = getIntent().getStringExtra("name");
        money = getIntent().getStringExtra("money");
        initViews();
    }

    private void initViews() {
        findViewById(R.id.ib_title_bar_left).setOnClickListener(this);
        nameView = (TextView) findViewById(R.id.tv_name);
        moneyView = (TextView) findViewById(R.id.tv_money);
        okButton = (Button) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        nameView.setText(userName);
        // The raw extra string goes through formatMoney, so the same text that RechargeActivity
        // read from its input is shown formatted.
        moneyView.setText("¥" + CommonUtils.formatMoney(money));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_ok || id == R.id.ib_title_bar_left) {
            finish();
        }
    }

    /**
     * The extra keys must match the ones onCreate reads: "name" and "money".
     */
    public static Intent getStartIntent(Context context, String userName,
                                        String money) {
        Intent i = new Intent(context, RechargeSuccessActivity.class);
        i.putExtra("name", userName);
        i.putExtra("money", money);
        return i;
    }
}
