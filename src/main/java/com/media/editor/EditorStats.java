/*
 * Holds the text names of analytics events, the attribute keys sent with them, and some shared
 * mutable values, all as public static members of one class that other code reads directly by
 * name. Nearly every member is a compile-time constant. The exceptions are the counters, the
 * ratio, the pending millisecond values, pendingTitle, the extra strings and the two play-time
 * fields, which any class can read or overwrite at any moment. The two setter methods are the only
 * behaviour: each logs through Logger and stores a play time. Setting the discover time above zero
 * also clears the tutorial time, so the order of calls between them decides which values stay set.
 * Several groups are arrays in which an index position selects an event, so callers depend on
 * element order.
 */
package com.media.editor;

import com.engine.logger.Logger;

/**
 * The class declares no constructor, so the compiler supplies a public no-argument one, but an
 * instance holds nothing of its own and callers reach every member as EditorStats.name. The static
 * final String and int fields with literal initializers are constant variables, which javac copies
 * into the classes that use them. A changed value therefore reaches a caller only after that
 * caller is recompiled. The arrays are not constant variables, so they are read from this class at
 * run time.
 */
public class EditorStats {

    /**
     * countA, countB and countC are not final, so any class may read or reassign them. As static
     * ints they start at 0 until something writes them. An increment such as countA++ is a
     * separate read and write, not one atomic step, when two threads run it at once.
     */
    public static int countA;
    public static int countB;
    public static int countC;
    /**
     * ratio starts at 0.0f because static floats default to zero. Dividing a nonzero float by it
     * gives Infinity, and dividing 0.0f by it gives NaN; neither throws an exception as integer
     * division by zero would.
     */
    public static float ratio;

    // 编辑
    public static final String composeStart = "QEdit_compose_start";
    /**
     * Only the literal leaves this class. Renaming a field is invisible to whatever receives the
     * event, but editing the text inside the quotes produces a different event name, so existing
     * records filed under the old text no longer match new ones.
     */
    public static final String composeSuccess = "QEdit_compose_sucess";
    public static final String composeCancel = "QEdit_compose_cancel";
    /**
     * These two values begin with "qhme_" although they sit in a group whose other values begin
     * "QEdit_". Java string comparison is case-sensitive, so a prefix match on one spelling never
     * catches the other.
     */
    public static final String composedCancel = "qhme_composed_cancel";
    public static final String publishToKuai = "qhme_publish_to_kuai";

    // 返回首页
    public static final String composeIngHome = "QEdit_compose_ing_home";
    /**
     * composeIngHome and composeEdHome differ only in the "ing" and "ed" tokens inside their
     * values. They are separate event names, and swapping the two fields at a call site would file
     * events under the wrong name with no compile-time error.
     */
    public static final String composeEdHome = "QEdit_compose_ed_home";

    // 成片
    public static final String composedDone = "qedit_composed_done";
    /**
     * The composed group is written entirely in lowercase "qedit_". String equality is
     * case-sensitive, so "qedit_composed_done" and a key beginning "QEdit_" never compare equal
     * even though the letters read the same.
     */
    public static final String composedEmptyTitle = "qedit_composed_empty_title";
    public static final String composedEmptyTag = "qedit_composed_empty_tag";
    public static final String composedClickTag = "qedit_composed_click_tag";
    public static final String composedSavePicture = "qedit_composed_save_picture";
    public static final String composedSaveAndShare = "qedit_composed_save_and_share";
    public static final String composedLabelTag = "qedit_composed_label_tag";
    public static final String composedLabelTitle = "qedit_composed_label_title";

    // 发布
    public static final String publishViewAppear = "qhme_publish_view_appear";                    // 出现成片弹窗
    /**
     * A prefix match on "qhme_publish_" also catches publishToKuai, publishOnlySaveToAlbum,
     * publishCloseShare, publishCompleted, publishReeditClick, publishBilibiliClick and
     * publishDone, which are declared elsewhere in the class. Grouping by value prefix therefore
     * does not follow the comment groups in this file.
     */
    public static final String publishUnwifiShow = "qhme_publish_unwifi_show";                    // 显示弹窗
    public static final String publishUnwifiConfirm = "qhme_publish_unwifi_confirm";               // 点击确认
    public static final String publishUnwifiCancel = "qhme_publish_unwifi_cancel";                 // 点击取消
    public static final String publishStart = "qhme_publish_start";                                // 发布开始
    public static final String publishSuccess = "qhme_publish_success";                            // 发布成功
    public static final String publishFail = "qhme_publish_fail";                                  // 发布失败
    public static final String publishPopShare = "qhme_publish_pop_share";                         // 发布成功分享提示

    // 分享到其他平台
    public static final String unpublishClickShareKjj = "qhme_unpublish_click_share_kjj";                   // 不发布-点击分享kjj
    /**
     * Most share targets in this group have three fields (click, success and cancel), but
     * unpublishClickShareKjj has only a click, and unpublishFileClickShareWechat adds a second
     * click with no outcome pair. These are named fields rather than array rows, so no index order
     * applies to them.
     */
    public static final String unpublishClickShareWechat = "qhme_unpublish_click_share_wechat";             // 不发布-点击分享微信
    public static final String unpublishShareWechatSuccess = "qhme_unpublish_share_wechat_success";         // 不发布-分享到微信成功
    public static final String unpublishShareWechatCancel = "qhme_unpublish_share_wechat_cancel";           // 不发布-分享到微信取消
    public static final String unpublishClickShareTimeline = "qhme_unpublish_click_share_timeline";         // 不发布-点击分享朋友圈
    public static final String unpublishShareTimelineSuccess = "qhme_unpublish_share_timeline_success";     // 不发布-分享到朋友圈成功
    public static final String unpublishShareTimelineCancel = "qhme_unpublish_share_timeline_cancel";       // 不发布-分享到朋友圈取消
    public static final String unpublishClickShareWeibo = "qhme_unpublish_click_share_weibo";               // 不发布-点击分享微博
    public static final String unpublishShareWeiboSuccess = "qhme_unpublish_share_weibo_success";           // 不发布-分享到微博成功
    public static final String unpublishShareWeiboCancel = "qhme_unpublish_share_weibo_cancel";             // 不发布-分享到微博取消
    public static final String unpublishClickShareTencent = "qhme_unpublish_click_share_tencent";           // 不发布-点击分享腾讯
    public static final String unpublishShareTencentSuccess = "qhme_unpublish_share_tencent_success";       // 不发布-分享到腾讯成功
    public static final String unpublishShareTencentCancel = "qhme_unpublish_share_tencent_cancel";         // 不发布-分享到腾讯取消
    public static final String unpublishClickShareQzone = "qhme_unpublish_click_share_qzone";               // 不发布-点击分享Qzone
    public static final String unpublishShareQzoneSuccess = "qhme_unpublish_share_qzone_success";           // 不发布-分享到Qzone成功
    public static final String unpublishShareQzoneCancel = "qhme_unpublish_share_qzone_cancel";             // 不发布-分享到Qzone取消
    public static final String unpublishFileClickShareWechat = "qhme_unpublish_file_click_share_wechat";     // 不发布-点击分享文件到微信

    // 用户选择仅保存到相册
    public static final String publishOnlySaveToAlbum = "qhme_publish_only_save_to_album";

    // 发布后分享
    public static final String afterPublishToKuai = "qhme_after_publish_to_kuai";
    /**
     * The base event afterPublishToKuai is followed by five share targets, each with a click, a
     * success and a cancel field. The same five targets and three outcomes appear as array rows in
     * fmHomeVideoShareActions and the tables after it, but here each combination is a separate
     * named field.
     */
    public static final String afterPublishToKuaiClickShareWechat = "qhme_after_publish_to_kuai_click_share_wechat";
    public static final String afterPublishToKuaiClickShareTimeline = "qhme_after_publish_to_kuai_click_share_timeline";
    public static final String afterPublishToKuaiShareWechatSuccess = "qhme_after_publish_to_kuai_share_wechat_success";
    public static final String afterPublishToKuaiShareWechatCancel = "qhme_after_publish_to_kuai_share_wechat_cancel";
    public static final String afterPublishToKuaiShareTimelineSuccess = "qhme_after_publish_to_kuai_share_timeline_success";
    public static final String afterPublishToKuaiShareTimelineCancel = "qhme_after_publish_to_kuai_share_timeline_cancel";
    public static final String afterPublishToKuaiClickShareTencent = "qhme_after_publish_to_kuai_click_share_tencent";
    public static final String afterPublishToKuaiShareTencentSuccess = "qhme_after_publish_to_kuai_share_tencent_success";
    public static final String afterPublishToKuaiShareTencentCancel = "qhme_after_publish_to_kuai_share_tencent_cancel";
    public static final String afterPublishToKuaiClickShareQzone = "qhme_after_publish_to_kuai_click_share_qzone";
    public static final String afterPublishToKuaiShareQzoneSuccess = "qhme_after_publish_to_kuai_share_qzone_success";
    public static final String afterPublishToKuaiShareQzoneCancel = "qhme_after_publish_to_kuai_share_qzone_cancel";
    public static final String afterPublishToKuaiClickShareWeibo = "qhme_after_publish_to_kuai_click_share_weibo";
    public static final String afterPublishToKuaiShareWeiboSuccess = "qhme_after_publish_to_kuai_share_weibo_success";
    public static final String afterPublishToKuaiShareWeiboCancel = "qhme_after_publish_to_kuai_share_weibo_cancel";

    /**
     * The value is all lowercase with no underscore or prefix. Because it is compared character
     * for character, a differently cased or separated spelling elsewhere would not match it.
     */
    public static final String needUpload = "needupload";

    /**
     * authorize, bindingStart, bindingSuccess and unbinding share the "QEdit_" prefix. They are
     * distinct from the lowercase bindSuccess and the other binding keys declared later.
     */
    public static final String authorize = "QEdit_authorize";
    public static final String bindingStart = "QEdit_binding_start";
    public static final String bindingSuccess = "QEdit_binding_success";
    public static final String unbinding = "QEdit_unbinding";
    /**
     * platform holds the text "platform". The three two-letter fields after it each hold a literal
     * equal to its own field name.
     */
    public static final String platform = "platform";
    public static final String qe = "qe";
    public static final String bj = "bj";
    public static final String dy = "dy";


    /**
     * These five values begin "qhme_publish_" or "qhme_input_title_pop_". The three input-title
     * values share one prefix, so a filter on that prefix selects the show, the no-write and the
     * write events together.
     */
    public static final String publishCloseShare = "qhme_publish_close_share";
    public static final String publishCompleted = "qhme_publish_completed";
    public static final String inputTitlePopShow = "qhme_input_title_pop_show";
    public static final String inputTitlePopNoWrite = "qhme_input_title_pop_no_write";
    public static final String inputTitlePopWrite = "qhme_input_title_pop_write";


    // 发布
    public static final String editPublishStart = "QEdit_publish_start";
    /**
     * editPublishStart and editPublishSuccess begin "QEdit_publish_", while publishStart and
     * publishSuccess earlier begin "qhme_publish_". The pairs are four different strings, so code
     * that fires one pair does not produce the other.
     */
    public static final String editPublishSuccess = "QEdit_publish_success";

    /**
     * giveUpPublish uses "Qedit_" with a capital Q and lowercase edit, a third casing next to
     * "QEdit_" and "qedit_". Case-sensitive comparisons treat all three as different prefixes.
     */
    public static final String giveUpPublish = "Qedit_give_up_publish";
    public static final String noPublish = "QEdit_no_publish";


    /**
     * label, openNotNeedBindActivity and bindSuccess carry no "qhme_" or "QEdit_" prefix. Their
     * values are plain lowercase words joined by underscores.
     */
    public static final String label = "label";
    public static final String openNotNeedBindActivity = "open_notneed_bind_ativity";
    public static final String bindSuccess = "bind_success";
    /**
     * The mode constants cover 0 through 5. modeOneAlt equals modeOne and modeTwoAlt equals
     * modeTwo, so one switch statement cannot list both members of a pair as case labels; the
     * compiler rejects duplicate constant labels.
     */
    public static final int modeOne = 1;
    public static final int modeTwo = 2;
    public static final int modeThree = 3;
    public static final int modeFour = 4;
    public static final int modeFive = 5;
    /**
     * modeZero equals the default value of an int field, so a static or instance int that was
     * never assigned already compares equal to it.
     */
    public static final int modeZero = 0;
    public static final int modeOneAlt = 1;
    public static final int modeTwoAlt = 2;


    // 公共部分
    public static final String vid = "vid";
    /**
     * count, pageNo and mute hold short lowercase values with no event prefix, like vid. pageNo's
     * value "pageno" has no underscore, unlike homePageNum's "qhme_home_pagenum".
     */
    public static final String count = "count";
    public static final String pageNo = "pageno";
    public static final String mute = "mute";

    //首页
    public static final String homeAutoplay = "qhme_home_autoplay";
    /**
     * These home values all begin "qhme_home_". The same prefix also covers many later fields such
     * as homeMute, homeLikeDetail and homeCoursePlayItemClick, so the prefix alone does not mark
     * this small group.
     */
    public static final String homeAskplay = "qhme_home_askplay";
    public static final String homeNonwifi = "qhme_home_nonwifi";
    public static final String homeNonwifiPlay = "qhme_home_nonwifiplay";
    public static final String homeLike = "qhme_home_like";
    public static final String homeUnlike = "qhme_home_unlike";
    public static final String homeCommentTxt = "qhme_home_comment_txt";
    /**
     * homeCommentTxt, homeCommentBtn, homeCommentCount and homeCommentAuthor are four separate
     * events sharing "qhme_home_comment_". Later fields such as homeCommentDetail and
     * homeCommentSend extend the same prefix.
     */
    public static final String homeCommentBtn = "qhme_home_comment_btn";
    public static final String homeCommentCount = "qhme_home_comment_count";
    public static final String homeCommentAuthor = "qhme_home_comment_author";

    /**
     * A 5 by 3 table. Rows follow the share targets in the order written in the values (wechat,
     * timeline, tencent, qzone, weibo), and columns are click, success, cancel. For example,
     * fmHomeVideoShareActions[1][2] is "qhme_fm_home_video_share_timeline_cancel". A row index
     * above 4 or a column index above 2 throws ArrayIndexOutOfBoundsException. Because the field
     * is final but the array is not, any caller can overwrite an element and change the name every
     * later reader sees.
     */
    public static final String[][] fmHomeVideoShareActions = {{"qhme_fm_home_video_click_share_wechat",
            "qhme_fm_home_video_share_wechat_success", "qhme_fm_home_video_share_wechat_cancel"},
            {"qhme_fm_home_video_click_share_timeline", "qhme_fm_home_video_share_timeline_success",
            "qhme_fm_home_video_share_timeline_cancel"},
            {"qhme_fm_home_video_click_share_tencent", "qhme_fm_home_video_share_tencent_success",
            "qhme_fm_home_video_share_tencent_cancel"},
            {"qhme_fm_home_video_click_share_qzone", "qhme_fm_home_video_share_qzone_success",
            "qhme_fm_home_video_share_qzone_cancel"},
            {"qhme_fm_home_video_click_share_weibo", "qhme_fm_home_video_share_weibo_success",
            "qhme_fm_home_video_share_weibo_cancel"}};
    /**
     * Same shape and row and column order as fmHomeVideoShareActions, so one pair of indices picks
     * the parallel event in either table. homeShareActions[4][0] is
     * "qhme_home_share_click_share_weibo". The success and cancel values here contain
     * "share_share", while the click values contain "click_share".
     */
    public static final String[][] homeShareActions = {{"qhme_home_share_click_share_wechat", "qhme_home_share_share_wechat_success",
            "qhme_home_share_share_wechat_cancel"},
            {"qhme_home_share_click_share_timeline", "qhme_home_share_share_timeline_success",
            "qhme_home_share_share_timeline_cancel"},
            {"qhme_home_share_click_share_tencent", "qhme_home_share_share_tencent_success",
            "qhme_home_share_share_tencent_cancel"},
            {"qhme_home_share_click_share_qzone", "qhme_home_share_share_qzone_success",
            "qhme_home_share_share_qzone_cancel"},
            {"qhme_home_share_click_share_weibo", "qhme_home_share_share_weibo_success",
            "qhme_home_share_share_weibo_cancel"}};
    /**
     * Five rows and three columns in the same target order and outcome order as the two tables
     * above. detailShareActions[2][1] traces to the row for tencent and the success column, giving
     * "qhme_detail_share_share_tencent_success".
     */
    public static final String[][] detailShareActions = {{"qhme_detail_share_click_share_wechat",
            "qhme_detail_share_share_wechat_success", "qhme_detail_share_share_wechat_cancel"},
            {"qhme_detail_share_click_share_timeline", "qhme_detail_share_share_timeline_success",
            "qhme_detail_share_share_timeline_cancel"},
            {"qhme_detail_share_click_share_tencent", "qhme_detail_share_share_tencent_success",
            "qhme_detail_share_share_tencent_cancel"},
            {"qhme_detail_share_click_share_qzone", "qhme_detail_share_share_qzone_success",
            "qhme_detail_share_share_qzone_cancel"},
            {"qhme_detail_share_click_share_weibo", "qhme_detail_share_share_weibo_success",
            "qhme_detail_share_share_weibo_cancel"}};
    /**
     * The qzone and weibo rows are written on one source line each, but each still has three
     * elements, so the table keeps the 5 by 3 shape and the same index meaning as the tables above
     * it.
     */
    public static final String[][] aboutUsShareActions = {{"qhme_about_us_click_share_wechat", "qhme_about_us_share_wechat_success",
            "qhme_about_us_share_wechat_cancel"},
            {"qhme_about_us_click_share_timeline", "qhme_about_us_share_timeline_success",
            "qhme_about_us_share_timeline_cancel"},
            {"qhme_about_us_click_share_tencent", "qhme_about_us_share_tencent_success",
            "qhme_about_us_share_tencent_cancel"},
            {"qhme_about_us_click_share_qzone", "qhme_about_us_share_qzone_success", "qhme_about_us_share_qzone_cancel"},
            {"qhme_about_us_click_share_weibo", "qhme_about_us_share_weibo_success", "qhme_about_us_share_weibo_cancel"}};
    /**
     * The last of the five parallel share tables. The same row index picks the same target in all
     * of them and the same column picks the same outcome, so code that receives a target index can
     * fetch from whichever table matches the screen.
     */
    public static final String[][] webShareActions = {{"qhme_web_click_share_wechat", "qhme_web_share_wechat_success",
            "qhme_web_share_wechat_cancel"},
            {"qhme_web_click_share_timeline", "qhme_web_share_timeline_success", "qhme_web_share_timeline_cancel"},
            {"qhme_web_click_share_tencent", "qhme_web_share_tencent_success", "qhme_web_share_tencent_cancel"},
            {"qhme_web_click_share_qzone", "qhme_web_share_qzone_success", "qhme_web_share_qzone_cancel"},
            {"qhme_web_click_share_weibo", "qhme_web_share_weibo_success", "qhme_web_share_weibo_cancel"}};

