/*
 * Gives callers Retrofit implementations of API interfaces: create() asks retrofit() for the
 * shared instance, which is rebuilt whenever the server address from ShareUrls changes. Every
 * request made through it passes SessionInterceptor, which copies the matching cookies from
 * MokaRestClient and adds the app's version before sending. The static Retrofit and its base URL
 * are shared state, guarded by the synchronized accessor.
 */
package com.melnetro.app.modelcard.subscription;

import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.constants.ShareUrls;

import java.io.IOException;

import ch.boye.httpclientandroidlib.cookie.Cookie;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit interfaces (request/*Api) on the API server. Requests carry the session of the
 * form API: MokaRestClient's cookies for the host (UID is the login) and the V header.
 */
public class RequestFactory {
    /**
     * Built lazily on the first create() and replaced only when baseUrl no longer matches the
     * server address.
     */
    private static Retrofit retrofit;
    private static String baseUrl;

    public static <T> T create(Class<T> api) {
        return retrofit().create(api);
    }

    /** Rebuilt when the server address changes (api_url arrives with /setting/android). */
    private static synchronized Retrofit retrofit() {
        // Retrofit rejects a base URL that does not end in "/", so the slash is added here.
        String url = ShareUrls.getServerUrl() + "/";
        if (retrofit == null || !url.equals(baseUrl)) {
            // Each rebuild gets a fresh OkHttpClient carrying the session interceptor.
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new SessionInterceptor()).build();
            retrofit = new Retrofit.Builder().baseUrl(url).client(client)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            baseUrl = url;
        }
        return retrofit;
    }

    static class SessionInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String host = request.url().host();
            StringBuilder cookies = new StringBuilder();
            for (Cookie cookie : MokaRestClient.getCookies()) {
                // A null domain becomes "", which no real host matches, so such cookies are
                // skipped; a leading dot is dropped so ".a.b" matches host "a.b" and any "x.a.b".
                String domain = cookie.getDomain() == null ? "" : cookie.getDomain().replaceFirst("^\\.", "");
                if (host.equals(domain) || host.endsWith("." + domain)) {
                    // Pairs are joined with "; " and no separator before the first, for example
                    // "UID=7; K=v".
                    cookies.append(cookies.length() == 0 ? "" : "; ").append(cookie.getName()).append('=').append(cookie.getValue());
                }
            }
            Request.Builder builder = request.newBuilder();
            // With no matching cookie the request's own headers are left as they were.
            if (cookies.length() > 0) {
                builder.header("Cookie", cookies.toString());
            }
            // Before the application instance exists no V header is sent.
            String version = MoKaApplication.getInstance() == null ? null : MoKaApplication.getInstance().getVersionName();
            if (version != null) {
                builder.header("V", version);
            }
            return chain.proceed(builder.build());
        }
    }
}
