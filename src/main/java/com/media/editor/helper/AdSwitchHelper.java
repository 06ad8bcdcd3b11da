/*
 * Keeps the editor's first-run guide state in two layers. Per-guide booleans are persisted in a
 * private preferences file named guide_info and read with a default of true, so a guide counts as
 * needed until something stores false. Public static flags are shared in memory by the screens of
 * the running process. Access goes through the lazily created instance from getInstance, and every
 * persisted read or write opens the file through getPrefs with the application context. The usual
 * flow is to check an isXxxGuideNeeded method, show the tip, then store false through the matching
 * setter or dismiss method once the user acts on it.
 */
package com.media.editor.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.media.editor.MediaApplication;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.solradex.wukongtv.account.LoginPrefs;

/**
 * 引导提示状态存储
 */
public class AdSwitchHelper {
    private static final String PREFS_TAG = "GuideSpInfoUtils";
    private static final String PREFS_NAME = "guide_info";
    /**
     * Cached handle to the guide_info preferences; getPrefs creates it on first use and every
     * later read and write reuses it.
     */
    private LoginPrefs loginPrefs;
    /**
     * Each key holds one guide's flag; renaming a string leaves the old stored value behind, so
     * that guide would read as needed again for existing installs.
     */
    private static final String KEY_FIRST_HOME_GUIDE = "cache_key_first_home_guide";
    private static final String KEY_FIRST_CREATE_PROJECT = "cache_key_first_create_project";
    private static final String KEY_FIRST_ADD_TRANSFER = "cache_key_first_add_transfer";
    private static final String KEY_FIRST_CHANGE_POSITION = "cache_key_first_change_position";
    private static final String KEY_FIRST_FINGER_SCALE_AXIS = "cache_key_first_finger_scale_axis";
    private static final String KEY_FIRST_MATERIAL_FINGER_SCALE = "cache_key_first_material_finger_scale";
    private static final String KEY_FIRST_BACK_MAIN_TOOLBAR = "cache_key_first_back_main_toolbar";
    private static final String KEY_FIRST_MUSIC_MUTE = "cache_key_first_music_mute";
    private static final String KEY_FIRST_SELECT_DELETE = "cache_key_first_select_delete";
    private static final String KEY_FIRST_SHOW_OFFICIAL_COURSE_VIDEO = "cache_key_first_show_official_course_video";

    /**
     * These statics live only in memory and start as false when the class loads;
     * guideSessionStarted is set to true only by startGuideSession here.
     */
    public static boolean guideSessionStarted = false;
    /**
     * Backing flag for setEnabled and for isActive, isEnabled, isTipEnabled,
     * isSubtitleGuideShowing and isOrderGuideShowing, so all of these getters agree.
     */
    public static boolean guideShowing = false;
    /**
     * resetActiveGuides clears the clip, axis and scale flags together, while the mute and toolbar
     * flags are not touched there.
     */
    public static boolean clipGuideActive = false;
    public static boolean axisGuideActive = false;
    public static boolean scaleGuideActive = false;
    public static boolean muteGuideActive = false;
    public static boolean toolbarGuideActive = false;
    /* 编辑页时间轴上是否选中了片段（轴线引导据此决定是否出现） */
    public static boolean clipSelected = false;
    /* 从首页进入编辑页，编辑页读到后清掉 */
    public static boolean fromHomePage = false;
    /* 本次启动进入过编辑页 */
    public static boolean enteredEdit = false;
    /* 音乐引导待停止 */
    public static boolean pendingStop = false;
    /* 编辑页里的进度：添加过音乐、上传过教程作品、拍摄完成 */
    public static boolean audioAdded = false;
    public static boolean courseUploaded = false;
    public static boolean shootDone = false;
    /* 选素材页 / 拍摄页是否在前台 */
    public static boolean selectPageShowing = false;
    public static boolean inRecordPage = false;
    /* 时间轴上的字幕引导、排序引导开关（默认关） */
    public static boolean guideEnabled = false;
    public static boolean orderGuideEnabled = false;
    public static boolean orderGuideReady = false;
    public static boolean orderGuideVisible = false;
    /* 编辑页“添加片段”入口被点过（选素材页据此按追加处理），与替换片段互斥 */
    public static boolean isAdding = false;
    public static boolean isReplacing = false;
    private static AdSwitchHelper instance;

