/*
 * Hosts one web page in a fragment and connects it to the app. Static factories put the URL,
 * title, background colour or share flag into the argument bundle, some of them first appending
 * the m2 query parameter, and show the fragment. onViewCreated sets up the XWebView, reads those
 * arguments, loads the page, exposes the nativeApi JavaScript interface built on NativeApiCallback
 * and registers with EventBus. The handleJs* methods parse the JSON that page calls bring in and
 * act on it, and some answer through runJavascript. Results from the file chooser, login and
 * payment return through onActivityResult. Back presses ask the page's should_go_back before
 * walking web history or popping the fragment, and onDestroy tears the web view down.
 */
package com.media.editor.widget;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.Course.CourseLogger;
import com.media.editor.base.AddBottomDialog;
import com.media.editor.detailpage.WebJSData;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.base.BaseFragment;
import com.media.editor.fragment.JsScreenInfo;
import com.media.editor.fragment.RecordFragment3;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.helper.ChannelHelper;
import com.media.editor.helper.FileDownloader;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.homepage.BackPressListener;
import com.media.editor.homepage.helper.HomepageDialogHelper;
import com.media.editor.homepage.Myshare;
import com.media.editor.login.LoginBar;
import com.media.editor.mainedit.MainEditFragment;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.pay.PayManager;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.upload.UploadConfig2;
import com.media.editor.util.DeviceUtils;
import com.media.editor.util.FileUtil2;
import com.media.editor.util.JsonUtils2;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.util.WebViewUtils;
import com.media.editor.video.constants.VideoConfig;
import com.media.editor.view.XWebView;
import com.media.editor.weiboshare.WeiboShareActivity;
import com.solradex.framework.util.tools.Utils;
import com.solradex.wukongtv.account.AccountManager;
import com.solradex.wukongtv.event.login.LoginSuccessEvent;
import com.solradex.wukongtv.module.login.WKTVLoginActivity;

