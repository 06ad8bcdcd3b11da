package com.media.editor.homepage.my;

/**
 * A user's home-page header as the server sends it (BaseHttp.getUserMainPage): who the user is,
 * the counts shown under the avatar, and whether the signed-in user follows them.
 */
public class UserMainPageInfo {
    public String qid;
    public String user_name;
    public String user_image;
    /** "1" for a verified (V) account. */
    public String userv;
    /** 1 when the signed-in user follows this user, otherwise 0. */
    public int follow;
    public int follow_total;
    public int fans_total;
    public int video_total_num;
    public String like_count;
}
