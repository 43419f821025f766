package com.melnetro.app.modelcard.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.net.http.MokaServerAPI;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.request.ThirdLoginRequest;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/** The app against the stand-in server: a signed-in user, requests sent as the screens send them. */
final class MediaTestSupport {
    private static int users;

    static {
        try {
            StandInServer.shared();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until done holds (the HTTP and upload threads answer on it). */
    static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    static <T extends BasicResponse> T send(MokaServerAPI request) {
        final BasicResponse[] answer = new BasicResponse[1];
        new MokaHttpResponseHandler(request, response -> answer[0] = response);
        MokaRestClient.execute(request);
        await(() -> answer[0] != null);
        return (T) answer[0];
    }

    /** A new user signed in (third-party sign-in makes one), with the app's settings loaded. */
    static MoKaApplication signIn() {
        MoKaApplication app = MoKaApplication.getInstance();
        await(MoKaApplication::hasLang);
        ThirdLoginRequest.ThirdLoginResponse r = send(new ThirdLoginRequest("1", "media" + (++users)
                + System.nanoTime(), "token", "3600", ""));
        app.setUser(r.user);
        app.setLoggedIn(true);
        return app;
    }

    /** A small JPEG in the app's cache, as the photo picker hands one on. */
    static String jpeg(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file.getPath();
    }

    private MediaTestSupport() {
    }
}
