/*
 * Serves as the object a WebView exposes to page JavaScript: every annotated method forwards the
 * string the page passes, plus a fixed action name, to the one listener given at construction.
 * Methods the page calls without an argument forward an empty string instead. No parsing or
 * branching happens here; the listener decides what each action does. The WebView invokes these
 * methods on its own background thread, not the main thread, so the listener must post any view
 * work to the UI thread.
 */
package com.media.editor.util;

import android.webkit.JavascriptInterface;

public class WebViewUtils {
    /**
     * Must not be null: every bridge method calls it without a check.
     */
    private JsCallbackListener mListener;

    /**
     * data is the raw JSON text from the page, unparsed; action is one of the constants below
     * naming which bridge method fired.
     */
    public interface JsCallbackListener {
        void onCall(String data, String action);
    }

    public WebViewUtils(JsCallbackListener listener) {
        this.mListener = listener;
    }

    /**
     * The annotation is what makes a method callable from JavaScript on API 17 and later, and the
     * method name is the name the page uses, so renaming one breaks the page's call.
     */
    @JavascriptInterface
    public void authCallback(String jsonStr) {
        this.mListener.onCall(jsonStr, AUTHCALLBACK);
    }

    @JavascriptInterface
    public void showVideoDetailPage(String jsonStr) {
        // Passes a literal with the same text as SHOWVIDEODETAILPAGE.
        this.mListener.onCall(jsonStr, "showVideoDetailPage");
    }

    @JavascriptInterface
    public void ShareWeb(String jsonStr) {
        this.mListener.onCall(jsonStr, SHARE_WEB);
    }

    @JavascriptInterface
    public void SaveVideo(String jsonStr) {
        this.mListener.onCall(jsonStr, SAVE_VIDEO);
    }

    @JavascriptInterface
    public void showAudioDetailPage(String jsonStr) {
        this.mListener.onCall(jsonStr, SHOW_AUDIO_DETAIL_PAGE);
    }

    @JavascriptInterface
    public void freeCreation(String jsonStr) {
        this.mListener.onCall(jsonStr, FREE_CREATION);
    }

    /**
     * Both login overloads report LOGIN; when called with no argument the listener sees an empty
     * string as data.
     */
    @JavascriptInterface
    public void login() {
        this.mListener.onCall("", LOGIN);
    }

    @JavascriptInterface
    public void login(String jsonStr) {
        this.mListener.onCall(jsonStr, LOGIN);
    }
    @JavascriptInterface
    public void login_for_activity(String jsonStr) {
        this.mListener.onCall(jsonStr, LOGIN_FOR_ACTIVITY);
    }


    @JavascriptInterface
    public void beginScreen(String jsonStr) {
        this.mListener.onCall(jsonStr, BEGIN_SCREEN);
    }

    @JavascriptInterface
    public void closeH5(){

        // No payload, so the listener gets an empty string.
        this.mListener.onCall("", CLOSE_H5);
    }

    @JavascriptInterface
    public void showShareBtn(String jsonStr){

        this.mListener.onCall(jsonStr, SHOW_SHARE_BTN);
    }

    @JavascriptInterface
    public void hideNavigate(String jsonStr){
        this.mListener.onCall(jsonStr, HIDE_NAVIGATE);
    }

    @JavascriptInterface
    public void getBaseInfoMid(String jsonStr){
        this.mListener.onCall(jsonStr, GET_BASE_INFO_MID);
    }

    @JavascriptInterface
    public void openNewUrl(String jsonStr){
        this.mListener.onCall(jsonStr, OPEN_NEW_URL);
    }

    @JavascriptInterface
    public void webRequestFocus(String jsonStr){
        this.mListener.onCall(jsonStr, WEB_REQUESTFOCUS);
    }

    @JavascriptInterface
    public void copyClipBoard(String jsonStr){
        this.mListener.onCall(jsonStr, COPY_CLIPBOARD);
    }

    @JavascriptInterface
    public void webToEdit(String jsonStr){
        this.mListener.onCall(jsonStr, WEBTOEDIT);
    }


    @JavascriptInterface
    public void goToTemplate(String jsonStr){
        this.mListener.onCall(jsonStr, GoToTemplate);
    }


