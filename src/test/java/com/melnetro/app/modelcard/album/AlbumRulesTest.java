/*
 * Checks two album rules under Robolectric against one shared server: a private album makes a
 * viewer pay its coin price to the owner before the photo opens, and an upload batch in which one
 * file has gone adds only the photos it could read. The viewer test moves through the pay dialog,
 * the recharge prompt and a WeChat purchase answered paid by the test itself, then reads the
 * owner's coins to see the payment arrive. The upload test runs the upload service directly and
 * waits for it to stop itself before checking the album.
 */
package com.melnetro.app.modelcard.album;

import static com.melnetro.app.modelcard.activity.MediaTestSupport.addPhoto;
import static com.melnetro.app.modelcard.activity.MediaTestSupport.await;
import static com.melnetro.app.modelcard.activity.MediaTestSupport.click;
import static com.melnetro.app.modelcard.activity.MediaTestSupport.detail;
import static com.melnetro.app.modelcard.activity.MediaTestSupport.jpeg;
import static com.melnetro.app.modelcard.activity.MediaTestSupport.newAlbum;
import static com.melnetro.app.modelcard.activity.MediaTestSupport.openAlbum;
import static com.melnetro.app.modelcard.activity.MediaTestSupport.profile;
import static com.melnetro.app.modelcard.activity.MediaTestSupport.send;
import static com.melnetro.app.modelcard.activity.MediaTestSupport.signIn;
import static com.melnetro.app.modelcard.activity.MediaTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.GridView;

import com.melnetro.app.modelcard.AppHost;
import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.GoldRechangeActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.app.PhotoViewActivity;
import com.melnetro.app.modelcard.model.entity.AlbumPhoto;
import com.melnetro.app.modelcard.request.WalletRechargeRequest;
import com.melnetro.app.modelcard.service.PhotoUPloadService;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/** The rules under the album jobs: a private album's price, and an upload that the storage refuses. */
@RunWith(RobolectricTestRunner.class)
public class AlbumRulesTest {

    @BeforeClass
    public static void server() throws Exception {
        // Started once for the class, before any test signs in or sends a request.
        standin.server.StandInServer.shared();
    }

    /** The album's first photo opened full screen by the signed-in viewer, from the owner's album list. */
    private static ActivityController<PhotoViewActivity> viewPhoto(String owner, String albumId) {
        // The album list is opened as the current viewer, who need not be the owner.
        GridView photos = openAlbum(owner, albumId).findViewById(R.id.grid_view);
        await(() -> photos.getChildCount() == 1);
        // The tap on the first grid item starts the photo viewer, which is then built from that
        // started intent.
        shadowOf(photos).performItemClick(0);
        return Robolectric.buildActivity(PhotoViewActivity.class, started(PhotoViewActivity.class)).setup();
    }

    /** Gold coins bought through WeChat, which the test's own call answers paid. */
    private static void buyCoins(String coins) {
        // The order comes back with a WeChat prepay id, and sending a PayReq that carries it
        // settles the order.
        WalletRechargeRequest.WalletRechargeResponse order = send(new WalletRechargeRequest("2", "6", coins,
                "{\"1\":0,\"2\":6,\"3\":0}"));
        PayReq pay = new PayReq();
        pay.prepayId = order.wxPay.getPrepay_id();
        // Only this sendReq is answered paid; the finally puts back ERR_USER_CANCEL even if the
        // send throws.
        WXAPIFactory.payErrCode = BaseResp.ERR_OK;
        try {
            WXAPIFactory.createWXAPI(MoKaApplication.getInstance(), null).sendReq(pay);
        } finally {
            WXAPIFactory.payErrCode = BaseResp.ERR_USER_CANCEL;
        }
    }

    @Test
    public void privateAlbumAsksAViewerShortOfCoinsToRechargeAndOpensToHimOncePaid() throws Exception {
        signIn();
        // The author's id is kept before the second signIn switches the app to a new viewer.
        String author = MoKaApplication.getInstance().getLoginUser().getId();
        // The album is private at a price of 50 coins, so opening its photo puts up the pay gate.
        String albumId = newAlbum("2", "0", "{\"open\":{\"is_private\":\"1\",\"visit_coin\":\"50\"}}");
        addPhoto(albumId, "secret", "1");
        signIn();

        // The viewer has no coins yet, so the gate's pay tap leads to a prompt offering a
        // recharge.
        ActivityController<PhotoViewActivity> viewer = viewPhoto(author, albumId);
        Dialog gate = ShadowDialog.getLatestDialog();
        Button pay = gate.findViewById(R.id.btn_pay_coin);
        assertTrue(gate.isShowing());
        assertEquals("支付50金币开启相册", pay.getText().toString());
        AppHost.tap(pay);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "充值"); // 金币不足，请购买
        // The recharge tap has to start the coin purchase screen, and the author is still at 0
        // because nothing has been paid yet.
        started(GoldRechangeActivity.class);
        assertEquals("0", profile(author).getGoldCoin());

        // 60 coins covers the 50-coin price, leaving the viewer 10 after paying.
        buyCoins("60");
        viewer.pause().resume(); // back from buying: the balance is read again
        // The wait is for the login user's own coin count, since the second pay tap checks that
        // count against the price.
        await(() -> "60".equals(MoKaApplication.getInstance().getLoginUser().getGoldCoin()));
        AppHost.tap(pay);
        await(() -> !gate.isShowing());
        // The 50 coins reach the author, whose count goes from 0 to 50.
        assertEquals("50", profile(author).getGoldCoin());
        viewPhoto(author, albumId);
        // Once paid, opening the photo again shows no gate dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void uploadServiceReportsAPhotoTheStorageRefusesAndAddsOnlyTheOthers() throws Exception {
        signIn();
        String albumId = newAlbum("3", "0", null);
        ArrayList<AlbumPhoto> photos = new ArrayList<>();
        // Both photos start as JPEG files on disk, and only the second is deleted below.
        for (String name : new String[] {"kept", "gone"}) {
            AlbumPhoto p = new AlbumPhoto();
            p.setUrl(jpeg(name));
            photos.add(p);
        }
        assertTrue(new File(photos.get(1).getUrl()).delete()); // removed from the phone before its upload
        // The service receives the photo list and the album id as extras and is started with start
        // id 1.
        ServiceController<PhotoUPloadService> service = Robolectric.buildService(PhotoUPloadService.class,
                new Intent().putExtra("uploadphotos", photos).putExtra("albumid", albumId)).create().startCommand(0, 1);
        // Checks must wait until the service has stopped itself, because it uploads in the
        // background.
        await(() -> shadowOf(service.get()).isStoppedBySelf());
        // The missing file is reported with a toast rather than stopping the batch.
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        // One photo in the album means the readable file was still added.
        assertEquals(1, detail(albumId).getPhotos().size());
    }
}
