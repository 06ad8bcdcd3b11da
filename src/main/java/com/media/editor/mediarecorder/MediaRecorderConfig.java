/*
 * Keeps the screen recorder's settings and state as static members shared across the app. Most
 * values persist in an AppPreferences store under string keys, and every accessor recreates the
 * store if it is null. The codec ranges, aspect ratio, recorded media list, media projection and
 * started flag live only in memory. initCodecRange fills the encoder ranges that getRecorderSize
 * and getRecorderBit2 clamp against; until it runs, that clamping is skipped.
 * RecorderFolderScanTask fills the recorded media list on a background thread, and
 * addRecordedMedia and removeRecordedMedia edit it.
 */
package com.media.editor.mediarecorder;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.projection.MediaProjection;
import android.util.Log;
import android.util.Range;

import com.media.editor.Course.CourseLogger;
import com.media.editor.MediaApplication;
import com.media.editor.helper.PlayerConfig;
import com.media.editor.scan.MediaBean;
import com.media.editor.video.constants.VideoConfig;
import com.qihoo.recorder.log.Logger2;
import com.qihoo.vue.QhMediaInfo;

import net.grandcentrix.tray.AppPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaRecorderConfig {
    private static final String TAG = "MediaRecorderConfig";
    public static final String AUDIO_ENABLED_KEY = "KEY_MEDIA_RECORDER_AUDIO";
    public static final String FLOATING_KEY = "KEY_MEDIA_RECORDER_FLOATING";
    public static final String ORI_KEY = "KEY_MEDIA_RECORDER_ORI";
    public static final String RECORDING_HINT_FLOATING_KEY = "KEY_MEDIA_SETTING_RECORDING_HINT_FLOATING";
    public static final String RECORDING_LOCK_FINISH_KEY = "KEY_MEDIA_SETTING_RECORDING_LOCK_FINISH";
    public static final String RECORDED_SHOW_KEY = "KEY_MEDIA_SETTING_RECORDED_SHOW";
    public static final String AUDIO_WIDTH_KEY = "KEY_MEDIA_RECORDER_AUDIO_WIDTH";
    public static final String AUDIO_HEIGHT_KEY = "KEY_MEDIA_RECORDER_AUDIO_HEIGHT";
    public static final String AUDIO_BIT_KEY = "KEY_MEDIA_RECORDER_AUDIO_BIT";
    public static final String NEW_FILE_KEY = "KEY_MEDIA_RECORDER_NEW_FILE";
    public static final String NEW_FILE_SIGN_KEY = "KEY_MEDIA_RECORDER_NEW_FILE_SIGN";
    public static final String EDITING_KEY= "KEY_IS_EDITING";
    /**
     * Bitrate range of the AVC encoder, set by initCodecRange; while null, getRecorderBit2 returns
     * the stored bitrate unclamped.
     */
    public static Range<Integer> bitrateRange;
    /**
     * Supported encoder heights, set by initCodecRange; getRecorderSize clamps only when both this
     * and widthRange are set.
     */
    public static Range<Integer> heightRange;
    /**
     * Supported encoder widths, set by initCodecRange alongside heightRange.
     */
    public static Range<Integer> widthRange;
    /**
     * Screen width divided by screen height, set in initCodecRange.
     */
    public static float aspectRatio;

    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;

    /**
     * Folder scanned by RecorderFolderScanTask, computed once when the class loads.
     */
    public static String recorderDir = VideoConfig.getVideoOutputDir() + "/recorder_folder";

    /**
     * Created at class load with the application context; the null checks below may recreate it
     * with a caller's context instead.
     */
    private static AppPreferences storage = new AppPreferences(MediaApplication.getAppContext());

    public static final String VERSION_CODE_KEY = "KEY_VERSION_CODE";

    /**
     * Null until the first folder scan, so addRecordedMedia does nothing before then.
     */
    static List<MediaBean> recordedMediaList;

    public static final String FLOATWINDOW_SHOW_KEY = "KEY_FLOATWINDOW_SHOW";

    public static final String OPPO_TOAST_KEY = "KEY_OPPO_TOAST";

    public static final String MAIN_STOPSTATE_KEY = "KEY_MAIN_STOPSTATE";

    public static final String IS_COMPOSING_KEY = "KEY_IS_COMPOSING";
    public static final String DIALOG_CLICK_CLOSE_KEY = "KEY_DIALOG_CLICK_CLOSE";

    /**
     * Shared static slot; nothing in this class reads or clears it.
     */
    public static MediaProjection mediaProjection = null;

    /**
     * Stored as an int; isRecordAudio treats only 1 as enabled, so any other value means off.
     */
    public static void setRecordAudio(int state) {
        if(storage == null){
            storage = new AppPreferences(MediaApplication.getAppContext());
        }
        storage.put(AUDIO_ENABLED_KEY,state);
    }

    public static boolean isRecordAudio() {
        if(storage == null){
            storage = new AppPreferences(MediaApplication.getAppContext());
        }
        int state = storage.getInt(AUDIO_ENABLED_KEY,0);
        return state == 1;
    }

    public static void setRecordFloating(Context context, int recordFloating) {
        if(storage == null){
            storage = new AppPreferences(MediaApplication.getAppContext());
        }
        storage.put(FLOATING_KEY,recordFloating);
    }

    public static boolean isRecordFloating() {
        if(storage == null){
            storage = new AppPreferences(MediaApplication.getAppContext());
        }
        int state = storage.getInt(FLOATING_KEY,0);
        return state == 1;
    }

    public static void setRecordOri(int state) {
        if(storage == null){
            storage = new AppPreferences(MediaApplication.getAppContext());
        }
        storage.put(ORI_KEY,state);
    }

    /**
     * Unlike the other int flags, this returns true for 0, which is also the default, so it is
     * true on a fresh install and storing 1 turns it off.
     */
    public static boolean isRecordOri() {
        if(storage == null){
            storage = new AppPreferences(MediaApplication.getAppContext());
        }
        int state = storage.getInt(ORI_KEY,0);
        return state == 0;
    }

    public static void setRecordingHintFloating(int recordFloating) {
        if(storage == null){
            storage = new AppPreferences(MediaApplication.getAppContext());
        }
        storage.put(RECORDING_HINT_FLOATING_KEY,recordFloating);
    }

    public static boolean isRecordingHintFloating() {
        if(storage == null){
            storage = new AppPreferences(MediaApplication.getAppContext());
        }
        int state = storage.getInt(RECORDING_HINT_FLOATING_KEY,0);
        return state == 1;
    }

    public static void setRecordingLockFinish(int recordFloating) {
        if(storage == null){
            storage = new AppPreferences(MediaApplication.getAppContext());
        }
        storage.put(RECORDING_LOCK_FINISH_KEY,recordFloating);
    }

    public static boolean isRecordingLockFinish() {
        if(storage == null){
            storage = new AppPreferences(MediaApplication.getAppContext());
        }
        int state = storage.getInt(RECORDING_LOCK_FINISH_KEY,0);
        return state == 1;
    }

    public static void setRecordedShow(int recordFloating) {
        if(storage == null){
            storage = new AppPreferences(MediaApplication.getAppContext());
        }
        storage.put(RECORDED_SHOW_KEY,recordFloating);
    }

    public static boolean isRecordedShow() {
        if(storage == null){
            storage = new AppPreferences(MediaApplication.getAppContext());
        }
        // Defaults to 1, so the flag reads true until a different value is stored.
        int state = storage.getInt(RECORDED_SHOW_KEY,1);
        return state == 1;
    }

    private static final String RECORDING_KEY = "KEY_MEDIA_STATE_RECORDING";

    /**
     * Besides storing the flag, it clears the dialog-close flag and the ready flag, so both
     * starting and stopping leave the ready state.
     */
    public static void setRecording(boolean recording) {
        setDialogClickClose(false);
        if(storage == null){
            storage = new AppPreferences(MediaApplication.getAppContext());
        }
        storage.put(RECORDING_KEY, recording);
        storage.put(READY_KEY, false);
    }

    public static boolean isRecording() {
        if(storage == null){
            storage = new AppPreferences(MediaApplication.getAppContext());
        }
        return storage.getBoolean(RECORDING_KEY, false);
    }

    /**
     * A compile-time constant, so setRecording can use it even though it is declared further down.
     */
    private static final String READY_KEY = "KEY_MEDIA_STATE_READY";

    public static void setReady(boolean ready) {
        if(storage == null){
            storage = new AppPreferences(MediaApplication.getAppContext());
        }
        storage.put(READY_KEY, ready);
    }

    public static boolean isReady() {
        if(storage == null){
            storage = new AppPreferences(MediaApplication.getAppContext());
        }
        return storage.getBoolean(READY_KEY, false);
    }

    public static boolean isEnabled() {
        return true;
    }


    /**
     * Returns the shared list itself, null before the first scan; a later scan clears and refills
     * this same object.
     */
    public static List<MediaBean> getRecordedMedia() {
        return recordedMediaList;
    }

    public static void loadRecordedMedia() {
        scanRecordedMediaAsync(null);
    }

    /**
     * Each call starts a new thread; the callback runs on that thread after the list is filled and
     * sorted.
     */
    public static void scanRecordedMediaAsync(Runnable callback) {
        new Thread(new RecorderFolderScanTask(callback)).start();
    }

    /**
     * Removal uses MediaBean's equals; an exception, such as the one from a null list before any
     * scan, is printed and ignored.
     */
    public static void removeRecordedMedia(MediaBean mediaBean) {
        if (mediaBean == null) return;
        try {
            recordedMediaList.remove(mediaBean);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the file is missing, has zero duration or anything throws; QhMediaInfo is
     * built before the existence check, and that exception path also yields null. The bean is not
     * added to the list here.
     */
    public static MediaBean createMediaBean(String file){
        try {
            QhMediaInfo qhMediaInfo = new QhMediaInfo(file);
            File newFile = new File(file);
            if (!newFile.exists()) {
                return null;
            }
            MediaBean mediaBean = new MediaBean();
            mediaBean.type = MediaBean.TYPE_VIDEO;
            mediaBean.duration = qhMediaInfo.getDuration();
            if (mediaBean.duration == 0) return null;
            mediaBean.width = qhMediaInfo.getWidth();
            mediaBean.height = qhMediaInfo.getHeight();
            mediaBean.direct_ori = qhMediaInfo.getDirect();
            mediaBean.path = newFile.getAbsolutePath();
            mediaBean.size = newFile.length();
            mediaBean.lastModified = newFile.lastModified();

            // Saving the info runs on its own thread so the caller gets the bean without waiting.
            Thread thread =  new Thread(new MediaInfoSaveTask(mediaBean));
            thread.start();

            return mediaBean;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Puts the bean at the head of the existing list object; for example, [A, B] plus C becomes
     * [C, A, B]. There is no duplicate check.
     */
    public static void addRecordedMedia(MediaBean mediaBean) {
        if (recordedMediaList != null){
            List<MediaBean> list=  new ArrayList<>();
            list.add(mediaBean);
            list.addAll(recordedMediaList);
            // Clearing and refilling keeps the same list object, so anyone holding the reference
            // from getRecordedMedia sees the new order.
            recordedMediaList.clear();
            recordedMediaList.addAll(list);

            Thread thread =  new Thread(new MediaInfoUpdateTask(mediaBean));
            thread.start();
        }
    }

    public static void setRecorderWidth(Context context, int width) {
        // Rounds odd widths down to even, so 1081 is stored as 1080; a negative odd value stays as
        // is because its remainder is -1.
        if(width % 2 == 1){
            width -= 1;
        }
        // The passed context is used only when the store has to be recreated.
        if(storage == null){
            storage = new AppPreferences(context);
        }
        storage.put(AUDIO_WIDTH_KEY,width);
    }

    public static void setRecorderHeight(Context context, int height) {
        // Same even rounding as the width, for example 2341 becomes 2340.
        if(height % 2 == 1){
            height -= 1;
        }
        if(storage == null){
            storage = new AppPreferences(context);
        }
        storage.put(AUDIO_HEIGHT_KEY,height);
    }

    public static void setRecorderBit(Context context, int bit) {
        if(storage == null){
            storage = new AppPreferences(context);
        }
        storage.put(AUDIO_BIT_KEY, bit);
        CourseLogger.log("rec02", "190708p-MediaRecorderConfig-setRecorderBit-bitRate->" + bit);
    }

    /**
     * Returns {width, height}, defaulting to the display size when nothing is stored.
     */
    public static int[] getRecorderSize(Context context) {
        if(storage == null){
            storage = new AppPreferences(context);
        }
        int width = storage.getInt(AUDIO_WIDTH_KEY, context.getResources().getDisplayMetrics().widthPixels);
        int height = storage.getInt(AUDIO_HEIGHT_KEY, context.getResources().getDisplayMetrics().heightPixels);
        // Unless PlayerConfig's state is 1, the width is snapped down to 720 or 480 and the height
        // is derived from it; with aspectRatio 0.5, a stored 1080 becomes 720 by 1440. A width
        // under 480 stays the same, but its height is still recomputed.
        if (PlayerConfig.getInstance().getState() != 1) {
            if(width >= 720){
                width = 720;
            }else if(width >= 480){
                width = 480;
            }
            height = (int) (width / aspectRatio);
        }
        // Clamp to the encoder's supported ranges and round down to even sizes.
        if (widthRange != null && widthRange.getUpper() != null && heightRange != null && heightRange.getUpper() != null) {
            // Worked case with aspectRatio 0.5, width 2560, upper width 1280 and upper height
            // 2048: the width drops to 1280, the derived height of 2560 exceeds 2048, so the
            // height becomes 2048 and the width 1024.
            if (width > widthRange.getUpper()){
                width = widthRange.getUpper();
                height = (int) (width / aspectRatio);
                if (height > heightRange.getUpper()) {
                    height = heightRange.getUpper();
                    width = (int) (height * aspectRatio);
                }
            }
            // Runs after the width check so that a height still too large, or too large from the
            // start, is capped too, with the width derived again.
            if (height > heightRange.getUpper()) {
                height = heightRange.getUpper();
                width = (int) (height * aspectRatio);
                if (width > widthRange.getUpper()) {
                    width = widthRange.getUpper();
                    height = (int) (width / aspectRatio);
                }
            }
            // Even rounding happens only inside this block, so before initCodecRange an odd height
            // from the aspect division is returned unchanged.
            if(width % 2 == 1){
                width -= 1;
            }
            if(height % 2 == 1){
                height -= 1;
            }
        }
        return new int[]{width, height};
    }

    public static int getRecorderBit2(Context context) {
        if(storage == null){
            storage = new AppPreferences(context);
        }
        // Defaults to 5 * 1024 * 1024 = 5242880 bits per second when no bitrate is stored.
        int bit = storage.getInt(AUDIO_BIT_KEY, 5 * 1024 * 1024);
        CourseLogger.log("rec02", "190708p-MediaRecorderConfig-getRecorderBit-bit-1->" + bit);
        // A stored value outside the encoder range is moved to the nearer bound; the stored value
        // itself is not changed.
        if (bitrateRange != null && bitrateRange.getUpper() != null ) {
            if (bit > bitrateRange.getUpper()){
                bit = bitrateRange.getUpper();
            } else if (bit < bitrateRange.getLower()) {
                bit = bitrateRange.getLower();
            }
            CourseLogger.log("rec02", "190708p-MediaRecorderConfig-getRecorderBit-bit-9->" + bit);
        }
        return bit;
    }

    /**
     * Store errors are printed and swallowed, so a failed write goes unreported.
     */
    public static void setNewFileCount(Context context, int count) {
        try {
            if(storage == null){
                storage = new AppPreferences(context);
            }
            storage.put(NEW_FILE_KEY, count);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void setNewFileSign(boolean falg) {
        try {
            if(storage == null){
                storage = new AppPreferences(MediaApplication.getAppContext());
            }
            storage.put(NEW_FILE_SIGN_KEY, falg);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns 0 both when nothing is stored and when reading fails.
     */
    public static int getNewFileCount() {
        try {
            if(storage == null){
                storage = new AppPreferences(MediaApplication.getAppContext());
            }
            return storage.getInt(NEW_FILE_KEY, 0);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static boolean isNewFileSign() {
        try {
            if(storage == null){
                storage = new AppPreferences(MediaApplication.getAppContext());
            }
            return storage.getBoolean(NEW_FILE_SIGN_KEY, false);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Always returns 0; its effect is filling the static ranges and aspect ratio and possibly
     * storing a reduced recording size.
     */
    public static int initCodecRange(){
        int numCodecs = MediaCodecList.getCodecCount();
        MediaCodecInfo codecInfo = null;
        // The loop stops at the first encoder that lists video/avc, because codecInfo is no longer
        // null.
        for (int i = 0; i < numCodecs && codecInfo == null; i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            if (!info.isEncoder()) {
                continue;
            }
            boolean match = false;
            String[] types = info.getSupportedTypes();
            for (int j = 0; j < types.length && !match; j++) {
                if (types[j].equals("video/avc")) {
                    System.out.println("found");
                    match = true;
                }
            }
            if (!match) {
                continue;
            }
            // Found an AVC encoder.
            codecInfo = info;
        }
        // With no AVC encoder, the ranges and aspectRatio keep their earlier values, null and 0 on
        // first call.
        if (codecInfo == null) {
            Logger2.d(TAG, "type is not supported");
            return 0;
        }
        try {
            // Only IllegalArgumentException is caught here; a device with no AVC encoder returns
            // above and leaves the ranges null.
            MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType("video/avc");
            bitrateRange = capabilities.getVideoCapabilities().getBitrateRange();
            heightRange = capabilities.getVideoCapabilities().getSupportedHeights();
            widthRange = capabilities.getVideoCapabilities().getSupportedWidths();
            // The float cast avoids integer division; 1080 / 2340 in ints would give 0.
            aspectRatio = (float) MediaApplication.getAppContext().getResources().getDisplayMetrics().widthPixels / MediaApplication.getAppContext().getResources().getDisplayMetrics().heightPixels;
            // A size is stored only when the display is wider than the encoder allows; for
            // example, a 1600 by 3200 display with upper width 1280 and upper height 2048 stores
            // 1024 by 2048. Otherwise, any earlier stored size stays in effect.
            if (MediaApplication.getAppContext().getResources().getDisplayMetrics().widthPixels > widthRange.getUpper()) {
                int width = widthRange.getUpper();
                int height = (int) (width / aspectRatio);
                if (height > heightRange.getUpper()) {
                    height = heightRange.getUpper();
                    width = (int) (height * aspectRatio);
                }
                // The setters round both values down to even before storing them.
                setRecorderWidth(MediaApplication.getAppContext(), width);
                setRecorderHeight(MediaApplication.getAppContext(), height);
            }
            Log.d(TAG, "getRecorderWidth(MediaApplication.getAppContext()):" + getRecorderSize(MediaApplication.getAppContext())[0]);
            Log.d(TAG, "getRecorderHeight(MediaApplication.getAppContext()):" + getRecorderSize(MediaApplication.getAppContext())[1]);
            Log.d(TAG, "getRecorderBit(MediaApplication.getAppContext()):" + getRecorderBit2(MediaApplication.getAppContext()));
            Log.d(TAG, "bitrateRange.getLower():" + bitrateRange.getLower());
            Log.d(TAG, "bitrateRange.getUpper():" + bitrateRange.getUpper());
            Log.d(TAG, "heightRange.getLower():" + heightRange.getLower());
            Log.d(TAG, "heightRange.getUpper():" + heightRange.getUpper());
            Log.d(TAG, "widthRange.getLower():" + widthRange.getLower());
            Log.d(TAG, "widthRange.getUpper():" + widthRange.getUpper());
            }catch (IllegalArgumentException e) {
                Logger2.d(TAG, "type is not supported");
            }

        return 0;
    }


    private static final String CURRENT_SUCCESS_FROM = "CURRENT_SUCCESS_FROM";

    /**
     * Defaults to 0; FloatWindowClickListener stores 2 when the float window opens the recorder
     * screen.
     */
    public static int getCurrentSuccessFrom() {
        if (storage == null) {
            storage = new AppPreferences(MediaApplication.getAppContext());
        }
        return storage.getInt(CURRENT_SUCCESS_FROM, 0);
    }

    public static void setCurrentSuccessFrom(int from) {
        if (storage == null) {
            storage = new AppPreferences(MediaApplication.getAppContext());
        }
        storage.put(CURRENT_SUCCESS_FROM, from);
    }


    public static void setVersionCode(int code) {
        if (storage == null) {
            storage = new AppPreferences(MediaApplication.getAppContext());
        }
        storage.put(VERSION_CODE_KEY, code);
    }

    public static int getVersionCode() {
        if (storage == null) {
            storage = new AppPreferences(MediaApplication.getAppContext());
        }
        return storage.getInt(VERSION_CODE_KEY, 0);
    }

    public static void setOppoToast(int code) {
        if (storage == null) {
            storage = new AppPreferences(MediaApplication.getAppContext());
        }
        storage.put(OPPO_TOAST_KEY, code);
    }

    public static int getOppoToast() {
        if (storage == null) {
            storage = new AppPreferences(MediaApplication.getAppContext());
        }
        return storage.getInt(OPPO_TOAST_KEY, 0);
    }
    /**
     * FloatWindowClickListener clears this when the float window closes itself to open the
     * recorder screen.
     */
    public static void setFloatWindowShow(Context context, boolean state) {
        if(storage == null){
            storage = new AppPreferences(context);
        }
        storage.put(FLOATWINDOW_SHOW_KEY, state);
    }

    public static boolean isFloatWindowShow(Context context) {
        if(storage == null){
            storage = new AppPreferences(context);
        }
        return storage.getBoolean(FLOATWINDOW_SHOW_KEY,false);
    }

    /**
     * FloatWindowClickListener reads this to choose between stopping in the service and sending
     * the stop through MainActivity.
     */
    public static void setMainStopState(Context context, boolean state) {
        if(storage == null){
            storage = new AppPreferences(context);
        }
        storage.put(MAIN_STOPSTATE_KEY, state);
    }

    public static boolean isMainStopState() {
        if(storage == null){
            storage = new AppPreferences(MediaApplication.getAppContext());
        }
        return storage.getBoolean(MAIN_STOPSTATE_KEY,false);
    }

    public static void setComposing(Context context, boolean state) {
        if(storage == null){
            storage = new AppPreferences(MediaApplication.getAppContext());
        }
        storage.put(IS_COMPOSING_KEY, state);
    }

    public static boolean isComposing() {
        if(storage == null){
            storage = new AppPreferences(MediaApplication.getAppContext());
        }
        return storage.getBoolean(IS_COMPOSING_KEY,false);
    }

    public static void setDialogClickClose(boolean state) {
        if(storage == null){
            storage = new AppPreferences(MediaApplication.getAppContext());
        }
        storage.put(DIALOG_CLICK_CLOSE_KEY,state);
    }

    public static boolean isDialogClickClose() {
        if(storage == null){
            storage = new AppPreferences(MediaApplication.getAppContext());
        }
        return storage.getBoolean(DIALOG_CLICK_CLOSE_KEY,false);
    }

    public static void setEditing(boolean isEditing) {
        if(storage == null){
            storage = new AppPreferences(MediaApplication.getAppContext());
        }
        storage.put(EDITING_KEY,isEditing);
    }

    public static boolean isEditing() {
        if(storage == null){
            storage = new AppPreferences(MediaApplication.getAppContext());
        }
        return storage.getBoolean(EDITING_KEY,false);
    }

    private static final String PAUSED_KEY = "KEY_MEDIA_STATE_PAUSED";
    private static final String RECORD_COUNT_KEY = "KEY_MEDIA_RECORD_COUNT";
    private static final String LEVEL_KEY = "KEY_MEDIA_RECORD_LEVEL";
    private static final String BACKGROUND_KEY = "KEY_APP_BACKGROUND";
    /**
     * Kept only in memory, so it is false again after a process restart, unlike the persisted
     * flags.
     */
    private static boolean started;

    /**
     * The recording flag is persisted and cleared by stopRecording; still set at app start means
     * the last recording ended without being stopped.
     */
    public static boolean isRecordingUnfinished() {
        return isRecording();
    }

    public static void setPaused(Context context, boolean paused) {
        if(storage == null){
            storage = new AppPreferences(context);
        }
        storage.put(PAUSED_KEY, paused);
    }

    public static boolean isPaused() {
        if(storage == null){
            storage = new AppPreferences(MediaApplication.getAppContext());
        }
        return storage.getBoolean(PAUSED_KEY, false);
    }

    public static void setStarted(boolean state) {
        started = state;
    }

    public static boolean isStarted() {
        return started;
    }

    /** Clears the recording clock of the recorder service. */
    public static void resetTime() {
        FloatWindowService.resetRecordingTime();
    }

    /** Back to idle: not ready, not paused, not started. */
    public static void resetState() {
        // Does not touch the recording flag; ready and paused are persisted, while started is
        // reset in memory only.
        setReady(false);
        setPaused(MediaApplication.getAppContext(), false);
        started = false;
    }

    public static void setRecordCount(Context context, int count) {
        if(storage == null){
            storage = new AppPreferences(context);
        }
        storage.put(RECORD_COUNT_KEY, count);
    }

    public static void setLevel(int level) {
        if(storage == null){
            storage = new AppPreferences(MediaApplication.getAppContext());
        }
        storage.put(LEVEL_KEY, level);
    }

    /** The orientation flag is off for a landscape recording (see isRecordOri). */
    public static boolean isLandscape() {
        // True only when the stored orientation value is non-zero, so false on a fresh install.
        return !isRecordOri();
    }

    public static void setBackground(Context context, boolean background) {
        if(storage == null){
            storage = new AppPreferences(context);
        }
        storage.put(BACKGROUND_KEY, background);
    }

    /** The settings switch "hide the float window while recording" (RecorderSettingFragment). */
    public static boolean isFloatHidden(Context context) {
        // Reads the same stored value as isRecordingHintFloating and ignores the context argument.
        return isRecordingHintFloating();
    }
}
