package com.melnetro.app.modelcard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaServerAPI;
import com.melnetro.app.modelcard.AppHost;
import com.melnetro.app.modelcard.R;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshGridViewHeaderAndFooter;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.model.entity.AlbumDetail;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.request.AlbumDetailRequest;
import com.melnetro.app.modelcard.request.CreateAlbumRequest;
import com.melnetro.app.modelcard.request.PhotoAddRequest;
import com.melnetro.app.modelcard.request.UserProfileRequest;
import com.melnetro.app.modelcard.util.ActivityStack;
import com.melnetro.app.modelcard.util.multiphotoutils.imageloader.SelectPhotosActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/** The app against the stand-in server: a signed-in user, requests sent as the screens send them. */
public final class MediaTestSupport {
    private static final java.time.Duration STEP = java.time.Duration.ofMillis(10); // frames (layout) come due too
    private static int users;

    static {
        try {
            StandInServer.shared();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until done holds (the HTTP and upload threads answer on it). */
    public static void await(BooleanSupplier done) {
        AppHost.await(STEP, done);
    }

    public static <T extends BasicResponse> T send(MokaServerAPI request) {
        return AppHost.send(STEP, request);
    }

    /** A new user signed in (third-party sign-in makes one), with the app's settings loaded. */
    public static MoKaApplication signIn() {
        // a fresh run of the app: no screen left on the app's stack by an earlier test
        for (Activity left : new java.util.ArrayList<>(ActivityStack.getInstance().getActivities() == null
                ? java.util.Collections.<Activity>emptyList() : ActivityStack.getInstance().getActivities())) {
            ActivityStack.getInstance().removeActivity(left);
        }
        AppHost.signInThirdParty(STEP, "media" + (++users) + System.nanoTime());
        return MoKaApplication.getInstance();
    }

    /** A small JPEG in the app's cache, as the photo picker hands one on. */
    public static String jpeg(String name) throws IOException {
        return AppHost.jpeg(name).getPath();
    }

    /** The next activity the app asked Android for that is of this type (others before it are passed over). */
    public static Intent started(Class<? extends Activity> type) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    /** Starts, as Android does, the screen of this type that the app asked for last. */
    public static <T extends Activity> T open(Class<T> type) {
        T screen = Robolectric.buildActivity(type, started(type)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Clicks the view under root (a screen's or dialog's window) that shows this text. */
    public static void click(View root, String text) {
        View found = find(root, text);
        assertTrue(text, found != null);
        AppHost.tap(found);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The user as the server shows him (with his album groups). */
    public static User profile(String uid) {
        UserProfileRequest.UserProfileResponse r = send(new UserProfileRequest(uid));
        return r.user;
    }

    /** Opens an album from its owner's album list (the profile's "相册" screen). */
    public static AlbumUploadPhotoActivity openAlbum(String owner, String albumId) {
        User user = profile(owner);
        AlbumListActivity list = Robolectric.buildActivity(AlbumListActivity.class,
                AlbumListActivity.getStartIntent(RuntimeEnvironment.getApplication(), user)).setup().get();
        GridView grid = ((PullToRefreshGridViewHeaderAndFooter) list.findViewById(R.id.album_list)).getRefreshableView();
        List<AlbumDetail> albums = user.getAlbumGroups().get("2");
        int at = -1;
        for (int i = 0; i < albums.size(); i++) {
            at = albumId.equals(albums.get(i).getAlbumId()) ? i + grid.getAdapter().getCount() - albums.size() : at;
        }
        shadowOf(grid).performItemClick(at);
        return loaded(open(AlbumUploadPhotoActivity.class));
    }

    /** The album screen once it shows the album the server sent. */
    public static AlbumUploadPhotoActivity loaded(AlbumUploadPhotoActivity album) {
        await(() -> ((GridView) album.findViewById(R.id.grid_view)).getAdapter() != null);
        return album;
    }

    public static AlbumDetail detail(String albumId) {
        AlbumDetailRequest.AlbumDetailResponse r = send(new AlbumDetailRequest(albumId));
        assertEquals(r.msg, 0, r.status);
        return r.detail;
    }

    public static String me() {
        return MoKaApplication.getInstance().getLoginUser().getId();
    }

    /** An album of the signed-in user, as the create screen (type 2) or the style list (type 1) makes it. */
    public static String newAlbum(String type, String style, String open) {
        CreateAlbumRequest.CreateAlbumResponse r = send(new CreateAlbumRequest(me(), "相册" + type, type, style, null, null, open));
        return r.album.getAlbumId();
    }

    /** A photo stored and added to the album, as the upload screens add one. */
    public static String addPhoto(String albumId, String name, String sequence) throws Exception {
        PhotoAddRequest.PhotoAddResponse r = send(new PhotoAddRequest(me(), "2", "", "", "", "", jpeg(name), "40", "30",
                albumId, sequence, "", ""));
        return r.addedPhoto.getId();
    }

    /** Picks the first n photos in the app's photo chooser that the screen opened, and hands them back to it. */
    public static void choosePhotos(Activity screen, int n) {
        Intent choose = started(SelectPhotosActivity.class);
        SelectPhotosActivity select = Robolectric.buildActivity(SelectPhotosActivity.class, choose).setup().get();
        GridView pictures = select.findViewById(R.id.id_gridView);
        await(() -> pictures.getChildCount() >= n);
        for (int i = 0; i < n; i++) {
            AppHost.tap(pictures.getChildAt(i).findViewById(R.id.id_item_image));
        }
        AppHost.tap(select.findViewById(R.id.btn_title_bar_right_btn));
        shadowOf(screen).receiveResult(choose, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    /** The device's gallery: these JPEGs saved in one folder of the media store. */
    public static void gallery(String... names) throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String folder = "DCIM/album" + System.nanoTime() + "/";
        for (String name : names) {
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".jpg");
            row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            row.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
            ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
            try (Cursor saved = media.query(media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row),
                    new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
                saved.moveToFirst();
                File file = new File(saved.getString(0));
                file.getParentFile().mkdirs();
                Files.copy(new File(jpeg(name)).toPath(), file.toPath());
            }
        }
    }

    /** Chooses "from album" in the screen's photo dialog; the gallery answers with the photo, the crop screen crops it. */
    public static void pickFromGallery(Activity screen, String photo) throws IOException {
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_choose_frome_album));
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertTrue(String.valueOf(pick), Intent.ACTION_PICK.equals(pick.getAction()));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(photo))));
        Intent crop = shadowOf(screen).getNextStartedActivity();
        if (crop != null) {
            Files.copy(new File(photo).toPath(), new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath());
            shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
        }
    }

    private MediaTestSupport() {
    }
}
