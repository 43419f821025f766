package com.bravinix.library.basicsdk.net.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import ch.boye.httpclientandroidlib.Header;
import ch.boye.httpclientandroidlib.cookie.Cookie;

import com.bravinix.library.basicsdk.util.MD5Util;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends MokaServerAPI requests over OkHttp, keeps the session cookies, and hands each parsed answer
 * to the request's MokaHttpResponseHandler on the main thread. Local failures come back as a
 * BasicResponse with a negative status and the client parameter's message: -3 when the network
 * failed (message 0, or 1 on a timeout), -1 when the answer was empty (3) or not the JSON envelope (2).
 */
public class MokaRestClient {

    public interface MokaRestClientParameter {
        String getUDID();

        String getClientVersion();

        String getClienType();

        boolean isClientRelease();

        /** The name of the login cookie, kept across restarts even as a session cookie. */
        String getCookiePrimaryIDKey();

        String getErrorMessage(int errorCode);
    }

    public interface MokaServerErrorHandler {
        void onServerError(int errorCode, String errorMessage);
    }

    public static final int STATUS_BAD_RESPONSE = -1;
    public static final int STATUS_NETWORK_FAILED = -3;

    private static final String TAG = "MokaRestClient";
    private static final String COOKIE_PREFS = "moka_rest_client";
    private static final List<okhttp3.Cookie> sCookies = new ArrayList<>();

    private static Context sContext;
    private static MokaRestClientParameter sParameter;
    private static MokaServerErrorHandler sErrorHandler;
    private static boolean sPersistCookies;
    private static String sUserAgent;
    private static OkHttpClient sClient;

