package com.melnetro.app.modelcard.live;

import static com.melnetro.app.modelcard.AppHost.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import com.melnetro.app.modelcard.AppHost;
import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.LoginActivity;
import com.melnetro.app.modelcard.activity.MainActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The host's steps the live-area tests share: logging in through the login screen, waiting, clicking. */
final class Screens {
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    private Screens() {
    }

    /** Starts the screen as Android does (AppHost.start), kept to be ended by closeAll. */
    static Activity open(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            OPEN.add(screen);
            AppHost.settle();
            return screen.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Ends the screens a test opened, as Android ends them, so that none acts on in later tests. */
    static void closeAll() {
        for (ActivityController<?> screen : OPEN) {
            screen.pause().stop().destroy();
        }
        OPEN.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Registers a new person on the stand-in; returns {mobile, session cookie}. */
    static String[] person(String nickname) throws Exception {
        String mobile = AppHost.newMobile();
        return new String[]{mobile, AppHost.register(mobile, "secret", nickname, "1")};
    }

    /** Registers a person and logs in as them through LoginActivity; returns the session cookie. */
    static String logIn(String nickname) throws Exception {
        String[] p = person(nickname);
        Activity login = open(LoginActivity.newIntent(AppHost.app()));
        AppHost.logInOn(login, p[0], "secret");
        await(() -> MoKaApplication.getInstance().isLoggedIn());
        return p[1];
    }

    /** Calls a route of the stand-in as that session; returns the answer. */
    static String call(String cookie, String route, String... kv) throws Exception {
        StringBuilder q = new StringBuilder();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            q.append(i == 0 ? "?" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(AppHost.server() + route + q).openConnection();
        c.setRequestProperty("Cookie", cookie);
        String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(answer, answer.matches("\\{\"status\":\"?0\\D.*"));
        return answer;
    }

    /** The user id of the session. */
    static String id(String cookie) throws Exception {
        return firstId(call(cookie, "/user/info"));
    }

    /** The first "id" of the answer. */
    static String firstId(String answer) {
        Matcher m = Pattern.compile("\"id\":\"(\\d+)\"").matcher(answer);
        m.find();
        return m.group(1);
    }

    /** Gold coins bought through WeChat pay, which the test's own call reports paid. */
    static void fund(String cookie, int coins) throws Exception {
        Matcher order = Pattern.compile("\"prepay_id\":\"([^\"]+)\"").matcher(call(cookie, "/wallet/recharge",
                "recharge_type", "2", "coin", String.valueOf(coins), "pay_info", "{\"2\":\"" + coins / 10 + "\"}"));
        order.find();
        call(cookie, "/standin/wxpay/notify", "prepay_id", order.group(1));
    }

    /** A person who passed the anchor authentication and is live with this title; returns {cookie, stream id}. */
    static String[] anchor(String nickname, String title, String privatePrice) throws Exception {
        String cookie = person(nickname)[1];
        call(cookie, "/user/anchorAuth");
        return new String[]{cookie, firstId(call(cookie, "/video/createStream", "title", title,
                "enable_private", privatePrice.isEmpty() ? "0" : "1", "private_price", privatePrice))};
    }

    /** The next start of that screen the app asked for (other starts before it are passed over). */
    static Intent next(Class<?> screen) {
        Intent[] found = new Intent[1];
        await(() -> {
            for (Intent i = AppHost.nextStarted(); found[0] == null && i != null; i = shadowOf(AppHost.app()).getNextStartedActivity()) {
                found[0] = screen.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Clicks as a person does, one tap at a time (ButterKnife's listeners take one click per main-loop turn). */
    static void click(View v) {
        AppHost.tap(v);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The phone's soft keyboard on that screen (Robolectric has none): it covers the lower px of the screen
     * while the app has it shown (showSoftInput) and until the app hides it; the full-screen window keeps
     * its size, only its visible frame shrinks, as on a phone.
     */
    static void keyboard(Activity screen, int px) {
        View root = screen.getWindow().getDecorView();
        shadowOf((InputMethodManager) screen.getSystemService(Context.INPUT_METHOD_SERVICE)).setSoftInputVisibilityHandler(shown -> {
            shadowOf(screen.getWindowManager().getDefaultDisplay()).setHeight(root.getHeight() - (shown ? px : 0));
            root.requestLayout();
        });
    }

    /** Asserts that the view lies wholly in the screen's part above the keyboard, where a person can tap it. */
    static void aboveKeyboard(Activity screen, View v) {
        android.graphics.Rect seen = new android.graphics.Rect(), above = new android.graphics.Rect();
        screen.getWindow().getDecorView().getWindowVisibleDisplayFrame(above);
        org.junit.Assert.assertTrue(v.getGlobalVisibleRect(seen));
        org.junit.Assert.assertTrue(seen + " under the keyboard", above.contains(seen));
    }

    /** The shown dialog whose message (or title) is that text, once it shows. */
    static Dialog dialog(String text) {
        Dialog[] found = new Dialog[1];
        await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                View m = d.isShowing() ? d.findViewById(R.id.tv_message) : null;
                View t = d.isShowing() ? d.findViewById(R.id.title) : null;
                found[0] = m != null && text.equals(((TextView) m).getText().toString())
                        || t != null && text.equals(((TextView) t).getText().toString()) ? d : found[0];
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The main window's tab (bottom bar index) with its second label, and the fragment it shows. */
    static Fragment tab(int index) {
        MainActivity main = (MainActivity) open(MainActivity.createIntent(AppHost.app()));
        main.bottomBar.check(index);
        AppHost.tap(main.findViewById(R.id.rb_tab_home_my_feeds));
        AppHost.settle();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_container);
    }

    /** Lays the list out and clicks its row. */
    static void clickRow(RecyclerView list, int row) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        AppHost.tap(list.findViewHolderForAdapterPosition(row).itemView);
    }

    static View find(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), type);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** The texts the screen shows. */
    static List<String> texts(Activity screen) {
        List<String> out = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) v;
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
        }
        if (v.isShown() && v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
