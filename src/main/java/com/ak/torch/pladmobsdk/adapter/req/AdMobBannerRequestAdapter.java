/*
 * Loads one AdMob banner for a torch request and reports the outcome through the RequestListener.
 * The constructor builds an AdHelper from the request info with a fresh request id. request()
 * makes sure the SDK has been started, then creates, sizes and loads an AdView. From then on the
 * SDK callbacks drive the rest: they report success or failure, and pass opens and closes to both
 * the view listener and the helper.
 */
package com.ak.torch.pladmobsdk.adapter.req;

import android.app.Activity;

import com.ak.async.task.Continuation;
import com.ak.async.task.Task;
import com.ak.base.log.Logger;
import com.ak.base.utils.IdGenerator;
import com.ak.torch.base.bean.AdContent;
import com.ak.torch.base.bean.AdExtra;
import com.ak.torch.base.bean.ReqBean;
import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.config.TorchConfig;
import com.ak.torch.base.data.source.AdSource;
import com.ak.torch.base.listener.TorchAdViewListener;
import com.ak.torch.core.ad.TorchBannerAd;
import com.ak.torch.core.helper.AdHelper;
import com.ak.torch.core.request.RequestAdapter;
import com.ak.torch.core.request.RequestListener;
import com.ak.torch.core.util.RequestIdUtils;
import com.ak.torch.pladmobsdk.AdMobConfig;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

public class AdMobBannerRequestAdapter implements RequestAdapter {

    ReqInfo reqInfo;

    AdMobBannerAd bannerAd;

    /**
     * The Activity is held weakly so a pending request does not keep it alive, and the AdView is
     * created from whatever get() returns when the continuation runs.
     */
    WeakReference<Activity> activityRef;

    RequestListener<TorchBannerAd> loadListener;

    AdView adView;

    TorchAdViewListener adViewListener;

    /** 广告的帮助类 */
    AdHelper adHelper;

    public AdMobBannerRequestAdapter(Activity activity,
                                     ReqInfo reqInfo,
                                     RequestListener<TorchBannerAd> loadListener,
                                     TorchAdViewListener adViewListener) {
        this.activityRef = new WeakReference<>(activity);
        this.reqInfo = reqInfo;
        this.loadListener = loadListener;
        this.adViewListener = adViewListener;

        /** 实例化帮助类 */
        AdSource source = this.reqInfo.getAdSource();
        ReqBean reqBean = ReqBean.from(this.reqInfo);
        // Each adapter takes a new number from IdGenerator, and it is combined with the bean's id
        // so every load gets its own request id.
        String adno = String.valueOf(IdGenerator.next());
        String reqId = RequestIdUtils.create(reqBean.getId(), adno);
        reqBean.setReqId(reqId);
        // The bean is filled with index -1, empty extra text and empty content before AdHelper is
        // built from it.
        reqBean.setIndex(-1);
        AdExtra extra = new AdExtra();
        extra.text = "";
        reqBean.setExtra(extra);
        reqBean.setContent(new AdContent());
        adHelper = new AdHelper(source, reqBean);

        Logger.debug("oversea  AdMobBannerRequestAdapter constructor");
    }

    @Override
    public void request() {
        // SDK start-up runs as the first task and the view is built in its continuation, so
        // initSDK has already been called before any AdView exists.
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
                Logger.debug("oversea  AdMobBannerRequestAdapter request");
                adView = new AdView(activityRef.get());
                //设置容器的宽高
                int adSizeType = reqInfo.getBannerSize();
                // Size code 1 and any unmatched code, such as 5, both end with AdSize.BANNER,
                // because unknown codes fall through to the default.
                switch (adSizeType) {
                    case 1:
                        adView.setAdSize(AdSize.BANNER);
                        break;
                    case 2:
                        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                        break;
                    case 3:
                        adView.setAdSize(AdSize.LARGE_BANNER);
                        break;
                    default:
                        adView.setAdSize(AdSize.BANNER);
                        break;
                }
                String adUnitId = reqInfo.getAdUnit().getId();
                Logger.debug("oversea  AdMobBannerRequestAdapter request" + adUnitId);
                adView.setAdUnitId(adUnitId);

                AdRequest.Builder builder = new AdRequest.Builder();
                //测试设备
                if (TorchConfig.testDevices.size() > 0) {
                    for (int i = 0; i < TorchConfig.testDevices.size(); i++) {
                        builder.addTestDevice(TorchConfig.testDevices.get(i));
                    }
                }
                final AdRequest adRequest = builder.build();

                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        Logger.debug("oversea  AdMobBannerRequestAdapter request success");
                        // Each load makes a new wrapper that shares this adapter's AdView and
                        // AdHelper, so show events reported through it reach the same helper that
                        // handles clicks and closes.
                        bannerAd = new AdMobBannerAd(adView, adHelper);
                        RequestListener.Result ad = new RequestListener.Result(bannerAd);
                        loadListener.onSuccess(ad);
                    }

                    @Override
                    public void onAdFailedToLoad(int errCode) {
                        Logger.debug("oversea  AdMobBannerRequestAdapter request failed errCode：" + errCode);
                        loadListener.onFailed(errCode, "AdMobBannerRequestAdapter  req failed");
                    }

                    @Override
                    public void onAdOpened() {
                        Logger.debug("oversea  AdMobBannerRequestAdapter banner  AdOpened");
                        // Opening the ad, not onAdClicked, is what counts as a click here: the
                        // view listener is told first, and then the helper records the click
                        // against the AdView.
                        adViewListener.onAdClick();

                        //广告点击逻辑交给helper 统一处理
                        activityRef.get();
                        adHelper.onClick(adView);
                    }

                    @Override
                    public void onAdClicked() {
                        Logger.debug("oversea  AdMobBannerRequestAdapter banner click");
                    }

                    //跳转到应用之外
                    @Override
                    public void onAdLeftApplication() {
                        Logger.debug("oversea  AdMobBannerRequestAdapter banner LeftApp");
                    }

                    //关闭广告的时候
                    @Override
                    public void onAdClosed() {
                        Logger.debug("oversea  AdMobBannerRequestAdapter banner close");
                        adViewListener.onAdClose();
                        //通知帮助类 关闭逻辑交给helper 统一处理
                        adHelper.onClose(1);
                    }
                });
                adView.loadAd(adRequest);
                return null;
            }
        });
    }
}
