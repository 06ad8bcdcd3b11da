/*
 * Keeps the app's server-pushed settings and some local flags as key-value preferences, mostly in
 * the CLOUD_CONFIG_FILE store. AI module data goes to AI_CONFIG_FILE, and the overseas, trial,
 * rating-popup and VIP tip values go to the default preferences. Most settings pair a key constant
 * with a setter that writes through PreferenceUtil and a getter that reads it back with a fixed
 * default, so the getter returns that default until the setter has run. saveAdSwitches is the bulk
 * entry point: it fans an AdSwitchesBean out to the per-slot setters, storing sub-beans as JSON
 * strings and switch values as ints. Four int settings also keep an in-memory copy beside the
 * stored value. VIP state is parsed from JSON by parseVipInfo and stored by saveVipInfo.
 */
package com.media.editor.util;

import android.content.Context;
import android.text.TextUtils;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.homepage.bean.AdClipdraftboxBannerBean;
import com.media.editor.homepage.bean.AdCompletepageFlowBean;
import com.media.editor.homepage.bean.AdFilterCinemaRewardBean;
import com.media.editor.homepage.bean.AdFilterFlimRewardBean;
import com.media.editor.homepage.bean.AdFilterLandscapeRewardBean;
import com.media.editor.homepage.bean.AdFilterPortraitRewardBean;
import com.media.editor.homepage.bean.AdFilterVigourRewardBean;
import com.media.editor.homepage.bean.AdPhotochoicepageBannerBean;
import com.media.editor.homepage.bean.AdShootdraftboxBannerBean;
import com.media.editor.homepage.bean.AdSnapshotBannerBean;
import com.media.editor.homepage.bean.AdSplashBean;
import com.media.editor.homepage.bean.AdSubtitleRewardBean;
import com.media.editor.homepage.bean.AdSwitchBean;
import com.media.editor.homepage.bean.AdSwitchListBean;
import com.media.editor.homepage.bean.AdSwitchesBean;
import com.media.editor.homepage.bean.AdTemplatedownloadRewardBean;
import com.media.editor.homepage.bean.AdTemplatelistFlowBean;
import com.media.editor.homepage.bean.AdWatermarkRewardBean;
import com.media.editor.homepage.bean.VipInfoBean;
import com.media.editor.login.LoginManager2;

import java.util.ArrayList;

import common.logger.Logger2;

/**
 * Only static members; apart from the four cache fields initialised to -100, no value is held in
 * memory, so each preference getter call goes back to the store.
 */
public class CloudConfig {
    //B站投稿专栏
    public static final String BILIBILI_SUBJECT_KEY = "KEY_BILIBILI_SUBJECT";
    //B站投稿标签
    public static final String BILIBILI_TAG_KEY = "KEY_BILIBILI_TAG";
    //投稿分享面板微信公众号文章右侧弹窗提示文字
    public static final String DEFAULT_PROGRAM_POPUP_TEXT_KEY = "KEY_DEFAULT_PROGRAM_POPUP_TEXT";
    //投稿分享面板复选框的默认状态（0默认不勾选，1默认勾选）
    public static final String DEFAULT_PROGRAM_CHECKBOX_STATUS_KEY = "KEY_DEFAULT_PROGRAM_CHECKBOX_STATUS";
    //展示投稿分享面板复选框开关（0不展示，1展示）
    public static final String DEFAULT_SHOW_PROGRAM_CHECKBOX_KEY = "KEY_DEFAULT_SHOW_PROGRAM_CHECKBOX";
    //logo弹框提示是否显示
    public static final String TAIL_HINT_KEY = "KEY_TAIL_HINT_1234";
    //合成速度优化的开关
    public static final String COMPOSE_SPEED_OPTIMIZATION_KEY = "compose_speed_optimization";
    public static final String ABTESTING_VALUE_KEY = "KEY_ABTESTING_VALUE";
    //开屏广告-业务typename
    public static final String SPLASH_KEY = "splash";
    //完成页信息流-业务typename
    public static final String COMPLETEPAGE_FLOW_KEY = "completepage_flow";
    //发现页信息流-业务typename
    public static final String FINDPAGE_FLOW_KEY = "findpage_flow";
    //剪辑页草稿箱Banner-业务typename
    public static final String CLIPDRAFTBOX_BANNER_KEY = "clipdraftbox_banner";
    //拍摄页草稿箱Banner-业务typename
    public static final String SHOOTDRAFTBOX_BANNER_KEY = "shootdraftbox_banner";
    //快照页Banner-业务typename
    public static final String SNAPSHOT_BANNER_KEY = "snapshot_banner";
    //选择照片页弹窗Banner-业务typename
    public static final String PHOTOCHOICEPAGE_BANNER_KEY = "photochoicepage_banner";
    //首页弹窗Banner-业务typename
    public static final String HOME_BANNER_KEY = "home_banner";
    //模板下载列表信息流-业务typename
    public static final String TEMPLATELIST_FLOW_KEY = "templatelist_flow";
    //模板下载激励视频-业务typename
    public static final String TEMPLATEDOWNLOAD_REWARD_KEY = "templatedownload_reward";
    //特效A激励视频-业务typename
    public static final String FEATURE_A_REWARD_KEY = "feature_a_reward";
    //特效B激励视频-业务typename
    public static final String FEATURE_B_REWARD_KEY = "feature_b_reward";
    //胶片滤镜激励视频-业务typename
    public static final String FILTER_FILM_REWARD_KEY = "filter_film_reward";
    //字幕样式激励视频-业务typename
    public static final String SUBTITLE_REWARD_KEY = "subtitle_reward";
    //完成页返回首页出插屏-typename
    public static final String COMPLETE2HOME_VIDEO_KEY = "complete2home_video";
    //去水印激励插屏-typename
    public static final String WATERMARK_REWARD_KEY = "watermark_reward";
    //去水印激励视频-频控次数
    public static final String WATERMARK_REWARD_FREQ_KEY = "watermark_reward_freq";
    //字幕激励视频-频控次数
    public static final String SUBTITLE_REWARD_FREQ_KEY = "subtitle_reward_freq";
    /**
     * These reward frequency values are written as strings by their setters and turned into ints
     * on read with Integer.valueOf, so a stored value that is not a decimal number reads back as
     * 0.
     */
    public static final String FEATURE_A_REWARD_FREQ_KEY = "feature_a_reward_freq";
    public static final String FEATURE_B_REWARD_FREQ_KEY = "feature_b_reward_freq";
    public static final String FILTER_FILM_REWARD_FREQ_KEY = "filter_film_reward_freq";
    public static final String FILTER_LANDSCAPE_REWARD_FREQ_KEY = "filter_landscape_reward_freq";
    public static final String FILTER_PORTRAIT_REWARD_FREQ_KEY = "filter_portrait_reward_freq";
    public static final String TEMPLATEDOWNLOAD_REWARD_FREQ_KEY = "templatedownload_reward_freq";
    //云控设置文件
    public static final String CLOUD_CONFIG_FILE = "qme_cloud_config";
    //风景滤镜
    public static final String KJJ_ADS_FILTER_LANDSCAPE_REWARD_KEY = "kjj_ads_filter_landscape_reward";
    /**
     * The two KJJ_ADS_ keys hold the JSON of the landscape and portrait filter beans. They are
     * kept apart from FILTER_LANDSCAPE_REWARD_KEY and FILTER_PORTRAIT_REWARD_KEY, which hold int
     * switches, so a String and an int never share one key.
     */
    public static final String KJJ_ADS_FILTER_PORTRAIT_REWARD_KEY = "kjj_ads_filter_portrait_reward";
    /**
     * The status, download and md5 keys are written together by saveFaceupStatus;
     * FACEUP_MD5_OLD_KEY is written only by backupFaceupMd5, which copies the current
     * FACEUP_MD5_KEY value into it.
     */
    public static final String FACEUP_STATUS_KEY = "FACEUP_STATUS";
    public static final String FACEUP_FILE_DOWNLOAD_KEY = "FACEUP_FILE_DOWNLOAD";
    public static final String FACEUP_MD5_KEY = "FACEUP_MD5";
    public static final String FACEUP_MD5_OLD_KEY = "FACEUP_MD5_OLD";

    /**
     * vip info
     */
    public static final String VIP_KEY = "KEY_VIP";
    /**
     * Filled by saveVipInfo: VIP_KEY and VIP_HAS_TRY_KEY hold booleans derived from the bean,
     * while the expire time and pay type are stored as the bean returns them.
     */
    public static final String VIP_EXPIRE_TIME_KEY = "KEY_VIP_EXPIRE_TIME";
    public static final String VIP_PAY_TYPE_KEY = "KEY_VIP_PAY_TYPE";
    public static final String VIP_HAS_TRY_KEY = "KEY_VIP_HAS_TRY";

    /**
     * 海外云能力开关
     */
    public static final String OVERSEAS_CLOUD_SOUND_KEY="key_overseas_cloud_sound";
    /**
     * These three switches are written with putDefaultPrefs, not into CLOUD_CONFIG_FILE, so they
     * can only be read back through getDefaultPrefs, as the isOverseasCloud getters do.
     */
    public static final String OVERSEAS_CLOUD_EFFECT_KEY="key_overseas_cloud_effect";
    public static final String OVERSEAS_CLOUD_DECORATION_KEY="key_overseas_cloud_decoration";
    /**
     * Is GooglePlay try valid
     */
    public static final String GOOGLE_PLAY_HAS_TRY_KEY = "KEY_GOOGLE_PLAY_HAS_TRY";
    /**
     * GooglePlay 评分弹窗
     */
    public static final String SCORE_POPUP_KEY = "KEY_SCORE_POPUP";
    /**
     * 付费墙abtest
     */
    public static final String EXPORT_ABTEST_KEY = "KEY_EXPORT_ABTEST";
    //自定义会员广告语·会员弹窗
    public static final String VIP_TIP_VALID_KEY = "KEY_VIP_TIP_VALID";
    /**
     * Like VIP_TIP_VALID_KEY, these are written by saveVipTip into the default preferences rather
     * than CLOUD_CONFIG_FILE.
     */
    public static final String VIP_TIP_TITLE_KEY = "KEY_VIP_TIP_TITLE";
    public static final String VIP_TIP_LEFT_BTN_KEY = "KEY_VIP_TIP_LEFT_BTN";
    public static final String VIP_TIP_RIGHT_BTN_KEY = "KEY_VIP_TIP_RIGHT_BTN";
//是否对新用户弹vip
    public static final String POPVIP_FORNEW_KEY = "KEY_ISPOPVIP_FORNEW";
//是否导出弹vip页面
    public static final String EXPORT_VIPPAGE_KEY = "KEY_EXPORT_VIPPAGEW";
//1080p导出判断是否VIP
    public static final String EXPORT_1080P_VIP_KEY = "KEY_EXPORT_1080P_VIP";
//720p导出判断是否VIP
    public static final String EXPORT_720P_VIP_KEY = "KEY_EXPORT_720P_VIP";
//导出页VIP视频去水印
    public static final String WATERMARK_VIP_KEY = "KEY_WATERMARK_VIP";


    /**
     * slice screen
     */
    public static boolean isSlicescreenEnabled(Context context) {
        // Any positive stored type counts as enabled. With nothing saved the type defaults to 0
        // and this returns false; a saved type of 2 returns true.
        return getSlicescreenTiType(context) > 0;
    }