    // 发布到第三方
    public static final String tt = "tt";
    /**
     * yk and iqy, like tt above them, each hold a literal equal to the field's own name. login, in
     * contrast, carries the "QEdit_" prefix.
     */
    public static final String yk = "yk";
    public static final String iqy = "iqy";
    public static final String login = "QEdit_login";


    // 登录、注册提醒
    public static final String loginStart = "login_start";
    /**
     * from holds "from". referFrom, declared later, holds the same text, so either identifier
     * yields the same key and a receiver cannot tell which field the caller used.
     */
    public static final String from = "from"; // 从哪里（点）登录
    public static final String updateInfo = "QEdit_update_info";
    public static final String updateSuccess = "QEdit_update_success";
    public static final String updateLater = "QEdit_update_later";
    /**
     * pendingTitle is a mutable static that starts as an empty string rather than null, unlike
     * extraR, extraS and extraT, which start as null. Any class can replace its value, and every
     * reader sees the latest assignment.
     */
    public static String pendingTitle = "";


    // 微信好友
    public static final String wechatFriend = "wechat_friend";
    /**
     * This group has four outcomes (start, success, cancel and fail), while the share tables above
     * have no fail column. None of these four values has a prefix.
     */
    public static final String wechatFriendSuccess = "wechat_friend_success";
    public static final String wechatFriendCancel = "wechat_friend_cancel";
    public static final String wechatFriendFail = "wechat_friend_fail";

    // 朋友圈
    public static final String wechatMoments = "wechat_moments";
    /**
     * wechatMoments and its three siblings mirror the wechatFriend set one for one, with the same
     * success, cancel and fail suffixes and no prefix.
     */
    public static final String wechatMomentsSuccess = "wechat_moments_success";
    public static final String wechatMomentsCancel = "wechat_moments_cancel";
    public static final String wechatMomentsFail = "wechat_moments_fail";

    /**
     * activityEntranceClick holds "activity_entrance_click". qhmeActivityEntranceClick, declared
     * later, holds the same text with a "qhme_" prefix, so the two are different event names.
     */
    public static final String activityEntranceClick = "activity_entrance_click";
    public static final String activityPageShowExist = "activity_page_show_exist";
    public static final String activityPageShowEmpty = "activity_page_show_empty";
    /**
     * openLoginActivity and openLoginActivityDialog share a prefix, so a filter on
     * "open_login_activity" catches both.
     */
    public static final String openLoginActivity = "open_login_activity";
    public static final String openLoginActivityDialog = "open_login_activity_dialog";
    public static final String loginSuccess = "login_success";
    public static final String loginFail = "login_fail";
    public static final String openBindActivity = "open_bind_ativity";

    /**
     * size holds the plain key "size", with no event prefix, like count and duration.
     */
    public static final String size = "size";

    /**
     * pendingMillisA and pendingMillisB are mutable longs that start at 0L. Nothing in this class
     * reads or writes them after initialisation, so their values come only from outside callers.
     */
    public static long pendingMillisA = 0L;
    public static long pendingMillisB = 0L;

    /**
     * videoEditDelOverlay sits before the sticker, material, decorate and subtitle add events. All
     * five share "qhme_video_edit_".
     */
    public static final String videoEditDelOverlay = "qhme_video_edit_del_overlay";
    //添加动态贴纸
    public static final String videoEditAddSticker = "qhme_video_edit_add_sticker";
    //添加素材
    public static final String videoEditMaterialAdd = "qhme_video_edit_material_add";
    //添加装饰
    public static final String videoEditDecorateAdd = "qhme_video_edit_decorate_add";
    //添加字幕
    public static final String videoEditAddSubtitle = "qhme_video_edit_add_subtitle";

    //剪辑
    public static final String videoEditCut = "qhme_video_edit_cut";

    /**
     * tutorialPlayMillis and discoverPlayMillis are public and not final, so the setters below are
     * not the only way to change them. 0L is both their starting value and the value
     * setDiscoverPlayMillis writes to clear the tutorial time.
     */
    public static long tutorialPlayMillis = 0L;
    /**
     * discoverPlayMillis changes only through setDiscoverPlayMillis or a direct assignment. No
     * method here resets it to 0L.
     */
    public static long discoverPlayMillis = 0L;

    /**
     * Logs, then stores millis without checking its range, so zero and negative values are kept as
     * given. It leaves discoverPlayMillis untouched. After setDiscoverPlayMillis(8000, "a")
     * followed by setTutorialPlayMillis(9000, "b"), both fields are nonzero.
     */
    public static void setTutorialPlayMillis(long millis, String from) {
        // The message joins a fixed text with from, so a null from prints as "null" rather than
        // throwing. The millis value itself does not appear in the log.
        Logger.log("statHelper", "set_click_into_tutorial_play_millis" + "-from->" + from);
        tutorialPlayMillis = millis;
    }

    /**
     * Stores millis, then clears the tutorial time only when the stored value is positive. The
     * check reads the field just written, so it behaves like millis > 0. For example, with
     * tutorialPlayMillis at 5000, a call with 8000 leaves discover at 8000 and tutorial at 0,
     * while a call with 0 or -1 leaves tutorial at 5000.
     */
    public static void setDiscoverPlayMillis(long millis, String from) {
        // Logging happens before either field changes, so the log line appears even for a zero or
        // negative millis that does not clear the tutorial time.
        Logger.log("statHelper", "set_click_into_discover_play_millis" + "-from->" + from);
        discoverPlayMillis = millis;
        // 进入发现播放后清除教程播放时间
        if (discoverPlayMillis > 0) tutorialPlayMillis = 0L;
    }

    /**
     * buildVideoBack and buildVideoEdit use the "QME_" prefix, different again from "QEdit_" and
     * "qhme_". buildVideoNum below uses "qhme_build_video_", so the build group is split across
     * two prefixes.
     */
    public static final String buildVideoBack = "QME_build_video_back";
    public static final String buildVideoEdit = "QME_build_video_edit";
    //视频单选
    public static final String buildVideoRadio = "QME_build_video_radio";

    //    画质
    public static final String videoDefinition = "qhme_video_definition";

    //镜头模糊
    public static final String videoPixelationClick = "qhme_video_pixelation_click";
    //确定模糊
    public static final String videoPixelationAdd = "qhme_video_pixelation_add";
    //画面编辑
    public static final String videoHuamianClick = "qhme_video_huamian_click";
    //下一个视频
    public static final String singleEditNextVideo = "qhme_single_edit_next_video";
    //下一步
    public static final String singleEditNextStep = "qhme_single_edit_next_step";

    /**
     * buildVideoNum follows the "qhme_" spelling, while buildVideoBack and buildVideoEdit above it
     * begin "QME_build_video_".
     */
    public static final String buildVideoNum = "qhme_build_video_num";

    /**
     * value holds the plain key "value", with no prefix.
     */
    public static final String value = "value";

    /**
     * composeBack holds "QME_compose_back", while composeVlogBack holds "qhme_compose_vlog_back".
     * They differ in prefix as well as in the vlog token.
     */
    public static final String composeBack = "QME_compose_back";

    public static final String myClickLogin = "qhme_pragmentmy_click_login"; // 未登录点击登录
    public static final String myClickSetting = "qhme_fragmentmy_click_setting"; // 点击设置

    /**
     * myProject, myProduction and myWatchHistory are separate events even though their values
     * share "qhme_my". myProjectStartEditClick and myProductionStartEditClick are likewise two
     * different click names.
     */
    public static final String myProject = "qhme_myproject";  // 我的作品
    public static final String myProjectStartEditClick = "qhme_myproject_start_edit_click"; // 我的作品开启编辑
    public static final String myProduction = "qhme_myproduction";
    public static final String myFavorite = "qhme_my_favorite"; // my favoriteFragment
    public static final String pcMsg = "qhme_pcmsg"; // 我的消息
    /**
     * pcMsgKey holds "pc_msg", which differs from pcMsg's "qhme_pcmsg" by the prefix and the
     * underscore, so the two are not interchangeable.
     */
    public static final String pcMsgKey = "pc_msg";

    public static final String myWatchHistory = "qhme_mywatchhistory"; // 我的观看历史

    public static final String myProductionStartEditClick = "qhme_myproduction_start_edit_click";

    /**
     * open carries the "QEdit_" prefix. homeMute and homePageNum after it belong to the
     * "qhme_home_" family.
     */
    public static final String open = "QEdit_open";
    public static final String homeMute = "qhme_home_mute";
    public static final String homePageNum = "qhme_home_pagenum";
    /**
     * The video detail events share "qhme_video_detail_", so one prefix filter selects the
     * recommend, comment, like, unlike and non-wifi play events together.
     */
    public static final String videoDetailRecommend = "qhme_video_detail_recommend";     // 详情页点击推荐视频
    public static final String videoDetailCommentSuccess = "qhme_video_detail_comment_success"; // 详情页发评论成功
    public static final String videoDetailLike = "qhme_video_detail_like"; // 详情页点赞成功
    public static final String videoDetailUnlike = "qhme_video_detail_unlike"; // 详情页取消点赞
    public static final String videoDetailNonwifiPlay = "qhme_video_detail_nonwifi_play"; // 详情页非wifi继续播放

    // 音乐
    public static final String videoEditAddMusic = "qhme_video_edit_add_music"; // 添加音乐
    /**
     * Unlike most values in this class, the music copy, delete, cut, volume, inflexion and touch
     * point values are written entirely in uppercase. Java equals is case-sensitive, so only
     * equalsIgnoreCase would treat them as equal to a lowercase spelling of the same words.
     */
    public static final String musicCopy = "QHME_VIDEO_EDIT_MUSIC_COPY"; // 复制音乐
    public static final String musicDel = "QHME_VIDEO_EDIT_MUSIC_DEL"; // 删除音乐
    public static final String musicCut = "QHME_VIDEO_EDIT_MUSIC_CUT"; // 剪切音乐
    public static final String musicVolume = "QHME_VIDEO_EDIT_MUSIC_VOLUME"; // 音乐音量
    public static final String musicInflexion = "QHME_VIDEO_EDIT_MUSIC_INFLEXION";
    public static final String musicTouchPoint = "QHME_VIDEO_EDIT_MUSIC_TOUCH_POINT";

    // 配音
    public static final String videoEditAddAudio = "qhme_video_edit_add_audio"; // 添加配音
    /**
     * The audio group mixes uppercase values (audioCopy, audioDenoise, audioInflexion,
     * audioTouchPoint) with lowercase ones (videoEditAddAudio, videoEditDelAudio,
     * videoEditVolumeAudio). Matching on case therefore splits the group in two.
     */
    public static final String audioCopy = "QHME_VIDEO_EDIT_AUDIO_COPY"; // 复制配音
    public static final String videoEditDelAudio = "qhme_video_edit_del_audio"; // 删除配音
    public static final String videoEditVolumeAudio = "qhme_video_edit_volume_audio"; // 配音音量
    public static final String audioDenoise = "QHME_VIDEO_EDIT_AUDIO_DENOISE";  // 配音降噪
    public static final String audioInflexion = "QHME_VIDEO_EDIT_AUDIO_INFLEXION";
    public static final String audioTouchPoint = "QHME_VIDEO_EDIT_AUDIO_TOUCH_POINT";

    /**
     * videoEditAddDecoration holds "qhme_video_edit_add_decoration", which is a different string
     * from videoEditDecorateAdd's "qhme_video_edit_decorate_add".
     */
    public static final String videoEditAddDecoration = "qhme_video_edit_add_decoration";
    /**
     * duration holds the plain key "duration". It is not the same as the event names ending in
     * "_duration", such as tutorialPlayDuration.
     */
    public static final String duration = "duration"; // 时长

    public static final String fragmentEditBtnAdd = "qhme_fragment_edit_btn_add";

    // 贴纸操作
    public static final String stickerCopy = "qhme_sticker_copy"; // 复制
    /**
     * stickerCopy, stickerSplit and stickerDelete use "qhme_sticker_". The copy and delete entries
     * in stickerEditActions use "qhme_video_edit_sticker_", so there are several distinct names
     * for similar sticker actions.
     */
    public static final String stickerSplit = "qhme_sticker_split"; // 分割
    public static final String stickerDelete = "qhme_sticker_delete"; // 删除
    public static final String stickerControlViewDelete = "qhme_sticker_control_view_delete";//删除贴纸

    // 字幕
    public static final String subtitleControlViewDelete = "qhme_subtitle_control_view_delete"; //删除字幕
    /**
     * At least four deletion names exist for subtitles: subtitleControlViewDelete, subtitleDelete,
     * subtitleEditActions[1] and subtitleCoverActions[2]. They are all different strings, so a
     * count that should cover every subtitle deletion has to include each one.
     */
    public static final String subtitleDelete = "qhme_subtitle_delete";
    public static final String subtitleSplit = "qhme_subtitle_split";  // 分割字幕
    public static final String subtitleControlViewEdit = "qhme_subtitle_control_view_edit"; // 字幕编辑
    public static final String subtitleEdit = "qhme_subtitle_edit"; // 字幕编辑确认
    public static final String subtitleTypefaceClick = "qhme_subtitle_typeface_click"; // 点击字幕字体
    public static final String subtitleTypeface = "qhme_subtitle_typeface"; // 点击字幕字体样式
    /**
     * The subtitle fields ending in "Value" hold event names ending in "_value". The fields ending
     * in "Click" hold names ending in "_click", so the suffix separates them within the subtitle
     * prefix.
     */
    public static final String subtitleTypefaceValue = "qhme_subtitle_typeface_value";
    public static final String subtitleColorClick = "qhme_subtitle_color_click"; // 点击字幕颜色
    public static final String subtitleColor = "qhme_subtitle_color"; // 字幕颜色
    /**
     * Several subtitle alpha, width, color and radius values follow the same
     * "qhme_subtitle_<part>_<property>_value" pattern. subtitleBackgroundRadiusValue is declared
     * much later but follows the same pattern.
     */
    public static final String subtitleAlphaValue = "qhme_subtitle_alpha_value"; // 字幕透明度
    public static final String subtitleOutlineClick = "qhme_subtitle_outline_click"; // 点击字幕描边
    public static final String subtitleArtStyleClick = "qhme_subtitle_art_style_click"; // 点击字幕艺术风格
    public static final String subtitleBackgroundClick = "qhme_subtitle_background_click"; // 点击字幕背景
    public static final String subtitleOutline = "qhme_subtitle_outline"; // 字幕描边
    public static final String subtitleOutlineWidthValue = "qhme_subtitle_outline_width_value"; // 字幕描边宽度
    public static final String subtitleOutlineColorValue = "qhme_subtitle_outline_color_value"; // 字幕描边颜色
    public static final String subtitleShadowClick = "qhme_subtitle_shadow_click"; // 点击字幕阴影
    public static final String subtitleShadow = "qhme_subtitle_shadow"; // 字幕阴影
    public static final String subtitleShadowAlphaValue = "qhme_subtitle_shadow_alpha_value"; // 字幕阴影透明度
    public static final String subtitleShadowRadiusValue = "qhme_subtitle_shadow_radius_value"; // 字幕阴影模糊度
    public static final String subtitleShadowColorValue = "qhme_subtitle_shadow_color_value"; // 字幕阴影颜色
    public static final String subtitleBackground = "qhme_subtitle_background"; // 字幕背景
    public static final String subtitleBackgroundColorValue = "qhme_subtitle_background_color_value"; // 字幕背景颜色
    public static final String subtitleBackgroundAlphaValue = "qhme_subtitle_background_alpha_value"; // 字幕背景透明度