import common.logger.Logger2;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewFragment extends BaseFragment implements BackPressListener {

    private final static String TAG = "WebViewFragment";
    /**
     * Argument-bundle keys written by the factory methods and read back in onViewCreated.
     */
    private final static String TITLE_KEY = "KEY_TITLE";
    private static final String BG_COLOR_KEY = "KEY_BGCOLOR";
    private final static String URL_KEY = "url";

    private final static String SHARE_BILI_KEY = "share_bili";
    /**
     * Read from SHARE_BILI_KEY in onViewCreated. If it is still true at onDestroy while
     * biliShareDone is false, a share-failure statistics event is logged.
     */
    private boolean shareBili = false;

    boolean biliShareDone = false;

    /**
     * onBackPressed compares currentUrl with this prefix for the game-activity login redirect.
     */
    public static final String GAME_PLAYER_URL = "http://c.videoapp.example/kjji/activity/m/gameplayer.html";

    /**
     * Request codes matched in onActivityResult. Payment results use 8100 and 8101 instead.
     */
    private static final int REQUEST_CODE_LOGIN = 100;
    private static final int REQUEST_CODE_FILE_CHOOSER = 16;

    /**
     * Null before onViewCreated and after destroyWebView or onDestroy. The methods that post work
     * to it check for null before posting.
     */
    public XWebView webView;
    /**
     * The inflated root view. Full-screen custom views are added to it and removed from it.
     */
    ViewGroup rootContainer;
    LoginBar titleBar;

    String title;
    private String  url;

    /**
     * Pending answer for a page's file chooser. onActivityResult delivers one value and clears it,
     * so a result that arrives without a pending request is ignored.
     */
    ValueCallback<Uri[]> filePathCallback;
    /**
     * Non-null while the page shows a full-screen view. In that state showCustomView refuses
     * another view until hideCustomView runs.
     */
    private View customView;
    private FrameLayout customViewContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * One shared LayoutParams instance, used both for the custom view inside its container and for
     * the container inside rootContainer.
     */
    protected static final FrameLayout.LayoutParams MATCH_PARENT_PARAMS = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

    private int initialBgColor;
    /**
     * Applied to rootContainer in onViewCreated. The web view is made transparent, so this colour
     * shows behind the page.
     */
    int backgroundColor = Color.WHITE;

    UploadProgressDialog progressDialog;

    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Stores the colour under BG_COLOR_KEY with an empty title. The fragment is only created here,
     * not shown.
     */
    public static WebViewFragment createWithBgColor(String weburl, int color) {
        Bundle bundle = new Bundle();
        bundle.putString(URL_KEY, weburl);
        bundle.putString(TITLE_KEY, "");
        bundle.putInt(BG_COLOR_KEY, color);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static WebViewFragment newInstance(String weburl) {
        return createWithTitle(weburl, "");
    }

    /**
     * Shows the page with an empty title. The m2 parameter is handled in openWebPageWithTitle.
     */
    public static WebViewFragment openWebPage(Context context, String weburl) {
        return openWebPageWithTitle(context, weburl, "");
    }

    /**
     * Passes an empty title. uploadId must be non-null, because openFeedback calls isEmpty on it.
     */
    public static WebViewFragment openFeedbackWithUploadId(Context context, String uploadId) {
        return openFeedback(context, "",uploadId);
    }

    public static WebViewFragment createWithTitle(String weburl, String title) {
        Bundle bundle = new Bundle();
        bundle.putString(URL_KEY, weburl);
        bundle.putString(TITLE_KEY, title);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * No title is stored, so onViewCreated falls back to the TITLE_KEY default, an empty string.
     */
    public static WebViewFragment createBiliShare(String weburl) {
        Bundle bundle = new Bundle();
        bundle.putString(URL_KEY, weburl);
        bundle.putBoolean(SHARE_BILI_KEY, true);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Appends the device's m2 value unless the URL already carries "m2=". The separator depends on
     * whether a query exists: "page" becomes "page?m2=X" and "page?a=1" becomes "page?a=1&m2=X".
     * An empty URL is passed on unchanged.
     */
    public static WebViewFragment openWebPageWithTitle(Context context, String weburl, String title) {
        if (!TextUtils.isEmpty(weburl) && !weburl.contains("m2=")) {
            if (weburl.contains("?")) {
                weburl += "&m2=";
            } else {
                weburl += "?m2=";
            }
            weburl += Utils.getM2(MediaApplication.getAppContext());
        }
        WebViewFragment f = WebViewFragment.createWithTitle(weburl, title);
        BaseFragment.showFragment(context, f);
        return f;
    }

    /**
     * Picks the feedback page for the current region and appends m2 first, so every later
     * parameter can start with "&". It then adds mid (the same m2 value), the app version, the OS
     * release, the device model, the account uid as qid when present, the IP address and, when
     * non-empty, uploadId.
     */
    public static WebViewFragment openFeedback(Context context, String webTitle, String uploadId) {
        String url = "";
        if (MediaApplication.isOverSea()) {
            url = "https://www.cutapp.example/edit/h5/feedback.html";
        } else {
            url = "http://c.videoapp.example/kjji/activity/m/feedback.html";
        }
        if (!TextUtils.isEmpty(url) && !url.contains("m2=")) {
            if (url.contains("?")) {
                url += "&m2=";
            } else {
                url += "?m2=";
            }
            url += Utils.getM2(MediaApplication.getAppContext());
        }
        url = url + "&mid=" + Utils.getM2(MediaApplication.getAppContext());
        // If the package lookup fails, the ver parameter is left out and the page is still shown.
        try {
            url = url + "&ver=" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        url = url + "&systemVer=" + Build.VERSION.RELEASE;
        url = url + "&deviceType=" + DeviceUtils.getModel();
        String qid = AccountManager.getInstance(MediaApplication.getAppContext()).getUid();
        if (qid != null && !qid.isEmpty()) {
            url = url + "&qid=" + qid;
        }
        url = url + "&IP=" + NetworkUtil.getIpAddress();
        if(!uploadId.isEmpty()){
            url = url + "&uploadId=" + uploadId;
        }
        WebViewFragment fragment = WebViewFragment.createWithTitle(url, webTitle);
        BaseFragment.showFragment(context, fragment);
        return fragment;
    }

    /**
     * Same m2 handling as openWebPageWithTitle, but the page opens in a new fragment stack and the
     * fragment is not returned. It uses no instance state even though it is an instance method.
     */
    public void openWebPageInNewStack(Context context, String weburl) {
        if (!TextUtils.isEmpty(weburl) && !weburl.contains("m2=")) {
            if (weburl.contains("?")) {
                weburl += "&m2=";
            } else {
                weburl += "?m2=";
            }
            weburl += Utils.getM2(MediaApplication.getAppContext());
        }
        BaseFragment.showFragmentInNewStack(context, WebViewFragment.createWithTitle(weburl, ""));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the keyboard shrink the window so that inputs on the page stay visible. onDestroy
        // switches the activity back to ADJUST_PAN.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Loads the url field taken from the arguments, not currentUrl. A null or empty url does
     * nothing.
     */
    public void reloadUrl(){
        if(!TextUtils.isEmpty(url)){
            webView.loadUrl(url);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FILE_CHOOSER) {
            if (filePathCallback == null) {
                return;
            }
            // A cancelled chooser still gets a null answer, which completes the request and
            // releases the callback.
            if (data == null) {
                this.filePathCallback.onReceiveValue(null);
                this.filePathCallback = null;
                return;
            }
            String partUrlString = data.getDataString();

            //取出多张图片的地址
            ClipData clipData = data.getClipData();
            // Several picks arrive as ClipData items, each item's URI at the same index.
            Uri[] results = null;
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }

            // A non-empty data string takes precedence: results becomes that single URI, even if
            // ClipData held several.
            if (!TextUtils.isEmpty(partUrlString)) {
                Uri uri = Uri.parse(partUrlString);
                results = new Uri[]{uri};
            }
            // results is still null when there was neither ClipData nor a data string, and the
            // page receives that as no selection.
            this.filePathCallback.onReceiveValue(results);
            this.filePathCallback = null;
        } else if (requestCode == REQUEST_CODE_LOGIN) {//登录成功刷新界面
            // Nothing happens unless the login succeeded. On success, cookies are cleared and the
            // page reloaded; the receive page instead has its channel suffix appended to url
            // before loading. currentUrl then follows url.
            if (AccountManager.getInstance(getContext()).isLoggedIn()) { //登录成功
                clearAllSiteCookies();
                if ("http://photo.videoapp.example/fw/h5/receive.html".equals(url)) {
                    url += "?up=" + ChannelHelper.getChannel(getContext());
                    webView.loadUrl(url);
                } else {
                    webView.reload();
                }
                this.currentUrl = url;
            }
        } else if (requestCode == 8100 || requestCode == 8101) {
            // Payment activities return their result in the intent extras, and PayResultCallback
            // turns it into a payResult call on the page. Without data, nothing is reported.
            if (data != null) {
                Bundle bundle = data.getExtras();
                PayManager.handlePayResult(bundle, new PayResultCallback(this));
            }
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = null;
        // An inflation failure is caught and null is returned, and onViewCreated handles that by
        // closing the fragment.
        try {
            rootView = inflater.inflate(R.layout.fragment_web_view, container, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The view is null when onCreateView failed to inflate, so the fragment closes before
        // touching any view.
        if (view == null) {
            closeSelf();
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        rootContainer = (ViewGroup) view;
        webView = (XWebView) view.findViewById(R.id.webview);
        // Transparent so that rootContainer's backgroundColor shows behind the page.
        webView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings webSettings = webView.getSettings();
        rootContainer.setBackgroundColor(backgroundColor);
        // The empty listener makes the root clickable, so taps on blank areas are consumed instead
        // of reaching views behind the fragment.
        rootContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        String appCachePath = getContext().getFilesDir().getAbsolutePath() + "cache/";
        webSettings.setAppCachePath(appCachePath);
        // The app cache is limited to 1024 * 1024 * 20 = 20,971,520 bytes.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 20);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);//设置允许访问文件数据
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an https page load http resources. The setting exists only from Lollipop
            // onward.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Every load goes to the network instead of the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setVerticalScrollBarEnabled(true);
        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.requestFocus();
        // Without arguments no page is loaded and url stays null, which reloadUrl and
        // applyZoomSettings both accept.
        if (getArguments() != null) {
            title = getArguments().getString(TITLE_KEY, "");
            url = getArguments().getString(URL_KEY, "");
            initialBgColor = getArguments().getInt(BG_COLOR_KEY, 0);
            shareBili = getArguments().getBoolean(SHARE_BILI_KEY, false);
            webView.loadUrl(url);
        }

        webView.setWebViewClient(new WebViewClientImpl(this));
        webView.setWebChromeClient(new WebChromeClientImpl(this));

        // Page scripts reach the app as window.nativeApi, through a WebViewUtils built around a
        // NativeApiCallback for this fragment.
        webView.addJavascriptInterface(new WebViewUtils(new NativeApiCallback(this)), "nativeApi");

        webView.setDownloadListener(new ExternalDownloadListener());

        View barView = view.findViewById(R.id.bar);
        titleBar = new LoginBar(barView);
        titleBar.setTitle("");
        // Back goes through the activity's back handling, while close pops this fragment directly
        // without asking the page.
        titleBar.setOnBarClickListener(new LoginBar.OnBarClickListener() {
            @Override
            public void onMoreClick() {

            }

            @Override
            public void onBackClick() {
                getActivity().onBackPressed();
            }

            @Override
            public void onCloseClick() {
                closeSelf();
            }
        });
        // These colour fields must be set before the view is created. Color.parseColor throws
        // IllegalArgumentException for a string it does not recognise.
        if (!TextUtils.isEmpty(barBackgroundColor)) {
            titleBar.setBarBackgroundColor(Color.parseColor(barBackgroundColor));
        }

        if (!TextUtils.isEmpty(barTextColor)) {
            titleBar.setTitleColor(Color.parseColor(barTextColor));
        }

        // barStyle defaults to -1, so the bar keeps its own style unless a positive style was set.
        if (barStyle > 0) {
            titleBar.setBarStyle(barStyle);
        }
        // loadPage loads the argument URL again, adding the channel suffix for the receive page,
        // and records currentUrl for onBackPressed.
        if (getArguments() != null) {
            loadPage(getArguments().getString(URL_KEY, ""));
        }
        clearAllSiteCookies();
        // Paired with the unregister in onDestroy, so LoginSuccessEvent reaches onEvent while the
        // fragment is alive.
        EventBusHelper.register(this);
        // Needs url, which was read from the arguments above.
        applyZoomSettings(webView);
    }

    /**
     * Turns off built-in zoom for pages under HomepageDialogHelper.URL_PREFIX. Other pages keep
     * the zoom enabled in onViewCreated.
     */
    private void applyZoomSettings(XWebView webView) {
        if (webView == null) return;

        if (TextUtils.isEmpty(url)) return;

        if(url.startsWith(HomepageDialogHelper.URL_PREFIX)) {
            webView.getSettings().setBuiltInZoomControls(false);
        }
    }


    /**
     * Hands any download from the page to another app by firing ACTION_VIEW on the download URL.
     * Nothing happens once the fragment is detached from its activity.
     */
    private class ExternalDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            Activity activity = getActivity();
            if (activity != null) {
                Uri uri = Uri.parse(url);
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        }
    }

    final void postToMainHandler() {
        try {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void postToWebView() {
        if (webView != null) {
            try {
                webView.post(new Runnable() {

                    @Override
                    public void run() {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private void postWebViewRefresh() {
        if (webView != null) {
            try {
                webView.post(new Runnable() {

                    @Override
                    public void run() {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Last URL loaded by loadPage or by the login refresh in onActivityResult. onBackPressed
     * checks it against GAME_PLAYER_URL.
     */
    String currentUrl;

    /**
     * Only the receive page gets "?up=<channel>" appended. Every other URL loads unchanged.
     */
    private void loadPage(String url) {
        if ("http://photo.videoapp.example/fw/h5/receive.html".equals(url)) {
            url += "?up=" + ChannelHelper.getChannel(getContext());
        }
        webView.loadUrl(url);
        currentUrl = url;
    }

    /**
     * Calls clearDomainCookies for each listed site, for both schemes where both are listed.
     */
    private void clearAllSiteCookies() {
        clearDomainCookies("http://api.videoapp.example/");
        clearDomainCookies("https://api.videoapp.example/");

        //测试环境
        clearDomainCookies("http://testapi.videoapp.example/");
        clearDomainCookies("https://testapi.videoapp.example/");

        //清除活动地址
        clearDomainCookies("http://c.videoapp.example/");
        clearDomainCookies("http://news.portal.example/");
        clearDomainCookies("http://photo.videoapp.example/");
        clearDomainCookies("https://openbox.appstore.example/");

        clearDomainCookies("http://test1.box.appstore.example/");

        clearDomainCookies("http://videoapp.example/");
        clearDomainCookies("https://videoapp.example/");
        clearDomainCookies("http://promo.portal.example/");
        clearDomainCookies("https://promo.portal.example/");
    }

    /**
     * removeAllCookies clears every stored cookie, not only this address's, and finishes
     * asynchronously. The callback then writes an empty qid cookie for the given address.
     */
    private void clearDomainCookies(String doma) {
        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie(true);
        cm.removeAllCookies(new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean aBoolean) {
                String cookieString = "qid=;domain=" + doma + ";";
                cm.setCookie(doma, cookieString);
            }
        });
    }

    // 打开图片选择器
    void openImagePicker() {
        // Asks for any image type and allows several picks. The answer returns to onActivityResult
        // under REQUEST_CODE_FILE_CHOOSER and goes to filePathCallback.
        final Intent i = new Intent(Intent.ACTION_GET_CONTENT, null);
        i.setType("image/*");
        i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(i, REQUEST_CODE_FILE_CHOOSER);
    }

    /**
     * Only one custom view is shown at a time: a second request is refused at once by calling its
     * callback's onCustomViewHidden. The view is placed in a black container that blocks touches,
     * laid over the page, and the window goes full screen.
     */
    void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customViewContainer = new BlockingFrameLayout(getContext());
        customViewContainer.addView(view, MATCH_PARENT_PARAMS);
        if (rootContainer.indexOfChild(customViewContainer) == -1) {
            rootContainer.addView(customViewContainer, MATCH_PARENT_PARAMS);
        }
        customView = view;
        setFullscreen(false);
        customViewCallback = callback;
    }

    /**
     * Reverses showCustomView: it leaves full screen, removes the container, forgets the view,
     * tells the page through the saved callback and shows the web view again. It does nothing when
     * no custom view is shown.
     */
    final void hideCustomView() {
        if (customView == null) {
            return;
        }
        setFullscreen(true);
        if (rootContainer.indexOfChild(customViewContainer) != -1) {
            rootContainer.removeView(customViewContainer);
        }

        customViewContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        if (webView != null) webView.setVisibility(View.VISIBLE);
    }
    /**
     * 全屏
     */
    private void setFullscreen(boolean exitFullscreen) {
        // true clears FLAG_FULLSCREEN and false sets it, so showCustomView's setFullscreen(false)
        // enters full screen. The mask limits setFlags to that single flag.
        int flag = exitFullscreen ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        if (getActivity() != null) {
            final Window win = getActivity().getWindow();
            win.setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public XWebView getWebView() {
        return webView;
    }

    /**
     * Nulls webView after destroying it, so later calls such as runJavascript, pauseWebView and
     * the teardown in onDestroy skip it.
     */
    public void destroyWebView() {
        try {
            if (webView != null) {
                webView.setVisibility(View.GONE);
                webView.clearHistory();
                webView.destroyDrawingCache();
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Swaps the page for about:blank on the web view's thread, which unloads the current page.
     * goBackInHistory refuses to navigate from an about:blank entry.
     */
    public void pauseWebView() {
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // the page may have been closed (destroyWebView) before this runs
                    if (webView != null) {
                        webView.loadUrl("about:blank");
                    }
                }
            });
        }
    }


    /** 用try catch 包装javascript */
    public String wrapJavascript(String javascript) {
        // Loading a javascript: URL runs the script in the current page without navigating away
        // from it.
        return "javascript:try{" + javascript + "}catch(e){console.warn(e)}";
    }

    /** 执行web 的javascript */
    public void runJavascript(final String javascript) {
        // Posted to the web view so that callers on any thread can use it. If webView is null at
        // call time, the script is dropped.
        if (webView != null) {
            webView.post(new Runnable() {
                @Override public void run() {
                    webView.loadUrl(wrapJavascript(javascript));
                }
            });
        }
    }

    /**
     * Consumes every touch so that nothing reaches the page beneath a full-screen custom view.
     */
    static class BlockingFrameLayout extends FrameLayout {

        public BlockingFrameLayout(Context context) {
            super(context);

            //背景设置成黑色
            setBackgroundColor(context.getResources().getColor(android.R.color.black));
        }

        @Override public boolean onTouchEvent(MotionEvent event) {
            return true;
        }

    }

    /** The page's SaveVideo: the video is downloaded under the page's title and put in the gallery. */
    void downloadVideo(String url, String title) {
        // The progress dialog stays up for the whole download and is dismissed on the result,
        // whether it succeeded or not.
        UploadProgressDialog downloadTask = new UploadProgressDialog();
        downloadTask.setTitle(title);
        downloadTask.show(getChildFragmentManager(), "downloadVideo");
        // The file lands in the video output directory as QV_下载视频_<current millis>.mp4.
        String path = VideoConfig.getVideoOutputDir() + File.separator + "QV_下载视频_" + System.currentTimeMillis() + ".mp4";
        FileDownloader downloader = new FileDownloader();
        downloader.download(getActivity(), url, path, false, new FileDownloader.OnTaskResultlistener() {
            @Override
            public void onResult(int id, String taskTag, boolean success, final String localPath) {
                final Activity activity = getActivity();
                if (activity == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (downloadTask != null) downloadTask.dismissAllowingStateLoss();
                        if (!success || localPath == null) return;
                        // A local path ending in .zip.tmp is renamed to .mp4 before the file is
                        // added to the gallery. Any other path keeps its name, because the replace
                        // changes nothing.
                        File video = new File(localPath.replace(".zip.tmp", ".mp4"));
                        new File(localPath).renameTo(video);
                        FileUtil2.insertVideoToGallery(activity, video.getPath(), System.currentTimeMillis(), 0, 0, 0);
                        ToastUtils.showShortToast(ResourceUtil.getString(R.string.compose_saved_to_album));
                    }
                });
            }
            @Override
            public void onCancel(int id, String taskTag) {

            }
        });

        // This toast appears as soon as the download starts, before any result arrives.
        ToastUtils.showShortToast(ResourceUtil.getString(R.string.WebViewFragment6));
    }

    @Override
    public boolean onBackPressed() {
        //游戏活动引导流 没有登录的话直接跳到登录页面
        try {
            // Only channels 700101 to 700199 (for example "700150") on the game player page send a
            // logged-out user to login. A non-numeric channel throws NumberFormatException, which
            // is caught, and normal back handling follows.
            long activeId = Long.parseLong(UploadConfig2.channelId);
            if(activeId>=700101&&activeId<700200&& currentUrl!=null && currentUrl.contains(GAME_PLAYER_URL)){
                if(!AccountManager.getInstance(getContext()).isLoggedIn()) {
                    startActivityForResult(new Intent(getActivity(), WKTVLoginActivity.class)
                            .putExtra("loginType", "login_for_game_activity"), REQUEST_CODE_LOGIN);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (webView != null) {
                // The page decides first: should_go_back's return value, JSON-encoded by
                // evaluateJavascript, goes to handleJsBackResult. Without a web view, an empty
                // result leads straight to history or pop.
                webView.evaluateJavascript("javascript:should_go_back()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        handleJsBackResult(value);
                    }
                });
        } else {
            handleJsBackResult("");
        }
        // Always returns true, including while waiting for the page's answer.
        return true;
    }

    /**
     * evaluateJavascript returns a string result quoted, with its inner quotes escaped. Removing
     * all backslashes and the outer quotes turns "{\"msg\":\"hi\"}" into {"msg":"hi"}, and a
     * non-empty msg is then shown as a toast while the page stays open. A null, empty or "null"
     * value, JSON that does not parse, or an empty msg goes back in web history, or pops the
     * fragment when history has nothing to go back to.
     */
    public void handleJsBackResult(String value) {
        String jsonStr = null;
        try {
            jsonStr = value.replace("\\", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (jsonStr == null || jsonStr.equals("") || jsonStr.equals("null")) {
            if (!goBackInHistory()) {

                popFragment(this);
            }
            return;
        } else if (!jsonStr.equals("")) {
            if (jsonStr.startsWith("\"")) {
                jsonStr = jsonStr.substring(1, jsonStr.length());
            }
            if (jsonStr.endsWith("\"")) {
                jsonStr = jsonStr.substring(0, jsonStr.length() - 1);
            }
            String msg = "";
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                msg = jsonObj.optString("msg", "");
            } catch (Exception e) {
                e.printStackTrace();
                if (!goBackInHistory()) {

                    popFragment(this);
                }
                return;
            }

            try {
                if (msg != null && !msg.equals("")) {
                    ToastUtils.showShortToast(msg);
                } else if (!goBackInHistory()) {

                    popFragment(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 使用返回键的时候判断是否有上一个页面
     */
    public boolean goBackInHistory() {
        CourseLogger.log("dbg02","WebViewFragment--onBackPressed--01->");
        // Picks the nearest earlier entry whose URL differs from the current one and is not
        // about:blank. With history [A, B, B] at index 2, index 0 is chosen and
        // goBackOrForward(-2) skips the duplicate B. Returns false, so the caller pops the
        // fragment, when no such entry exists or the current entry is about:blank.
        if (webView != null && webView.canGoBack()) {
            WebBackForwardList mWebBackForwardList = webView
                    .copyBackForwardList();
            int currentIndex = mWebBackForwardList.getCurrentIndex();
            String currentUrl = mWebBackForwardList.getCurrentItem().getUrl();
            if ("about:blank".equalsIgnoreCase(currentUrl)) {
                return false;
            }

            int willGoIndex = -1;
            for (int index = currentIndex - 1; index >= 0; index--) {
                String url = mWebBackForwardList.getItemAtIndex(index)
                        .getUrl();
                if (url != null && !url.equalsIgnoreCase(currentUrl)
                        && !url.equalsIgnoreCase("about:blank")) {
                    willGoIndex = index;
                    break;
                }
            }
            if (willGoIndex == -1) {
                return false;
            }
            // Always negative here; a step of -1 uses plain goBack.
            int willGo = willGoIndex - currentIndex;

            if (willGo == -1) {
                webView.goBack();
            } else {
                webView.goBackOrForward(willGo);
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onPause() {
        Log.i("dbg02", "WebViewFragment-onPause-01->");
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.i("dbg02", "WebViewFragment-onResume-01->");
        super.onResume();
        try {
            // Resumes the web view that onStop paused, and gives it focus again.
            if (webView != null) {
                webView.onResume();
                webView.requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The web view is paused on stop rather than in onPause, and onResume resumes it.
        if (webView != null) {
            webView.onPause();
        }
    }

    public void closeSelf() {
        popFragment(this);
    }

    @Override
    public void onDestroy() {
        // The share-failure event is sent only outside the overseas build, when a share page
        // created by createBiliShare closes without biliShareDone set.
        if (shareBili && !biliShareDone && !MediaApplication.isOverSea()) {
            Map<String, String> map = new HashMap<>();
            map.put("type", "1");
            StatisticsHelper.logEvent(MediaApplication.getAppContext(), "share_bilibili_failure");
        }

        // Undoes the ADJUST_RESIZE set in onCreate. The fragment still needs its activity at this
        // point.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onDestroy();
        if (webView != null) {
            // Loads an empty document and detaches the view from its parent before destroying it,
            // so getParent() must be non-null here.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        EventBusHelper.unregister(this);

        // Announces that a homepage-dialog page was closed; these are the same URLs that had zoom
        // turned off in applyZoomSettings.
        if (!TextUtils.isEmpty(url) && url.startsWith(HomepageDialogHelper.URL_PREFIX)) {
            EventBusHelper.post(new EventbusEvents.WebPageClosedEvent());
        }

        editor_context.getInstance().setAlTwo("");
    }

    /**
     * Title-bar appearance, applied only in onViewCreated, so values set after the view exists
     * have no effect on the bar.
     */
    public String barBackgroundColor;
    public String barTextColor;
    public int barStyle = -1; //标题样式

    AddBottomDialog baseTask;

    public interface OnAudioPickListener {
        void onAudioSelected(BaseAudioBean.AudioBean audioBean);
    }

    /**
     * Receives music downloaded by handleJsAudio before the page is told onMusicSelected. It may
     * stay null.
     */
    OnAudioPickListener audioPickListener;

    public void setAudioPickListener(OnAudioPickListener audioPickListener) {
        this.audioPickListener = audioPickListener;
    }

    /**
     * Unlike reloadUrl, this reloads whatever page is currently shown.
     */
    public void reloadPage() {
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * Opens RecordFragment3 configured with the page's screen info; a null parse result does
     * nothing. The statistics event is sent only outside the overseas build.
     */
    final void handleJsScreenInfo(final String jsonMessage) {
        JsScreenInfo screenInfo = JsonUtils2.fromJson(jsonMessage, JsScreenInfo.class);
        if (screenInfo != null) {
            RecordFragment3 fragment = new RecordFragment3();
            fragment.setScreenInfo(screenInfo);
            FragmentNavigator2.push(fragment, 0, 0, 0, 0);
            if(!MediaApplication.isOverSea()){
                StatisticsHelper.logEvent(MediaApplication.getAppContext(), "qhme_separate_btn_clk");
            }
        }
    }

    /**
     * Acts only inside MainActivity, passing the video to the home fragment's main edit fragment.
     * An empty videoUrl shows a data-error toast, and failures such as a failed cast are caught.
     */
    final void handleJsVideoData(String jstr) {
        WebJSData jsData = JsonUtils2.fromJson(jstr, WebJSData.class);
        if (jsData == null)
            return;

        if (getActivity() instanceof MainActivity) {
            try {
                if (jsData.videoUrl == null || jsData.videoUrl.equals("")) {
                    ToastUtils.showShortToast(ResourceUtil.getString(R.string.video_data_error));
                    return;
                }
                MainEditFragment editFragment = (MainEditFragment) ((MainActivity) getActivity()).getHomeFragment().getMainEditFragment();
                editFragment.onWebVideoSelected(jsData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The page picked a piece of music ({id, url, title, author, cover, duration}): it is
     * downloaded into the music folder (a file already there is reused), then handed to the
     * audio pick listener and the page is told onMusicSelected(title, 1).
     */
    final void handleJsAudio(final String jsonStr) {
        final BaseAudioBean.AudioBean bean = JsonUtils2.fromJson(jsonStr, BaseAudioBean.AudioBean.class);
        if (bean == null || TextUtils.isEmpty(bean.url)) {
            return;
        }
        // The id names the file unless it is empty or contains '/', which would add a directory
        // level; in those cases the URL's hash code is used.
        String name = TextUtils.isEmpty(bean.id) || bean.id.contains("/") ? String.valueOf(bean.url.hashCode()) : bean.id;
        // The extension is everything from the last '.' in the URL, falling back to .mp3 when that
        // is longer than five characters or contains '/'. "song.m4a" keeps ".m4a", while a URL
        // ending in "host.name/song" yields ".name/song", which becomes ".mp3".
        String ext = bean.url.contains(".") ? bean.url.substring(bean.url.lastIndexOf('.')) : ".mp3";
        if (ext.length() > 5 || ext.contains("/")) {
            ext = ".mp3";
        }
        // Files are named h5_<name><ext> in the music folder, so id 42 with .m4a gives h5_42.m4a.
        // An existing non-empty file is reused without downloading.
        final String path = com.media.editor.util.FileUtil.getDirPath("music") + File.separator + "h5_" + name + ext;
        bean.music = true;
        if (new File(path).isFile() && new File(path).length() > 0) {
            onH5AudioReady(bean, path);
            return;
        }
        // Only completion and error are handled. A failed download is just logged, and the page
        // gets no onMusicSelected.
        new FileDownloader().download(getActivity(), bean.url, path, true, new FileDownloader.Listener() {
            @Override
            public void pending(long loaded, long total) {
            }

            @Override
            public void paused(long loaded, long total) {
            }

            @Override
            public void progress(long loaded, long total, int percent) {
            }

            @Override
            public void completed() {
                onH5AudioReady(bean, path);
            }

            @Override
            public void error(Throwable e) {
                Logger2.e(TAG, "h5 audio download failed " + e);
            }

            @Override
            public void warn() {
            }

            @Override
            public void dialogCancel() {
            }

            @Override
            public void dialogSure() {
            }
        });
    }

    /**
     * May run on the downloader's thread, so qme_path is set first and the listener and the page
     * are called on the UI thread. Nothing is reported if the web view was destroyed in the
     * meantime.
     */
    private void onH5AudioReady(final BaseAudioBean.AudioBean bean, final String path) {
        bean.qme_path = path;
        common.ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView == null) {
                    return;
                }
                if (audioPickListener != null) {
                    audioPickListener.onAudioSelected(bean);
                }
                runJavascript(String.format(Locale.getDefault(), "onMusicSelected(%s,1)", toJsStringLiteral(bean.title)));
            }
        });
    }

    private static String toJsStringLiteral(String value) {
        return JSONObject.quote(String.valueOf(value)).replace("%", "\\u0025");
    }

    /**
     * Opens the share dialog on the UI thread with the page's share data. After a share, the page
     * gets shareType(2) for share type 3 and shareType(-1) for any other type.
     */
    final void handleJsShare(String jstr) {
        final Myshare msg = JsonUtils2.fromJson(jstr, Myshare.class);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final BaseShareDialog dialog = BaseShareDialog.newInstance(JsonUtils2.toJson(msg));
                dialog.setOnShareListener(new BaseShareDialog.OnShareListener() {
                    @Override
                    public void onShareResult(int share_type) {
                        if (dialog != null) {
                            dialog.dismissAllowingStateLoss();
                        }
                        runJavascript("shareType(" + (share_type == 3 ? 2 : -1) + ")");
                    }
                });
                dialog.show(getActivity().getSupportFragmentManager(), "");
            }
        });
    }

    final void handleJsToggle(String jstr) {
        // isShow is true when the text contains a '0' anywhere, so "0" and "10" show the bottom
        // bar, while "1" or an empty string hide it. Only MainActivity is affected.
        final boolean isShow = !TextUtils.isEmpty(jstr) && jstr.indexOf("0", 0) >= 0;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).setBottomVisibility(isShow ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    /**
     * Calls the page's getBaseInfo with a JSON object literal holding m2, the version name, the
     * serial number and the IMEI.
     */
    final void sendBaseInfoToJs() {
        JSONObject json = new JSONObject();
        try {
            json.put("m2", Utils.getM2(MediaApplication.getAppContext()));
            json.put("version", Utils.getVersionName());
            json.put("sn", Utils.getSerialNo());
            json.put("imei", Utils.getImei(MediaApplication.getAppContext()));
            String jstr = "getBaseInfo(" + json.toString() + ")";
            runJavascript(jstr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only text starting with '#' changes orientation. A '0' right after the '#' locks portrait;
     * anything else, such as "#1" or "#10", locks landscape.
     */
    public void handleJsMessage(final String jstr) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(jstr) && jstr.startsWith("#")) {
                    String temp = jstr.substring(1);
                    int index = temp.indexOf("0", 0);
                    if (index == 0) {
                        WebViewFragment.this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        WebViewFragment.this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }
            }
        });
    }

    /**
     * Empty text is ignored. Otherwise the text becomes the primary clip with an empty label, and
     * a confirmation toast is shown.
     */
    public void copyToClipboard(String data) {
        if (!TextUtils.isEmpty(data)) {
            ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("", data);
            cmb.setPrimaryClip(clipData);
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.WebViewFragment7));
        }
    }

    /**
     * Delivered on the main thread while registered, that is, between onViewCreated and onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginSuccessEvent event) {
        if (event != null) {
            refreshAfterLogin();
            Logger2.info(TAG, " LoginSuccessEvent  登录成功");
        }
    }

    /**
     * Switches MainActivity to its home tab; other host activities are left alone.
     */
    private void refreshAfterLogin() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).switchToPosition(MainActivity.TAB_POS_HOME);
                }
            }
        });
    }

    /** Answer of the Weibo authorisation page: bound, or failed ("retry" reloads the page). */
    public static class JsWeiboAuthCallBack {
        public boolean isBind;
        public String type;

        public JsWeiboAuthCallBack() {
        }
    }

    /**
     * When bound, the fragment is closed on the UI thread. When not bound with type "retry", the
     * argument URL is reloaded. Any other failure is reported to WeiboShareActivity when that is
     * the host, and a null parse result does nothing.
     */
    final void handleJsWeiboAuth(String jsonStr) {
        JsWeiboAuthCallBack authCallBack = JsonUtils2.fromJson(jsonStr, JsWeiboAuthCallBack.class);
        if (authCallBack != null) {
            if (authCallBack.isBind) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeSelf();
                        popFragment(WebViewFragment.this);
                    }
                });
            } else {
                if (TextUtils.equals("retry", authCallBack.type)) {
                    reloadUrl();
                } else {
                    FragmentActivity activity = getActivity();
                    if (activity instanceof WeiboShareActivity) {
                        ((WeiboShareActivity) activity).onAuthFailed();
                    }
                }
            }
        }
    }
}
