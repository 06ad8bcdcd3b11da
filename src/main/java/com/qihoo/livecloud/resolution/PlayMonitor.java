/*
 * PlayMonitor gathers playback events through stat() and uses them in needSwitchResolution() to
 * decide whether playback should move to the next source. Cache-size samples, buffering begin/end
 * events, seeks and switch results update fields that both methods share. Low or stalling cache
 * samples and repeated buffering raise cacheNotFullCount. When isChangeOD is true, a switch is
 * approved only if a next source exists, the position is not too close to the end, the network is
 * connected, the cache has been low for enough samples and more than 5000 ms have passed since the
 * last switch.
 */
package com.qihoo.livecloud.resolution;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.livecloud.tools.NetUtil;
import com.qihoo.livecloud.utils.PlayerLogger;

import java.util.Arrays;

public class PlayMonitor {
    private static final String TAG = "LiveCloudPlayer-playMonitor";

    /**
     * Event codes passed to stat() as its what argument.
     */
    public static final int STAT_CACHE_SIZE = 0;
    public static final int STAT_PLAY_POSITION = 1;
    public static final int STAT_DATA_SOURCE = 2;
    public static final int STAT_PLAYER_SWITCH_RESULT = 3;
    public static final int STAT_PLAYER_BUFFERING = 4;
    public static final int STAT_SET_RESOLUTION_ADAPT = 5;
    public static final int STAT_SEEK = 6;

    private static final long VIDEO_DURATION = 0;
    /**
     * Playback must be more than this far from duration, in the same units as duration and
     * playPos, for a switch to be allowed.
     */
    private static final long DURATION_TO_END = 10000;

    private final int maxCacheSize = 30000;
    private final int maxCheckCacheSize = 10000;
    private int lastCacheSize;
    private int currentCacheSize;
    private int cacheNotFullCount = 0;
    /**
     * Once cacheNotFullCount reaches this value, the cache counts as decreasing.
     */
    private static final int CACHE_NOT_FULL_COUNT_MAX = 3;

    private int duration;
    private int playPos;
    String[] src;
    int srcIdx;

    private int bufferingCount = 0;

    private boolean isFirstBuffering = true;
    private long firstBufferingStartTick = 0;
    private long firstBufferingUseTime = 0;

    /**
     * Set by STAT_SEEK and cleared by the next buffering begin, so that seek's buffering is
     * skipped.
     */
    private volatile boolean isSeek = false;

    /**
     * Zero makes the 5000 ms gap in needSwitchResolution pass at once.
     */
    private long mLastSwitchTick = 0;