    // 我的作品
    public static final String myProductionItemEditClick = "qhme_myproduction_item_edit_click";
    /**
     * myProductionItemEditClick and myProductionItemShareClick share the prefix
     * "qhme_myproduction_item_".
     */
    public static final String myProductionItemShareClick = "qhme_myproduction_item_share_click";

    //登录
    public static final String loginBackClick = "qhme_login_back_click"; // 返回点击
    /**
     * The login page events share "qhme_login_", and the register events below share
     * "qhme_register_".
     */
    public static final String loginRegisterSkipClick = "qhme_login_register_skip_click"; // 立即注册跳转
    public static final String loginLoginClick = "qhme_login_login_click"; // 登录点击

    //注册
    public static final String registerRegisterClick = "qhme_register_register_click"; // 注册点击
    public static final String registerBackClick = "qhme_register_back_click"; // 返回点击

    /**
     * sharePublishFinish, musicCancel and soundCancel use the "QME_" prefix. musicCancel is a
     * different string from the uppercase music values such as musicCopy.
     */
    public static final String sharePublishFinish = "QME_share_publish_finish"; //分享发布完成
    public static final String musicCancel = "QME_music_cancel"; //音乐取消
    public static final String soundCancel = "QME_sound_cancel"; //提取音乐取消
    public static final String materialOfficialItemClick = "qhme_material_official_item_click"; //素材（官方）item点击
    /**
     * materialOfficialItemValue is the "_value" sibling of materialOfficialItemClick. The two
     * carry separate event names.
     */
    public static final String materialOfficialItemValue = "qhme_material_official_item_value"; //素材（官方）item位置
    public static final String stickerSubtitleCancelClick = "qhme_sticker_subtitle_cancel_click"; //贴纸字幕点击取消
    /**
     * Each sticker subtitle and sticker picture Click field has a Value sibling whose text swaps
     * "_click" for "_value". The four pairs are independent strings.
     */
    public static final String stickerSubtitleCancelValue = "qhme_sticker_subtitle_cancel_value";
    public static final String stickerSubtitleSureClick = "qhme_sticker_subtitle_sure_click"; //贴纸字幕点击确定
    public static final String stickerSubtitleSureValue = "qhme_sticker_subtitle_sure_value";
    public static final String stickerPicCancelClick = "qhme_sticker_pic_cancel_click"; //添加贴图点击取消
    public static final String stickerPicCancelValue = "qhme_sticker_pic_cancel_value";
    public static final String stickerPicSureClick = "qhme_sticker_pic_sure_click"; //添加贴图点击确定
    public static final String stickerPicSureValue = "qhme_sticker_pic_sure_value";

    // 封面
    public static final String coverSelectPic = "qhme_cover_select_pic"; //选择图片

    /**
     * The three main activity button values share "qhme_mainactivity_btn_". fragmentEditBtnBack
     * and fragmentEditBtnContinue share "qhme_fragment_edit_btn_" with fragmentEditBtnAdd, which
     * is declared earlier.
     */
    public static final String mainActivityBtnRecommend = "qhme_mainactivity_btn_recommend";//推荐
    public static final String mainActivityBtnEdit = "qhme_mainactivity_btn_edit";//编辑
    public static final String mainActivityBtnManager = "qhme_mainactivity_btn_manager";//作品管理
    public static final String fragmentEditBtnBack = "qhme_fragment_edit_btn_back";
    public static final String fragmentEditBtnContinue = "qhme_fragment_edit_btn_continue";

    /**
     * action holds the plain key "action".
     */
    public static final String action = "action";

    // 我的新手引导
    public static final String videoEditGuideSkip = "qhme_video_edit_guide_skip"; // 跳过

    /**
     * The three college values share "qhme_college_", so one filter on that prefix selects all
     * three.
     */
    public static final String collegeRecordVideo = "qhme_college_record_video";
    public static final String collegeEditVideo = "qhme_college_edit_video";
    public static final String collegeMyProject = "qhme_college_my_project";

    /**
     * homeDropDownRefresh belongs to the "qhme_home_" family despite being declared away from the
     * other home fields.
     */
    public static final String homeDropDownRefresh = "qhme_home_drop_down_refresh";  // 首页下拉刷新

    public static final String videoPhotoPickerRecordVideo = "qhme_video_photo_picker_record_video";

    /**
     * singleEditClipsNum and the single edit rotate, duration and delete events share
     * "qhme_single_edit_". The common rotate and scale events in the same block use
     * "qhme_video_edit_common_" instead.
     */
    public static final String singleEditClipsNum = "qhme_single_edit_clips_num";
    //方向修改
    public static final String singleEditRotate = "qhme_single_edit_rotate";
    //时长调整
    public static final String singleEditChangeDuration = "qhme_single_edit_change_duration";
    //删除视频
    public static final String singleEditDelete = "qhme_single_edit_delete";
    //视频背景图
    public static final String videoEditMenuVideoBackground = "qhme_video_edit_menu_video_background";
    //旋转
    public static final String videoEditCommonRotate = "qhme_video_edit_common_rotate";
    //缩放
    public static final String videoEditCommonScale = "qhme_video_edit_common_scale";
    /**
     * videoEditCommonScaleCancel extends videoEditCommonScale's text with a suffix, so a prefix
     * match on the scale value also catches this one.
     */
    public static final String videoEditCommonScaleCancel = "qhme_video_edit_common_scale_cancle";
    //更多，片段
    public static final String singleEditCommonMore = "qhme_single_edit_common_more";
    //开启水平方向 点一次算一次
    public static final String videoEditCommonHFlipSel = "qhme_video_edit_common_h_flip_sel";
    //开启垂直方向 点一次算一次
    public static final String videoEditCommonVFlipSel = "qhme_video_edit_common_v_flip_sel";
    //美颜
    public static final String videoEditCommonBeauty = "qhme_video_edit_common_beauty";
    //设定参数
    public static final String videoEditCommonBeautySet = "qhme_video_edit_common_beauty_set";
    //确定美颜值
    public static final String videoEditCommonBeautyConfirm = "qhme_video_edit_common_beauty_confirm";
    //取消美颜
    public static final String videoEditCommonBeautyCancel = "qhme_video_edit_common_beauty_cancle";
    //剪裁旋转
    public static final String videoEditClipRotate = "qhme_video_edit_clip_rotate";
    //模式操作
    public static final String videoEditClipScalingMode = "qhme_video_edit_clip_scalingmode";
    //缩放确定
    public static final String videoEditClipScaleSure = "qhme_video_edit_clip_scale_sure";
    //画质
    public static final String videoEditQuality = "qhme_video_edit_quality";
    //画质亮度
    public static final String videoEditQualityBrightness = "qhme_video_edit_quality_brightness";

    /**
     * subtitleBackgroundRadiusValue is declared apart from the other subtitle background fields
     * but shares their "qhme_subtitle_background_" prefix.
     */
    public static final String subtitleBackgroundRadiusValue = "qhme_subtitle_background_radius_value"; // 字幕背景圆角
    /**
     * videoEditMenuSubtitle is a menu-level event, separate from videoEditAddSubtitle and the
     * subtitle style events.
     */
    public static final String videoEditMenuSubtitle = "qhme_video_edit_menu_subtitle"; // 字幕

    // 字幕动画
    public static final String subtitleAnimaClick = "qhme_subtitle_anima_click"; // 字幕动画点击
    /**
     * subtitleAnimaClick and subtitleAnimaAdd form a click-then-add pair. mixClick and mixAdd, and
     * volumeClick and volumeAdd, follow the same pattern.
     */
    public static final String subtitleAnimaAdd = "qhme_subtitle_anima_add"; // 添加

    // 混合
    public static final String mixClick = "qhme_mix_click"; // 混合点击
    public static final String mixAdd = "qhme_mix_add"; // 混合添加成功

    // 音量
    public static final String volumeClick = "qhme_volume_click"; // 点击
    /**
     * volumeAdd holds "qhme_volume_add", a different name from videoEditVolumeAdjust and
     * videoEditPipVolume.
     */
    public static final String volumeAdd = "qhme_volume_add"; // 调整

    /**
     * inflexionClick and inflexionAdd are separate from musicInflexion, audioInflexion and the
     * inflexion entry in pipBottomActions. All of these are different strings.
     */
    public static final String inflexionClick = "qhme_inflexion_click"; // 点击
    public static final String inflexionAdd = "qhme_inflexion_add"; // 添加

    /**
     * Six entries, indexed 0 to 5: copy, del, type, mix, anim, sound. A caller passing an action
     * index reads stickerEditActions[i], so inserting an entry in the middle shifts the event for
     * every later index. Because the array is final but its elements are not, any caller can
     * overwrite an entry.
     */
    public static final String[] stickerEditActions = new String[]{
            "qhme_video_edit_sticker_copy", // 复制
            "qhme_video_edit_sticker_del", // 删除贴画功能
            "qhme_video_edit_sticker_type", // 设置贴画种类
            "qhme_video_edit_sticker_mix", // 设置混合模式
            "qhme_video_edit_sticker_anim", // 设置动画
            "qhme_video_edit_sticker_sound"// 设置音效
    };

    /**
     * Holds a single element, so index 0 is the only valid one; stickerDeleteActions[1] throws
     * ArrayIndexOutOfBoundsException. Its value differs from stickerEditActions[1].
     */
    public static final String[] stickerDeleteActions = new String[]{
            "qhme_video_edit_del_sticker" //  删除贴画
    };

    /**
     * Five entries: copy 0, del 1, edit 2, style 3, split 4. subtitleEditActions[3] gives
     * "qhme_video_edit_style_subtitle".
     */
    public static final String[] subtitleEditActions = new String[]{
            "qhme_video_edit_copy_subtitle", // 复制字幕
            "qhme_video_edit_del_subtitle", // 删除字幕
            "qhme_video_edit_edit_subtitle", // 编辑字幕
            "qhme_video_edit_style_subtitle", // 设置样式
            "qhme_video_edit_split_subtitle" // 切割字幕
    };

    /**
     * Three entries: edit 0, style 1, del 2. This order differs from subtitleEditActions, where
     * index 1 is del, so the same index names different actions in the two arrays.
     */
    public static final String[] subtitleCoverActions = new String[]{
            "qhme_video_edit_edit_subtitle_cover", // 编辑字幕
            "qhme_video_edit_style_subtitle_cover", // 设置样式
            "qhme_video_edit_del_subtitle_cover" // 删除字幕
    };

    /**
     * The trailing comma after the last entry adds no element. The array has 11 entries, indexed 0
     * for copy through 10 for keyframe. For example, pipBottomActions[9] is
     * "qhme_fragment_edit_pip_bottom_split".
     */
    public static final String[] pipBottomActions = new String[]{
            "qhme_fragment_edit_pip_bottom_copy", //复制画中画
            "qhme_fragment_edit_pip_bottom_delete", // 删除画中画
            "qhme_fragment_edit_pip_bottom_mix", // 混合
            "qhme_fragment_edit_pip_bottom_voise", // 音效
            "qhme_fragment_edit_pip_bottom_speedChange", // 变速
            "qhme_fragment_edit_pip_bottom_digout", // 抠像
            "qhme_fragment_edit_pip_bottom_volume", // 音量
            "qhme_fragment_edit_pip_bottom_denoise", // 降噪
            "qhme_fragment_edit_pip_bottom_inflexion",
            "qhme_fragment_edit_pip_bottom_split",  // 分割
            "qhme_fragment_edit_pip_bottom_keyframe", // 关键帧
    };

    /**
     * Six bottom menu entries, indexed 0 for music through 5 for picture. A menu position maps
     * directly to an event, so the element order has to match the order of the menu it reports.
     */
    public static final String[] editBottomActions = new String[]{
            "qhme_fragment_edit_bottom_music", // 音乐
            "qhme_fragment_edit_bottom_sound", // 配音
            "qhme_fragment_edit_bottom_pip", // 画中画
            "qhme_fragment_edit_bottom_subtitile", // 字幕
            "qhme_fragment_edit_bottom_sticker", // 贴纸
            "qhme_fragment_edit_bottom_picture" // 画面
    };

    /**
     * Three entries: scale 0, fill style 1, background 2.
     */
    public static final String[] editSettingActions = new String[]{
            "qhme_fragment_edit_setting_scale", // 输出比例
            "qhme_fragment_edit_setting_fill_style", // 填充方式
            "qhme_fragment_edit_setting_bg"// 视频轨Bg
    };

    public static final String fragmentPackagingBtnBack = "qhme_fragment_packaging_btn_back";
    /**
     * fragmentPackagingBtnBack and fragmentPackagingBtnContinue are named fields. The packaging
     * bottom menu events are in the array that follows, indexed head 0, cover 1, picture 2.
     */
    public static final String fragmentPackagingBtnContinue = "qhme_fragment_packaging_btn_continue";

    /**
     * packagingBottomActions[2] ends in "_picture" and editBottomActions[5] ends in "_picture",
     * but their prefixes differ, so they are separate events.
     */
    public static final String[] packagingBottomActions = new String[]{
            "qhme_fragment_packaging_bottom_head", // 片头
            "qhme_fragment_packaging_bottom_cover", // 封面
            "qhme_fragment_packaging_bottom_picture"// 画面
    };

    // 各个启动页引导的最终动作
    public static final String videoEditGuideGo = "qhme_video_edit_guide_go"; // 去剪辑页
    /**
     * videoEditGuideGo and videoEditGuideSimpleSkip share "qhme_video_edit_guide_" with
     * videoEditGuideSkip, so a prefix filter catches all three.
     */
    public static final String videoEditGuideSimpleSkip = "qhme_video_edit_guide_simple_skip"; // 普通引导跳过

