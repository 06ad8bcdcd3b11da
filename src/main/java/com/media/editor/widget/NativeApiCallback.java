package com.media.editor.widget;

import com.media.editor.util.WebViewUtils;

import common.logger.Logger2;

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
            default:
                fragment.handleJsNoop(data);
                break;
        }
    }
}
