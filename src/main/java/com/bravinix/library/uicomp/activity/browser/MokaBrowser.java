/*
 * Shows web pages inside a fragment, with a bottom bar of back, forward and refresh buttons that
 * can be hidden. onCreateView reads its settings from the arguments bundle, binds the views,
 * configures the WebView with the inner client classes, copies cookies into the CookieManager and
 * then loads the start URL. Those clients drive the shared UI state: the refresh button's enabled
 * state, the fading progress bar, the navigation icons, the title listener and the page-finished
 * listener. cookiesToBundle builds the "cookie_bundle" format that syncCookies reads. File uploads
 * are split across two calls: onShowFileChooser keeps the WebView's callback, and onActivityResult
 * answers it.
 */
package com.bravinix.library.uicomp.activity.browser;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.HttpAuthHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import ch.boye.httpclientandroidlib.cookie.Cookie;

import com.bravinix.library.uicomp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Fragment hosting a WebView with a navigation bar.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MokaBrowser extends Fragment implements View.OnClickListener {


    /**
     * Static, so it is shared by every instance. configureWebView registers it under the name
     * "javascript" only if it is set before the view is created. onDestroy of any instance sets it
     * back to null.
     */
    public static Object javascriptBridge;
    /**
     * Set on view creation and on every resume. onDestroy clears it only while it still points at
     * the instance being destroyed.
     */
    public static MokaBrowser currentInstance;

    protected FrameLayout webViewContainer;
    protected LinearLayout bottomLayout;
    protected WebView webView;
    protected ProgressBar progressBar;
    protected ImageButton backButton;
    protected ImageButton forwardButton;
    protected ImageButton refreshButton;

    /**
     * Joined to userAgent with one space in configureWebView, for example "UA" and "Sfx" give "UA
     * Sfx".
     */
    protected String userAgentSuffix;
    protected String userAgent;
    /**
     * A link whose scheme begins with this text is sent to another activity instead of being
     * loaded here.
     */
    protected String overrideSchemePrefix;
    protected WebViewClient viewClient;
    protected WebChromeClient chromeClient;

    protected SelectionListener titleListener;

    /**
     * The normal icon shows when that direction cannot navigate and the pressed icon shows when it
     * can (see updateNavButtons). A subclass changes these values before bindViews runs.
     */
    protected int backwardNormalIcon = R.drawable.browser_backward_normal;
    protected int backwardPressedIcon = R.drawable.browser_backward_pressed;

    protected int forwardNormalIcon = R.drawable.browser_forward_normal;
    protected int forwardPressedIcon = R.drawable.browser_forward_pressed;

//  ------------------------------------文件上传相关----------------------------------------------------

    private PageFinishedListener pageFinishedListener;
    /**
     * 文件选择
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Answered and cleared in onActivityResult under request code 2 on versions before Lollipop.
     */
    private ValueCallback<Uri> uploadMessage;


    public void setTitleListener(SelectionListener titleListener) {
        this.titleListener = titleListener;
    }

    /**
     * Works only after onCreateView has bound webView; before that webView is null.
     */
    public void loadUrl(String url){
        webView.loadUrl(url);
    }

    /**
     * Loads the URL passed in the arguments; subclasses may override.
     *
     * @param initialUrl URL to load
     */
    protected void loadInitialUrl(final String initialUrl) {
        // Hook that subclasses can override, for example to add headers or delay the load; by
        // default it calls loadUrl directly.
        loadUrl(initialUrl);
    }

    /**
     * 尝试回退
     *
     * @return true if the WebView went back
     */
    public boolean tryGoBack() {
        // Returns false when there is no history, so the caller can run its own back handling
        // instead.
        if (webView.canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    /**
     * 刷新
     *
     */
    public void reload() {
        webView.reload();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.browser_main, container, false);
        bindViews(mainView);

        currentInstance = this;
        // Arguments are required; getArguments() returning null would fail on the next line. Every
        // setting below comes from this one bundle.
        Bundle arguments = getArguments();
        this.overrideSchemePrefix = arguments.getString("override_scheme_prefix");
        this.userAgentSuffix = arguments.getString("user_agent_suffix");
        this.userAgent = arguments.getString("user_agent");
        // The bar is shown unless the caller passes false explicitly.
        boolean isShowBottomBar = arguments.getBoolean("is_show_browser_bottom_bar", true);
        if (isShowBottomBar){
            bottomLayout.setVisibility(View.VISIBLE);
        }else {
            bottomLayout.setVisibility(View.GONE);
        }

        // Runs before cookies are synced and before the first load, so the clients and the user
        // agent apply to the very first request.
        configureWebView(new BrowserViewClient(), new BrowserChromeClient());

        syncCookies(arguments);

        String initialUrl = arguments.getString("browser_url");
        // With no start URL nothing loads; the host can call loadUrl later.
        if (!TextUtils.isEmpty(initialUrl)) {
            loadInitialUrl(initialUrl);
        }
        return mainView;
    }

    protected void bindViews(View rootView) {
        backButton = (ImageButton) rootView.findViewById(R.id.browser_backward);
        forwardButton = (ImageButton) rootView.findViewById(R.id.browser_forward);
        refreshButton = (ImageButton) rootView.findViewById(R.id.browser_refresh);
        progressBar = (ProgressBar) rootView.findViewById(R.id.browser_progress);
        webView = (WebView) rootView.findViewById(R.id.browser_web);
        webViewContainer = (FrameLayout) rootView.findViewById(R.id.webview_container);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.browser_bottom_layout);
        // Clears any interface under the name "javascript" before configureWebView may add the
        // bridge again under that name.
        webView.removeJavascriptInterface("javascript");
        // Both arrows start with the normal icon because a fresh WebView has no back or forward
        // history.
        backButton.setImageResource(backwardNormalIcon);
        forwardButton.setImageResource(forwardNormalIcon);
        backButton.setClickable(true);
        forwardButton.setClickable(true);
        refreshButton.setClickable(true);
        backButton.setOnClickListener(MokaBrowser.this);
        forwardButton.setOnClickListener(MokaBrowser.this);
        refreshButton.setOnClickListener(MokaBrowser.this);

    }

    protected void syncCookies(Bundle arguments) {
        // An empty arguments bundle skips the whole step, including setAcceptCookie.
        if (arguments.size() > 0) {
            // Sync cookies
            CookieSyncManager.createInstance(getActivity().getApplicationContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Each key is a domain passed to setCookie as its URL. Each value is an ArrayList of
            // cookie header strings, in the format cookiesToBundle produces.
            Bundle cookieBundle = arguments.getBundle("cookie_bundle");
            if (cookieBundle != null) {
                String key;
                List<String> cookieStrings;
                for (Iterator<String> it = cookieBundle.keySet().iterator(); it.hasNext(); ) {
                    key = it.next();
                    cookieStrings = cookieBundle.getStringArrayList(key);
                    if (cookieStrings != null && !cookieStrings.isEmpty()) {
                        for (String cookieString : cookieStrings) {
                            cookieManager.setCookie(key, cookieString);
                        }
                    }
                }
            }
            // Pushes the cookies just set into persistent storage before the first page is
            // requested.
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * While a page loads, refresh is disabled and shows the normal icon. When loading finishes it
     * is enabled again and shows the pressed icon.
     */
    protected void setLoadingState(boolean isLoading) {
        if (refreshButton != null) {
            if (isLoading) {
                refreshButton.setImageResource(R.drawable.browser_refresh_normal);
                refreshButton.setEnabled(false);
            } else {
                refreshButton.setImageResource(R.drawable.browser_refresh_pressed);
                refreshButton.setEnabled(true);
            }
        }
    }

    protected void showProgressBar() {
        // Fades the bar in from fully transparent to opaque over 200 ms.
        AlphaAnimation anim = new AlphaAnimation(0, 1);
        anim.setDuration(200);
        progressBar.startAnimation(anim);
        progressBar.setVisibility(View.VISIBLE);
    }

    protected void hideProgressBar() {
        // Fades the bar out over 200 ms. It stays VISIBLE while the animation plays and is set to
        // GONE only in onAnimationEnd; otherwise the fade would not be seen.
        AlphaAnimation alphaAni = new AlphaAnimation(1, 0);
        alphaAni.setDuration(200);
        alphaAni.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                progressBar.setVisibility(View.GONE);
            }
        });
        progressBar.startAnimation(alphaAni);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Asks the user for HTTP auth credentials. Accepted credentials are saved on the WebView for
     * this host and realm, which lets onReceivedHttpAuthRequest reuse them next time without a
     * dialog. Cancelling cancels the request.
     */
    protected void showAuthDialog(final HttpAuthHandler handler, final String host, final String realm, final String title,
                                  String username, String password, final int focusId) {
        HttpAuthDialog.CredentialsListener dialogListener = new HttpAuthDialog.CredentialsListener() {
            @Override
            public void onCredentials(String usr, String pwd) {
                MokaBrowser.this.webView.setHttpAuthUsernamePassword(host, realm, usr, pwd);
                handler.proceed(usr, pwd);
            }

            @Override
            public void cancel() {
                handler.cancel();
            }
        };
        HttpAuthDialog.showAuthDialog(getActivity(), dialogListener, host, realm, title, username, password, focusId);
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void configureWebView(WebViewClient viewClient, WebChromeClient chromeClient) {

        this.viewClient = viewClient;
        this.chromeClient = chromeClient;
        WebSettings settings = webView.getSettings();

        // JavaScript is turned on for every page, and the bridge below relies on it.
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);

        // 隐藏webview 缩放按钮
        settings.setBuiltInZoomControls(true);
        // Wide viewport together with overview mode fits the page width to the screen. Pinch zoom
        // stays enabled while the on-screen zoom buttons are hidden.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDisplayZoomControls(false);

        // The bridge is added only if it was set before this call; setting it later has no effect
        // on this WebView.
        if (javascriptBridge != null) {
            webView.addJavascriptInterface(javascriptBridge, "javascript");
        }

        //WebView UserAgent
        if (TextUtils.isEmpty(userAgent)) {
            // With no user agent in the arguments, the WebView's default string is kept as the
            // base.
            userAgent = settings.getUserAgentString();
        }
        if (!TextUtils.isEmpty(userAgentSuffix)) {
            settings.setUserAgentString(this.userAgent + " " + userAgentSuffix);
        } else {
            settings.setUserAgentString(this.userAgent);
        }
        webView.requestFocus();
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setMapTrackballToArrowKeys(false); // use trackball directly
        webView.setWebChromeClient(chromeClient);
        // Bind the local class to handle links
        webView.setWebViewClient(viewClient);

        // Always returns false, so no key is consumed here and the WebView keeps its default key
        // handling.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });
        // Set the download listener to use the Intent.ACTION_VIEW for downloads.
        // This lets other apps handle downloading.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                // Downloads are passed to whichever app handles ACTION_VIEW for the URL. If none
                // exists, nothing happens.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // ignore
                }
            }
        });

        webView.setVerticalScrollbarOverlay(true);
    }

    /**
     * Reports the page title and loading progress and opens the file chooser.
     */
    protected class BrowserChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Passes every received page title to the listener, when one is set.
            if (MokaBrowser.this.titleListener != null) {
                MokaBrowser.this.titleListener.onSelected(title);
            }
        }

        // When webview loads, show progress bar
        @Override
        public void onProgressChanged(WebView view, int progress) {
            if (progressBar != null) {
                // Any value above 50 is shown as a full bar; for example 30 shows 30 and 60 shows
                // 100. Hiding the bar and refreshing the arrows happen only when the real progress
                // reaches exactly 100.
                int displayProgress = progress;
                if (progress > 50) {
                    displayProgress = 100;
                }
                // The fade-in runs only when the bar is GONE, so it does not restart on each
                // progress tick.
                if (progressBar.getVisibility() == View.GONE) {
                    showProgressBar();
                }
                progressBar.setProgress(displayProgress);
                if (progress == 100) {
                    hideProgressBar();
                    updateNavButtons();
                }
            }
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // A request still waiting is answered with null, which ends it with no files before
            // the new callback takes its place.
            if (MokaBrowser.this.filePathCallback != null) {
                MokaBrowser.this.filePathCallback.onReceiveValue(null);
                MokaBrowser.this.filePathCallback = null;
            }
            MokaBrowser.this.filePathCallback = filePathCallback;
            Intent intent = fileChooserParams.createIntent();
            try {
                // Request code 100 is matched in onActivityResult to deliver the chosen files.
                startActivityForResult(intent, 100);
            } catch (ActivityNotFoundException e) {
                // The callback is dropped so onActivityResult does not answer it. Returning false
                // tells the WebView that no chooser was shown.
                MokaBrowser.this.filePathCallback = null;
                Toast.makeText(getActivity(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                return false;
            }
            return true;
        }
    }


    protected class BrowserViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Disables refresh until onPageFinished enables it again.
            setLoadingState(true);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The override needs an attached activity, because it uses its package name and starts
            // an activity.
            if (!TextUtils.isEmpty(overrideSchemePrefix) && getActivity() != null) {
                Uri uri = Uri.parse(url);
                // This is a prefix match: with prefix "myapp", both "myapp:" and "myappx:" links
                // are sent out.
                if (uri.getScheme().startsWith(overrideSchemePrefix)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // Passes this app's package name as the calling package in the intent extras.
                    intent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", getActivity().getPackageName());
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // ignore
                    } catch (SecurityException e) {
                        // ignore
                    }
                    // Returns true even when no app handled the intent, so the WebView never tries
                    // to load these links itself.
                    return true;
                }
            }
            // tel: links open the dialer and mailto links open a compose screen. Both return true
            // below, so the WebView never loads them, even when no app handles them.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                } catch (SecurityException e) {
                }
            } else if (MailTo.isMailTo(url)) {
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                } catch (SecurityException e) {
                }
            } else {
                // Every other URL gets the default WebViewClient behavior.
                return super.shouldOverrideUrlLoading(view, url);
            }
            return true;
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, final HttpAuthHandler handler, final String host, final String realm) {
            String username = null;
            String password = null;
            // Saved credentials are used only when the handler allows it and the WebView holds
            // exactly a username and password pair for this host and realm.
            if (handler.useHttpAuthUsernamePassword() && view != null) {
                String[] credentials = view.getHttpAuthUsernamePassword(host, realm);
                if (credentials != null && credentials.length == 2) {
                    username = credentials[0];
                    password = credentials[1];
                }
            }
            if (username != null && password != null) {
                handler.proceed(username, password);
            } else {
                // return a Url auth dialog.
                showAuthDialog(handler, host, realm, null, username, password, 0);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Enables refresh, then tells the page-finished listener, if one is set.
            setLoadingState(false);
            if (pageFinishedListener != null) {
                pageFinishedListener.onFinish();
            }
        }

    }


    protected void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    protected void goForward() {
        if (webView.canGoForward()) {
            webView.goForward();
        }
    }

    /**
     * Updates the visual state of the navigation buttons.
     */
    private void updateNavButtons() {
        // Only backButton is checked for null; forwardButton is bound in the same bindViews call.
        // Each arrow shows the pressed icon exactly when its direction can navigate.
        if (backButton != null) {
            if (webView.canGoBack()) {
                backButton.setImageResource(backwardPressedIcon);
            } else {
                backButton.setImageResource(backwardNormalIcon);
            }
            if (webView.canGoForward()) {
                forwardButton.setImageResource(forwardPressedIcon);
            } else {
                forwardButton.setImageResource(forwardNormalIcon);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The buttons are told apart by identity; all three share this listener from bindViews.
        if (v == backButton) {
            goBack();
        } else if (v == forwardButton) {
            goForward();
        } else if (v == refreshButton) {
            webView.reload();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming makes this fragment the current instance again.
        currentInstance = this;
        if (webView != null) {
            webView.onResume();
            webView.getSettings().setBuiltInZoomControls(true);
            // pauseTimers and resumeTimers act on all WebViews in the process, not only this one.
            webView.resumeTimers();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.pauseTimers();
            webView.onPause();

        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Hides the WebView before tearing it down.
            webView.setVisibility(View.GONE);
            destroyWebView();
        }
        // Cleared no matter which instance is being destroyed, so a later instance needs the
        // bridge set again.
        javascriptBridge = null;
        if (currentInstance == this) {
            currentInstance = null;
        }
        super.onDestroy();
    }

    /**
     * Detaches the WebView, clears its state and destroys it.
     */
    public void destroyWebView() {
        // The WebView is first taken out of its container, then stopped, emptied and cleared, and
        // destroy() is called last, once nothing else will use it.
        webViewContainer.removeView(webView);
        webView.stopLoading();
        // Replaces the current page with a tiny empty document so the old content stops running.
        webView.loadData("<a></a>", "text/html", "utf-8");
        webView.clearCache(false);
        webView.clearHistory();
        webView.destroyDrawingCache();
        webView.removeAllViews();
        webView.clearView();
        webView.clearDisappearingChildren();
        webView.freeMemory();
        webView.clearFocus();
        webView.clearMatches();
        webView.clearSslPreferences();
        webView.destroy();
    }

    /**
     * Turns cookies into the bundle that syncCookies reads, grouped by domain. For example, a
     * cookie named a with value 1, domain example.com, no expiry, path / and version 0 becomes
     * "a=1; domain=example.com; path=/; version=0" in the list under key "example.com".
     */
    public static Bundle cookiesToBundle(List<Cookie> cookies) {
        Bundle cookieBundle = new Bundle();
        if (cookies != null) {
            String key;
            ArrayList<String> values;
            StringBuilder cookieBuilder;
            Calendar calendar = Calendar.getInstance();
            Map<String, ArrayList<String>> cookieMap = new HashMap<String, ArrayList<String>>();
            for (Cookie cookie : cookies) {
                key = cookie.getDomain();
                // Cookies with an empty or null domain are grouped under the empty key.
                if (TextUtils.isEmpty(key)) {
                    key = "";
                }
                cookieBuilder = new StringBuilder();
                cookieBuilder.append(cookie.getName());
                cookieBuilder.append("=");
                cookieBuilder.append(cookie.getValue());
                cookieBuilder.append("; domain=");
                cookieBuilder.append(cookie.getDomain());
                if (cookie.getExpiryDate() != null) {
                    cookieBuilder.append("; expires=");
                    calendar.setTime(cookie.getExpiryDate());
                    // Formats the expiry time with the pattern "EEE, dd MMM yyyy HH:mm:ss z".
                    // Locale.US keeps day and month names in English.
                    cookieBuilder.append(new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US).format(calendar.getTimeInMillis()));
                }
                cookieBuilder.append("; path=");
                cookieBuilder.append(cookie.getPath());
                cookieBuilder.append("; version=");
                cookieBuilder.append(cookie.getVersion());
                // Cookies for the same domain are collected in one list, in their input order.
                if (cookieMap.containsKey(key)) {
                    cookieMap.get(key).add(cookieBuilder.toString());
                } else {
                    values = new ArrayList<String>();
                    values.add(cookieBuilder.toString());
                    cookieMap.put(key, values);
                }
            }
            // Each domain's list is copied into the bundle under that domain.
            for (Iterator<String> it = cookieMap.keySet().iterator(); it.hasNext(); ) {
                key = it.next();
                cookieBundle.putStringArrayList(key, cookieMap.get(key));
            }
        }
        return cookieBundle;
    }

    public void setPageFinishedListener(PageFinishedListener pageFinishedListener) {
        this.pageFinishedListener = pageFinishedListener;
    }

    public interface PageFinishedListener {
        void onFinish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // From Lollipop on, only request code 100 with a waiting callback is handled. parseResult
        // gives null when the user cancels, and the callback is then cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {  // 5.0调用这个方法
            if (requestCode == 100 && filePathCallback != null) {
                Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);
                filePathCallback.onReceiveValue(results);
                filePathCallback = null;
            }
        } else {
            // Before Lollipop, request code 2 delivers a single Uri, or null unless the result is
            // OK and has data.
            if (requestCode == 2) {
                if (null != uploadMessage) {
                    Uri result = null;
                    if (intent != null && resultCode == Activity.RESULT_OK) {
                        result = intent.getData();
                    }
                    uploadMessage.onReceiveValue(result);
                    uploadMessage = null;
                }
            } else {
                // On those older versions, any request code other than 2 shows this toast.
                Toast.makeText(getActivity(), "Failed to Upload Image", Toast.LENGTH_LONG).show();
            }
        }
    }
}
