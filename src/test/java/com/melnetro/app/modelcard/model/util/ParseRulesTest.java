/*
 * Unit tests for the Parse* classes, run under Robolectric with a plain Application; each feeds
 * JSON with missing keys or wrong-typed values and asserts the resulting defaults, skips or
 * exceptions. Several parsers write static fields on MoKaApplication and OssUploader, so the
 * settings test saves those first and restores the application's fields in a finally block.
 * Results differ by parser: some skip bad entries, some stop at them, and some throw.
 */
package com.melnetro.app.modelcard.model.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.model.entity.Album;
import com.melnetro.app.modelcard.model.entity.AuctionType;
import com.melnetro.app.modelcard.model.entity.Covenant;
import com.melnetro.app.modelcard.model.entity.Event;
import com.melnetro.app.modelcard.model.entity.Feeds;
import com.melnetro.app.modelcard.model.entity.GoldExchangeSetting;
import com.melnetro.app.modelcard.model.entity.Lang;
import com.melnetro.app.modelcard.model.entity.Notification;
import com.melnetro.app.modelcard.model.entity.UserAttribute;
import com.melnetro.app.modelcard.model.entity.Wallet;
import com.melnetro.app.modelcard.model.entity.WxPay;
import com.melnetro.app.modelcard.util.OssUploader;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The parsing rules the jobs rest on, one test per Parse* family, each fed a JSON shaped as the
 * stand-in server answers it with a key left out and a bad value: albums, attribute/tag trees,
 * wallet, WeChat pay, users and what carries them (events, feeds, photos, recommends), the settings
 * blocks, covenants, flat records (notifications, comments, logs, cards...), card styles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParseRulesTest {

    @Test
    public void albumListKeepsAlbumsBeforeABadPhotoAndReadsVisibility() {
        // Four albums go in: the first complete, the second bare, the third with a photo that is a
        // number, the fourth bare.
        List<Album> albums = ParseAlbumList.parse("[{\"albumId\":\"1\",\"default\":\"1\",\"photos\":[{\"photoId\":\"p1\"}],"
                + "\"setting\":{\"open\":{\"is_private\":\"1\",\"visit_coin\":\"5\",\"is_forever_uids_list\":[\"7\"]}}},"
                + "{\"albumId\":\"2\"},{\"albumId\":\"3\",\"photos\":[3]},{\"albumId\":\"4\"}]");
        // Only two come out, so parsing stops at the third album's bad photo and the fourth is
        // lost as well.
        assertEquals(2, albums.size());
        assertTrue(albums.get(0).isDef());
        assertEquals("p1", albums.get(0).getPhotos().get(0).getId());
        assertEquals("1", albums.get(0).getIs_private());
        // The forever-visible uid list is read from setting.open as strings.
        assertEquals("7", albums.get(0).getIs_forever_uids_list().get(0));
        // No "default", no setting: not the default album, visibility unset.
        assertFalse(albums.get(1).isDef());
        // A missing setting leaves is_private null, yet a missing photos key gives an empty list.
        assertNull(albums.get(1).getIs_private());
        assertTrue(albums.get(1).getPhotos().isEmpty());
        // Empty text gives null, unlike the attribute parser below, which gives an empty list for
        // bad text.
        assertNull(ParseAlbumList.parse(""));
    }

    @Test
    public void attributeTreeGivesEmptyChildrenAndSurvivesBadText() {
        List<UserAttribute> attrs = ParseUserAttributeList.parse(
                "[{\"id\":\"1\",\"name\":\"job\",\"list\":[{\"id\":\"11\",\"name\":\"model\"}]},{\"id\":\"2\"}]");
        assertEquals("model", attrs.get(0).getList().get(0).getName());
        // A missing name reads as "" and a missing child list as an empty list, so callers need no
        // null checks.
        assertEquals("", attrs.get(1).getName());
        assertTrue(attrs.get(1).getList().isEmpty());
        assertTrue(ParseUserAttributeList.parse("{not an array").isEmpty());
    }

    @Test
    public void walletMoneySkipsNullTextAndRejectsBadNumbers() throws Exception {
        // A null userMoney reads as 0, while goldCoin stays a string.
        Wallet wallet = ParseWallet.parse(new JSONObject("{\"userMoney\":null,\"goldCoin\":\"12\"}"));
        assertEquals(0f, wallet.getUserMoney(), 0f);
        assertEquals("12", wallet.getGoldCoin());
        // Surrounding spaces are trimmed: " 8.5 " reads as 8.5.
        assertEquals(8.5f, ParseWallet.parse(new JSONObject("{\"userMoney\":\" 8.5 \"}")).getUserMoney(), 0f);
        try {
            // Non-numeric money must throw NumberFormatException out of the parser; the catch
            // below is the pass case.
            ParseWallet.parse(new JSONObject("{\"userMoney\":\"abc\"}"));
            throw new AssertionError("bad money accepted");
        } catch (NumberFormatException expected) {
        }
    }

    @Test
    public void wxPayReadsPackageKeyAndLeavesMissingKeysEmpty() throws Exception {
        // The JSON key "package" fills getPackageSin, and the numeric timestamp 1500000000 comes
        // back as the string "1500000000".
        WxPay pay = ParseWxPay.parse(new JSONObject("{\"appid\":\"wx1\",\"package\":\"Sign=WXPay\",\"timestamp\":1500000000}"));
        assertEquals("Sign=WXPay", pay.getPackageSin());
        assertEquals("1500000000", pay.getTimestamp());
        // A missing key reads as "", whereas a null object below gives a WxPay whose fields stay
        // null.
        assertEquals("", pay.getPrepay_id());
        assertNull(ParseWxPay.parse(null).getAppid());
    }

    /** The JSON as the stand-in writes it, with single quotes for double. */
    private static String q(String json) {
        // Swaps every single quote for a double quote, so JSON can be written without escapes; no
        // text value in these tests may therefore contain an apostrophe.
        return json.replace('\'', '"');
    }

    @Test
    public void eventsAndFeedsGiveEmptyUsersForMissingOnesAndSkipBadMoney() throws Exception {
        // /event/info without a publisher, with a sign-up entry that is not a user
        Event event = ParseEvent.parse(new JSONObject(q("{'id':'5','issignuped':'yes','signuplist':"
                + "[{'id':'3','nickname':'Ann'},7],'img':[{'url':'http://h/1.jpg'}]}")));
        // A missing publisher gives an empty User, so getPublisher() is never null here.
        assertNull(event.getPublisher().getId()); // an empty user, not null
        // The entry 7 is still counted, but as an empty user, as the next two checks show.
        assertEquals(2, event.getSignuplist().size());
        assertEquals("Ann", event.getSignuplist().get(0).getNickname());
        assertNull(event.getSignuplist().get(1).getId());
        // A sign-up flag of "yes" is no number, so it reads as 0.
        assertEquals(0, event.getIssignuped());
        // The img key fills the image list.
        assertEquals("http://h/1.jpg", event.getImglist().get(0).getUrl());
        // /feeds/hots: a post without last_user; one whose reward amount is no number still parses
        Feeds feed = ParseFeeds.parse(new JSONObject(q("{'id':'9','type':'6','info':{'id':'9','islike':'1'},'user':{'id':'2'}}")));
        assertEquals("2", feed.getUser().getId());
        // A missing last_user also gives an empty User rather than null.
        assertNull(feed.getLast_user().getId());
        assertTrue(feed.getFeedInfo().isLike());
        // A non-numeric reward amount does not stop the feed from parsing; its id is still read.
        assertEquals("9", ParseFeeds.parse(new JSONObject(q("{'id':'9','info':{'rewardAmount':'abc'}}"))).getId());
    }

    @Test
    public void settingBlocksDefaultMissingKeysAndKeepOldValuesForBadOrMissingBlocks() throws Exception {
        // The parsers write these statics, so they are saved here and the application's are
        // restored in the finally block.
        Lang lang = MoKaApplication.currentLang;
        List<AuctionType> types = MoKaApplication.auctionTypes == null ? null : new ArrayList<>(MoKaApplication.auctionTypes);
        GoldExchangeSetting gold = MoKaApplication.goldExchangeSetting;
        String access = OssUploader.accessKey;
        String secret = OssUploader.secretKey;
        try {
            // /setting/android's lang without tab_card, its constellation not a list
            ParseLang.parse(new JSONObject(q("{'home_bar':[{'type':'1','name':'模特'},{'type':'2','name':'摄影'},"
                    + "{'type':'3','name':'附近'}],'tab_my':'我的','constellation':'白羊座'}")));
            assertEquals("模特", MoKaApplication.currentLang.getTab_mote());
            // A missing tab_card reads as "", but a constellation given as plain text instead of a
            // list reads as null.
            assertEquals("", MoKaApplication.currentLang.getTab_card());
            assertNull(MoKaApplication.currentLang.getConstellation());
            // an oss block that is not base64, or none, leaves the upload keys as they were
            ParseOSS.parse(new JSONObject(q("{'id':'%%%','key':'%%%'}")));
            ParseOSS.parse(null);
            assertEquals(access, OssUploader.accessKey);
            assertEquals(secret, OssUploader.secretKey);
            ParseGoldExchangeSetting.parse(new JSONObject(q("{'m':'1','s':'10','c':'10'}")));
            GoldExchangeSetting read = MoKaApplication.goldExchangeSetting;
            ParseGoldExchangeSetting.parse(null);
            // The block read here has an empty min.
            assertEquals("", read.getMin());
            // A null block keeps the same setting instance in place.
            assertSame(read, MoKaApplication.goldExchangeSetting);
        } finally {
            MoKaApplication.currentLang = lang;
            MoKaApplication.auctionTypes = types;
            MoKaApplication.goldExchangeSetting = gold;
        }
    }

    @Test
    public void covenantListSkipsNonObjectsAndLeavesMissingStepNamesUnset() {
        // /covenant/lists: one covenant without processNames, a step that is no number, then junk
        List<Covenant> list = ParseCovenantList.parse(q("[{'covenant_id':'4','money':'100','processStep':'two',"
                + "'opName':{'1':'去支付','2':' ','3':'确认赴约'}},'oops']"));
        // The string entry "oops" is skipped, not a failure, so only the covenant remains.
        assertEquals(1, list.size());
        Covenant covenant = list.get(0);
        assertEquals("4", covenant.getCovenant_id());
        // A step of "two" reads as 0.
        assertEquals(0, covenant.getProcessStep());
        assertNull(covenant.getProcessNames());
        // opName keys are read as integers; the entry whose value is only a space is left out, so
        // key 2 is absent.
        assertEquals("确认赴约", covenant.getOpName().get(3));
        assertFalse(covenant.getOpName().containsKey(2));
    }

    @Test
    public void recordsDefaultMissingTextAndBadNumbersButABadReplyFailsItsComment() throws Exception {
        // /system/message without a title, its type no number
        Notification notice = ParseNotification.parse(new JSONObject(q("{'nid':'5','type':'x','content':'hi','isshowbar':1}")));
        // A missing title reads as "" and a type of "x" reads as 0.
        assertEquals("", notice.getTitle());
        assertEquals(0, notice.getType());
        assertEquals("hi", notice.getContent());
        try {
            // A reply that is not an object throws JSONException out of the comment parser, unlike
            // the covenant list, which skips such entries.
            ParseComments.parse(new JSONObject(q("{'id':'1','content':'hi','replies':[{'id':'2'},'bad']}")));
            fail("bad reply accepted");
        } catch (JSONException expected) {
        }
    }

    @Test
    public void cardStylesStopAtTheFirstMissingNumberAndReadBadCellsAsZero() throws Exception {
        // /statictools/mokastyledata without moka2, a cell that is no number
        List<List<List<Integer>>> styles = ParseMokaStyle.parse(q("{'status':0,'msg':'','moka1':[[0,0,1824,'x']],'moka3':[[0,0,1,1]]}"));
        assertEquals(1, styles.size());
        // The cell "x" reads as 0, giving 0, 0, 1824, 0.
        assertEquals(Arrays.asList(0, 0, 1824, 0), styles.get(0).get(0));
    }
}
