package com.melnetro.app.modelcard.model.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.melnetro.app.modelcard.model.entity.Album;
import com.melnetro.app.modelcard.model.entity.UserAttribute;
import com.melnetro.app.modelcard.model.entity.Wallet;
import com.melnetro.app.modelcard.model.entity.WxPay;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The parsing rules the album, profile-attribute, wallet and WeChat-pay screens rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParseRulesTest {

    @Test
    public void albumListKeepsAlbumsBeforeABadPhotoAndReadsVisibility() {
        List<Album> albums = ParseAlbumList.parse("[{\"albumId\":\"1\",\"default\":\"1\",\"photos\":[{\"photoId\":\"p1\"}],"
                + "\"setting\":{\"open\":{\"is_private\":\"1\",\"visit_coin\":\"5\",\"is_forever_uids_list\":[\"7\"]}}},"
                + "{\"albumId\":\"2\"},{\"albumId\":\"3\",\"photos\":[3]},{\"albumId\":\"4\"}]");
        assertEquals(2, albums.size());
        assertTrue(albums.get(0).isDef());
        assertEquals("p1", albums.get(0).getPhotos().get(0).getId());
        assertEquals("1", albums.get(0).getIs_private());
        assertEquals("7", albums.get(0).getIs_forever_uids_list().get(0));
        // No "default", no setting: not the default album, visibility unset.
        assertFalse(albums.get(1).isDef());
        assertNull(albums.get(1).getIs_private());
        assertTrue(albums.get(1).getPhotos().isEmpty());
        assertNull(ParseAlbumList.parse(""));
    }

    @Test
    public void attributeTreeGivesEmptyChildrenAndSurvivesBadText() {
        List<UserAttribute> attrs = ParseUserAttributeList.parse(
                "[{\"id\":\"1\",\"name\":\"job\",\"list\":[{\"id\":\"11\",\"name\":\"model\"}]},{\"id\":\"2\"}]");
        assertEquals("model", attrs.get(0).getList().get(0).getName());
        assertEquals("", attrs.get(1).getName());
        assertTrue(attrs.get(1).getList().isEmpty());
        assertTrue(ParseUserAttributeList.parse("{not an array").isEmpty());
    }

    @Test
    public void walletMoneySkipsNullTextAndRejectsBadNumbers() throws Exception {
        Wallet wallet = ParseWallet.parse(new JSONObject("{\"userMoney\":null,\"goldCoin\":\"12\"}"));
        assertEquals(0f, wallet.getUserMoney(), 0f);
        assertEquals("12", wallet.getGoldCoin());
        assertEquals(8.5f, ParseWallet.parse(new JSONObject("{\"userMoney\":\" 8.5 \"}")).getUserMoney(), 0f);
        try {
            ParseWallet.parse(new JSONObject("{\"userMoney\":\"abc\"}"));
            throw new AssertionError("bad money accepted");
        } catch (NumberFormatException expected) {
        }
    }

    @Test
    public void wxPayReadsPackageKeyAndLeavesMissingKeysEmpty() throws Exception {
        WxPay pay = ParseWxPay.parse(new JSONObject("{\"appid\":\"wx1\",\"package\":\"Sign=WXPay\",\"timestamp\":1500000000}"));
        assertEquals("Sign=WXPay", pay.getPackageSin());
        assertEquals("1500000000", pay.getTimestamp());
        assertEquals("", pay.getPrepay_id());
        assertNull(ParseWxPay.parse(null).getAppid());
    }
}
