/*
 * Tracks playback statistics and decides whether the player should move on to the next entry of a
 * source list. The player pushes events through stat: cache size, position and duration, the
 * source list, buffering start and end, seeks, playback rate and switch results, each updating
 * shared counters. needSwitchResolution reads that state. It requires a network connection, a
 * further non-empty source, enough time left before the end, a cache that has stayed low often
 * enough, and more than three seconds since the last reset. A switch result resets the counters
 * and restarts that interval.
 */
package com.qihoo.videocloud.resolution;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.livecloud.tools.NetUtil;
import com.qihoo.livecloud.utils.PlayerLogger;

public class QHVCPlayMonitor {
    private static final String TAG = "QHVCPlayMonitor";
    //统计项
    public static final int STAT_CACHE_SIZE = 0;
    public static final int STAT_PLAY_POSITION = 1;
    public static final int STAT_DATA_SOURCE = 2;
    public static final int STAT_PLAYER_SWITCH_RESULT = 3;
    public static final int STAT_PLAYER_BUFFERING = 4;
    public static final int STAT_SET_RESOLUTION_ADAPT = 5;
    public static final int STAT_SEEK = 6;
    public static final int STAT_PLAYABCK_RATE = 7;

    private static final long DURATION_TO_END = 10 * 1000l;//距离视频结尾的最短时长
    private static final long VIDEO_DURATION = 0; //满足判断的视频长度
    private static final int CACHE_NOT_FULL_COUNT_MAX = 3;//缓冲不足的次数达到本阈值，就判定为有必要进行切换
    private static final int CACHE_CHECK_THRESHOLD = 10 * 1000/*ms*/;//小于本缓存时长或者减少则进入节目切换流程

    private final int maxCacheSize = 30 * 1000;//最大缓存时长
    private final int maxCheckCacheSize = CACHE_CHECK_THRESHOLD;//做判断的缓存时长阈值。

    /**
     * Last two reported cache sizes, in the same milliseconds as CACHE_CHECK_THRESHOLD; their
     * difference drives cacheNotFullCount.
     */
    private int currentCacheSize;
    private int lastCacheSize;
    private int cacheNotFullCount = 0;

    private int playPos;
    private int duration;

    private int bufferingCount = 0;
    private boolean isFirstBuffering = true;
    private long firstBufferingStartTick = 0;
    private long firstBufferingUseTime = 0;

    /**
     * Source list and the index of the entry now playing; isSourceValid looks at srcIdx + 1.
     */
    String[] src;
    int srcIdx;

    private volatile boolean isSeek = false;

    /**
     * Set by resetStat and zeroed on STAT_SET_RESOLUTION_ADAPT; needSwitchResolution requires more
     * than 3000 ms since this tick, so zero lifts the limit.
     */
    private volatile long mLastSwitchTick = 0;

    private float mPlayBackRate = 1f; //回放倍率

    public QHVCPlayMonitor() {
    }


    public void stat(int what, int arg1, int arg2, Object obj) {
        PlayerLogger.v(TAG, "stat. what: " + what + " arg1: " + arg1 + " arg2: " + arg2 + " obj: " + (obj == null ? "" : obj));
        switch (what) {
            case QHVCPlayMonitor.STAT_CACHE_SIZE:
                //更新缓冲区大小，并检测缓冲是否持续不足
                lastCacheSize = currentCacheSize;
                currentCacheSize = arg1;
                if (currentCacheSize < maxCheckCacheSize) {
                    //缓存时长在阈值以下，且比上次减小或增长不足，则缓存不足计数加一
                    if (currentCacheSize < lastCacheSize || currentCacheSize - lastCacheSize < getCheckCacheThresholdValue()) {
                        cacheNotFullCount++;
                    }
                    PlayerLogger.d(TAG, "max_cache: " + maxCacheSize + " last_cache:" + lastCacheSize + " current_cache: " + currentCacheSize + " count: " + cacheNotFullCount);
                } else {
                    // One sample at or above the threshold clears the count, so on this path low
                    // samples must come without a high one in between to reach
                    // CACHE_NOT_FULL_COUNT_MAX.
                    cacheNotFullCount = 0;
                }
                break;
            case QHVCPlayMonitor.STAT_PLAY_POSITION:
                duration = arg1;
                playPos = arg2;
                break;
            case QHVCPlayMonitor.STAT_DATA_SOURCE:
                if (obj != null && obj instanceof String[]) {
                    src = (String[]) obj;
                    srcIdx = arg1;
                }
                break;
            case QHVCPlayMonitor.STAT_PLAYER_SWITCH_RESULT:
                resetStat();
                break;
            case QHVCPlayMonitor.STAT_PLAYER_BUFFERING:
                if (arg1 == 0) {//start buffering
                    // The start tick is taken even for a seek-caused buffering, so
                    // firstBufferingUseTime can include one.
                    if (isFirstBuffering) {
                        firstBufferingStartTick = System.currentTimeMillis();
                        PlayerLogger.d(TAG, "first buffering tick: " + firstBufferingStartTick);
                    }
                    // Only the first buffering after a seek is ignored, because isSeek is cleared
                    // here; that buffering also does not raise bufferingCount.
                    if (isSeek) {//seek引起的缓冲，忽略
                        isSeek = false;
                        PlayerLogger.d(TAG, "seek effect. filter this buffering.");
                        return;
                    }
                    bufferingCount++;
                    if (bufferingCount > 1) {//从第二次缓冲开始提高缓存不足计数
                        // The second buffering forces the count to its maximum only if the first
                        // lasted over 100 ms; from the third on it always does.
                        if (bufferingCount == 2) {
                            if (firstBufferingUseTime > 100) {
                                //第一次缓冲超过100ms就直接设为最大计数
                                cacheNotFullCount = CACHE_NOT_FULL_COUNT_MAX;
                            }
                            PlayerLogger.d(TAG, "set cache count max. because first buffering use time: " + firstBufferingUseTime);
                        } else {
                            cacheNotFullCount = CACHE_NOT_FULL_COUNT_MAX;
                            PlayerLogger.d(TAG, "set cache count max. because buffering count: " + bufferingCount);
                        }
                    }
                } else if (arg1 == 1) {//end buffering
                    //记录第一次播放卡顿时间
                    if (arg1 == 1 && isFirstBuffering) {
                        firstBufferingUseTime = System.currentTimeMillis() - firstBufferingStartTick;
                        isFirstBuffering = false;
                        PlayerLogger.d(TAG, "first buffering use: " + firstBufferingUseTime);
                    }
                }
                break;
            case QHVCPlayMonitor.STAT_SET_RESOLUTION_ADAPT:
                mLastSwitchTick = 0;//将mLastSwitchTick置零，使needSwitchResolution不受切换间隔限制
                break;
            case QHVCPlayMonitor.STAT_SEEK:
                isSeek = true;
                cacheNotFullCount = 0;//seek之后缓存数据会被清空，这里要将缓存计数置零
                break;
            case QHVCPlayMonitor.STAT_PLAYABCK_RATE:
                if (obj instanceof Float) {
                    mPlayBackRate = (float) obj;
                } else {
                    PlayerLogger.e(TAG, "STAT_SWITCH_MULTIPLE_FACTOR param error. " + obj);
                }
            default:
                break;
        }
    }