    // 渠道统计
    public static final String refer = "refer";
    /**
     * refer, declared just before, is a plain key. videoEditTransferApply and
     * videoEditTransferClick are separate events under the "qhme_video_edit_transfer_" prefix.
     */
    public static final String videoEditTransferApply = "qhme_video_edit_transfer_apply";  // 添加转场
    /**
     * videoEditChromakey holds "qhme_video_edit_chromakey". videoEditPipChromakeyCancel, declared
     * later, holds "qhme_video_edit_pip_chromakeycancel", which has no underscore before cancel.
     */
    public static final String videoEditChromakey = "qhme_video_edit_chromakey";
    // 添加按钮
    public static final String videoEditAddBtn = "qhme_video_edit_add_btn";
    // 分轨
    public static final String videoEditVideoSeparation = "qhme_video_edit_video_separation";
    // 辅助滤镜点击
    public static final String videoEditEffectAuxfilter = "qhme_video_edit_effect_auxfilter";
    // 辅助滤镜确定
    public static final String videoEditEffectAuxfilterSure = "video_edit_effect_auxfilter_sure";
    // 添加音乐
    public static final String videoEditMusicAdd = "qhme_video_edit_music_add";
    // 删除音乐
    public static final String videoEditMusicDelete = "qhme_video_edit_music_delete";
    //删除弹框
    public static final String videoEditMusicDeletePop = "qhme_video_edit_music_delete_pop";
    //删除按钮
    public static final String videoEditMusicDeleteBottom = "qhme_video_edit_music_delete_bottom";
    // 剪切音乐
    public static final String videoEditMusicCut = "qhme_video_edit_music_cut";
    // 剪切确认
    public static final String videoEditMusicClip = "qhme_video_edit_music_clip";
    // 配音按钮点击
    public static final String videoEditVolumeClick = "qhme_video_edit_volume_click";
    // 配音调整
    public static final String videoEditVolumeAdjust = "qhme_video_edit_volume_adjust";
    /**
     * videoEditExtractClick and videoEditExtractAction share "qhme_video_edit_extract_", while
     * videoEditMusicExtractClick uses "qhme_video_edit_music_extract_".
     */
    public static final String videoEditExtractClick = "qhme_video_edit_extract_click";
    public static final String videoEditExtractAction = "qhme_video_edit_extract_action";
    // 配音变声按钮点击
    public static final String videoEditPitchClick = "qhme_video_edit_pitch_click";
    // 配音变声调整
    public static final String videoEditPitchAction = "qhme_video_edit_pitch_action";
    /**
     * videoEditTouchingClick and videoEditTouchingAction have no comment lines of their own. They
     * follow the same click and action pair pattern as the extract and pitch events around them.
     */
    public static final String videoEditTouchingClick = "qhme_video_edit_touching_click";
    public static final String videoEditTouchingAction = "qhme_video_edit_touching_action";
    // 添加滤镜
    public static final String videoEditEffectFilter = "qhme_video_edit_effect_filter";
    // 添加滤镜确定滤镜
    public static final String videoEditAddEffectFilter = "qhme_video_edit_add_effect_filter";
    // 删除滤镜
    public static final String videoEditDeleteEffectFilter = "qhme_video_edit_delete_effect_filter";
    // 片段上复制某个片段
    public static final String videoEditCopyBtnClick = "qhme_video_edit_copy_btn_click";
    // 片段上删除某个片段
    public static final String videoEditDeleteBtnClick = "qhme_video_edit_delete_btn_click";
    // 片段上分割某个片段
    public static final String videoEditSplitBtnClick = "qhme_video_edit_split_btn_click";
    // 画质对比度
    public static final String videoEditQualityContrast = "qhme_video_edit_quality_contrast";
    // 画质曝光
    public static final String videoEditQualityExposure = "qhme_video_edit_quality_exposure";
    /**
     * Like the other quality adjustments around it, videoEditQualityGammaOffset extends the
     * "qhme_video_edit_quality_" prefix. The cancel, changed, default and sure events carry the
     * same prefix, so a prefix filter mixes adjustments with confirmations.
     */
    public static final String videoEditQualityGammaOffset = "qhme_video_edit_quality_gamma_offset";
    // 画质饱和度
    public static final String videoEditQualitySaturation = "qhme_video_edit_quality_saturation";
    // 画质色温
    public static final String videoEditQualityTemperature = "qhme_video_edit_quality_temperature";
    // 画质色调
    public static final String videoEditQualityHue = "qhme_video_edit_quality_hue";
    // 画质色调
    public static final String videoEditQualityTonal = "qhme_video_edit_quality_tonal";
    // 画质色散
    public static final String videoEditQualityDispersion = "qhme_video_edit_quality_dispersion";
    // 画质暗角
    public static final String videoEditQualityVignette = "qhme_video_edit_quality_vignette";
    // 画质褪色
    public static final String videoEditQualityFade = "qhme_video_edit_quality_fade";
    // 画质自然饱和度
    public static final String videoEditQualityVibrance = "qhme_video_edit_quality_vibrance";
    // 画质高光
    public static final String videoEditQualityHighlight = "qhme_video_edit_quality_highlight";
    // 画质阴影
    public static final String videoEditQualityShadow = "qhme_video_edit_quality_shadow";
    // 画质颗粒
    public static final String videoEditQualityFilmGrain = "qhme_video_edit_quality_film_grain";
    // 画质锐化
    public static final String videoEditQualitySharpen = "qhme_video_edit_quality_sharpen";
    // 画质模糊
    public static final String videoEditQualityBlur = "qhme_video_edit_quality_blur";
    // 画质取消
    public static final String videoEditQualityCancel = "qhme_video_edit_quality_cancel";
    // 画质确定并且有修改
    public static final String videoEditQualityChanged = "qhme_video_edit_quality_changed";
    // 画质确定但未修改
    public static final String videoEditQualityDefault = "qhme_video_edit_quality_default";
    // 水平方向（点一次算一次）
    public static final String videoEditHFlipSel = "qhme_video_edit_common_h_flip_sel";
    // 垂直方向（点一次算一次）
    public static final String videoEditVFlipSel = "qhme_video_edit_common_v_flip_sel";
    // 片段上纯旋转
    public static final String videoEditCommonRotateSel = "qhme_video_edit_common_rotate_sel";
    // 片段上删除某个片段
    public static final String videoEditCommonDeleteFromTop = "qhme_video_edit_common_delete_from_top";
    // 变速调整
    public static final String videoEditClipSpeed = "qhme_video_edit_clip_speed";
    // 变速确认
    public static final String videoEditClipSpeedSure = "qhme_video_edit_clip_speed_sure";
    // 段间转场
    public static final String videoEditTransferClick = "qhme_video_edit_transfer_click";

    /**
     * isEmpty here is a static String field holding "is_empty". It is unrelated to
     * String.isEmpty(), and a field and a method of the same name do not clash in Java.
     */
    public static final String isEmpty = "is_empty";

    /**
     * homeMy, homeWanfa, homeShow, homeDraft and homeToFind start from the home prefix. findToHome
     * begins "qhme_find_", so the two directions of the same switch carry different prefixes.
     */
    public static final String homeMy = "qhme_home_my";
    public static final String homeWanfa = "qhme_home_wanfa";
    public static final String homeShow = "qhme_home_show";
    public static final String homeDraft = "qhme_home_draft";
    public static final String homeToFind = "qhme_home_to_find";
    public static final String findToHome = "qhme_find_to_home";
    /**
     * The find add group has button, close, edit, shoot and divide events. homeAddButton through
     * homeAddDivide later repeat the same five suffixes under "qhme_home_add_", so the two sets
     * line up one for one.
     */
    public static final String findAddButton = "qhme_find_add_button";
    public static final String findAddClose = "qhme_find_add_close";
    public static final String findAddEdit = "qhme_find_add_edit";
    public static final String findAddShoot = "qhme_find_add_shoot";
    public static final String findAddDivide = "qhme_find_add_divide";
    public static final String draftProject = "qhme_draft_project";
    public static final String draftProjectClickPosition = "qhme_draft_project_click_postion";
    /**
     * The three home find change values share "qhme_home_find_change_" and differ only in the
     * final word: type, click, move.
     */
    public static final String homeFindChangeType = "qhme_home_find_change_type";
    public static final String homeFindChangeClick = "qhme_home_find_change_click";
    public static final String homeFindChangeMove = "qhme_home_find_change_move";
    /**
     * The camera recording events share "qhme_record_" with the voiceover recording events such as
     * recordEnterClick declared much later. A filter on that prefix mixes the two groups.
     */
    public static final String recordOpen = "qhme_record_open";
    public static final String recordBtnStartClick = "qhme_record_btn_start_click";
    public static final String recordCloseClick = "qhme_record_close_click";
    public static final String recordBeautyClick = "qhme_record_beauty_click";
    public static final String recordFilterClick = "qhme_record_filter_click";
    public static final String recordMoreClick = "qhme_record_more_click";
    public static final String recordBeautyFinish = "qhme_record_beauty_finish";
    public static final String recordFilterUse = "qhme_record_filter_use";
    public static final String recordCameraReverseClick = "qhme_record_camera_reverse_click";
    public static final String recordCancelClick = "qhme_record_cancel_click";

    /**
     * The five videoStart values share "qhme_video_start_". videoStartSound follows after a blank
     * line but keeps the same prefix.
     */
    public static final String videoStartPip = "qhme_video_start_pip";
    public static final String videoStartSubtitle = "qhme_video_start_subtitle";
    public static final String videoStartSticker = "qhme_video_start_sticker";
    public static final String videoStartMaterial = "qhme_video_start_material";
    public static final String videoStartDecorate = "qhme_video_start_decorate";

    public static final String videoStartSound = "qhme_video_start_sound";
    /**
     * videoEditStartMusicAdd, videoButtonStartMusicAdd, videoAddNetMusic and videoAddHereMusic are
     * four distinct add-music names. Elsewhere videoEditAddMusic, videoEditMusicAdd and
     * videoAddLocalMusic add more.
     */
    public static final String videoEditStartMusicAdd = "qhme_video_edit_start_music_add";
    public static final String videoButtonStartMusicAdd = "qhme_video_button_start_music_add";
    public static final String videoAddNetMusic = "qhme_video_add_net_music";
    public static final String videoAddHereMusic = "qhme_video_add_here_music";
    public static final String videoOpenMusicState = "qhme_video_open_music_state";
    public static final String videoOpenMusicSearch = "qhme_video_open_music_search";
    public static final String videoUseMusicSearch = "qhme_video_use_music_search";
    public static final String videoSelectMusicType = "qhme_video_select_music_type";
    public static final String videoMusicSlideScroll = "qhme_video_music_slide_scroll";
    public static final String videoMusicEditPopCut = "qhme_video_music_edit_pop_cut";
    public static final String videoMusicSilence = "qhme_video_music_silence";
    public static final String videoMusicUnsilence = "qhme_video_music_unsilence";

    /**
     * videoEditUndo and videoEditUndoLast differ only by the "_last" suffix, so a prefix match on
     * the undo value catches both. videoEditRecordUndoClick is a separate name.
     */
    public static final String videoEditUndo = "qhme_video_edit_undo";
    public static final String videoEditUndoLast = "qhme_video_edit_undo_last";
    public static final String videoEditRedo = "qhme_video_edit_redo";

    /**
     * homeAddButton through homeAddDivide mirror the findAdd fields with "qhme_home_add_" in place
     * of "qhme_find_add_".
     */
    public static final String homeAddButton = "qhme_home_add_button";
    public static final String homeAddClose = "qhme_home_add_close";
    public static final String homeAddEdit = "qhme_home_add_edit";
    public static final String homeAddShoot = "qhme_home_add_shoot";
    public static final String homeAddDivide = "qhme_home_add_divide";

    /**
     * appPref holds "app_pref", a lowercase key without the event prefix.
     */
    public static final String appPref = "app_pref";
    public static final String homeSnapSeek = "qhme_home_snap_seek";
    /**
     * Several home events have a sibling whose name adds "Id" and whose value adds "_id", such as
     * homeSnapSeek and homeSnapSeekId. homeSlipeUp and homeSlipeDown have no such sibling.
     */
    public static final String homeSnapSeekId = "qhme_home_snap_seek_id";
    public static final String homeSlipeUp = "qhme_home_slipe_up";
    public static final String homeSlipeDown = "qhme_home_slipe_down";
    public static final String homePauseDetail = "qhme_home_pause_detail";
    public static final String homePauseDetailId = "qhme_home_pause_detail_id";
    public static final String homeLikeDetail = "qhme_home_like_detail";
    public static final String homeLikeDetailId = "qhme_home_like_detail_id";
    public static final String homeUnlikeDetail = "qhme_home_unlike_detail";
    public static final String homeUnlikeDetailId = "qhme_home_unlike_detail_id";
    public static final String homeShareDetail = "qhme_home_share_detail";
    public static final String homeShareDetailId = "qhme_home_share_detail_id";
    public static final String homeCommentDetail = "qhme_home_comment_detail";
    public static final String homeCommentDetailId = "qhme_home_comment_detail_id";
    public static final String homeCommentSendDetail = "qhme_home_comment_send_detail";
    public static final String homeCommentSendDetailId = "qhme_home_comment_send_detail_id";
    /**
     * homeCommentSend and homeCommentSendDetail are different events, each with its own "_id"
     * sibling. Both differ from homeCommentDetail, which has its own id sibling too.
     */
    public static final String homeCommentSend = "qhme_home_comment_send";
    public static final String homeCommentSendId = "qhme_home_comment_send_id";
    /**
     * The "_h" family (homeLikeH, homeUnlikeH, homeCommentH, homeShareH) parallels the "_detail"
     * family above it, and each member has an Id partner ending "_h_id".
     */
    public static final String homeLikeH = "qhme_home_like_h";
    public static final String homeLikeHId = "qhme_home_like_h_id";
    public static final String homeUnlikeH = "qhme_home_unlike_h";
    public static final String homeUnlikeHId = "qhme_home_unlike_h_id";
    public static final String homeCommentH = "qhme_home_comment_h";
    public static final String homeCommentHId = "qhme_home_comment_h_id";
    public static final String homeShareH = "qhme_home_share_h";
    public static final String homeShareHId = "qhme_home_share_h_id";
    /**
     * The record stop, tray and preview events share "qhme_record_". The tray events differ only
     * in their last word: preview and edit.
     */
    public static final String recordStopClick = "qhme_record_stop_click";
    public static final String recordTrayToPreview = "qhme_record_tray_to_preview";
    public static final String recordTrayToEdit = "qhme_record_tray_to_edit";
    public static final String recordPreviewDelete = "qhme_record_preview_delete";
    public static final String recordPreviewSave = "qhme_record_preview_save";

    // --> aisubtitle
    public static final String recordAisubtitleBtnClick = "qhme_record_aisubtitle_btn_click";
    /**
     * The aisubtitle block is fenced by the marker comments above and below it. Its values use
     * "qhme_record_aisubtitle_", "qhme_edit_aisubtitle_" and "qhme_aisubtitle_", so no single
     * prefix covers the block.
     */
    public static final String recordAisubtitleUse = "qhme_record_aisubtitle_use";
    public static final String aisubtitleToEdit = "qhme_aisubtitle_to_edit";
    public static final String recordAisubtitleEditClick = "qhme_record_aisubtitle_edit_click";
    public static final String editAisubtitleSel = "qhme_edit_aisubtitle_sel";
    public static final String editAisubtitleEditClick = "qhme_edit_aisubtitle_edit_click";
    public static final String editAisubtitleBottomEditClick = "qhme_edit_aisubtitle_bottom_edit_click";
    public static final String aisubtitleEditFinish = "qhme_aisubtitle_edit_finish";
    public static final String recordAisubtitleShow = "qhme_record_aisubtitle_show";
    // aisubtitle <--

    public static final String editHuamian = "qhme_edit_huamian";
    /**
     * splashOpenUrl holds "qhme_splash_open_url". splash, declared later, holds the plain text
     * "splash", and splashCoverClick is yet another name.
     */
    public static final String splashOpenUrl = "qhme_splash_open_url";

    /**
     * The three separate values share "qhme_separate_", so one filter selects all three.
     */
    public static final String separateBtnClk = "qhme_separate_btn_clk";
    public static final String separateShowPage = "qhme_separate_show_page";
    public static final String separateLeftRightBtnClk = "qhme_separate_left_right_btn_clk";

    /**
     * homeBannerClick has an Id sibling whose value ends "_id". homeLookVideo10Sec has one as
     * well, but homeIntoDetail, homeLoadListData and homeToFull do not.
     */
    public static final String homeBannerClick = "qhme_home_bannerclick";
    public static final String homeBannerClickId = "qhme_home_bannerclick_id";
    public static final String homeIntoDetail = "qhme_home_into_detail";
    public static final String homeLoadListData = "qhme_home_load_list_data";
    public static final String homeLookVideo10Sec = "qhme_home_look_video_10_sec";
    public static final String homeLookVideo10SecId = "qhme_home_look_video_10_sec_id";
    public static final String homeToFull = "qhme_home_to_full";

    /**
     * stickerHint holds "sticker_hint", with no prefix.
     */
    public static final String stickerHint = "sticker_hint";

    /**
     * The three vlog preview count values share "qhme_vlog_preview_" and end in "_count". num is
     * the plain key "num".
     */
    public static final String vlogPreviewBeginEditCount = "qhme_vlog_preview_begin_edit_count";
    public static final String vlogPreviewCloseCount = "qhme_vlog_preview_close_count";
    public static final String vlogPreviewAddVideoCount = "qhme_vlog_preview_add_video_count";
    public static final String num = "num";
    public static final String vlogAddVideoBack = "qhme_vlog_add_video_back";


    //vlog
    public static final String idKey = "id";
    public static final String vlogPreviewChangeTitle = "qhme_vlog_preview_change_title";
    public static final String vlogEditPreviewNext = "qhme_vlog_edit_preview_next";
    public static final String vlogEditSaveDraft = "qhme_vlog_edit_save_draft";
    public static final String vlogEditNext = "qhme_vlog_edit_next";
    public static final String composeVlogBack = "qhme_compose_vlog_back";
    public static final String composeVlogFail = "qhme_compose_vlog_fail";
    public static final String composeFail = "qhme_compose_fail";
    public static final String vlogEditPreviewBack = "qhme_vlog_edit_preview_back";
    /**
     * vlogSyntheticInfo is followed by the plain keys picNum and videoNum, whose values are
     * "pic_num" and "video_num".
     */
    public static final String vlogSyntheticInfo = "qhme_vlog_synthetic_info";
    public static final String picNum = "pic_num";
    public static final String videoNum = "video_num";
    public static final String vlogSyntheticUseTemplate = "qhme_vlog_synthetic_use_template";
    public static final String vlogSavePhotoAlbumSuccess = "qhme_vlog_save_photo_album_success";

