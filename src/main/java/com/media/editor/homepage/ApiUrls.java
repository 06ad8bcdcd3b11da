/*
 * Holds static endpoint addresses for the home page. Most are the base URL from the parent ApiUrls
 * plus a path; these static finals are computed once when the class initializes, so a later change
 * to getBaseUrl is not reflected here.
 */
package com.media.editor.homepage;

public class ApiUrls extends com.media.editor.http.ApiUrls {

    /**
     * A fixed full address, not built from the base URL.
     */
    public static final String browserPageUrl = "http://tt.browser.example/t.html";

    public static final String videoListUrl = com.media.editor.http.ApiUrls.getBaseUrl() + "index/getList";

    /**
     * Ends with "?" so callers append query parameters directly.
     */
    public static final String likeListUrl = com.media.editor.http.ApiUrls.getBaseUrl() + "profile/likelist?";
    public static final String issueUrl = com.media.editor.http.ApiUrls.getBaseUrl() + "index/issue";
    public static final String cancelUrl = com.media.editor.http.ApiUrls.getBaseUrl() + "index/cancel";
    public static final String tokenExpireUrl = com.media.editor.http.ApiUrls.getBaseUrl() + "index/newtokenexpire";
    public static final String useCodeUrl = com.media.editor.http.ApiUrls.getBaseUrl() + "fcode/usecode";
    public static final String videoListFeedUrl = com.media.editor.http.ApiUrls.getBaseUrl() + "video/getlist";
    /**
     * Builds the same address as videoListFeedUrl.
     */
    public static final String videoListAltUrl = com.media.editor.http.ApiUrls.getBaseUrl() + "video/getlist";
    public static final String videoInfoUrl = com.media.editor.http.ApiUrls.getBaseUrl() + "video/info";
    public static final String bannerUrl = com.media.editor.http.ApiUrls.getBaseUrl() + "index/banner";
    public static final String videoLikeUrl = com.media.editor.http.ApiUrls.getBaseUrl() + "video/like";
}