    public boolean needSwitchResolution(Context ctx, boolean needCheck, boolean isFirstTry) {
        boolean result = false;
        if (ctx != null && NetUtil.isConnected(ctx)) {

            // With needCheck false the switch is approved at once, without even checking that
            // another source exists.
            if (!needCheck) {//无需检测时立刻切换
                result = true;
            } else {
                boolean isValid = isSourceValid();
                if (!isValid) {//数据源无更多可切换的
                    return false;
                }

                // On the first try only the existence of a next source matters; the position,
                // cache and interval checks are skipped.
                if (isFirstTry) { //第一次尝试做判断
                    return true;
                }

                boolean isDurationValid = isPlayPosValid();
                boolean isCacheValid = isCacheDecrease();
                if (isDurationValid && isCacheValid) {
                    result = true;
                    long timeDiff = System.currentTimeMillis() - mLastSwitchTick;
                    PlayerLogger.d(TAG, "between prev switch: " + timeDiff);
                    // Example: a reset 2000 ms ago blocks the switch, one 4000 ms ago allows it.
                    if (timeDiff > 3000l) {
                        result = true;
                    } else {
                        result = false;
                    }
                }
            }
        }

        return result;
    }

    public void resetStat() {
        PlayerLogger.d(TAG, "reset stat.");
        lastCacheSize = 0;
        currentCacheSize = 0;
        cacheNotFullCount = 0;
        duration = 0;
        playPos = 0;
        // bufferingCount and isFirstBuffering are not cleared, so buffering history carries over
        // across switches; the new tick starts the three-second wait.
        mLastSwitchTick = System.currentTimeMillis();
    }

    //检测数据源是否还有其他需要切换的
    private boolean isSourceValid() {
        int nextSrcIdx = srcIdx + 1;
        // Requires the next index to lie inside the list and its entry to be non-empty; a null
        // list means no switch.
        if (src != null && nextSrcIdx >= 0 && nextSrcIdx < src.length && !TextUtils.isEmpty(src[nextSrcIdx])) {
            return true;
        }
        return false;
    }

    //当前只判断 播放位置距离视频结尾还有多久，同时播放长度大于阈值
    private boolean isPlayPosValid() {
        PlayerLogger.d(TAG, "duration: " + duration + " position: " + playPos);
        boolean ret = false;
        // Zero position or duration means no position report since the last reset, so no switch.
        // Example: duration 60000 with position 45000 passes since 55000 < 60000; position 52000
        // fails.
        if (playPos != 0 && duration != 0) {
            if (duration > VIDEO_DURATION && playPos + DURATION_TO_END < duration) {
                ret = true;
            }
        }
        return ret;
    }

    //缓存大小既要小于阈值，缓存不足的次数也要达到上限
    private boolean isCacheDecrease() {
        boolean result = false;
        if ((cacheNotFullCount >= CACHE_NOT_FULL_COUNT_MAX) && (currentCacheSize < CACHE_CHECK_THRESHOLD)) {
            result = true;
        }
        return result;
    }

    /**
     * 获取 CACHE_CHECK_THRESHOLD 与当前数据回放倍率，两者乘积为缓存值的实际阈值
     * 如果计算出来的实际阈值超过25秒，就设置为25秒
     *
     * @return
     */
    private int getCheckCacheThresholdValue() {
        // Example: rate 0.5 counts as 1 and gives 10000, rate 2 gives 20000, and rate 3 gives
        // 30000, which is capped to 25000.
        float rate = mPlayBackRate < 1f ? 1 : mPlayBackRate; //倍率小于1 时按1计算
        int thresholdValue = (int) (rate * CACHE_CHECK_THRESHOLD);
        return thresholdValue > 25 * 1000 ? 25 * 1000 : thresholdValue;
    }
}
