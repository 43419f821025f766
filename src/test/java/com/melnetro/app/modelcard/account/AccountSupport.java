package com.melnetro.app.modelcard.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaServerAPI;
import com.melnetro.app.modelcard.request.ImproveInfoRequest;
import com.melnetro.app.modelcard.request.ThirdLoginRequest;

import com.melnetro.app.modelcard.AppHost;
import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.LoginActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/** The account jobs' host part: the stand-in server, people made through its routes, logging in through the app. */
public final class AccountSupport {
    private static final java.time.Duration STEP = java.time.Duration.ofMillis(50); // the looper's clock per round of a wait
    private static final java.util.List<ActivityController<?>> OPEN = new java.util.ArrayList<>();

    private AccountSupport() {
    }

    public static String server() {
        try {
            return StandInServer.shared();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper (the HTTP threads answer on it) until done holds. */
    public static void await(BooleanSupplier done) {
        AppHost.await(STEP, done);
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
        String mobile = AppHost.newMobile();
        AppHost.register(mobile, "secret1", nickname, "1");
        return logIn(mobile, "secret1");
    }

    public static MoKaApplication logIn(String mobile, String password) {
        MoKaApplication app = MoKaApplication.getInstance();
        await(MoKaApplication::hasLang);
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app, LoginActivity.class)).setup();
        LoginActivity login = screen.get();
        AppHost.logInOn(login, mobile, password);
        await(login::isFinishing);
        screen.pause().stop().destroy(); // as Android ends a finished screen
        assertTrue(app.isLoggedIn());
        return app;
    }

    /** Sends a request as the screens send it and waits for its answer. */
    public static <T extends BasicResponse> T send(MokaServerAPI request) {
        return AppHost.send(STEP, request);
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

}