    public static synchronized void init(Context context, MokaRestClientParameter parameter,
                                         MokaServerErrorHandler errorHandler, boolean persistCookies) {
        sContext = context;
        sParameter = parameter;
        sErrorHandler = errorHandler;
        sPersistCookies = persistCookies;
        sUserAgent = AsyncHttpClient.createUserAgentString(context)[0];
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .cookieJar(new Jar())
                    .build();
        }
        if (persistCookies) {
            synchronized (sCookies) {
                if (sCookies.isEmpty()) {
                    loadCookies();
                }
            }
        }
    }

    public static void execute(final MokaServerAPI api) {
        final MokaHttpResponseHandler<?> handler = api.mResponseHandler;
        final Request request;
        try {
            request = buildRequest(api);
        } catch (IOException | IllegalArgumentException e) {
            Log.w(TAG, "request not sent: " + e);
            deliver(handler, localError(STATUS_NETWORK_FAILED, 0));
            return;
        }
        sClient.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                Log.w(TAG, request.url() + " failed: " + e);
                deliver(handler, localError(STATUS_NETWORK_FAILED, e instanceof SocketTimeoutException ? 1 : 0));
            }

            @Override public void onResponse(Call call, Response response) throws IOException {
                String body;
                try (ResponseBody responseBody = response.body()) {
                    body = responseBody == null ? null : responseBody.string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                if (!sParameter.isClientRelease()) {
                    Log.d(TAG, request.url() + " -> " + response.code() + " " + body);
                }
                deliver(handler, parse(api, body));
            }
        });
    }

    public static List<Cookie> getCookies() {
        List<Cookie> cookies = new ArrayList<>();
        synchronized (sCookies) {
            for (okhttp3.Cookie c : sCookies) {
                cookies.add(new Cookie(c.name(), c.value(), c.domain(), c.path(),
                        c.persistent() ? new Date(c.expiresAt()) : null));
            }
        }
        return cookies;
    }

    /** Drops the cookies of that name, or all of them for null. */
    public static void clearCookie(String name) {
        synchronized (sCookies) {
            for (Iterator<okhttp3.Cookie> it = sCookies.iterator(); it.hasNext(); ) {
                okhttp3.Cookie cookie = it.next();
                if (name == null || name.equals(cookie.name())) {
                    it.remove();
                }
            }
            saveCookies();
        }
    }

    private static Request buildRequest(MokaServerAPI api) throws IOException {
        RequestParams params = api.getRequestParams();
        params.put("udid", sParameter.getUDID());
        params.put("client_type", sParameter.getClienType());
        params.put("client_version", sParameter.getClientVersion());
        params.put("api_version", api.getServerAPIVersion());
        params.put("sign", sign(params.mParams, api));
        Request.Builder builder = new Request.Builder().header("User-Agent", sUserAgent);
        Header[] headers = api.requestHeaders();
        if (headers != null) {
            for (Header header : headers) {
                if (header.getValue() != null) {
                    builder.header(header.getName(), header.getValue());
                }
            }
        }
        if (api.getHttpRequestType() == MokaServerAPI.HTTP_POST) {
            return builder.url(api.getUrl()).post(params.toBody()).build();
        }
        return builder.url(params.toUrl(api.getUrl())).build();
    }

    /** MD5 of the sorted "key=value&" pairs (less the sign-excluded ones) followed by "key=" + the API's key. */
    static String sign(Map<String, String> params, MokaServerAPI api) {
        List<String> excluded = api.getSignExcludedParams() == null
                ? Collections.<String>emptyList() : Arrays.asList(api.getSignExcludedParams());
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!excluded.contains(entry.getKey())) {
                text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        return MD5Util.MD5(text.append("key=").append(api.getSign()).toString());
    }

    /**
     * The request's own answer; when its parser fails, the bare envelope if it carries a server
     * error, else a local JSON error.
     */
    private static BasicResponse parse(MokaServerAPI api, String body) {
        if (TextUtils.isEmpty(body)) {
            return localError(STATUS_BAD_RESPONSE, 3);
        }
        try {
            JSONObject json = new JSONObject(body);
            BasicResponse response = null;
            try {
                response = api.parseResponse(json);
            } catch (Exception e) {
                Log.w(TAG, "parse failed: " + e);
            }
            if (response != null) {
                return response;
            }
            BasicResponse envelope = new BasicResponse(json);
            return envelope.status != 0 ? envelope : localError(STATUS_BAD_RESPONSE, 2);
        } catch (JSONException e) {
            return localError(STATUS_BAD_RESPONSE, 2);
        }
    }

    private static BasicResponse localError(int status, int errorCode) {
        return new BasicResponse(status, sParameter.getErrorMessage(errorCode));
    }

    private static void deliver(final MokaHttpResponseHandler<?> handler, final BasicResponse response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                if (response.status > 0 && sErrorHandler != null) {
                    sErrorHandler.onServerError(response.status, response.msg);
                }
                if (handler != null) {
                    handler.onFinish(response);
                }
            }
        });
    }

    private static SharedPreferences prefs() {
        return sContext.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
    }

    private static void loadCookies() {
        long now = System.currentTimeMillis();
        for (String line : prefs().getStringSet("cookies", Collections.<String>emptySet())) {
            int space = line.indexOf(' ');
            HttpUrl url = HttpUrl.parse(line.substring(0, space));
            okhttp3.Cookie cookie = url == null ? null : okhttp3.Cookie.parse(url, line.substring(space + 1));
            if (cookie != null && cookie.expiresAt() > now) {
                sCookies.add(cookie);
            }
        }
    }

    private static void saveCookies() {
        if (!sPersistCookies || sContext == null) {
            return;
        }
        Set<String> lines = new HashSet<>();
        for (okhttp3.Cookie c : sCookies) {
            if (c.persistent() || c.name().equals(sParameter.getCookiePrimaryIDKey())) {
                lines.add("http://" + c.domain() + c.path() + " " + c);
            }
        }
        prefs().edit().putStringSet("cookies", lines).apply();
    }

    private static final class Jar implements CookieJar {
        @Override public void saveFromResponse(HttpUrl url, List<okhttp3.Cookie> cookies) {
            synchronized (sCookies) {
                for (okhttp3.Cookie cookie : cookies) {
                    for (Iterator<okhttp3.Cookie> it = sCookies.iterator(); it.hasNext(); ) {
                        okhttp3.Cookie old = it.next();
                        if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                                && old.path().equals(cookie.path())) {
                            it.remove();
                        }
                    }
                    if (cookie.expiresAt() > System.currentTimeMillis()) {
                        sCookies.add(cookie);
                    }
                }
                saveCookies();
            }
        }

        @Override public List<okhttp3.Cookie> loadForRequest(HttpUrl url) {
            List<okhttp3.Cookie> cookies = new ArrayList<>();
            synchronized (sCookies) {
                for (okhttp3.Cookie cookie : sCookies) {
                    if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                        cookies.add(cookie);
                    }
                }
            }
            return cookies;
        }
    }
}
