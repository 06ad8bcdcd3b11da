package com.media.editor.widget;

import android.app.Activity;

import com.media.editor.MainActivity;
import com.media.editor.homepage.helper.ActivateCodeHelper;
import com.media.editor.login.LoginManager2;
import com.media.editor.material.pay.PayManager;
import com.media.editor.util.WebViewUtils;

import common.logger.Logger2;

import org.json.JSONObject;

/**
 * The page's nativeApi calls (WebViewUtils) for WebViewFragment, by action name. WebViewUtils
 * calls in on the WebView's JS thread; the handlers switch to the UI thread where they need it.
 */
class NativeApiCallback implements WebViewUtils.JsCallbackListener {

    private static final String TAG = "NativeApiCallback";

    final WebViewFragment fragment;

    NativeApiCallback(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCall(String data, String action) {
        if (fragment.getActivity() == null || action == null) {
            return;
        }
        Logger2.debug(TAG, "onCall action=" + action);
        switch (action) {
            case WebViewUtils.AUTHCALLBACK:
                fragment.handleJsWeiboAuth(data);
                break;
            case WebViewUtils.BEGIN_SCREEN:
                fragment.handleJsScreenInfo(data);
                break;
            case WebViewUtils.WEBTOEDIT:
                fragment.handleJsVideoData(data);
                break;
            case WebViewUtils.SHOW_AUDIO_DETAIL_PAGE:
                fragment.handleJsAudio(data);
                break;
            case WebViewUtils.SHARE_WEB:
            case WebViewUtils.SHOW_SHARE_BTN:
                fragment.handleJsShare(data);
                break;
            case WebViewUtils.HIDE_NAVIGATE:
                fragment.handleJsToggle(data);
                break;
            case WebViewUtils.GET_BASE_INFO_MID:
                fragment.sendBaseInfoToJs();
                break;
            case WebViewUtils.COPY_CLIPBOARD:
            case WebViewUtils.tutorial_keyword_copy:
                fragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fragment.copyToClipboard(data);
                    }
                });
                break;
            case WebViewUtils.CLOSE_H5:
                fragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fragment.closeSelf();
                    }
                });
                break;
            case WebViewUtils.WEB_REQUESTFOCUS:
                fragment.handleJsMessage(data);
                break;
            case WebViewUtils.LOGIN:
            case WebViewUtils.OPEN_NEW_URL:
            case WebViewUtils.GoToTemplate:
            case WebViewUtils.PhotoPickerPage:
            case WebViewUtils.FREE_CREATION:
            case WebViewUtils.payCourse:
            case WebViewUtils.activateCode:
            case WebViewUtils.SAVE_VIDEO:
            case WebViewUtils.SHOWVIDEODETAILPAGE:
                fragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openNative(data, action);
                    }
                });
                break;
        }
    }

    /**
     * The actions that open a screen of the app or start its request, on the UI thread. The page's data is a
     * JSON object: {url} (openNewUrl), {id} (goToTemplate: a template id, as the deep link's open type 4), the
     * order answer with pay_type (payCourse: the cashier, whose result returns as payResult), {videoUrl}
     * (SaveVideo: downloaded under the page's title, then put in the gallery), {videoId} (showVideoDetailPage);
     * videoUrl and videoId are the names WebJSData gives them.
     */
    final void openNative(String data, String action) {
        final Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        MainActivity main = activity instanceof MainActivity ? (MainActivity) activity : null;
        JSONObject json;
        try {
            json = new JSONObject(data);
        } catch (Exception e) {
            json = new JSONObject();
        }
        switch (action) {
            case WebViewUtils.LOGIN:
                LoginManager2.setTag(TAG);
                LoginManager2.getInstance().startLogin(activity);
                break;
            case WebViewUtils.OPEN_NEW_URL:
                WebViewFragment.openWebPage(activity, json.optString("url"));
                break;
            case WebViewUtils.GoToTemplate:
                if (main != null) main.setOpenTypeAction(4, json.optString("id"), null);
                break;
            case WebViewUtils.PhotoPickerPage:
            case WebViewUtils.FREE_CREATION:
                if (main != null) main.openMediaPicker();
                break;
            case WebViewUtils.payCourse:
                PayManager.startPay(activity, data, json.optInt("pay_type"), false);
                break;
            case WebViewUtils.activateCode:
                new ActivateCodeHelper().openActivatePage(activity);
                break;
            case WebViewUtils.SAVE_VIDEO:
                fragment.downloadVideo(json.optString("videoUrl"), fragment.title);
                break;
            case WebViewUtils.SHOWVIDEODETAILPAGE:
                if (main != null) main.openVideoDetail(json.optString("videoId"));
                break;
        }
    }
}
