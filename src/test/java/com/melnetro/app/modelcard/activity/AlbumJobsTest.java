package com.melnetro.app.modelcard.activity;

import static com.melnetro.app.modelcard.activity.MediaTestSupport.await;
import static com.melnetro.app.modelcard.activity.MediaTestSupport.jpeg;
import static com.melnetro.app.modelcard.activity.MediaTestSupport.send;
import static com.melnetro.app.modelcard.activity.MediaTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.model.entity.AlbumDetail;
import com.melnetro.app.modelcard.model.entity.AlbumPhoto;
import com.melnetro.app.modelcard.model.util.ParseMokaStyle;
import com.melnetro.app.modelcard.request.AlbumDetailRequest;
import com.melnetro.app.modelcard.request.CreateAlbumRequest;
import com.melnetro.app.modelcard.request.MokaStyleApi;
import com.melnetro.app.modelcard.service.PhotoUPloadService;
import com.melnetro.app.modelcard.subscription.RequestFactory;
import com.melnetro.app.modelcard.widget.MokaUploadView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

/** Albums (job 13), uploads to them (14, 47) and model cards (15), through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class AlbumJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        standin.server.StandInServer.shared();
    }

    private static AlbumDetail detail(String albumId) {
        AlbumDetailRequest.AlbumDetailResponse r = send(new AlbumDetailRequest(albumId));
        assertEquals(r.msg, 0, r.status);
        return r.detail;
    }

    private static String newAlbum(String type, String style) {
        MoKaApplication app = MoKaApplication.getInstance();
        CreateAlbumRequest.CreateAlbumResponse r = send(new CreateAlbumRequest(app.getLoginUser().getId(),
                "相册" + type, type, style, null, null, "{\"open\":{\"is_private\":\"0\",\"visit_coin\":\"0\"}}"));
        return r.album.getAlbumId();
    }

    @Test
    public void privateAlbumIsCreatedWithItsPriceThenRenamedAndDeleted() {
        signIn();
        AlbumPhotosCoverCreateActivity create = Robolectric.buildActivity(AlbumPhotosCoverCreateActivity.class,
                AlbumPhotosCoverCreateActivity.createIntent(MoKaApplication.getInstance(), "新建相册")).setup().get();
        ((EditText) create.findViewById(R.id.ed_album_name)).setText("春日");
        create.findViewById(R.id.ll_album_private).performClick();
        Intent pick = shadowOf(create).getNextStartedActivity();
        assertEquals(PrivateAlbumGoldSelect.class.getName(), pick.getComponent().getClassName());
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("goldcoin", "88金币"));
        create.findViewById(R.id.btn_title_bar_right_btn).performClick();
        await(create::isFinishing);
        String albumId = shadowOf(create).getNextStartedActivity().getStringExtra("albumid");
        AlbumDetail album = detail(albumId);
        assertEquals("春日", album.getTitle());
        assertEquals("1", album.getIs_private());
        assertEquals("88", album.getVisit_coin());

        AlbumPhotosCoverCreateActivity edit = Robolectric.buildActivity(AlbumPhotosCoverCreateActivity.class,
                AlbumPhotosCoverCreateActivity.createEditIntent(MoKaApplication.getInstance(), "编辑相册", albumId, "0"))
                .setup().get();
        await(() -> "春日".equals(((EditText) edit.findViewById(R.id.ed_album_name)).getText().toString()));
        ((EditText) edit.findViewById(R.id.ed_album_name)).setText("夏夜");
        edit.findViewById(R.id.btn_title_bar_right_btn).performClick();
        await(edit::isFinishing);
        assertEquals("夏夜", detail(albumId).getTitle());

        AlbumPhotosCoverCreateActivity delete = Robolectric.buildActivity(AlbumPhotosCoverCreateActivity.class,
                AlbumPhotosCoverCreateActivity.createEditIntent(MoKaApplication.getInstance(), "编辑相册", albumId, "0"))
                .setup().get();
        await(() -> "夏夜".equals(((EditText) delete.findViewById(R.id.ed_album_name)).getText().toString()));
        delete.findViewById(R.id.bt_album_del).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.bravinix.library.uicomp.R.id.tv_ok).performClick();
        await(delete::isFinishing);
        assertTrue(send(new AlbumDetailRequest(albumId)).status != 0);
    }

    @Test
    public void pickedPhotoIsStoredAndAddedToTheAlbum() throws Exception {
        signIn();
        String albumId = newAlbum("2", "0");
        AlbumUploadPhotoActivity upload = Robolectric.buildActivity(AlbumUploadPhotoActivity.class,
                AlbumUploadPhotoActivity.createIntent(MoKaApplication.getInstance(), "相册", albumId,
                        MoKaApplication.getInstance().getLoginUser().getId())).setup().get();
        await(() -> ((android.widget.GridView) upload.findViewById(R.id.grid_view)).getAdapter() != null);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(jpeg("album-photo"));
        upload.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("selectPhotos", picked));
        await(() -> detail(albumId).getPhotos().size() == 1);
    }

    @Test
    public void uploadServiceAddsEveryPhotoInOrder() throws Exception {
        signIn();
        String albumId = newAlbum("3", "0");
        ArrayList<AlbumPhoto> photos = new ArrayList<>();
        for (String name : new String[] {"set-a", "set-b"}) {
            AlbumPhoto p = new AlbumPhoto();
            p.setUrl(jpeg(name));
            photos.add(p);
        }
        PhotoUPloadService.uploadIndex = 0;
        Robolectric.buildService(PhotoUPloadService.class, new Intent().putExtra("uploadphotos", photos)
                .putExtra("albumid", albumId)).create().startCommand(0, 1);
        await(() -> detail(albumId).getPhotos().size() == 2);
        assertEquals(2, PhotoUPloadService.uploadIndex);
    }

    @Test
    public void modelCardStyleCreatesACardWhoseSlotsUpload() throws Exception {
        signIn();
        MoKaApplication.pointGroups = ParseMokaStyle.parse(
                RequestFactory.create(MokaStyleApi.class).getMokaStyleData().toBlocking().first());
        AlbumStyleCreateActivity styles = Robolectric.buildActivity(AlbumStyleCreateActivity.class,
                AlbumStyleCreateActivity.createIntent(MoKaApplication.getInstance(), "新建模卡")).setup().get();
        await(() -> ((android.support.v7.widget.RecyclerView) ((com.melnetro.app.modelcard.widget.PulltorefreshRecycleView)
                styles.findViewById(R.id.refreshable_recycle_view)).getRefreshableView()).getAdapter().getItemCount() > 1);
        styles.onItemClick(1);
        await(() -> shadowOf(styles).peekNextStartedActivity() != null);
        Intent next = shadowOf(styles).getNextStartedActivity();
        AlbumCardCreateActivity card = Robolectric.buildActivity(AlbumCardCreateActivity.class, next).setup().get();
        ViewGroup slots = card.findViewById(R.id.ll_album_share);
        assertEquals(4, card.uploadedCount);
        assertTrue(slots.getChildAt(2) instanceof MokaUploadView);
        slots.getChildAt(2).performClick();
        card.onPhotoPicked(Uri.fromFile(new File(jpeg("card-slot"))));
        await(() -> card.uploadedPhotoIds.contains(2));
        AlbumDetail album = detail(((AlbumDetail) next.getSerializableExtra("album")).getAlbumId());
        assertEquals("1", album.getAlbumType());
        assertEquals("2", album.getPhotos().get(0).getSequence());
    }
}
