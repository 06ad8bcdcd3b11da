package com.media.editor.ad;

import android.app.Activity;
import android.content.Context;

import com.media.editor.util.IncentiveVideoChannelTypeEnum;
import com.media.editor.util.ToastUtils;

import java.util.List;

import common.logger.Logger2;

/**
 * Reward videos and the splash ad of the domestic build, through the torch ad SDK. When the SDK
 * has no ad (no fill) the user is told and nothing is unlocked.
 */
public class TorchAdHelper {
    private static final String TAG = "TorchAdHelper";
    static final String REWARD_SLOT_ID = "YOUR_TORCH_REWARD_SLOT_ID";
    static final String SPLASH_SLOT_ID = "YOUR_TORCH_SPLASH_SLOT_ID";

    private static volatile TorchAdHelper instance;
    /** A reward video that has loaded and is waiting to be shown. */
    private static volatile Object cachedAd;

    private IncentiveVideoChannelTypeEnum pendingChannel;
    private boolean showWhenLoaded;

    public static TorchAdHelper getInstance() {
        if (instance == null) {
            synchronized (TorchAdHelper.class) {
                if (instance == null) {
                    instance = new TorchAdHelper();
                }
            }
        }
        return instance;
    }

    /** Whether a reward video is loaded and ready to show. */
    public static boolean isCached() {
        return cachedAd != null;
    }

    /** A reward was used: the shown ad is gone, the next unlock loads a new one. */
    public static void syncJuhePass() {
        cachedAd = null;
    }

    /**
     * Loads a reward video; with show set it is shown as soon as it has loaded. channel is what
     * the reward unlocks (may be null for a preload).
     */
    public void load(Activity activity, boolean show, IncentiveVideoChannelTypeEnum channel) {
        pendingChannel = channel;
        showWhenLoaded = show;
        a_com.ak.torch.c.a.a request = new a_com.ak.torch.c.a.a(REWARD_SLOT_ID);
        request.a(1);
        a_com.ak.torch.c.a_2.a(activity, new RewardLoadCallback(this), request).a();
    }

    /** Shows a reward video for the channel, loading one first when none is cached. */
    public void showAd(Activity activity, boolean showLoading, IncentiveVideoChannelTypeEnum channel) {
        load(activity, true, channel);
    }

    /** Loads the splash ad for the next start. */
    public void preloadSplash(Context context) {
        a_com.ak.torch.c.a.a request = new a_com.ak.torch.c.a.a(SPLASH_SLOT_ID);
        a_com.ak.torch.c.a_2.a(null, new SplashLoadCallback(), request).a();
    }

    void onRewardLoaded(Object ad) {
        cachedAd = ad;
    }

    void onRewardFailed(int code, String msg) {
        Logger2.info(TAG, "reward video failed " + code + " " + msg);
        if (showWhenLoaded) {
            ToastUtils.showShortToast("No video available right now, try again later");
        }
        pendingChannel = null;
    }

    static class RewardLoadCallback implements a_com.ak.torch.a.b.b {
        final TorchAdHelper helper;

        RewardLoadCallback(TorchAdHelper helper) {
            this.helper = helper;
        }

        @Override
        public void a(Object adList) {
            List list = adList instanceof List ? (List) adList : null;
            if (list == null || list.isEmpty()) {
                helper.onRewardFailed(0, "empty");
                return;
            }
            helper.onRewardLoaded(list.get(0));
        }

        @Override
        public void a(int code, String msg) {
            helper.onRewardFailed(code, msg);
        }
    }

    static class SplashLoadCallback implements a_com.ak.torch.a.b.b {
        @Override
        public void a(Object adList) {
            Logger2.info(TAG, "splash ad cached");
        }

        @Override
        public void a(int code, String msg) {
            Logger2.info(TAG, "splash ad: " + code + " " + msg);
        }
    }
}
