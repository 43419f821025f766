/*
 * Order page for buying one service set. onCreate binds views with ButterKnife and fills the
 * cover, publisher, title and price from the AlbumDetail extra. Submitting creates a covenant for
 * the album and, on success, opens OrderPayConfirmActivity with request code 1. onActivityResult
 * then shows a payment toast on RESULT_OK. It opens the order's detail page when an objectId comes
 * back, and otherwise just closes.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.entity.AlbumDetail;
import com.melnetro.app.modelcard.model.entity.ServiceCreateResponse;
import com.melnetro.app.modelcard.request.CovenantAddApi;
import com.melnetro.app.modelcard.subscription.RequestFactory;
import com.melnetro.app.modelcard.subscription.ResponseCallback;
import com.melnetro.app.modelcard.subscription.SchedulerTransformer;
import com.melnetro.app.modelcard.util.StringUtils;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;

/**
 * 微店 订单支付页
 */

public class OrderBuyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These fields are filled by OrderBuyActivity_ViewBinding when ButterKnife.bind runs and are
     * null before that.
     */
    @BindView(R.id.image_cover)
    ImageView mCoverView;
    @BindView(R.id.tv_submit)
    TextView mSureView;
    @BindView(R.id.tv_ownername)
    TextView mPublisherName;
    @BindView(R.id.tv_set_name)
    TextView mSetName;
    @BindView(R.id.tv_price)
    TextView mPriceView;
    @BindView(R.id.total_money)
    TextView mTotalMoneyView;
    @BindView(R.id.tv_title_bar_title)
    TextView mTitleView;
    private AlbumDetail albumDetail;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_shop_buy);
        // Must come after setContentView, since the binder looks up views in the inflated layout.
        // It must also come before initViews, which uses the fields.
        ButterKnife.bind(this);
        initViews();
    }

    void initViews() {
        // Filling is skipped when the extra or its set content is missing; the title and listeners
        // are set either way.
        albumDetail = (AlbumDetail) getIntent().getSerializableExtra("extra_alumdetail");
        findViewById(R.id.ib_title_bar_left).setOnClickListener(this);
        mSureView.setOnClickListener(this);
        mTitleView.setText(R.string.shop_bug_title);
        if (albumDetail != null && albumDetail.getCamerSetContent() != null) {
            if (StringUtils.isNonEmpty(albumDetail.getCamerSetContent().getCoverurl())) {
                // The cover is asked at screen width by half that width, with integer division: a
                // width of 1080 gives "@1080w_540h_1o".
                ImageLoader.getInstance().displayImage(albumDetail.getCamerSetContent().getCoverurl() + "@" + MoKaApplication.screenWidth + "w_" + MoKaApplication.screenWidth / 2
                                + "h_1o", mCoverView,
                        GlobalModel.getInst().mDefaultLargeDisplayOptions);
            }
            mPublisherName.setText(albumDetail.getPublisher().getNickname());
            mSetName.setText(albumDetail.getTitle());
            // Price and total show the same text; a setprice of "300" gives "300元" in both.
            mPriceView.setText(new StringBuilder(albumDetail.getCamerSetContent().getSetprice()).append("元"));
            mTotalMoneyView.setText(new StringBuilder(albumDetail.getCamerSetContent().getSetprice()).append("元"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_title_bar_left:
                finish();
                break;
            case R.id.tv_submit:
                submitOrder();
                break;
        }
    }

    /**
     * 创建约定
     */
    void submitOrder() {
        // Every outcome below dismisses this dialog. The request sends type "10", the album id and
        // an empty third value, and the subscription is kept in the inherited subscriptions.
        showProgressDialog();
        // 专辑ID
        subscriptions.add(RequestFactory.create(CovenantAddApi.class).addCovenantWithObject("10", albumDetail.getAlbumId(), "")
                .compose(new SchedulerTransformer<>()).subscribe(new ResponseCallback<ServiceCreateResponse>() {

            @Override
            public void onSuccess(ServiceCreateResponse serviceCreateResponse) {
                onOrderCreated(serviceCreateResponse);
            }

            // Both failure paths keep the base handling, then close the progress dialog.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                OrderBuyActivity.this.dismissProgressDialog();
            }

            @Override
            protected void onFailure(String msg) {
                super.onFailure(msg);
                OrderBuyActivity.this.dismissProgressDialog();
            }

            public void onOrderCreated(ServiceCreateResponse serviceCreateResponse) {
                OrderBuyActivity.this.dismissProgressDialog();
                float price;
                // The money may contain thousands separators. "1200.00" parses directly, while
                // "1,200.00" fails and is retried as "1200.00"; a second failure is not caught.
                try {
                    price = Float.parseFloat(serviceCreateResponse.getMoney());
                } catch (Exception e) {
                    price = Float.parseFloat(serviceCreateResponse.getMoney().replace(",", ""));
                }
                // Request code 1 is the one onActivityResult checks.
                OrderBuyActivity.this.startActivityForResult(OrderPayConfirmActivity.newIntent(OrderBuyActivity.this, serviceCreateResponse, price, OrderBuyActivity.this.getResources().getString(R.string.convenant_confiure)), 1);
            }
        }));

    }

    public static Intent createIntent(Context context, AlbumDetail albumDetail) {
        Intent intent = new Intent(context, OrderBuyActivity.class);
        intent.putExtra("extra_alumdetail", albumDetail);
        return intent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the result code, this page closes. A non-empty objectId in the returned data
        // also opens that order's detail page.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
            }

            if (data != null && StringUtils.isNonEmpty(data.getStringExtra("objectId"))) {
                finish();
                startActivity(CovenantDetailActivity.newIntent(OrderBuyActivity.this,
                        data.getStringExtra("objectId"), "订单详情"));
            } else {
                finish();
            }
        }
    }
}
