/*
 * Loads an AdMob rewarded ad and plugs it into the reward video flow of
 * BaseRewardVideoRequestAdapter. request() makes sure the SDK has been started, then creates a
 * RewardedAd for the configured unit and loads it with any test devices. On a successful load, a
 * RewardAdapter is registered through buildRewardVideoAd, and its show() maps the SDK's open,
 * close, reward and failure callbacks onto the base class's call methods. Only after that are the
 * request-success and cached events sent, while isReadyImpl decides whether the ad may be shown.
 */
package com.ak.torch.pladmobsdk.adapter.req;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ak.async.task.Continuation;
import com.ak.async.task.Task;
import com.ak.base.app.AppContext;
import com.ak.base.log.Logger;
import com.ak.torch.base.adapter.AdAdapter;
import com.ak.torch.base.adapter.RewardAdapter;
import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.config.TorchConfig;
import com.ak.torch.base.listener.RewordCachedListener;
import com.ak.torch.base.listener.TorchAdRewardListener;
import com.ak.torch.core.ad.TorchRewardVideoAd;
import com.ak.torch.core.loader.view.reward.BaseRewardVideoRequestAdapter;
import com.ak.torch.core.request.RequestListener;
import com.ak.torch.pladmobsdk.AdMobConfig;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

public class AdMobRewardVideoRequestAdapter extends BaseRewardVideoRequestAdapter {

    RewardedAd rewardAd;
    /**
     * The Activity is held weakly so this adapter does not keep it alive, and both creating and
     * showing the RewardedAd use whatever Activity is still reachable at that moment.
     */
    WeakReference<Activity> activityRef;

    public AdMobRewardVideoRequestAdapter(ReqInfo reqInfo, Activity activity, RequestListener<TorchRewardVideoAd> loadListener
            , RewordCachedListener<TorchRewardVideoAd> listener) {
        super(reqInfo, activity, loadListener, listener);
        activityRef = new WeakReference<>(activity);
        Logger.debug("oversea  AdMobRewardVideoRequestAdapter constructor");
    }

    /**
     * Readiness needs four checks to pass in order: an ad object exists, the SDK reports it
     * loaded, the Activity is still reachable, and the base class's isShown is false. The first
     * check that fails is logged and the method returns false. For example, a loaded ad whose
     * Activity has been collected returns false with the Activity message.
     */
    @Override
    public boolean isReadyImpl() {
        if (rewardAd != null) {
            if (rewardAd.isLoaded()) {
                if (activityRef.get() != null) {
                    if (!isShown) {
                        return true;
                    } else {
                        Logger.debug("oversea  AdMobRewardVideoRequestAdapter admob sdk rewardAd is shown");
                    }
                } else {
                    Logger.debug("oversea  AdMobRewardVideoRequestAdapter admob sdk Activity is null");
                }
            } else {
                Logger.debug("oversea  AdMobRewardVideoRequestAdapter admob sdk ad isCached: false");
            }

        } else {
            Logger.debug("oversea  AdMobRewardVideoRequestAdapter admob sdk rewardAd is null");
        }
        return false;
    }

    @Override
    protected boolean buildDefNativeAdapter() {
        return true;
    }

