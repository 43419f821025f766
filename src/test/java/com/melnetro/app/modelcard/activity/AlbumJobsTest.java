/*
 * Robolectric tests of albums, their photos and model cards, driven through the app's screens and
 * checked by reading the album back from the server with detail or send. The MediaTestSupport
 * helpers sign in, create albums and gallery images, and open the activity the previous screen
 * started. When a screen starts another for a result, the test builds that activity from the
 * started intent. It then passes the result code and intent back with receiveResult, because
 * separately built activities do not deliver results to each other. The last test starts the
 * upload service by hand for the same reason.
 */
package com.melnetro.app.modelcard.activity;

import static com.melnetro.app.modelcard.activity.MediaTestSupport.addPhoto;
import static com.melnetro.app.modelcard.activity.MediaTestSupport.await;
import static com.melnetro.app.modelcard.activity.MediaTestSupport.choosePhotos;
import static com.melnetro.app.modelcard.activity.MediaTestSupport.detail;
import static com.melnetro.app.modelcard.activity.MediaTestSupport.me;
import static com.melnetro.app.modelcard.activity.MediaTestSupport.newAlbum;
import static com.melnetro.app.modelcard.activity.MediaTestSupport.click;
import static com.melnetro.app.modelcard.activity.MediaTestSupport.gallery;
import static com.melnetro.app.modelcard.activity.MediaTestSupport.jpeg;
import static com.melnetro.app.modelcard.activity.MediaTestSupport.loaded;
import static com.melnetro.app.modelcard.activity.MediaTestSupport.open;
import static com.melnetro.app.modelcard.activity.MediaTestSupport.openAlbum;
import static com.melnetro.app.modelcard.activity.MediaTestSupport.pickFromGallery;
import static com.melnetro.app.modelcard.activity.MediaTestSupport.profile;
import static com.melnetro.app.modelcard.activity.MediaTestSupport.send;
import static com.melnetro.app.modelcard.activity.MediaTestSupport.signIn;
import static com.melnetro.app.modelcard.activity.MediaTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melnetro.app.modelcard.AppHost;
import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.app.PhotoViewActivity;
import com.melnetro.app.modelcard.model.entity.AlbumDetail;
import com.melnetro.app.modelcard.model.entity.AlbumPhoto;
import com.melnetro.app.modelcard.request.AlbumDetailRequest;
import com.melnetro.app.modelcard.service.PhotoUPloadService;
import com.melnetro.app.modelcard.widget.MokaUploadView;
import com.melnetro.app.modelcard.widget.PulltorefreshRecycleView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;