    public void stat(int what, int arg1, int arg2, Object obj) {
        PlayerLogger.v(TAG, "stat. what: " + what + " arg1: " + arg1 + " arg2: " + arg2 + " obj: " + (obj == null ? "" : obj));
        switch (what) {
            case STAT_CACHE_SIZE:
                lastCacheSize = currentCacheSize;
                currentCacheSize = arg1;
                if (currentCacheSize < maxCheckCacheSize) {

                    // For example, last 8000 and current 8500 grows by only 500, so the count
                    // rises, as it does for any drop.
                    if ((currentCacheSize < lastCacheSize) ||
                            (currentCacheSize - lastCacheSize) < 1000) {
                        cacheNotFullCount++;
                    }

                    PlayerLogger.d(TAG, "max_cache: " + maxCacheSize + " last_cache:" + lastCacheSize +
                            " current_cache: " + currentCacheSize + " count: " + cacheNotFullCount);

                } else {
                    // Any sample at or above 10000 ends the low-cache streak.
                    cacheNotFullCount = 0;
                }

                break;
            case STAT_PLAY_POSITION:
                this.duration = arg1;
                this.playPos = arg2;
                break;
            case STAT_DATA_SOURCE:
                if (obj == null || !(obj instanceof String[])) {
                    return;
                }

                src = (String[]) obj;
                srcIdx = arg1;
                break;
            case STAT_PLAYER_SWITCH_RESULT:
                // Counters restart after a switch, and the tick starts the 5000 ms wait before
                // another one.
                resetStat();
                mLastSwitchTick = System.currentTimeMillis();
                break;
            case STAT_PLAYER_BUFFERING:
                if (arg1 == 0) {
                    // buffering begin.

                    if (isFirstBuffering) {
                        firstBufferingStartTick = System.currentTimeMillis();

                        PlayerLogger.d(TAG, "first buffering tick: " + firstBufferingStartTick);
                    }

                    // The first-buffering start tick is recorded before this filter, so a seek
                    // does not stop that timing.
                    if (isSeek) {
                        isSeek = false;
                        PlayerLogger.d(TAG, "seek effect. filter this buffering.");
                        return;
                    }

                    bufferingCount++;
                    // second buffering.

                    if (bufferingCount > 1) {

                        // The second buffering forces the maximum only if the first took over 100
                        // ms; the third and any later one always force it.
                        if (bufferingCount == 2) {

                            if (firstBufferingUseTime > 100) {
                                cacheNotFullCount = CACHE_NOT_FULL_COUNT_MAX;
                            }

                            PlayerLogger.d(TAG, "set cache count max. because first buffering use time: " + firstBufferingUseTime);

                        } else {
                            cacheNotFullCount = CACHE_NOT_FULL_COUNT_MAX;
                            PlayerLogger.d(TAG, "set cache count max. because buffering count: " + bufferingCount);
                        }

                    }

                } else if (arg1 == 1) {
                    // buffering end.
                    if (isFirstBuffering) {
                        firstBufferingUseTime = System.currentTimeMillis() - firstBufferingStartTick;
                        // isFirstBuffering is never set back to true, so this timing happens once
                        // per instance.
                        isFirstBuffering = false;

                        PlayerLogger.d(TAG, "first buffering use: " + firstBufferingUseTime);
                    }
                }

                break;
            case STAT_SET_RESOLUTION_ADAPT:
                mLastSwitchTick = 0;
                break;
            case STAT_SEEK:
                cacheNotFullCount = 0;
                isSeek = true;
                break;
            default:
                break;
        }
    }

    public boolean needSwitchResolution(Context context, boolean isChangeOD) {
        PlayerLogger.v(TAG, "check need switch resolution!");

        // Without an OD change, only network connectivity decides.
        if (!isChangeOD) {
            if (context != null && NetUtil.isConnected(context)) {
                return true;
            }
            return false;
        }

        if (!isSourceValid()) {
            PlayerLogger.d(TAG, "source invalid. index: " + srcIdx + " sources: " + Arrays.toString(src));
            return false;
        }

        if (!isPlayPosValid()) {
            PlayerLogger.d(TAG, "duration: " + duration + " position: " + playPos);
            return false;
        }

        if (context == null || !NetUtil.isConnected(context)) {
            PlayerLogger.d(TAG, "network not connected!");
            return false;
        }

        if (isCacheDecrease()) {
            long tick = System.currentTimeMillis();
            long delta = tick - mLastSwitchTick;
            // For example, a switch 3000 ms ago gives delta 3000, so the answer stays false.
            if (delta > 5000) {
                return true;
            } else {
                PlayerLogger.d(TAG, "between last switch: " + delta);
            }
        }

        return false;
    }

    public void resetStat() {
        PlayerLogger.d(TAG, "reset stat.");
        // bufferingCount, the first-buffering state, isSeek and the source list keep their values.
        lastCacheSize = currentCacheSize = cacheNotFullCount = 0;
        duration = playPos = 0;
    }

    private boolean isCacheDecrease() {
        return cacheNotFullCount >= CACHE_NOT_FULL_COUNT_MAX && currentCacheSize < maxCheckCacheSize;
    }

    private boolean isSourceValid() {
        // Checks the source after srcIdx: srcIdx 0 with two non-empty sources gives index 1, which
        // passes, while srcIdx 1 gives index 2, which is out of range.
        int idx = srcIdx + 1;
        return (src != null && idx >= 0 && idx < src.length && !TextUtils.isEmpty(src[idx]));
    }

    private boolean isPlayPosValid() {
        // With duration 60000 and position 55000, 55000 + 10000 is not below 60000, so the check
        // fails.
        return (playPos != 0 && duration != 0 && duration > VIDEO_DURATION && (playPos + DURATION_TO_END < duration));
    }

}