    /**
     * The six preview values share "qhme_video_preview_". breakDownDialogFeedback uses a different
     * prefix and belongs with breakDownDialogShowTime, declared later.
     */
    public static final String videoPreviewMusic = "qhme_video_preview_music";
    public static final String videoPreviewSticker = "qhme_video_preview_sticker";
    public static final String videoPreviewSubtitle = "qhme_video_preview_subtitle";
    public static final String videoPreviewFont = "qhme_video_preview_font";
    public static final String videoPreviewMaterial = "qhme_video_preview_material";
    public static final String videoPreviewAdjust = "qhme_video_preview_adjust";
    public static final String breakDownDialogFeedback = "qhme_break_down_dialog_feedback";

    /**
     * The course play group records share targets as separate click and success fields, with no
     * cancel, unlike the 5 by 3 share tables. Each success field is a distinct string from its
     * click field.
     */
    public static final String homeCoursePlayItemClick = "qhme_home_course_play_item_click";
    public static final String homeCoursePlayDetail = "qhme_home_course_play_detail";
    public static final String homeCoursePlayDetailBack = "qhme_home_course_play_detail_back";
    public static final String homeCoursePlayDo = "qhme_home_course_play_do";
    /**
     * homePlayCount holds "qhme_home_play_count", which is not part of the
     * "qhme_home_course_play_" family even though it is declared among those fields.
     */
    public static final String homePlayCount = "qhme_home_play_count";
    public static final String homeCoursePlayCategory = "qhme_home_course_play_category";
    public static final String homeCoursePlayCategoryShow = "qhme_home_course_play_category_show";
    public static final String homeCoursePlayShare = "qhme_home_course_play_share";
    public static final String homeCoursePlayCommentClick = "qhme_home_course_play_comment_click";
    public static final String homeCoursePlayCommentSend = "qhme_home_course_play_comment_send";
    public static final String homeCoursePlayLikeClick = "qhme_home_course_play_like_click";
    public static final String homeCoursePlayCopyUrl = "qhme_home_course_play_copy_url";
    public static final String homeCoursePlayWxClick = "qhme_home_course_play_wx_click";
    public static final String homeCoursePlayWxTimeline = "qhme_home_course_play_wx_timeline";
    public static final String homeCoursePlayQqFriend = "qhme_home_course_play_qq_friend";
    public static final String homeCoursePlayQqTimeline = "qhme_home_course_play_qq_timeline";
    public static final String homeCoursePlayWeibo = "qhme_home_course_play_weibo";
    public static final String homeCourseDownloadClick = "qhme_home_course_download_click";
    public static final String homeCoursePlayWxSuccess = "qhme_home_course_play_wx_success";
    public static final String homeCoursePlayWxTimelineSuccess = "qhme_home_course_play_wx_timeline_success";
    public static final String homeCoursePlayWeiboSuccess = "qhme_home_course_play_weibo_success";
    public static final String homeCoursePlayQqSuccess = "qhme_home_course_play_qq_success";
    public static final String homeCoursePlayQqTimelineSuccess = "qhme_home_course_play_qq_timeline_success";

    // vlog
    public static final String vlogClickAdd = "qhme_vlog_click_add";
    /**
     * vlogClickAdd and vlogListClose are separate from vlogPreviewAddVideoCount and
     * vlogAddVideoBack declared earlier.
     */
    public static final String vlogListClose = "qhme_vlog_list_close";

    /**
     * vlogPreviewPlayCount and vlogPreviewPlayDuration differ only in the final word.
     */
    public static final String vlogPreviewPlayCount = "qhme_vlog_preview_play_count";
    public static final String vlogPreviewPlayDuration = "qhme_vlog_preview_play_duration";

    /**
     * These two names sit beside tutorialPlayMillis and discoverPlayMillis, but nothing in this
     * class computes a duration from those fields or refers to these names.
     */
    public static final String tutorialPlayDuration = "qhme_tutorial_play_duration";
    public static final String discoverPlayDuration = "qhme_discover_play_duration";

    //push
    public static final String push = "push";

    //mainBottom
    public static final String tabCenterAddShoot = "qhme_tab_centerAdd_shoot";
    /**
     * tabDraftClick and tabMineClick end in "_Click" with a capital C, as does tabFindClick later,
     * while tabCreationClick ends in "_click". Because equality is case-sensitive, these endings
     * never match each other.
     */
    public static final String tabDraftClick = "qhme_tab_draft_Click";
    public static final String tabMineClick = "qhme_tab_mine_Click";

    // creationFragment
    public static final String creationBannerClick = "qhme_creation_banner_click";
    /**
     * The creation values share "qhme_creation_" and differ only in the feature word before
     * "_click".
     */
    public static final String creationBeautyClick = "qhme_creation_beauty_click";
    public static final String creationJointClick = "qhme_creation_joint_click";
    public static final String creationSpeedClick = "qhme_creation_speed_click";
    public static final String creationSpiltScreenClick = "qhme_creation_spilt_screen_click";
    public static final String creationCategoryClick = "qhme_creation_category_click";
    public static final String creationTemplateClick = "qhme_creation_template_click";

    // 草稿箱
    public static final String draftEditDraft = "qhme_draft_editDraft";
    /**
     * draftEditDraft, draftShootDraft and draftVlogDraft each have a Click sibling ending in
     * "_click". The values use camelCase words inside such as "editDraft", so a lowercase spelling
     * of the same words does not match them.
     */
    public static final String draftShootDraft = "qhme_draft_shootDraft";
    public static final String draftVlogDraft = "qhme_draft_vlogDraft";
    public static final String draftEditDraftClick = "qhme_draft_editDraft_click";
    public static final String draftShootDraftClick = "qhme_draft_shootDraft_click";
    public static final String draftVlogDraftClick = "qhme_draft_vlogDraft_click";

    // 创作Fragment
    public static final String draftCreationClick = "qhme_draft_creation_click";

    // beautyFragment
    public static final String beautyImportShow = "qhme_beauty_import_show";
    /**
     * The beauty group has show, click and compose events. beautyComposeSuc adds "_suc" to
     * beautyCompose's text, so a prefix match on the compose value also catches the success.
     */
    public static final String beautyShow = "qhme_beauty_show";
    public static final String beautyFilterClk = "qhme_beauty_filter_clk";
    public static final String beautyFilterShow = "qhme_beauty_filter_show";
    public static final String beautyHuazhiShow = "qhme_beauty_huazhi_show";
    public static final String beautyHuazhiClk = "qhme_beauty_huazhi_clk";
    public static final String beautyCompose = "qhme_beauty_compose";
    public static final String beautyComposeSuc = "qhme_beauty_compose_suc";

    public static final String beautyContrast = "qhme_beauty_contrast";

    // 设置相关
    public static final String mySettingFeedback = "qhme_my_setting_feedback";

    public static final String noKidding = "qhme_no_kidding";

    //失败dialog
    public static final String breakDownDialogShowTime= "qhme_break_down_dialog_show_time";

    public static final String encourageNum = "qhme_encourage_num";

    //评级窗
    public static final String gradeDialogShowTime= "qhme_grade_dialog_show_time";
    /**
     * nextTimeNum is declared after gradeDialogShowTime and holds "qhme_next_time_num".
     */
    public static final String nextTimeNum= "qhme_next_time_num";


    /**
     * The five modify video dialog values share "qhme_modify_video_dlg_".
     */
    public static final String modifyVideoDlgOpen= "qhme_modify_video_dlg_open";
    public static final String modifyVideoDlgOk= "qhme_modify_video_dlg_ok";
    public static final String modifyVideoDlgFinish= "qhme_modify_video_dlg_finish";
    public static final String modifyVideoDlgLoadingClose= "qhme_modify_video_dlg_loading_close";
    public static final String modifyVideoDlgSkip= "qhme_modify_video_dlg_skip";

    /**
     * The compose dialog group has ten values under "qhme_compose_dlg_". composeDlgCustomCancel
     * ends in "_cancle", so a search for "_cancel" does not find it.
     */
    public static final String composeDlgRecommendClk= "qhme_compose_dlg_recommend_clk";
    public static final String composeDlgCustomClk= "qhme_compose_dlg_custom_clk";
    public static final String composeDlgOk= "qhme_compose_dlg_ok";
    public static final String composeDlgClose= "qhme_compose_dlg_close";
    public static final String composeDlgCustomOk= "qhme_compose_dlg_custom_ok";
    public static final String composeDlgCustomCancel= "qhme_compose_dlg_custom_cancle";
    public static final String composeDlgPublishShow= "qhme_compose_dlg_publish_show";
    public static final String composeDlgPublishClick= "qhme_compose_dlg_publish_click";
    public static final String composeDlgPublishWxShow= "qhme_compose_dlg_publish_wx_show";
    public static final String composeDlgPublishWxClick= "qhme_compose_dlg_publish_wx_click";


    /**
     * The tab values mix "_show", "_click" and "_Click" endings. Keep the exact case when matching
     * them.
     */
    public static final String tabCreationShow = "qhme_tab_creation_show"; //底部栏显示
    public static final String tabCreationClick = "qhme_tab_creation_click";
    public static final String tabFindClick = "qhme_tab_find_Click";
    public static final String tabCenterAddClick = "qhme_tab_centerAdd_click";
    public static final String tabCenterAddEdit = "qhme_tab_centerAdd_edit";

    /**
     * referFrom holds "from", the same text as the from field declared earlier, so the two keys
     * are indistinguishable once sent.
     */
    public static final String referFrom = "from";

    //拼屏视频
    public static final String splitscreenOutputImageNum = "qhme_splitscreen_output_image_num"; //图片数量
    /**
     * The split screen output values share "qhme_splitscreen_output_" and end in "_num" or
     * "_click".
     */
    public static final String splitscreenOutputVideoNum = "qhme_splitscreen_output_video_num";
    public static final String splitscreenOutputLoopNum = "qhme_splitscreen_output_loop_num";
    public static final String splitscreenOutputAdjustNum = "qhme_splitscreen_output_adjust_num";
    public static final String splitscreenOutputClick = "qhme_splitscreen_output_click";
    public static final String splitscreenLoopClick = "qhme_splitscreen_loop_click";
    public static final String splitscreenOutlineDragAdjust = "qhme_splitscreen_outline_drag_adjust";
    public static final String splitscreenAdjustMatrixCount = "qhme_splitscreen_adjust_matrix_count";
    public static final String splitscreenReplaceClick = "qhme_splitscreen_replace_click";
    public static final String splitscreenReplaceSucceed = "qhme_splitscreen_replace_succeed";
    public static final String splitscreenMuteClick = "qhme_splitscreen_mute_click";
    public static final String splitscreenAddItemNum = "qhme_splitscreen_add_item_num";
    public static final String splitscreenAddType = "qhme_splitscreen_add_type";
    /**
     * type holds "type". itemType, collectType and flowType later hold the same text, so all four
     * produce the same key.
     */
    public static final String type = "type";

    public static final String splitscreenOutlineClick = "qhme_splitscreen_outline_click";
    public static final String splitscreenOutlineApply = "qhme_splitscreen_outline_apply";
    public static final String splitscreenOutlineChange = "qhme_splitscreen_outline_change";

    /**
     * The scaleframe values share "qhme_splitscreen_scaleframe_". splitscreenScreenAdjustMatrix
     * differs from splitscreenAdjustMatrixCount above it.
     */
    public static final String splitscreenScaleframeChange = "qhme_splitscreen_scaleframe_change";
    public static final String splitscreenScreenAdjustMatrix = "qhme_splitscreen_screen_adjust_matrix";
    public static final String splitscreenScaleframeTabClick = "qhme_splitscreen_scaleframe_tab_click";
    public static final String splitscreenScaleframeApply = "qhme_splitscreen_scaleframe_apply";
    public static final String splitscreenMute = "qhme_splitscreen_mute";

    /**
     * splitscreenExchangeClick and splitscreenAddItemTwo use the unbroken "splitscreen" spelling.
     */
    public static final String splitscreenExchangeClick = "qhme_splitscreen_exchange_click";
    public static final String splitscreenAddItemTwo = "qhme_splitscreen_add_item_two";


    //分屏视频
    public static final String splitscreenAddItemsEntry = "qhme_splitscreen_add_items_entry";
    /**
     * splitscreenComposeSuc uses "qhme_splitscreen_", while the group that follows uses
     * "qhme_split_screen_" with an underscore. The two spellings are different prefixes.
     */
    public static final String splitscreenComposeSuc = "qhme_splitscreen_compose_suc";

    //分屏
    public static final String splitScreenClipUse = "qhme_split_screen_clip_use";
    /**
     * The split screen music values share "qhme_split_screen_music_". splitScreenMusicMuteClick,
     * declared later, shares it too.
     */
    public static final String splitScreenScrollUse = "qhme_split_screen_scroll_use";
    public static final String splitScreenMusicTabClick = "qhme_split_screen_music_tab_click";
    public static final String splitScreenMusicAddClick = "qhme_split_screen_music_add_click";
    public static final String splitScreenMusicScrollend = "qhme_split_screen_music_scrollend";
    public static final String splitScreenMusicDeleteClick = "qhme_split_screen_music_delete_click";
    public static final String splitScreenMusicAddSuccess = "qhme_split_screen_music_add_success";


    //变速
    public static final String speedImportShow = "qhme_speed_import_show";
    /**
     * The speed group values share "qhme_speed_". speedComposeSuc extends speedCompose's text, so
     * a prefix match on the compose value catches both.
     */
    public static final String speedShow = "qhme_speed_show";
    public static final String speedSeekBar = "qhme_speed_seek_bar";
    public static final String speedPengyuoquanClk = "qhme_speed_pengyuoquan_clk";
    public static final String speedDouyinClk = "qhme_speed_douyin_clk";
    public static final String speedKuaishouClk = "qhme_speed_kuaishou_clk";
    public static final String speedCompose = "qhme_speed_compose";
    public static final String speedComposeSuc = "qhme_speed_compose_suc";

    //发布到b站
    public static final String publishBilibiliClick = "qhme_publish_bilibili_click";
    /**
     * shareBilibiliSuccess and shareBilibiliFailure have no "qhme_" prefix, unlike shareBilibili
     * and shareWebBilibili. showPublishBilibili, declared later, also lacks it.
     */
    public static final String shareBilibili = "qhme_share_bilibili";
    public static final String shareWebBilibili = "qhme_share_web_bilibili";
    public static final String shareBilibiliSuccess = "share_bilibili_success";
    public static final String shareBilibiliFailure = "share_bilibili_failure";

    //导入拼接卡片
    public static final String splicingImportShow = "qhme_splicing_import_show";

    //拼接
    public static final String splicingShow = "qhme_splicing_show";
    /**
     * The splicing values share "qhme_splicing_". splicingComposeSuc extends splicingCompose in
     * the same way as the beauty and speed compose pairs.
     */
    public static final String splicingBack = "qhme_splicing_back";
    public static final String splicingAdd = "qhme_splicing_add";
    public static final String splicingCompose = "qhme_splicing_compose";
    public static final String splicingComposeSuc = "qhme_splicing_compose_suc";

    // 剪辑页
    public static final String videoEditReverseCheckboxCheck = "qhme_video_edit_reverse_checkbox_check"; // 倒放check框选中
    /**
     * videoEditReverseCheckboxCheck and videoEditFreezeFrame share "qhme_video_edit_" with most of
     * the editing events, so only the full text tells them apart.
     */
    public static final String videoEditFreezeFrame = "qhme_video_edit_freeze_frame"; // 定格

    /**
     * The two ratio show values differ only by the "merge_" token.
     */
    public static final String videoPhotoPickerRatioShow = "qhme_video_photo_picker_ratio_show"; //定制画幅
    public static final String videoMergePhotoPickerRatioShow = "qhme_video_merge_photo_picker_ratio_show"; //高级拼接-定制画幅

    public static final String videoCreateTimelineShow = "qhme_video_create_timeline_show";
    public static final String videoTrimShow = "qhme_video_trim_show";

    public static final String cplicingImportShow = "qhme_cplicing_import_show";//高级拼接详情页

    /**
     * deleteWatermark holds "qhme_delete_watermark", which is separate from the removeWartermark
     * group and from watermarkCloseClick.
     */
    public static final String deleteWatermark = "qhme_delete_watermark"; //清除片尾水印

    /**
     * The vlog frame group follows the same suffix pattern as the later vlog split, face and wide
     * groups: preview close, play and begin edit counts, select photo back and confirm, and edit
     * preview next and back. Each group then has its own compose cancel and synthetic template
     * events.
     */
    public static final String vlogFramePreviewCloseCount = "qhme_vlog_frame_preview_close_count";
    public static final String vlogFramePreviewPlayCount = "qhme_vlog_frame_preview_play_count";
    public static final String vlogFramePreviewBeginEditCount = "qhme_vlog_frame_preview_begin_edit_count";
    public static final String vlogFrameSelectPhotoBack = "qhme_vlog_frame_select_photo_back";
    public static final String vlogFrameSelectPhotoConfirm = "qhme_vlog_frame_select_photo_confirm";
    public static final String vlogFrameEditPreviewNext = "qhme_vlog_frame_edit_preview_next";
    public static final String vlogFrameEditPreviewBack = "qhme_vlog_frame_edit_preview_back";
    public static final String composeVlogFrameCancel = "qhme_compose_vlog_frame_cancel";
    public static final String vlogFrameSyntheticUseTemplate = "qhme_vlog_frame_synthetic_use_template";