/** Albums (job 13), their photos (14, 47) and model cards (15), through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class AlbumJobsTest {

    /**
     * Starts the shared server once before any test of the class.
     */
    @BeforeClass
    public static void server() throws Exception {
        standin.server.StandInServer.shared();
    }

    /**
     * The decor view of the latest dialog, so that click can find a menu entry in it by text.
     */
    private static View dialogView() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * Creates a private album with a price from the publish panel, then renames it and deletes it,
     * checking each step on the server.
     */
    @Test
    public void privateAlbumIsCreatedFromThePublishMenuWithItsPriceThenRenamedAndDeleted() {
        signIn();
        // setup takes the activity through create, start and resume.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.tap(main.findViewById(R.id.tv_index_publish)); // the publish panel
        AppHost.tap(main.findViewById(R.id.im_public_privae_album));
        AlbumPhotosCoverCreateActivity create = open(AlbumPhotosCoverCreateActivity.class);
        ((EditText) create.findViewById(R.id.ed_album_name)).setText("春日");
        // The private row starts the price picker for a result; started returns that intent, so
        // the picker can be built from it.
        AppHost.tap(create.findViewById(R.id.ll_album_private));
        Intent price = started(PrivateAlbumGoldSelect.class);
        PrivateAlbumGoldSelect gold = Robolectric.buildActivity(PrivateAlbumGoldSelect.class, price).setup().get();
        // The price is chosen by its label text.
        click(gold.getWindow().getDecorView(), "188金币");
        AppHost.tap(gold.findViewById(R.id.btn_title_bar_right_btn));
        // Delivers the picker's result to the create screen as onActivityResult would.
        shadowOf(create).receiveResult(price, shadowOf(gold).getResultCode(), shadowOf(gold).getResultIntent());
        AppHost.tap(create.findViewById(R.id.btn_title_bar_right_btn));
        await(create::isFinishing);
        AlbumUploadPhotoActivity upload = loaded(open(AlbumUploadPhotoActivity.class));
        // The albumid extra of the upload screen is the new album's id.
        String albumId = upload.getIntent().getStringExtra("albumid");
        AlbumDetail album = detail(albumId);
        assertEquals("春日", album.getTitle());
        // is_private "1" and visit_coin "188" show that the price picked above reached the server
        // through the result intent.
        assertEquals("1", album.getIs_private());
        assertEquals("188", album.getVisit_coin());

        // The right share-bar button opens the menu dialog.
        AppHost.tap(upload.findViewById(R.id.ib_share_bar_right));
        click(dialogView(), "编辑相册");
        Intent editing = started(AlbumPhotosCoverCreateActivity.class);
        AlbumPhotosCoverCreateActivity edit = Robolectric.buildActivity(AlbumPhotosCoverCreateActivity.class, editing).setup().get();
        EditText name = edit.findViewById(R.id.ed_album_name);
        // The edit screen loads the name asynchronously; waiting first keeps that load from
        // replacing the setText below.
        await(() -> "春日".equals(name.getText().toString()));
        name.setText("夏夜");
        AppHost.tap(edit.findViewById(R.id.btn_title_bar_right_btn));
        await(edit::isFinishing);
        // Hands the edit result back to the upload screen, which then shows the new title.
        shadowOf(upload).receiveResult(editing, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("夏夜", ((TextView) upload.findViewById(R.id.tv_title_bar_title)).getText().toString());
        assertEquals("夏夜", detail(albumId).getTitle());

        AppHost.tap(upload.findViewById(R.id.ib_share_bar_right));
        click(dialogView(), "编辑相册");
        AlbumPhotosCoverCreateActivity delete = open(AlbumPhotosCoverCreateActivity.class);
        await(() -> "夏夜".equals(((EditText) delete.findViewById(R.id.ed_album_name)).getText().toString()));
        AppHost.tap(delete.findViewById(R.id.bt_album_del));
        // The confirm dialog's OK button comes from the library's layout, hence that R class.
        AppHost.tap(dialogView().findViewById(com.bravinix.library.uicomp.R.id.tv_ok));
        await(delete::isFinishing);
        // Deleting finishes the upload screen behind the edit screen as well.
        assertTrue(upload.isFinishing());
        // A non-zero status is taken to mean the album no longer exists.
        assertTrue(send(new AlbumDetailRequest(albumId)).status != 0);
    }

    @Test
    public void photosChosenInTheGalleryAreStoredAddedAndViewedFullScreen() throws Exception {
        signIn();
        // A public album with a visit price of zero, as its open JSON says.
        String albumId = newAlbum("2", "0", "{\"open\":{\"is_private\":\"0\",\"visit_coin\":\"0\"}}");
        gallery("beach", "forest");
        AlbumUploadPhotoActivity upload = openAlbum(me(), albumId);
        AppHost.tap(upload.findViewById(R.id.btn_selectphoto));
        choosePhotos(upload, 2);
        await(() -> detail(albumId).getPhotos().size() == 2);

        // A fresh upload screen is opened so the grid shows the photos stored on the server.
        GridView photos = openAlbum(me(), albumId).findViewById(R.id.grid_view);
        // Position 0 is the add cell, so the two photos sit at positions 1 and 2.
        await(() -> photos.getChildCount() == 3); // the "add" cell, then the two photos
        // Position 2 is the second photo; the viewer should open on index 2 - 1 = 1 out of 2.
        shadowOf(photos).performItemClick(2);
        PhotoViewActivity viewer = open(PhotoViewActivity.class);
        ViewPager pager = viewer.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Runs the pending requests now, so their answers fall in this test.
        AppHost.settle(); // the viewer's photo and profile requests answer within this test, not in the next one's setup
    }

    @Test
    public void photoManagementDeletesTheMarkedPhoto() throws Exception {
        signIn();
        String albumId = newAlbum("2", "0", "{\"open\":{\"is_private\":\"0\",\"visit_coin\":\"0\"}}");
        addPhoto(albumId, "first", "1");
        addPhoto(albumId, "second", "2");
        AlbumUploadPhotoActivity upload = openAlbum(me(), albumId);
        AppHost.tap(upload.findViewById(R.id.ib_share_bar_right));
        click(dialogView(), "照片管理");
        AlbumPhotoDeleteActivity manage = open(AlbumPhotoDeleteActivity.class);
        // The grid sits inside a pull-to-refresh wrapper that is the first child of fragment_stub.
        GridView grid = ((com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshGridViewHeaderAndFooter)
                ((android.view.ViewGroup) manage.findViewById(R.id.fragment_stub)).getChildAt(0)).getRefreshableView();
        await(() -> grid.getChildCount() == 2);
        // Item 1 is kept and item 0 is marked for deletion below.
        AlbumPhoto kept = (AlbumPhoto) grid.getAdapter().getItem(1);

        AppHost.tap(manage.findViewById(R.id.btn_title_bar_right_btn)); // 编辑
        // The delete button appears only in edit mode.
        await(() -> manage.findViewById(R.id.album_photo_del).getVisibility() == View.VISIBLE);
        shadowOf(grid).performItemClick(0);
        AppHost.tap(manage.findViewById(R.id.album_photo_del));
        AppHost.tap(dialogView().findViewById(com.bravinix.library.uicomp.R.id.tv_ok));
        await(manage::isFinishing);
        assertEquals(1, detail(albumId).getPhotos().size());
        // The one photo left must be the unmarked one.
        assertEquals(kept.getId(), detail(albumId).getPhotos().get(0).getId());
    }

    @Test
    public void modelCardIsMadeFromAStyleOfThePublishMenuAndItsSlotFilled() throws Exception {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for MoKaApplication.pointGroups before the publish panel is opened.
        await(() -> MoKaApplication.pointGroups != null);
        AppHost.tap(main.findViewById(R.id.tv_index_publish)); // the publish panel
        AppHost.tap(main.findViewById(R.id.im_public_model_card));
        AlbumStyleCreateActivity styles = open(AlbumStyleCreateActivity.class);
        RecyclerView list = (RecyclerView) ((PulltorefreshRecycleView) styles.findViewById(R.id.refreshable_recycle_view))
                .getRefreshableView();
        await(() -> list.getChildCount() > 0);
        // The tap waits until the preview is shown.
        await(() -> list.getChildAt(0).findViewById(R.id.album_style_img).isShown()); // its preview loaded
        AppHost.tap(list.getChildAt(0).findViewById(R.id.album_style_img)); // 单张: one photo slot
        // The activity starts after the tap has been handled, so the test waits for it before
        // open.
        await(() -> shadowOf(styles).peekNextStartedActivity() != null);
        AlbumCardCreateActivity card = open(AlbumCardCreateActivity.class);
        // The card's id is read from the AlbumDetail passed in the intent.
        String cardId = ((AlbumDetail) card.getIntent().getSerializableExtra("album")).getAlbumId();
        android.view.ViewGroup slots = card.findViewById(R.id.ll_album_share);
        assertTrue(slots.getChildAt(0) instanceof MokaUploadView);
        // With the slot still empty the upload button must not finish the screen.
        AppHost.tap(card.findViewById(R.id.album_pic_upload_btn)); // the slot is still empty
        assertTrue(!card.isFinishing());

        AppHost.tap(slots.getChildAt(0));
        pickFromGallery(card, jpeg("card-slot"));
        await(() -> detail(cardId).getPhotos().size() == 1);
        // The second tap finishes only once the screen has recorded the uploaded id, so both the
        // server and this field are awaited.
        await(() -> card.uploadedPhotoIds.size() == 1);
        AppHost.tap(card.findViewById(R.id.album_pic_upload_btn));
        assertTrue(card.isFinishing());
        AlbumDetail made = detail(cardId);
        // A made card has album type "1" and its only slot has sequence "0".
        assertEquals("1", made.getAlbumType());
        assertEquals("0", made.getPhotos().get(0).getSequence());
    }

    @Test
    public void modelCardIsEditedFromTheCardListThenDeleted() throws Exception {
        signIn();
        // Album type "1" is the value read back from a made card in the test above.
        String cardId = newAlbum("1", "1", null);
        addPhoto(cardId, "old-slot", "0");
        MokaCardListActivity cards = Robolectric.buildActivity(MokaCardListActivity.class,
                MokaCardListActivity.newIntent(MoKaApplication.getInstance(), profile(me()))).setup().get();
        // The edit link may appear only once the list has loaded, so the test waits for it to
        // exist.
        await(() -> cards.findViewById(R.id.tv_album_edit) != null);
        AppHost.tap(cards.findViewById(R.id.tv_album_edit));
        AlbumCardEditActivity edit = open(AlbumCardEditActivity.class);
        View slot = edit.findViewById(R.id.fragment_stub);
        // Descends through first children from fragment_stub to the slot view; a non-group child
        // met on the way throws ClassCastException.
        while (!(slot instanceof MokaUploadView)) {
            slot = ((android.view.ViewGroup) slot).getChildAt(0);
        }
        // The old URL is kept so the wait below can tell when the photo has been replaced.
        String old = detail(cardId).getPhotos().get(0).getUrl();
        AppHost.tap(slot);
        pickFromGallery(edit, jpeg("new-slot"));
        await(() -> !old.equals(detail(cardId).getPhotos().get(0).getUrl()));
        // The photo is replaced, not added, so the count stays one.
        assertEquals(1, detail(cardId).getPhotos().size());

        AppHost.tap(edit.findViewById(R.id.album_photo_del));
        AppHost.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        await(edit::isFinishing);
        assertTrue(send(new AlbumDetailRequest(cardId)).status != 0);
    }

    @Test
    public void photosAddedToANewServiceSetAreUploadedInOrderByTheBackgroundService() throws Exception {
        signIn();
        gallery("set-a", "set-b");
        NewSetPublishActivity wizard = Robolectric.buildActivity(NewSetPublishActivity.class,
                NewSetPublishActivity.createIntent(MoKaApplication.getInstance())).setup().get();
        ListView kinds = wizard.findViewById(R.id.listkidn);
        // Three kinds are expected before row 1 is clicked.
        await(() -> kinds.getChildCount() == 3);
        shadowOf(kinds).performItemClick(1); // 摄影, then its first tag
        // The next step swaps the fragment, so a different listkidn view means the tag step has
        // loaded.
        await(() -> wizard.currentFragment.getView().findViewById(R.id.listkidn) != kinds);
        ListView tags = wizard.currentFragment.getView().findViewById(R.id.listkidn);
        await(() -> tags.getChildCount() > 0);
        shadowOf(tags).performItemClick(0);
        // ed_money_input appearing marks the price step.
        await(() -> wizard.currentFragment.getView().findViewById(R.id.ed_money_input) != null);
        View price = wizard.currentFragment.getView();
        ((EditText) price.findViewById(R.id.ed_money_input)).setText("300");
        ((EditText) price.findViewById(R.id.ed_des)).setText("两小时");
        AppHost.tap(price.findViewById(R.id.btn_ok));
        CameraSetPublicActivity publish = open(CameraSetPublicActivity.class);
        AppHost.tap(publish.findViewById(R.id.ll_add_photo));
        choosePhotos(publish, 2);
        ((EditText) publish.findViewById(R.id.et_name)).setText("外景写真");
        ((EditText) publish.findViewById(R.id.et_price)).setText("300");
        // Submitting starts PhotoUPloadService instead of uploading on the screen.
        AppHost.tap(publish.findViewById(R.id.btn_title_bar_right_btn));
        // A one-element array lets the lambda store the found intent, since a lambda can capture
        // only effectively final locals.
        Intent[] upload = new Intent[1];
        // getNextStartedService takes the intent off Robolectric's queue, so it is stored on the
        // first non-null call.
        await(() -> (upload[0] = shadowOf(MoKaApplication.getInstance()).getNextStartedService()) != null);
        assertEquals(PhotoUPloadService.class.getName(), upload[0].getComponent().getClassName());
        // Robolectric does not run a started service by itself; the test builds it from the
        // captured intent and calls onStartCommand with flags 0 and startId 1.
        Robolectric.buildService(PhotoUPloadService.class, upload[0]).create().startCommand(0, 1);
        String setId = upload[0].getStringExtra("albumid");
        await(() -> detail(setId).getPhotos().size() == 2);
        assertEquals("1", detail(setId).getPhotos().get(0).getSequence()); // the newest first
        // The earlier-added photo holds sequence "0", one below the newest.
        assertEquals("0", detail(setId).getPhotos().get(1).getSequence());
    }
}
