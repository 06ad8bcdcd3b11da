package com.media.editor.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.media.editor.MediaApplication;
import com.media.editor.http.BaseHttp;
import com.media.editor.http.HttpCallback;

import common.logger.Logger2;

/********************************************************
 * 设备性能档位与播放/录制配置。
 * level：1 高端机，2 中端机，3 低端机；init() 按内存与 CPU 核数在本地估算，
 * loadRemote() 用服务端下发的配置覆盖（保存在 SharedPreferences，下次启动沿用）。
 * recordQuality 1 为高码率录制；appMode 1 用整页选择清晰度；state 1 为录屏不降分辨率；
 * playerType 3 为软解播放器；watermark 为导入时是否带水印处理。
 *******************************************************/
public class PlayerConfig {

    private static final String TAG = "PlayerConfig";
    private static final String PREFS = "player_config";

    private static final PlayerConfig sInstance = new PlayerConfig();

    private int level = 2;
    private int recordQuality;
    private int appMode;
    private int state;
    private int playerType = 1;
    private boolean watermark;
    private boolean initialized;

    public static PlayerConfig getInstance() {
        synchronized (sInstance) {
            if (!sInstance.initialized) {
                sInstance.init();
            }
        }
        return sInstance;
    }

    private SharedPreferences prefs() {
        Context context = MediaApplication.getAppContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /* 按设备估算档位；服务端下发过的配置优先 */
    public synchronized void init() {
        initialized = true;
        level = estimateLevel();
        recordQuality = level == 1 ? 1 : 0;
        state = level == 1 ? 1 : 0;
        SharedPreferences sp = prefs();
        if (sp != null) {
            level = sp.getInt("level", level);
            recordQuality = sp.getInt("record_quality", recordQuality);
            appMode = sp.getInt("app_mode", appMode);
            state = sp.getInt("state", state);
            playerType = sp.getInt("player_type", playerType);
            watermark = sp.getBoolean("watermark", watermark);
        }
        Logger2.i(TAG, "init level=" + level + " recordQuality=" + recordQuality + " playerType=" + playerType);
    }

    private int estimateLevel() {
        Context context = MediaApplication.getAppContext();
        long totalMem = 0;
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(info);
                totalMem = info.totalMem;
            }
        }
        int cores = Runtime.getRuntime().availableProcessors();
        long gb = 1024L * 1024L * 1024L;
        if (totalMem >= 6 * gb && cores >= 8) {
            return 1;
        }
        if (totalMem >= 3 * gb && cores >= 4) {
            return 2;
        }
        return totalMem == 0 ? 2 : 3;
    }

    /* 拉取服务端配置，成功后保存并生效 */
    public void loadRemote() {
        BaseHttp.requestPlayerConfig(new HttpCallback() {
            @Override
            public void onResponse(String response) {
                apply(response);
            }

            @Override
            public void onFailure(int code, String message) {
                Logger2.w(TAG, "loadRemote failed " + code + " " + message);
            }
        });
    }

    synchronized void apply(String response) {
        try {
            JSONObject json = JSONObject.parseObject(response);
            if (json == null) {
                return;
            }
            JSONObject data = json.containsKey("data") ? json.getJSONObject("data") : json;
            if (data == null) {
                return;
            }
            if (data.containsKey("level")) {
                level = data.getIntValue("level");
            }
            if (data.containsKey("record_quality")) {
                recordQuality = data.getIntValue("record_quality");
            }
            if (data.containsKey("app_mode")) {
                appMode = data.getIntValue("app_mode");
            }
            if (data.containsKey("state")) {
                state = data.getIntValue("state");
            }
            if (data.containsKey("player_type")) {
                playerType = data.getIntValue("player_type");
            }
            if (data.containsKey("watermark")) {
                watermark = data.getBooleanValue("watermark");
            }
            SharedPreferences sp = prefs();
            if (sp != null) {
                sp.edit().putInt("level", level).putInt("record_quality", recordQuality).putInt("app_mode", appMode)
                        .putInt("state", state).putInt("player_type", playerType).putBoolean("watermark", watermark).apply();
            }
        } catch (Exception e) {
            Logger2.e(TAG, "bad player config: " + e);
        }
    }

    public int getLevel() {
        return level;
    }

    public int getRecordQuality() {
        return recordQuality;
    }

    public int getAppMode() {
        return appMode;
    }

    public int getState() {
        return state;
    }

    public int getPlayerType() {
        return playerType;
    }

    public boolean hasWatermark() {
        return watermark;
    }
}
