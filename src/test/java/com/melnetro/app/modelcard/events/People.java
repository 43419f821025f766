package com.melnetro.app.modelcard.events;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.melnetro.app.modelcard.AppHost;
import com.melnetro.app.modelcard.activity.LoginActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** People of the event, auction and home tests: registered on the stand-in, logged in through LoginActivity. */
public final class People {
    public static final String PASSWORD = "secret9";

    /** A new user (type "1" model, "2" photographer); returns { mobile, session cookie, nickname }. */
    public static String[] register(String nickname, String type) throws IOException {
        String mobile = AppHost.newMobile();
        return new String[]{mobile, AppHost.register(mobile, PASSWORD, nickname, type), nickname};
    }

    /** Logs the user in as a person does: mobile and password on the login screen. */
    public static void logIn(String[] person) {
        String mobile = person[0];
        MoKaApplication app = MoKaApplication.getInstance();
        app.setLoggedIn(false);
        Activity login = AppHost.start(LoginActivity.newIntent(app));
        AppHost.logInOn(login, mobile, PASSWORD);
        await(() -> app.isLoggedIn() && app.getLoginUser() != null && person[2].equals(app.getLoginUser().getNickname()));
        shadowOf(app).clearNextStartedActivities();
    }

    /** Posts to the stand-in as the session's user and returns the answer's text. */
    public static String call(String cookie, String route, String... kv) {
        try {
            return post(cookie, route, kv);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    private static String post(String cookie, String route, String... kv) throws IOException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(AppHost.server() + route).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Cookie", cookie);
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The key of the first row of an answer's data list. */
    public static String first(String answer, String key) {
        com.google.gson.JsonElement row = com.google.gson.JsonParser.parseString(answer).getAsJsonObject()
                .getAsJsonArray("data").get(0);
        return row.getAsJsonObject().get(key).getAsString();
    }

    /** Gold coins bought with a WeChat payment that the payer completes. */
    public static void buyCoins(String cookie, int coins) throws IOException {
        String answer = call(cookie, "/wallet/recharge", "recharge_type", "2", "coin", String.valueOf(coins),
                "pay_info", "{\"2\":\"" + coins / 10 + "\"}");
        String prepay = answer.replaceAll(".*\"prepay_id\":\"([^\"]+)\".*", "$1");
        call(cookie, "/standin/wxpay/notify", "prepay_id", prepay);
    }

    /** The next activity the app started, started in turn. */
    public static Activity follow(String className) {
        Intent next = AppHost.nextStarted();
        assertTrue(String.valueOf(next), next != null && className.equals(next.getComponent().getClassName()));
        return AppHost.start(next);
    }

    /** The first view of the type that is shown on the screen under root, or null. */
    public static <T extends android.view.View> T shown(android.view.View root, Class<T> type) {
        if (type.isInstance(root) && root.isShown()) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            T found = shown(((android.view.ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the list's row at position as a finger does: the list is laid out on the screen first. */
    public static void tap(android.widget.AbsListView list, int position) {
        android.util.DisplayMetrics m = list.getResources().getDisplayMetrics();
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(m.widthPixels, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(m.heightPixels * 4, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, m.widthPixels, m.heightPixels * 4);
        list.setSelection(position);
        list.layout(0, 0, m.widthPixels, m.heightPixels * 4);
        android.view.View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts a view shows, depth first. */
    public static java.util.List<String> texts(android.view.View view) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().length() > 0) {
            out.add(((android.widget.TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            out.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** Runs the main looper until done holds (HTTP answers come back on it), its clock standing still. */
    public static void await(BooleanSupplier done) {
        AppHost.await(java.time.Duration.ZERO, done);
    }

    private People() {
    }
}