    /**
     * Writes four keys one by one. ti_type is the only int and the other three are strings,
     * matching the casts in the getters below.
     */
    public static void saveSlicescreenConfig(Context context, int ti_type, String ti_url, String iconurl, String btntext) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, SLICESCREEN_TI_URL_KEY, ti_url);
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, SLICESCREEN_TI_TYPE_KEY, ti_type);
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, SLICESCREEN_BTN_ICONURL_KEY, iconurl);
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, SLICESCREEN_BTN_TEXT_KEY, btntext);
    }

    public static String getSlicescreenTiUrl(Context context) {
        // Falls back to an empty string until saveSlicescreenConfig has stored a URL.
        return (String) PreferenceUtil.get(context, CLOUD_CONFIG_FILE, SLICESCREEN_TI_URL_KEY, "");
    }

    public static int getSlicescreenTiType(Context context) {
        // The (int) cast unboxes the stored Integer, so this key must only ever be written with an
        // int or the cast throws ClassCastException.
        return (int) PreferenceUtil.get(context, CLOUD_CONFIG_FILE, SLICESCREEN_TI_TYPE_KEY, 0);
    }

    public static String getSlicescreenBtnIconUrl(Context context) {
        return (String) PreferenceUtil.get(context, CLOUD_CONFIG_FILE, SLICESCREEN_BTN_ICONURL_KEY, "");
    }

    public static String getSlicescreenBtnText(Context context) {
        return (String) PreferenceUtil.get(context, CLOUD_CONFIG_FILE, SLICESCREEN_BTN_TEXT_KEY, "");
    }

    public static final String SLICESCREEN_TI_URL_KEY = "slicescreen_ti_url";
    public static final String SLICESCREEN_TI_TYPE_KEY = "slicescreen_ti_type";
    public static final String SLICESCREEN_BTN_ICONURL_KEY = "slicescreen_btn_iconurl";
    public static final String SLICESCREEN_BTN_TEXT_KEY = "slicescreen_btn_text";

    /* 用户中心是否需要绑定手机号*/
    public static boolean needBindPhone(Context context) {
        // Returns true only when the bind flag (default true) is set and LoginManager2 holds no
        // cached mobile. The && short-circuits, so the login cache is not queried once the flag is
        // false. Example: flag true and an empty cached mobile give true; flag true and any stored
        // number give false.
        return (boolean) PreferenceUtil.get(context, CLOUD_CONFIG_FILE, USER_ACCOUNT_BIND_PHONE_KEY, true)
                && LoginManager2.getInstance().getCachedMobile().isEmpty();
    }

    /**
     * Only changes the stored flag; needBindPhone also needs an empty cached mobile before it
     * returns true.
     */
    public static void setUserAccountBindPhone(Context context, boolean bindPhone) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, USER_ACCOUNT_BIND_PHONE_KEY, bindPhone);
    }

    public static final String USER_ACCOUNT_BIND_PHONE_KEY = "user_account_bind_phone";

    /**
     * 是否显示无水印分享提示及无水印分享图标设置
     */
    public static boolean isNowaterNotify(Context context) {
        // Defaults to false, so the hint stays off until setNowaterNotify stores true.
        return (boolean) PreferenceUtil.get(context, CLOUD_CONFIG_FILE, NOWATER_NOTIFY_KEY, false);
    }

    public static void setNowaterNotify(Context context, boolean nowaterNotify) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, NOWATER_NOTIFY_KEY, nowaterNotify);
    }

    /**
     * The parameter order (title, url, iconurl, desc) differs from the write order. Each value
     * goes to its own key, so the order of the puts does not change the result.
     */
    public static void saveNowaterNotifyInfo(Context context, String title, String url, String iconurl, String desc) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, NOWATER_NOTIFY_ICON_KEY, iconurl);
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, NOWATER_NOTIFY_TITLE_KEY, title);
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, NOWATER_NOTIFY_DESC_KEY, desc);
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, NOWATER_NOTIFY_URL_KEY, url);
    }

    public static String getNowaterNotifyIcon(Context context) {
        // All four notify getters fall back to an empty string when saveNowaterNotifyInfo has not
        // run.
        return (String) PreferenceUtil.get(context, CLOUD_CONFIG_FILE, NOWATER_NOTIFY_ICON_KEY, "");
    }

    public static String getNowaterNotifyTitle(Context context) {
        return (String) PreferenceUtil.get(context, CLOUD_CONFIG_FILE, NOWATER_NOTIFY_TITLE_KEY, "");
    }

    public static String getNowaterNotifyDesc(Context context) {
        return (String) PreferenceUtil.get(context, CLOUD_CONFIG_FILE, NOWATER_NOTIFY_DESC_KEY, "");
    }

    public static String getNowaterNotifyUrl(Context context) {
        return (String) PreferenceUtil.get(context, CLOUD_CONFIG_FILE, NOWATER_NOTIFY_URL_KEY, "");
    }

    public static final String NOWATER_NOTIFY_KEY = "nowater_notify";
    public static final String NOWATER_NOTIFY_TITLE_KEY = "nowater_notify_title";
    public static final String NOWATER_NOTIFY_DESC_KEY = "nowater_notify_desc";
    public static final String NOWATER_NOTIFY_ICON_KEY = "nowater_notify_icon";
    public static final String NOWATER_NOTIFY_URL_KEY = "nowater_notify_url";

    /**
     * 已登陆时 是否显示无水印分享提示及无水印分享图标设置
     */
    public static boolean isLoginNowaterNotify(Context context) {
        // The logged-in variant has its own key, separate from NOWATER_NOTIFY_KEY, and also
        // defaults to false.
        return (boolean) PreferenceUtil.get(context, CLOUD_CONFIG_FILE, LOGIN_NOWATER_NOTIFY_KEY, false);
    }

    public static void setLoginNowaterNotify(Context context, boolean loginNowaterNotify) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, LOGIN_NOWATER_NOTIFY_KEY, loginNowaterNotify);
    }

    public static final String LOGIN_NOWATER_NOTIFY_KEY = "login_nowater_notify";

    /**
     * 语音转文字是否开启云控 异常开启
     */
    public static boolean isIflytekUsed(Context context) {
        // Unlike most boolean flags here, the default is true, so the feature counts as on until a
        // false is stored.
        return (boolean) PreferenceUtil.get(context, CLOUD_CONFIG_FILE, IFLYTEK_USED_KEY, true);
    }

    public static void setIflytekUsed(Context context, boolean iflytekUsed) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, IFLYTEK_USED_KEY, iflytekUsed);
    }

    public static final String IFLYTEK_USED_KEY = "iflytek_used";

    /**
     * 素材库是否开启云控优化
     */
    public static void setOptimizedSize(Context context, int optimizedSize) {
        // The setter takes the caller's Context while the getter always uses the application
        // context; both address the same CLOUD_CONFIG_FILE store.
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, OPTIMIZED_SIZE_KEY, optimizedSize);
    }

    public static int getOptimizedSize() {
        // Returns 1 when no value has been stored.
        return (int) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, OPTIMIZED_SIZE_KEY, 1);
    }

    private static final String OPTIMIZED_SIZE_KEY = "KEY_OPTIMIZEDSIZE";

    /**
     * 激励视频开关
     */
    public static void setIncentiveVideoSwitch(Context context, int incentiveVideoSwitch) {
        // The four incentive-video switches share one pattern: an int setter and a getter with
        // default 1 on the same store, each under its own key.
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, INCENTIVE_VIDEO_SWITCH_KEY, incentiveVideoSwitch);
    }

    public static int getIncentiveVideoSwitch() {
        return (int) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, INCENTIVE_VIDEO_SWITCH_KEY, 1);
    }

    private static final String INCENTIVE_VIDEO_SWITCH_KEY = "KEY_INCENTIVE_VIDEO_SWITCH";

    /**
     * 激励视频-去水印开关
     */
    public static void setIncentiveVideoSwitchWatermark(Context context, int incentiveVideoSwitchWatermark) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, INCENTIVE_VIDEO_SWITCH_WATERMARK_KEY, incentiveVideoSwitchWatermark);
    }

    public static int getIncentiveVideoSwitchWatermark() {
        return (int) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, INCENTIVE_VIDEO_SWITCH_WATERMARK_KEY, 1);
    }

    private static final String INCENTIVE_VIDEO_SWITCH_WATERMARK_KEY = "KEY_INCENTIVE_VIDEO_SWITCH_WATERMARK";

    /**
     * 激励视频-模板开关
     */
    public static void setIncentiveVideoSwitchTemplate(Context context, int incentiveVideoSwitchTemplate) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, INCENTIVE_VIDEO_SWITCH_TEMPLATE_KEY, incentiveVideoSwitchTemplate);
    }

    public static int getIncentiveVideoSwitchTemplate() {
        return (int) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, INCENTIVE_VIDEO_SWITCH_TEMPLATE_KEY, 1);
    }

    private static final String INCENTIVE_VIDEO_SWITCH_TEMPLATE_KEY = "KEY_INCENTIVE_VIDEO_SWITCH_TEMPLATE";

    /**
     * 激励视频-导出开关
     */
    public static void setIncentiveVideoSwitchExport(Context context, int incentiveVideoSwitchExport) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, INCENTIVE_VIDEO_SWITCH_EXPORT_KEY, incentiveVideoSwitchExport);
    }

    public static int getIncentiveVideoSwitchExport() {
        // Default 1, as for the other incentive-video switches.
        return (int) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, INCENTIVE_VIDEO_SWITCH_EXPORT_KEY, 1);
    }

    private static final String INCENTIVE_VIDEO_SWITCH_EXPORT_KEY = "KEY_INCENTIVE_VIDEO_SWITCH_EXPORT";

    /**
     * Backing key for the first of the cached settings; getLevel2Out1080p and setLevel2Out1080p
     * keep level2Out1080pCache in step with it.
     */
    private static final String LEVEL_2_OUT_1080P_KEY = "KEY_LEVEL_2_OUT_1080_P";

    public static int getLevel2Out1080p() {
        // -100 marks the value as not loaded. The first call reads the store (default 1) and keeps
        // the result; later calls return the field without touching preferences. If the stored
        // value were itself -100, every call would read the store again.
        if (level2Out1080pCache == -100) {
            level2Out1080pCache = (int) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, LEVEL_2_OUT_1080P_KEY, 1);
        }
        return level2Out1080pCache;
    }

    // -100 means the value has not been loaded from preferences yet
    private static int level2Out1080pCache = -100;

    public static void setLevel2Out1080p(Context context, int level_2_out_1080p) {
        // The cache is set before the write, so getLevel2Out1080p, which does not re-read once
        // loaded, returns the new value at once. Without this line it would keep returning the old
        // cached value for the rest of the process.
        level2Out1080pCache = level_2_out_1080p;
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, LEVEL_2_OUT_1080P_KEY, level_2_out_1080p);
    }

    private static final String LEVEL_2_DEFAULT_OUT_1080P_KEY = "KEY_LEVEL_2_DEFAULT_OUT_1080_P";

    public static int getLevel2DefaultOut1080p() {
        // Same lazy load as getLevel2Out1080p, but the default loaded on first use is 0.
        if (level2DefaultOut1080pCache == -100) {
            level2DefaultOut1080pCache = (int)
                    PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, LEVEL_2_DEFAULT_OUT_1080P_KEY, 0);
        }
        return level2DefaultOut1080pCache;
    }

    private static int level2DefaultOut1080pCache = -100;

    public static void setLevel2DefaultOut1080p(Context context, int level_2_out_1080p) {
        // Updates the cache and the stored value together; writing only the preference would leave
        // getLevel2DefaultOut1080p returning the earlier cached value.
        level2DefaultOut1080pCache = level_2_out_1080p;
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, LEVEL_2_DEFAULT_OUT_1080P_KEY, level_2_out_1080p);
    }

    private static final String TEMPLATE_LEVEL_1_SUPPORT_1080P_KEY = "KEY_TEMPLATE_LEVEL_1_SUPPORT_1080_P";

    public static int getTemplateLevel1Support1080p() {
        // Cached like the other level settings, with default 0. Example: the first call with
        // nothing stored caches 0, and the cache stays 0 until setTemplateLevel1Support1080p runs.
        if (templateLevel1Support1080pCache == -100) {
            templateLevel1Support1080pCache = (int)
                    PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, TEMPLATE_LEVEL_1_SUPPORT_1080P_KEY, 0);
        }
        return templateLevel1Support1080pCache;
    }

    private static int templateLevel1Support1080pCache = -100;

    public static void setTemplateLevel1Support1080p(Context context, int template_level_1_support_1080p) {
        // Write-through: cache first, then the store, so a read between the two already sees the
        // new value.
        templateLevel1Support1080pCache = template_level_1_support_1080p;
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, TEMPLATE_LEVEL_1_SUPPORT_1080P_KEY, template_level_1_support_1080p);
    }

    private static final String SUPPORT_720P_KEY = "support720p";

    public static void setSupport720p(Context context, boolean b) {
        // Stored as a boolean, so isSupport720p casts it to boolean; the default there is false.
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, SUPPORT_720P_KEY, b);
    }

    public static boolean isSupport720p() {
        return (boolean) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, SUPPORT_720P_KEY, false);
    }

    public static final String UPLOADBUTTON_KEY = "key_uploadbutton";

    public static void setUploadButtonText(Context context, String text) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, UPLOADBUTTON_KEY, text);
    }

    public static String getUploadButtonText() {
        // Falls back to a fixed default label when no text has been stored.
        return (String) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, UPLOADBUTTON_KEY, "保存并分享");
    }

    /**
     * 水印是否可修改
     */
    public static final String WATERMARK_CREDIT_SIGN_KEY = "KEY_WATERMARK_CREDIT_SIGN";

    public static void setWatermarkCreditSign(Context context, int sign) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, WATERMARK_CREDIT_SIGN_KEY, sign);
    }

    public static int getWatermarkCreditSign() {
        // Returns 1 when no sign has been stored.
        return (int) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, WATERMARK_CREDIT_SIGN_KEY, 1);
    }

    /**
     * 是否显示积分抽奖
     */
    public static final String SHOW_INTEGRAL_PRIZE_KEY = "show_integral_prize";

    public static void setShowIntegralPrize(Context context, int sign) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, SHOW_INTEGRAL_PRIZE_KEY, sign);
    }

    public static int getShowIntegralPrize() {
        // Returns the raw int with default 0; this class gives its values no meaning.
        return (int) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, SHOW_INTEGRAL_PRIZE_KEY, 0);
    }

    /**
     * 是否开启语音转文字
     */
    public static final String SHOW_VOICE_TO_WORDS_KEY = "show_voice_to_words";

    public static void setShowVoiceToWords(Context context, int sign) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, SHOW_VOICE_TO_WORDS_KEY, sign);
    }

    public static int getShowVoiceToWords() {
        return (int) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, SHOW_VOICE_TO_WORDS_KEY, 0);
    }

    public static boolean isShowVoiceToWords() {
        // Only exactly 1 counts as on: 0 (the default) and any other value, such as 2, give false.
        return (getShowVoiceToWords() == 1);
    }

    //AI file info
    public static final String AI_CONFIG_FILE = "qme_ai_config";
    //AI过滤模块url
    private static final String AI_MODULE_FILE_URL_KEY = "KEY_AI_MODULE_FILE_URL";
    //当前AI模块文件md5
    private static final String AI_MODULE_FILE_MD5_KEY = "KEY_AI_MODULE_FILE_MD5";
    //AI模块备案状态
    private static final String AI_MODULE_FILE_STATUS_KEY = "KEY_AI_MODULE_FILE_STATUS";
    //扫描完成标志
    private static final String AI_MODULE_SCAN_FINISH_KEY = "KEY_AI_MODULE_SCAN_FINISH";
    //文件已经全部下载准备就绪
    private static final String AI_MODULE_FILE_READY_KEY = "KEY_AI_MODULE_FILE_READY";

    /**
     * The AI module accessors use AI_CONFIG_FILE, a separate store from CLOUD_CONFIG_FILE, and
     * always go through the application context.
     */
    public static void setAiModuleFileUrl(String url) {
        PreferenceUtil.put(MediaApplication.getAppContext(), AI_CONFIG_FILE, AI_MODULE_FILE_URL_KEY, url);
    }

    public static String getAiModuleFileUrl() {
        // Empty string until setAiModuleFileUrl has stored a URL.
        return (String) PreferenceUtil.get(MediaApplication.getAppContext(), AI_CONFIG_FILE, AI_MODULE_FILE_URL_KEY, "");
    }

    public static void setAiModuleFileMd5(String md5) {
        PreferenceUtil.put(MediaApplication.getAppContext(), AI_CONFIG_FILE, AI_MODULE_FILE_MD5_KEY, md5);
    }

    public static String getAiModuleFileMd5() {
        // Empty string until setAiModuleFileMd5 has stored a value.
        return (String) PreferenceUtil.get(MediaApplication.getAppContext(), AI_CONFIG_FILE, AI_MODULE_FILE_MD5_KEY, "");
    }

    public static void setAiModuleFileStatus(int status) {
        PreferenceUtil.put(MediaApplication.getAppContext(), AI_CONFIG_FILE, AI_MODULE_FILE_STATUS_KEY, status);
    }

    public static int getAiModuleFileStatus() {
        // The status is an int; with nothing stored, 1 is returned.
        return (int) PreferenceUtil.get(MediaApplication.getAppContext(), AI_CONFIG_FILE, AI_MODULE_FILE_STATUS_KEY, 1);//默认非备案
    }

    /**
     * 课程通知
     */
    public static final String COURSE_BANNER_KEY = "course_banner";

    public static void setCourseBanner(Context context, String banner) {
        // Stored as a raw string, with no parsing here.
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, COURSE_BANNER_KEY, banner);
    }

    public static String getCourseBanner() {
        // Empty string when no banner has been stored.
        return (String) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, COURSE_BANNER_KEY, "");
    }

    /**
     * 是否开启课程上传
     */
    public static final String SHOW_UPLOAD_COURSE_KEY = "show_upload_course";

    public static void setShowUploadCourse(Context context, int sign) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, SHOW_UPLOAD_COURSE_KEY, sign);
    }

    public static int getShowUploadCourse() {
        // Raw int, default 0.
        return (int) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, SHOW_UPLOAD_COURSE_KEY, 0);
    }

    /**
     * 首页键盘虚化是否开启云控
     */
    public static final String SHOW_BLUR_KEY = "show_blur";

    public static void setShowBlur(Context context, int sign) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, SHOW_BLUR_KEY, sign);
    }

    public static boolean isShowBlur() {
        // Only a stored 1 turns the blur on; the default 0 and any other value return false.
        return ((int) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, SHOW_BLUR_KEY, 0)) == 1;
    }

    public static final String DEFAULT_SUBJECT_KEY = "KEY_DEFAULT_SUBJECT";
    public static final String DEFAULT_MICROINFO_TITLE_KEY = "KEY_DEFAULT_MICROINFO_TITLE";
    public static final String DEFAULT_MICROINFO_URL_KEY = "KEY_DEFAULT_MICROINFO_URL";
    public static final String DEFAULT_MICROINFO_DESC_KEY = "KEY_DEFAULT_MICROINFO_DESC";
    public static final String DEFAULT_MICROINFO_STATUS_KEY = "KEY_DEFAULT_MICROINFO_STATUS";

    /**
     * 保存用户微信云控数据
     */
    public static void saveDefaultMicroinfo(Context context, String title, String url, String desc, int status) {
        // Writes four independent keys. The int status and the three strings are read back by the
        // getDefaultMicroinfo getters, with defaults of 0 and an empty string.
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, DEFAULT_MICROINFO_TITLE_KEY, title);
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, DEFAULT_MICROINFO_URL_KEY, url);
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, DEFAULT_MICROINFO_DESC_KEY, desc);
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, DEFAULT_MICROINFO_STATUS_KEY, status);
    }

    public static void setDefaultSubject(Context context, String subject) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, DEFAULT_SUBJECT_KEY, subject);
    }

    public static String getDefaultSubject() {
        // Empty string when unset; the subject is stored apart from the microinfo group by
        // setDefaultSubject.
        return (String) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, DEFAULT_SUBJECT_KEY, "");
    }

    public static String getDefaultMicroinfoTitle() {
        return (String) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, DEFAULT_MICROINFO_TITLE_KEY, "");
    }

    public static String getDefaultMicroinfoUrl() {
        return (String) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, DEFAULT_MICROINFO_URL_KEY, "");
    }

    public static String getDefaultMicroinfoDesc() {
        return (String) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, DEFAULT_MICROINFO_DESC_KEY, "");
    }

    public static int getDefaultMicroinfoStatus() {
        // Default 0 applies until saveDefaultMicroinfo stores a status.
        return (int) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, DEFAULT_MICROINFO_STATUS_KEY, 0);
    }

    /**
     * 投稿分享面板微信公众号文章右侧弹窗提示文字
     */
    public static void setDefaultProgramPopupText(Context context, String defaultProgramPopupText) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, DEFAULT_PROGRAM_POPUP_TEXT_KEY, defaultProgramPopupText);
    }

    public static String getDefaultProgramPopupText() {
        return (String) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, DEFAULT_PROGRAM_POPUP_TEXT_KEY, "");
    }

    /**
     * 投稿分享面板复选框的默认状态（0默认不勾选，1默认勾选）
     */
    public static void setDefaultProgramCheckboxStatus(Context context, int defaultProgramCheckboxStatus) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, DEFAULT_PROGRAM_CHECKBOX_STATUS_KEY, defaultProgramCheckboxStatus);
    }

    public static int getDefaultProgramCheckboxStatus() {
        // Unlike most int settings here, the default is 1, so the checkbox starts ticked until a 0
        // is stored.
        return (int) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, DEFAULT_PROGRAM_CHECKBOX_STATUS_KEY, 1);
    }

    /**
     * 展示投稿分享面板复选框开关（0不展示，1展示）
     */
    public static void setDefaultShowProgramCheckbox(Context context, int defaultShowProgramCheckbox) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, DEFAULT_SHOW_PROGRAM_CHECKBOX_KEY, defaultShowProgramCheckbox);
    }

    public static int getDefaultShowProgramCheckbox() {
        // Also defaults to 1, so the checkbox is shown until a 0 is stored.
        return (int) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, DEFAULT_SHOW_PROGRAM_CHECKBOX_KEY, 1);
    }

    public static void setBilibiliSubject(Context context, String subject) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, BILIBILI_SUBJECT_KEY, subject);
    }

    public static String getBilibiliSubject() {
        // Returns a fixed hashtag string when no subject has been stored.
        return (String) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, BILIBILI_SUBJECT_KEY, "#快剪辑");
    }

    public static void setBilibiliTag(Context context, String tag) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, BILIBILI_TAG_KEY, tag);
    }

    public static String getBilibiliTag() {
        // The default is the app name resource. ResourceUtil.getString runs on every call, even
        // when a tag is stored, because Java evaluates the argument before get is entered.
        return (String) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, BILIBILI_TAG_KEY, ResourceUtil.getString(R.string.app_name));
    }

    public static void setTailHintShown(Context context) {
        // One-way flag: this only ever writes true, so once set, the hint stays marked as shown.
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, TAIL_HINT_KEY, true);
    }

    public static boolean isTailHintShown() {
        // False until setTailHintShown has run.
        return (boolean) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, TAIL_HINT_KEY, false);
    }

    public static int getComposeSpeedOptimization() {
        // Cached like the level settings; the first read loads the stored value with default 1.
        if (composeSpeedOptimizationCache == -100) {
            composeSpeedOptimizationCache = (int) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, COMPOSE_SPEED_OPTIMIZATION_KEY, 1);
        }
        return composeSpeedOptimizationCache;
    }

    private static int composeSpeedOptimizationCache = -100;

    public static void setComposeSpeedOptimization(Context context, int composeSpeedOptimization) {
        // Cache first, so getComposeSpeedOptimization, which never re-reads once loaded, sees the
        // new value.
        composeSpeedOptimizationCache = composeSpeedOptimization;
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, COMPOSE_SPEED_OPTIMIZATION_KEY, composeSpeedOptimization);
    }


    public static void saveFaceupStatus(int status, String download, String md5) {
        // Overwrites the status, download and md5 keys; call backupFaceupMd5 first if the previous
        // md5 should be kept in FACEUP_MD5_OLD_KEY.
        PreferenceUtil.put(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, FACEUP_STATUS_KEY, status);
        PreferenceUtil.put(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, FACEUP_FILE_DOWNLOAD_KEY, download);
        PreferenceUtil.put(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, FACEUP_MD5_KEY, md5);
    }

    public static int getFaceupStatus() {
        // Default 0 until saveFaceupStatus runs.
        return (int)PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, FACEUP_STATUS_KEY, 0);
    }

    public static String getFaceupFileDownload() {
        return (String) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, FACEUP_FILE_DOWNLOAD_KEY, "");
    }

    public static String getFaceupMd5() {
        return (String) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, FACEUP_MD5_KEY, "");
    }

    public static String getFaceupMd5Old() {
        // Empty string until backupFaceupMd5 has run at least once.
        return (String) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, FACEUP_MD5_OLD_KEY, "");
    }

    public static void backupFaceupMd5() {
        // Copies whatever getFaceupMd5 returns, including its default when no md5 has been saved
        // yet.
        PreferenceUtil.put(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, FACEUP_MD5_OLD_KEY, getFaceupMd5());
    }

    public static void setVipEnable(int status) {
        // Stored as an int status, read back by isVipEnabled.
        PreferenceUtil.put(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, VIPENABLE_KEY,status);
    }

    public static boolean isVipEnabled() {
        // Returns true only for a stored 0; the default 1 and any other value give false. Example:
        // setVipEnable(0) makes this true, and setVipEnable(1) makes it false.
        return ((int) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, VIPENABLE_KEY, 1)) == 0;
    }



    private static final String VIPENABLE_KEY = "KEY_VIPENABLE";

    /***
     * vip info save/getter
     */
    public static void saveVipInfo(VipInfoBean vipInfoBean) {
        // A null bean leaves all four VIP keys untouched.
        if (null == vipInfoBean) {
            return;
        }
        // VIP_KEY is stored as a boolean: overdue 0 becomes true, and any other overdue value
        // becomes false.
        PreferenceUtil.put(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, CloudConfig.VIP_KEY, 0 == vipInfoBean.getOverdue());
        PreferenceUtil.put(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, CloudConfig.VIP_EXPIRE_TIME_KEY, vipInfoBean.getExpire_time());
        PreferenceUtil.put(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, CloudConfig.VIP_PAY_TYPE_KEY, vipInfoBean.getPay_type());
        // has_try becomes a boolean as well: only 1 stores true.
        PreferenceUtil.put(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, CloudConfig.VIP_HAS_TRY_KEY, 1 == vipInfoBean.getHas_try());
    }

    /**
     * Parses a vip/info answer in either shape: {"errno":0,"data":{overdue,...}} or the bean's
     * fields at the top level. Returns null for empty or unparsable text.
     */
    public static VipInfoBean parseVipInfo(String json) {
        // Null or empty text returns null before fastjson is called.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Any parse or conversion error in this block is caught and logged, so the method
            // returns null instead of throwing.
            com.alibaba.fastjson.JSONObject obj = com.alibaba.fastjson.JSON.parseObject(json);
            if (obj == null) {
                return null;
            }
            // If a "data" object exists it is taken as the payload; otherwise the whole object is.
            // Example: {"errno":0,"data":{"overdue":0}} maps the inner object, while {"overdue":0}
            // maps the outer one.
            com.alibaba.fastjson.JSONObject data = obj.getJSONObject("data");
            return (data != null ? data : obj).toJavaObject(VipInfoBean.class);
        } catch (Exception e) {
            Logger2.e("CloudConfig", "parseVipInfo " + e);
            return null;
        }
    }

    public static boolean isVip() {
        // Reads the boolean written by saveVipInfo; false when no VIP info has been saved.
        return (boolean) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, CloudConfig.VIP_KEY, false);
    }

    public static int getVipExpireTime() {
        // The (int) cast needs the expire time to have been stored as an Integer; the default is
        // 0.
        return (int) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, CloudConfig.VIP_EXPIRE_TIME_KEY, 0);
    }

    public static int getVipPayType() {
        return (int) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, CloudConfig.VIP_PAY_TYPE_KEY, 0);
    }

    public static boolean hasTriedVip() {
        // Boolean written by saveVipInfo from has_try; false by default.
        return (boolean) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, CloudConfig.VIP_HAS_TRY_KEY, false);
    }

    public static void saveOverseasCloudConfig(int sound,int effect,int decoration){
        // Written to the default preferences, not CLOUD_CONFIG_FILE; the three values are
        // independent ints.
        PreferenceUtil.putDefaultPrefs(MediaApplication.getAppContext(),CloudConfig.OVERSEAS_CLOUD_SOUND_KEY,sound);
        PreferenceUtil.putDefaultPrefs(MediaApplication.getAppContext(),CloudConfig.OVERSEAS_CLOUD_EFFECT_KEY,effect);
        PreferenceUtil.putDefaultPrefs(MediaApplication.getAppContext(),CloudConfig.OVERSEAS_CLOUD_DECORATION_KEY,decoration);
    }

    public static boolean isOverseasCloudSound(){
        // Only a stored 1 counts as on; the default 0 and any other value give false. The effect
        // and decoration getters below use the same test.
        return 1==(int) PreferenceUtil.getDefaultPrefs(MediaApplication.getAppContext(),OVERSEAS_CLOUD_SOUND_KEY,0);
    }

    public static boolean isOverseasCloudEffect(){
        return 1==(int) PreferenceUtil.getDefaultPrefs(MediaApplication.getAppContext(),OVERSEAS_CLOUD_EFFECT_KEY,0);
    }

    public static boolean isOverseasCloudDecoration(){
        return 1==(int)PreferenceUtil.getDefaultPrefs(MediaApplication.getAppContext(),OVERSEAS_CLOUD_DECORATION_KEY,0);
    }

    public static void setGooglePlayHasTry(int status) {
        // Stored in the default preferences as an int.
        PreferenceUtil.putDefaultPrefs(MediaApplication.getAppContext(), GOOGLE_PLAY_HAS_TRY_KEY, status);
    }

    public static boolean isGooglePlayTrialAvailable() {
        // True while the stored status is 0, which is also the default; any non-zero status
        // written by setGooglePlayHasTry makes this false.
        return (int) PreferenceUtil.getDefaultPrefs(MediaApplication.getAppContext(), GOOGLE_PLAY_HAS_TRY_KEY, 0) == 0;
    }

    public static void setScorePopup(int status) {
        PreferenceUtil.putDefaultPrefs(MediaApplication.getAppContext(), SCORE_POPUP_KEY, status);
    }

    public static boolean isScorePopupShown() {
        // True only for a stored 1; the default 0 returns false.
        return (int) PreferenceUtil.getDefaultPrefs(MediaApplication.getAppContext(), SCORE_POPUP_KEY, 0) == 1;
    }

    /**
     * kjj ads flag-switch
     */
    public static void setSplashSwitch(Context context, int splash) {
        // The ad switch setters store the raw int sent by the server; the is...Show getters pass
        // it through AdSwitchBean.isShow to decide visibility.
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, CloudConfig.SPLASH_KEY, splash);
    }

    public static boolean isSplashShow() {
        // With nothing stored, 0 is passed to AdSwitchBean.isShow.
        return AdSwitchBean.isShow((int) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, CloudConfig.SPLASH_KEY, 0));
    }

    public static void setCompletepageFlowSwitch(Context context, int completepage_flow) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, CloudConfig.COMPLETEPAGE_FLOW_KEY, completepage_flow);
    }

    public static boolean isCompletepageFlowShow() {
        return AdSwitchBean.isShow((int) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, CloudConfig.COMPLETEPAGE_FLOW_KEY, 0));
    }

    public static void setFindpageFlowSwitch(Context context, int findpage_flow) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, CloudConfig.FINDPAGE_FLOW_KEY, findpage_flow);
    }

    public static boolean isFindpageFlowShow() {
        return AdSwitchBean.isShow((int) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, CloudConfig.FINDPAGE_FLOW_KEY, 0));
    }

    public static void setClipdraftboxBannerSwitch(Context context, int clipdraftbox_banner) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, CloudConfig.CLIPDRAFTBOX_BANNER_KEY, clipdraftbox_banner);
    }

    public static boolean isClipdraftboxBannerShow() {
        return AdSwitchBean.isShow((int) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, CloudConfig.CLIPDRAFTBOX_BANNER_KEY, 0));
    }

    public static void setShootdraftboxBannerSwitch(Context context, int shootdraftbox_banner) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, CloudConfig.SHOOTDRAFTBOX_BANNER_KEY, shootdraftbox_banner);
    }

    public static boolean isShootdraftboxBannerShow() {
        return AdSwitchBean.isShow((int) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, CloudConfig.SHOOTDRAFTBOX_BANNER_KEY, 0));
    }

    public static void setSnapshotBannerSwitch(Context context, int snapshot_banner) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, CloudConfig.SNAPSHOT_BANNER_KEY, snapshot_banner);
    }

    public static boolean isSnapshotBannerShow() {
        return AdSwitchBean.isShow((int) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, CloudConfig.SNAPSHOT_BANNER_KEY, 0));
    }

    public static void setPhotochoicepageBannerSwitch(Context context, int photochoicepage_banner) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, CloudConfig.PHOTOCHOICEPAGE_BANNER_KEY, photochoicepage_banner);
    }

    public static boolean isPhotochoicepageBannerShow() {
        return AdSwitchBean.isShow((int) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, CloudConfig.PHOTOCHOICEPAGE_BANNER_KEY, 0));
    }

    public static void setHomeBannerSwitch(Context context, int home_banner) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, CloudConfig.HOME_BANNER_KEY, home_banner);
    }

    public static boolean isHomeBannerShow() {
        // Same mapping through AdSwitchBean.isShow, with 0 passed when no switch has been stored.
        return AdSwitchBean.isShow((int) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, CloudConfig.HOME_BANNER_KEY, 0));
    }

    public static void setTemplatelistFlowSwitch(Context context, int templatelist_flow) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, CloudConfig.TEMPLATELIST_FLOW_KEY, templatelist_flow);
    }

    public static boolean isTemplatelistFlowShow() {
        return AdSwitchBean.isShow((int) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, CloudConfig.TEMPLATELIST_FLOW_KEY, 0));
    }

    public static void setTemplatedownloadRewardSwitch(Context context, int templatedownload_reward) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, CloudConfig.TEMPLATEDOWNLOAD_REWARD_KEY, templatedownload_reward);
    }

    public static boolean isTemplatedownloadRewardShow() {
        // Unlike the other is...Show getters, this one passes 3, not 0, to AdSwitchBean.isShow
        // when nothing is stored.
        return AdSwitchBean.isShow((int) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, CloudConfig.TEMPLATEDOWNLOAD_REWARD_KEY, 3));
    }

    public static void setFeatureARewardSwitch(Context context, int feature_a_reward) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, CloudConfig.FEATURE_A_REWARD_KEY, feature_a_reward);
    }

    public static int getFeatureARewardSwitch() {
        // The reward switch getters return the raw int with default 1; no isShow mapping is
        // applied.
        return (int) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, CloudConfig.FEATURE_A_REWARD_KEY, 1);
    }

    public static void setFeatureBRewardSwitch(Context context, int feature_b_reward) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, CloudConfig.FEATURE_B_REWARD_KEY, feature_b_reward);
    }

    public static int getFeatureBRewardSwitch() {
        return (int) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, CloudConfig.FEATURE_B_REWARD_KEY, 1);
    }

    public static void setFilterFilmRewardSwitch(Context context, int filter_film_reward) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, CloudConfig.FILTER_FILM_REWARD_KEY, filter_film_reward);
    }

    public static int getFilterFilmRewardSwitch() {
        return (int) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, CloudConfig.FILTER_FILM_REWARD_KEY, 1);
    }

    public static void setSubtitleRewardSwitch(Context context, int subtitle_reward) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, CloudConfig.SUBTITLE_REWARD_KEY, subtitle_reward);
    }

    public static int getSubtitleRewardSwitch() {
        return (int) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, CloudConfig.SUBTITLE_REWARD_KEY, 1);
    }

    public static void setComplete2homeVideoSwitch(Context context, int complete2home_video) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, CloudConfig.COMPLETE2HOME_VIDEO_KEY, complete2home_video);
    }

    public static int getComplete2homeVideoSwitch() {
        return (int) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, CloudConfig.COMPLETE2HOME_VIDEO_KEY, 1);
    }

    public static void setWatermarkRewardSwitch(Context context, int watermark_reward) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, CloudConfig.WATERMARK_REWARD_KEY, watermark_reward);
    }

    public static int getWatermarkRewardSwitch() {
        // Shares WATERMARK_REWARD_KEY with setWatermarkReward and getWatermarkReward, so both
        // pairs read and write the same stored int.
        return (int) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, CloudConfig.WATERMARK_REWARD_KEY, 1);
    }

    //watermark_reward_freq
    public static void setWatermarkRewardFreq(Context context, String watermark_reward_freq) {
        // The frequency is kept as the string the server sent; getWatermarkRewardFreq converts it
        // on read.
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, CloudConfig.WATERMARK_REWARD_FREQ_KEY, watermark_reward_freq);
        Logger2.log("mtest", "setShowwatermark_rewardAdFreq  freq: " + watermark_reward_freq);
    }

    public static int getWatermarkRewardFreq() {
        // Starts at 0 so that a failed parse returns 0.
        int watermark_reward_freq = 0;
        try {
            // Integer.valueOf parses the stored string, and the default "0" gives 0. A value such
            // as "3" gives 3, while "abc" or a null value throws and falls into the catch, leaving
            // 0.
            watermark_reward_freq = Integer.valueOf((String)
                    PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, CloudConfig.WATERMARK_REWARD_FREQ_KEY, "0"));
        } catch (Exception e) {
            // The error is printed, not rethrown, so callers always get an int.
            e.printStackTrace();
        }
        return watermark_reward_freq;
    }

    //subtitle_reward_freq
    public static void setSubtitleRewardFreq(Context context, String subtitle_reward_freq) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, CloudConfig.SUBTITLE_REWARD_FREQ_KEY, subtitle_reward_freq);
    }

    public static int getSubtitleRewardFreq() {
        int subtitle_reward_freq = 0;
        try {
            // Same parse-and-fallback as getWatermarkRewardFreq: a non-numeric stored string reads
            // back as 0.
            subtitle_reward_freq = Integer.valueOf((String)
                    PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, CloudConfig.SUBTITLE_REWARD_FREQ_KEY, "0"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subtitle_reward_freq;
    }

    //feature_a_reward_freq
    public static void setFeatureARewardFreq(Context context, String feature_a_reward_freq) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, CloudConfig.FEATURE_A_REWARD_FREQ_KEY, feature_a_reward_freq);
    }

    public static int getFeatureARewardFreq() {
        int feature_a_reward_freq = 0;
        try {
            // A stored "2" yields 2; a value stored with a type other than String fails the cast,
            // is caught, and yields 0.
            feature_a_reward_freq = Integer.valueOf((String)
                    PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, CloudConfig.FEATURE_A_REWARD_FREQ_KEY, "0"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return feature_a_reward_freq;
    }

    //feature_b_reward_freq
    public static void setFeatureBRewardFreq(Context context, String feature_b_reward_freq) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, CloudConfig.FEATURE_B_REWARD_FREQ_KEY, feature_b_reward_freq);
    }

    public static int getFeatureBRewardFreq() {
        int feature_b_reward_freq = 0;
        try {
            feature_b_reward_freq = Integer.valueOf((String)
                    PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, CloudConfig.FEATURE_B_REWARD_FREQ_KEY, "0"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return feature_b_reward_freq;
    }

    //filter_film_reward_freq
    public static void setFilterFilmRewardFreq(Context context, String filter_film_reward_freq) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, CloudConfig.FILTER_FILM_REWARD_FREQ_KEY, filter_film_reward_freq);
    }

    public static int getFilterFilmRewardFreq() {
        int filter_film_reward_freq = 0;
        try {
            filter_film_reward_freq = Integer.valueOf((String)
                    PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, CloudConfig.FILTER_FILM_REWARD_FREQ_KEY, "0"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filter_film_reward_freq;
    }

    //filter_landscape_reward_freq
    public static void setFilterLandscapeRewardFreq(Context context, String filter_landscape_reward_freq) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, CloudConfig.FILTER_LANDSCAPE_REWARD_FREQ_KEY, filter_landscape_reward_freq);
    }

    public static int getFilterLandscapeRewardFreq() {
        int filter_landscape_reward_freq = 0;
        try {
            filter_landscape_reward_freq = Integer.valueOf((String)
                    PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, CloudConfig.FILTER_LANDSCAPE_REWARD_FREQ_KEY, "0"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filter_landscape_reward_freq;
    }

    //filter_portrait_reward_freq
    public static void setFilterPortraitRewardFreq(Context context, String filter_portrait_reward_freq) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, CloudConfig.FILTER_PORTRAIT_REWARD_FREQ_KEY, filter_portrait_reward_freq);
    }

    public static int getFilterPortraitRewardFreq() {
        int filter_portrait_reward_freq = 0;
        try {
            filter_portrait_reward_freq = Integer.valueOf((String)
                    PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, CloudConfig.FILTER_PORTRAIT_REWARD_FREQ_KEY, "0"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filter_portrait_reward_freq;
    }

    //templatedownload_reward_freq
    public static void setTemplatedownloadRewardFreq(Context context, String templatedownload_reward_freq) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, CloudConfig.TEMPLATEDOWNLOAD_REWARD_FREQ_KEY, templatedownload_reward_freq);
    }

    public static int getTemplatedownloadRewardFreq() {
        int templatedownload_reward_freq = 0;
        try {
            // Parsed the same way. A value outside the int range, such as "9999999999", also
            // throws NumberFormatException and returns 0.
            templatedownload_reward_freq = Integer.valueOf((String)
                    PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, CloudConfig.TEMPLATEDOWNLOAD_REWARD_FREQ_KEY, "0"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return templatedownload_reward_freq;
    }


    public static void saveAdSwitches(AdSwitchesBean adSwitchesBean) {
        Logger2.log("mtest", "setAdSwitchBean  bean: " + adSwitchesBean);
        // A null argument does nothing beyond the log line above and leaves every stored ad
        // setting as it was.
        if (null != adSwitchesBean) {
            String adGsonString;
            // First phase: each sub-bean that is present is serialised with JsonUtils2 and stored
            // under its own bean key. A missing bean or an empty serialisation keeps whatever JSON
            // was stored before.
            AdSplashBean adSplashBean = adSwitchesBean.kjj_ads_splash;
            if (null != adSplashBean) {
                adGsonString = JsonUtils2.toJson(adSplashBean);
                if (!TextUtils.isEmpty(adGsonString)) {
                    CloudConfig.setSplashBean(MediaApplication.getAppContext(), adGsonString);
                }
            }
            AdTemplatelistFlowBean adTemplatelistFlowBean = adSwitchesBean.kjj_ads_templatelist_flow;
            if (null != adTemplatelistFlowBean) {
                adGsonString = JsonUtils2.toJson(adTemplatelistFlowBean);
                if (!TextUtils.isEmpty(adGsonString)) {
                    CloudConfig.setTemplatelistFlowBean(MediaApplication.getAppContext(), adGsonString);
                }
            }
            AdCompletepageFlowBean adCompletepageFlowBean = adSwitchesBean.kjj_ads_completepage_flow;
            if (null != adCompletepageFlowBean) {
                adGsonString = JsonUtils2.toJson(adCompletepageFlowBean);
                if (!TextUtils.isEmpty(adGsonString)) {
                    CloudConfig.setCompletepageFlowBean(MediaApplication.getAppContext(), adGsonString);
                }
            }
            AdPhotochoicepageBannerBean adPhotochoicepageBannerBean = adSwitchesBean.kjj_ads_photochoicepage_banner;
            if (null != adPhotochoicepageBannerBean) {
                adGsonString = JsonUtils2.toJson(adPhotochoicepageBannerBean);
                if (!TextUtils.isEmpty(adGsonString)) {
                    CloudConfig.setPhotochoicepageBannerBean(MediaApplication.getAppContext(), adGsonString);
                }
            }
            AdClipdraftboxBannerBean adClipdraftboxBannerBean = adSwitchesBean.kjj_ads_clipdraftbox_banner;
            if (null != adClipdraftboxBannerBean) {
                adGsonString = JsonUtils2.toJson(adClipdraftboxBannerBean);
                if (!TextUtils.isEmpty(adGsonString)) {
                    CloudConfig.setClipdraftboxBannerBean(MediaApplication.getAppContext(), adGsonString);
                }
            }
            AdShootdraftboxBannerBean adShootdraftboxBannerBean = adSwitchesBean.kjj_ads_shootdraftbox_banner;
            if (null != adShootdraftboxBannerBean) {
                adGsonString = JsonUtils2.toJson(adShootdraftboxBannerBean);
                if (!TextUtils.isEmpty(adGsonString)) {
                    CloudConfig.setShootdraftboxBannerBean(MediaApplication.getAppContext(), adGsonString);
                }
            }
            AdSnapshotBannerBean adSnapshotBannerBean = adSwitchesBean.kjj_ads_snapshot_banner;
            if (null != adSnapshotBannerBean) {
                adGsonString = JsonUtils2.toJson(adSnapshotBannerBean);
                if (!TextUtils.isEmpty(adGsonString)) {
                    CloudConfig.setSnapshotBannerBean(MediaApplication.getAppContext(), adGsonString);
                }
            }
            AdTemplatedownloadRewardBean adTemplatedownloadRewardBean = adSwitchesBean.kjj_ads_templatedownload_reward;
            if (null != adTemplatedownloadRewardBean) {
                adGsonString = JsonUtils2.toJson(adTemplatedownloadRewardBean);
                if (!TextUtils.isEmpty(adGsonString)) {
                    CloudConfig.setTemplatedownloadRewardBean(MediaApplication.getAppContext(), adGsonString);
                }
            }
            AdWatermarkRewardBean adWatermarkRewardBean = adSwitchesBean.kjj_ads_watermark_reward;
            if (null != adWatermarkRewardBean) {
                adGsonString = JsonUtils2.toJson(adWatermarkRewardBean);
                if (!TextUtils.isEmpty(adGsonString)) {
                    CloudConfig.setWatermarkRewardBean(MediaApplication.getAppContext(), adGsonString);
                }
            }
            // The feature_a and feature_b beans are stored through the vigour and cinema setters,
            // under VIGOUR_REWARD_BEAN_KEY and CINEMA_REWARD_BEAN_KEY, and read back by
            // getAdFilterVigourRewardBean and getAdFilterCinemaRewardBean.
            AdFilterVigourRewardBean adFilterVigourRewardBean = adSwitchesBean.kjj_ads_feature_a_reward;
            if (null != adFilterVigourRewardBean) {
                adGsonString = JsonUtils2.toJson(adFilterVigourRewardBean);
                if (!TextUtils.isEmpty(adGsonString)) {
                    CloudConfig.setFilterVigourRewardBean(MediaApplication.getAppContext(), adGsonString);
                }
            }
            AdFilterCinemaRewardBean adFilterCinemaRewardBean = adSwitchesBean.kjj_ads_feature_b_reward;
            if (null != adFilterCinemaRewardBean) {
                adGsonString = JsonUtils2.toJson(adFilterCinemaRewardBean);
                if (!TextUtils.isEmpty(adGsonString)) {
                    CloudConfig.setFilterCinemaRewardBean(MediaApplication.getAppContext(), adGsonString);
                }
            }
            AdFilterFlimRewardBean adFilterFlimRewardBean = adSwitchesBean.kjj_ads_filter_film_reward;
            if (null != adFilterFlimRewardBean) {
                adGsonString = JsonUtils2.toJson(adFilterFlimRewardBean);
                if (!TextUtils.isEmpty(adGsonString)) {
                    CloudConfig.setFilterFlimRewardBean(MediaApplication.getAppContext(), adGsonString);
                }
            }

            // The landscape and portrait beans go under the KJJ_ADS_ keys.
            // FILTER_LANDSCAPE_REWARD_KEY and FILTER_PORTRAIT_REWARD_KEY are left for the int
            // switches that the loop below writes.
            AdFilterLandscapeRewardBean adFilterLandscapeRewardBean = adSwitchesBean.kjj_ads_filter_landscape_reward;
            if (null != adFilterLandscapeRewardBean) {
                adGsonString = JsonUtils2.toJson(adFilterLandscapeRewardBean);
                Logger2.log("mtest","风景s: "+adGsonString);

                if (!TextUtils.isEmpty(adGsonString)) {
                    CloudConfig.setFilterLandscapeRewardBean(MediaApplication.getAppContext(), adGsonString);
                }
            }
            
            AdFilterPortraitRewardBean adFilterPortraitRewardBean = adSwitchesBean.kjj_ads_filter_portrait_reward;
            if (null != adFilterPortraitRewardBean) {
                adGsonString = JsonUtils2.toJson(adFilterPortraitRewardBean);
                if (!TextUtils.isEmpty(adGsonString)) {
                    CloudConfig.setFilterPortraitRewardBean(MediaApplication.getAppContext(), adGsonString);
                }
            }
            
            
            // Second phase: each non-null entry of the switch list is dispatched by its key.
            // Entries whose key neither chain matches are ignored, and a later entry with the same
            // key overwrites an earlier one.
            AdSwitchListBean adSwitchListBean = adSwitchesBean.getKjj_ads();
            if (null != adSwitchListBean) {
                ArrayList<AdSwitchBean> adSwitchBeans = adSwitchListBean.getList();
                if (null != adSwitchBeans) {
                    for (int i = 0; i < adSwitchBeans.size(); i++) {
                        AdSwitchBean adSwitchBean = adSwitchBeans.get(i);
                        if (null != adSwitchBean) {

                            // Each reward key that carries a frequency stores both its switch int
                            // and its freq string. Example: key feature_a_reward with switchvalue
                            // 0 and freq "2" stores 0 under FEATURE_A_REWARD_KEY and "2" under
                            // FEATURE_A_REWARD_FREQ_KEY, so getFeatureARewardFreq then returns 2.
                            if (adSwitchBean.getKey().equals(CloudConfig.SPLASH_KEY)) {
                                CloudConfig.setSplashSwitch(MediaApplication.getAppContext(), adSwitchBean.getSwitchvalue());
                            } else if (adSwitchBean.getKey().equals(CloudConfig.COMPLETEPAGE_FLOW_KEY)) {
                                CloudConfig.setCompletepageFlowSwitch(MediaApplication.getAppContext(), adSwitchBean.getSwitchvalue());
                            } else if (adSwitchBean.getKey().equals(CloudConfig.FINDPAGE_FLOW_KEY)) {
                                CloudConfig.setFindpageFlowSwitch(MediaApplication.getAppContext(), adSwitchBean.getSwitchvalue());
                            } else if (adSwitchBean.getKey().equals(CloudConfig.CLIPDRAFTBOX_BANNER_KEY)) {
                                CloudConfig.setClipdraftboxBannerSwitch(MediaApplication.getAppContext(), adSwitchBean.getSwitchvalue());
                            } else if (adSwitchBean.getKey().equals(CloudConfig.SHOOTDRAFTBOX_BANNER_KEY)) {
                                CloudConfig.setShootdraftboxBannerSwitch(MediaApplication.getAppContext(), adSwitchBean.getSwitchvalue());
                            } else if (adSwitchBean.getKey().equals(CloudConfig.SNAPSHOT_BANNER_KEY)) {
                                CloudConfig.setSnapshotBannerSwitch(MediaApplication.getAppContext(), adSwitchBean.getSwitchvalue());
                            } else if (adSwitchBean.getKey().equals(CloudConfig.PHOTOCHOICEPAGE_BANNER_KEY)) {
                                CloudConfig.setPhotochoicepageBannerSwitch(MediaApplication.getAppContext(), adSwitchBean.getSwitchvalue());
                            } else if (adSwitchBean.getKey().equals(CloudConfig.HOME_BANNER_KEY)) {
                                CloudConfig.setHomeBannerSwitch(MediaApplication.getAppContext(), adSwitchBean.getSwitchvalue());
                            } else if (adSwitchBean.getKey().equals(CloudConfig.TEMPLATELIST_FLOW_KEY)) {
                                CloudConfig.setTemplatelistFlowSwitch(MediaApplication.getAppContext(), adSwitchBean.getSwitchvalue());
                            } else if (adSwitchBean.getKey().equals(CloudConfig.TEMPLATEDOWNLOAD_REWARD_KEY)) {
                                CloudConfig.setTemplatedownloadRewardSwitch(MediaApplication.getAppContext(), adSwitchBean.getSwitchvalue());
                                CloudConfig.setTemplatedownloadRewardFreq(MediaApplication.getAppContext(), adSwitchBean.getFreq());
                            } else if (adSwitchBean.getKey().equals(CloudConfig.FEATURE_A_REWARD_KEY)) {
                                CloudConfig.setFeatureARewardSwitch(MediaApplication.getAppContext(), adSwitchBean.getSwitchvalue());
                                CloudConfig.setFeatureARewardFreq(MediaApplication.getAppContext(), adSwitchBean.getFreq());
                            } else if (adSwitchBean.getKey().equals(CloudConfig.FEATURE_B_REWARD_KEY)) {
                                CloudConfig.setFeatureBRewardSwitch(MediaApplication.getAppContext(), adSwitchBean.getSwitchvalue());
                                CloudConfig.setFeatureBRewardFreq(MediaApplication.getAppContext(), adSwitchBean.getFreq());
                            } else if (adSwitchBean.getKey().equals(CloudConfig.FILTER_FILM_REWARD_KEY)) {
                                CloudConfig.setFilterFilmRewardSwitch(MediaApplication.getAppContext(), adSwitchBean.getSwitchvalue());
                                CloudConfig.setFilterFilmRewardFreq(MediaApplication.getAppContext(), adSwitchBean.getFreq());
                            }else if (adSwitchBean.getKey().equals(CloudConfig.FILTER_LANDSCAPE_REWARD_KEY)) {
                                CloudConfig.setFilterLandscapeRewardSwitch(MediaApplication.getAppContext(), adSwitchBean.getSwitchvalue());
                                CloudConfig.setFilterLandscapeRewardFreq(MediaApplication.getAppContext(), adSwitchBean.getFreq());
                            }else if (adSwitchBean.getKey().equals(CloudConfig.FILTER_PORTRAIT_REWARD_KEY)) {
                                CloudConfig.setFilterPortraitRewardSwitch(MediaApplication.getAppContext(), adSwitchBean.getSwitchvalue());
                                CloudConfig.setFilterPortraitRewardFreq(MediaApplication.getAppContext(), adSwitchBean.getFreq());
                            }else if (adSwitchBean.getKey().equals(CloudConfig.SUBTITLE_REWARD_KEY)) {
                                CloudConfig.setSubtitleRewardSwitch(MediaApplication.getAppContext(), adSwitchBean.getSwitchvalue());
                                CloudConfig.setSubtitleRewardFreq(MediaApplication.getAppContext(), adSwitchBean.getFreq());
                            } else if (adSwitchBean.getKey().equals(CloudConfig.COMPLETE2HOME_VIDEO_KEY)) {
                                // complete2home_video carries only a switch; no frequency is
                                // stored for it.
                                CloudConfig.setComplete2homeVideoSwitch(MediaApplication.getAppContext(), adSwitchBean.getSwitchvalue());
                            } else if (adSwitchBean.getKey().equals(CloudConfig.WATERMARK_REWARD_KEY)) {
                                CloudConfig.setWatermarkRewardSwitch(MediaApplication.getAppContext(), adSwitchBean.getSwitchvalue());
                                CloudConfig.setWatermarkRewardFreq(MediaApplication.getAppContext(), adSwitchBean.getFreq());
                            }

                            // This second chain is tested independently of the first, so one entry
                            // can hit a branch in each. watermark_reward does, and both
                            // setWatermarkRewardSwitch and setWatermarkReward write its value to
                            // WATERMARK_REWARD_KEY.
                            if (adSwitchBean.getKey().equals(CloudConfig.PHOTOPAGE_BANNER_KEY)) {
                                CloudConfig.setPhotopageBanner(MediaApplication.getAppContext(), adSwitchBean.getSwitchvalue());
                            } else if (adSwitchBean.getKey().equals(CloudConfig.PROJECTLIST_BANNER_KEY)) {
                                CloudConfig.setProjectlistBanner(MediaApplication.getAppContext(), adSwitchBean.getSwitchvalue());
                            } else if (adSwitchBean.getKey().equals(CloudConfig.COMPLETEPAGE_BANNER_KEY)) {
                                CloudConfig.setCompletepageBanner(MediaApplication.getAppContext(), adSwitchBean.getSwitchvalue());
                            } else if (adSwitchBean.getKey().equals(CloudConfig.WATERMARK_REWARD_KEY)) {
                                CloudConfig.setWatermarkReward(MediaApplication.getAppContext(), adSwitchBean.getSwitchvalue());
                            } else if (adSwitchBean.getKey().equals(CloudConfig.FUNCTION1_REWARD_KEY)) {
                                CloudConfig.setFunction1Reward(MediaApplication.getAppContext(), adSwitchBean.getSwitchvalue());
                            } else if (adSwitchBean.getKey().equals(CloudConfig.FUNCTION2_REWARD_KEY)) {
                                CloudConfig.setFunction2Reward(MediaApplication.getAppContext(), adSwitchBean.getSwitchvalue());
                            }
                        }
                    }
                }
            }
        }
    }

    //photopage_banner
    public static void setPhotopageBanner(Context context, int photopage_banner) {
        // The photopage, projectlist, completepage, function1 and function2 values are written in
        // this class only by the second dispatch chain in saveAdSwitches.
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, CloudConfig.PHOTOPAGE_BANNER_KEY, photopage_banner);
    }

    public static int getPhotopageBanner() {
        // Returns 1 when no value has been stored under this key.
        int photopage_banner = (int) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, CloudConfig.PHOTOPAGE_BANNER_KEY, 1);
        return photopage_banner;
    }

    //projectlist_banner
    public static void setProjectlistBanner(Context context, int projectlist_banner) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, CloudConfig.PROJECTLIST_BANNER_KEY, projectlist_banner);
    }

    public static int getProjectlistBanner() {
        // Default 1, like the other banner getters.
        int projectlist_banner = (int) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, CloudConfig.PROJECTLIST_BANNER_KEY, 1);
        return projectlist_banner;
    }

    //completepage_banner
    public static void setCompletepageBanner(Context context, int completepage_banner) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, CloudConfig.COMPLETEPAGE_BANNER_KEY, completepage_banner);
    }

    public static int getCompletepageBanner() {
        int completepage_banner = (int) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, CloudConfig.COMPLETEPAGE_BANNER_KEY, 1);
        return completepage_banner;
    }

    //watermark_reward
    public static void setWatermarkReward(Context context, int watermark_reward) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, CloudConfig.WATERMARK_REWARD_KEY, watermark_reward);
    }

    public static int getWatermarkReward() {
        // Reads the same key as getWatermarkRewardSwitch, with the same default of 1.
        int watermark_reward = (int) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, CloudConfig.WATERMARK_REWARD_KEY, 1);
        return watermark_reward;
    }

    //function1_reward
    public static void setFunction1Reward(Context context, int function1_reward) {
        Logger2.log("mtest", "setFunction1RewardAd splash: " + function1_reward);
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, CloudConfig.FUNCTION1_REWARD_KEY, function1_reward);
    }

    public static int getFunction1Reward() {
        // Default 1 until saveAdSwitches stores a value for function1_reward.
        int function1_reward = (int) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, CloudConfig.FUNCTION1_REWARD_KEY, 1);
        return function1_reward;
    }

    //function2_reward
    public static void setFunction2Reward(Context context, int function2_reward) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, CloudConfig.FUNCTION2_REWARD_KEY, function2_reward);
    }

    public static int getFunction2Reward() {
        int function2_reward = (int) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, CloudConfig.FUNCTION2_REWARD_KEY, 1);
        return function2_reward;
    }

    /**
     *   filter_landscape_reward filter_portrait_reward
     * **/
    public static void setFilterLandscapeRewardSwitch(Context context, int filter_land_reward) {
        // Stores the int switch under FILTER_LANDSCAPE_REWARD_KEY; the landscape bean JSON uses a
        // different key, so the two never overwrite each other.
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, CloudConfig.FILTER_LANDSCAPE_REWARD_KEY, filter_land_reward);
    }

    public static int getFilterLandscapeRewardSwitch() {
        // Default 1, as for the other reward switches.
        return (int) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, CloudConfig.FILTER_LANDSCAPE_REWARD_KEY, 1);
    }
    public static void setFilterPortraitRewardSwitch(Context context, int filter_portrait_reward) {
        // Written from the switch list together with the portrait frequency string.
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, CloudConfig.FILTER_PORTRAIT_REWARD_KEY, filter_portrait_reward);
    }

    public static int getFilterPortraitRewardSwitch() {
        return (int) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, CloudConfig.FILTER_PORTRAIT_REWARD_KEY, 1);
    }



    /**
     * These switch keys hold ints written from the switch list in saveAdSwitches.
     */
    public static final String PHOTOPAGE_BANNER_KEY = "photopage_banner";
    public static final String PROJECTLIST_BANNER_KEY = "projectlist_banner";
    public static final String COMPLETEPAGE_BANNER_KEY = "completepage_banner";
    public static final String FUNCTION1_REWARD_KEY = "function1_reward";
    public static final String FUNCTION2_REWARD_KEY = "function2_reward";
    /**
     * The _bean keys hold JSON strings and stay separate from the similarly named int switch keys,
     * so the String and int casts in the getters never meet a value of the other type.
     */
    public static final String SPLASH_BEAN_KEY = "splash_bean";
    public static final String TEMPLATELIST_FLOW_BEAN_KEY = "templatelist_flow_bean";
    public static final String COMPLETEPAGE_FLOW_BEAN_KEY = "completepage_flow_bean";
    public static final String PHOTOCHOICEPAGE_BANNER_BEAN_KEY = "photochoicepage_banner_bean";
    public static final String CLIPDRAFTBOX_BANNER_BEAN_KEY = "clipdraftbox_banner_bean";
    public static final String SHOOTDRAFTBOX_BANNER_BEAN_KEY = "shootdraftbox_banner_bean";
    public static final String SNAPSHOT_BANNER_BEAN_KEY = "snapshot_banner_bean";
    public static final String TEMPLATEDOWNLOAD_REWARD_BEAN_KEY = "templatedownload_reward_bean";
    public static final String SUBTITLE_REWARD_BEAN_KEY = "subtitle_reward_bean";
    public static final String WATERMARK_REWARD_BEAN_KEY = "watermark_reward_bean";
    public static final String VIGOUR_REWARD_BEAN_KEY = "vigour_reward_bean";
    public static final String CINEMA_REWARD_BEAN_KEY = "cinema_reward_bean";
    public static final String FLIM_REWARD_BEAN_KEY = "flim_reward_bean";

    //风景滤镜
    public static final String FILTER_LANDSCAPE_REWARD_KEY = "filter_landscape_reward";
    //竖屏滤镜
    public static final String FILTER_PORTRAIT_REWARD_KEY = "filter_portrait_reward";


    //splash
    public static void setSplashBean(Context context, String splash_bean) {
        // Stores the JSON as given; saveAdSwitches only calls this with a non-empty string.
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, CloudConfig.SPLASH_BEAN_KEY, splash_bean);
        Logger2.log("mtest", "adSplashBean  :" + splash_bean);
    }

    public static AdSplashBean getAdSplashBean() {
        // An empty or missing entry returns null without calling JsonUtils2; otherwise the stored
        // JSON is handed to JsonUtils2.fromJson for AdSplashBean.
        String splash_bean = (String) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, CloudConfig.SPLASH_BEAN_KEY, "");
        if (TextUtils.isEmpty(splash_bean)) {
            return null;
        } else {
            AdSplashBean bean = JsonUtils2.fromJson(splash_bean, AdSplashBean.class);
            return bean;
        }
    }

    //templatelist_flow
    public static void setTemplatelistFlowBean(Context context, String templatelist_flow_bean) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, CloudConfig.TEMPLATELIST_FLOW_BEAN_KEY, templatelist_flow_bean);
        Logger2.log("mtest", "adTemplatelistFlowBean  :" + templatelist_flow_bean);
    }

    public static AdTemplatelistFlowBean getAdTemplatelistFlowBean() {
        // Same empty-check-then-parse pattern as getAdSplashBean, on the template list key.
        String templatelist_flow_bean = (String) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, CloudConfig.TEMPLATELIST_FLOW_BEAN_KEY, "");
        if (TextUtils.isEmpty(templatelist_flow_bean)) {
            return null;
        } else {
            AdTemplatelistFlowBean bean = JsonUtils2.fromJson(templatelist_flow_bean, AdTemplatelistFlowBean.class);
            return bean;
        }
    }

    //completepage_flow
    public static void setCompletepageFlowBean(Context context, String completepage_flow_bean) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, CloudConfig.COMPLETEPAGE_FLOW_BEAN_KEY, completepage_flow_bean);
        Logger2.log("mtest", "adCompletepageFlowBean  :" + completepage_flow_bean);
    }

    public static AdCompletepageFlowBean getAdCompletepageFlowBean() {
        // Null when no JSON is stored; otherwise the stored JSON is parsed into
        // AdCompletepageFlowBean.
        String completepage_flow_bean = (String) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, CloudConfig.COMPLETEPAGE_FLOW_BEAN_KEY, "");
        if (TextUtils.isEmpty(completepage_flow_bean)) {
            return null;
        } else {
            AdCompletepageFlowBean bean = JsonUtils2.fromJson(completepage_flow_bean, AdCompletepageFlowBean.class);
            return bean;
        }
    }

    //photochoicepage_banner
    public static void setPhotochoicepageBannerBean(Context context, String photochoicepage_banner_bean) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, CloudConfig.PHOTOCHOICEPAGE_BANNER_BEAN_KEY, photochoicepage_banner_bean);
        Logger2.log("mtest", "adPhotochoicepageBannerBean  :" + photochoicepage_banner_bean);
    }

    public static AdPhotochoicepageBannerBean getAdPhotochoicepageBannerBean() {
        String photochoicepage_banner_bean = (String) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, CloudConfig.PHOTOCHOICEPAGE_BANNER_BEAN_KEY, "");
        if (TextUtils.isEmpty(photochoicepage_banner_bean)) {
            return null;
        } else {
            AdPhotochoicepageBannerBean bean = JsonUtils2.fromJson(photochoicepage_banner_bean, AdPhotochoicepageBannerBean.class);
            return bean;
        }
    }

    //clipdraftbox_banner
    public static void setClipdraftboxBannerBean(Context context, String clipdraftbox_banner_bean) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, CloudConfig.CLIPDRAFTBOX_BANNER_BEAN_KEY, clipdraftbox_banner_bean);
        Logger2.log("mtest", "adClipdraftboxBannerBean  :" + clipdraftbox_banner_bean);
    }

    public static AdClipdraftboxBannerBean getAdClipdraftboxBannerBean() {
        // Same null-on-empty rule as the other bean getters.
        String clipdraftbox_banner_bean = (String) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, CloudConfig.CLIPDRAFTBOX_BANNER_BEAN_KEY, "");
        if (TextUtils.isEmpty(clipdraftbox_banner_bean)) {
            return null;
        } else {
            AdClipdraftboxBannerBean bean = JsonUtils2.fromJson(clipdraftbox_banner_bean, AdClipdraftboxBannerBean.class);
            return bean;
        }
    }

    //shootdraftbox_banner
    public static void setShootdraftboxBannerBean(Context context, String shootdraftbox_banner_bean) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, CloudConfig.SHOOTDRAFTBOX_BANNER_BEAN_KEY, shootdraftbox_banner_bean);
        Logger2.log("mtest", "adShootdraftboxBannerBean  :" + shootdraftbox_banner_bean);
    }

    public static AdShootdraftboxBannerBean getAdShootdraftboxBannerBean() {
        String shootdraftbox_banner_bean = (String) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, CloudConfig.SHOOTDRAFTBOX_BANNER_BEAN_KEY, "");
        if (TextUtils.isEmpty(shootdraftbox_banner_bean)) {
            return null;
        } else {
            AdShootdraftboxBannerBean bean = JsonUtils2.fromJson(shootdraftbox_banner_bean, AdShootdraftboxBannerBean.class);
            return bean;
        }
    }

    //snapshot_banner
    public static void setSnapshotBannerBean(Context context, String snapshot_banner_bean) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, CloudConfig.SNAPSHOT_BANNER_BEAN_KEY, snapshot_banner_bean);
        Logger2.log("mtest", "adSnapshotBannerBean  :" + snapshot_banner_bean);
    }

    public static AdSnapshotBannerBean getAdSnapshotBannerBean() {
        String snapshot_banner_bean = (String) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, CloudConfig.SNAPSHOT_BANNER_BEAN_KEY, "");
        if (TextUtils.isEmpty(snapshot_banner_bean)) {
            return null;
        } else {
            AdSnapshotBannerBean bean = JsonUtils2.fromJson(snapshot_banner_bean, AdSnapshotBannerBean.class);
            return bean;
        }
    }

    //templatedownload_reward
    public static void setTemplatedownloadRewardBean(Context context, String templatedownload_reward_bean) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, CloudConfig.TEMPLATEDOWNLOAD_REWARD_BEAN_KEY, templatedownload_reward_bean);
        Logger2.log("mtest", "adTemplatedownloadRewardBean  :" + templatedownload_reward_bean);
    }

    public static AdTemplatedownloadRewardBean getAdTemplatedownloadRewardBean() {
        // Returns null until saveAdSwitches has stored the template download bean.
        String templatedownload_reward_bean = (String) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, CloudConfig.TEMPLATEDOWNLOAD_REWARD_BEAN_KEY, "");
        if (TextUtils.isEmpty(templatedownload_reward_bean)) {
            return null;
        } else {
            AdTemplatedownloadRewardBean bean = JsonUtils2.fromJson(templatedownload_reward_bean, AdTemplatedownloadRewardBean.class);
            return bean;
        }
    }

    //subtitle_reward
    public static void setSubtitleRewardBean(Context context, String subtitle_reward_bean) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, CloudConfig.SUBTITLE_REWARD_BEAN_KEY, subtitle_reward_bean);
        Logger2.log("mtest", "adSubtitleRewardBean  :" + subtitle_reward_bean);
    }

    public static AdSubtitleRewardBean getAdSubtitleRewardBean() {
        String subtitle_reward_bean = (String) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, CloudConfig.SUBTITLE_REWARD_BEAN_KEY, "");
        if (TextUtils.isEmpty(subtitle_reward_bean)) {
            return null;
        } else {
            AdSubtitleRewardBean bean = JsonUtils2.fromJson(subtitle_reward_bean, AdSubtitleRewardBean.class);
            return bean;
        }
    }

    //watermark_reward
    public static void setWatermarkRewardBean(Context context, String watermark_reward_bean) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, CloudConfig.WATERMARK_REWARD_BEAN_KEY, watermark_reward_bean);
        Logger2.log("mtest", "watermark_reward_bean  :" + watermark_reward_bean);
    }

    public static AdWatermarkRewardBean getAdWatermarkRewardBean() {
        // Parses the JSON stored under WATERMARK_REWARD_BEAN_KEY, which is a different key from
        // the int WATERMARK_REWARD_KEY.
        String watermark_reward_bean = (String) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, CloudConfig.WATERMARK_REWARD_BEAN_KEY, "");
        if (TextUtils.isEmpty(watermark_reward_bean)) {
            return null;
        } else {
            AdWatermarkRewardBean bean = JsonUtils2.fromJson(watermark_reward_bean, AdWatermarkRewardBean.class);
            return bean;
        }
    }

    //特效A
    public static void setFilterVigourRewardBean(Context context, String  vigour_reward_bean) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, CloudConfig.VIGOUR_REWARD_BEAN_KEY, vigour_reward_bean);
        Logger2.log("mtest", "watermark_reward_bean  :" + vigour_reward_bean);
    }

    public static AdFilterVigourRewardBean getAdFilterVigourRewardBean() {
        // Reads the JSON that saveAdSwitches stores from the kjj_ads_feature_a_reward bean.
        String vigour_reward_bean = (String) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, CloudConfig.VIGOUR_REWARD_BEAN_KEY, "");
        if (TextUtils.isEmpty(vigour_reward_bean)) {
            return null;
        } else {
            AdFilterVigourRewardBean bean = JsonUtils2.fromJson(vigour_reward_bean, AdFilterVigourRewardBean.class);
            return bean;
        }
    }

    //特效B
    public static void setFilterCinemaRewardBean(Context context, String  cinema_reward_bean) {
        // Unlike most bean setters here, this one does not log the JSON.
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, CloudConfig.CINEMA_REWARD_BEAN_KEY, cinema_reward_bean);
    }

    public static AdFilterCinemaRewardBean getAdFilterCinemaRewardBean() {
        // Reads the JSON that saveAdSwitches stores from the kjj_ads_feature_b_reward bean.
        String cinema_reward_bean = (String) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, CloudConfig.CINEMA_REWARD_BEAN_KEY, "");
        if (TextUtils.isEmpty(cinema_reward_bean)) {
            return null;
        } else {
            AdFilterCinemaRewardBean bean = JsonUtils2.fromJson(cinema_reward_bean, AdFilterCinemaRewardBean.class);
            return bean;
        }
    }

    //胶片滤镜
    public static void setFilterFlimRewardBean(Context context, String  flim_reward_bean) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, CloudConfig.FLIM_REWARD_BEAN_KEY, flim_reward_bean);
    }

    public static AdFilterFlimRewardBean getAdFilterFlimRewardBean() {
        String flim_reward_bean = (String) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, CloudConfig.FLIM_REWARD_BEAN_KEY, "");
        if (TextUtils.isEmpty(flim_reward_bean)) {
            return null;
        } else {
            AdFilterFlimRewardBean bean = JsonUtils2.fromJson(flim_reward_bean, AdFilterFlimRewardBean.class);
            return bean;
        }
    }

    //风景滤镜
    public static void setFilterLandscapeRewardBean(Context context, String  landscape_reward_bean) {
        // Stored under KJJ_ADS_FILTER_LANDSCAPE_REWARD_KEY, which getAdFilterLandscapeRewardBean
        // reads.
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, CloudConfig.KJJ_ADS_FILTER_LANDSCAPE_REWARD_KEY, landscape_reward_bean);
    }

    public static AdFilterLandscapeRewardBean getAdFilterLandscapeRewardBean() {
        String landscape_reward_bean = (String) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, CloudConfig.KJJ_ADS_FILTER_LANDSCAPE_REWARD_KEY, "");
        if (TextUtils.isEmpty(landscape_reward_bean)) {
            return null;
        } else {
            AdFilterLandscapeRewardBean bean = JsonUtils2.fromJson(landscape_reward_bean, AdFilterLandscapeRewardBean.class);
            return bean;
        }
    }

    //纵版滤镜
    public static void setFilterPortraitRewardBean(Context context, String  portrait_reward_bean) {
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, CloudConfig.KJJ_ADS_FILTER_PORTRAIT_REWARD_KEY, portrait_reward_bean);
    }

    public static AdFilterPortraitRewardBean getAdFilterPortraitRewardBean() {
        // Reads KJJ_ADS_FILTER_PORTRAIT_REWARD_KEY, the key that setFilterPortraitRewardBean
        // writes.
        String landscape_reward_bean = (String) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, CloudConfig.KJJ_ADS_FILTER_PORTRAIT_REWARD_KEY, "");
        if (TextUtils.isEmpty(landscape_reward_bean)) {
            return null;
        } else {
            AdFilterPortraitRewardBean bean = JsonUtils2.fromJson(landscape_reward_bean, AdFilterPortraitRewardBean.class);
            return bean;
        }
    }


    public static void setExportAbtest(String abtest){
        // Stores the test group as a string.
        PreferenceUtil.put(MediaApplication.getAppContext(),CLOUD_CONFIG_FILE,EXPORT_ABTEST_KEY,abtest);
    }

    public static boolean isExportAbtestVariantTwo() {
        // Compares the stored object with "2" via equals, so only the string "2" selects variant
        // two; the default "1", and an Integer 2, both give false.
        return PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, EXPORT_ABTEST_KEY, "1").equals("2");
    }

    public static void saveVipTip(int isValid, String title, String leftBtn, String rightBtn) {
        // These four values go to the default preferences, not CLOUD_CONFIG_FILE.
        PreferenceUtil.putDefaultPrefs(MediaApplication.getAppContext(), CloudConfig.VIP_TIP_VALID_KEY, isValid);
        PreferenceUtil.putDefaultPrefs(MediaApplication.getAppContext(), CloudConfig.VIP_TIP_TITLE_KEY, (Object) title);
        PreferenceUtil.putDefaultPrefs(MediaApplication.getAppContext(), CloudConfig.VIP_TIP_LEFT_BTN_KEY, (Object) leftBtn);
        PreferenceUtil.putDefaultPrefs(MediaApplication.getAppContext(), CloudConfig.VIP_TIP_RIGHT_BTN_KEY, (Object) rightBtn);
    }

    public static boolean isVipTipValid() {
        // True only for a stored 1; the default is 0.
        return 1 == (int) PreferenceUtil.getDefaultPrefs(MediaApplication.getAppContext(), VIP_TIP_VALID_KEY, 0);
    }
    public static String getVipTipTitle(){
        // Empty string when saveVipTip has not run; the left and right button getters fall back
        // the same way.
        return (String)PreferenceUtil.getDefaultPrefs(MediaApplication.getAppContext(),VIP_TIP_TITLE_KEY,(Object) "");
    }
    public static String getVipTipLeftBtn(){
        return (String)PreferenceUtil.getDefaultPrefs(MediaApplication.getAppContext(),VIP_TIP_LEFT_BTN_KEY,(Object) "");
    }
    public static String getVipTipRightBtn(){
        return (String)PreferenceUtil.getDefaultPrefs(MediaApplication.getAppContext(),VIP_TIP_RIGHT_BTN_KEY,(Object) "");
    }
    public static void setPopVipForNew(String isPopNew){
        // Stored as a string; isPopVipForNew compares it with "1".
        PreferenceUtil.put(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE,POPVIP_FORNEW_KEY,isPopNew);
    }
    public static boolean isPopVipForNew(){
        // The default "1" makes this true until another string, such as "0", is stored.
        return PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, POPVIP_FORNEW_KEY, "1").equals("1");
    }
    public static void setExportVipPage(String isExport){
        PreferenceUtil.put(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE,EXPORT_VIPPAGE_KEY,isExport);
    }
    public static boolean isExportVipPage(){
        // The default here is "2", so unlike the neighbouring flags this is false until "1" is
        // stored.
        return PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, EXPORT_VIPPAGE_KEY, "2").equals("1");
    }
    public static void setExport1080pVip(String is1080pVip){
        PreferenceUtil.put(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE,EXPORT_1080P_VIP_KEY,is1080pVip);
    }
    public static boolean isExport1080pVip(){
        // The default "1" gives true until the server stores another value.
        return PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, EXPORT_1080P_VIP_KEY, "1").equals("1");
    }
    public static void setExport720pVip(String is720pVip){
        PreferenceUtil.put(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE,EXPORT_720P_VIP_KEY,is720pVip);
    }
    public static boolean isExport720pVip(){
        // Same string test as isExport1080pVip, on its own key.
        return PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, EXPORT_720P_VIP_KEY, "1").equals("1");
    }

    public static void setWatermarkVip(String isVip){
        PreferenceUtil.put(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE,WATERMARK_VIP_KEY,isVip);
    }
    public static boolean isWatermarkVip(){
        // The default "1" gives true; any other stored string gives false.
        return PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, WATERMARK_VIP_KEY, "1").equals("1");
    }


    // ---- switches read by the screens; values come from the cloud config (written under these
    // keys), the defaults apply until the server sends one ----

    private static int getInt(String key, int def) {
        // Shared reader for the int switches below; the (int) cast requires each key to have been
        // written with an int.
        return (int) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, key, def);
    }

    public static final String WATERMARK_ENABLED_KEY = "KEY_WATERMARK_ENABLED";
    public static final String NEW_QUALITY_UI_KEY = "KEY_NEW_QUALITY_UI";
    public static final String VIP_FREE_KEY = "KEY_VIP_FREE";
    public static final String WATERMARK_MODE_KEY = "KEY_WATERMARK_MODE";
    public static final String WATERMARK_REMOVE_TYPE_KEY = "KEY_WATERMARK_REMOVE_TYPE";
    public static final String LIGHT_EFFECT_ENABLED_KEY = "KEY_LIGHT_EFFECT_ENABLED";
    public static final String INTERLUDE_HINT_KEY = "KEY_INTERLUDE_HINT";
    public static final String TRY_FREE_KEY = "KEY_TRY_FREE";
    public static final String TORCH_AD_KEY = "KEY_TORCH_AD";
    public static final String HIGH_QUALITY_IMPORT_KEY = "KEY_HIGH_QUALITY_IMPORT";
    public static final String SIMPLE_QUALITY_MODE_KEY = "KEY_SIMPLE_QUALITY_MODE";
    public static final String PHOTO_PAGE_BANNER_MODE_KEY = "KEY_PHOTO_PAGE_BANNER_MODE";
    public static final String DEFAULT_1080_MODE_KEY = "KEY_DEFAULT_1080_MODE";
    public static final String COURSE_BANNER_CONFIG_KEY = "KEY_COURSE_BANNER_CONFIG";

    /** 去水印入口开关（1 开） */
    public static boolean isWatermarkEnabled(Context context) {
        // Reads through the given Context instead of getInt. The default 1 means on until a
        // different value is stored.
        return (int) PreferenceUtil.get(context, CLOUD_CONFIG_FILE, WATERMARK_ENABLED_KEY, 1) == 1;
    }

    /** 新版导出清晰度界面（1 开） */
    public static boolean isNewQualityUi() {
        // Default 0: off until a 1 is stored.
        return getInt(NEW_QUALITY_UI_KEY, 0) == 1;
    }

    /** 服务端下发的会员限免活动（1 开），默认关 */
    public static boolean isVipFree() {
        // Only a stored 1 turns this on.
        return getInt(VIP_FREE_KEY, 0) == 1;
    }

    /** 服务端记录的会员状态（saveVipInfo 写入） */
    public static boolean isUserVip() {
        // Delegates to isVip, so it reads the same VIP_KEY boolean.
        return isVip();
    }

    /** 去水印方式：1 积分/在线去水印，2 登录去水印 */
    public static int getWatermarkMode() {
        // Returns 1 when nothing is stored.
        return getInt(WATERMARK_MODE_KEY, 1);
    }

    public static int getWatermarkRemoveType() {
        // Raw int, default 1.
        return getInt(WATERMARK_REMOVE_TYPE_KEY, 1);
    }

    public static boolean isLightEffectEnabled() {
        // Default 1, so this counts as on until another value is stored.
        return getInt(LIGHT_EFFECT_ENABLED_KEY, 1) == 1;
    }

    /** 登录后是否要求绑定手机（needBindPhone 的另一个名字） */
    public static boolean isBindRequired(Context context) {
        // Same result as needBindPhone, including its cached-mobile check.
        return needBindPhone(context);
    }

    /** 插入过场字幕的引导是否已显示 */
    public static boolean isInterludeHintShown() {
        // False until setInterludeHintShown has stored true.
        return (boolean) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, INTERLUDE_HINT_KEY, false);
    }

    public static void setInterludeHintShown(Context context) {
        // Only ever writes true, so the flag cannot be cleared through this class.
        PreferenceUtil.put(context, CLOUD_CONFIG_FILE, INTERLUDE_HINT_KEY, true);
    }

    /** 海外版会员弹窗里的“免费试用”按钮（1 显示），默认不显示 */
    public static boolean isTryFreeEnabled() {
        // Default 0: the button stays hidden until a 1 is stored.
        return getInt(TRY_FREE_KEY, 0) == 1;
    }

    public static boolean isTorchAdEnabled() {
        // Default 0: off until a 1 is stored.
        return getInt(TORCH_AD_KEY, 0) == 1;
    }

    public static boolean isHighQualityImportEnabled() {
        // Default 1: on until another value is stored.
        return getInt(HIGH_QUALITY_IMPORT_KEY, 1) == 1;
    }

    public static int getSimpleQualityMode() {
        // Raw int mode with default 0; the photo page banner and 1080 mode getters below work the
        // same way.
        return getInt(SIMPLE_QUALITY_MODE_KEY, 0);
    }

    public static int getPhotoPageBannerMode() {
        return getInt(PHOTO_PAGE_BANNER_MODE_KEY, 0);
    }

    public static int getDefault1080Mode() {
        return getInt(DEFAULT_1080_MODE_KEY, 0);
    }

    /** 首页教程横幅配置（JSON），没有时为空串 */
    public static String getCourseBannerConfig() {
        // Empty string when unset; the string is returned as stored, without parsing.
        return (String) PreferenceUtil.get(MediaApplication.getAppContext(), CLOUD_CONFIG_FILE, COURSE_BANNER_CONFIG_KEY, "");
    }
}
