/*
 * Endpoint URL constants for the detail page. Each is built once, when the class initialises, by
 * appending a path to getBaseUrl(), so a later change to the base URL is not seen.
 */
package com.media.editor.detailpage;

public class DetailApiUrls extends com.media.editor.http.ApiUrls{
    /**
     * 视频播放信息
     */
    public static final String VIDEO_INFO_URL = getBaseUrl() + "video/info";
    /**
     * 首页Banner
     */
    public static final String BANNER_URL = getBaseUrl() + "index/banner";
    /**
     * like
     */
    public static final String LIKE_URL = getBaseUrl() + "video/like";
}