    /**
     * Builds the LoginPrefs wrapper once, in private mode, and caches it, so later calls return
     * the same object whatever context they pass.
     */
    private LoginPrefs getPrefs(Context context) {
        if (loginPrefs == null) {
            loginPrefs = new LoginPrefs(context, PREFS_NAME, Context.MODE_PRIVATE);
        }
        return loginPrefs;
    }

    /**
     * Double-checked lazy creation: the unlocked check skips the class lock after the first call,
     * and the check inside the lock stops two threads that both saw null from building two
     * instances.
     */
    public static AdSwitchHelper getInstance() {
        if (instance == null) {
            synchronized (AdSwitchHelper.class) {
                if (instance == null) {
                    instance = new AdSwitchHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Marks the home guide done. apply updates the in-memory preferences at once and writes to
     * disk in the background, so it does not block the UI thread.
     */
    public void dismissHomeGuide() {
        LoginPrefs loginPrefs = getPrefs(MediaApplication.getAppContext());
        if (null == loginPrefs) {
            return;
        }
        SharedPreferences.Editor edit = loginPrefs.getEditor();
        edit.putBoolean(KEY_FIRST_HOME_GUIDE, false);
        edit.apply();
    }

    /* 首次启动的引导页是否还要显示（isHomeGuideNeeded 的另一个名字） */
    public boolean shouldShowGuide() {
        return isHomeGuideNeeded();
    }

    /**
     * A missing value, as on a fresh install or after data is cleared, reads as true until
     * dismissHomeGuide stores false.
     */
    public boolean isHomeGuideNeeded() {
        LoginPrefs loginPrefs = getPrefs(MediaApplication.getAppContext());
        if (null == loginPrefs) {
            return true;
        }
        return loginPrefs.getBoolean(KEY_FIRST_HOME_GUIDE, true);
    }

    /**
     * Takes the value to store, so passing true re-arms the guide; the more-function tip's click
     * listener passes false.
     */
    public void setCreateProjectGuide(boolean createProjectGuide) {
        LoginPrefs loginPrefs = getPrefs(MediaApplication.getAppContext());
        if (null == loginPrefs) {
            return;
        }
        SharedPreferences.Editor edit = loginPrefs.getEditor();
        edit.putBoolean(KEY_FIRST_CREATE_PROJECT, createProjectGuide);
        edit.apply();
    }

    /**
     * Gate for the more-function tip in GuideTipHelper.
     */
    public boolean isCreateProjectGuideNeeded() {
        LoginPrefs loginPrefs = getPrefs(MediaApplication.getAppContext());
        if (null == loginPrefs) {
            return true;
        }
        return loginPrefs.getBoolean(KEY_FIRST_CREATE_PROJECT, true);
    }

    /**
     * GuideTipHelper stores false when a transition is added, or when the change-order tip
     * replaces an on-screen transition tip.
     */
    public void setAddTransferGuide(boolean addTransferGuide) {
        LoginPrefs loginPrefs = getPrefs(MediaApplication.getAppContext());
        if (null == loginPrefs) {
            return;
        }
        SharedPreferences.Editor edit = loginPrefs.getEditor();
        edit.putBoolean(KEY_FIRST_ADD_TRANSFER, addTransferGuide);
        edit.apply();
    }

    public boolean isAddTransferGuideNeeded() {
        LoginPrefs loginPrefs = getPrefs(MediaApplication.getAppContext());
        if (null == loginPrefs) {
            return true;
        }
        return loginPrefs.getBoolean(KEY_FIRST_ADD_TRANSFER, true);
    }

    /**
     * GuideTipHelper stores false when a ChangeOrderTipEvent hides an existing change-order tip.
     */
    public void setChangePositionGuide(boolean changePositionGuide) {
        LoginPrefs loginPrefs = getPrefs(MediaApplication.getAppContext());
        if (null == loginPrefs) {
            return;
        }
        SharedPreferences.Editor edit = loginPrefs.getEditor();
        edit.putBoolean(KEY_FIRST_CHANGE_POSITION, changePositionGuide);
        edit.apply();
    }

    public boolean isChangePositionGuideNeeded() {
        LoginPrefs loginPrefs = getPrefs(MediaApplication.getAppContext());
        if (null == loginPrefs) {
            return true;
        }
        return loginPrefs.getBoolean(KEY_FIRST_CHANGE_POSITION, true);
    }

    /* 引导提示是否正在显示 */
    public void setEnabled(boolean showing) {
        // Writes the static flag, so the value is seen through every getter below and by direct
        // reads of guideShowing.
        guideShowing = showing;
    }

    public boolean isActive() {
        return guideShowing;
    }

    public boolean isEnabled() {
        return guideShowing;
    }

    public boolean isTipEnabled() {
        return guideShowing;
    }

    public boolean isSubtitleGuideShowing() {
        return guideShowing;
    }

    public boolean isOrderGuideShowing() {
        return guideShowing;
    }

    /**
     * setSwitch, setSwitchOn and setAdEnabled only pass their value on to setEnabled.
     */
    public void setSwitch(boolean showing) {
        setEnabled(showing);
    }

    public void setSwitchOn(boolean showing) {
        setEnabled(showing);
    }

    public void setAdEnabled(boolean showing) {
        setEnabled(showing);
    }

    /* 进入删除模式时收起引导 */
    public void setDeleteMode(boolean deleteMode) {
        // Only entering delete mode hides the guide; passing false leaves guideShowing unchanged
        // rather than turning it back on.
        if (deleteMode) {
            setEnabled(false);
        }
    }

    /* 开始新的一轮引导 */
    public void refresh() {
        startGuideSession();
    }

    /**
     * Clears only the clip, axis and scale flags.
     */
    public void resetActiveGuides() {
        clipGuideActive = false;
        axisGuideActive = false;
        scaleGuideActive = false;
    }

    /**
     * Starting a round first marks the session, then clears the per-guide flags, so the new round
     * begins with none of those guides marked active.
     */
    public void startGuideSession() {
        guideSessionStarted = true;
        resetActiveGuides();
    }

    /**
     * TwoFingerAxisTipListener stores false here after the axis tip is tapped.
     */
    public void setFingerScaleAxisGuide(boolean fingerScaleAxisGuide) {
        LoginPrefs loginPrefs = getPrefs(MediaApplication.getAppContext());
        if (null == loginPrefs) {
            return;
        }
        SharedPreferences.Editor edit = loginPrefs.getEditor();
        edit.putBoolean(KEY_FIRST_FINGER_SCALE_AXIS, fingerScaleAxisGuide);
        edit.apply();
    }

    public boolean isFingerScaleAxisGuideNeeded() {
        LoginPrefs loginPrefs = getPrefs(MediaApplication.getAppContext());
        if (null == loginPrefs) {
            return true;
        }
        return loginPrefs.getBoolean(KEY_FIRST_FINGER_SCALE_AXIS, true);
    }

    /**
     * TwoFingerScaleTipListener stores false here after the scale tip is tapped.
     */
    public void setMaterialFingerScaleGuide(boolean fingerScaleAxisGuide) {
        LoginPrefs loginPrefs = getPrefs(MediaApplication.getAppContext());
        if (null == loginPrefs) {
            return;
        }
        SharedPreferences.Editor edit = loginPrefs.getEditor();
        edit.putBoolean(KEY_FIRST_MATERIAL_FINGER_SCALE, fingerScaleAxisGuide);
        edit.apply();
    }

    public boolean isMaterialFingerScaleGuideNeeded() {
        LoginPrefs loginPrefs = getPrefs(MediaApplication.getAppContext());
        if (null == loginPrefs) {
            return true;
        }
        return loginPrefs.getBoolean(KEY_FIRST_MATERIAL_FINGER_SCALE, true);
    }

    /**
     * Sends the event only while the material scale guide is still pending. GuideTipHelper also
     * drops events whose locked field is true, so nothing shows after dismissal or while locked.
     */
    public void postMaterialFingerScaleEvent(boolean locked) {
        if (getInstance().isMaterialFingerScaleGuideNeeded()) {
            EventbusEvents.MaterialFingerScaleEvent event = new EventbusEvents.MaterialFingerScaleEvent();
            event.locked = locked;
            EventBusHelper.post(event);
        }
    }

    /**
     * ReturnToolbarTipListener stores false here after it sends the slide view back to the main
     * toolbar.
     */
    public void setBackToMainToolbarGuide(boolean backToMainToolbarGuideGuide) {
        LoginPrefs loginPrefs = getPrefs(MediaApplication.getAppContext());
        if (null == loginPrefs) {
            return;
        }
        SharedPreferences.Editor edit = loginPrefs.getEditor();
        edit.putBoolean(KEY_FIRST_BACK_MAIN_TOOLBAR, backToMainToolbarGuideGuide);
        edit.apply();
    }

    /**
     * Reads true until setSelectDeleteGuide stores false.
     */
    public boolean isSelectDeleteGuideNeeded() {
        LoginPrefs loginPrefs = getPrefs(MediaApplication.getAppContext());
        if (null == loginPrefs) {
            return true;
        }
        return loginPrefs.getBoolean(KEY_FIRST_SELECT_DELETE, true);
    }

    public void setSelectDeleteGuide(boolean backToMainToolbarGuideGuide) {
        LoginPrefs loginPrefs = getPrefs(MediaApplication.getAppContext());
        if (null == loginPrefs) {
            return;
        }
        SharedPreferences.Editor edit = loginPrefs.getEditor();
        edit.putBoolean(KEY_FIRST_SELECT_DELETE, backToMainToolbarGuideGuide);
        edit.apply();
    }

    public boolean isBackToMainToolbarGuideNeeded() {
        LoginPrefs loginPrefs = getPrefs(MediaApplication.getAppContext());
        if (null == loginPrefs) {
            return true;
        }
        return loginPrefs.getBoolean(KEY_FIRST_BACK_MAIN_TOOLBAR, true);
    }

    public void setMusicMuteGuide(boolean musicMuteGuide) {
        LoginPrefs loginPrefs = getPrefs(MediaApplication.getAppContext());
        if (null == loginPrefs) {
            return;
        }
        SharedPreferences.Editor edit = loginPrefs.getEditor();
        edit.putBoolean(KEY_FIRST_MUSIC_MUTE, musicMuteGuide);
        edit.apply();
    }

    public boolean isMusicMuteGuideNeeded() {
        LoginPrefs loginPrefs = getPrefs(MediaApplication.getAppContext());
        if (null == loginPrefs) {
            return true;
        }
        return loginPrefs.getBoolean(KEY_FIRST_MUSIC_MUTE, true);
    }

    /**
     * Generic dismiss for any key. TextUtils.isEmpty covers both null and empty, and either one is
     * ignored; otherwise false is stored under the key.
     */
    public void clearGuide(String key) {
        if (TextUtils.isEmpty(key)) return;
        LoginPrefs loginPrefs = getPrefs(MediaApplication.getAppContext());
        if (null == loginPrefs) {
            return;
        }
        SharedPreferences.Editor edit = loginPrefs.getEditor();
        edit.putBoolean(key, false);
        edit.apply();
    }

    /**
     * An unknown key still defaults to true. A null or empty key, or a missing preferences object,
     * returns false, whereas the fixed-key checks return true when preferences are missing.
     */
    public boolean isGuideNeeded(String key) {
        if (TextUtils.isEmpty(key)) return false;
        LoginPrefs loginPrefs = getPrefs(MediaApplication.getAppContext());
        if (null == loginPrefs) {
            return false;
        }
        return loginPrefs.getBoolean(key, true);
    }

    /**
     * Marks the official course video guide done by storing false.
     */
    public void dismissOfficialCourseVideoGuide() {
        LoginPrefs loginPrefs = getPrefs(MediaApplication.getAppContext());
        if (null == loginPrefs) {
            return;
        }
        SharedPreferences.Editor edit = loginPrefs.getEditor();
        edit.putBoolean(KEY_FIRST_SHOW_OFFICIAL_COURSE_VIDEO, false);
        edit.apply();
    }

    public boolean isOfficialCourseVideoGuideNeeded() {
        LoginPrefs loginPrefs = getPrefs(MediaApplication.getAppContext());
        if (null == loginPrefs) {
            return true;
        }
        return loginPrefs.getBoolean(KEY_FIRST_SHOW_OFFICIAL_COURSE_VIDEO, true);
    }
}