    @JavascriptInterface
    public void h5OpenNativeVideoPlay(String jsonStr){
        // The constant shares the method's name; used as a value here it resolves to the static
        // String field, not the method.
        this.mListener.onCall(jsonStr, h5OpenNativeVideoPlay);
    }


    @JavascriptInterface
    public void uploadException(){
        // Called with no arguments; data is always empty for this action.
        this.mListener.onCall("", uploadException);
    }

    @JavascriptInterface
    public void tutorial_share_wechat(String jsonStr){
        this.mListener.onCall(jsonStr, tutorial_share_wechat);
    }

    @JavascriptInterface
    public void tutorial_keyword_copy(String jsonStr){
        this.mListener.onCall(jsonStr, tutorial_keyword_copy);
    }

    @JavascriptInterface
    public void openFragmentEdit(){
        this.mListener.onCall("", openFragmentEdit);
    }

    @JavascriptInterface
    public void invokeMiniProgram(String jsonStr){
        this.mListener.onCall(jsonStr, invokeMiniProgram);
    }

    @JavascriptInterface
    public void PhotoPickerPage(String jsonStr){
        this.mListener.onCall(jsonStr, PhotoPickerPage);
    }

    @JavascriptInterface
    public void tutorialDetailPage(String jsonStr){
        this.mListener.onCall(jsonStr, tutorialDetailPage);
    }
    @JavascriptInterface
    public void payCourse(String jsonStr){
        this.mListener.onCall(jsonStr, payCourse);
    }
    @JavascriptInterface
    public void activateCode(String jsonStr){
        this.mListener.onCall(jsonStr, activateCode);
    }

    @JavascriptInterface
    public void js_for_credit(String jsonStr){
        this.mListener.onCall(jsonStr, js_for_credit);
    }
    
    @JavascriptInterface
    public void biliArchiveCallback(String jsonStr){
        // New bridge methods follow this pattern: annotate, forward the raw string, and pass a new
        // action constant.
        this.mListener.onCall(jsonStr, biliArchiveCallback);
    }

    /**
     * Action names sent to the listener; those used by the methods above match the method's
     * spelling and case, such as SaveVideo and ShareWeb, so listeners can compare against these
     * constants.
     */
    public static final String AUTHCALLBACK = "authCallback";
    public static final String LOGIN = "login";
    public static final String LOGIN_FOR_ACTIVITY = "login_for_activity";
    public static final String BEGIN_SCREEN = "beginScreen";
    public static final String SHOW_AUDIO_DETAIL_PAGE = "showAudioDetailPage";
    public static final String FREE_CREATION = "freeCreation";
    public static final String SAVE_VIDEO = "SaveVideo";
    public static final String SHARE_WEB = "ShareWeb";
    public static final String CLOSE_H5 = "closeH5";
    public static final String SHOW_SHARE_BTN = "showShareBtn";
    public static final String HIDE_NAVIGATE = "hideNavigate";
    public static final String GET_BASE_INFO_MID = "getBaseInfoMid";
    public static final String OPEN_NEW_URL = "openNewUrl";
    public static final String WEB_REQUESTFOCUS = "webRequestFocus";
    public static final String COPY_CLIPBOARD = "copyClipBoard";
    public static final String WEBTOEDIT = "webToEdit";
    public static final String GoToTemplate = "goToTemplate";
    public static final String h5OpenNativeVideoPlay = "h5OpenNativeVideoPlay";
    public static final String uploadException = "uploadException";
    public static final String tutorial_share_wechat = "tutorial_share_wechat";
    public static final String tutorial_keyword_copy = "tutorial_keyword_copy";
    public static final String openFragmentEdit = "openFragmentEdit";
    public static final String invokeMiniProgram = "invokeMiniProgram";
    public static final String PhotoPickerPage = "PhotoPickerPage";
    public static final String SHOWVIDEODETAILPAGE = "showVideoDetailPage";
    public static final String SHOWVIDEONEWDETAILPAGE = "showVideoNewDetailPage";
    public static final String tutorialDetailPage = "tutorialDetailPage";
    public static final String payCourse = "payCourse";
    public static final String activateCode = "activateCode";
    public static final String js_for_credit = "js_for_credit"; //学分
    public static final String biliArchiveCallback = "biliArchiveCallback";
}
