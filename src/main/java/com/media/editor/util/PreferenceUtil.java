/*
 * Stores and reads typed values in Android SharedPreferences files, using the file named by
 * DEFAULT_PREFS_NAME unless a file name is passed. savePreference picks a typed setter from the
 * runtime class of the value. getPreference picks the typed getter from the runtime class of the
 * default, so a key must be read with a default of the same type it was saved with. The put and
 * get aliases all forward to these two, while remove, clear, has and getAll open the same files
 * directly. initWatermarkTime uses this store to set the watermark key once to a timestamp and
 * then logs a statistics event.
 */
package com.media.editor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class PreferenceUtil {


    /**
     * The string values of the key constants below are the keys actually written to the file, so
     * changing a value leaves data saved under the old key unread.
     */
    public static final String LIKE_VERSION_CODE_KEY = "KEY_VERSIONCODE_FOR_LIKE";
    public static final String MARKET_KEY = "KEY_MARKET";
    public static final String ACTIVITY_TICKET_KEY = "KEY_ACTIVITY_TICKET";

    public static final String GAME_HAVED_EDIT_KEY = "KEY_ACTIVITY_GAME_HAVED_EDIT";
    //true 去编辑
    public static final String GAME_TO_EDIT_KEY = "KEY_ACTIVITY_GAME_TO_EDIT";
    public static final String GAME_HAVE_OPEN_KEY = "KEY_ACTIVITY_GAME_HAVE_OPEN";
    public static final String GAME_OPEN_A_DAY_KEY = "KEY_ACTIVITY_GAME_OPEN_A_DAY";

    public static final String QA_DEBUG_MODE_KEY = "KEY_QA_DEBUG_MODE";

    /**
     * 记录VERCODE的Key
     */
    public static final String VERCODE_KEY = "KEY_VERCODE";

    /**
     * 水印活动的下次可领取时间
     */
    public static final String WATERMARK_KEY = "KEY_ACTIVITY_WATERMARK";

    //抖音的关闭按钮
    public static final String DY_NOTIFY_KEY = "KEY_DY_NOTIFY";
    //通知权限
    public static final String ASKFOR_NOTIFICATION_NEW_KEY = "KEY_ASKFOR_NOTIFICATION_NEW";
    /**
     * 记录是否使用软解码
     */
    public static final String IS_SOFT_DECODE_KEY = "KEY_IS_SOFT_DECODE";
    /** 记录上次提取视频 **/
    public static final String EXTRACT_VIDEO_KEY = "KEY_EXTRACT_VIDEO";
    /** 记录提取视频新功能提示 **/
    public static final String EXTRACT_VIDEO_TIP_KEY = "KEY_EXTRACT_VIDEO_TIP";
    /** 记录提MID **/
    public static final String JUHE_MID_VIDEO_PASS_KEY = "KEY_JUHE_MID_VIDEO_PASS";
    /**
     * 记录聚合穿山甲和优量汇
     */
    public static final String JUHE_QID_PASS_KEY = "KEY_JUHE_QID_PASS";
    /**
     * 普通下载默认分享平台
     */
    public static final String NORMAL_CUTTO_LIST_KEY = "KEY_NORMAL_CUTTO_LIST";

    /** 记录是否是第一次安装 */
    public static final String FIRST_INSTALL_KEY = "KEY_APP__First_INstall_201908231150";
    /**
     * 记录剪辑美颜提示
     */
    public static final String RECORD_BEAUTY_CLICK_FIRST_KEY = "KEY_RECORD_BEAUTY_CLICK_FIRST";
    /**
     * 记录菜单进入开通会员
     */
    public static final String COMPOSE_VIPPAGE_SHOW_KEY = "KEY_COMPOSE_VIPPAGE_SHOW";
    /**
     * Preference file used by every overload that takes no fileName argument; all such calls share
     * this one file.
     */
    public static final String DEFAULT_PREFS_NAME = "qme_data";
    public static final String VERSIONCODE_KEY = "KEY_VERSIONCODE";
    public static final String SPLASH_KEY = "splash";
    public static final String FIRST_BOOT_KEY = "first_boot_20180815";

    public static final String SHOW_SLIDE_GUIDE_KEY = "show_slide_guide";
    public static final String SHOW_SWIPE_GUIDE_KEY = "show_swape_guide";

    public static final String SHOW_ROUGH_GUIDE_KEY = "show_rough_guide";
    public static final String SHOW_VIDEO_ALBUM_GUIDE_KEY = "show_video_album_guide";
    public static final String SHOW_VIDEO_SPLIT_GUIDE_KEY = "show_video_split_guide";

    public static final String SHOW_ADD_BTN_GUIDE_KEY = "show_add_btn_guide";

    public static final String SHOW_XF_GUIDE_KEY = "key_show_xf_guide";

    public static final String USE_TEST_SERVER_KEY = "use_test_server";
    /**
     * 隐私政策
     */
    public static final String PRIVACY_POLICY_KEY = "KEY_PRIVACY_POLICY";

    /**
     * 记录剪辑指示文字是否显示过 儿童剪辑
     */
    public static final String CUT_TIPS_KEY = "KEY_CUT_TIPS";
    /**
     * 记录剪辑的视频 儿童剪辑
     */
    public static final String COURSE_CLIP_VIDEO_KEY = "KEY_COURSE_CLIP_VIDEO";

    /**
     * 英语课程界面，是否需要缩放识别区域
     */
    public static final String COURSE_SCALE_KEY = "KEY_COURSE_SCALE";

    /**
     * 英语课程，记录第一次开始上课时间
     */
    public static final String COURSE_START_TIME_KEY = "KEY_COURSE_START_TIME";

    /**
     * 英语课程，记录排序时间
     */
    public static final String COURSE_ORDER_KEY = "KEY_COURSE_ORDER";
    /**
     * 记录键盘高度
     */
    public static final String KEYBOARD_HEIGHT_KEY = "key_keyboard_height";

    /**
     * 记录美颜磨皮等级
     */
    public static final String RECORD_BEAUTY_SKIN_KEY = "KEY_RECORD_BEAUTY_SKIN";
    /**
     * 记录美颜大眼等级
     */
    public static final String RECORD_BEAUTY_BIGEYE_KEY = "KEY_RECORD_BEAUTY_BIGEYE";
    /**
     * 记录美颜滤镜位置
     */
    public static final String RECORD_FILTER_PATH_KEY = "KEY_RECORD_FILTER_PATH";

    /**
     * 录屏搜题 记录搜题图标点击状态
     */
    public static final String RECORD_SHOW_GUIDE_KEY = "KEY_RECORD_SHOW_GUIDE";

    /**
     * 录屏搜题 记录走过录屏搜题捕获引导
     */
    public static final String RECORD_CAPTURE_GUIDE_KEY = "KEY_RECORD_CAPTURE_GUIDE";
    /**
     * 记录截屏位置
     */
    public static final String RECORD_CAPTURE_POSITION_KEY = "KEY_RECORD_CAPTURE_POSITION";
    /**
     * 记录截屏第几屏
     */
    public static final String RECORD_CAPTURE_INDEX_KEY = "KEY_RECORD_CAPTURE_INDEX";

    /**
     * Shortcut that always writes into DEFAULT_PREFS_NAME.
     */
    public static void savePreference(Context context, String key, Object obj) {
        savePreference(context, PreferenceUtil.DEFAULT_PREFS_NAME, key, obj);
    }

    public static void savePreference(Context context, String fileName, String key, Object obj) {
        // A null context or a null value makes the call do nothing, so null can't be used to erase
        // a key; removePreference does that.
        if (context != null && obj != null) {
            SharedPreferences prefs = context.getSharedPreferences(fileName,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // The order of the instanceof checks sets the stored type. For example, 5 is stored
            // with putInt and 5L with putLong, and later reads must use a matching default.
            if (obj instanceof String) {
                editor.putString(key, (String) obj);
            } else if (obj instanceof Integer) {
                editor.putInt(key, (Integer) obj);
            } else if (obj instanceof Boolean) {
                editor.putBoolean(key, (Boolean) obj);
            } else if (obj instanceof Float) {
                editor.putFloat(key, (Float) obj);
            } else if (obj instanceof Long) {
                editor.putLong(key, (Long) obj);
            } else {
                // Any other type is stored as its toString text, so it can only be read back with
                // a String default, and the original object is not rebuilt.
                editor.putString(key, obj.toString());
            }
            // apply queues the write in the background; commit then writes synchronously and
            // returns only after the data is saved.
            editor.apply();
            editor.commit();
        }
    }

    /**
     * Shortcut that always reads from DEFAULT_PREFS_NAME.
     */
    public static Object getPreference(Context context, String key, Object defaultobject) {
        return getPreference(context, PreferenceUtil.DEFAULT_PREFS_NAME, key, defaultobject);
    }

    public static Object getPreference(Context context, String fileName, String key,
            Object defaultobject) {
        // Only one of these five locals is non-null, the one matching the default's type. That
        // local is the fallback passed to the typed getter below.
        String stringDefault = defaultobject instanceof String ? (String) defaultobject : null;
        Integer integerDefault = defaultobject instanceof Integer ? (Integer) defaultobject : null;
        Boolean booleanDefault = defaultobject instanceof Boolean ? (Boolean) defaultobject : null;
        Float floatDefault = defaultobject instanceof Float ? (Float) defaultobject : null;
        Long longDefault = defaultobject instanceof Long ? (Long) defaultobject : null;
        // unsupported default types fall back to null
        boolean supportedType = defaultobject instanceof String || defaultobject instanceof Integer
                || defaultobject instanceof Boolean || defaultobject instanceof Float
                || defaultobject instanceof Long;

        // A null context still returns the default for supported types. An unsupported or null
        // default gives null on this path, just as on the lookup path.
        if (context == null) {
            return supportedType ? defaultobject : null;
        }
        SharedPreferences prefs = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        if (prefs == null) {
            return supportedType ? defaultobject : null;
        }
        // The default's type picks the getter. get(ctx, "k", 0) calls getInt("k", 0) and returns
        // the stored int, or 0 when the key is absent. If "k" holds a String, Android's getInt
        // throws ClassCastException.
        if (defaultobject instanceof String) {
            return prefs.getString(key, stringDefault);
        } else if (defaultobject instanceof Integer) {
            return prefs.getInt(key, integerDefault);
        } else if (defaultobject instanceof Boolean) {
            return prefs.getBoolean(key, booleanDefault);
        } else if (defaultobject instanceof Float) {
            return prefs.getFloat(key, floatDefault);
        } else if (defaultobject instanceof Long) {
            return prefs.getLong(key, longDefault);
        }
        // Reached only when the default is null or not one of the five types; the file is then
        // never read.
        return null;
    }

    /* ---- the names the callers use for savePreference / getPreference ---- */

    public static void put(Context context, String key, Object obj) {
        // Each alias from here through getParam forwards its arguments unchanged. Forms without a
        // fileName go to DEFAULT_PREFS_NAME, so put, putDefaultPrefs and putValue write to the
        // same place.
        savePreference(context, key, obj);
    }

    public static void put(Context context, String fileName, String key, Object obj) {
        savePreference(context, fileName, key, obj);
    }

    public static Object get(Context context, String key, Object defaultobject) {
        return getPreference(context, key, defaultobject);
    }

    public static Object get(Context context, String fileName, String key, Object defaultobject) {
        return getPreference(context, fileName, key, defaultobject);
    }

    public static void putDefaultPrefs(Context context, String key, Object obj) {
        savePreference(context, key, obj);
    }

    public static Object getDefaultPrefs(Context context, String key, Object defaultobject) {
        return getPreference(context, key, defaultobject);
    }

    public static void putValue(Context context, String key, Object obj) {
        savePreference(context, key, obj);
    }

    public static Object getValue(Context context, String key, Object defaultobject) {
        return getPreference(context, key, defaultobject);
    }

    public static Object getParam(Context context, String key, Object defaultobject) {
        return getPreference(context, key, defaultobject);
    }

    public static void removePreference(Context context, String key) {
        // Removes only from DEFAULT_PREFS_NAME; keys saved in other files need the fileName
        // overload.
        removePreference(context, DEFAULT_PREFS_NAME, key);
    }

    public static void removePreference(Context context, String fileName, String key) {
        // A null context makes removal a no-op. Removing a key that is not present leaves the file
        // unchanged.
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        // The removal is applied in the background; reads from the same SharedPreferences instance
        // see it right away.
        editor.apply();
    }
    
    public static void clearPreferences(Context context) {
        // Clears every key in DEFAULT_PREFS_NAME, including those not declared as constants here.
        clearPreferences(context, DEFAULT_PREFS_NAME);
    }
    
    public static void clearPreferences(Context context, String fileName) {
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // clear empties only this one file; other preference files are left alone.
        editor.clear();
        editor.apply();
    }

    public static boolean hasPreference(Context context, String key) {
        return hasPreference(context, DEFAULT_PREFS_NAME, key);
    }
    
    public static boolean hasPreference(Context context, String fileName, String key) {
        // With no context, every key is reported as absent.
        if (context == null) {
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        // contains is true for a key with any stored type, so a true result does not say which
        // getter will read it.
        if (prefs.contains(key)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取文件内的所有键值对
     */
    public static Map<String, ?> getAllPreferences(Context context) {
        return getAllPreferences(context, DEFAULT_PREFS_NAME);
    }

    /**
     * 获取文件内的所有键值对
     */
    public static Map<String, ?> getAllPreferences(Context context, String fileName) {
        // Returns null instead of an empty map when the context is null, so callers must check for
        // null.
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        // The map returned by getAll is a snapshot of the file and must not be modified; edits go
        // through savePreference or removePreference.
        return prefs.getAll();
    }

    public static void initWatermarkTime(long systemTime){
        // The Long default selects getLong, so this key must only ever hold a long; 0L means it
        // was never set.
        long WATERMARK_TIME = (long) PreferenceUtil.getPreference(MediaApplication.getAppContext(), PreferenceUtil.WATERMARK_KEY, 0L);
        // Only the first call sets the key; once any non-zero value is stored, later calls change
        // nothing and send no event.
        if (WATERMARK_TIME == 0) {
            //判断下天级别
            try {
                Calendar calendar = Calendar.getInstance();
                // The calendar is moved one day ahead so that the else branch can take its date
                // part.
                calendar.add(Calendar.DATE, 1);

                DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String systemDate = TimeFormatUtils.getCurrentDateTime();

                // When the text from TimeFormatUtils.getCurrentDateTime contains 00:00:00, the
                // passed systemTime is stored unchanged.
                if (systemDate.contains("00:00:00")){
                    PreferenceUtil.savePreference(MediaApplication.getAppContext(), PreferenceUtil.WATERMARK_KEY, systemTime);
                } else {
                    // Formats tomorrow, keeps only the date before the space and parses it with
                    // 00:00:00. At 15:30 on day D this gives midnight at the start of day D+1 in
                    // local time, in milliseconds.
                    Date date = sdf.parse(sdf.format(calendar.getTime()).split(" ")[0]+" 00:00:00");
                    PreferenceUtil.savePreference(MediaApplication.getAppContext(), PreferenceUtil.WATERMARK_KEY, date.getTime());
                    Log.d("SPUtil","date.getTime():"+date.getTime());
                    Log.d("SPUtil","systemTimeMillis:"+systemTime);
                    Log.d("SPUtil",""+sdf.format(date.getTime()-systemTime));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            //挖宝的时间入口
            try {
                // The event is sent whenever the key was 0 and the app is not in overseas mode,
                // even if the date parse above failed and nothing was stored.
                if (!MediaApplication.isOverSea()) {
                    StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_activity_dis_water_get");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