    // 素材下载
    public static final String downloadPageShow = "qhme_download_page_show";
    /**
     * The three download page values share "qhme_download_page_".
     */
    public static final String downloadPageBtnClick = "qhme_download_page_btn_click";
    public static final String downloadPageDownloadSuccess = "qhme_download_page_download_success";

    /**
     * The two command values share "qhme_command_success_".
     */
    public static final String commandSuccessCommit = "qhme_command_success_commit";
    public static final String commandSuccessShowDialog = "qhme_command_success_show_dialog";

    // 录制配音
    public static final String recordEnterClick = "qhme_record_enter_click"; // 点击录制配音
    /**
     * The voiceover recording events share "qhme_record_" with the camera recording events, while
     * videoEditRecordUndoClick, videoEditRecordRedoClick, videoEditRecordAdd, videoEditRecordCrop
     * and videoEditRecordMove use "qhme_video_edit_record_".
     */
    public static final String recordRecordClick = "qhme_record_record_click"; // 点击录制
    public static final String recordRecordPauseClick = "qhme_record_record_pause_click"; // 点击录制暂停
    public static final String recordPlayClick = "qhme_record_play_click"; // 点击试听
    public static final String videoEditRecordUndoClick = "qhme_video_edit_record_undo_click"; // 点击音轨撤销
    public static final String videoEditRecordRedoClick = "qhme_video_edit_record_redo_click"; // 点击音轨恢复
    public static final String recordFinishClick = "qhme_record_finish_click"; // 点击完成
    public static final String videoEditRecordAdd = "qhme_video_edit_record_add"; // 录制音轨上点击添加
    public static final String videoEditRecordCrop = "qhme_video_edit_record_crop"; // 录制音轨上点击裁剪
    public static final String videoEditRecordMove = "qhme_video_edit_record_move"; // 录制音轨上点击移动
    // 录制配音快捷操作
    public static final String recordEnterVolumeClick = "qhme_record_enter_volume_click"; // 点击音量
    /**
     * recordEnterInflexionClick extends the "qhme_record_enter_" prefix shared with
     * recordEnterClick and recordEnterVolumeClick.
     */
    public static final String recordEnterInflexionClick = "qhme_record_enter_inflexion_click";
    /**
     * option holds "QEdit_option", with the "QEdit_" prefix, which sets it apart from the plain
     * keys such as action and value.
     */
    public static final String option = "QEdit_option"; //操作选项

    /**
     * The two feedback values end in "_to_feedback" but start differently, so a suffix match finds
     * both and a prefix match finds only one.
     */
    public static final String playCourseToFeedback = "qhme_play_course_to_feedback";
    public static final String templateToFeedback = "qhme_template_to_feedback";

    /**
     * The screen recording events come in three families (main, floatWindow and notification),
     * each with show, start and success. The floatWindow values keep a capital W inside, so a
     * lowercase search does not find them.
     */
    public static final String screenRecordMainShow = "qhme_screen_record_main_show";                  //应用内页面展示
    public static final String screenRecordMainStart = "qhme_screen_record_main_start";                //开始录屏
    public static final String screenRecordMainSuccess = "qhme_screen_record_main_success";            //录屏制作成功
    public static final String screenRecordDetailShow = "qhme_screen_record_detail_show";              //应用内高级页面展示
    public static final String screenRecordDetailClickEdit = "qhme_screen_record_detail_click_edit";   //点击制作
    public static final String screenRecordDetailClickSpeed = "qhme_screen_record_detail_click_speed";
    public static final String screenRecordDetailClickAudio = "qhme_screen_record_detail_click_audio";
    public static final String screenRecordDetailClickMusic = "qhme_screen_record_detail_click_music";

    public static final String screenRecordFloatWindowShow = "qhme_screen_record_floatWindow_show"; //floatWindow展示
    public static final String screenRecordFloatWindowStart = "qhme_screen_record_floatWindow_start"; //开始录屏
    public static final String screenRecordFloatWindowSuccess = "qhme_screen_record_floatWindow_success";
    public static final String screenRecordFloatWindowDialogShow = "qhme_screen_record_floatWindow_dialog_show";            //floatWindowDialog展示
    public static final String screenRecordFloatWindowDialogEdit = "qhme_screen_record_floatWindow_dialog_edit";            //floatWindowDialog点击制作


    /**
     * The notification family adds a dialog show and a dialog edit event. The dialog edit event is
     * declared after a blank line and comment but keeps the same prefix.
     */
    public static final String screenRecordNotificationShow = "qhme_screen_record_notification_show";            //通知栏点击展开
    public static final String screenRecordNotificationStart = "qhme_screen_record_notification_start";            //通知栏开始录屏
    public static final String screenRecordNotificationSuccess = "qhme_screen_record_notification_success";        //录屏完成
    public static final String screenRecordNotificationDialogShow = "qhme_screen_record_notification_dialog_show";

    //录屏
    public static final String screenRecordNotificationDialogEdit = "qhme_screen_record_notification_dialog_edit";

    // 语音转字幕
    public static final String xfVoiceTransferViewShow = "qhme_xf_voice_transfer_view_show";
    /**
     * The xf voice transfer values share "qhme_xf_voice_transfer_"; the view events add "view_"
     * after that prefix.
     */
    public static final String xfVoiceTransferViewCreateClick = "qhme_xf_voice_transfer_view_create_click";
    public static final String xfVoiceTransferViewNaviClick = "qhme_xf_voice_transfer_view_navi_click";
    public static final String xfVoiceTransferViewLoginShow = "qhme_xf_voice_transfer_view_login_show";
    public static final String xfVoiceTransferViewLoginSuccess = "qhme_xf_voice_transfer_view_login_success";
    public static final String xfVoiceTransferCreateSuccess = "qhme_xf_voice_transfer_create_success";
    public static final String xfVoiceTransferEditShow = "qhme_xf_voice_transfer_edit_show";
    public static final String xfVoiceTransferStyleShow = "qhme_xf_voice_transfer_style_show";
    public static final String xfVoiceTransferModifyShow = "qhme_xf_voice_transfer_modify_show";
    public static final String xfVoiceTransferSubtitleTemplate = "qhme_xf_voice_transfer_subtitle_template";
    public static final String xfVoiceTransferSubtitleFail = "qhme_xf_voice_transfer_subtitle_fail";

    /**
     * The ksubtitle group values share "qhme_ksubtitle_", except gainScoreGuideClick, which begins
     * "qhme_gain_score_".
     */
    public static final String ksubtitlePopViewShow = "qhme_ksubtitle_pop_view_show";
    public static final String ksubtitlePopViewNormalClick = "qhme_ksubtitle_pop_view_normal_click";
    public static final String ksubtitlePopViewScoreClick = "qhme_ksubtitle_pop_view_score_click";
    public static final String ksubtitleScoreConsumeViewShow = "qhme_ksubtitle_score_consume_view_show";
    public static final String ksubtitleScoreNotEnoughViewShow = "qhme_ksubtitle_score_not_enough_view_show";
    public static final String gainScoreGuideClick = "qhme_gain_score_guide_click";
    public static final String ksubtitleComposeSuccess = "qhme_ksubtitle_compose_success";

    /**
     * createVideoClip through discoverPageDuration are unrelated single events. detailSeekEnd and
     * tutorialSeekEnd share only the "_seek_end" suffix.
     */
    public static final String createVideoClip = "qhme_create_video_clip";
    public static final String videoEditBackground = "qhme_video_edit_background";
    public static final String videoEditBackgroundSure = "qhme_video_edit_background_sure";
    public static final String qeditorWatermarkUse = "qhme_qeditor_watermark_use";
    public static final String detailSeekEnd = "qhme_detail_seek_end";
    public static final String tutorialSeekEnd = "qhme_tutorial_seek_end";
    public static final String homeCoursePlayDetailPlay = "qhme_home_course_play_detail_play";
    public static final String discoverPageDuration = "qhme_discover_page_duration";

    /**
     * vlogBeginEditCount holds "qhme_vlog_begin_edit_count", which differs from
     * vlogPreviewBeginEditCount by the "preview_" token.
     */
    public static final String vlogBeginEditCount = "qhme_vlog_begin_edit_count";//点击开始
    public static final String aialbumClick = "qhme_aialbum_click";//点击AIvlog
    public static final String aialbumItemClick = "qhme_aialbum_item_click";//vlog tab点击一个模板
    public static final String aialbumTypeBackClick = "qhme_aialbum_tpye_back_click";//vlog tab点击返回
    public static final String aialbumTypeCenterClick = "qhme_aialbum_type_center_click";//vlog tab点击中间按钮
    public static final String aialbumSelectBackClick = "qhme_aialbum_select_back_click";//vlog 首页点击返回
    public static final String aialbumSelectCenterClick = "qhme_aialbum_select_center_click";//vlog 首页点击中间按钮

    //新手礼包
    //新手礼包展示
    public static final String noviceGiftShow = "qhme_novice_gift_show";
    //新手礼包立即登录
    public static final String noviceGiftLoginClick = "qhme_novice_gift_login_click";
    //新手礼包立即登录成功
    public static final String noviceGiftLoginSuc = "qhme_novice_gift_login_suc";
    //新手礼包领取
    public static final String noviceGiftReward = "qhme_novice_gift_reward";

    //新手引导
    //a签到
    public static final String noviceSignGuideShow = "qhme_novice_sign_guide_show";
    /**
     * The sign guide and make video guide groups each have show, close and gain click events in
     * the same order, under "qhme_novice_sign_guide_" and "qhme_novice_make_video_guide_".
     */
    public static final String noviceSignGuideClose = "qhme_novice_sign_guide_close";
    public static final String noviceSignGuideGainClick = "qhme_novice_sign_guide_gain_click";
    //b制作
    public static final String noviceMakeVideoGuideShow = "qhme_novice_make_video_guide_show";
    public static final String noviceMakeVideoGuideClose = "qhme_novice_make_video_guide_close";
    public static final String noviceMakeVideoGuideGainClick = "qhme_novice_make_video_guide_gain_click";

    //分享按钮
    public static final String shareBtnShow = "qhme_share_btn_show";
    /**
     * The share button values share "qhme_share_btn_".
     */
    public static final String shareBtnClose = "qhme_share_btn_close";
    public static final String shareBtnClick = "qhme_share_btn_click";

    //分享弹窗
    public static final String shareDialogTipShow = "qhme_share_dialog_tip_show";
    /**
     * shareDialogTipShowB holds exactly the same text as shareDialogTipShow, so events sent
     * through either field land under one name and cannot be told apart downstream.
     */
    public static final String shareDialogTipShowB = "qhme_share_dialog_tip_show";

    // 去水印
    public static final String removeWartermarkClick = "qhme_remove_wartermark_click"; // 点击去水印
    /**
     * The remove watermark values share "qhme_remove_wartermark_"; a search for the common
     * spelling "watermark" does not find them.
     */
    public static final String removeWartermarkSuc = "qhme_remove_wartermark_suc"; // 去水印成功
    public static final String removeWartermarkInsufficient = "qhme_remove_wartermark_insufficient"; // 去水印积分不足
    public static final String removeWartermarkNoNotify = "qhme_remove_wartermark_no_notify";

    /**
     * splashCoverClick and videoEditPipChromakeyCancel are unrelated single events.
     */
    public static final String splashCoverClick = "qhme_splash_cover_click";
    public static final String videoEditPipChromakeyCancel = "qhme_video_edit_pip_chromakeycancel";

    /**
     * framePadding through videoCover are plain lowercase keys without a prefix, except editing
     * ("QEdit_editing") and videoPackage ("qhme_video_package").
     */
    public static final String framePadding = "frame_padding";
    public static final String videoLscale = "video_lscale";
    public static final String editing = "QEdit_editing";
    public static final String watermaskPic = "watermask_pic";
    public static final String watermaskText = "watermask_text";
    public static final String videoOpening = "video_opening";
    public static final String videoCover = "video_cover";
    public static final String videoPackage = "qhme_video_package";

    /**
     * These five values are Chinese text rather than ASCII event names. Any conversion to bytes
     * needs a multi-byte encoding such as UTF-8 to round-trip them.
     */
    public final static String discoverPage = "发现页面";
    public final static String discoverDetail = "发现详情";
    public final static String tutorialPage = "教程页面";
    public final static String watchHistoryPage = "观看历史页面";
    public final static String videoDetailPage = "视频详情页";

    // 编辑答疑反馈
    public static final String helpFeedbackClick = "qhme_help_feedback_click"; // 答疑反馈点击按钮

    /**
     * The compose complete and tutorial upload values each name one step.
     * tutorialUploadClickShareDouyin and tutorialUploadShareDouyinSuccess form a click and success
     * pair with no cancel.
     */
    public static final String helpLookMoreThan3s = "qhme_help_look_more_than_3s";
    public static final String composeCompleteClick = "qhme_compose_complete_click"; // 点击保存到相册
    public static final String composeEditAgainClick = "qhme_compose_edit_again_click"; // 点击再编辑一个
    public static final String composeCompleteShow = "qhme_compose_complete_show"; // 成功页面展现
    public static final String tutorialUploadClick = "qhme_tutorial_upload_click"; // 点击上传到教程
    public static final String tutorialUploadSuccess = "qhme_tutorial_upload_success"; // 上传成功
    public static final String tutorialUploadClickShareDouyin = "qhme_tutorial_upload_click_share_douyin"; // 点击抖音
    public static final String tutorialUploadShareDouyinSuccess = "qhme_tutorial_upload_share_douyin_success"; // 抖音成功

    // 上传失败埋点
    public static final String vodeoUploadFail = "qhme_vodeo_upload_fail";

    /**
     * effectAuxfilterSure holds "qhme_video_edit_effect_auxfilter_sure". The earlier
     * videoEditEffectAuxfilterSure holds the same words without the "qhme_" prefix, so the two are
     * different event names.
     */
    public static final String effectAuxfilterSure = "qhme_video_edit_effect_auxfilter_sure";

    // 画质确定
    public static final String videoEditQualitySure = "qhme_video_edit_quality_sure";

    /**
     * overlayConfirmAdd is separate from videoEditAddOverlay and videoEditDelOverlay.
     */
    public static final String overlayConfirmAdd = "qhme_overlay_confirm_add";

    /**
     * pixelationAddKey holds the same text as videoPixelationAdd, so both fields produce one event
     * name.
     */
    public static final String pixelationAddKey = "qhme_video_pixelation_add";

    // 返回
    public static final String singleEditBack = "qhme_single_edit_back";

    // 编辑添加音频事件
    public static final String videoEditActionMusic = "qhme_video_edit_action_music";
    // 音乐详情添加事件
    public static final String videoPreviewLocalMusic = "qhme_video_preview_local_music";
    // 网络音乐入口
    public static final String videoNetMusicEntry = "qhme_video_net_music_entry";
    // 本地音乐入口
    public static final String videoLocalMusicEntry = "qhme_video_local_music_entry";

    // 本地音乐添加
    public static final String videoAddLocalMusic = "qhme_video_add_local_music";
    // 本地音乐添加时的类型
    public static final String addType = "addType";
    /**
     * addType, declared just before, is a plain key. newValue and replaceValue hold its two
     * possible values as written here: "new" and "replace".
     */
    public static final String newValue = "new";
    public static final String replaceValue = "replace";
    /**
     * videoEditAudioUse holds "qhme_video_edit_audio_use", separate from videoEditAudioTabClick.
     */
    public static final String videoEditAudioUse = "qhme_video_edit_audio_use";

    // 首页流量浮窗
    public static final String clickFlowPlayCourse = "qhme_click_flow_playCourse";//点击流量浮窗
    /**
     * name, declared among the flow float window events, holds the plain key "name".
     */
    public static final String name = "name";
    public static final String dismissFlowPlayCourse = "qhme_dismiss_flow_playCourse";//关闭流量浮窗
    /**
     * unCloseTime holds the camelCase key "unCloseTime", unlike most keys here, which are
     * lowercase with underscores.
     */
    public static final String unCloseTime = "unCloseTime";

    /**
     * homeCoursePlayDetailBack2 holds the same text as homeCoursePlayDetailBack, so both yield one
     * event name.
     */
    public static final String homeCoursePlayDetailBack2 = "qhme_home_course_play_detail_back";
    /**
     * itemType holds "type", the same as type, collectType and flowType.
     */
    public static final String itemType = "type";

