package com.melnetro.app.modelcard.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.net.http.MokaServerAPI;
import com.melnetro.app.modelcard.request.ImproveInfoRequest;
import com.melnetro.app.modelcard.request.ThirdLoginRequest;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.LoginActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/** The account jobs' host part: the stand-in server, people made through its routes, logging in through the app. */
public final class AccountSupport {
    private static final java.util.List<ActivityController<?>> OPEN = new java.util.ArrayList<>();
    private static long mobiles = System.nanoTime() % 10000000L;

    private AccountSupport() {
    }

    public static String server() {
        try {
            return StandInServer.shared();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A mobile number no one has used yet in this run. */
    public static synchronized String newMobile() {
        return String.format("137%08d", ++mobiles);
    }

    /** The code the server last sent to the mobile (its SMS outbox), or null. */
    public static String code(String mobile) {
        try {
            return StandInServer.sentCode(server(), mobile);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper (the HTTP threads answer on it) until done holds. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        OPEN.add(screen);
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    /** Ends the screens a test opened, as Android ends them (call after each test). */
    public static void closeAll() {
        for (ActivityController<?> screen : OPEN) {
            screen.pause().stop().destroy();
        }
        OPEN.clear();
    }

    /** The activity that a screen asked for next (waiting for it). */
    public static Intent next(Activity from) {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Registers a person (through the server's routes) and logs them in through LoginActivity. */
    public static MoKaApplication registerAndLogIn(String nickname) throws IOException {
        String mobile = newMobile();
        com.melnetro.app.modelcard.AppHost.register(mobile, "secret1", nickname, "1");
        return logIn(mobile, "secret1");
    }

    public static MoKaApplication logIn(String mobile, String password) {
        MoKaApplication app = MoKaApplication.getInstance();
        await(MoKaApplication::hasLang);
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app, LoginActivity.class)).setup();
        LoginActivity login = screen.get();
        type(login, R.id.et_phone, mobile);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.btn_login).performClick();
        await(login::isFinishing);
        screen.pause().stop().destroy(); // as Android ends a finished screen
        assertTrue(app.isLoggedIn());
        return app;
    }

    /** Sends a request as the screens send it and waits for its answer. */
    @SuppressWarnings("unchecked")
    public static <T extends BasicResponse> T send(MokaServerAPI request) {
        final BasicResponse[] answer = new BasicResponse[1];
        new MokaHttpResponseHandler(request, response -> answer[0] = response);
        MokaRestClient.execute(request);
        await(() -> answer[0] != null);
        return (T) answer[0];
    }

    /**
     * A person who signed in with a third-party account (so no mobile is bound) and named themselves;
     * the app holds them as LoginActivity does on the server's 6218 answer.
     */
    public static MoKaApplication thirdPartyPerson(String openId, String nickname) {
        MoKaApplication app = MoKaApplication.getInstance();
        await(MoKaApplication::hasLang);
        send(new ThirdLoginRequest("1", openId, "token", "3600", ""));
        send(new ImproveInfoRequest("1", nickname, "2", "", "1", "101"));
        ThirdLoginRequest.ThirdLoginResponse r = send(new ThirdLoginRequest("1", openId, "token", "3600", ""));
        assertEquals(6218, r.status);
        app.setUser(r.user);
        app.setLoggedIn(true);
        return app;
    }

    /** Fills the account dialog (CompleteAccounView): its fields are mobile, code and password. */
    public static void fillAccount(View dialogView, String mobile, String code, String password) {
        java.util.List<EditText> edits = new java.util.ArrayList<>();
        collect(dialogView, edits);
        edits.get(0).setText(mobile);
        edits.get(1).setText(code);
        edits.get(2).setText(password);
    }

    private static void collect(View view, java.util.List<EditText> edits) {
        if (view instanceof EditText) {
            edits.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), edits);
            }
        }
    }

    /** A small JPEG in the app's cache, as the photo picker hands one on. */
    public static File jpeg(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file;
    }
}
