package com.media.editor.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.media.editor.MediaApplication;
import com.media.editor.util.IncentiveVideoChannelTypeEnum;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/********************************************************
 * 激励解锁记录：解锁后 24 小时内有效；按次数解锁的渠道记录当天已完成的次数。
 * 只有解锁流程（积分兑换、奖励回调）写入记录，这里不产生解锁。
 *******************************************************/
public class IncentiveVideoChannelInfoUtils {

    private static final String PREFS = "incentive_channel_info";
    private static final long VALID_MILLIS = 24L * 60 * 60 * 1000;

    private static final IncentiveVideoChannelInfoUtils sInstance = new IncentiveVideoChannelInfoUtils();

    public static IncentiveVideoChannelInfoUtils getInstance() {
        return sInstance;
    }

    private SharedPreferences prefs() {
        Context context = MediaApplication.getAppContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String key(IncentiveVideoChannelTypeEnum type, String extra) {
        return type.name() + "|" + (extra == null ? "" : extra);
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /* 记录一次解锁（时间） */
    public void saveUnlocked(IncentiveVideoChannelTypeEnum type, String extra) {
        SharedPreferences sp = prefs();
        if (sp == null || type == null) {
            return;
        }
        sp.edit().putLong("time|" + key(type, extra), System.currentTimeMillis()).apply();
    }

    public void saveChannelInfo(IncentiveVideoChannelTypeEnum type, String extra) {
        saveUnlocked(type, extra);
    }

    /* 记录一次解锁，并把当天的完成次数加一 */
    public void markUnlocked(IncentiveVideoChannelTypeEnum type) {
        SharedPreferences sp = prefs();
        if (sp == null || type == null) {
            return;
        }
        String countKey = "count|" + today() + "|" + key(type, "");
        sp.edit().putLong("time|" + key(type, ""), System.currentTimeMillis())
                .putInt(countKey, sp.getInt(countKey, 0) + 1).apply();
    }

    public boolean isUnlocked(IncentiveVideoChannelTypeEnum type) {
        return isUnlocked(type, "");
    }

    public boolean isUnlocked(IncentiveVideoChannelTypeEnum type, String extra) {
        SharedPreferences sp = prefs();
        if (sp == null || type == null) {
            return false;
        }
        long time = sp.getLong("time|" + key(type, extra), 0);
        long now = System.currentTimeMillis();
        return time > 0 && now >= time && now - time < VALID_MILLIS;
    }

    /* 当天完成次数达到 count 才算解锁（count <= 0 时只看有效期） */
    public boolean isUnlockedByCount(IncentiveVideoChannelTypeEnum type, String extra, int count) {
        if (count <= 0) {
            return isUnlocked(type, extra);
        }
        SharedPreferences sp = prefs();
        if (sp == null || type == null) {
            return false;
        }
        return sp.getInt("count|" + today() + "|" + key(type, extra), 0) >= count;
    }
}