    /**
     * The douyin values share "qhme_douyin_". douyinTipsviewPublishClick and
     * douyinTipsviewPublishSuc form a click and success pair, and douyinOpenSuccess, declared
     * later, shares the prefix.
     */
    public static final String douyinClick = "qhme_douyin_click";
    public static final String douyinTipsviewShow = "qhme_douyin_tipsview_show";
    public static final String douyinTipsviewPublishClick = "qhme_douyin_tipsview_publish_click";
    public static final String douyinTipsviewPublishSuc = "qhme_douyin_tipsview_publish_suc";
    public static final String douyinShareSuc = "qhme_douyin_share_suc";
    public static final String douyinShareFail = "qhme_douyin_share_fail";
    public static final String douyinShareAward = "qhme_douyin_share_award";

    public static final String douyinButtonShow = "qhme_douyin_button_show";

    public static final String showPublishBilibili = "show_publish_bilibili";

    // 评论
    public static final String gotoComment = "qhme_goto_comment";
    /**
     * The comment events differ in their first word: goto, click, reply and send. There is no
     * shared prefix beyond "qhme_".
     */
    public static final String clickComment = "qhme_click_comment";
    public static final String clickReply = "qhme_click_reply";
    public static final String replyCommentSuccess = "qhme_reply_comment_success";
    public static final String replyReplySuccess = "qhme_reply_reply_success";
    public static final String sendCommentSuccess = "qhme_send_comment_success";
    public static final String videoIdKey = "videoId ";

    /**
     * comeFrom holds the camelCase "comeFrom", and bgColor holds the lowercase "bgcolor".
     */
    public static final String comeFrom = "comeFrom";
    public static final String bgColor = "bgcolor";
    /**
     * The juhe values begin "qhme_Juhe_" with a capital J. juheDialogShow, declared later, shares
     * it, and a lowercase "juhe" never matches.
     */
    public static final String juheVideo30Click = "qhme_Juhe_video_30_click";
    public static final String juheJifenClick = "qhme_Juhe_jifen_click";
    public static final String juheVideoShow = "qhme_Juhe_video_show";
    public static final String juhePass = "qhme_Juhe_pass";

    // 分享到抖音小程序
    public static final String shareDyMiniCheckboxShow = "qhme_share_dy_mini_checkbox_show";
    /**
     * The share mini values share "qhme_share_dy_mini_". shareDyMiniToCancelClick and
     * shareDyMiniCancelClick differ by the "to_" token.
     */
    public static final String shareDyMiniDialogShow = "qhme_share_dy_mini_dialog_show";
    public static final String shareDyMiniToCancelClick = "qhme_share_dy_mini_to_cancel_click";
    public static final String shareDyMiniCancelClick = "qhme_share_dy_mini_cancel_click";

    /**
     * extraR is a mutable static that starts as null, so any reader must handle null until
     * something assigns it.
     */
    public static String extraR;
    /**
     * recordKsubtitleMenuClick extends the "qhme_record_" prefix, not "qhme_ksubtitle_".
     */
    public static final String recordKsubtitleMenuClick = "qhme_record_ksubtitle_menu_click";   // 录制ai字幕弹出管理字幕

    // 画中画编辑
    public static final String overlayEditEntryClick = "qhme_overlay_edit_entry_click";     // 入口点击
    /**
     * The overlay edit values share "qhme_overlay_edit_" and end in "_click".
     */
    public static final String overlayEditScaleClick = "qhme_overlay_edit_scale_click";     // 缩放
    public static final String overlayEditRotateClick = "qhme_overlay_edit_rotate_click";     // 旋转
    public static final String overlayEditVerClick = "qhme_overlay_edit_ver_click";     // 垂直翻转
    public static final String overlayEditHorClick = "qhme_overlay_edit_hor_click";     // 水平翻转

    //关键帧
    public static final String videoEditKeyEntry = "qhme_video_edit_key_entry";     // 关键帧点击入口
    /**
     * The keyframe values share "qhme_video_edit_key_". The pip keyframe entry in pipBottomActions
     * is a separate name.
     */
    public static final String videoEditKeyAdd = "qhme_video_edit_key_add";     // 关键帧点击添加
    public static final String videoEditKeyDelete = "qhme_video_edit_key_delete";     // 关键帧点击删除
    public static final String videoEditKeyPrevious = "qhme_video_edit_key_previous";     // 关键帧点击上一个
    public static final String videoEditKeyNext = "qhme_video_edit_key_next";     // 关键帧点击下一个
    public static final String videoEditKeyClose = "qhme_video_edit_key_close";     // 关键帧关闭

    /**
     * The local music search values share "qhme_local_music_search_".
     */
    public static final String localMusicSearchEnterClick = "qhme_local_music_search_enter_click";
    public static final String localMusicSearchResultClick = "qhme_local_music_search_result_click";
    public static final String localMusicSearchUseClick = "qhme_local_music_search_use_click";

    // 音乐变速
    public static final String audioSpeedClick = "qhme_audio_speed_click";
    /**
     * audioSpeedClick and audioSpeedConfirm form a click and confirm pair. videoLocalMusicSoldOut
     * is unrelated.
     */
    public static final String audioSpeedConfirm = "qhme_audio_speed_confirm";
    public static final String videoLocalMusicSoldOut = "qhme_video_local_music_sold_out";
    //我的音频tab
    public static final String videoEditAudioTabClick = "qhme_video_edit_audio_tab_click";

    /**
     * videoEditPipBlendMode and videoEditOverlayBlend are two distinct blend event names, and
     * videoEditPipVolume differs from the volume entry in pipBottomActions.
     */
    public static final String videoEditPipBlendMode = "qhme_video_edit_pip_blend_mode";
    public static final String videoEditOverlayBlend = "qhme_video_edit_overlay_blend";
    public static final String videoEditPipVolume = "qhme_video_edit_pip_volume";
    public static final String videoEditAddOverlay = "qhme_video_edit_add_overlay";

    /**
     * mineFansListClick and mineFollowListClick share "qhme_mine_". fansFollowClick and
     * personalVideoListShow do not.
     */
    public static final String mineFansListClick = "qhme_mine_fans_list_click";
    public static final String mineFollowListClick = "qhme_mine_follow_list_click";
    public static final String fansFollowClick = "qhme_fans_follow_click";
    public static final String personalVideoListShow = "qhme_personal_video_list_show";

    //音乐提取
    public static final String videoEditMusicExtractClick = "qhme_video_edit_music_extract_click";
    /**
     * videoEditMusicExtractSuccess pairs with videoEditMusicExtractClick, declared just before it.
     */
    public static final String videoEditMusicExtractSuccess = "qhme_video_edit_music_extract_success";

    /**
     * The challenge values share "qhme_challenge_". tutorialDetailTry stands alone.
     */
    public static final String challengeOfficialVideoClick = "qhme_challenge_official_video_click";
    public static final String challengeVideoClick = "qhme_challenge_video_click";
    public static final String challengeDisplay = "qhme_challenge_display";
    public static final String challengeParticipateIn = "qhme_challenge_participate_in";
    public static final String tutorialDetailTry = "qhme_tutorial_detail_try";

    /**
     * The course values share "qhme_course_".
     */
    public static final String courseLookProductClick = "qhme_course_look_product_click";
    public static final String courseDoSameClick = "qhme_course_do_same_click";
    public static final String courseLookProductShow = "qhme_course_look_product_show";

    //    视频时间编辑
    public static final String videoTimeEditEntry = "qhme_video_time_edit_entry";
    /**
     * videoTimeEditNextAgain, declared below, holds the same text as videoTimeEditNext, so both
     * fields yield one event name.
     */
    public static final String videoTimeEditPrevious = "qhme_video_time_edit_previous";
    public static final String videoTimeEditNext = "qhme_video_time_edit_next";
    public static final String videoTimeEditNextAgain = "qhme_video_time_edit_next";
    public static final String videoTimeEditConfirm = "qhme_video_time_edit_confirm";
    public static final String douyinOpenSuccess = "qhme_douyin_open_success";
    public static final String juheDialogShow = "qhme_Juhe_dialog_show";

    /**
     * extraS, like extraR, is a mutable static that starts as null.
     */
    public static String extraS;

    // 页面状态
    public static final String pageState = "pageState";
    /**
     * pageState holds the key "pageState". The five values after it hold the state texts, each a
     * single word in camelCase or lowercase.
     */
    public static final String pageStateLogin = "login";
    public static final String pageStateErrorServer = "errorServer";
    public static final String pageStateErrorNet = "errorNet";
    public static final String pageStateEmpty = "empty";
    public static final String pageStateContent = "content";

    public static final String myFavoriteClickItem = "qhme_my_favorite_clickItem"; // 我的收藏item点击事件(点击视频跳转)
    /**
     * favoriteId holds "id", the same text as idKey, collectId, uncollectId and flowId.
     */
    public static final String favoriteId = "id";

    public static final String collectPlayCourse = "qhme_collect_playCourse"; // 点击收藏
    public static final String collectId = "id";
    public static final String collectType = "type";

    /**
     * swipe and click are plain values, and swipeCollected and swipeUncollected extend "swipe"
     * with a suffix.
     */
    public static final String swipe = "swipe";
    public static final String click = "click";
    public static final String uncollectPlayCourse = "qhme_uncollect_playCourse"; // 点击取消收藏
    public static final String uncollectId = "id";

    public static final String flowPlayCourse = "qhme_flow_playCourse"; // 流量提示
    public static final String flowId = "id";
    public static final String flowType = "type";

    public static final String swipeCollected = "swipe_collected";
    public static final String swipeUncollected = "swipe_uncollected";

    /**
     * retryClick and dialogClick are plain lowercase values without a prefix.
     */
    public static final String retryClick = "retry_click";

    public static final String dialogClick = "dialog_click";

    /**
     * vlogEditCenter and vlogDraftClickDraft are single events under "qhme_vlog_".
     */
    public static final String vlogEditCenter = "qhme_vlog_edit_center";
    public static final String vlogDraftClickDraft = "qhme_vlog_draft_click_draft";

    /**
     * The vlog split group mirrors the vlog frame group, with "split" in place of "frame" in every
     * value.
     */
    public static final String vlogSplitPreviewCloseCount  = "qhme_vlog_split_preview_close_count";
    public static final String vlogSplitPreviewPlayCount  = "qhme_vlog_split_preview_play_count";
    public static final String vlogSplitPreviewBeginEditCount  = "qhme_vlog_split_preview_begin_edit_count";
    public static final String vlogSplitSelectPhotoBack  = "qhme_vlog_split_select_photo_back";
    public static final String vlogSplitSelectPhotoConfirm  = "qhme_vlog_split_select_photo_confirm";
    public static final String vlogSplitEditPreviewNext  = "qhme_vlog_split_edit_preview_next";
    public static final String vlogSplitEditPreviewBack  = "qhme_vlog_split_edit_preview_back";
    public static final String composeVlogSplitCancel  = "qhme_compose_vlog_split_cancel";
    public static final String vlogSplitSyntheticUseTemplate  = "qhme_vlog_split_synthetic_use_template";
    /**
     * The ticket dialog values use "QEdit_ticket_dialog_".
     */
    public static final String ticketDialogCenterBtn = "QEdit_ticket_dialog_center_btn";
    public static final String ticketDialogLineBtn = "QEdit_ticket_dialog_line_btn";
    public static final String ticketDialogShow = "QEdit_ticket_dialog_show";

    /**
     * This value is the "qhme_"-prefixed form of activityEntranceClick's text, so the two fields
     * name different events.
     */
    public static final String qhmeActivityEntranceClick = "qhme_activity_entrance_click";
    public static final String activityPopupShow = "qhme_activity_popup_show";
    public static final String activityPopupEntryDetail = "qhme_activity_popup_entry_detail";

    /**
     * The update group has setting events with success partners and change events for avatar,
     * nickname, back, sure and show.
     */
    public static final String updateSettingAvatar = "qhme_update_setting_avatar";
    public static final String updateSettingAvatarSuccess = "qhme_update_setting_avatar_success";
    public static final String updateSettingNickname = "qhme_update_setting_nickname";
    public static final String updateSettingNicknameSuccess = "qhme_update_setting_nickname_success";
    public static final String updateChangeAvatar = "qhme_update_change_avatar";
    public static final String updateChangeNickname = "qhme_update_change_nickname";
    public static final String updateChangeBack = "qhme_update_change_back";
    public static final String updateChangeSure = "qhme_update_change_sure";
    public static final String updateChangeShow = "qhme_update_change_show";

    /**
     * The split screen music mute and compose values use "qhme_split_screen_".
     * singlePublishComposeSuccess is unrelated.
     */
    public static final String splitScreenMusicMuteClick = "qhme_split_screen_music_mute_click";
    public static final String splitScreenComposeExistMusic = "qhme_split_screen_compose_exist_music";
    public static final String singlePublishComposeSuccess = "qhme_single_publish_compose_success";

    /**
     * The vlog normal group has only a play count and a template event, fewer than the frame,
     * split, face and wide groups.
     */
    public static final String vlogNormalPreviewPlayCount = "qhme_vlog_normal_preview_play_count";
    public static final String vlogNormalSyntheticUseTemplate = "qhme_vlog_normal_synthetic_use_template";

    // 人脸
    public static final String vlogFacePreviewCloseCount = "qhme_vlog_face_preview_close_count";
    /**
     * The face group has the frame-style set plus vlogFaceEditNext and vlogFaceEditBack, which the
     * other groups lack.
     */
    public static final String vlogFacePreviewPlayCount = "qhme_vlog_face_preview_play_count";
    public static final String vlogFacePreviewBeginEditCount = "qhme_vlog_face_preview_begin_edit_count";
    public static final String vlogFaceSelectPhotoBack = "qhme_vlog_face_select_photo_back";
    public static final String vlogFaceSelectPhotoConfirm = "qhme_vlog_face_select_photo_confirm";
    public static final String vlogFaceEditPreviewNext = "qhme_vlog_face_edit_preview_next";
    public static final String vlogFaceEditPreviewBack = "qhme_vlog_face_edit_preview_back";
    public static final String vlogFaceEditNext = "qhme_vlog_face_edit_next";
    public static final String vlogFaceEditBack = "qhme_vlog_face_edit_back";
    public static final String vlogFaceSyntheticUseTemplate = "qhme_vlog_face_synthetic_use_template";
    public static final String composeVlogFaceCancel = "qhme_compose_vlog_face_cancel";

    /**
     * The wide group adds vlogWideEditSubtitleSuccess, which the other vlog template groups lack.
     */
    public static final String vlogWidePreviewCloseCount = "qhme_vlog_wide_preview_close_count";
    public static final String vlogWidePreviewPlayCount = "qhme_vlog_wide_preview_play_count";
    public static final String vlogWidePreviewBeginEditCount = "qhme_vlog_wide_preview_begin_edit_count";
    public static final String vlogWideSelectPhotoBack = "qhme_vlog_wide_select_photo_back";
    public static final String vlogWideSelectPhotoConfirm = "qhme_vlog_wide_select_photo_confirm";
    public static final String vlogWideEditPreviewNext = "qhme_vlog_wide_edit_preview_next";
    public static final String vlogWideEditPreviewBack = "qhme_vlog_wide_edit_preview_back";
    public static final String vlogWideEditSubtitleSuccess = "qhme_vlog_wide_edit_subtitle_success";
    public static final String vlogWideSyntheticUseTemplate = "qhme_vlog_wide_synthetic_use_template";
    public static final String composeVlogWideCancel = "qhme_compose_vlog_wide_cancel";

    /**
     * splash holds the plain text "splash".
     */
    public static final String splash = "splash";

    // Ken Burns
    public static final String videoEditKenburns = "qhme_video_edit_kenburns";
    /**
     * videoEditKenburnsSelected extends videoEditKenburns's text, so a prefix match on the base
     * value catches both.
     */
    public static final String videoEditKenburnsSelected = "qhme_video_edit_kenburns_selected";

    /**
     * miniProjectOpenApp and activityDisWaterOpenApp both end in "_open_app" but are separate
     * names.
     */
    public static final String miniProjectOpenApp = "qhme_mini_project_open_app";

    // 分享到朋友圈
    public static final String shareWxCircleDopicSuccess = "qhme_share_wx_circle_dopic_success";
    /**
     * The two share values end in "_success" and "_failed".
     */
    public static final String shareWxCircleDopicFailed = "qhme_share_wx_circle_dopic_failed";

    /**
     * doVideo holds "qhme_do_video".
     */
    public static final String doVideo = "qhme_do_video";

    /**
     * packingHeadItemClick uses "qhme_packing_", while packagingBottomActions uses
     * "qhme_fragment_packaging_".
     */
    public static final String packingHeadItemClick = "qhme_packing_head_item_click"; // 片头item

