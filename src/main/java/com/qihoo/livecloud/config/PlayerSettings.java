/*
 * Holds player tuning values that start at built-in defaults and can be overwritten from the
 * "play" object of a JSON text. fromJsonStr creates a fresh instance and maps each recognised key
 * to one setter. It logs keys it does not recognise and returns the instance even when parsing
 * throws a JSONException. Most getters return the stored field, but getUse_qy265dec and
 * getUse_lent265decode call isX86() and report 0 on x86 CPUs. toString is used for logging and is
 * also what getVarCount counts.
 */
package com.qihoo.livecloud.config;

import android.os.Build;
import android.text.TextUtils;

import com.qihoo.livecloud.utils.PlayerLogger;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerSettings {
    /**
     * Log tag for every PlayerLogger call in fromJsonStr; being package-private, other classes in
     * this package can log under it as well.
     */
    static final String TAG = "NewCloudControl";
    /**
     * Sentinel default for both gp_play_state_upload fields; fromJsonStr has no branch for either,
     * so they keep it unless a caller uses their setters, and the long field holds it as -1000L.
     */
    private static final int NO_USE_CLOUDCONTROL = -1000;

    /**
     * fromJsonStr returns before any key is applied when the JSON "enable" is 0, so an instance
     * built that way still reads the default 1 here.
     */
    int enable = 1;
    /**
     * Filled by fromJsonStr from the JSON key "live_fast_open", not from a key of its own name.
     */
    int skipDetectFull = 1;
    int bufferingType = 0;
    int bufferingFirst = 300;
    int bufferingMaxTime = 10000; // default：10000
    /**
     * Filled from "optimize_delay"; the next two fields come from "duration_chase_track" and
     * "chase_track_speed", the latter read as a double and narrowed to float.
     */
    int use_sound_speed = 0;
    int duration_sound_speed_1 = 10000;
    float sound_speed_1 = 2.0f;
    /**
     * Filled from "use_delay_reconnection"; max_rtmp_reconnection_waittime below comes from the
     * key "max_reconnection_waittime".
     */
    int use_rtmp_delay_reconnection = 0;
    int duration_delay_reconnection = 15000;
    int use_framedrop_first = 0; // 0不启用，1启用
    int max_buffering_delay = 2000;
    int max_rtmp_reconnection_waittime = 2000;

    /**
     * The three huikan_ fields are filled from the JSON keys vod_fast_open, vod_buffering_first
     * and vod_buffering_max_time respectively.
     */
    int huikan_skip_detect_fullstreaminfo = 1;
    int huikan_buffering_first = 300;
    int huikan_buffering_max_time = 2000;

    int use_hw_decode = 0; // 0不启用，1启用
    int use_ffmpeg_hw_decode = 0; // 0不启用，1启用
    int gp_play_state_upload = NO_USE_CLOUDCONTROL; // 不使用云控
    long gp_play_state_upload_size = NO_USE_CLOUDCONTROL; // 不使用云控
    /**
     * Filled from the JSON key "use_h265decode"; the stored value survives on x86 even though
     * getUse_qy265dec reports 0 there.
     */
    int use_qy265dec = 0; // 0 不使用 1使用 x86不使用
    int open_addgroup = 0; // 0 不启用 1 启用
    /**
     * Filled from the JSON key of the same name via setSwitch_buffering_first, whose accessors sit
     * at the end of the class.
     */
    int switch_buffering_first = 0; // 0默认
    int use_lent265decode = 0; // 0 不使用 1使用 x86不使用
    int use_hw_record = 0; // 0 不使用 1使用

    /**
     * No branch in fromJsonStr sets this field, so it changes only through
     * setMax_analyze_duration.
     */
    int max_analyze_duration = 0; // 0 默认

    /**
     * The only double setting; fromJsonStr reads it with getDouble, so an integer JSON value such
     * as 2 is accepted as 2.0.
     */
    double ip_scheduling_timeout = 1.5;
    int pre_scheduling_dirtytime = 60;
    int failed_count_265 = 2;

    int plugin_type = 0;

    /**
     * The brightness, contrast and saturation fields below are parsed from text in fromJsonStr and
     * keep these defaults when that text is empty or not a valid float.
     */
    int filter_enable = 1; // 0: 关闭滤镜效果 1: 开启滤镜效果
    int filter_mode = 0;
    float filter_brightness = 0.05f;
    float filter_contrast = 1.16f;
    float filter_saturation = 1.2f;
    int av_sync_statistics_duration = 10000;
    int av_diff_warning_threshold = 300;

    public int getEnable() {
        return enable;
    }

    /**
     * Stores any int without a range check; fromJsonStr only reaches this for a nonzero value,
     * because a zero "enable" returns before the key loop.
     */
    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getSkipDetectFull() {
        return skipDetectFull;
    }

    public void setSkipDetectFull(int skipDetectFull) {
        this.skipDetectFull = skipDetectFull;
    }

    public int getBufferingType() {
        return bufferingType;
    }

    public void setBufferingType(int bufferingType) {
        this.bufferingType = bufferingType;
    }

    public int getBufferingFirst() {
        return bufferingFirst;
    }

    public void setBufferingFirst(int bufferingFirst) {
        this.bufferingFirst = bufferingFirst;
    }

    public int getBufferingMaxTime() {
        return bufferingMaxTime;
    }

    public void setBufferingMaxTime(int bufferingMaxTime) {
        this.bufferingMaxTime = bufferingMaxTime;
    }

    public int getUse_sound_speed() {
        return use_sound_speed;
    }

    public void setUse_sound_speed(int use_sound_speed) {
        this.use_sound_speed = use_sound_speed;
    }

    public int getDuration_sound_speed_1() {
        return duration_sound_speed_1;
    }

    public void setDuration_sound_speed_1(int duration_sound_speed_1) {
        this.duration_sound_speed_1 = duration_sound_speed_1;
    }

    public float getSound_speed_1() {
        return sound_speed_1;
    }

    public void setSound_speed_1(float sound_speed_1) {
        this.sound_speed_1 = sound_speed_1;
    }

    public int getUse_rtmp_delay_reconnection() {
        return use_rtmp_delay_reconnection;
    }

    public void setUse_rtmp_delay_reconnection(int use_rtmp_delay_reconnection) {
        this.use_rtmp_delay_reconnection = use_rtmp_delay_reconnection;
    }

    public int getDuration_delay_reconnection() {
        return duration_delay_reconnection;
    }

    public void setDuration_delay_reconnection(int duration_delay_reconnection) {
        this.duration_delay_reconnection = duration_delay_reconnection;
    }

    public int getUse_framedrop_first() {
        return use_framedrop_first;
    }

    public void setUse_framedrop_first(int use_framedrop_first) {
        this.use_framedrop_first = use_framedrop_first;
    }

    public int getMax_buffering_delay() {
        return max_buffering_delay;
    }

    public void setMax_buffering_delay(int max_buffering_delay) {
        this.max_buffering_delay = max_buffering_delay;
    }


    public int getHuikan_skip_detect_fullstreaminfo() {
        return huikan_skip_detect_fullstreaminfo;
    }

    /**
     * Setter for the value read from the JSON key "vod_fast_open".
     */
    public void setHuikan_skip_detect_fullstreaminfo(
        int huikan_skip_detect_fullstreaminfo) {
        this.huikan_skip_detect_fullstreaminfo = huikan_skip_detect_fullstreaminfo;
    }

    public int getHuikan_buffering_first() {
        return huikan_buffering_first;
    }

    public void setHuikan_buffering_first(int huikan_buffering_first) {
        this.huikan_buffering_first = huikan_buffering_first;
    }

    public int getHuikan_buffering_max_time() {
        return huikan_buffering_max_time;
    }

    public void setHuikan_buffering_max_time(int huikan_buffering_max_time) {
        this.huikan_buffering_max_time = huikan_buffering_max_time;
    }

    public int getUse_hw_decode() {
        return use_hw_decode;
    }

    public void setUse_hw_decode(int use_hw_decode) {
        this.use_hw_decode = use_hw_decode;
    }

    public int getUse_ffmpeg_hw_decode() {
        return use_ffmpeg_hw_decode;
    }

    public void setUse_ffmpeg_hw_decode(int use_ffmpeg_hw_decode) {
        this.use_ffmpeg_hw_decode = use_ffmpeg_hw_decode;
    }

    /**
     * Called only by outside code; no JSON key reaches either gp_play_state_upload setter.
     */
    public void setGp_play_state_upload(int gp_play_state_upload) {
        this.gp_play_state_upload = gp_play_state_upload;
    }

    public int getGp_play_state_upload() {
        return gp_play_state_upload;
    }

    public void setGp_play_state_upload_size(long gp_play_state_upload_size) {
        this.gp_play_state_upload_size = gp_play_state_upload_size;
    }

    public long getGp_play_state_upload_size() {
        return gp_play_state_upload_size;
    }

    public int getMax_rtmp_reconnection_waittime() {
        return max_rtmp_reconnection_waittime;
    }

    public void setMax_rtmp_reconnection_waittime(
        int max_rtmp_reconnection_waittime) {
        this.max_rtmp_reconnection_waittime = max_rtmp_reconnection_waittime;
    }

    /**
     * Stores the value unconditionally, even on x86; only the getter applies the CPU check.
     */
    public void setUse_qy265dec(int use_qy265dec) {
        this.use_qy265dec = use_qy265dec;
    }

    /**
     * Returns 0 on x86 without clearing the stored field, so toString still prints whatever was
     * set while callers of this getter see the feature off.
     */
    public int getUse_qy265dec() {
        if(isX86()) {
            return 0;
        }
        return use_qy265dec;
    }

    /**
     * Applies the same x86 override as getUse_qy265dec, re-evaluating isX86() on every call rather
     * than caching it.
     */
    public int getUse_lent265decode() {
        if(isX86()) {
            return 0;
        }
        return use_lent265decode;
    }

    public void setUse_lent265decode(int use_lent265decode) {
        this.use_lent265decode = use_lent265decode;
    }

    public void setOpen_addgroup(int open_addgroup) {
        this.open_addgroup = open_addgroup;
    }

    public int getOpen_addgroup() {
        return open_addgroup;
    }

    public void setUse_hw_record(int use_hw_record) {
        this.use_hw_record = use_hw_record;
    }

    public int getUse_hw_record() {
        return use_hw_record;
    }

    public int getMax_analyze_duration() {
        return max_analyze_duration;
    }

    public void setMax_analyze_duration(int max_analyze_duration) {
        this.max_analyze_duration = max_analyze_duration;
    }

    public double getIp_scheduling_timeout() {
        return ip_scheduling_timeout;
    }

    public void setIp_scheduling_timeout(double ip_scheduling_timeout) {
        this.ip_scheduling_timeout = ip_scheduling_timeout;
    }

    public int getPre_scheduling_dirtytime() {
        return pre_scheduling_dirtytime;
    }

    public void setPre_scheduling_dirtytime(int pre_scheduling_dirtytime) {
        this.pre_scheduling_dirtytime = pre_scheduling_dirtytime;
    }

    public int getFailed_count_265() {
        return failed_count_265;
    }

    public void setFailed_count_265(int failed_count_265) {
        this.failed_count_265 = failed_count_265;
    }

    public int getPlugin_type() {
        return plugin_type;
    }

    public void setPlugin_type(int plugin_type) {
        this.plugin_type = plugin_type;
    }

    public int getFilter_enable() {
        return filter_enable;
    }

    public int getFilter_mode() {
        return filter_mode;
    }

    public float getFilter_brightness() {
        return filter_brightness;
    }

    public float getFilter_contrast() {
        return filter_contrast;
    }

    public float getFilter_saturation() {
        return filter_saturation;
    }

    public void setFilter_enable(int filter_enable) {
        this.filter_enable = filter_enable;
    }

    public void setFilter_mode(int filter_mode) {
        this.filter_mode = filter_mode;
    }

    public void setFilter_brightness(float filter_brightness) {
        this.filter_brightness = filter_brightness;
    }

    public void setFilter_contrast(float filter_contrast) {
        this.filter_contrast = filter_contrast;
    }

    public void setFilter_saturation(float filter_saturation) {
        this.filter_saturation = filter_saturation;
    }

    public int getAv_sync_statistics_duration() {
        return av_sync_statistics_duration;
    }

    public void setAv_sync_statistics_duration(int av_sync_statistics_duration) {
        this.av_sync_statistics_duration = av_sync_statistics_duration;
    }

    public int getAv_diff_warning_threshold() {
        return av_diff_warning_threshold;
    }

    public void setAv_diff_warning_threshold(int av_diff_warning_threshold) {
        this.av_diff_warning_threshold = av_diff_warning_threshold;
    }

    @Override
    public String toString() {
        // Prints all 37 instance fields as name=value pairs by reading fields directly, so the x86
        // override of the two getters does not appear here. getVarCount counts the '=' signs in
        // this text, so a field left out of this list is not counted.
        return "PlayerSettings{" +
            "enable=" + enable +
            ", skipDetectFull=" + skipDetectFull +
            ", bufferingType=" + bufferingType +
            ", bufferingFirst=" + bufferingFirst +
            ", bufferingMaxTime=" + bufferingMaxTime +
            ", use_sound_speed=" + use_sound_speed +
            ", duration_sound_speed_1=" + duration_sound_speed_1 +
            ", sound_speed_1=" + sound_speed_1 +
            ", use_rtmp_delay_reconnection=" + use_rtmp_delay_reconnection +
            ", duration_delay_reconnection=" + duration_delay_reconnection +
            ", use_framedrop_first=" + use_framedrop_first +
            ", max_buffering_delay=" + max_buffering_delay +
            ", max_rtmp_reconnection_waittime=" + max_rtmp_reconnection_waittime +
            ", huikan_skip_detect_fullstreaminfo=" + huikan_skip_detect_fullstreaminfo +
            ", huikan_buffering_first=" + huikan_buffering_first +
            ", huikan_buffering_max_time=" + huikan_buffering_max_time +
            ", use_hw_decode=" + use_hw_decode +
            ", use_ffmpeg_hw_decode=" + use_ffmpeg_hw_decode +
            ", gp_play_state_upload=" + gp_play_state_upload +
            ", gp_play_state_upload_size=" + gp_play_state_upload_size +
            ", use_qy265dec=" + use_qy265dec +
            ", open_addgroup=" + open_addgroup +
            ", switch_buffering_first=" + switch_buffering_first +
            ", use_lent265decode=" + use_lent265decode +
            ", use_hw_record=" + use_hw_record +
            ", max_analyze_duration=" + max_analyze_duration +
            ", ip_scheduling_timeout=" + ip_scheduling_timeout +
            ", pre_scheduling_dirtytime=" + pre_scheduling_dirtytime +
            ", failed_count_265=" + failed_count_265 +
            ", plugin_type=" + plugin_type +
            ", filter_enable=" + filter_enable +
            ", filter_mode=" + filter_mode +
            ", filter_brightness=" + filter_brightness +
            ", filter_contrast=" + filter_contrast +
            ", filter_saturation=" + filter_saturation +
            ", av_sync_statistics_duration=" + av_sync_statistics_duration +
            ", av_diff_warning_threshold=" + av_diff_warning_threshold +
            '}';
    }

    /**
     * Builds settings from JSON text whose values sit under a top-level "play" object. Keys are
     * applied in the JSON object's iteration order, one setter per key, and each key without a
     * branch is logged and counted as unmatched. A JSONException ends parsing: it can come from
     * malformed text, a missing or non-object "play", or a value getInt or getDouble cannot
     * convert. The instance is then returned with whichever keys were applied before the failure.
     */
    public static PlayerSettings fromJsonStr(String jsonString) {
        PlayerSettings playerSettings = new PlayerSettings();
        // TextUtils.isEmpty is true for both null and "", so neither reaches the JSONObject
        // constructor and the caller gets pure defaults.
        if (TextUtils.isEmpty(jsonString)) {
            return playerSettings;
        }
        try {

            JSONObject jsonObject = new JSONObject(jsonString);
            // getJSONObject throws JSONException when "play" is absent or not an object; that
            // exception goes to the catch below, which returns the untouched defaults.
            JSONObject playJson = jsonObject.getJSONObject("play");
            if (playJson != null) {
                // "enable" is read before any other key so that a 0 can skip the whole loop; a
                // missing key counts as enabled, and a non-numeric value throws into the catch.
                int enable = 1;
                if (playJson.has("enable")) {
                    enable = playJson.getInt("enable");
                }
                // Example: {"play":{"enable":0,"live_buffering_first":500}} returns bufferingFirst
                // 300, since no key is applied once enable is 0.
                if (enable == 0) {
                    PlayerLogger.v(TAG, "PlayerSettings enable = 0 return " + playerSettings.toString());
                    return playerSettings;
                }
                // varCount counts every key seen and matchCount only keys with a branch; the else
                // branch's continue skips matchCount++, so a finished loop gives varCount ==
                // matchCount + notMatchCount.
                int varCount = 0, matchCount = 0, notMatchCount = 0;
                for (Iterator<String> iterator = playJson.keys(); iterator.hasNext(); ) {
                    String key = iterator.next();
                    varCount++;
                    // Example: "live_fast_open":0 sets skipDetectFull to 0, and matchCount goes up
                    // by one after the chain.
                    if (key.equals("live_fast_open")) {
                        playerSettings
                            .setSkipDetectFull(playJson.getInt(key));
                    } else if (key.equals("live_buffering_type")) {
                        playerSettings
                            .setBufferingType(playJson.getInt(key));
                    } else if (key.equals("live_buffering_first")) {
                        playerSettings.setBufferingFirst(
                            playJson.getInt(key));
                    } else if (key.equals("live_buffering_max_time")) {
                        playerSettings
                            .setBufferingMaxTime(playJson.getInt(key));
                    } else if (key.equals("optimize_delay")) {
                        playerSettings
                            .setUse_sound_speed(playJson.getInt(key));
                    } else if (key.equals("duration_chase_track")) {
                        playerSettings
                            .setDuration_sound_speed_1(
                                playJson.getInt(key));
                    } else if (key.equals("chase_track_speed")) {
                        // getDouble then a cast to float, so 1.5 in the JSON becomes 1.5f and
                        // integer values such as 2 are accepted too.
                        playerSettings
                            .setSound_speed_1((float) playJson
                                .getDouble(key));
                    } else if (key.equals("use_delay_reconnection")) {
                        playerSettings
                            .setUse_rtmp_delay_reconnection(
                                playJson.getInt(key));
                    } else if (key.equals("duration_delay_reconnection")) {
                        playerSettings
                            .setDuration_delay_reconnection(
                                playJson.getInt(key));
                    } else if (key.equals("max_reconnection_waittime")) {
                        playerSettings
                            .setMax_rtmp_reconnection_waittime(
                                playJson.getInt(key));
                    } else if (key.equals("use_framedrop_first")) {
                        playerSettings
                            .setUse_framedrop_first(playJson.getInt(key));
                    } else if (key.equals("max_buffering_delay")) {
                        playerSettings
                            .setMax_buffering_delay(playJson.getInt(key));
                    } else if (key.equals("vod_fast_open")) {
                        playerSettings.setHuikan_skip_detect_fullstreaminfo(playJson.getInt(key));
                    } else if (key.equals("vod_buffering_first")) {
                        playerSettings
                            .setHuikan_buffering_first(playJson.getInt(key));
                    } else if (key.equals("vod_buffering_max_time")) {
                        playerSettings
                            .setHuikan_buffering_max_time(
                                playJson.getInt(key));
                    } else if (key.equals("use_hw_decode")) {
                        playerSettings.setUse_hw_decode(playJson.getInt(key));
                    } else if (key.equals("use_ffmpeg_hw_decode")) {
                        playerSettings.setUse_ffmpeg_hw_decode(playJson.getInt(key));
                    } else if (key.equals("use_h265decode")) {
                        // The JSON key "use_h265decode" fills use_qy265dec; the field name does
                        // not match the key.
                        playerSettings.setUse_qy265dec(playJson.getInt(key));
                    } else if (key.equals("use_lent265decode")) {
                        playerSettings.setUse_lent265decode(playJson.getInt(key));
                    } else if (key.equals("open_addgroup")) {
                        playerSettings.setOpen_addgroup(playJson.getInt(key));
                    }  else if (key.equals("switch_buffering_first")) {
                        playerSettings.setSwitch_buffering_first(playJson.getInt(key));
                    } else if (key.equals("use_hw_record")) {
                        playerSettings.setUse_hw_record(playJson.getInt(key));
                    } else if (key.equals("ip_scheduling_timeout")) {
                        playerSettings.setIp_scheduling_timeout(playJson.getDouble(key));
                    } else if (key.equals("pre_scheduling_dirtytime")) {
                        playerSettings.setPre_scheduling_dirtytime(playJson.getInt(key));
                    } else if (key.equals("failed_count_265")) {
                        playerSettings.setFailed_count_265(playJson.getInt(key));
                    } else if (key.equals("enable")) {
                        playerSettings.setEnable(playJson.getInt(key));
                    } else if (key.equals("plugin_type")) {
                        playerSettings.setPlugin_type(playJson.getInt(key));
                    } else if (key.equals("filter_enable")) {
                        playerSettings.setFilter_enable(playJson.getInt(key));
                    } else if (key.equals("filter_mode")) {
                        playerSettings.setFilter_mode(playJson.getInt(key));
                    } else if (key.equals("filter_brightness")) {
                        // getString turns a JSON number into text, so both "0.1" and 0.1 reach
                        // parseFloat. An empty string skips parsing, and a parse failure is caught
                        // so the default stays.
                        String var = playJson.getString(key);
                        if (!TextUtils.isEmpty(var)) {
                            try {
                                playerSettings.setFilter_brightness(Float.parseFloat(var));
                            } catch (Exception e) {
                                // keep the default on a malformed value
                            }
                        }
                    } else if (key.equals("filter_contrast")) {
                        // Same text-then-parseFloat handling as filter_brightness; an unparsable
                        // value leaves the 1.16f default.
                        String var = playJson.getString(key);
                        if (!TextUtils.isEmpty(var)) {
                            try {
                                playerSettings.setFilter_contrast(Float.parseFloat(var));
                            } catch (Exception e) {
                                // keep the default on a malformed value
                            }
                        }
                    } else if (key.equals("filter_saturation")) {
                        // Same handling again; an unparsable value leaves the 1.2f default.
                        String var = playJson.getString(key);
                        if (!TextUtils.isEmpty(var)) {
                            try {
                                playerSettings.setFilter_saturation(Float.parseFloat(var));
                            } catch (Exception e) {
                                // keep the default on a malformed value
                            }
                        }
                    } else if (key.equals("av_sync_statistics_duration")) {
                        playerSettings.setAv_sync_statistics_duration(playJson.getInt(key));
                    } else if (key.equals("av_diff_warning_threshold")) {
                        playerSettings.setAv_diff_warning_threshold(playJson.getInt(key));
                    } else {
                        // Unknown keys are only logged and counted, so one unrecognised key never
                        // stops the settings after it from being applied.
                        PlayerLogger.v(TAG, "play json not match key =  " + key);
                        notMatchCount++;
                        continue;
                    }
                    matchCount++;
                }
                // Example: all 34 handled keys plus one unknown key give varCount 35, matchCount
                // 34, notMatchCount 1 and getVarCount 37. The gap of three fields is
                // gp_play_state_upload, gp_play_state_upload_size and max_analyze_duration, which
                // have no key.
                PlayerLogger.v(TAG, "play json all obj count " + varCount
                    + " var count " + playerSettings.getVarCount()
                    + " match count " + matchCount + " not match count "
                    + notMatchCount + " gp_play_state_upload and gp_play_state_upload_size not used and 4 p2p key");
                PlayerLogger.v(TAG, playerSettings.toString());
            }
        } catch (JSONException e) {
            // Only JSONException is caught; after printing the trace, control falls to the return,
            // which hands back a partly filled instance.
            e.printStackTrace();
        }
        return playerSettings;
    }

    // Counts the fields listed in toString() by their '=' signs
    public int getVarCount() {
        // With the current toString this yields 37, because every printed value is a number and
        // holds no '='. Any Throwable is swallowed and the count reached so far is returned.
        int count = 0;
        try {
            String text = this.toString();
            Pattern pattern = Pattern.compile("=");
            Matcher matcher = pattern.matcher(text);
            while (matcher.find()) {
                count++;
            }
        } catch (Throwable throwable) {
        }
        return count;
    }

    /**
     * Lower-cases Build.CPU_ABI and looks for the substring x86, so both x86 and x86_64 match. A
     * null ABI or any Throwable gives false, which leaves both decoder getters returning their
     * stored values.
     */
    public static boolean isX86() {
        try {
            if (Build.CPU_ABI != null
                && Build.CPU_ABI.toLowerCase().contains("x86")) {
                return true;
            }
        } catch (Throwable e) {

        }
        return false;
    }

    /**
     * Plain accessor for the value fromJsonStr reads from the JSON key "switch_buffering_first";
     * no CPU check applies here.
     */
    public int getSwitch_buffering_first() {
        return switch_buffering_first;
    }

    /**
     * Called by fromJsonStr and open to outside callers; it stores any int without a range check.
     */
    public void setSwitch_buffering_first(int switch_buffering_first) {
        this.switch_buffering_first = switch_buffering_first;
    }
}
