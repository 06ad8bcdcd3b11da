package com.media.editor.publish;

/**
 * Share card of a published video (PublishHelper.parseShareData): link, thumbnail and texts.
 */
public class ShareData {
    public String url;
    public String thumbimage;
    public String title;
    public String desc;
    /** Optional title for Weibo. */
    public String weiboTitle;
}
