/*
 * Lets the user convert gold coins into money, bounded by a maximum passed in and a minimum from
 * the app-wide exchange setting. loadData fetches exchange info and bindData fills the intro text,
 * coin count, rule tip and the rate table. As the user types, inputWatcher clamps the count to the
 * maximum and shows the amount calcAmount derives from the setting's ratio and fee percentage. The
 * exchange button checks empty and minimum input, then exchange posts the request and, on success,
 * opens the success screen and closes this one.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.model.entity.GoldExchangeEntity;
import com.melnetro.app.modelcard.request.CoinToMoneyRequest;
import com.melnetro.app.modelcard.request.GoldExchangeApi;
import com.melnetro.app.modelcard.subscription.RequestFactory;
import com.melnetro.app.modelcard.subscription.ResponseCallback;
import com.melnetro.app.modelcard.subscription.SchedulerTransformer;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;

import java.text.DecimalFormat;
import java.util.List;

public class GoldExchangeActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton backButton;
    private TextView titleView;
    private ListView rateList;
    private TextView tipView, introView, amountView;
    private TextView goldCountView;
    private EditText inputView;
    /**
     * Balance passed as a string by the caller; parsed as the upper limit in the watcher and
     * written back into the field when input is clamped.
     */
    private String goldNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gold_exchange);
        goldNum = getIntent().getStringExtra("gold_num");
        initViews();
        loadData();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title_bar_title);
        titleView.setText(getIntent().getStringExtra("title"));

        backButton = (ImageButton) findViewById(R.id.ib_title_bar_left);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);

        goldCountView = (TextView) findViewById(R.id.tv_gold_count);
        amountView = (TextView) findViewById(R.id.tv_exchange_amount);
        inputView = (EditText) findViewById(R.id.et_exchange);
        inputView.addTextChangedListener(inputWatcher);

        findViewById(R.id.bt_exchange).setOnClickListener(this);

        rateList = (ListView) findViewById(R.id.list);
        tipView = (TextView) findViewById(R.id.tv_tip1);
        introView = (TextView) findViewById(R.id.tv_introduce);

    }

    /**
     * Runs after each edit of the coin field; only afterTextChanged does work.
     */
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String coinStr = s.toString().trim();
            if (coinStr.length() > 0) {
                // Text that is not an int (a lone sign, too many digits) shows "?" like empty input.
                int coin;
                try {
                    coin = Integer.parseInt(coinStr);
                } catch (NumberFormatException e) {
                    amountView.setText("?");
                    return;
                }

                // Above the maximum, the field is reset to goldNum with the cursor at the end.
                // That setText runs this watcher again with the clamped value, which is no longer
                // above the limit and so shows its amount.
                if (coin > Integer.parseInt(goldNum)) {
                    inputView.setText(goldNum);
                    inputView.setSelection(goldNum.length());
                    // The toast text ends with the maximum allowed count.
                    Toast.makeText(GoldExchangeActivity.this, "兑换金币数不能大于" + goldNum, Toast.LENGTH_SHORT).show();
                } else {
                    String amount = calcAmount(coin);
                    amountView.setText(amount);
                }

            } else {
                amountView.setText("?");
            }
        }
    };

    /**
     * Converts coins into money: divide by the integer ratio from setting C, then subtract a fee
     * of that result times the percentage in S with "%" stripped. For example, 1000 coins with C
     * "10" and S "5%" give 100 - 5 = 95, shown as "95".
     */
    private String calcAmount(double coin) {
        String ratio = MoKaApplication.goldExchangeSetting.getC();

        // Groups thousands and keeps at most two fraction digits, dropping trailing zeros, so
        // 1234.5 becomes "1,234.5".
        DecimalFormat format = new DecimalFormat("###,###,###.##");

        // Division happens in double because coin is a double, so 15 coins at ratio 10 give 1.5,
        // not 1.
        int setRatio = Integer.parseInt(ratio);
        double rawAmount = coin / setRatio;
        // The percentage is parsed as a float, so "2.5%" gives 0.025.
        float percent =
                Float.valueOf(MoKaApplication.goldExchangeSetting.getS().replaceAll("%", "")) /
                        100;
        double fee = coin / setRatio * percent;
        rawAmount = rawAmount - fee;
        return format.format(rawAmount);
    }

    /**
     * Latest exchange info from loadData; null until the first response, and bindData only runs
     * after it is set.
     */
    private GoldExchangeEntity entity;

    private void bindData() {
        // The intro text from the layout holds %time and %rate placeholders, which are replaced in
        // place; after one bindData they are gone from the text.
        introView.setText(
                introView.getText().toString()
                        .replace("%time", entity.getLive_time())
                        .replace("%rate", entity.getCurrent_rate()));
        goldCountView.setText(entity.getCoin());
        tipView.setText(entity.getRule());
        // The adapter inserts a header row into this list itself.
        rateList.setAdapter(new RateAdapter(this, entity.getAll_rates()));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (R.id.ib_title_bar_left == id) {
            finish();
        } else if (R.id.bt_exchange == id) {

            String goldCount = inputView.getText().toString().trim();
            int coin;
            try {
                coin = Integer.parseInt(goldCount);
            } catch (NumberFormatException e) {
                coin = -1;
            }
            // Only empty and minimum are checked here; the maximum is enforced by the input
            // watcher. Text that is not an int counts as below the minimum.
            if (goldCount.length() == 0) {
                Toast.makeText(GoldExchangeActivity.this, "请填写兑换的金币数", Toast.LENGTH_SHORT).show();
            } else if (coin < Integer.parseInt(MoKaApplication.goldExchangeSetting.getMin())) {
                Toast.makeText(GoldExchangeActivity.this, "兑换金币数不能小于" + MoKaApplication.goldExchangeSetting.getMin(), Toast.LENGTH_SHORT).show();
            } else {
                // The trimmed text is sent as typed, not the parsed int.
                exchange(goldCount);
            }

        }
    }

    /**
     * Posts a coin-to-money request; responses after finishing are ignored, status 0 opens the
     * success screen and closes this one, anything else toasts the server message.
     */
    public void exchange(String goldCount) {
        CoinToMoneyRequest req = new CoinToMoneyRequest(goldCount);

        new MokaHttpResponseHandler(req, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                if (isFinishing())
                    return;

                if (response.status == 0) {
                    startActivity(GoldExchangeSucActivity.createIntent(GoldExchangeActivity.this, "金币兑换"));
                    finish();
                } else {
                    Toast.makeText(GoldExchangeActivity.this, response.msg, Toast.LENGTH_SHORT)
                            .show();
                }
            }

        });

        MokaRestClient.execute(req);
    }

    /**
     * goldNum must be an integer string, because the watcher parses it as the maximum.
     */
    public static Intent createIntent(Context context, String goldNum, String title) {
        Intent intent = new Intent(context, GoldExchangeActivity.class);
        intent.putExtra("gold_num", goldNum);
        intent.putExtra("title", title);
        return intent;
    }

    /**
     * Fetches exchange info through GoldExchangeApi on the schedulers set by SchedulerTransformer;
     * the subscription is handed to rxManager.
     */
    public void loadData() {
        rxManager.add(RequestFactory.create(GoldExchangeApi.class)
                .getGoldExchangeInfo()
                .compose(new SchedulerTransformer())
                .subscribe(new ResponseCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        handleEntity((GoldExchangeEntity) obj);
                    }

                    public void handleEntity(GoldExchangeEntity obj) {
                        entity = obj;
                        bindData();
                    }

                }));
    }

    /**
     * Two-column table of hours and rates with a label row first.
     */
    public static class RateAdapter extends BaseAdapter {

        private List<GoldExchangeEntity.AllRatesBean> rates;
        private Context context;

        public RateAdapter(Context ctx, List<GoldExchangeEntity.AllRatesBean> rates) {
            this.context = ctx;
            this.rates = rates;
            GoldExchangeEntity.AllRatesBean bean = new GoldExchangeEntity.AllRatesBean();
            bean.setHour("时长");
            bean.setRate("兑换率");
            // Inserted at index 0 of the list passed in, so it is the first row and getCount
            // includes it.
            rates.add(0, bean);
        }

        @Override
        public int getCount() {
            return rates == null ? 0 : rates.size();
        }

        @Override
        public Object getItem(int position) {

            return position;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RateViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_coin_exange_rate, null);
                holder = new RateViewHolder();
                holder.hourView = (TextView) convertView.findViewById(R.id.tv_01);
                holder.rateView = (TextView) convertView.findViewById(R.id.tv_02);
                convertView.setTag(holder);
            } else {
                holder = (RateViewHolder) convertView.getTag();
            }
            // Reads from the list that includes the label row, so position 0 shows the column
            // labels.
            holder.hourView.setText(rates.get(position).getHour());
            holder.rateView.setText(rates.get(position).getRate());
            return convertView;
        }

        static class RateViewHolder {
            TextView hourView;
            TextView rateView;
        }
    }
}