    @Override
    public void request() {
        // SDK start-up runs first, so initSDK has already been called before the RewardedAd is
        // created in the continuation.
        Task.call(new Callable<Void>() {
            @Override
            public Void call() {
                if (!AdMobConfig.isAdMobInit) {
                    AdMobConfig.initSDK();
                }
                return null;
            }
        }).continueWith(new Continuation<Void, Object>() {
            @Override
            public Object then(Task<Void> task) {
                Logger.debug("oversea  AdMobRewardVideoRequestAdapter request");
                String adUnitId = mReqInfo.getAdUnit().getId();
                Logger.debug("oversea  AdMobRewardVideoRequestAdapter request " + adUnitId);
                // Each request replaces the rewardAd field with a new object, and isReadyImpl and
                // show both read this field.
                rewardAd = new RewardedAd(activityRef.get(), adUnitId);

                AdRequest.Builder builder = new AdRequest.Builder();
                //测试设备
                if (TorchConfig.testDevices.size() > 0) {
                    for (int i = 0; i < TorchConfig.testDevices.size(); i++) {
                        builder.addTestDevice(TorchConfig.testDevices.get(i));
                    }
                }
                AdRequest adRequest = builder.build();

                // The test-device check only produces a log line and does not change the request.
                if (adRequest.isTestDevice(AppContext.get())) {
                    Logger.debug("oversea  AdMobRewardVideoRequestAdapter AdMob request this is a test device");
                }


                rewardAd.loadAd(adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onRewardedAdLoaded() {
                        super.onRewardedAdLoaded();
                        Logger.debug("oversea  AdMobRewardVideoRequestAdapter request success");

                        // The value 11 passed with the adapter is the same value the banner
                        // wrapper reports as its source id.
                        buildRewardVideoAd(new RewardAdapter() {
                            @Override
                            public void show() {
                                // Show and video-start are reported before the SDK is asked to
                                // show the ad, so they are sent even when the show fails and only
                                // onRewardedAdFailedToShow follows.
                                callAdShow();
                                callVideoStart();
                                rewardAd.show(activityRef.get(), new RewardedAdCallback() {
                                    @Override
                                    public void onRewardedAdOpened() {
                                        super.onRewardedAdOpened();
                                        Logger.debug("oversea  AdMobRewardVideoRequestAdapter reward video onRewardedAdOpened");
                                    }

                                    @Override
                                    public void onRewardedAdClosed() {
                                        super.onRewardedAdClosed();
                                        Logger.debug("oversea  AdMobRewardVideoRequestAdapter reward video close");
                                        callAdClose();
                                    }

                                    @Override
                                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                        Logger.debug("oversea  AdMobRewardVideoRequestAdapter reward video onUserEarnedReward");
                                        // Earning the reward is treated as the video completing:
                                        // completion is reported first, then the reward. A user
                                        // who closes early gets a close with neither.
                                        callVideoComplete();
                                        callReward();
                                    }

                                    @Override
                                    public void onRewardedAdFailedToShow(int errorCode) {
                                        super.onRewardedAdFailedToShow(errorCode);
                                        // A show failure is logged and reported to the listeners
                                        // as a close.
                                        Logger.debug("oversea  AdMobRewardVideoRequestAdapter reward video onRewardedAdFailedToShow");
                                        callAdClose();
                                    }
                                });
                            }

                            @Override
                            public boolean isReady() {
                                // The check is delegated, so callers of the reward ad and of this
                                // adapter get the same answer.
                                return isReadyImpl();
                            }

                            @Override
                            public String getKey() {
                                return mKey;
                            }

                            @Override
                            public void setRewardAdListener(TorchAdRewardListener adRewardListener) {
                                // The developer's reward listener is stored in the base class
                                // field, replacing any earlier one.
                                mDevAdRewardListener = adRewardListener;
                            }

                            @Override
                            public AdAdapter getAdapter() {
                                return defNativeAdAdapter;
                            }

                            @Override
                            public int getZjs() {
                                return -1;
                            }

                        }, 11);

                        callRequestSuccess();
                        callAdCached();
                    }

                    @Override
                    public void onRewardedAdFailedToLoad(int errorCode) {
                        super.onRewardedAdFailedToLoad(errorCode);
                        Logger.debug("oversea  AdMobRewardVideoRequestAdapter request failed" + errorCode);
                        // The SDK's error code is passed on unchanged. Because rewardAd already
                        // points to the new unloaded ad, isReadyImpl returns false after a failed
                        // load.
                        callError(errorCode, "AdMobRewardVideoRequestAdapter req AdMob Reward Ad Failed");

                    }
                });

                return null;
            }
        });
    }
}
