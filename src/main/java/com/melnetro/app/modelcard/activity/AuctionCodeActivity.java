/*
 * Shows one auction passed in as a serializable extra, together with one of two code panels. Type
 * 0 lets the user type a code and send it to the server for checking. Any other type lets the user
 * send the auction's code to its publisher through chat. initViews must run before bindAuction
 * because it finds the views that bindAuction fills.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.hxactivity.ChatActivity;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.entity.Auction;
import com.melnetro.app.modelcard.request.VerifyAuctionRequest;
import com.melnetro.app.modelcard.util.ChatLoginHelper;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.BasicResponse.APIFinishCallback;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;

public class AuctionCodeActivity extends BaseActivity implements OnClickListener {
    private TextView titleText;
    private ImageButton backButton;
    private TextView descText;
    private ImageView auctionImage;
    private TextView priceText;
    private TextView createTimeText;
    private TextView opText;
    private EditText verifyCodeInput;
    private Auction auction;
    private TextView originalCodeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auction_code);
        // The Auction object travels inside the intent itself, so it must be Serializable.
        auction = (Auction) getIntent().getSerializableExtra("auction");
        initViews();
        bindAuction();
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.tv_title_bar_title);
        backButton = (ImageButton) findViewById(R.id.ib_title_bar_left);
        titleText.setText(getIntent().getStringExtra("title"));
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);

        descText = (TextView) findViewById(R.id.tv_auction_desc);
        auctionImage = (ImageView) findViewById(R.id.iv_auction_img);
        priceText = (TextView) findViewById(R.id.tv_auction_price);
        createTimeText = (TextView) findViewById(R.id.tv_auction_createtime);
        opText = (TextView) findViewById(R.id.tv_auction_op);

        String opCode = auction.getOpCode();

        // The default type 0 shows the verify panel when opCode is "0" or "1". Any other type
        // shows the send panel only when opCode is "1" and the code is not blank. For example,
        // type 1 with opCode "1" and code "  " trims to length 0, so the panel stays hidden.
        if (getIntent().getIntExtra("auction_code_type", 0) == 0) {
            if ("0".equals(opCode) || "1".equals(opCode))
                findViewById(R.id.ll_auction_code_verify).setVisibility(View.VISIBLE);
        } else {
            if ("1".equals(opCode) && auction.getCode()!=null && auction.getCode().trim().length()>0)
                findViewById(R.id.ll_auction_code_send).setVisibility(View.VISIBLE);
        }
        verifyCodeInput = (EditText) findViewById(R.id.et_auction_verify_code);
        // Both buttons get listeners even when their panel is hidden.
        findViewById(R.id.bt_auction_code_verify).setOnClickListener(this);

        originalCodeText = (TextView) findViewById(R.id.et_auction_orignal_code);
        findViewById(R.id.bt_auction_send_code).setOnClickListener(this);
    }

    private void bindAuction() {
        if (auction != null) {
            originalCodeText.setText(auction.getCode());
            descText.setText(auction.getAuction_description());
            priceText.setText("竞拍价格:" + auction.getLast_price() + "元");
            createTimeText.setText(auction.getCreate_time());
            opText.setText(auction.getOpName());
            // Only the first image URL is shown. An empty list leaves the image view empty.
            if (auction.getImg_urls().size() > 0) {
                ImageLoader.getInstance().displayImage(
                        auction.getImg_urls().get(0).getUrl(), auctionImage,
                        GlobalModel.getInst().mDefaultMiddleDisplayOptions);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (R.id.ib_title_bar_left == viewId) {
            finish();
        } else if (R.id.bt_auction_code_verify == viewId) {
            // The input is trimmed, so a code made only of spaces gets the prompt toast and is
            // never sent.
            String verifyCode = verifyCodeInput.getText().toString().trim();
            if (verifyCode.length() == 0)
                Toast.makeText(AuctionCodeActivity.this, "请输入竞拍码", Toast.LENGTH_SHORT).show();
            else
                submitVerifyCode(verifyCode);
        } else if (R.id.bt_auction_send_code == viewId) {
            // Logs in to chat before opening the chat screen. The chat screen is given the
            // publisher's uid, name and photo, plus the code text shown on this screen.
            ChatLoginHelper.loginChat();
            startActivity(ChatActivity.newIntent(
                    this,
                    auction.getPublisher().getUid(),
                    auction.getPublisher().getNickname(),
                    auction.getPublisher().getHead_pic(),
                    originalCodeText.getText().toString()));
        }
    }

    private void submitVerifyCode(String code) {
        VerifyAuctionRequest request = new VerifyAuctionRequest(code);
        // The response handler is built around the request before MokaRestClient.execute sends it.
        new MokaHttpResponseHandler(request, new APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                // A reply that arrives after the screen has closed is ignored.
                if (isFinishing()) {
                    return;
                }
                // Status 0 closes the screen. Any other status shows the server's message, and the
                // user stays on the screen to try again.
                if (response.status == 0) {
                    finish();
                } else {
                    Toast.makeText(AuctionCodeActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
        MokaRestClient.execute(request);
    }

    /**
     * codeType selects which panel initViews shows: 0 for verify, any other value for send.
     */
    public static Intent createIntent(Context context, Auction auction, String title, int codeType) {
        Intent intent = new Intent(context, AuctionCodeActivity.class);
        intent.putExtra("auction", auction);
        intent.putExtra("title", title);
        intent.putExtra("auction_code_type", codeType);
        return intent;
    }
}
