package com.media.editor.ad;

import android.app.Activity;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.listener.RewordCachedListener;
import com.ak.torch.base.listener.TorchAdRewardListener;
import com.ak.torch.core.ad.TorchRewardVideoAd;
import com.ak.torch.core.request.RequestListener;
import com.ak.torch.pladmobsdk.adapter.req.AdMobRewardVideoRequestAdapter;
import com.incentive.reward.video.unlock.event.RewardUnlockEvent;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.util.IncentiveVideoChannelTypeEnum;
import com.media.editor.util.ToastUtils;

import common.logger.Logger2;

/**
 * Reward videos of the overseas build (AdMob through the torch adapter). A watched video posts a
 * RewardUnlockEvent for its channel; without an ad nothing is unlocked.
 */
public class AdHelper {
    private static final String TAG = "AdHelper";
    static final String REWARD_UNIT_ID = "YOUR_ADMOB_REWARD_UNIT_ID";

    private static volatile AdHelper instance;

    public static AdHelper getInstance() {
        if (instance == null) {
            synchronized (AdHelper.class) {
                if (instance == null) {
                    instance = new AdHelper();
                }
            }
        }
        return instance;
    }

    public void showAd(Activity activity, boolean showLoading, IncentiveVideoChannelTypeEnum channel) {
        if (activity == null) {
            return;
        }
        ReqInfo reqInfo = new ReqInfo("reward_" + channel, REWARD_UNIT_ID, 0);
        RewardFlow flow = new RewardFlow(channel);
        new AdMobRewardVideoRequestAdapter(reqInfo, activity, flow, flow).request();
    }

    /** Shows the video once loaded and unlocks the channel when the reward is earned. */
    static class RewardFlow implements RequestListener<TorchRewardVideoAd>, RewordCachedListener<TorchRewardVideoAd>,
            TorchAdRewardListener {
        final IncentiveVideoChannelTypeEnum channel;

        RewardFlow(IncentiveVideoChannelTypeEnum channel) {
            this.channel = channel;
        }

        @Override
        public void onSuccess(RequestListener.Result<TorchRewardVideoAd> result) {
        }

        @Override
        public void onFailed(int code, String msg) {
            Logger2.info(TAG, "reward video failed " + code + " " + msg);
            ToastUtils.showShortToast("No video available right now, try again later");
        }

        @Override
        public void onAdCached(TorchRewardVideoAd ad) {
            if (ad != null && ad.isReady()) {
                ad.show();
            }
        }

        @Override
        public void onAdShow() {
        }

        @Override
        public void onAdClick() {
        }

        @Override
        public void onAdClose() {
        }

        @Override
        public void onVideoStart() {
        }

        @Override
        public void onVideoComplete() {
        }

        @Override
        public void onReward() {
            EventBusHelper.post(new RewardUnlockEvent(channel));
        }
    }
}
