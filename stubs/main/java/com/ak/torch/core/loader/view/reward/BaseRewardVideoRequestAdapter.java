package com.ak.torch.core.loader.view.reward;

import android.app.Activity;

import com.ak.base.log.Logger;
import com.ak.torch.base.ad.AdAdapter;
import com.ak.torch.base.adapter.RewardAdapter;
import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.listener.RewordCachedListener;
import com.ak.torch.base.listener.TorchAdRewardListener;
import com.ak.torch.core.ad.TorchRewardVideoAd;
import com.ak.torch.core.request.RequestAdapter;
import com.ak.torch.core.request.RequestCallback;
import com.ak.torch.core.request.RequestListener;

/**
 * Stand-in for the torch ad SDK core (com.ak.torch.core.loader.view.reward.BaseRewardVideoRequestAdapter), which no registry serves: only the members the
 * project's code calls. Ads answer no fill; nothing is sent anywhere.
 */
public abstract class BaseRewardVideoRequestAdapter implements RequestAdapter {
    protected final ReqInfo mReqInfo;
    protected final String mKey;
    protected boolean isShown;
    protected TorchAdRewardListener mDevAdRewardListener;
    protected AdAdapter defNativeAdAdapter;
    private final RequestListener<TorchRewardVideoAd> loadListener;
    private final RequestCallback<TorchRewardVideoAd> loadCallback;
    private final RewordCachedListener<TorchRewardVideoAd> cachedListener;
    private TorchRewardVideoAd rewardVideoAd;

    protected BaseRewardVideoRequestAdapter(ReqInfo reqInfo, Activity activity,
                                            RequestListener<TorchRewardVideoAd> loadListener,
                                            RewordCachedListener<TorchRewardVideoAd> cachedListener) {
        this.mReqInfo = reqInfo;
        this.mKey = reqInfo.getSlotId();
        this.loadListener = loadListener;
        this.loadCallback = null;
        this.cachedListener = cachedListener;
        initDefAdapter();
    }

    protected BaseRewardVideoRequestAdapter(ReqInfo reqInfo, Activity activity,
                                            RequestCallback<TorchRewardVideoAd> loadCallback,
                                            RewordCachedListener<TorchRewardVideoAd> cachedListener) {
        this.mReqInfo = reqInfo;
        this.mKey = reqInfo.getSlotId();
        this.loadListener = null;
        this.loadCallback = loadCallback;
        this.cachedListener = cachedListener;
        initDefAdapter();
    }

    private void initDefAdapter() {
        if (buildDefNativeAdapter()) {
            defNativeAdAdapter = new DefAdAdapter();
        }
    }

    public abstract boolean isReadyImpl();

    protected abstract boolean buildDefNativeAdapter();

    protected void buildRewardVideoAd(RewardAdapter adapter, int adSourceId) {
        rewardVideoAd = new TorchRewardVideoAd(adapter, adSourceId);
        if (defNativeAdAdapter instanceof DefAdAdapter) {
            ((DefAdAdapter) defNativeAdAdapter).adSourceId = adSourceId;
        }
    }

    protected void callRequestSuccess() {
        if (loadListener != null) {
            loadListener.onSuccess(new RequestListener.Result<>(rewardVideoAd));
        }
        if (loadCallback != null) {
            loadCallback.onRequestSuccess(new RequestCallback.CallbackBean<>(rewardVideoAd));
        }
    }

    protected void callError(int code, String msg) {
        Logger.debug("reward video error " + code + " " + msg);
        if (loadListener != null) {
            loadListener.onFailed(code, msg);
        }
        if (loadCallback != null) {
            loadCallback.onRequestFailed(code, msg);
        }
    }

    protected void callAdCached() {
        if (cachedListener != null) {
            cachedListener.onAdCached(rewardVideoAd);
        }
    }

    protected void callAdShow() {
        isShown = true;
        if (mDevAdRewardListener != null) {
            mDevAdRewardListener.onAdShow();
        }
    }

    protected void callAdClick() {
        if (mDevAdRewardListener != null) {
            mDevAdRewardListener.onAdClick();
        }
    }

    protected void callAdClose() {
        if (mDevAdRewardListener != null) {
            mDevAdRewardListener.onAdClose();
        }
    }

    protected void callVideoStart() {
        if (mDevAdRewardListener != null) {
            mDevAdRewardListener.onVideoStart();
        }
    }

    protected void callVideoComplete() {
        if (mDevAdRewardListener != null) {
            mDevAdRewardListener.onVideoComplete();
        }
    }

    protected void callReward() {
        if (mDevAdRewardListener != null) {
            mDevAdRewardListener.onReward();
        }
    }

    private static class DefAdAdapter implements AdAdapter {
        int adSourceId;

        @Override
        public int getAdSourceId() {
            return adSourceId;
        }
    }
}
