/*
 * Loads and shows a Facebook rewarded video, acting as its own RewardedVideoAdListener and
 * reporting each SDK event through the base adapter's call hooks. request() ensures the SDK is
 * initialized, then replaces any earlier ad object with a new one for the placement and starts
 * loading. When loading finishes, it builds a RewardAdDelegate whose show and readiness checks go
 * back to the current rewardVideoAd field, then signals request success and caching. Closing the
 * video reports the reward before the close.
 */
package com.ak.torch.plfacebooksdk.adapter.req;

import android.app.Activity;

import com.ak.async.task.Continuation;
import com.ak.async.task.Task;
import com.ak.base.log.Logger;
import com.ak.torch.base.ad.AdAdapter;
import com.ak.torch.base.ad.RewardAdDelegate;
import com.ak.torch.base.bean.RequestInfo;
import com.ak.torch.base.listener.RewordCachedListener;
import com.ak.torch.base.listener.TorchAdRewardListener;
import com.ak.torch.core.ad.TorchRewardVideoAd;
import com.ak.torch.core.request.RequestCallback;
import com.ak.torch.core.loader.view.reward.BaseRewardVideoRequestAdapter;
import com.ak.torch.plfacebooksdk.FacebookConfig;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

public class FaceBookRewardVideoRequestAdapter extends BaseRewardVideoRequestAdapter implements
        RewardedVideoAdListener {
    /**
     * Held weakly so the adapter does not keep the Activity alive; isReadyImpl treats a collected
     * Activity as not ready.
     */
    WeakReference<Activity> activityRef;
    RewardedVideoAd rewardVideoAd;

    public FaceBookRewardVideoRequestAdapter(RequestInfo adReqBean, Activity activity, RequestCallback<TorchRewardVideoAd> adCallback,
            RewordCachedListener<TorchRewardVideoAd> cachedListener) {
        super(adReqBean, activity, adCallback, cachedListener);
        activityRef = new WeakReference<>(activity);
        Logger.debug("oversea  FaceBookRewardVideoRequestAdapter constructor");
    }

	@Override
    protected boolean buildDefNativeAdapter() {
        return true;
    }

    @Override
    public boolean isReadyImpl() {
       // Ready only when an ad object exists, has finished loading, its Activity is still alive
       // and it has not yet been shown; each failed check logs its own reason and falls through to
       // false.
       if (rewardVideoAd != null) {
       	if (rewardVideoAd.isAdLoaded()) {
       		if (activityRef.get() != null) {
	        if(!isShown) {
                return true;
            } else {
                Logger.debug("oversea  FaceBookRewardVideoRequestAdapter facebook sdk rewardAd is shown");
            }
	    } else {
      		Logger.debug("oversea  FaceBookRewardVideoRequestAdapter facebook sdk Activity is null");
       	}
        } else {
        	Logger.debug("oversea  FaceBookRewardVideoRequestAdapter facebook sdk ad isCached: false");
          }
        } else {
        	Logger.debug("oversea  FaceBookRewardVideoRequestAdapter facebook sdk rewardAd is null");
          }
        return false;
    }

    @Override
    public void request() {
        Task.call(new Callable<Void>() {
            @Override
            public Void call() {
                // This is the same static flag the banner adapter checks, so whichever adapter
                // runs first initializes the SDK for both.
                if(!FacebookConfig.isInitialized) {
                    FacebookConfig.initSdk();
                }
                return null;
            }
        }).continueWith(new Continuation<Void, Object>() {
            @Override
            public Object then(Task<Void> task) {
                Logger.debug("oversea  FaceBookRewardVideoRequestAdapter request");
                String placementID = mReqInfo.getPlacement().getId();
                Logger.debug("oversea  FaceBookRewardVideoRequestAdapter key" + placementID);
                // Each request makes a new ad object and destroys the earlier one, so isReadyImpl
                // always reflects the latest load.
                if (rewardVideoAd != null) {
                    rewardVideoAd.destroy();
                }
                rewardVideoAd = new RewardedVideoAd(activityRef.get(), placementID);
                // Registers this adapter itself, so SDK events arrive in the override methods
                // below.
                rewardVideoAd.setAdListener(FaceBookRewardVideoRequestAdapter.this);
                rewardVideoAd.loadAd();
                return null;
            }
        });
    }

    @Override
    public void onRewardedVideoCompleted() {
        Logger.debug("oversea  FaceBookRewardVideoRequestAdapter reward video onRewardedVideoCompleted");
        callVideoComplete();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        int errCode = adError.getErrorCode();
        String errMsg = adError.getErrorMessage();
        Logger.debug("oversea  FaceBookRewardVideoRequestAdapter request failed errCode: " + errCode + " errMsg:" + errMsg);
        // The SDK's error code is passed through unchanged, and its message is appended to a fixed
        // prefix.
        callError(errCode, "FaceBookRewardVideoRequestAdapter req AdMob Reward Ad Failed msg:" + errMsg);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The delegate's show and isReady read the rewardVideoAd field when they are called, so
        // after a newer request they act on the newest ad object, not the one that triggered this
        // callback.
        buildRewardVideoAd(new RewardAdDelegate() {
            @Override
            public void show() {
                // Shows through the SDK first, then reports the show and then the video start, in
                // that order.
                rewardVideoAd.show();
                callAdShow();
                callVideoStart();
                Logger.debug("oversea  FaceBookRewardVideoRequestAdapter reward video show");
            }

            @Override
            public boolean isReady() {
                return isReadyImpl();
            }

            @Override
            public String getKey() {
                return mKey;
            }

            @Override
            public void setRewardAdListener(TorchAdRewardListener rewardAdListener) {
                mDevAdRewardListener = rewardAdListener;
            }

            @Override
            public AdAdapter getAdapter() {
                return defNativeAdAdapter;
            }

            @Override
            public int getZjs() {
                return -1;
            }
        }, 12);
        Logger.debug("oversea  FaceBookRewardVideoRequestAdapter request success");
        // Success is reported before caching, and both come after buildRewardVideoAd, so the
        // reward ad already exists when they fire.
        callRequestSuccess();
        callAdCached();
    }

    @Override
    public void onAdClicked(Ad ad) {
        Logger.debug("oversea  FaceBookRewardVideoRequestAdapter reward video click");
        callAdClick();
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Logger.debug("oversea  FaceBookRewardVideoRequestAdapter reward video onLoggingImpression");
    }

    @Override
    public void onRewardedVideoClosed() {
        Logger.debug("oversea  FaceBookRewardVideoRequestAdapter reward video callAdClose");
        // The reward is reported on every close and before the close event, whether or not
        // onRewardedVideoCompleted fired earlier.
        callReward();
        callAdClose();
    }

}
