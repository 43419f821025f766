package com.melnetro.app.modelcard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.net.http.MokaServerAPI;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/**
 * The host's part of a run under Robolectric: the stand-in server, starting activities as Android
 * would, letting the main looper and the network settle, and writing a screen as a PNG with its texts.
 */
public final class AppHost {
    private static int shot;
    private static long mobiles = System.nanoTime() % 10000000L;

    private AppHost() {
    }

    /** Starts the stand-in backend (once) and points the app at it: call before the app's classes load. */
    public static String server() throws IOException {
        return StandInServer.shared();
    }

    /**
     * Registers a user as a person does on the stand-in backend (mobile code, register, log in, first
     * profile) and returns the session cookie. type 1 is a model, 2 a photographer.
     */
    public static String register(String mobile, String password, String nickname, String type) throws IOException {
        String base = server();
        post(base, "/tools/mobilecode", null, "mobile", mobile, "type", "2");
        post(base, "/account/register", null, "mobile", mobile, "password", password, "type", type,
                "code", StandInServer.sentCode(base, mobile));
        String cookie = post(base, "/account/newlogin", null, "mobile", mobile, "password", password, "logintype", "2");
        post(base, "/account/improveInfo", cookie, "nickname", nickname, "type", type, "sex", "2");
        return cookie;
    }

    /** A mobile number no one has used yet in this run. */
    public static synchronized String newMobile() {
        return String.format("137%08d", ++mobiles);
    }

    /** The code the server last sent to the mobile (its SMS outbox), or null. */
    public static String sentCode(String mobile) {
        try {
            return StandInServer.sentCode(server(), mobile);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Types the mobile and password on LoginActivity and taps its login button. */
    public static void logInOn(Activity login, String mobile, String password) {
        ((EditText) login.findViewById(R.id.et_phone)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /** Taps the view as a person does: it must be on the screen, laid out with a height, it and its parents visible. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle(); // the pending layout pass
        org.junit.Assert.assertTrue(view + " can't be seen to tap", view.isShown() && view.getHeight() > 0);
        view.performClick();
    }

    /** Whether a text view under view that is shown, with a width, holds the text. */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && view.getWidth() > 0 && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether the view has a height and lies wholly within what its parents show. */
    public static boolean seenWhole(View view) {
        android.graphics.Rect seen = new android.graphics.Rect();
        return view.getHeight() > 0 && view.getGlobalVisibleRect(seen) && seen.height() == view.getHeight();
    }

    /** Whether a shown text view reads today's date, as a person reads a time, and no count of seconds (10 digits). */
    public static boolean showsToday(View view) {
        return shows(view, java.time.LocalDate.now().toString()) && !((TextView) view).getText().toString().matches(".*\\d{10}.*");
    }

    /** Runs the main looper in steps of 20 ms (the screens' delayed steps come due) until done holds. */
    public static void await(BooleanSupplier done) {
        await(Duration.ofMillis(20), done);
    }

    /**
     * Runs the main looper until done holds (the HTTP threads answer on it), moving its clock by step each
     * round; a zero step runs what is due without moving the clock.
     */
    public static void await(Duration step, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            org.junit.Assert.assertTrue("timed out", System.currentTimeMillis() < end);
            if (step.isZero()) {
                shadowOf(Looper.getMainLooper()).idle();
            } else {
                shadowOf(Looper.getMainLooper()).idleFor(step);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends a request as the screens send it and waits (20 ms steps) for its answer. */
    public static <T extends BasicResponse> T send(MokaServerAPI request) {
        return send(Duration.ofMillis(20), request);
    }

    /** Sends a request as the screens send it and waits for its answer, the looper's clock moving by step. */
    @SuppressWarnings("unchecked")
    public static <T extends BasicResponse> T send(Duration step, MokaServerAPI request) {
        final BasicResponse[] answer = new BasicResponse[1];
        new MokaHttpResponseHandler(request, response -> answer[0] = response);
        MokaRestClient.execute(request);
        await(step, () -> answer[0] != null);
        return (T) answer[0];
    }

    /** Signs in the user of this open id and keeps him as LoginActivity keeps a third-party sign-in (the first makes him). */
    public static com.melnetro.app.modelcard.model.entity.User signInThirdParty(Duration step, String openId) {
        com.melnetro.app.modelcard.app.MoKaApplication app = com.melnetro.app.modelcard.app.MoKaApplication.getInstance();
        await(step, com.melnetro.app.modelcard.app.MoKaApplication::hasLang);
        com.melnetro.app.modelcard.request.ThirdLoginRequest.ThirdLoginResponse r =
                send(step, new com.melnetro.app.modelcard.request.ThirdLoginRequest("1", openId, "token", "3600", ""));
        app.setUser(r.user);
        app.setLoggedIn(true);
        return r.user;
    }

    /** A small JPEG in the app's cache, as the photo picker hands one on. */
    public static File jpeg(String name) throws IOException {
        File file = new File(app().getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file;
    }

    /** Posts a form to the stand-in; returns the session cookie it sets, else the one given. */
    public static String post(String base, String route, String cookie, String... kv) throws IOException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(base + route).openConnection();
        c.setDoOutput(true);
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (!answer.matches("\\{\"status\":(0|6216)\\D.*")) { // 6216: logged in, the profile is still to fill
            throw new IOException(route + ": " + answer);
        }
        String set = c.getHeaderField("Set-Cookie");
        return set == null ? cookie : set.split(";")[0];
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The intent that the launcher sends: the manifest's MAIN/LAUNCHER activity. */
    public static Intent launchIntent() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        if (intent == null) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        return intent;
    }

    /** Creates, starts and resumes the activity that the intent names, then lets the app settle. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        ComponentName component = intent.getComponent();
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            settle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next activity that the app asked Android to start, or null. */
    public static Intent nextStarted() {
        settle();
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Runs the main looper, with pauses for the app's background work (HTTP, sockets), until it is quiet. */
    public static void settle() {
        for (int quiet = 0, round = 0; quiet < 3 && round < 60; round++) {
            boolean ran = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            quiet = ran ? 0 : quiet + 1;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Writes the activity's window as NN-Name.png and its visible texts as NN-Name.txt; returns the texts. */
    public static List<String> capture(Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = app().getResources().getDisplayMetrics().widthPixels;
        int height = app().getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("start.out", "target/start"));
        dir.mkdirs();
        String name = String.format("%02d-%s", ++shot, activity.getClass().getSimpleName());
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        try (PrintWriter out = new PrintWriter(new File(dir, name + ".txt"), "UTF-8")) {
            for (String text : texts) {
                out.println(text);
            }
        }
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