    // 从系统分享的地方进入app过来的
    public static final String systemshareImport = "qhme_systemshare_import";

    // 活动
    // 点击活动页面的分享入口
    public static final String activityDisWaterBtnClick = "qhme_activity_dis_water_btn_click";
    // 活动弹窗展示
    public static final String activityDisWaterDialogShow = "qhme_activity_dis_water_dialog_show";
    // 分享按钮点击
    public static final String activityDisWaterDialogShareClick = "qhme_activity_dis_water_dialog_share_click";
    // 分享成功
    public static final String activityDisWaterShareSuccess = "qhme_activity_dis_water_share_success";
    // 分享失败
    public static final String activityDisWaterShareFailed = "qhme_activity_dis_water_share_failed";
    // 点击领取
    public static final String activityDisWaterGet = "qhme_activity_dis_water_get";
    // 点击下一步
    public static final String activityDisWaterNextClick = "qhme_activity_dis_water_next_click";
    // 制作完成
    public static final String activityDisWaterComposeSuccess = "qhme_activity_dis_water_compose_success";
    /**
     * activityDisWaterOpenApp closes the "qhme_activity_dis_water_" group, whose other members are
     * declared under the comment lines above.
     */
    public static final String activityDisWaterOpenApp = "qhme_activity_dis_water_open_app";

    // 分享朋友圈继续按钮
    public static final String shareWxcricleContinue = "qhme_share_wxcricle_continue";

    /**
     * vipTopSignShow and vipTopSignClick form a show and click pair.
     */
    public static final String vipTopSignShow = "qhme_vip_top_sign_show";
    public static final String vipTopSignClick = "qhme_vip_top_sign_click";

    /**
     * videoEditSpeed and videoEditSpeedSure form an adjust and confirm pair, separate from
     * videoEditClipSpeed and videoEditClipSpeedSure.
     */
    public static final String videoEditSpeed = "qhme_video_edit_speed";    //区间变速
    public static final String videoEditSpeedSure = "qhme_video_edit_speed_sure";   //区间变速确定
    public static final String videoEditTrim = "qhme_video_edit_trim";
    public static final String videoMusicExcerpt = "qhme_video_music_excerpt";  //音乐摘要

    /**
     * exportVipFeatureDialogShow and the two vipFeatureDialog click events share
     * "_vip_feature_dialog_" but not the leading word.
     */
    public static final String exportVipFeatureDialogShow = "qhme_export_vip_feature_dialog_show"; //导出-vip挽留弹窗
    public static final String vipFeatureDialogFreeClick = "qhme_vip_feature_dialog_free_click"; //挽留弹窗，免费导出
    public static final String vipFeatureDialogBugClick = "qhme_vip_feature_dialog_bug_click";
    public static final String giveUpBecomeVipSureClick = "qhme_give_up_become_vip_sure_click";
    public static final String giveUpBecomeVipShow = "qhme_give_up_become_vip_show";

    // 会员
    public static final String vipBuySuccess = "qhme_vip_buy_success";
    /**
     * Each vip buy and restore event has an "_abtest" variant. The variants are separate strings,
     * so counting every purchase means adding both names.
     */
    public static final String vipRestoreSuccess = "qhme_vip_restore_success";
    public static final String vipAbtest = "qhme_vip_abtest";
    public static final String vipRestoreSuccessAbtest = "qhme_vip_restore_success_abtest";
    public static final String vipBuySuccessAbtest = "qhme_vip_buy_success_abtest";
    public static final String vipBuyClickAbtest = "qhme_vip_buy_click_abtest";
    public static final String draftItemClick = "qhme_draft_item_click";
    public static final String moreDraftClick = "qhme_more_draft_click";
    public static final String mainPageVipClick = "qhme_main_page_vip_click";
    public static final String vipShowTime = "qhme_vip_show_time";
    public static final String vipTermsOfUseClick = "qhme_vip_terms_of_use_click";
    public static final String vipPrivacyPolicyClick = "qhme_vip_privacy_policy_click";
    public static final String vipRestoreClick = "qhme_vip_restore_click";
    public static final String vipBuyClick = "qhme_vip_buy_click";
    /**
     * composePageShow and composePageGiveUpClick share "qhme_compose_page_".
     */
    public static final String composePageShow = "qhme_compose_page_show";
    public static final String composePageGiveUpClick = "qhme_compose_page_give_up_click";
    public static final String languageClick = "qhme_language_click";
    /**
     * The main page values share "qhme_main_page_". mainPageVipClick is declared earlier in the
     * same group.
     */
    public static final String mainPageShowAdd = "qhme_main_page_show_add";
    public static final String mainPageClickCut = "qhme_main_page_click_cut";
    public static final String mainPageClickSetting = "qhme_main_page_click_setting";
    public static final String mainPageClickHelp = "qhme_main_page_click_help";
    /**
     * The setting click values share "qhme_setting_click_". settingClickUserPolicy,
     * settingClickCleanCancel and settingClickCleanConfirm are declared further down.
     */
    public static final String settingClickLanguage = "qhme_setting_click_language";
    public static final String settingClickClean = "qhme_setting_click_clean";
    public static final String settingClickFeedback = "qhme_setting_click_feedback";
    public static final String settingClickPrivacyPolicy = "qhme_setting_click_privacypolicy";
    /**
     * The mask values use three different prefixes: "qhme_video_mask_", "qhme_video_pip_" and
     * "qhme_video_compose_".
     */
    public static final String videoMaskCenterClick = "qhme_video_mask_center_click";
    public static final String videoPipMarkAdd = "qhme_video_pip_mark_add";
    public static final String videoComposeUseMask = "qhme_video_compose_use_mask";
    public static final String composePublishAndShare = "qhme_compose_publish_and_share";
    public static final String shareBottomBroadDyClick = "qhme_share_bottom_broad_dy_click";
    public static final String shareBottomBroadWbClick = "qhme_share_bottom_broad_wb_click";
    public static final String publishReeditClick = "qhme_publish_reedit_click";
    /**
     * The tail values share "qhme_tail_".
     */
    public static final String tailAdd = "qhme_tail_add";
    public static final String tailUse = "qhme_tail_use";
    public static final String tailDelete = "qhme_tail_detele";
    public static final String tailEdit = "qhme_tail_edit";
    public static final String coverSelectClick = "qhme_cover_select_click";
    public static final String coverSelectSure = "qhme_cover_select_sure";
    /**
     * startLivecloudUpload and publishDone are separate events.
     */
    public static final String startLivecloudUpload = "qhme_start_livecloud_upload";
    public static final String publishDone = "qhme_publish_done";
    /**
     * watermarkCloseClick holds "qhme_watermark_close_click". watermarkClose later holds
     * "qhme_watermark_close", a prefix of this one.
     */
    public static final String watermarkCloseClick = "qhme_watermark_close_click";

    /**
     * extraT, like extraR and extraS, is a mutable static that starts as null.
     */
    public static String extraT;
    /**
     * The ad events carry "ad_" without the "qhme_" prefix. Each banner or flow family has request
     * success, request failure, show and click.
     */
    public static final String adFindflowRequestSuccess = "ad_findflow_request_success";
    public static final String adFindflowRequestFailure = "ad_findflow_request_failure";
    public static final String adFindflowShow = "ad_findflow_show";
    public static final String adFindflowClick = "ad_findflow_click";
    public static final int adIndexFindflow = 8;

    /**
     * adCompleteflowRequestSuccess is declared here, but its show and click partners sit further
     * down and its failure partner is the last field in the class.
     */
    public static final String adCompleteflowRequestSuccess = "ad_completeflow_request_success";

    /**
     * The photobanner family matches the findflow family with a different middle word.
     */
    public static final String adPhotobannerRequestSuccess = "ad_photobanner_request_success";
    public static final String adPhotobannerRequestFailure = "ad_photobanner_request_failure";
    public static final String adPhotobannerShow = "ad_photobanner_show";
    public static final String adPhotobannerClick = "ad_photobanner_click";
    public static final int adIndexPhotobanner = 4;

    public static final String adSnapshotbannerRequestSuccess = "ad_snapshotbanner_request_success";
    public static final String adSnapshotbannerRequestFailure = "ad_snapshotbanner_request_failure";
    public static final String adSnapshotbannerShow = "ad_snapshotbanner_show";
    public static final String adSnapshotbannerClick = "ad_snapshotbanner_click";
    public static final int adIndexSnapshotbanner = 5;

    public static final String adShootbannerRequestSuccess = "ad_shootbanner_request_success";
    public static final String adShootbannerRequestFailure = "ad_shootbanner_request_failure";
    public static final String adShootbannerShow = "ad_shootbanner_show";
    public static final String adShootbannerClick = "ad_shootbanner_click";
    public static final int adIndexShootbanner = 6;

    /**
     * The clipbanner family is the last of the banner families. The setting and watermark fields
     * after it belong to other groups.
     */
    public static final String adClipbannerRequestSuccess = "ad_clipbanner_request_success";
    public static final String adClipbannerRequestFailure = "ad_clipbanner_request_failure";
    public static final String adClipbannerShow = "ad_clipbanner_show";
    public static final String adClipbannerClick = "ad_clipbanner_click";
    public static final int adIndexClipbanner = 7;
    /**
     * settingClickUserPolicy and the two clean fields extend the setting click group declared
     * earlier.
     */
    public static final String settingClickUserPolicy = "qhme_setting_click_userpolicy";  //用户服务协议点击
    public static final String settingClickCleanCancel = "qhme_setting_click_clean_cancel"; //清理缓存取消
    public static final String settingClickCleanConfirm = "qhme_setting_click_clean_confirm";  //清理缓存确认
    public static final String watermarkClose = "qhme_watermark_close"; //制作水印关闭

    /**
     * composeMarketDialogShowA through D end in capital letters A to D. B, C and D each have one
     * follow-up event below; A has none here.
     */
    public static final String composeMarketDialogShowA = "qhme_compose_market_dialog_show_A";
    public static final String composeMarketDialogShowB = "qhme_compose_market_dialog_show_B";
    public static final String composeMarketDialogShowC = "qhme_compose_market_dialog_show_C";
    public static final String composeMarketDialogShowD = "qhme_compose_market_dialog_show_D";

    public static final String composeMarketDialogBSubmit = "qhme_compose_market_dialog_B_submit";//B版本，用户打分提交；
    public static final String composeMarketDialogCRate = "qhme_compose_market_dialog_C_rate";   //C版本，用户打分；
    public static final String composeMarketDialogDFeedback = "qhme_compose_market_dialog_D_feedback";  //D版本，用户反馈上报；

    /**
     * effectSelectSure and effectOpen share "qhme_effect_".
     */
    public static final String effectSelectSure = "qhme_effect_select_sure"; //特效选择确认按钮

    public static final String effectOpen = "qhme_effect_open";

    /**
     * adRequest and adClick carry "qhme_ad_", unlike the plain "ad_" family names.
     */
    public static final String adRequest = "qhme_ad_request";
    public static final String adClick = "qhme_ad_click";

    /**
     * The nine adIndex constants hold the values 1 to 9 with no repeats: Homebanner 1,
     * Templatelist 2, Three 3, Photobanner 4, Snapshotbanner 5, Shootbanner 6, Clipbanner 7,
     * Findflow 8 and Completeflow 9. Their declaration order does not follow the numbers, so
     * adding another one means checking all nine to keep them distinct.
     */
    public static final int adIndexHomebanner = 1;

    public static final String adHomebannerRequestSuccess = "ad_homebanner_request_success";
    public static final String adHomebannerRequestFailure = "ad_homebanner_request_failure";
    public static final String adHomebannerShow = "ad_homebanner_show";
    public static final String adHomebannerClick = "ad_homebanner_click";

    public static final int adIndexTemplatelist = 2;

    public static final String adTemplatelistRequestSuccess = "ad_templatelist_request_success";
    public static final String adTemplatelistRequestFailure = "ad_templatelist_request_failure";
    public static final String adTemplatelistShow = "ad_templatelist_show";
    public static final String adTemplatelistClick = "ad_templatelist_click";

    public static final int adIndexThree = 3;

    public static final String adCompleteflowShow = "ad_completeflow_show";
    public static final String adCompleteflowClick = "ad_completeflow_click";
    public static final int adIndexCompleteflow = 9;

    /**
     * The splash, watermark reward, function reward, subtitle reward and filter reward families
     * each have five events: request success, request failure, show, click and close. The banner
     * families have no close event.
     */
    public static final String adSplashRequestSuccess = "ad_splash_request_success";

    public static final String adSplashRequestFailure = "ad_splash_request_failure";

    public static final String adSplashShow = "ad_splash_show";
    public static final String adSplashClick = "ad_splash_click";

    public static final String adSplashClose = "ad_splash_close";

    public static final String adWatermarkrewardRequestSuccess = "ad_watermarkreward_request_success";

    public static final String adWatermarkrewardRequestFailure = "ad_watermarkreward_request_failure";

    public static final String adWatermarkrewardShow = "ad_watermarkreward_show";

    public static final String adWatermarkrewardClick = "ad_watermarkreward_click";

    public static final String adWatermarkrewardClose = "ad_watermarkreward_close";

    /**
     * adFunction1reward and adFunction2reward are two parallel five-event families that differ
     * only in the digit.
     */
    public static final String adFunction1rewardRequestSuccess = "ad_function1reward_request_success";

    public static final String adFunction1rewardRequestFailure = "ad_function1reward_request_failure";

    public static final String adFunction1rewardShow = "ad_function1reward_show";

    public static final String adFunction1rewardClick = "ad_function1reward_click";

    public static final String adFunction1rewardClose = "ad_function1reward_close";

    public static final String adFunction2rewardRequestSuccess = "ad_function2reward_request_success";

    public static final String adFunction2rewardRequestFailure = "ad_function2reward_request_failure";

    public static final String adFunction2rewardShow = "ad_function2reward_show";

    public static final String adFunction2rewardClick = "ad_function2reward_click";

    public static final String adFunction2rewardClose = "ad_function2reward_close";

    public static final String adSubtitlerewardRequestSuccess = "ad_subtitlereward_request_success";

    public static final String adSubtitlerewardRequestFailure = "ad_subtitlereward_request_failure";

    public static final String adSubtitlerewardShow = "ad_subtitlereward_show";

    public static final String adSubtitlerewardClick = "ad_subtitlereward_click";

    public static final String adSubtitlerewardClose = "ad_subtitlereward_close";

    /**
     * The landscape and portrait filter reward families differ only in that word.
     */
    public static final String adFilterLandscapeRewardRequestSuccess = "ad_filter_landscape_reward_request_success";

    public static final String adFilterLandscapeRewardRequestFailure = "ad_filter_landscape_reward_request_failure";

    public static final String adFilterLandscapeRewardShow = "ad_filter_landscape_reward_show";

    public static final String adFilterLandscapeRewardClick = "ad_filter_landscape_reward_click";

    public static final String adFilterLandscapeRewardClose = "ad_filter_landscape_reward_close";

    public static final String adFilterPortraitRewardRequestSuccess = "ad_filter_portrait_reward_request_success";

    public static final String adFilterPortraitRewardRequestFailure = "ad_filter_portrait_reward_request_failure";

    public static final String adFilterPortraitRewardShow = "ad_filter_portrait_reward_show";

    public static final String adFilterPortraitRewardClick = "ad_filter_portrait_reward_click";

    public static final String adFilterPortraitRewardClose = "ad_filter_portrait_reward_close";

    /**
     * engineErrorA and engineErrorB differ only in the final letter of their values.
     */
    public static final String engineErrorA = "qhme_engine_error_a";

    public static final String engineErrorB = "qhme_engine_error_b";

    public static final String interludeSubtitle = "qhme_InterludeSubtitle"; //间奏字幕

    /**
     * videoEditClipAnimationConfirm extends videoEditClipAnimation's text, so a prefix match on
     * the base value catches both.
     */
    public static final String videoEditClipAnimation = "qhme_video_edit_clip_animation"; //视频片段动画

    public static final String videoEditClipAnimationConfirm = "qhme_video_edit_clip_animation_confirm"; //视频片段动画确认

    public static final String selectQualityNewShow = "qhme_select_quality_new_show"; //我的画质展示

    /**
     * The vip tip dialog values share "qhme_vip_tip_dialog_", with left and right click events
     * after the show.
     */
    public static final String vipTipDialogShow = "qhme_vip_tip_dialog_show"; //弹窗展示

    public static final String vipTipDialogLeftClick = "qhme_vip_tip_dialog_left_click"; //弹窗左按钮点击

    public static final String vipTipDialogRightClick = "qhme_vip_tip_dialog_right_click"; //弹窗右按钮点击

    /**
     * This is the request failure partner of adCompleteflowRequestSuccess, declared at the end of
     * the class rather than beside it.
     */
    public static final String adCompleteflowRequestFailure = "ad_completeflow_request_failure";
}
